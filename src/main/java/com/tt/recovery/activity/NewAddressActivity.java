/*
 * Lets the user add a new address or edit an existing one, chosen by the intent's "type" extra (0
 * add, 1 edit) and its "id" extra. On start it requests the region tree through GetAgencyAddress
 * and stores it in three parallel lists that feed a cascading province/city/area picker. In edit
 * mode it then loads the stored address through GetAddressInfo to fill the form. The fields
 * province, city, area, address, latitude and longitude hold the current selection and are written
 * by the picker, by the LocationChooseActivity result or by the loaded address. Save validates the
 * form and sends an insert or an update; a successful insert, update or delete closes the screen.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetAddressDelete;
import com.tt.recovery.conn.GetAddressInfo;
import com.tt.recovery.conn.GetAddressInsert;
import com.tt.recovery.conn.GetAddressUpdate;
import com.tt.recovery.conn.GetAgencyAddress;
import com.tt.recovery.model.LocationData;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick switches on the ids of the views annotated with isClick = true.
 */
public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.contacts_et)
    private EditText contactsEt;
    @BoundView(value = R.id.phone_number_et)
    private EditText phoneNumberEt;
    @BoundView(value = R.id.adress_suozaiqu_rl, isClick = true)
    private RelativeLayout adressSuozaiquRl;
    @BoundView(value = R.id.adress_suozaiqu_tv)
    private TextView adressSuozaiquTv;
    @BoundView(value = R.id.detailed_address_et)
    private EditText detailedAddressEt;
    @BoundView(value = R.id.location_iv, isClick = true)
    private ImageView locationIv;
    @BoundView(value = R.id.set_default_address_ll, isClick = true)
    private LinearLayout setDefaultAddressLl;
    @BoundView(value = R.id.set_default_address_iv)
    private ImageView setDefaultAddressIv;
    @BoundView(value = R.id.save_tv, isClick = true)
    private TextView saveTv;

    /**
     * Checked for null before use, because getSystemService may return null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Built on the first tap of the region row and reused after that.
     */
    private OptionsPickerView pickerView;

    /**
     * Last LocationData returned by LocationChooseActivity.
     */
    private LocationData searchAddress;

    /**
     * A successful delete closes the screen; onEnd shows the toast text the request reports.
     */
    private GetAddressDelete getAddressDelete = new GetAddressDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object object) throws Exception {
            super.onSuccess(toast, type, object);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Same callback pattern as the delete request: close on success and show the reported toast.
     */
    private GetAddressInsert getAddressInsert = new GetAddressInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object object) throws Exception {
            super.onSuccess(toast, type, object);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Same callback pattern for the edit-mode save.
     */
    private GetAddressUpdate getAddressUpdate = new GetAddressUpdate(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object object) throws Exception {
            super.onSuccess(toast, type, object);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Fills the form and the state fields from the loaded address, so saving without touching the
     * picker resends the loaded region, coordinates and default flag.
     */
    private GetAddressInfo getAddressInfo = new GetAddressInfo(new AsyCallBack<GetAddressInfo.AddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, GetAddressInfo.AddressInfo data) throws Exception {
            super.onSuccess(toast, type, data);
            adressSuozaiquTv.setText(data.province + data.city + data.area);
            detailedAddressEt.setText(data.address);
            contactsEt.setText(data.name);
            phoneNumberEt.setText(data.tel);

            province = data.province;
            city = data.city;
            area = data.area;
            address = data.address;
            latitude = data.latitude;
            longitude = data.longitude;
            defaultAddress = data.defaultAddress;

            // 0 shows the wx icon and any other value shows the yx icon; the toggle in onClick
            // uses the same mapping.
            if (defaultAddress == 0) {
                setDefaultAddressIv.setImageResource(R.mipmap.wx);
            } else {
                setDefaultAddressIv.setImageResource(R.mipmap.yx);
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        // getIntExtra falls back to 0 when the extra is absent, so the screen then opens in add
        // mode.
        inType = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The region request runs in both modes, and the picker opens only after it has filled
        // provinceItems.
        getAgencyAddress.execute(false);
        // Only edit mode loads an existing address.
        if (inType == 1) {
            initData();
        }
    }

    private void initData() {
        // Uses the id from the intent; getStringExtra gives null if the caller did not pass it.
        getAddressInfo.id = id;
        getAddressInfo.execute();
    }

    private void initView() {
        // Add mode sets only the title, while edit mode also labels right_tv as the delete action.
        if (inType == 0) {
            titleTv.setText("添加地址");
        } else {
            titleTv.setText("修改地址");
            rightTv.setText("删除地址");
        }

        // Gives the title bar line the status bar's height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                // Deletes the address identified by the intent's id.
                getAddressDelete.id = id;
                getAddressDelete.execute();
                break;
            case R.id.adress_suozaiqu_rl:
                // Hides the keyboard so it does not cover the picker.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(contactsEt.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // While GetAgencyAddress has not succeeded, provinceItems is empty and the tap
                // does nothing.
                if (provinceItems.size() > 0) {
                    showPickerView(adressSuozaiquTv);
                }
                break;
            case R.id.location_iv:
                // Request code 1001 is matched in onActivityResult.
                startActivityForResult(new Intent(this, LocationChooseActivity.class), 1001);
                break;
            case R.id.set_default_address_ll:
                // Flips between 0 and 1 and swaps the icon to match.
                if (defaultAddress == 0) {
                    defaultAddress = 1;
                    setDefaultAddressIv.setImageResource(R.mipmap.yx);
                } else {
                    defaultAddress = 0;
                    setDefaultAddressIv.setImageResource(R.mipmap.wx);
                }
                break;
            case R.id.save_tv:
                String contacts = contactsEt.getText().toString().trim();
                String phoneNumber = phoneNumberEt.getText().toString().trim();
                // Read from the text field at save time, so the user's edits win over the text set
                // by the location chooser or the loaded address.
                address = detailedAddressEt.getText().toString().trim();
                // Checks run in order, and only the first failing one shows its message.
                if ("".equals(contacts)) {
                    UtilToast.show("请填写联系人");
                } else if ("".equals(phoneNumber)) {
                    UtilToast.show("请输入手机号");
                } else if (!BaseApplication.isMobile(phoneNumber)) {
                    UtilToast.show("请输入格式正确的手机号");
                } else if ("".equals(province)) {
                    UtilToast.show("请选择所在地区");
                } else if ("".equals(address)) {
                    UtilToast.show("请填写详细地址");
                } else {
                    // inType 0 inserts and any other value updates; update also sends the id.
                    // defaultAddress is sent as the string "0" or "1".
                    if (inType == 0) {
                        getAddressInsert.province = province;
                        getAddressInsert.city = city;
                        getAddressInsert.area = area;
                        getAddressInsert.address = address;
                        getAddressInsert.tel = phoneNumber;
                        getAddressInsert.name = contacts;
                        getAddressInsert.userId = BaseApplication.BasePreferences.readUID();
                        getAddressInsert.latitude = latitude;
                        getAddressInsert.longitude = longitude;
                        getAddressInsert.defaultAddress = defaultAddress + "";
                        getAddressInsert.execute();
                    } else {
                        getAddressUpdate.province = province;
                        getAddressUpdate.city = city;
                        getAddressUpdate.area = area;
                        getAddressUpdate.address = address;
                        getAddressUpdate.tel = phoneNumber;
                        getAddressUpdate.name = contacts;
                        getAddressUpdate.id = id;
                        getAddressUpdate.defaultAddress = defaultAddress + "";
                        getAddressUpdate.userId = BaseApplication.BasePreferences.readUID();
                        getAddressUpdate.latitude = latitude;
                        getAddressUpdate.longitude = longitude;
                        getAddressUpdate.execute();
                    }
                }
                break;
        }
    }

    /**
     * Index i of provinceItems matches options2Items.get(i), the cities, and
     * options3Items.get(i).get(j), the areas of city j.
     */
    private List<String> provinceItems = new ArrayList<>();

    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void showPickerView(final TextView tv) {// 弹出选择器
        // Built once, so the listener keeps the TextView passed on the first call.
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // For example, options1 = 2 and options2 = 0 give province =
                    // provinceItems.get(2) and city = options2Items.get(2).get(0).
                    province = provinceItems.get(options1);
                    city = options2Items.get(options1).get(options2);
                    // A city with no areas leaves options3 with no entry to read, so area becomes
                    // "" and the text shows only province and city.
                    if (options3Items.get(options1).get(options2).size() > 0) {
                        area = options3Items.get(options1).get(options2).get(options3);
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
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .setCancelColor(getResources().getColor(R.color.gray666))
                    .setSubmitColor(getResources().getColor(R.color.mainColor))
                    .build();
        }

        // The lists are set again on each show, so the picker uses their current contents.
        pickerView.setPicker(provinceItems, options2Items, options3Items);
        pickerView.show();
    }

    /**
     * Rebuilds provinceItems from the names in data.list and copies both nested lists; clearing
     * first keeps a repeated success from adding duplicates.
     */
    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info data) throws Exception {
            super.onSuccess(toast, type, data);

            provinceItems.clear();
            for (int i = 0; i < data.list.size(); i++) {
                provinceItems.add(data.list.get(i).name);
            }
            options2Items.clear();
            options2Items.addAll(data.options2Items);
            options3Items.clear();
            options3Items.addAll(data.options3Items);
        }
    });

    /**
     * Empty-string defaults let the save checks detect fields that were never set.
     */
    private String id = "";
    /**
     * Fixed in onCreate from the "type" extra.
     */
    private int inType = 0;//0新增,//1修改
    private String province = "", city = "", area = "", address = "";
    private String latitude = "", longitude = "";
    /**
     * 0 means not the default address and 1 means the default.
     */
    public int defaultAddress = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled results and other request codes, which leaves the current selection
        // unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            // Assumes data carries a "locationData" extra whenever the result is OK.
            searchAddress = (LocationData) data.getSerializableExtra("locationData");
            province = searchAddress.locationProvince;
            city = searchAddress.locationCity;
            area = searchAddress.locationArea;
            // locationDis becomes the detailed address shown in the text field.
            address = searchAddress.locationDis;

            adressSuozaiquTv.setText(province + city + area);
            detailedAddressEt.setText(address);

            // The coordinates are stored as strings to match the latitude and longitude fields.
            latitude = searchAddress.locationLat + "";
            longitude = searchAddress.locationLon + "";
        }
    }
}
