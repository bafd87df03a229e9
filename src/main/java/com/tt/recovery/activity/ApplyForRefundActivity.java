/*
 * Collects a refund request for one order and sends it to the server. onCreate reads the order id
 * and status from the intent, builds the views, then starts two requests: one for the
 * refund-reason list and one for the goods summary. The user picks a reason, optionally a
 * logistics company, and adds up to three voucher images. Each image batch is uploaded through
 * GetFilesUpload, and the returned paths go into listpic, which backs the grid and is mirrored
 * into the comma-joined img string. Submit validates the form, copies the fields onto
 * GetUsedRefundOrder and closes the screen on success.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.ApplyForRefundAdapter;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetRefundReason;
import com.tt.recovery.conn.GetSelectInfo;
import com.tt.recovery.conn.GetUsedRefundOrder;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.ListDialog;
import com.tt.recovery.model.RefundReasonItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * The base class supplies startCamera, and the overrides resultPhotoPath and getCameraAbsolutePath
 * below plug into its capture flow.
 */
public class ApplyForRefundActivity extends AppV4PictureActivity implements View.OnClickListener{

    @BoundView(value = R.id.title_tv)
    private TextView titleTv;//标题

    @BoundView(value = R.id.goods_iv)
    private ImageView goodsIv;//商品图

    @BoundView(value = R.id.goods_title_tv)
    private TextView goodsTitleTv;//商品标题

    @BoundView(value = R.id.goods_info_tv)
    private TextView goodsInfoTv;//商品详情

    @BoundView(value = R.id.goods_price_tv)
    private TextView goodsPriceTv;//商品价格

    @BoundView(value = R.id.goods_num_tv)
    private TextView goodsNumTv;//商品数量

    @BoundView(value = R.id.refund_amount_tv)
    private TextView refundAmountTv;//退款金额

    @BoundView(value = R.id.refund_instructions_et)
    private EditText refundInstructionsEt;//退款说明

    @BoundView(value = R.id.reason_for_refund_tv)
    private TextView reasonForRefundTv;//退款原因

    @BoundView(value = R.id.courier_number_et)
    private EditText courierNumberEt;//快递单号

    @BoundView(value = R.id.refund_type_tv)
    private TextView refundTypeTv;//退款类型

    @BoundView(isClick = true,value = R.id.reason_type_rl)
    private RelativeLayout reasonTypeRl;

    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;

    @BoundView(value = R.id.voucher_gv)
    private AppAdaptGrid voucherGv;//凭证

    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;//状态栏高度

    @BoundView(isClick = true,value = R.id.reason_for_refund_rl)
    private RelativeLayout reasonForRefundRl;//退款原因

    @BoundView(isClick = true,value = R.id.company_rl)
    private RelativeLayout companyRl;//公司

