/*
 * Builds and submits a recycling pickup order from a pull-to-refresh list. The list's header holds
 * either the classify rows or a description box, plus four weight options, a pickup-time choice,
 * the address row and a picture grid; the rows below are recent orders. onCreate reads type and id
 * from the intent, builds the views, then initData loads the classify data with the working hours
 * and the first page of orders. Pictures go through GetFilesUpload, whose result rebuilds img, and
 * the address comes back through the static confirmOrderA hook. The order button checks the
 * inputs, then fills GetOrderInsert from the fields.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.ClassifyAdapter;
import com.tt.recovery.adapter.MyAlbumAdapter;
import com.tt.recovery.adapter.RecoveryConfirmAdapter;
import com.tt.recovery.adapter.WeightAdapter;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetOrderInsert;
import com.tt.recovery.conn.GetOrderSelectAll;
import com.tt.recovery.conn.GetSelectByClassifyId;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.DatePickerDialog;
import com.tt.recovery.dialog.MsgDialog;
import com.tt.recovery.model.ClassifyItem;
import com.tt.recovery.model.OrderLatelyItem;
import com.tt.recovery.model.WeightItem;
import com.tt.recovery.util.DateUtils;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptGrid;
import com.zcx.helper.view.AppAdaptList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class ConfirmOrderActivity extends AppV4PictureActivity implements View.OnClickListener {
    // 添加回收地址
    public static ConfirmOrderA confirmOrderA;

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private int REQUEST_CODE = 1000;

    @BoundView(value = R.id.confirmOrder_xr)
    private XRecyclerView confirmOrderXr;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.toTop_iv, isClick = true)
    private ImageView toTopIv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.ma_gv)
    private AppAdaptGrid maGv;
    @BoundView(value = R.id.yuyue_tv, isClick = true)
    private TextView yuyueTv;

    private String TAG = "ConfirmOrderActivity.class";
    public List<ClassifyItem> classifyItems = new ArrayList<>();
    private TextView todayPriceTv;
    private LinearLayout describeLl;
    private EditText describeEt;
    private TextView asSoonAsPossibleTv;
    private TextView selectTheTimeTv;

    private RecoveryConfirmAdapter adapter;
    private TextView recyclingAddressTv;
    private RelativeLayout recyclingAddressRl;
    private ClassifyAdapter classifyAdapter;
    private AppAdaptList listview;

    private InputMethodManager inputMethodManager;
    /**
     * Order classify from the intent, defaulting to 1; it picks the header layout and the checks
     * in onClick, and is sent as the order's classify.
     */
    private int type = 1;

    /**
     * Classify id from the intent, sent with GetSelectByClassifyId; getStringExtra gives null when
     * the extra is absent.
     */
    private String id = "";
    /**
     * Working-hours text from the server, split on ':' into the hour and minute bounds below.
     */
    private String startTime = "";
    private String endTime = "";

    private GetSelectByClassifyId getSelectByClassifyId = new GetSelectByClassifyId(new AsyCallBack<GetSelectByClassifyId.Info>() {

        @Override
        public void onSuccess(String toast, int method, GetSelectByClassifyId.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            todayPriceTv.setText(info.str);
            classifyItems.clear();
            classifyItems.addAll(info.list);
            classifyAdapter.notifyDataSetChanged();
            startTime = info.startTime;
            endTime = info.endTime;
            if (!startTime.equals("")) {
                String[] strTimes = startTime.split(":");
                // Only a split with at least two parts is parsed; a part that is not a number
                // would make parseInt throw.
                if (strTimes.length > 1) {
                    minHour = Integer.parseInt(strTimes[0]);
                    startMinute = Integer.parseInt(strTimes[1]);
                }
            }
            if (!endTime.equals("")) {
                String[] endTimes = endTime.split(":");
                if (endTimes.length > 1) {
                    maxHour = Integer.parseInt(endTimes[0]);
                    endMinute = Integer.parseInt(endTimes[1]);
                }
            }
            isShowMsg();
        }
    });

    /**
     * Sends the order. On success it switches the main screen to bottom tab 2 if that screen
     * exists, then closes this one. onEnd shows the toast text from the request.
     */
    private GetOrderInsert getOrderInsert = new GetOrderInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int method, Object o) throws Exception {
            super.onSuccess(toast, method, o);
            if (MainActivity.main != null)
                MainActivity.main.setBottom(2);
            finish();
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            super.onEnd(toast, what);
            UtilToast.show(toast);
        }
    });

    private String addressId = "";
    /**
     * "1" stands for the as-soon-as-possible choice; otherwise this holds the text of the date
     * picked in the dialog.
     */
    public String appointmentTime = "1";
    /**
     * Must equal one of the four weight titles built in initData for that option to show as
     * selected.
     */
    public String weight = "10-25公斤";
    private WeightAdapter weightAdapter;
    private AppAdaptGrid weightGv;
    private List<WeightItem> weightItems = new ArrayList<>();

    private TimePickerView timePickerView;

    /**
     * Default working hours of 7:00 to 17:30, replaced by server values. They bound the notice in
     * isShowMsg and the hours and minutes in the date dialog.
     */
    private int minHour = 7;
    private int maxHour = 17;
    private int startMinute = 0;
    private int endMinute = 30;

    /**
     * Description text. It is read from describeEt only for types 3, 7 and 8; otherwise it stays
     * empty when sent.
     */
    private String content = "";
    private MyAlbumAdapter adapterPic;
    private List<String> listpic = new ArrayList<>();
    /**
     * Picture limit; the gallery picker may add at most num minus the pictures already held.
     */
    private int num = 3;
    /**
     * Files for the next upload; cleared and refilled before each GetFilesUpload call.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Uploaded picture values joined with commas, sent as goodsImgUrl and rebuilt whenever listpic
     * changes.
     */
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {

        @Override
        public void onSuccess(String toast, int method, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, method, info);
            // The returned list is appended to the pictures already shown, and img is rebuilt
            // from the whole list as a comma-joined string.
            listpic.addAll(info.list);
            img = TextUtils.join(",", listpic);
            adapterPic.notifyDataSetChanged();
        }
    });


    /**
     * Current page of recent orders. A refresh resets it to 1, onLoadMore raises it, and a failed
     * next-page load lowers it again.
     */
    private int page = 1;
    private List<OrderLatelyItem> list = new ArrayList<>();
    /**
     * Last page response; onLoadMore reads its total_page and treats null as having no more pages.
     */
    private GetOrderSelectAll.Info info;

    private GetOrderSelectAll getOrderSelectAll = new GetOrderSelectAll(new AsyCallBack<GetOrderSelectAll.Info>() {

        @Override
        public void onSuccess(String toast, int method, GetOrderSelectAll.Info info) throws Exception {
            // method is the value passed to execute in initData: 0 replaces the rows on a refresh,
            // and any other value appends the next page.
            super.onSuccess(toast, method, info);
            ConfirmOrderActivity.this.info = info;
            // 刷新
            if (method == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(ConfirmOrderActivity.this.info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            super.onFail(toast, what);
            // A failed refresh empties the list. A failed next page keeps the rows already shown
            // and steps page back, so the same page is requested again next time.
            if (what == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // The same callback serves both refresh and load-more, so both indicators are stopped
            // whichever one ran.
            super.onEnd(toast, what);
            confirmOrderXr.refreshComplete();
            confirmOrderXr.loadMoreComplete();
        }
    });
    /**
     * Today's date from DateUtils with '-' turned into '.', given to the date dialog as its
     * preselected date.
     */
    private String dateCurr = DateUtils.getCurrentDate().replace("-", ".");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the window from resizing when the keyboard opens over the description
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_confirm_order);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // Asks for the listed permissions under request code 100; the results are passed to
        // PermissionGen in onRequestPermissionsResult.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();

        // type defaults to 1 and is also sent as the order's classify value. For types 3, 7 and
        // 8, the header shows the description box instead of the classify list.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        // initView builds the header and adapters that initData and the callbacks use.
        // initData(true, 0) then does the first full load with method 0.
        initView();
        initData(true, 0);
        // The address screen calls this; it stores the id needed for the order check and shows the
        // address text.
        confirmOrderA = new ConfirmOrderA() {
            @Override
            public void chooiceAddress(String id, String address) {
                addressId = id;
                recyclingAddressTv.setText(address);
            }
        };
    }

    /**
     * Builds the four weight options again on every call, with the option matching the current
     * value of weight selected. It needs weightAdapter, so initView must run before
     * this method.
     */
    private void initData(boolean isDialog, int method) {
        weightItems.clear();
        for (int i = 0; i < 4; i++) {
            WeightItem weightItem = new WeightItem();
            if (i == 0) {
                weightItem.isChooice = true;
                weightItem.title = "10-25公斤";
            } else {
                weightItem.isChooice = false;
                if (i == 1) {
                    weightItem.title = "25-50公斤";
                } else if (i == 2) {
                    weightItem.title = "50-100公斤";
                } else if (i == 3) {
                    weightItem.title = "100公斤以上";
                }
            }
            weightItems.add(weightItem);
        }
        // The first loop always marks index 0. This pass then marks only the title equal to
        // weight; for example, weight "50-100公斤" leaves only index 2 selected.
        for (WeightItem item : weightItems) {
            item.isChooice = item.title.equals(weight);
        }
        weightAdapter.notifyDataSetChanged();

        // Classify data and the working-hours notice are loaded again on a refresh, not for a
        // further page.
        if (method == 0) {
            getSelectByClassifyId.province = BaseApplication.BasePreferences.readProvince();
            getSelectByClassifyId.city = BaseApplication.BasePreferences.readCity();
            getSelectByClassifyId.area = BaseApplication.BasePreferences.readArea();
            getSelectByClassifyId.classifyId = id;
            getSelectByClassifyId.execute();
        }

        // A refresh restarts paging at page 1; a load-more keeps the page onLoadMore already
        // raised.
        if (method == 0) {
            page = 1;
        }
        getOrderSelectAll.pageNo = page;
        // The method value comes back to the callbacks as method and what, which tell a refresh
        // (0) from a next page.
        getOrderSelectAll.execute(isDialog, method);
    }

    private void initView() {
        titleTv.setText("确认订单");
        // The status bar is transparent, so this spacer is sized to the status bar height to push
        // the title below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        confirmOrderXr.setLayoutManager(new LinearLayoutManager(this));
        //设置上拉下拉属性
        confirmOrderXr.setPullRefreshEnabled(true);
        confirmOrderXr.setLoadingMoreEnabled(true);

        confirmOrderXr.setRefreshProgressStyle(22);
        confirmOrderXr.setLoadingMoreProgressStyle(7);
        adapter = new RecoveryConfirmAdapter(this);
        confirmOrderXr.setAdapter(adapter);
        // The header is added before the listeners are set, so it sits above the order rows at
        // position 0.
        initHeader();
        confirmOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Stops when no response has arrived yet or the last page is reached. For example,
                // with total_page 3, page 3 shows the toast and ends both indicators, while page 2
                // becomes 3 and loads with method 1.
                if (ConfirmOrderActivity.this.info == null || page >= ConfirmOrderActivity.this.info.total_page) {
                    UtilToast.show("暂无更多数据");
                    confirmOrderXr.refreshComplete();
                    confirmOrderXr.loadMoreComplete();
                } else {
                    page++;
                    initData(false, 1);
                }
            }
        });

    }

    private void initHeader() {
        // Inflated with no parent, then scaled to the screen by the helper before its views are
        // looked up.
        View view = LayoutInflater.from(this).inflate(R.layout.recovery_header, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        todayPriceTv = view.findViewById(R.id.today_price_tv);
        describeLl = view.findViewById(R.id.describe_ll);
        describeEt = view.findViewById(R.id.describe_et);
        listview = view.findViewById(R.id.listview);
        weightGv = view.findViewById(R.id.weight_gv);
        asSoonAsPossibleTv = view.findViewById(R.id.as_soon_as_possible_tv);
        asSoonAsPossibleTv.setOnClickListener(this);
        selectTheTimeTv = view.findViewById(R.id.select_the_time_tv);
        selectTheTimeTv.setOnClickListener(this);
        recyclingAddressRl = view.findViewById(R.id.recycling_address_rl);
        recyclingAddressRl.setOnClickListener(this);
        recyclingAddressTv = view.findViewById(R.id.recycling_address_tv);
        // maGv is taken from the header view, so the picture grid lives in the list header.
        maGv = view.findViewById(R.id.ma_gv);
        classifyAdapter = new ClassifyAdapter(this, classifyItems);
        listview.setAdapter(classifyAdapter);
        weightAdapter = new WeightAdapter(this, weightItems);
        weightGv.setAdapter(weightAdapter);
        // Single choice: the tapped item is the only one marked, and its title becomes the weight
        // sent with the order.
        weightGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < weightItems.size(); i++) {
                    if (i == position) {
                        weightItems.get(i).isChooice = true;
                    } else {
                        weightItems.get(i).isChooice = false;
                    }
                }
                weightAdapter.notifyDataSetChanged();
                weight = weightItems.get(position).title;
            }
        });
        // Types 3, 7 and 8 use the free-text description instead of the classify rows; onClick
        // applies the matching checks.
        if (type == 3 || type == 7 || type == 8) {
            listview.setVisibility(View.GONE);
            describeLl.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            describeLl.setVisibility(View.GONE);
        }
        // Picture grid adapter over listpic. Its add slot opens showPic, and its delete removes by
        // position.
        adapterPic = new MyAlbumAdapter(ConfirmOrderActivity.this, listpic) {

            @Override
            public void onSelect() {
                showPic();
            }

            @Override
            public void onDelete(int id) {
                // Removes the picture from the grid, and img is rebuilt from the pictures left.
                listpic.remove(id);
                img = TextUtils.join(",", listpic);
                adapterPic.notifyDataSetChanged();
            }

            @Override
            public void onClick(int id) {
            }
        };
        maGv.setAdapter(adapterPic);
        confirmOrderXr.addHeaderView(view);
    }

    /**
     * 选择图片
     */
    private void showPic() {
        // The top button opens the camera, whose result reaches resultPhotoPath. The bottom button
        // opens the gallery in multi-select mode, capped at num minus the pictures held; for
        // example, with one picture already added, up to 2 more.
        CheckDialog checkDialog = new CheckDialog(this) {

            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(ConfirmOrderActivity.this.context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", false);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", num - listpic.size());
                // 多选模式
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();
    }

    /**
     * 提示
     */
    private void isShowMsg() {
        // Shows the working-hours notice only when the current time falls outside
        // minHour:startMinute to maxHour:endMinute, as judged by
        // BaseApplication.isCurrentInTimeScope. The dialog's button just closes it.
        if (!BaseApplication.isCurrentInTimeScope(minHour, startMinute, maxHour, endMinute)) {
            MsgDialog msgDialog = new MsgDialog(this) {
                @Override
                public void onSubmit() {
                    cancel();
                }
            };
            msgDialog.setMsg("本区域工作时间为" + startTime + "-" + endTime + "，您可以选择预约时间！");
            msgDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuyue_tv:
                // The address is checked first. On failure the list scrolls to the top, where the
                // header holds the address row.
                if (addressId.equals("")) {
                    UtilToast.show("请选择回收地址");
                    confirmOrderXr.smoothScrollToPosition(0);
                    return;
                }
                // For description types the trimmed text must be non-empty and at most 100
                // characters. At least one picture is also needed, except for type 8.
                if (type == 3 || type == 7 || type == 8) {
                    content = describeEt.getText().toString().trim();
                    if (content.equals("")) {
                        UtilToast.show("请描述一下您要卖的物品吧...");
                        return;
                    }
                    if (content.length() > 100) {
                        UtilToast.show("文字不能超过100字");
                        return;
                    }
                    if (img.equals("") && type != 8) {
                        UtilToast.show("请上传图片");
                        return;
                    }
                }
                // Fields are copied from the screen state as they stand; classify is type as text,
                // so type 7 is sent as "7".
                getOrderInsert.userId = BaseApplication.BasePreferences.readUID();
                getOrderInsert.classify = type + "";
                getOrderInsert.addressId = addressId;
                getOrderInsert.appointmentTime = appointmentTime;
                getOrderInsert.weight = weight;
                getOrderInsert.goodsContent = content;
                getOrderInsert.goodsImgUrl = img;
                getOrderInsert.execute();
                break;
            case R.id.toTop_iv:
                confirmOrderXr.smoothScrollToPosition(0);
                break;
            case R.id.left_ll:
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(describeEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            // Choosing the soonest pickup re-checks the working hours, highlights this option and
            // resets appointmentTime to "1".
            case R.id.as_soon_as_possible_tv:
                isShowMsg();
                asSoonAsPossibleTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);
                asSoonAsPossibleTv.setTextColor(getResources().getColor(R.color.white));
                selectTheTimeTv.setBackgroundResource(R.drawable.bg_circle5_white);
                selectTheTimeTv.setTextColor(getResources().getColor(R.color.gray32));
                appointmentTime = "1";
                break;
            // The highlight moves at once, but appointmentTime changes only when the dialog
            // reports a picked date.
            case R.id.select_the_time_tv:
                asSoonAsPossibleTv.setBackgroundResource(R.drawable.bg_circle5_white);
                asSoonAsPossibleTv.setTextColor(getResources().getColor(R.color.gray32));
                selectTheTimeTv.setBackgroundResource(R.drawable.bg_circle5_maincolor);
                selectTheTimeTv.setTextColor(getResources().getColor(R.color.white));
                showDatePickerDialogSpecial();
                break;
            case R.id.recycling_address_rl:
                // Opens the address screen with type 1; the chosen address returns through
                // confirmOrderA.
                startActivity(new Intent(this, AddressActivity.class).putExtra("type", 1));
                break;
        }
    }

    /**
     * 时间选择器
     */
    private void initTimePicker1(final TextView tx) {
        // Today's year, month and day come from formatting the current date and parsing each part
        // back to a number. The earliest selectable moment is today at 7:00, and the picker shows
        // year down to minute.
        Date date = new Date(System.currentTimeMillis());
        int mYear = (int) Double.parseDouble(new SimpleDateFormat("yyyy ").format(date));
        int mMonth = (int) Double.parseDouble(new SimpleDateFormat("MM ").format(date));
        int mDay = (int) Double.parseDouble(new SimpleDateFormat("dd ").format(date));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(mYear, mMonth - 1, mDay, 7, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(mYear, 12, 31, 17, 30);
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A pick writes yyyy-MM-dd HH:mm text into the given view and uses the same text
                // as the appointment time.
                tx.setText(getTime(date));
                tx.setTextColor(getResources().getColor(R.color.white));
                tx.setBackgroundResource(R.drawable.bg_circle5_maincolor);
                appointmentTime = getTime(date);
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setLabel("年", "月", "日", "时", "分", "").isCenterLabel(false).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setTextColorOut(Color.BLACK).setContentTextSize(21).setDate(selectedDate).setLineSpacingMultiplier(1.2f).setTextXOffset(-10, 0, 10, 0, 0, 0).setRangDate(startDate, endDate).setDecorView(null).build();
        timePickerView.show();
    }

    private String getTime(Date date) {
        // 24-hour pattern with minute precision, matching the text stored as the appointment time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void showDatePickerDialogSpecial() {
        // Year bounds run from the current year; the first selectable day is today, and the hour
        // and minute bounds come from the working hours.
        int maxYear = Integer.valueOf(DateUtils.getCurrentYear()) + 1;
        int minYear = Integer.valueOf(DateUtils.getCurrentYear());
        int currMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        int currDatau = Integer.valueOf(DateUtils.getCurrentDay());

        new DatePickerDialog.Builder(this, new DatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDateTimePickCompleted(int year, int month, int day, int hour, int minute) {

            }

            @Override
            public void onDatePickCompleted(int year, int month, int dayOfMonth, String dateDesc) {
                Log.e(TAG, "选中的日期为 --> " + dateDesc);
                selectTheTimeTv.setText(dateDesc);
                appointmentTime = dateDesc;
            }
        }).textTitle("选择时间").minYear(minYear).minMonth(currMonth).minDay(currDatau).maxYear(maxYear + 1).maxMonth(12).maxDay(31).minHour(minHour).maxHour(maxHour).minMinute(startMinute).maxMinute(endMinute).setMode(DatePickerDialog.DatePickerMode.DAY).dateChose(dateCurr).build().showDialog(this);
    }

    /**
     * 添加回收地址
     */
    public interface ConfirmOrderA {
        /**
         * Receives the chosen address id, stored for the order, and the address text shown in the
         * header.
         */
        void chooiceAddress(String id, String address);
    }

    // ---------------- 权限 ----------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission results to PermissionGen for the request made in onCreate.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView sourceImageView, String outputPath) {
        files.clear();
        files.add(new File(outputPath));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera output folder: the external storage root plus "/ttr".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ttr";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery result under REQUEST_CODE with RESULT_OK is handled. Each returned path
        // becomes a File, and all are uploaded in one call whose result is appended to listpic.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static hook so the address screen cannot reach this destroyed screen through
        // it.
        confirmOrderA = null;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard from the description box when a manager is set, then closes without
        // the default back handling.
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(describeEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }
}
