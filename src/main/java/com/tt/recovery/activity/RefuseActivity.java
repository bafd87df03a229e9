package com.tt.recovery.activity;

import android.Manifest;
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

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.ApplyForRefundAdapter;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetRefuseRefund;
import com.tt.recovery.conn.GetRefuseRefundReason;
import com.tt.recovery.conn.GetSelectInfo;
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

public class RefuseActivity extends AppV4PictureActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.goods_iv)
    private ImageView goodsIv;
    @BoundView(R.id.goods_title_tv)
    private TextView goodsTitleTv;
    @BoundView(R.id.goods_price_tv)
    private TextView goodsPriceTv;
    @BoundView(R.id.goods_num_tv)
    private TextView goodsNumTv;
    @BoundView(R.id.goods_info_tv)
    private TextView goodsInfoTv;
    @BoundView(R.id.refund_amount_tv)
    private TextView refundAmountTv;
    @BoundView(R.id.refund_instructions_et)
    private EditText refundInstructionsEt;
    @BoundView(R.id.voucher_gv)
    private AppAdaptGrid voucherGv;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;
    @BoundView(R.id.refund_type_tv)
    private TextView refundTypeTv;
    @BoundView(isClick = true, value = R.id.reason_for_refund_rl)
    private RelativeLayout reasonForRefundRl;
    @BoundView(R.id.reason_for_refund_tv)
    private TextView reasonForRefundTv;

    @BoundView(isClick = true, value = R.id.reason_type_rl)
    private RelativeLayout reasonTypeRl;
    private int REQUEST_CODE = 1000;
    private ApplyForRefundAdapter adapter;
    private int num = 3;
    private List<File> files = new ArrayList<>();
    private List<String> listpic = new ArrayList<>();
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            listpic.addAll(info.list);
            img = TextUtils.join(",", listpic);
            adapter.notifyDataSetChanged();
        }
    });
    private GetSelectInfo getSelectInfo = new GetSelectInfo(new AsyCallBack<GetSelectInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            CornerTransform cornerTransform = new CornerTransform(context, dip2px(context, 5));
            cornerTransform.setExceptCorner(false, false, false, false);
            String logoURL="";
            if(info.list.size()>0){
                logoURL=info.list.get(0);
            }
            Glide.with(context)
                    .load(logoURL)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.zwt_hz)
                    .error(R.mipmap.zwt_hz)
                    .transform(cornerTransform)
                    .into(goodsIv);
            goodsTitleTv.setText(info.title);
            goodsPriceTv.setText("￥" + info.price);
            refundAmountTv.setText("￥" + info.price);
            if(info.oldAndNewDegree==1){
                oldAndNewDegreeStr="新旧程度：全新";
            }else {
                oldAndNewDegreeStr="新旧程度：二手";
            }
            goodsInfoTv.setText("类别：" + info.usedClassifyContent + "  " + oldAndNewDegreeStr);


        }
    });
    private GetRefuseRefund getRefuseRefund = new GetRefuseRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void resultPhotoPath(ImageView view, String photoPath) {
        files.clear();
        files.add(new File(photoPath));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttr";
        return photoDir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            files.clear();
            for (int i = 0; i < paths.size(); i++) {
                files.add(new File(paths.get(i)));
            }
            getFilesUpload.files = files;
            getFilesUpload.execute();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private String oldAndNewDegreeStr="";
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        PermissionGen.with(RefuseActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
        id=getIntent().getStringExtra("id");
        orderStatus=getIntent().getStringExtra("orderStatus");
        initView();
        initData();
    }

    private void initData() {
        getRefuseRefundReason.execute();
        getSelectInfo.id=id;
        getSelectInfo.execute();
    }

    private void initView() {
        titleTv.setText("拒绝");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        adapter = new ApplyForRefundAdapter(RefuseActivity.this, listpic) {
            @Override
            public void onClick(int position) {


            }

            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onDelete(int position) {
                listpic.remove(position);
                adapter.notifyDataSetChanged();
                // rebuild the comma-separated image list from the remaining pictures
                img = "";
                for (int i = 0; i < listpic.size(); i++) {
                    img += listpic.get(i) + ",";
                }
                if (!img.equals("")) {
                    img = img.substring(0, img.length() - 1);
                }
            }
        };
        voucherGv.setAdapter(adapter);
        if(orderStatus.equals("1")){
            type="退款";
        }else if(orderStatus.equals("2")){
            type="退货退款";
        }
        refundTypeTv.setText(type);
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
            case R.id.submit_tv:
               refundExplain= refundInstructionsEt.getText().toString().trim();
               if(refundReason.equals("")){
                   UtilToast.show("请选择拒绝原因");
               } else if (refundExplain.equals("")) {
                   UtilToast.show(getResources().getString(R.string.rejection_statement_hint));
                } else if (refundExplain.length()>500) {
                   UtilToast.show("拒绝说明不能超过500字");
                }else if (img.equals("")) {
                   UtilToast.show("上传凭证图片");
               }else {
                    // 拒绝
                   getRefuseRefund.usedOrderId = id;
                   getRefuseRefund.refuseImage = img;
                   getRefuseRefund.refuseRefundExplain =refundExplain;
                   getRefuseRefund.refuseRefundReason = refundReason;
                   getRefuseRefund.execute();
                }
                break;
        }
    }

    private ListDialog dialog;

    private void showReason() {
        if (dialog == null) {
            dialog = new ListDialog(RefuseActivity.this) {
                @Override
                protected void onChooice(String id, String name) {
                    reasonForRefundTv.setTextColor(getResources().getColor(R.color.gray32));
                    reasonForRefundTv.setText(name);
                    refundReason =name;
                    dismiss();
                }
            };
            dialog.setTitle("拒绝原因");
            dialog.setData(list);
        }
        dialog.show();


    }

    private void showPic() {
        CheckDialog dialog = new CheckDialog(RefuseActivity.this) {

            @Override
            protected void TopButton() {
                startCamera(null);

            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", false);
                // max select image amount
                intent.putExtra("max_select_count", num - listpic.size());
                // select mode (multi)
                intent.putExtra("select_count_mode", 1);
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

    private GetRefuseRefundReason getRefuseRefundReason = new GetRefuseRefundReason(new AsyCallBack<GetRefuseRefundReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRefuseRefundReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
        }
    });
    private List<RefundReasonItem> list = new ArrayList<>();

    private String id = "";
    private String orderStatus = "";
    private String refundReason = "";
    private String refundExplain = "";
}
