/*
 * Shows the takeout orders of the shop whose id is saved in preferences, one page at a time,
 * filtered by a row of four status tabs. A tab tap goes through clearColor, which highlights that
 * tab, sets status to "0", "1", "6" or "8" and reloads page 1. Each order row can send a pick-up
 * update for its order id, after which the list reloads, or open the dialer with the customer's or
 * rider's number. Paging works through the shared page, info and list fields. Type 0 requests
 * reset to page 1 and replace the rows; type 1 requests append the next page.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.BusinessOrderAdapter;
import com.tt.recovery.conn.GetCartOrderSelectByBusinessId;
import com.tt.recovery.conn.GetUpdateTakeoutOrderStatus7;
import com.tt.recovery.model.BusinessOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.received_ll, isClick = true)
    private LinearLayout receivedLl;
    @BoundView(R.id.received_tv)
    private TextView receivedTv;
    @BoundView(R.id.received_line)
    private TextView receivedLine;
    @BoundView(value = R.id.have_in_hand_ll, isClick = true)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(R.id.business_order_xr)
    private XRecyclerView businessOrderXr;
    private BusinessOrderAdapter adapter;//适配器
    private List<BusinessOrderItem> list = new ArrayList<>();/*适配器容器*/
    @BoundView(value = R.id.completed_ll, isClick = true)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    /**
     * Sent as cartOrderStatus. It starts at "0", the first tab's code, although clearColor has not
     * yet coloured that tab when the first load runs.
     */
    private String status = "0";
    /**
     * The last page response, read by onLoadMore for total_page.
     */
    private GetCartOrderSelectByBusinessId.Info info;
    private int page = 1;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    private GetCartOrderSelectByBusinessId getCartOrderSelectByBusinessId=new GetCartOrderSelectByBusinessId(new AsyCallBack<GetCartOrderSelectByBusinessId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCartOrderSelectByBusinessId.Info infos) throws Exception {
            // A type-0 response replaces the rows, and a type-1 response appends them to list.
            super.onSuccess(toast, type, infos);
            info=infos;
            if(type==0){
                list.clear();
                adapter.clear();
            }
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed load-more keeps the rows already shown and steps page back. Any other
            // failure clears the list and shows the empty layout.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            isShowNo();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            businessOrderXr.refreshComplete();
            businessOrderXr.loadMoreComplete();
            // The empty layout is updated after every request from the final size of list.
            isShowNo();
        }
    });/*外卖商家订单接口*/

    /**
     * The empty layout is shown only when list has no rows.
     */
    private void isShowNo() {
        if(list.size()>0){
            noDataLl.setVisibility(View.GONE);
        }else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order);
        initView();
        // The first load uses status "0", page 1 and a progress dialog.
        initData(true,0);
    }


    private void initView() {
        titleTv.setText("外卖订单");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        businessOrderXr.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessOrderAdapter(this);
        businessOrderXr.setAdapter(adapter);
        adapter.setOnItemClickListener(new BusinessOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemGet(int position) {/*取餐*/
                // After the update succeeds, its callback reloads page 1, so the row shows the
                // order's new state.
                getUpdateTakeoutOrderStatus7.id=list.get(position).id;
                getUpdateTakeoutOrderStatus7.execute();
            }

            @Override
            public void onItemCallUser(int position) {/*拨打电话*/
                onCall(list.get(position).userPhone);
            }

            @Override
            public void onItemCallRuner(int position) {/*拨打骑手电话*/
                onCall(list.get(position).riderTel);
            }

            @Override
            public void onItemOnLine(int position) {/*点击在线客服*/
                // This opens the dialer with the customer's number, just as onItemCallUser does.
                onCall(list.get(position).userPhone);
            }
        });
        businessOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false,0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 2 and page 1, page becomes 2 and is appended. At page 2
                // the toast shows, and the indicators are stopped here because no request is sent.
                if (info!=null && page < info.total_page) {
                    page = page + 1;
                    initData(false,1);
                } else {
                    UtilToast.show("暂无更多数据");
                    businessOrderXr.refreshComplete();
                    businessOrderXr.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.received_ll:/*已接单*/
                clearColor(0);
                break;
            case R.id.left_ll:/*返回*/
                finish();
                break;
            case R.id.have_in_hand_ll:/*配送中*/
                clearColor(1);
                break;
            case R.id.completed_ll:/*已完成*/
                clearColor(2);
                break;
            // The refund tab's views are bound as fields near the end of the class.
            case R.id.refund_ll:/*退款*/
                clearColor(3);
            break;
        }
    }

    /**
     * All four tabs are reset to gray with hidden underlines before one is highlighted. A type
     * outside 0 to 3 leaves every tab gray and status unchanged, but the list still reloads.
     */
    private void clearColor(int type) {
        receivedTv.setTextColor(getResources().getColor(R.color.gray65));
        haveInHandTv.setTextColor(getResources().getColor(R.color.gray65));
        refundTv.setTextColor(getResources().getColor(R.color.gray65));
        completedTv.setTextColor(getResources().getColor(R.color.gray65));
        receivedLine.setVisibility(View.INVISIBLE);
        haveInHandLine.setVisibility(View.INVISIBLE);
        refundLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        switch (type){
            case 0:
                receivedTv.setTextColor(getResources().getColor(R.color.mainColor));
                receivedLine.setVisibility(View.VISIBLE);
                status="0";
                break;
            case 1:
                haveInHandTv.setTextColor(getResources().getColor(R.color.mainColor));
                haveInHandLine.setVisibility(View.VISIBLE);
                status="1";
                break;
            case 2:
                completedTv.setTextColor(getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                status="6";
                break;
            case 3:
                refundTv.setTextColor(getResources().getColor(R.color.mainColor));
                refundLine.setVisibility(View.VISIBLE);
                status="8";
                break;
        }
        // Tapping the tab that is already selected still reloads page 1 with the progress dialog.
        initData(true,0);
    }

    private void initData(boolean isProgres,int type) {
        if(type==0){
            page=1;
        }
        // The shop id is read from preferences on every request rather than cached.
        getCartOrderSelectByBusinessId.businessId= BaseApplication.BasePreferences.readShopId();
        getCartOrderSelectByBusinessId.cartOrderStatus=status;
        getCartOrderSelectByBusinessId.pageNo=page;
        getCartOrderSelectByBusinessId.execute(isProgres,type);
    }
    /*出来拨打电话事件*/
    /**
     * 一键拨打电话
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    public void onCall(String phone) {
        // The dial intent needs no permission, so this opens the dialer whether or not
        // CALL_PHONE is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            callDirectly(phone);
        } else {
            callDirectly(phone);
        }
        } else {callDirectly(phone);}
    }
    /**
     * ACTION_DIAL only fills in the number in the dialer. The resolveActivity check skips
     * startActivity when no app can handle tel: URIs, so it cannot throw
     * ActivityNotFoundException.
     */
    private void callDirectly(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        if (intent.resolveActivity(getPackageManager()) != null) {startActivity(intent);}
    }

    /**
     * 外卖接口
     */
    private GetUpdateTakeoutOrderStatus7 getUpdateTakeoutOrderStatus7=new GetUpdateTakeoutOrderStatus7(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            // A successful status update reloads the current tab from page 1 with progress.
            super.onSuccess(toast, type, o);
            initData(true,0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The returned toast text is shown when the request ends.
            UtilToast.show(toast);
        }
    });
    /**
     * These refund-tab views are read by clearColor, which resets them on every tab change and
     * highlights them for type 3.
     */
    @BoundView(value = R.id.refund_ll, isClick = true)
    private LinearLayout refundLl;
    @BoundView(R.id.refund_tv)
    private TextView refundTv;
    @BoundView(R.id.refund_line)
    private TextView refundLine;
}
