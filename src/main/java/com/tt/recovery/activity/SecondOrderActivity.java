/*
 * Shows the current user's second-hand orders as a paged, pull-to-refresh list filtered by a row
 * of status tabs. Each row's buttons run the action that fits the order's status and whether the
 * user is its seller or its buyer. initData fills one shared request object from the page counter,
 * the selected status and buyOrsell, and that request's callback either replaces or extends the
 * shared list. Every order-action request reloads page 1 on success and toasts the server message
 * when it ends. The list reloads on create, on every resume, on tab change, on pull-down and
 * through the static refresh hook.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.OrderTypeAdapter;
import com.tt.recovery.adapter.SecondOrderAdapter;
import com.tt.recovery.conn.GetAgreeRefund;
import com.tt.recovery.conn.GetCancelOrder;
import com.tt.recovery.conn.GetRemindPayment;
import com.tt.recovery.conn.GetRemindShipment;
import com.tt.recovery.conn.GetRevokeRefund;
import com.tt.recovery.conn.GetSelectAllByBuyerId;
import com.tt.recovery.conn.GetUpdateOrderStatus;
import com.tt.recovery.conn.GetUpdateOrderStatus3;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.model.OrderTypeItem;
import com.tt.recovery.model.SecondOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SecondOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties the CALL_PHONE permission answer in onRequestPermissionsResult back to the request made
     * in onCall.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Static hook whose refresh reloads page 1; it is set in onCreate and nulled in onDestroy, so
     * a holder never reaches a finished screen.
     */
    public static SecondOrderA secondOrderA;

    public interface SecondOrderA{
        void refresh();
    }
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.search_et)
    private EditText searchEt;
    @BoundView(value = R.id.search_tv, isClick = true)
    private TextView searchTv;
    @BoundView(value = R.id.right_tv, isClick = true)
    private TextView rightTv;
    @BoundView(value = R.id.second_type_rv)
    private RecyclerView secondTypeRv;
    @BoundView(value = R.id.second_order_xr)
    private XRecyclerView secondOrderXr;

    private OrderTypeAdapter typeAdapter;
    private List<OrderTypeItem> typeItems = new ArrayList<>();
    /**
     * The order of these titles must match the status ids given out by index in the loop at the
     * end of initView.
     */
    private String[] statusTitles = {"全部", "待付款", "待发货", "待收货", "退款中", "已完成"};

    private SecondOrderAdapter adapter;
    @BoundView(value = R.id.nodata_iv)
    private ImageView nodataIv;
    /**
     * Rows shown by the adapter, which receives this same list through setList; every click
     * handler reads an order from it by adapter position.
     */
    private List<SecondOrderItem> list = new ArrayList<>();

    /**
     * One-based page of the order query: reset to 1 for every type 0 load, raised by onLoadMore
     * before the request and lowered again if that load-more fails.
     */
    private int page = 1;

    /**
     * The type checked in these callbacks matches the type initData passes to execute: 0 for a
     * fresh first page, 1 for an appended page.
     */
    private GetSelectAllByBuyerId getSelectAllByBuyerId = new GetSelectAllByBuyerId(new AsyCallBack<GetSelectAllByBuyerId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectAllByBuyerId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Kept so onLoadMore can compare the current page with total_page.
            SecondOrderActivity.this.info = info;
            // A first-page result replaces everything shown; a load-more result falls through and
            // is appended after the existing rows.
            if (type == 0) {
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
            // A failed page-1 load empties the list; a failed load-more keeps the rows already
            // shown and steps the page back so it is requested again.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The same end callback serves both pull-down and load-more, so both spinners are
            // stopped whichever one started.
            secondOrderXr.refreshComplete();
            secondOrderXr.loadMoreComplete();
            // Runs after success and failure alike, so the empty-state image tracks the list even
            // when a first-page load failed and cleared it.
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            } else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });
    /**
     * Null until the first successful order response; onLoadMore treats null as having no further
     * pages.
     */
    private GetSelectAllByBuyerId.Info info;

    /**
     * Sent by the face-to-face choice in sendGoods; like every action request below, success
     * reloads page 1 so the new status shows, and the end toast shows the server message on
     * success or failure.
     */
    private GetUpdateOrderStatus getUpdateOrderStatus = new GetUpdateOrderStatus(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent by the buyer's second button on an order in status "2".
     */
    private GetUpdateOrderStatus3 getUpdateOrderStatus3 = new GetUpdateOrderStatus3(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent by the seller's second button, whatever the order's status.
     */
    private GetAgreeRefund getAgreeRefund = new GetAgreeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent by the buyer's second button for any status other than "0", "1" and "2".
     */
    private GetRevokeRefund getRevokeRefund = new GetRevokeRefund(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent by the buyer's first button on an order in status "1".
     */
    private GetRemindShipment getRemindShipment = new GetRemindShipment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Sent by the seller's first button on an order in status "0".
     */
    private GetRemindPayment getRemindPayment = new GetRemindPayment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Sent only after the user confirms the dialog built in showCancel.
     */
    private GetCancelOrder getCancelOrder = new GetCancelOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            initData(true, 0);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Status filter sent with the order query; empty for the first tab, which lists every status.
     */
    private String orderStatus = "";
    /**
     * Read from the launching intent (default true); sent with every order query and passed on to
     * the search screen.
     */
    private boolean buyOrsell = true;

    /**
     * Tab selected at start; it indexes typeItems directly, so it must stay within 0 to 5.
     */
    private int typeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_order);
        buyOrsell = getIntent().getBooleanExtra("buyOrsell", true);

        typeIndex = getIntent().getIntExtra("typeIndex", 0);
        // initView must run before the first load because it creates the adapter the callbacks use
        // and sets orderStatus from typeIndex.
        initView();
        initData(true, 0);

        secondOrderA = new SecondOrderA() {
            @Override
            public void refresh() {
                initData(true, 0);
            }
        };
    }

    /**
     * Loads page 1 when type is 0 and the current page otherwise, so onLoadMore must raise page
     * before calling with type 1. Tab taps, pull-down and load-more pass false for isLoading;
     * create, resume, the refresh hook and action results pass true.
     */
    private void initData(boolean isLoading, int type) {
        if (type == 0) {
            page = 1;
        }
        // The user id is read from preferences on every call rather than cached.
        getSelectAllByBuyerId.userId = BaseApplication.BasePreferences.readUID();
        getSelectAllByBuyerId.pageNo = page;
        getSelectAllByBuyerId.orderStatus = orderStatus;
        getSelectAllByBuyerId.buyOrsell = buyOrsell;
        getSelectAllByBuyerId.execute(isLoading, type);
    }

    private void initView() {
        searchEt.setHint("商品名称/订单号");
        rightTv.setText("搜索");
        // The inline search box and right button stay hidden; searchTv instead opens a separate
        // search screen.
        rightTv.setVisibility(View.GONE);
        searchEt.setVisibility(View.GONE);
        searchTv.setVisibility(View.VISIBLE);

        // Sizes the title bar spacer to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondTypeRv.setLayoutManager(manager);
        typeAdapter = new OrderTypeAdapter(this);
        secondTypeRv.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new OrderTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Keeps exactly one tab marked as chosen, the tapped one.
                for (int i = 0; i < typeItems.size(); i++) {
                    if (i == position) {
                        typeItems.get(i).isChooice = true;
                    } else {
                        typeItems.get(i).isChooice = false;
                    }
                }
                typeAdapter.notifyDataSetChanged();
                orderStatus = typeItems.get(position).id;
                // Switching tabs always starts again from page 1 with the new filter.
                initData(false, 0);
            }
        });


        secondOrderXr.setLayoutManager(new LinearLayoutManager(this));
        secondOrderXr.setPullRefreshEnabled(true);
        secondOrderXr.setLoadingMoreEnabled(true);
        secondOrderXr.setRefreshProgressStyle(22);
        secondOrderXr.setLoadingMoreProgressStyle(7);
        adapter = new SecondOrderAdapter(this);
        secondOrderXr.setAdapter(adapter);
        secondOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With page 2 and total_page 3, page becomes 3 and is appended; at page 3 the
                // toast shows instead, and both spinners are stopped here because no request end
                // callback will run.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    secondOrderXr.refreshComplete();
                    secondOrderXr.loadMoreComplete();
                }
            }
        });
        adapter.setOnItemClickListener(new SecondOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row body opens the detail screen for that order's id.
                startActivity(new Intent(SecondOrderActivity.this, SecondOrderDetailActivity.class).putExtra("id", list.get(position).id));
            }

            @Override
            public void onClickOne(int position) {
                //buyer
                if (!list.get(position).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    // Statuses "3" and "6" both open the detail screen, and any status not tested
                    // here falls to the refund-detail branch.
                    if (list.get(position).orderStatus.equals("0")) {
                        //待付款
                        startActivity(new Intent(SecondOrderActivity.this, PayActivity.class)
                                .putExtra("price", list.get(position).price)
                                .putExtra("ordernum", list.get(position).orderId).putExtra("inType", 0));
                    } else if (list.get(position).orderStatus.equals("1")) {
                        //待发货,提醒发货
                        getRemindShipment.id = list.get(position).id;
                        // The remind request reloads page 1 on success like the other action
                        // requests.
                        getRemindShipment.execute();
                    } else if (list.get(position).orderStatus.equals("2")) {
                        //待收货
                        startActivity(new Intent(SecondOrderActivity.this, LookLogisticsActivity.class)
                                .putExtra("src", list.get(position).expressNum)
                                .putExtra("addressStr", list.get(position).addressStr));
                    } else if (list.get(position).orderStatus.equals("3") || list.get(position).orderStatus.equals("6")) {
                        //已完成
                        startActivity(new Intent(SecondOrderActivity.this, SecondOrderDetailActivity.class)
                                .putExtra("id", list.get(position).id));
                    } else {
                        //退款中
                        startActivity(new Intent(SecondOrderActivity.this, RefundDetailActivity.class)
                                .putExtra("sellerId", list.get(position).sellerId)
                                .putExtra("id", list.get(position).id));
                    }
                }
                //seller
                else {
                    // Seller side of the first button, dispatched on the same status values as the
                    // buyer side.
                    if (list.get(position).orderStatus.equals("0")) {
                        //待付款,提醒支付
                        getRemindPayment.id = list.get(position).id;
                        getRemindPayment.execute();
                    } else if (list.get(position).orderStatus.equals("1")) {
                        //待发货,预约发货
                        sendGoods(list.get(position).id);
                    } else if (list.get(position).orderStatus.equals("2")) {
                        //待收货
                        startActivity(new Intent(SecondOrderActivity.this, LookLogisticsActivity.class)
                                .putExtra("src", list.get(position).expressNum)
                                .putExtra("addressStr", list.get(position).addressStr));
                    } else if (list.get(position).orderStatus.equals("3") || list.get(position).orderStatus.equals("6")) {
                        //已完成
                        startActivity(new Intent(SecondOrderActivity.this, SecondOrderDetailActivity.class)
                                .putExtra("id", list.get(position).id));
                    } else {
                        //退款中
                        startActivity(new Intent(SecondOrderActivity.this, RefundDetailActivity.class)
                                .putExtra("sellerId", list.get(position).sellerId)
                                .putExtra("id", list.get(position).id));
                    }
                }
            }

            @Override
            public void onClickTwo(int position) {
                // For the buyer the second button depends on status; for the seller it always
                // sends an agree-refund request whatever the status.
                if (!list.get(position).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    if (list.get(position).orderStatus.equals("0")) {
                        //待付款,取消订单
                        showCancel(list.get(position).id);
                    } else if (list.get(position).orderStatus.equals("1")) {
                        //待发货,申请退款
                        refund(list.get(position).id, list.get(position).orderStatus);
                    } else if (list.get(position).orderStatus.equals("2")) {
                        //待收货,更新订单状态
                        getUpdateOrderStatus3.id = list.get(position).id;
                        getUpdateOrderStatus3.execute();
                    } else {
                        //退款中,撤销退款
                        getRevokeRefund.usedOrderId = list.get(position).id;
                        getRevokeRefund.execute();
                    }
                } else {
                    //同意退款
                    getAgreeRefund.usedOrderId = list.get(position).id;
                    getAgreeRefund.execute();
                }
            }

            @Override
            public void onClickThree(int position) {
                // The third button does something only for a buyer whose order is in status "2";
                // in every other case it does nothing.
                if (!list.get(position).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    if (list.get(position).orderStatus.equals("2")) {
                        //待收货，申请退款
                        refund(list.get(position).id, list.get(position).orderStatus);
                    }
                }
            }

            @Override
            public void onCallTel(String phone) {
                onCall(phone);
            }
        });

        // Builds the six tabs and their status ids: index 0 gets "", 1 gets "0", 2 gets "1", 3
        // gets "2", 4 gets "5" and 5 gets "3".
        for (int i = 0; i < statusTitles.length; i++) {
            OrderTypeItem itemBean = new OrderTypeItem();
            itemBean.title = statusTitles[i];
            if (i == 0) {
                itemBean.isChooice = true;
                itemBean.id = "";
            } else {
                itemBean.isChooice = false;
                if (i == 1) {
                    // For index 1 this yields "0", the same rule the final branch applies.
                    itemBean.id = (i - 1) + "";
                } else if (i == 4) {
                    itemBean.id = "5";
                } else if (i == 5) {
                    itemBean.id = "3";
                } else {
                    // Index 2 yields "1" and index 3 yields "2".
                    itemBean.id = (i - 1) + "";
                }
            }
            typeItems.add(itemBean);
        }
        // Moves the selection from the default first tab to the tab given by typeIndex.
        for (int i = 0; i < typeItems.size(); i++) {
            if (i == typeIndex) {
                typeItems.get(i).isChooice = true;
            } else {
                typeItems.get(i).isChooice = false;
            }
        }
        // Set here so the first load in onCreate already filters by the starting tab.
        orderStatus = typeItems.get(typeIndex).id;
        typeAdapter.setList(typeItems);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.search_tv:
                // The search screen gets the same buyOrsell flag as this list.
                startActivity(new Intent(SecondOrderActivity.this, SearchSecondOrderActivity.class).putExtra("buyOrsell", buyOrsell));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so status changes made while another screen was on top
        // show on return, and the list starts again at page 1.
        initData(true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the hook so it no longer holds this destroyed screen.
        secondOrderA = null;
    }

    /**
     * Offers two ways to ship an order: the top button opens the express delivery screen with the
     * order id, and the bottom button sends the status update right away with empty express number
     * and company.
     */
    private void sendGoods(final String id) {
        CheckDialog checkDialog = new CheckDialog(SecondOrderActivity.this) {
            @Override
            protected void TopButton() {
                startActivity(new Intent(SecondOrderActivity.this, ExpressDeliveryActivity.class).putExtra("id", id));
            }

            @Override
            protected void BottomButton() {
                getUpdateOrderStatus.id = id;
                getUpdateOrderStatus.expressNum = "";
                getUpdateOrderStatus.expressCompany = "";
                getUpdateOrderStatus.execute();
            }
        };
        checkDialog.setTopText("预约发货");
        checkDialog.setBottomText("当面交易");
        checkDialog.show();
    }

    /**
     * Asks before cancelling an order; only the right button sends the cancel request, and the
     * left button just dismisses the dialog.
     */
    private void showCancel(final String id) {
        EmptyDialog emptyDialog = new EmptyDialog(SecondOrderActivity.this) {
            @Override
            protected void onRight() {
                getCancelOrder.id = id;
                getCancelOrder.execute();
            }

            @Override
            protected void onLeft() {
                this.dismiss();
            }
        };
        emptyDialog.setTitle("是否确定取消订单？");
        emptyDialog.setLeftText("取消");
        emptyDialog.setRightText("确定");
        emptyDialog.show();
    }

    /**
     * Opens the refund form with the order id and the order's current status.
     */
    private void refund(String id, String orderStatus) {
        startActivity(new Intent(SecondOrderActivity.this, ApplyForRefundActivity.class)
                .putExtra("id", id)
                .putExtra("orderStatus", orderStatus));
    }

    /**
     * Reached through the adapter's onCallTel when a row's phone number is tapped.
     */
    public void onCall(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0, CALL_PHONE is a runtime permission. When it has not been granted,
            // this call asks for it first and opens the dial screen once the user answers.
            if (ContextCompat.checkSelfPermission(SecondOrderActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                pendingPhone = phone;
                ActivityCompat.requestPermissions(SecondOrderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    /**
     * Holds the number while the permission request is pending; it is nulled after use, so a later
     * result with the same code dials nothing.
     */
    private String pendingPhone;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dials whether or not the permission was granted, since ACTION_DIAL only opens the dialer
        // with the number filled in and needs no permission.
        if (requestCode == REQUEST_CODE_ASK_CALL_PHONE && pendingPhone != null) {
            callDirectly(pendingPhone);
            pendingPhone = null;
        }
    }

    /**
     * Opens the dialer with the number filled in; the resolveActivity check skips startActivity
     * when no app can handle the intent, which would otherwise throw ActivityNotFoundException.
     */
    private void callDirectly(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
