/*
 * Lists the user's takeout orders under five status tabs, with pull-to-refresh and paged loading.
 * A tab tap goes to clearColor, which highlights that tab, sets status and reloads page 1 through
 * initData. initData copies userId, status and page into the one shared request object. The
 * request callbacks replace the rows on a type 0 load, append them on a type 1 load, and toggle
 * the empty view. Row buttons open the cancel or pay screens or dial a number, and a static hook
 * lets other screens force a reload.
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
import com.tt.recovery.adapter.TakeOutOrderAdapter;
import com.tt.recovery.conn.GetSelectCartOrderByUser;
import com.tt.recovery.conn.GetSelectPhone;
import com.tt.recovery.model.TakeOutOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class TakeOutOrderActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;
    @BoundView(R.id.takeout_order_xr)
    private XRecyclerView takeoutOrderXr;
    /**
     * Rows currently shown; this same list is handed to the adapter, and the row callbacks look
     * rows up in it by position.
     */
    public List<TakeOutOrderItem> list = new ArrayList<TakeOutOrderItem>();
    private TakeOutOrderAdapter adapter;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.nopay_ll)
    private LinearLayout nopayLl;
    @BoundView(R.id.nopay_tv)
    private TextView nopayTv;
    @BoundView(R.id.nopay_line)
    private TextView nopayLine;
    @BoundView(isClick = true, value = R.id.have_in_hand_ll)
    private LinearLayout haveInHandLl;
    @BoundView(R.id.have_in_hand_tv)
    private TextView haveInHandTv;
    @BoundView(R.id.have_in_hand_line)
    private TextView haveInHandLine;
    @BoundView(isClick = true, value = R.id.completed_ll)
    private LinearLayout completedLl;
    @BoundView(R.id.completed_tv)
    private TextView completedTv;
    @BoundView(R.id.completed_line)
    private TextView completedLine;
    @BoundView(isClick = true, value = R.id.cancelled_ll)
    private LinearLayout cancelledLl;
    @BoundView(R.id.cancelled_tv)
    private TextView cancelledTv;
    @BoundView(R.id.cancelled_line)
    private TextView cancelledLine;
    @BoundView(isClick = true, value = R.id.refund_ll)
    private LinearLayout refundLl;
    @BoundView(R.id.refund_tv)
    private TextView refundTv;
    @BoundView(R.id.refund_line)
    private TextView refundLine;
    /**
     * Last successful response; onLoadMore reads its total_page to decide whether another page
     * exists, and while it is null no further page is requested.
     */
    private GetSelectCartOrderByUser.Info info;
    /**
     * Status code sent with each request; clearColor sets it per tab, for example the completed
     * tab sends "6" and the cancelled tab sends "2".
     */
    private String status = "0";
    /**
     * Page number to request; every type 0 load resets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private GetSelectCartOrderByUser getSelectCartOrderByUser = new GetSelectCartOrderByUser(new AsyCallBack<GetSelectCartOrderByUser.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectCartOrderByUser.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            TakeOutOrderActivity.this.info = info;
            // Type 0 is a fresh load, so old rows are dropped before the new page is added; type 1
            // appends, e.g. 10 rows plus a second page of 10 shows 20.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(TakeOutOrderActivity.this.info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        // A failed load-more keeps the rows already shown and steps page back. Any other failure
        // empties the list and shows the empty view.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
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
            // Stops both the pull-to-refresh and the load-more indicators, whichever one started
            // this request, then updates the empty view.
            super.onEnd(toast, type);
            takeoutOrderXr.refreshComplete();
            takeoutOrderXr.loadMoreComplete();
            isShowNo();
        }
    });

    /**
     * Shows the empty view only when no rows are loaded.
     */
    private void isShowNo() {
        if (list.size() > 0) {
            noDataLl.setVisibility(View.GONE);
        } else {
            noDataLl.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Service phone number filled in by getSelectPhone; until that request succeeds, onItemCall
     * passes an empty string to onCall.
     */
    private String tel = "";
    private GetSelectPhone getSelectPhone = new GetSelectPhone(new AsyCallBack<GetSelectPhone.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectPhone.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tel = info.tel;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_order);
        // Chooses the starting tab, 0 when the extra is absent; initView passes it to clearColor.
        typeIndex = getIntent().getIntExtra("typeIndex",0);
        initView();
        initData(true, 0);
        // Static hook that lets another screen ask for a reload of page 1. It points at the most
        // recently created instance of this screen until that instance is destroyed.
        takeOutOrderA = refreshHook = new TakeOutOrderA() {
            @Override
            public void refreshData() {
                initData(true, 0);
            }
        };
    }

    private void initView() {
        titleTv.setText("外卖订单");
        ScaleScreenHelperFactory.getInstance()
                .loadViewWidthHeight(
                        titlebarLine,
                        0,
                        BaseApplication.getstatusBarHeight());
        takeoutOrderXr.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TakeOutOrderAdapter(this);
        takeoutOrderXr.setAdapter(adapter);
        // Each handler reads row i from list, the same list the adapter was given, so the
        // positions line up.
        adapter.setOnItemClickListener(new TakeOutOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemCancel(int i) {
                startActivity(new Intent(TakeOutOrderActivity.this, CancellationReasonActivity.class).putExtra("id",list.get(i).id).putExtra("inType",2));
            }

            @Override
            public void onItemPay(int i) {
                // The amount is turned into a string with + "" so the extra is sent as text.
                startActivity(new Intent(TakeOutOrderActivity.this, PayActivity.class).putExtra("price", list.get(i).money + "")
                        .putExtra("ordernum", list.get(i).cartOrderId).putExtra("inType", 3));
            }

            @Override
            public void onItemCall() {
                onCall(tel);
            }

            @Override
            public void onItemOnLine(int i) {
                onCall(list.get(i).businessPhone);
            }
        });
        takeoutOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 and passes false as the first argument, where tab
                // changes, onCreate, onResume and the hook pass true.
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: on page 2 of 3 this requests page 3; on page 3 of 3, or before any
                // response, it only toasts and stops the indicators itself, because no request
                // will reach onEnd.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    takeoutOrderXr.refreshComplete();
                    takeoutOrderXr.loadMoreComplete();
                }
            }
        });
        // Highlights the starting tab and triggers the first load for its status.
        clearColor(typeIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.nopay_ll:
                clearColor(0);
                break;
            case R.id.have_in_hand_ll:
                clearColor(1);
                break;
            case R.id.completed_ll:
                clearColor(2);
                break;
            case R.id.cancelled_ll:
                // The cancelled tab uses index 4 and the refund tab index 3; clearColor's cases
                // follow this numbering.
                clearColor(4);
                break;
            case R.id.refund_ll:
                clearColor(3);
                break;
        }
    }

    private void clearColor(int index) {
        // Resets all five tabs to gray with hidden underlines, so afterwards only the chosen tab
        // is marked.
        nopayTv.setTextColor(getResources().getColor(R.color.gray65));
        haveInHandTv.setTextColor(getResources().getColor(R.color.gray65));
        refundTv.setTextColor(getResources().getColor(R.color.gray65));
        cancelledTv.setTextColor(getResources().getColor(R.color.gray65));
        completedTv.setTextColor(getResources().getColor(R.color.gray65));
        nopayLine.setVisibility(View.INVISIBLE);
        haveInHandLine.setVisibility(View.INVISIBLE);
        refundLine.setVisibility(View.INVISIBLE);
        cancelledLine.setVisibility(View.INVISIBLE);
        completedLine.setVisibility(View.INVISIBLE);
        // An index outside 0 to 4 leaves every tab gray and keeps the previous status, but the
        // reload below still runs.
        switch (index) {
            case 0:
                nopayTv.setTextColor(getResources().getColor(R.color.mainColor));
                nopayLine.setVisibility(View.VISIBLE);
                status = "0";
                break;
            case 1:
                haveInHandTv.setTextColor(getResources().getColor(R.color.mainColor));
                haveInHandLine.setVisibility(View.VISIBLE);
                status = "1";
                break;
            case 2:
                completedTv.setTextColor(getResources().getColor(R.color.mainColor));
                completedLine.setVisibility(View.VISIBLE);
                status = "6";
                break;
            case 3:
                refundTv.setTextColor(getResources().getColor(R.color.mainColor));
                refundLine.setVisibility(View.VISIBLE);
                status = "8";

                break;
            case 4:
                cancelledTv.setTextColor(getResources().getColor(R.color.mainColor));
                cancelledLine.setVisibility(View.VISIBLE);
                status = "2";
                break;
        }
        // Every tab change reloads page 1 for the new status and fetches the service phone number
        // again.
        initData(true, 0);
        getSelectPhone.id = "1";
        getSelectPhone.execute();
    }


    /**
     * b is passed unchanged to execute; type 0 restarts at page 1, and type 1 requests the page
     * that onLoadMore has already set.
     */
    private void initData(boolean b, int type) {// type 0 刷新  1 加载
        if (type == 0) {
            page = 1;
        }
        // The fields are set right before execute because one request object is reused for every
        // load.
        getSelectCartOrderByUser.userId = BaseApplication.BasePreferences.readUID();
        getSelectCartOrderByUser.cartOrderStatus = status;
        getSelectCartOrderByUser.pageNo = page;
        getSelectCartOrderByUser.execute(b, type);
    }
    private int typeIndex = 0;
    /**
     * Holds the hook of the most recently created instance; onDestroy sets it back to null.
     */
    public static TakeOutOrderA takeOutOrderA;
    /**
     * This instance's own hook, kept so onDestroy can tell whether the static field still points
     * at it.
     */
    private TakeOutOrderA refreshHook;


    public static interface TakeOutOrderA {
        void refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, including coming back from the pay or cancel screens,
        // reloads page 1 of the current tab.
        initData(true, 0);
    }

    @Override
    protected void onDestroy() {
        // Clears the static hook only when no newer instance has replaced it.
        if (takeOutOrderA == refreshHook) {
            takeOutOrderA = null;
        }
        super.onDestroy();
    }

    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * From Android 6.0 on, a missing CALL_PHONE grant also triggers the permission request. The
     * dialer needs no permission, so it opens either way.
     */
    public void onCall(String tel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(tel);
            } else {
                callDirectly(tel);
            }
        } else {
            callDirectly(tel);
        }
    }

    private void callDirectly(String tel) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        //开启系统拨号器
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
