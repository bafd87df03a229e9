/*
 * Screen for publishing a new second-hand item or, when started with type 1, editing an existing
 * one. On open it loads the publishing rules into a dialog the user must accept, and in edit mode
 * it loads the saved item to prefill the form. Pictures taken with the camera or picked from the
 * gallery are uploaded through getFilesUpload. The returned URLs are kept in listpic, which the
 * grid adapter shows, and joined into img. The release button validates the form snapshot, then
 * runs getSelectByPayPwd, whose success callback fills and executes getUsedPublish; a successful
 * publish closes the screen.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.SecondGoodIconAdapter;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetSelectAlert;
import com.tt.recovery.conn.GetSelectByPayPwd;
import com.tt.recovery.conn.GetSelectUsedInfo;
import com.tt.recovery.conn.GetUsedPublish;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.TipsTwoDialog;
import com.tt.recovery.view.SolveEditTextScrollClash;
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

public class AddSecondGoodActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;//返回

    @BoundView(R.id.title_tv)
    private TextView titleTv;//标题
    @BoundView(R.id.freight_et)
    private EditText freightEt;//运费
    @BoundView(R.id.price_et)
    private EditText priceEt;//价格
    @BoundView(R.id.info_et)
    private EditText infoEt;//描述
    @BoundView(R.id.phone_et)
    private EditText phoneEt;//电话
    @BoundView(R.id.title_et)
    private EditText titleEt;//标题
    @BoundView(R.id.tishi_tv)
    private TextView tishiTv;//提示信息

    @BoundView(R.id.address_tv)
    private TextView addressTv;//地址


    @BoundView(R.id.goods_gv)
    private AppAdaptGrid goodsGv;//发布图片
    private SecondGoodIconAdapter adapter;
    /**
     * Must match the literal 1000 case in onActivityResult; changing one without the other stops
     * gallery results from being handled.
     */
    private int REQUEST_CODE = 1000;//选择图片标识
    /**
     * URLs of already uploaded pictures, shared with the grid adapter; uploads append to it and
     * deletes remove from it, and img must be rebuilt after each change.
     */
    private List<String> listpic = new ArrayList<>();
    /**
     * Picture limit; the gallery is asked for num minus the pictures already held, e.g. with 1
     * picture it may return at most 2 more.
     */
    private int num = 3;
    /**
     * Local files for the next upload batch; cleared before each batch so earlier files are not
     * sent again.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Comma-joined picture URLs sent as pictureAddress when publishing.
     */
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = info.data;
            listpic.addAll(info.list);
            adapter.notifyDataSetChanged();
            // img is rebuilt from the whole listpic, not just the new batch, so earlier pictures
            // stay in it; e.g. [a, b] gives "a,b," and then "a,b" after the trailing comma is cut.
            img = "";
            for (int i = 0; i < listpic.size(); i++) {
                img += listpic.get(i) + ",";
            }
            // Skipped on an empty list, where cutting one character from "" would throw.
            if (!img.equals("")) {
                img = img.substring(0, img.length() - 1);
            }

        }
    });//图片上传

    @BoundView(R.id.free_shipping_iv)
    private ImageView freeShippingIv;//是否包邮标识
    @BoundView(isClick = true, value = R.id.free_shipping_ll)
    private LinearLayout freeShippingLl;//是否包邮布局
    @BoundView(isClick = true, value = R.id.freight_tips_tv)
    private TextView freightTipsTv;//运费介绍


    @BoundView(isClick = true, value = R.id.classification_rl)
    private RelativeLayout classificationRl;//选择物品分类布局
    @BoundView(R.id.classification_tv)
    private TextView classificationTv;//选择物品分类
    @BoundView(isClick = true, value = R.id.face_to_face_tv)
    private TextView faceToFaceTv;//当面交易
    @BoundView(isClick = true, value = R.id.mail_tv)
    private TextView mailTv;//邮递
    @BoundView(isClick = true, value = R.id.brand_new_tv)
    private TextView brandNewTv;//全新
    @BoundView(isClick = true, value = R.id.second_hand_tv)
    private TextView secondHandTv;//二手


    @BoundView(isClick = true, value = R.id.release_tv)
    private TextView releaseTv;//发布

    /**
     * Publishes the listing once the pay-password check has succeeded; on success the activity
     * finishes.
     */
    private GetUsedPublish getUsedPublish = new GetUsedPublish(new AsyCallBack<Object>() {


        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);

            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // onEnd shows whatever message text the request ended with.
            UtilToast.show(toast);

        }
    });//发布二手物品


    /**
     * These four category fields come from ClassifyActivity (result 1001) or from the loaded item
     * in edit mode; an empty parentId blocks release.
     */
    private String parentId = "";//父分类ID
    private String parentTitle = "";//父分类名称
    private String usedClassifyId = "";//二级分类ID
    private String usedClassifyTitle = "";//二级分类名称

    /**
     * Changed only through transactionMode, which also restyles the two option views.
     */
    private int transaction = 1;//交易方式 1当面交易 2邮递
    private int oldAndNewDegree = 1;//新旧度 1全新2二手
    private String locationAddress = "";//地址

    /**
     * Decides which postage is sent: true sends the fixed "0", false sends the trimmed freight
     * field text.
     */
    private boolean isBao = false;//是否包邮 true 包邮 false 不包邮(自己填的运费)

    private String postage = "0";//运费
    /**
     * Keeps the typed freight while free shipping disables and clears the field, so switching back
     * restores it.
     */
    private String inputFre = "";//自填运费
    /**
     * title, infor, mobile and price are a snapshot taken on the release click and read later by
     * the getSelectByPayPwd callback.
     */
    private String title = "";
    private String infor = "";
    private String mobile = "";
    private String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_second_good);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
        // type and id must be read before the loads below, because getSelectPicture needs id; type
        // 0 means a new listing.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        initView();
        // Used by the back button to hide the keyboard before finishing.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The rules dialog is requested on every open, in both new and edit mode.
        getSelectAlert.execute();

        // Edit mode: load the saved item so its success callback can fill every field.
        if (type == 1) {
            getSelectPicture.id = id;
            getSelectPicture.execute();
        }
    }

    private void initView() {
        titleTv.setText("商品发布");
        // Gives the description field a scaled minimum height of 180.
        ScaleScreenHelperFactory.getInstance().loadViewMinHeight(infoEt, 180);
        infoEt.setOnTouchListener(new SolveEditTextScrollClash(infoEt));
        // Sizes the spacer under the title to the status bar height, since onCreate makes the
        // status bar transparent.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // Prefills the phone with the stored mobile; the user may still change it before release.
        phoneEt.setText(BaseApplication.BasePreferences.readMobile());

        // With a saved city the address is "city-area", e.g. city A and area B give "A-B";
        // otherwise MainActivity is asked to relocate if it exists, and locationAddress stays "".
        if (!BaseApplication.BasePreferences.readCity().equals("")) {
            locationAddress = BaseApplication.BasePreferences.readCity() + "-" + BaseApplication.BasePreferences.readArea();
            addressTv.setText(locationAddress);
        } else {
            if (MainActivity.main != null) {
                MainActivity.main.reLocation();
            }
        }


        // The adapter owns the "add" cell: onSelect opens the picker, onDelete removes one URL and
        // rebuilds img the same way the upload callback does.
        adapter = new SecondGoodIconAdapter(this, listpic) {
            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onClick(int index) {

            }

            @Override
            public void onDelete(int index) {
                listpic.remove(index);
                adapter.notifyDataSetChanged();
                img = "";
                for (int i = 0; i < listpic.size(); i++) {
                    img += listpic.get(i) + ",";
                }
                if (!img.equals("")) {
                    img = img.substring(0, img.length() - 1);
                }
            }
        };
        goodsGv.setAdapter(adapter);

    }

    /**
     * Camera returns through resultPhotoPath; the gallery returns through onActivityResult with
     * REQUEST_CODE.
     */
    private void showPic() {
        CheckDialog checkDialog = new CheckDialog(this) {
            @Override
            protected void TopButton() {
                //点击拍照
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                //点击相册
                Intent intent = new Intent(AddSecondGoodActivity.this.context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                // Limits the gallery pick to the remaining slots so listpic cannot exceed num
                // through the gallery path.
                intent.putExtra("max_select_count", num - listpic.size());
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionGen, which handles request code 100 from onCreate.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * A camera shot is uploaded alone: files is cleared, filled with one file and sent.
     */
    @Override
    protected void resultPhotoPath(ImageView view, String filePath) {
        files.clear();
        files.add(new File(filePath));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }


    @Override
    protected String getCameraAbsolutePath() {
        // Folder under external storage where camera shots are written.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttr";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the gallery picker, 1001 is the category picker started from onClick.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK the picker's "select_result" list is expected; every path is
                    // uploaded in one batch.
                    List<String> temp = data.getStringArrayListExtra("select_result");
                    files.clear();
                    for (int i = 0; i < temp.size(); i++) {
                        files.add(new File(temp.get(i)));
                    }
                    getFilesUpload.files = files;
                    getFilesUpload.execute();
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    usedClassifyId = data.getStringExtra("id");
                    parentId = data.getStringExtra("parentId");
                    parentTitle = data.getStringExtra("parentTitle");
                    usedClassifyTitle = data.getStringExtra("title");
                    // Switches the label from its hint colour to normal text once a category is
                    // chosen.
                    classificationTv.setTextColor(getResources().getColor(R.color.gray32));
                    classificationTv.setText(parentTitle + "-" + usedClassifyTitle);
                }
                break;
        }

    }

    //交易模式选择
    private void transactionMode(int res) {
        // The value is stored even if it is not 1 or 2, but only 1 and 2 change the styling.
        this.transaction = res;
        switch (transaction) {
            case 1:
                faceToFaceTv.setBackgroundResource(R.drawable.bg_circle20_maincolor_white);
                mailTv.setBackgroundResource(R.drawable.bg_circle20_grayd4_white);
                faceToFaceTv.setTextColor(getResources().getColor(R.color.mainColor));
                mailTv.setTextColor(getResources().getColor(R.color.gray94));
                break;
            case 2:
                faceToFaceTv.setBackgroundResource(R.drawable.bg_circle20_grayd4_white);
                mailTv.setBackgroundResource(R.drawable.bg_circle20_maincolor_white);
                faceToFaceTv.setTextColor(getResources().getColor(R.color.gray94));
                mailTv.setTextColor(getResources().getColor(R.color.mainColor));
                break;
        }
    }

    //新旧度
    private void newDegree(int res) {
        // Same rule as transactionMode: 1 is brand new, 2 is second-hand, other values are stored
        // without restyling.
        this.oldAndNewDegree = res;
        switch (oldAndNewDegree) {
            case 1:
                brandNewTv.setBackgroundResource(R.drawable.bg_circle20_maincolor_white);
                secondHandTv.setBackgroundResource(R.drawable.bg_circle20_grayd4_white);
                brandNewTv.setTextColor(getResources().getColor(R.color.mainColor));
                secondHandTv.setTextColor(getResources().getColor(R.color.gray94));

                break;
            case 2:
                brandNewTv.setBackgroundResource(R.drawable.bg_circle20_grayd4_white);
                secondHandTv.setBackgroundResource(R.drawable.bg_circle20_maincolor_white);
                brandNewTv.setTextColor(getResources().getColor(R.color.gray94));
                secondHandTv.setTextColor(getResources().getColor(R.color.mainColor));
                break;
        }
    }

    /**
     * Loads the publishing rules: the remarks go into the notice line and the content is shown in
     * a dialog where agreeing dismisses it and declining finishes the activity.
     */
    private GetSelectAlert getSelectAlert = new GetSelectAlert(new AsyCallBack<GetSelectAlert.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectAlert.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tishiTv.setText("注:" + info.remarks);
            TipsTwoDialog tipsTwoDialog = new TipsTwoDialog(context) {
                @Override
                public void onSubmit() {
                    dismiss();
                }

                @Override
                public void oncancel() {
                    finish();
                }
            };
            tipsTwoDialog.setTitleText("商品发布条例");
            tipsTwoDialog.setCancelText("不发了");
            tipsTwoDialog.setSubmitText("同意");
            tipsTwoDialog.setUrl(info.content);
            // Not cancelable, so the user must either agree or leave the screen.
            tipsTwoDialog.setCancelable(false);
            tipsTwoDialog.show();
        }


    });

    private InputMethodManager inputMethodManager;

    private int type = 0;//1 修该二手商品

    private String id = "";//二手物品主键id
    /**
     * Fills the form from a saved item in edit mode; img is taken straight from pictureAddress
     * rather than rebuilt from listpic.
     */
    private GetSelectUsedInfo getSelectPicture = new GetSelectUsedInfo(new AsyCallBack<GetSelectUsedInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUsedInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            listpic.clear();
            listpic.addAll(info.piclist);
            adapter.notifyDataSetChanged();

            transactionMode(info.transaction);
            titleEt.setText(info.title);
            // Puts the cursor at the end of the loaded title.
            titleEt.setSelection(info.title.length());
            newDegree(info.oldAndNewDegree);
            infoEt.setText(info.infor);
            priceEt.setText(info.price);
            addressTv.setText(info.locationAddress);
            phoneEt.setText(info.tel);

            img = info.pictureAddress;
            usedClassifyId = info.usedClassifyId;
            parentId = info.parentId;
            parentTitle = info.parentContent;
            usedClassifyTitle = info.usedClassifyContent;
            classificationTv.setTextColor(getResources().getColor(R.color.gray32));
            classificationTv.setText(parentTitle + "-" + usedClassifyTitle);

            // Both "0" and "包邮" count as free shipping; any other value, e.g. "8", turns free
            // shipping off and shows 8 in the enabled freight field.
            if (!info.postage.equals("0") && !info.postage.equals("包邮")) {
                isBao = false;
                inputFre = info.postage;
                freeShippingIv.setImageResource(R.mipmap.wx);
                freightEt.setEnabled(true);
                freightEt.setText(inputFre);
            } else {
                isBao = true;
                freeShippingIv.setImageResource(R.mipmap.yx);
                freightEt.setEnabled(false);
                freightEt.setText("");
            }
        }
    });
    private boolean obj = false;
    /**
     * Publishing happens only inside this success callback, so a failed check means nothing is
     * sent.
     */
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            obj = info.obj;
            // id is whatever the intent carried, set for edits; latitude and longitude come from
            // stored preferences, not from this form.
            getUsedPublish.id = id;
            getUsedPublish.userId = BaseApplication.BasePreferences.readUID();
            getUsedPublish.title = title;
            getUsedPublish.infor = infor;
            getUsedPublish.price = price;
            getUsedPublish.transaction = transaction;
            getUsedPublish.oldAndNewDegree = oldAndNewDegree;
            getUsedPublish.usedClassifyId = usedClassifyId;
            getUsedPublish.pictureAddress = img;
            getUsedPublish.locationAddress = locationAddress;

            getUsedPublish.latitude = BaseApplication.BasePreferences.readLat();
            getUsedPublish.longitude = BaseApplication.BasePreferences.readLng();

            getUsedPublish.parentId = parentId;
            getUsedPublish.tel = mobile;
            getUsedPublish.parentContent = parentTitle;
            getUsedPublish.usedClassifyContent = usedClassifyTitle;
            // The freight field is read now, not from the snapshot, so the latest text is sent.
            getUsedPublish.postage = isBao ? postage : freightEt.getText().toString().trim();
            getUsedPublish.execute();

        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                //返回
                inputMethodManager.hideSoftInputFromWindow(priceEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.free_shipping_ll:
                //是否包邮

                if (isBao) {
                    isBao = false;
                    freeShippingIv.setImageResource(R.mipmap.wx);
                    freightEt.setEnabled(true);
                    freightEt.setText(inputFre);
                } else {
                    isBao = true;
                    freeShippingIv.setImageResource(R.mipmap.yx);
                    inputFre = freightEt.getText().toString().trim();
                    freightEt.setEnabled(false);
                    freightEt.setText("");

                }
                break;
            case R.id.freight_tips_tv:
                //运费介绍
                startVerifyActivity(FreightTipsActivity.class);
                break;


            case R.id.classification_rl:
                //选择物品分类
                Intent intent = new Intent(AddSecondGoodActivity.this, ClassifyActivity.class);
                // Result code 1001 is handled in onActivityResult.
                startActivityForResult(intent, 1001);

                break;
            case R.id.face_to_face_tv:
                //当面交易
                transactionMode(1);
                break;
            case R.id.mail_tv:
                //邮递
                transactionMode(2);
                break;
            case R.id.brand_new_tv:
                //全新
                newDegree(1);
                break;
            case R.id.second_hand_tv:
                //二手
                newDegree(2);
                break;
            case R.id.release_tv:
                //发布

                title = titleEt.getText().toString().trim();
                infor = infoEt.getText().toString().trim();
                mobile = phoneEt.getText().toString().trim();
                price = priceEt.getText().toString().trim();

                if (title.equals("")) {
                    UtilToast.show(getResources().getString(R.string.title_hint));
                    return;
                }
                // Titles longer than 50 characters are rejected.
                if (title.length() > 50) {
                    UtilToast.show("标题内容不能超过50字");
                    return;
                }

                if (infor.equals("")) {
                    UtilToast.show(getResources().getString(R.string.describe_hint2));
                    return;
                }
                // Descriptions longer than 300 characters are rejected.
                if (infor.length() > 300) {
                    UtilToast.show("标题内容不能超过300字");
                    return;
                }
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }

                // The format check is delegated to BaseApplication.isMobile.
                if (!BaseApplication.isMobile(mobile)) {
                    UtilToast.show("请输入格式正确的手机号");
                    return;
                }
                if (price.equals("")) {
                    UtilToast.show(getResources().getString(R.string.price_hint));
                    return;
                }
                // Price must be a positive whole number: "9.5" or "abc" fail to parse and become
                // 0, so they are rejected, and "0" or "-3" fail the same check.
                int priceValue;
                try {
                    priceValue = Integer.parseInt(price);
                } catch (NumberFormatException e) {
                    priceValue = 0;
                }
                if (priceValue <= 0) {
                    UtilToast.show(getResources().getString(R.string.price_hint));
                    return;
                }

                // At least one uploaded picture is required; img is not checked separately.
                if (listpic.size() == 0) {
                    UtilToast.show("请选择商品图片");
                    return;
                }
                // Category presence is checked through parentId only.
                if (parentId.equals("")) {
                    UtilToast.show("请选择分类");
                    return;
                }
                // The actual publish is chained in the getSelectByPayPwd callback.
                getSelectByPayPwd.userId = BaseApplication.BasePreferences.readUID();
                getSelectByPayPwd.execute();

                break;
        }
    }
}
