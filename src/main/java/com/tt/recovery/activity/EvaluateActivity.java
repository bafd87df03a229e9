/*
 * Lets the user rate the order named by the "orderId" extra with one of three grades and a set of
 * keyword tags, then submits the rating. onCreate fetches the tags, avatar and nickname for grade
 * 1 through getEvaluateStatus. Each grade tap goes through clearColor, which restyles the three
 * options, refetches tags for that grade and records it in status. Tag taps flip the isChooice
 * flag in the shared list. The submit tap joins the chosen titles and sends them with orderId and
 * status through getSetEvaluate, whose success refreshes the order detail screen if one is set and
 * closes this one.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetEvaluateStatus;
import com.tt.recovery.conn.GetSetEvaluate;
import com.tt.recovery.model.EvaluateWordItem;
import com.tt.recovery.view.EvaluateWordView;
import com.tt.recovery.view.HotLayout;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.qs_icon_iv)
    private ImageView qsIconIv;
    @BoundView(R.id.qs_name_tv)
    private TextView qsNameTv;
    @BoundView(R.id.excellent_iv)
    private ImageView excellentIv;
    @BoundView(R.id.excellent_tv)
    private TextView excellentTv;
    @BoundView(value = R.id.excellent_ll,isClick = true)
    private LinearLayout excellentLl;
    @BoundView(R.id.commonly_iv)
    private ImageView commonlyIv;
    @BoundView(R.id.commonly_tv)
    private TextView commonlyTv;
    @BoundView(value = R.id.commonly_ll,isClick = true)
    private LinearLayout commonlyLl;
    @BoundView(R.id.cha_iv)
    private ImageView chaIv;
    @BoundView(R.id.cha_tv)
    private TextView chaTv;
    @BoundView(value = R.id.cha_ll,isClick = true)
    private LinearLayout chaLl;
    @BoundView(R.id.evaluate_wordView)
    private EvaluateWordView evaluateWordView;
    @BoundView(value = R.id.evaluate_submit_tv,isClick = true)
    private TextView evaluateSubmitTv;
    /**
     * Shared backing list for the tag view: getEvaluateStatus replaces its contents, the tag click
     * listener flips isChooice on its entries, and submit reads the flags back.
     */
    private List<EvaluateWordItem> list = new ArrayList<>();
    private String orderId ="";
    /**
     * Grade sent on submit, "1" to "3". It starts at "1" to match the grade-1 fetch in onCreate,
     * and clearColor overwrites it.
     */
    private String status = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // Loads the grade-1 tags up front so the tag view is filled before any grade is tapped.
        initData(1);
    }

    //好中差
    private GetEvaluateStatus getEvaluateStatus = new GetEvaluateStatus(new AsyCallBack<GetEvaluateStatus.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetEvaluateStatus.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Clears before adding so tags from a previously fetched grade do not stay; this also
            // drops any choices made under that grade.
            list.clear();
            list.addAll(info.list);
            evaluateWordView.setItemlist(list);
            Glide.with(EvaluateActivity.this)
                    .load(info.img)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.touxiang)
                    .error(R.mipmap.touxiang)
                    .into(qsIconIv);
            qsNameTv.setText(info.nickName);
        }
    });

    /**
     * Reuses the single request object, so orderId and status are set on it before each execute;
     * options is sent as text, for example 2 becomes "2".
     */
    private void initData(int options) {
        getEvaluateStatus.orderId = orderId;
        getEvaluateStatus.status = options+"";
        getEvaluateStatus.execute();
    }

    private void initView() {
        titleTv.setText("订单评价");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        evaluateWordView.setOnItemClickListener(new HotLayout.OnItemClickListener<EvaluateWordItem>() {
            @Override
            public void onItemClick(View view, boolean isChecked,EvaluateWordItem item) {
                // Toggles by the item's own isChooice flag but writes through
                // list.get(item.indexPo), so indexPo must be the item's position in list. The
                // tapped view's first child is recolored to show the new state.
                if(item.isChooice){
                    list.get(item.indexPo).isChooice = false;
                    ViewGroup layout = (ViewGroup) view;
                    ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray94));
                    ((TextView) layout.getChildAt(0)).setBackgroundResource(R.drawable.bg_circle3_gray_ddd_white);
                }else{
                    list.get(item.indexPo).isChooice = true;
                    ViewGroup layout = (ViewGroup) view;
                    ((TextView) layout.getChildAt(0)).setTextColor(getResources().getColor(R.color.green_75c5b1));
                    ((TextView) layout.getChildAt(0)).setBackgroundResource(R.drawable.bg_circle3_green_ddfff7_green_63bfa9);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cha_ll:
                clearColor(3);
                break;
            case R.id.commonly_ll:
                clearColor(2);
                break;
            case R.id.evaluate_submit_tv:
                String content="";
                // Joins the chosen titles with a trailing comma: for example, chosen "fast" and
                // "polite" give "fast,polite,", which the next step trims to "fast,polite". With
                // nothing chosen, content stays empty and is sent that way.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).isChooice){
                        content = content + list.get(i).title+",";
                    }
                }
                if(!content.equals("")){
                   content = content.substring(0,content.length()-1);
                }
                Log.e("打印选择的关键词",content);
                getSetEvaluate.orderId = orderId;
                getSetEvaluate.status = status;
                getSetEvaluate.content = content;
                getSetEvaluate.execute();
                break;
            case R.id.excellent_ll:
                clearColor(1);
                break;
            case R.id.left_ll:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three grade icons and labels to their unselected look, then highlights only the
     * one for i (1 excellent, 2 commonly, 3 cha), fetches that grade's tags and stores i as the
     * grade to submit.
     */
    private void clearColor(int i) {
        chaIv.setImageResource(R.mipmap.cha1);
        commonlyIv.setImageResource(R.mipmap.yiban1);
        excellentIv.setImageResource(R.mipmap.henbang1);
        chaTv.setTextColor(getResources().getColor(R.color.gray94));
        commonlyTv.setTextColor(getResources().getColor(R.color.gray94));
        excellentTv.setTextColor(getResources().getColor(R.color.gray94));
        switch (i){
            case 1:
                excellentIv.setImageResource(R.mipmap.henbang2);
                excellentTv.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            case 2:
                commonlyIv.setImageResource(R.mipmap.yiban2);
                commonlyTv.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            case 3:
                chaIv.setImageResource(R.mipmap.cha2);
                chaTv.setTextColor(getResources().getColor(R.color.mainColor));
                break;
            default:
                break;
        }
        initData(i);
        status = i+"";
    }

    private GetSetEvaluate getSetEvaluate = new GetSetEvaluate(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The static orderDetailA is checked for null before it is refreshed, so submitting
            // still closes this screen when it is unset.
            if(OrderDetailActvity.orderDetailA!=null)OrderDetailActvity.orderDetailA.refreshData();
            finish();
        }
    });
}
