/*
 * Shows one second-hand listing. onCreate reads the listing id from the intent and sends a
 * GetSelectUsedInfo request. Its success callback fills the banner, text views, category tags and
 * buy button, and stores the seller id, name, avatar, first picture, title, description, price and
 * phone in string fields. The click handlers then use those fields: share sends title and
 * description through the WeChat share helper, contact registers the seller with the chat service
 * and opens ChatActivity, customer service dials the stored tel, and buy opens the order screen or
 * login. Picture icons are copied into BaseApplication.list on load and again on every resume.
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetRegisterHuanXin;
import com.tt.recovery.conn.GetSelectUsedInfo;
import com.tt.recovery.db.BaseDB;
import com.tt.recovery.db.ChatUserTable;
import com.tt.recovery.dialog.ShareDialog;
import com.tt.recovery.model.Banner;
import com.tt.recovery.model.ClassifyWordItem;
import com.tt.recovery.model.Icon;
import com.tt.recovery.view.ClassifyWordView;
import com.tt.recovery.view.ImageForScroll;
import com.tt.recovery.view.NetworkImageHolderView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 类：SecondGoodDetailActivity.java
 * 描述： 二手商品详情
 */
public class SecondGoodDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the runtime CALL_PHONE request in onCall; it differs from the code 100 used
     * by the PermissionGen request in onCreate.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.scroll)
    private ImageForScroll scroll;

    @BoundView(isClick = true, value = R.id.share_ll)
    private LinearLayout shareLl;

    @BoundView(R.id.goods_banner_view)
    private ConvenientBanner goodsBannerView;

    @BoundView(R.id.goods_title_tv)
    private TextView goodsTitleTv;

    @BoundView(R.id.goods_degree_tv)
    private TextView goodsDegreeTv;

    @BoundView(R.id.goods_info_tv)
    private TextView goodsInfoTv;

    @BoundView(R.id.goods_price_tv)
    private TextView goodsPriceTv;

    @BoundView(R.id.address_tv)
    private TextView addressTv;

    @BoundView(R.id.classify_view)
    private ClassifyWordView classifyView;

    @BoundView(R.id.postage_tv)
    private TextView postageTv;

    @BoundView(R.id.service_tv)
    private TextView serviceTv;

    @BoundView(R.id.transaction_tv)
    private TextView transactionTv;

    @BoundView(isClick = true, value = R.id.contact_ll)
    private LinearLayout contactLl;

    @BoundView(isClick = true, value = R.id.customer_service_ll)
    private LinearLayout customerServiceLl;

    @BoundView(isClick = true, value = R.id.buy_tv)
    private TextView buyTv;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;

    /**
     * Rebuilt by the detail callback with exactly two tags, parent category first and sub-category
     * second.
     */
    private List<ClassifyWordItem> classifyList = new ArrayList<>();

    /**
     * Holds one Icon wrapper per picture URL; ArrayList.clone is shallow, so BaseApplication.list
     * gets its own list object that shares the same Icon instances.
     */
    public ArrayList<Icon> piclist=new ArrayList<>();

    /**
     * Banner entries for the carousel; cleared before refilling so a repeated load does not
     * duplicate pages.
     */
    private List<Banner> list=new ArrayList<>();


    /**
     * Detail request whose id is set in initData before execute; until this success runs, the
     * contact, call and buy actions work with the empty-string defaults of the fields below.
     */
    private GetSelectUsedInfo getSelectPicture=new GetSelectUsedInfo(new AsyCallBack<GetSelectUsedInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUsedInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            goodsBannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View view) {
                    return new NetworkImageHolderView(SecondGoodDetailActivity.this,view);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            },list);

            piclist.clear();
            for(int i=0;i<info.piclist.size();i++){
                Icon icon=new Icon();
                icon.img=info.piclist.get(i);
                piclist.add(icon);
            }
            // onResume repeats this copy, so the app-wide list holds this listing's pictures again
            // whenever the activity comes back to the foreground.
            BaseApplication.list =(ArrayList<Icon>) piclist.clone();

            // With an empty picture list picurl stays "", and that empty value is what the chat
            // screen later receives.
            if(info.piclist.size()>0){
                picurl=info.piclist.get(0);
            }

            // Only transaction 2 shows the mail text; every other value falls through to the
            // offline self-pickup text.
            if(info.transaction==2){
                transactionTv.setText(getResources().getString(R.string.mail));
            }
            else {
                transactionTv.setText(getResources().getString(R.string.take_it_yourself_offline));
            }

            kefu_id=info.userId;
            name=info.name;
            img=info.img;

            goodsTitleTv.setText(info.title);
            title=info.title;
            // Only degree 1 counts as brand new; any other value is labelled second-hand.
            if(info.oldAndNewDegree==1){
                goodsDegreeTv.setText(getResources().getString(R.string.brand_new));
            }
            else {
                goodsDegreeTv.setText(getResources().getString(R.string.second_hand));
            }
            goodsInfoTv.setText("商品描述:"+info.infor);
            desc=info.infor;

            goodsPriceTv.setText(info.price);
            good_price=info.price;

            addressTv.setText(info.locationAddress);

            tel=info.tel;

            //classify_view
            classifyList.clear();
            // Runs twice: i=0 takes parentContent and i=1 takes usedClassifyContent.
            for(int i=0;i<2;i++){
                ClassifyWordItem item=new ClassifyWordItem();
                if(i==0){
                    item.title=info.parentContent;
                }
                else {
                    item.title=info.usedClassifyContent;
                }

                classifyList.add(item);
            }
            classifyView.setItemlist(classifyList);

            // Compared as a string, so only the exact text "0" shows free shipping; "0.00" or any
            // other text is shown as the amount.
            if(info.postage.equals("0")){
                postageTv.setText("运费：包邮");
            }
            else {
                postageTv.setText("运费："+info.postage);
            }

            serviceTv.setText(info.serve);

            // Buying is blocked when the seller id equals the logged-in uid read from preferences;
            // the other branch re-enables the button, so each load sets its state afresh.
            if(info.userId.equals(BaseApplication.BasePreferences.readUID())){
                buyTv.setEnabled(false);
                buyTv.setText("不能购买自己的商品哦");
            }
            else {
                buyTv.setEnabled(true);
                buyTv.setText(getResources().getString(R.string.buy_now));
            }
        }
    });


    /**
     * Chat registration request; onClick sets userId to the seller id before execute. On success
     * it saves the seller as a ChatUser row and then opens ChatActivity.
     */
    private GetRegisterHuanXin getRegisterHuanXin=new GetRegisterHuanXin(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            ChatUserTable.ChatUser chatUser = new ChatUserTable.ChatUser();
            chatUser.user = kefu_id;
            chatUser.nick = name;
            chatUser.avatar = img;
            // user_type and shop_id are stored as empty strings.
            chatUser.user_type = "";
            chatUser.shop_id = "";

            // The query by seller id chooses between insert and update, so a second tap refreshes
            // the existing row instead of adding another.
            if(BaseDB.ChatUserTable.query(kefu_id)==null){
                BaseDB.ChatUserTable.insert(chatUser);
            }
            else {
                BaseDB.ChatUserTable.update(chatUser);
            }

            // Only the seller id, name, picture, title, price and listing id vary with the
            // listing; the literal arguments are passed as they stand.
            ChatActivity.StartActivity(SecondGoodDetailActivity.this,false,kefu_id,name,"1","1","",picurl,title,good_price,id,"0","1","","");

        }
    });


    /**
     * Filled by the detail callback; they start as "" so that clicks made before the response pass
     * empty strings rather than null.
     */
    private String tel="";
    private String picurl="";
    private String good_price="";
    private String title="";
    private String desc="";
    private String url="";
    /**
     * Listing id from the intent extra "id"; null if the extra is absent. It is reused for the
     * detail request, the order screen and the chat screen.
     */
    private String id="";
    private String kefu_id="";
    private String name="";
    private String img="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_good_detail);
        // Asks for CALL_PHONE up front with request code 100; loading continues without waiting
        // for the answer.
        PermissionGen.with(SecondGoodDetailActivity.this).addRequestCode(100).permissions(Manifest.permission.CALL_PHONE).request();


        id = getIntent().getStringExtra("id");

        // initView runs before initData, so the banner indicator and auto-turning are set up
        // before the asynchronous request can deliver pages.
        initView();
        initData();
    }

    private void initData() {
        getSelectPicture.id=id;
        getSelectPicture.execute();
    }

    private void initView() {
        titleTv.setText("商品详情");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        // The first drawable is the unselected dot and the second the selected one; pages turn
        // automatically every 3000 ms.
        goodsBannerView.setPageIndicator(new int[]{R.drawable.no_check_circle, R.drawable.checked_circle})
                .setPointViewVisible(true)
                .startTurning(3000);
        goodsBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.list =(ArrayList<Icon>) piclist.clone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.share_ll:
                // The weixin override shares with scene 0 and pengyouquan with scene 1; only
                // weixin checks first that the WeChat client is installed.
                new ShareDialog(this){
                    @Override
                    protected void weixin() {
                        if(!BaseApplication.mWxApi.isWXAppInstalled()){
                            UtilToast.show("您还未安装微信客户端");
                        }
                        else {
                            BaseApplication.wxShare.share(0, title,desc,url);
                        }
                    }

                    @Override
                    protected void pengyouquan() {
                        BaseApplication.wxShare.share(1, title,desc,url);
                    }
                };
                break;
            case R.id.buy_tv:
                // An empty stored uid means no one is logged in, so login opens instead of the
                // order screen, which receives only the listing id.
                if(BaseApplication.BasePreferences.readUID().equals("")){
                    startVerifyActivity(LoginActivity.class);
                }
                else {
                    startActivity(new Intent(this,SecondSureOrderActivity.class).putExtra("id",id));
                }

                break;

            case R.id.contact_ll:
                // The contact button registers the seller with the chat service and opens the chat;
                // the customer-service button dials the listing's tel.
                getRegisterHuanXin.userId=kefu_id;
                getRegisterHuanXin.execute();
                break;

            case R.id.customer_service_ll:
                onCall(tel);
                break;

            case R.id.left_ll:
                finish();
                break;
        }
    }

    /**
     * On API 23 and above, when CALL_PHONE is not granted, this call also requests it; the dialer
     * needs no permission and opens either way. Below 23 it dials straight away.
     */
    public void onCall(String tel){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SecondGoodDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SecondGoodDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(tel);
            }
            else {
                callDirectly(tel);
            }
        }
        else {
            callDirectly(tel);
        }
    }

    // 拨打电话的方法
    private void callDirectly(String tel) {
            // 跳转到拨号界面，同时传递电话号码
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
            // resolveActivity returns null when no app handles ACTION_DIAL; calling startActivity
            // in that case would throw ActivityNotFoundException.
            if (dialIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(dialIntent);
            }

    }
}