    /**
     * Shown only when orderStatus is "2", the return-and-refund case, so the company and courier
     * number can be filled in.
     */
    @BoundView(value = R.id.wuliu_ll)
    private LinearLayout wuliuLl;//物流信息

    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView submitTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_refund);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Uses request code 100; the system's answer comes back through
        // onRequestPermissionsResult, which forwards it to PermissionGen.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
        // The same id is sent as the goods-info query id and later as usedOrderId on submit.
        id = getIntent().getStringExtra("id");
        orderStatus = getIntent().getStringExtra("orderStatus");
        // initView runs first so that adapter, typeList and the views exist before any network
        // callback started in initData touches them.
        initView();
        initData();
    }

    private void initData(){
        getRefundReason.execute();
        getSelectInfo.id = id;
        getSelectInfo.execute();
    }

    private void initView() {
        titleTv.setText("申请退款");
        // The status bar is made transparent, so this spacer is sized to the status-bar height to
        // push the title bar below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // Grid callbacks: onSelect opens the camera/album chooser, and onDelete drops one voucher
        // and keeps img in step with listpic.
        adapter = new ApplyForRefundAdapter(this, listpic) {
            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onDelete(int i) {
                listpic.remove(i);
                adapter.notifyDataSetChanged();
                // img is rebuilt from scratch, for example [a,b,c] minus index 1 gives "a,c," and
                // then "a,c"; removing the last image leaves "", which blocks submit.
                img = "";
                for (int b = 0; b < listpic.size(); b++) {
                    img += listpic.get(b) + ",";
                }
                if (!img.equals("")) {
                    img = img.substring(0, img.length() - 1);
                }
            }

            @Override
            public void onClick(int i) {

            }
        };
        voucherGv.setAdapter(adapter);
        // Status "1" offers only a plain refund with logistics hidden, and "2" offers only
        // return-and-refund with logistics shown; any other value leaves typeList empty and type
        // "".
        if (orderStatus.equals("1")){
            typeList.add("退款");
            type = "退款";
            wuliuLl.setVisibility(View.GONE);
        }else if (orderStatus.equals("2")){
            typeList.add("退货退款");
            type = "退货退款";
            wuliuLl.setVisibility(View.VISIBLE);
        }
        refundTypeTv.setText(type);
        initHobbyOptionPicker();
    }

    private OptionsPickerView pickerView;
    /**
     * Builds a one-column picker over typeList, attached to apply_refund_rl; a choice writes both
     * the label and the type field that is sent on submit.
     */
    private void initHobbyOptionPicker() {
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only options1 matters because the picker is given a single list; it indexes
                // typeList directly.
                String restyle = typeList.get(options1);
                refundTypeTv.setText(restyle);
                refundTypeTv.setTextColor(getResources().getColor(R.color.gray32));
                type = restyle;
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.apply_refund_rl))
                .setTitleText("退款类型")
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.gray32))
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.gray65))
                .setSubmitText("确定")
                .setSubmitColor(getResources().getColor(R.color.mainColor))
                .setContentTextSize(20)  //设置选项中间的文字大小
                .setTextColorCenter(getResources().getColor(R.color.gray32)) //选项文字的颜色
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(getResources().getColor(R.color.gray_f5f5f5)) //分割线颜色
                .setSelectOptions(0)
                .build();
        pickerView.setPicker(typeList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.reason_for_refund_rl:
                showReason();
                break;
            case R.id.company_rl:
                Intent intent = new Intent(this,LogisticsCompanyActivity.class);
                // Request code 1001 is matched in onActivityResult, where the chosen company is
                // stored.
                startActivityForResult(intent,1001);
                break;
            case R.id.submit_tv:
                refundExplain = refundInstructionsEt.getText().toString().trim();
                String courierNumber = courierNumberEt.getText().toString().trim();
                // An empty stored UID counts as logged out: tags are cleared, the login screen
                // opens, and this screen closes without sending anything.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    BaseApplication.BasePreferences.saveUID("");
                    BaseApplication.setTagUtils.clearTag();
                    startVerifyActivity(LoginActivity.class);
                    finish();
                } else {
                 // Checks run in this order: reason chosen, explanation non-empty, explanation at
                 // most 500 characters, at least one voucher; the first check that fails shows its
                 // toast and stops.
                 if (refundReason.equals("")){
                     UtilToast.show("请选择退款原因");
                     return;
                 }
                 if (refundExplain.equals("")){
                     UtilToast.show(getResources().getString(R.string.refund_instructions_hint));
                     return;
                 }
                 // String length counts chars, so a 501-character explanation is rejected and 500
                 // passes.
                 if (refundExplain.length() > 500){
                     UtilToast.show("退款说明不能超过500字");
                     return;
                 }
                 if (img.equals("")){
                     UtilToast.show("请上传凭证");
                     return;
                 }
                 // reasonExpressCompany stays "" unless a company came back from request 1001; the
                 // courier number is read fresh from the field at this tap.
                 getUsedRefundOrder.usedOrderId = id;
                 getUsedRefundOrder.image = img;
                 getUsedRefundOrder.type = type;
                 getUsedRefundOrder.refundExplain = refundExplain;
                 getUsedRefundOrder.refundReason = refundReason;
                 getUsedRefundOrder.reasonExpressCompany = reasonExpressCompany;
                 getUsedRefundOrder.reasonExpressNum = courierNumber;
                 getUsedRefundOrder.execute();
                }
                break;
            default:
                break;
        }
    }

    private ListDialog dialog;
    /**
     * The dialog is created on the first tap and reused after that, so setData(list) runs only
     * once, at creation.
     */
    private void showReason() {
        if (dialog == null) {
            dialog = new ListDialog(this) {
                @Override
                protected void onChooice(String choiceCode, String choice) {
                    reasonForRefundTv.setTextColor(getResources().getColor(R.color.gray32));
                    reasonForRefundTv.setText(choice);
                    refundReason = choice;
                    this.dismiss();
                }
            };
            dialog.setData(list);
        }
        dialog.show();
    }

    /**
     * A two-button dialog: the top button takes a photo through the base class, and the bottom
     * button opens the multi-image album picker.
     */
    private void showPic() {
        CheckDialog dialog = new CheckDialog(this) {
            @Override
            protected void TopButton() { //拍照
                startCamera(null);
            }

            @Override
            protected void BottomButton() { //相册
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);

                intent.putExtra("show_camera", false);
                // Limits the album to the remaining slots; with num 3 and one voucher already
                // added, up to 2 can be picked.
                intent.putExtra("max_select_count", (num - listpic.size()));
                intent.putExtra("select_count_mode", 1);
                // REQUEST_CODE is 1000, the value handled by the first case of onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);

            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private int REQUEST_CODE = 1000;
    /**
     * Upper bound on vouchers, used only to compute the album's remaining slots.
     */
    private int num = 3;
    /**
     * One buffer is reused for every upload and cleared before each batch, so only new files are
     * sent.
     */
    private List<File> files = new ArrayList<>();
    private List<String> listpic = new ArrayList<>();
    private ApplyForRefundAdapter adapter;
    /**
     * Mirrors listpic joined by commas, with no trailing comma; "" means no voucher and fails the
     * submit check.
     */
    private String img = "";
    /**
     * Shared upload request: both the camera and album paths set files and then call execute on
     * this single object.
     */
    private GetFilesUpload getFilesUpload = new GetFilesUpload(
            new AsyCallBack<GetFilesUpload.Info>() {
                @Override
                public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // The returned paths are appended to the grid list, and img is rebuilt from the
                    // whole list as a comma-joined string.
                    listpic.addAll(info.list);
                    img = TextUtils.join(",", listpic);
                    // Refreshes the grid so the newly returned images appear.
                    adapter.notifyDataSetChanged();
                }
            }
    );

    /**
     * A photo from the camera is uploaded on its own as a one-file batch.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {//返回拍照相机的路径
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output goes to a ttr folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttr";
    }

    /**
     * Fills the goods card; the item price is shown as both the goods price and the refund amount.
     */
    private GetSelectInfo getSelectInfo = new GetSelectInfo(
            new AsyCallBack<GetSelectInfo.Info>() {
                @Override
                public void onSuccess(String toast, int type, GetSelectInfo.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // Corner radius of 5dp converted to pixels by dip2px below.
                    CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
                    transformation.setExceptCorner(false, false, false, false);
                    String img = "";
                    // With no goods images, img stays "" and the zwt_hz placeholder and error
                    // drawable cover the image view.
                    if (info.list.size()>0){
                        img = info.list.get(0);
                    }
                    Glide.with(context)
                            .load(img)
                            .skipMemoryCache(true)
                            .placeholder(R.mipmap.zwt_hz)
                            .error(R.mipmap.zwt_hz)
                            .transform(transformation).into(goodsIv);
                    goodsTitleTv.setText(info.title);
                    goodsPriceTv.setText("￥"+info.price);
                    refundAmountTv.setText("￥"+info.price);
                    // A degree of 1 is labelled brand new; every other value is labelled
                    // second-hand.
                    if (info.oldAndNewDegree == 1){
                        oldAndNewDegreeStr = "新旧程度：全新";
                    }else {
                        oldAndNewDegreeStr = "新旧程度：二手";
                    }
                    goodsInfoTv.setText("类别："+info.usedClassifyContent+"  "+oldAndNewDegreeStr);
                }
            }
    );

    /**
     * 退款
     */
    private String refundReason = "";
    private String refundExplain = "";
    /**
     * Submit request: success closes the screen, and the toast text passed to onEnd is shown to
     * the user.
     */
    private GetUsedRefundOrder getUsedRefundOrder = new GetUsedRefundOrder(
            new AsyCallBack<Object>() {
                @Override
                public void onSuccess(String toast, int type, Object info) throws Exception {
                    super.onSuccess(toast, type, info);
                    finish();
                }
                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(toast);
                }
            }
    );


    private String id = "";
    private String oldAndNewDegreeStr = "";//新旧程度  二手/全新
    private String orderStatus = "";
    private String type = "";
    /**
     * Filled only from the LogisticsCompanyActivity result; it is sent as-is on submit.
     */
    private String reasonExpressCompany = ""; //退货公司
    private String reasonExpressNum = ""; //快递单号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the album picker: on RESULT_OK the selected paths become files and are uploaded
        // as one batch. 1001 is the company picker: the returned name is stored and shown.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    //获取选择器返回的数据
                    List<String> list = data.getStringArrayListExtra("select_result");
                    files.clear();
                    for (int a = 0; a < list.size(); a++) {
                        files.add(new File(list.get(a)));
                    }
                    getFilesUpload.files = files;
                    getFilesUpload.execute();

                }
                break;
            case 1001://获取物流公司
                if (resultCode == Activity.RESULT_OK) {
                    reasonExpressCompany = data.getStringExtra("company");
                    companyTv.setText(reasonExpressCompany);
                    companyTv.setTextColor(getResources().getColor(R.color.gray32));
                }
        }
    }

    @BoundView(value = R.id.company_tv)
    private TextView companyTv;//公司

    /**
     * Rounds to the nearest pixel, for example 5dp at density 2.75 gives 13.75 + 0.5 = 14.25,
     * which becomes 14.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private GetRefundReason getRefundReason = new GetRefundReason(
            new AsyCallBack<GetRefundReason.Info>() {
                @Override
                public void onSuccess(String toast, int type, GetRefundReason.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // Clearing before adding means a repeated fetch replaces the reasons instead
                    // of duplicating them.
                    list.clear();
                    list.addAll(info.list);
                }
            }
    );
    /**
     * Filled by getRefundReason and handed to the reason dialog when it is first created.
     */
    private List<RefundReasonItem> list = new ArrayList<>();
    /**
     * initView adds at most one entry, chosen by orderStatus.
     */
    private List<String> typeList = new ArrayList();

}
