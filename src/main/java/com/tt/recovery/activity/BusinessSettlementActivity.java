/*
 * Collects a merchant application and submits it through GetBusinessSettlement. The form covers
 * shop name, phone, open or paused status, owner name and ID number, opening hours, category,
 * region and street address, plus a license photo and up to two door photos and two environment
 * photos. Region choices load from GetAgencyAddress at start, and the category comes back from
 * BusinessCategoryActivity under request code 1002. Each photo, from the camera or the album, is
 * uploaded at once, and the returned URL is stored in the slot named by chooiceImg. A non-empty id
 * extra prefills the form from GetSelectUserBusinessInfo and shows a review-failed dialog first.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.tt.recovery.conn.GetAgencyAddress;
import com.tt.recovery.conn.GetBusinessSettlement;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetSelectUserBusinessInfo;
import com.tt.recovery.dialog.BusinessTimeDialog;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.TipsTwoDialog;
import com.tt.recovery.fragment.MineFragment;
import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 商家入驻
 */
public class BusinessSettlementActivity extends AppV4PictureActivity implements View.OnClickListener {
    /**
     * Must match case 1000 in onActivityResult, which is where album picks started by showPic come
     * back.
     */
    private int REQUEST_CODE = 1000;//相册选图回调

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.shopName_et)
    private EditText shopNameEt;
    @BoundView(R.id.shopTel_et)
    private EditText shopTelEt;
    @BoundView(isClick = true, value = R.id.in_business_ll)
    private LinearLayout inBusinessLl;
    @BoundView(R.id.in_business_iv)
    private ImageView inBusinessIv;
    @BoundView(isClick = true, value = R.id.do_business_ll)
    private LinearLayout doBusinessLl;
    @BoundView(R.id.do_business_iv)
    private ImageView doBusinessIv;
    @BoundView(R.id.name_et)
    private EditText nameEt;
    @BoundView(R.id.id_number_et)
    private EditText idNumberEt;
    @BoundView(isClick = true, value = R.id.business_time_rl)
    private RelativeLayout businessTimeRl;
    @BoundView(R.id.business_time_tv)
    private TextView businessTimeTv;
    @BoundView(isClick = true, value = R.id.business_category_rl)
    private RelativeLayout businessCategoryRl;
    @BoundView(R.id.business_category_tv)
    private TextView businessCategoryTv;
    @BoundView(isClick = true, value = R.id.business_location_ll)
    private RelativeLayout businessLocationLl;
    @BoundView(R.id.business_location_tv)
    private TextView businessLocationTv;
    @BoundView(R.id.business_address_et)
    private EditText businessAddressEt;
    @BoundView(isClick = true, value = R.id.license_iv)
    private ImageView licenseIv;
    @BoundView(isClick = true, value = R.id.doorhead_one_iv)
    private ImageView doorheadOneIv;
    @BoundView(isClick = true, value = R.id.doorhead_two_iv)
    private ImageView doorheadTwoIv;
    @BoundView(isClick = true, value = R.id.environment_one_iv)
    private ImageView environmentOneIv;
    @BoundView(isClick = true, value = R.id.environment_two_iv)
    private ImageView environmentTwoIv;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;


    /**
     * Which photo slot the next upload result fills: 1 license, 2 and 3 door photos, 4 and 5
     * environment photos. It is read when the upload returns, not when it starts, so the slot is
     * whichever one was tapped last.
     */
    private int chooiceImg = 0;
    /**
     * Each pic field holds an uploaded image URL, and "" means the slot is empty. Submit
     * validation and the comma joining test for "", so these must never be null.
     */
    private String picOne = "";
    private String picTwo = "";
    private String picThree = "";
    private String picFour = "";
    private String picFive = "";

    /**
     * Shared list that is cleared and refilled before every upload, so each request sends only the
     * newest pick.
     */
    private List<File> files = new ArrayList<>();
    private String img = "";

    private BusinessCategoryTwoItem categoryTwoItem;

    private InputMethodManager inputMethodManager;

    /**
     * Takes the URL from the upload response and both stores it in the pic field for the current
     * chooiceImg and shows it in the matching ImageView. A chooiceImg of 0 or any other value
     * stores nothing.
     */
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = info.data;
            switch (chooiceImg) {
                case 1:
                    picOne = img;
                    setImgData(licenseIv, picOne);
                    break;
                case 2:
                    picTwo = img;
                    setImgData(doorheadOneIv, picTwo);
                    break;
                case 3:
                    picThree = img;
                    setImgData(doorheadTwoIv, picThree);
                    break;
                case 4:
                    picFour = img;
                    setImgData(environmentOneIv, picFour);
                    break;
                case 5:
                    picFive = img;
                    setImgData(environmentTwoIv, picFive);
                    break;
            }

        }

    });

    private List<String> provinceItems = new ArrayList<>();
    /**
     * Parallel to provinceItems: options2Items.get(p) lists the cities of province p, and
     * options3Items.get(p).get(c) lists the areas of city c. The picker relies on these three
     * lists staying index-aligned.
     */
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Rebuilds the three region lists from the response. Each list is cleared first, so a repeated
     * load replaces the old data instead of appending to it.
     */
    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Only the display names are kept; the picker callback later reads province, city and
            // area back out of these lists by index.
            provinceItems.clear();
            for (int i = 0; i < info.list.size(); i++) {
                provinceItems.add(info.list.get(i).name);
            }

            options2Items.clear();
            options2Items.addAll(info.options2Items);
            options3Items.clear();
            options3Items.addAll(info.options3Items);
        }
    });

    /**
     * Reports the result of a submit. onEnd shows the returned toast and, if MineFragment.mineF is
     * set, refreshes that page. onSuccess closes this screen.
     */
    private GetBusinessSettlement getBusinessSettlement = new GetBusinessSettlement(new AsyCallBack<Object>() {
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            if (MineFragment.mineF != null) {
                MineFragment.mineF.refreshData();
            }
        }

        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }
    });


    /**
     * Form state that is not read from an EditText at submit time: region, address, category ids
     * and texts, status and hours. These are filled by the pickers, by the prefill, or by their
     * defaults.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String address = "";
    private String oneId = "";
    private String oneContent = "";
    private String twoId = "";
    private String twoContent = "";
    /**
     * "0" means open and "1" means paused, matching the two toggles in onClick and the icons
     * chosen in the prefill.
     */
    private String businessStatus = "0";
    private String businessTime = "";
    /**
     * The id extra. Non-empty means an earlier application is being resubmitted, and it is sent
     * back unchanged as getBusinessSettlement.id.
     */
    private String id = "";
    /**
     * startTime and endTime are the two halves of businessTime. They are kept apart because they
     * are picked in two separate dialogs.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Hour picked for the start time. It is passed as the lower bound to the end-time picker, so
     * the closing hour is offered from the opening hour onward.
     */
    private int sHour = 0;//计算结束时间 大于开始时间

    /**
     * Loads a URL into a photo slot, showing the placeholder drawable while it loads and the same
     * drawable on failure. An empty slot therefore just shows the placeholder.
     */
    private void setImgData(ImageView iv, String url) {
        Glide.with(BusinessSettlementActivity.this)
                .load(url)
                .error(getResources().getDrawable(R.mipmap.banner_zw))
                .placeholder(R.mipmap.banner_zw)
                .transform()
                .into(iv);
    }

    /**
     * Prefills the form from the stored application so a rejected one can be corrected. It sets
     * both the visible widgets and the hidden fields that submit validation checks.
     */
    private GetSelectUserBusinessInfo getSelectUserBusinessInfo = new GetSelectUserBusinessInfo(new AsyCallBack<GetSelectUserBusinessInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectUserBusinessInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            //1、店铺名称
            shopNameEt.setText(info.businessName);
            //2、营业时间
            businessTime = info.businessTime;
            businessTimeTv.setText(info.businessTime);
            // Switching the text color from the hint color marks the field as filled.
            businessTimeTv.setTextColor(getResources().getColor(R.color.gray32));
            //3、经营类目
            businessCategoryTv.setText(info.oneContent + "-" + info.twoContent);
            businessCategoryTv.setTextColor(getResources().getColor(R.color.gray32));
            //4、商家电话
            shopTelEt.setText(info.businessPhone);
            //5、营业执照
            picOne = info.businessLicense;
            //6、门头照片
            String[] strings = info.doorPhotoLong.split(",");
            if (strings != null) {
                if (strings.length > 1) {
                    picTwo = strings[0];
                    picThree = strings[1];
                } else {
                    picTwo = strings[0];
                    picThree = "";
                }
            } else {
                picTwo = info.doorPhotoLong;
                picThree = "";
            }
            //7、店铺环境
            String[] strings1 = info.environmentPhoto.split(",");
            if (strings1 != null) {
                if (strings1.length > 1) {
                    picFour = strings1[0];
                    picFive = strings1[1];
                } else {
                    picFour = strings1[0];
                    picFive = "";
                }
            } else {
                picFour = info.environmentPhoto;
                picFive = "";
            }

            province = info.province;
            city = info.city;
            area = info.area;
            address = info.addressX;
            oneId = info.oneId;
            oneContent = info.oneContent;
            twoId = info.twoId;
            twoContent = info.twoContent;
            businessStatus = info.businessStatus;
            // Shows the selected icon on the open toggle for "0", and on the paused toggle for any
            // other value.
            if (businessStatus.equals("0")) {
                inBusinessIv.setImageResource(R.mipmap.yx);
                doBusinessIv.setImageResource(R.mipmap.wx);
            } else {
                inBusinessIv.setImageResource(R.mipmap.wx);
                doBusinessIv.setImageResource(R.mipmap.yx);
            }

            setImgData(licenseIv, picOne);
            setImgData(doorheadOneIv, picTwo);
            setImgData(doorheadTwoIv, picThree);
            setImgData(environmentOneIv, picFour);
            setImgData(environmentTwoIv, picFive);
            idNumberEt.setText(info.idcard);
            nameEt.setText(info.name);
            // Province, city and area are joined with no separator, the same way the region picker
            // shows them.
            businessLocationTv.setText(province + city + area);
            businessAddressEt.setText(info.addressX);
            businessLocationTv.setTextColor(getResources().getColor(R.color.gray32));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_settlement);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Asks for storage, camera and contacts permissions under request code 100 as soon as the
        // screen opens.
        PermissionGen.with(BusinessSettlementActivity.this)
                .addRequestCode(100)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();
        id = getIntent().getStringExtra("id");
        initView();

        // Only a resubmission fetches old data and shows the notice. A new application skips this
        // block and starts with an empty form.
        if (!id.equals("")) {
            initData();
            // The notice cannot be dismissed by touching outside it. Confirm closes only the
            // dialog so the form can be edited, and cancel closes the whole screen.
            TipsTwoDialog dialog = new TipsTwoDialog(context) {
                @Override
                public void onSubmit() {
                    dismiss();
                }

                @Override
                public void oncancel() {
                    BusinessSettlementActivity.this.finish();
                }
            };
            dialog.setTitleText("店铺审核未通过");
            dialog.setTitleTextColor(getResources().getColor(R.color.red_ff3a3a));
            dialog.setCancelText("取消");
            dialog.setSubmitText("确定");
            dialog.setUrl("您提交的材料不符合平台要求 请重新提交");
            dialog.setCancelable(false);
            dialog.show();
        }
        inputMethodManager =
                (InputMethodManager) BusinessSettlementActivity.this.
                        getSystemService(
                                BusinessSettlementActivity.this.INPUT_METHOD_SERVICE);
        // Loads the region data up front. The location row does nothing until this load has filled
        // provinceItems.
        getAgencyAddress.execute(false);
    }

    private void initData() {
        getSelectUserBusinessInfo.userId = BaseApplication.BasePreferences.readUID();
        getSelectUserBusinessInfo.execute();
    }

    private void initView() {
        // Sizes the title-bar spacer to the status-bar height, because the status bar was made
        // transparent above and the layout would otherwise slide under it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        titleTv.setText("商家入驻");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll://返回
                finish();
                break;
            case R.id.in_business_ll://营业中
                businessStatus = "0";
                inBusinessIv.setImageResource(R.mipmap.yx);
                doBusinessIv.setImageResource(R.mipmap.wx);
                break;
            case R.id.do_business_ll://暂停营业
                businessStatus = "1";
                inBusinessIv.setImageResource(R.mipmap.wx);
                doBusinessIv.setImageResource(R.mipmap.yx);
                break;
            // Opens the start-time dialog; the end-time dialog follows from its confirm callback.
            case R.id.business_time_rl://营业时间
                workTime(1);
                break;
            case R.id.business_category_rl://经营类目
                Intent intent1 = new Intent(BusinessSettlementActivity.this, BusinessCategoryActivity.class);
                // The category screen returns its choice under request code 1002, which
                // onActivityResult handles.
                startActivityForResult(intent1, 1002);
                break;
            case R.id.business_location_ll://所在地区

                // Hides the keyboard first so it does not cover the bottom picker.
                if (inputMethodManager != null) {
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(idNumberEt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Does nothing until the region list has loaded.
                if (provinceItems.size() > 0) {
                    showPickerView(businessLocationTv);
                }

                break;
            // Each photo slot first records its number in chooiceImg and then opens the camera or
            // album chooser. This order matters because the number tells the upload callback where
            // the URL goes.
            case R.id.license_iv://营业执照
                chooiceImg = 1;
                showPic();
                break;
            case R.id.doorhead_one_iv://门头照片 1
                chooiceImg = 2;
                showPic();
                break;
            case R.id.doorhead_two_iv://门头照片 2
                chooiceImg = 3;
                showPic();
                break;
            case R.id.environment_one_iv://店铺环境 1
                chooiceImg = 4;
                showPic();
                break;
            case R.id.environment_two_iv://店铺环境 2
                chooiceImg = 5;
                showPic();
                break;
            // Validates the form in a fixed order. The first empty field shows its hint and breaks
            // out of the switch without sending anything.
            case R.id.submit_tv:
                String shopName = shopNameEt.getText().toString().trim();
                String shopTel = shopTelEt.getText().toString().trim();
                String name = nameEt.getText().toString().trim();
                String idNumber = idNumberEt.getText().toString().trim();
                // The address is re-read from the edit box, so typing there overrides any
                // prefilled value.
                address = businessAddressEt.getText().toString().trim();
                if (shopName.equals("")) {
                    UtilToast.show(getResources().getString(R.string.shopname_hint));
                    break;
                }
                if (shopTel.equals("")) {
                    UtilToast.show(getResources().getString(R.string.shoptel_hint));
                    break;
                }
                if (name.equals("")) {
                    UtilToast.show(getResources().getString(R.string.name_hint));
                    break;
                }
                if (idNumber.equals("")) {
                    UtilToast.show(getResources().getString(R.string.id_number_hint));
                    break;
                }
                if (province.equals("")) {
                    UtilToast.show(getResources().getString(R.string.location_hint));
                    break;
                }
                if (address.equals("")) {
                    UtilToast.show(getResources().getString(R.string.business_address_hint));
                    break;
                }
                if (oneId.equals("")) {
                    UtilToast.show(getResources().getString(R.string.business_category_hint));
                    break;
                }
                if (businessTime.equals("")) {
                    UtilToast.show(getResources().getString(R.string.business_time_hint));
                    break;
                }
                if (picOne.equals("")) {
                    UtilToast.show(getResources().getString(R.string.upload_business_license));
                    break;
                }
                // At least one of the two door photos is required, and likewise at least one of
                // the two environment photos.
                if (picTwo.equals("") && picThree.equals("")) {
                    UtilToast.show(getResources().getString(R.string.upload_photo_of_doorhead));
                    break;
                }
                if (picFour.equals("") && picFive.equals("")) {
                    UtilToast.show(getResources().getString(R.string.upload_store_environment));

                    break;
                }
                // Copies every field onto the request object and then sends it.
                getBusinessSettlement.id = this.id;
                getBusinessSettlement.userId = BaseApplication.BasePreferences.readUID();
                getBusinessSettlement.businessName = shopName;
                getBusinessSettlement.businessPhone = shopTel;
                getBusinessSettlement.businessStatus = businessStatus;
                getBusinessSettlement.name = name;
                getBusinessSettlement.idcard = idNumber;
                getBusinessSettlement.businessLicense = picOne;


                // Joins the two door photos with a comma and skips an empty one. Slots "" and "b"
                // send "b", and "a" and "b" send "a,b". This is the same format the prefill
                // splits.
                if (picThree.equals("")) {
                    getBusinessSettlement.doorPhoto = picTwo;
                } else {
                    if (picTwo.equals("")) {
                        getBusinessSettlement.doorPhoto = picThree;
                    } else {
                        getBusinessSettlement.doorPhoto = picTwo + "," + picThree;
                    }
                }
                // Same joining rule for the environment photos: only picFour gives "picFour", only
                // picFive gives "picFive", and both give "picFour,picFive".
                if (picFour.equals("")) {
                    getBusinessSettlement.environmentPhoto = picFive;
                } else {
                    if (picFive.equals("")) {
                        getBusinessSettlement.environmentPhoto = picFour;
                    } else {
                        getBusinessSettlement.environmentPhoto = picFour + "," + picFive;
                    }
                }

                getBusinessSettlement.province = province;
                getBusinessSettlement.city = city;
                getBusinessSettlement.area = area;
                getBusinessSettlement.businessAddress = address;
                getBusinessSettlement.oneId = oneId;
                getBusinessSettlement.oneContent = oneContent;
                getBusinessSettlement.twoId = twoId;
                getBusinessSettlement.twoContent = twoContent;
                getBusinessSettlement.businessTime = businessTime;
                getBusinessSettlement.execute();
                break;
        }
    }

    /**
     * t is 1 for the opening time and 2 for the closing time. Confirming step 1 resets both times,
     * stores the start and its hour, and opens step 2 recursively.
     */
    private void workTime(int t) {
        BusinessTimeDialog businessTimeDialog = new BusinessTimeDialog(BusinessSettlementActivity.this) {
            @Override
            protected void confirmBtn(String time, int hour) {
                if (t == 1) {
                    startTime = "";
                    endTime = "";
                    // Both times were just cleared, so a fresh start always begins a new range.
                    startTime = time;
                    sHour = hour;
                    workTime(2);
                } else {
                    endTime = time;
                    // businessTime is only filled once the end is confirmed. Until then the label
                    // shows something like "09:00~", but validation still treats the hours as
                    // missing.
                    businessTime = startTime + "~" + endTime;
                }
                businessTimeTv.setText(startTime + "~" + endTime);

            }
        };
        if (t == 1) {
            businessTimeDialog.setTitle("选择营业开始时间");
            // The start picker has no lower bound (0), while the end picker starts from sHour.
            businessTimeDialog.initHourPickerView(t, 0);
        } else {
            businessTimeDialog.setTitle("选择营业结束时间");
            businessTimeDialog.initHourPickerView(t, sHour);
        }
        businessTimeDialog.setCancelable(false);
    }


    private OptionsPickerView pickerView;

    /**
     * Builds the three-level region picker only once and reuses it. The selection callback
     * captures tv from that first call, and every call refreshes the picker from the current
     * lists.
     */
    private void showPickerView(TextView tv) {

        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(BusinessSettlementActivity.this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {


                            // Turns the selected indexes back into names using the parallel lists.
                            province = provinceItems.get(options1);
                            city = options2Items.get(options1).get(options2);
                            // Some cities have no areas. In that case area is set to "" and the
                            // label shows only province and city.
                            if ((options3Items.get(options1).get(options2)).size() > 0) {
                                area = (options3Items.get(options1).get(options2)).get(options3);
                                tv.setText(province + city + area);
                            } else {
                                area = "";
                                tv.setText(province + city + area);
                            }
                            tv.setTextColor(getResources().getColor(R.color.gray32));
                        }
                    })
                    .setTitleText("所在地区")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .setCancelColor(getResources().getColor(R.color.gray666))
                    .setSubmitColor(getResources().getColor(R.color.mainColor))
                    .build();
        }
        pickerView.setPicker(provinceItems, options2Items, options3Items);
        pickerView.show();
    }


    /**
     * Offers two sources for a photo: the camera, handled by the base picture activity, or the
     * album picker, which returns under REQUEST_CODE.
     */
    private void showPic() {
        CheckDialog checkDialog = new CheckDialog(BusinessSettlementActivity.this) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                // 启动多图选择器
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // 是否显示相机
                intent.putExtra("show_camera", false);
                // 选择图片最大数
                intent.putExtra("max_select_count", 1);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();
    }

    @Override
    protected void resultPhotoPath(ImageView iv, String path) {
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Directory under external storage where the base class stores camera photos.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttr";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Album result: every returned path is uploaded in one request, but the callback
            // stores only one URL in the current slot. With max_select_count set to 1, the list
            // normally holds one path.
            case 1000:
                if (resultCode == RESULT_OK) {
                    // 获取返回的图片列表
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    files.clear();
                    for (int i = 0; i < paths.size(); i++) {
                        files.add(new File(paths.get(i)));
                    }
                    getFilesUpload.files = files;
                    getFilesUpload.execute();
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    // Takes both category levels from the chosen item. oneId is what submit
                    // validation checks, and the label shows the two names as "one-two".
                    categoryTwoItem = (BusinessCategoryTwoItem) data.getSerializableExtra("CategoryTwoItem");
                    oneId = categoryTwoItem.oneId;
                    oneContent = categoryTwoItem.oneContent;
                    twoId = categoryTwoItem.twoId;
                    twoContent = categoryTwoItem.twoContent;
                    businessCategoryTv.setText(oneContent + "-" + twoContent);
                    businessCategoryTv.setTextColor(getResources().getColor(R.color.gray32));
                }
                break;
        }
    }
}
