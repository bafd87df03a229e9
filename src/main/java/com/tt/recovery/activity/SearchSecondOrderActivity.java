/*
 * Searches the current user's orders by a typed keyword and shows them in a paged list with
 * pull-to-refresh and load-more. Each query copies the activity's page, keyword, buyer-or-seller
 * flag and user id into one shared request object; its callbacks rebuild or extend the list and
 * show a placeholder image when nothing matches. Each row's action buttons branch on whether the
 * user is the order's seller and on its status string. They either open another screen or send a
 * one-shot request, and a successful request reloads page one. A static hook lets other code
 * trigger a reload of whichever instance installed it last.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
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
import com.tt.recovery.model.SecondOrderItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields bound with isClick set to true have their clicks routed to onClick below, which switches
 * on the back area and the search text button.
 */
public class SearchSecondOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.search_second_xr)
    private XRecyclerView searchSecondOrderXr;
    @BoundView(R.id.search_et)
    private EditText searchEt;
    @BoundView(R.id.nodata_iv)
    private ImageView nodataIv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    /**
     * Request code sent with the call permission request in onCall.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;
    /**
     * Set in onCreate to a callback that reloads page one without a progress indicator, and
     * cleared in onDestroy only if it still points at this instance's callback.
     */
    public static SearchSecondOrderA secondOrderA;

    public interface SearchSecondOrderA {
        public void refresh();
    }

    private SecondOrderAdapter adapter;
    /**
     * Backing list for the adapter; setList hands it over, and the callbacks clear or extend it
     * before each notifyDataSetChanged.
     */
    private List<SecondOrderItem> list = new ArrayList<>();
    /**
     * One-based page number: initData resets it to 1 for a fresh load, onLoadMore advances it, and
     * a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Trimmed search text sent as the query filter; it is overwritten on every search attempt,
     * even when empty.
     */
    private String content = "";
    /**
     * Last successful list response; onLoadMore reads its total_page and treats null as having no
     * further pages.
     */
    private GetSelectAllByBuyerId.Info info;
    /**
     * The type passed to execute comes back here: 0 means a fresh load that replaces the rows, 1
     * means load-more that appends.
     */
    private GetSelectAllByBuyerId getSelectAllByBuyerId = new GetSelectAllByBuyerId(new AsyCallBack<GetSelectAllByBuyerId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectAllByBuyerId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            SearchSecondOrderActivity.this.info = info;
            // For example, page 1 returns 10 rows with type 0 and replaces the list; load-more
            // then returns 10 more with type 1, giving 20 rows.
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
            // A failed load-more keeps the rows already shown and steps page back. Any other
            // failure leaves an empty list, which onEnd then turns into the placeholder image.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both spinners are stopped because this callback ends refresh and load-more requests
            // alike.
            searchSecondOrderXr.refreshComplete();
            searchSecondOrderXr.loadMoreComplete();

            // show the empty placeholder when there are no orders
            if (list.size() > 0) {
                nodataIv.setVisibility(View.GONE);
            } else {
                nodataIv.setVisibility(View.VISIBLE);
            }
        }
    });
    /**
     * Each action request below follows the same pattern: on success it reloads page one with a
     * progress indicator, and in onEnd it shows the server's toast whether the call succeeded or
     * failed.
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
     * Sent as the status filter on every list query; no code in this class assigns it, so it stays
     * empty.
     */
    private String orderStatus = "";
    // true: buy, false: sell
    private boolean buyOrsell = true;
    /**
     * Used only to hide the keyboard before leaving through the back area.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Remembers the hook this instance installed, so a later instance that replaced the static
     * field is not cleared when this one is destroyed.
     */
    private SearchSecondOrderA ownSecondOrderA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_second_good);
        // Falls back to the buyer view when the extra is absent.
        buyOrsell = getIntent().getBooleanExtra("buyOrsell", true);
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        secondOrderA = new SearchSecondOrderA() {
            @Override
            public void refresh() {
                // Uses type 0, so page resets to 1 and the list is replaced.
                initData(false, 0);
            }
        };
        ownSecondOrderA = secondOrderA;
    }

    @Override
    protected void onDestroy() {
        // For example, if instance A is created and then instance B, B's onCreate overwrites the
        // static field; when A is destroyed the references differ, and B's hook is left in place.
        if (secondOrderA == ownSecondOrderA) {
            secondOrderA = null;
        }
        super.onDestroy();
    }

    private void initView() {
        searchEt.setHint("\u5546\u54c1\u540d\u79f0/\u8ba2\u5355\u53f7");
        rightTv.setText("\u641c\u7d22");
        // Gives the title-bar spacer a height equal to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = searchEt.getText().toString().trim();
                    // An empty entry shows a prompt and sends nothing, but content is already
                    // cleared, so a later refresh or resume queries with no keyword.
                    if (content.equals("")) {
                        UtilToast.show("\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0/\u8ba2\u5355\u53f7");
                    } else {
                        initData(false, 0);
                    }
                }
                return false;
            }
        });
        searchSecondOrderXr.setLayoutManager(new LinearLayoutManager(this));
        searchSecondOrderXr.setPullRefreshEnabled(true);
        searchSecondOrderXr.setLoadingMoreEnabled(true);
        searchSecondOrderXr.setRefreshProgressStyle(22);
        searchSecondOrderXr.setLoadingMoreProgressStyle(7);

        adapter = new SecondOrderAdapter(this);
        searchSecondOrderXr.setAdapter(adapter);
        searchSecondOrderXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // With page 2 and total_page 3, page becomes 3 and is appended. With page 3, or
                // before any response, a toast is shown and both spinners are stopped, so the
                // footer does not keep loading.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("\u6682\u65e0\u66f4\u591a\u6570\u636e");
                    searchSecondOrderXr.refreshComplete();
                    searchSecondOrderXr.loadMoreComplete();
                }
            }
        });

        adapter.setOnItemClickListener(new SecondOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the order detail for the tapped row's id.
                startActivity(new Intent(SearchSecondOrderActivity.this, SecondOrderDetailActivity.class).putExtra("id", list.get(pos).id));
            }

            /**
             * First action button, depending on the order status and whether the user is buyer or seller.
             */
            @Override
            public void onClickOne(int pos) {
                // buyer side
                if (!list.get(pos).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    // The user counts as the buyer whenever the row's sellerId differs from the
                    // stored user id. For a buyer, status 0 opens the payment screen with the
                    // price, the order number and entry type 0.
                    if (list.get(pos).orderStatus.equals("0")) {
                        startActivity(new Intent(SearchSecondOrderActivity.this, PayActivity.class).putExtra("price", list.get(pos).price).putExtra("ordernum", list.get(pos).orderId).putExtra("inType", 0));
                    } else if (list.get(pos).orderStatus.equals("1")) {
                        // The id is written into the shared request object just before execute, so
                        // each tap sends the id of the row tapped.
                        getRemindShipment.id = list.get(pos).id;
                        getRemindShipment.execute();
                    } else if (list.get(pos).orderStatus.equals("2")) {
                        // Shows logistics using the row's express number and address text.
                        startActivity(new Intent(SearchSecondOrderActivity.this, LookLogisticsActivity.class).putExtra("src", list.get(pos).expressNum).putExtra("addressStr", list.get(pos).addressStr));
                    } else if (list.get(pos).orderStatus.equals("3") || list.get(pos).orderStatus.equals("6")) {
                        startActivity(new Intent(SearchSecondOrderActivity.this, SecondOrderDetailActivity.class).putExtra("id", list.get(pos).id));
                    } else {
                        // Any status not matched above opens the refund detail, passing the seller
                        // id and order id.
                        startActivity(new Intent(SearchSecondOrderActivity.this, RefundDetailActivity.class).putExtra("sellerId", list.get(pos).sellerId).putExtra("id", list.get(pos).id));
                    }
                } else {// seller side
                    if (list.get(pos).orderStatus.equals("0")) {
                        // On the seller side, status 0 sends a payment reminder and status 1 opens
                        // the shipping choice dialog.
                        getRemindPayment.id = list.get(pos).id;
                        getRemindPayment.execute();
                    } else if (list.get(pos).orderStatus.equals("1")) {
                        sendGoods(list.get(pos).id);
                    } else if (list.get(pos).orderStatus.equals("2")) {
                        startActivity(new Intent(SearchSecondOrderActivity.this, LookLogisticsActivity.class).putExtra("src", list.get(pos).expressNum).putExtra("addressStr", list.get(pos).addressStr));
                    } else if (list.get(pos).orderStatus.equals("3") || list.get(pos).orderStatus.equals("6")) {
                        // Statuses 3 and 6 open the order detail, and any other status opens the
                        // refund detail, as on the buyer side.
                        startActivity(new Intent(SearchSecondOrderActivity.this, SecondOrderDetailActivity.class).putExtra("id", list.get(pos).id));
                    } else {
                        startActivity(new Intent(SearchSecondOrderActivity.this, RefundDetailActivity.class).putExtra("sellerId", list.get(pos).sellerId).putExtra("id", list.get(pos).id));
                    }
                }
            }

            /**
             * Second action button, depending on the order status and whether the user is buyer or seller.
             */
            @Override
            public void onClickTwo(int pos) {
                // buyer side
                if (!list.get(pos).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    if (list.get(pos).orderStatus.equals("0")) {
                        // For the buyer, status 0 asks before cancelling and status 1 opens the
                        // refund application.
                        showCancel(list.get(pos).id);
                    } else if (list.get(pos).orderStatus.equals("1")) {
                        refund(list.get(pos).id, list.get(pos).orderStatus);
                    } else if (list.get(pos).orderStatus.equals("2")) {
                        getUpdateOrderStatus3.id = list.get(pos).id;
                        // For status 2 the buyer's second button sends this update request, which
                        // reloads the list on success.
                        getUpdateOrderStatus3.execute();
                    } else {
                        getRevokeRefund.usedOrderId = list.get(pos).id;
                        // Any other status sends the refund revocation, keyed by usedOrderId
                        // rather than id.
                        getRevokeRefund.execute();
                    }
                } else {              // seller side
                    // For the seller the second button always sends agree-refund, whatever the
                    // row's status.
                    getAgreeRefund.usedOrderId = list.get(pos).id;
                    getAgreeRefund.execute();
                }
            }

            /**
             * Third action button: the buyer applies for a refund on a shipped order.
             */
            @Override
            public void onClickThree(int pos) {
                if (!list.get(pos).sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    // Only a buyer whose order has status 2 can apply for a refund from this
                    // button; in every other case the tap does nothing.
                    if (list.get(pos).orderStatus.equals("2")) {
                        refund(list.get(pos).id, list.get(pos).orderStatus);
                    }
                }
            }

            @Override
            public void onCallTel(String phone) {
                // Delegates to onCall, which opens the dialer.
                onCall(phone);
            }
        });
    }

    private void initData(boolean showProgress, int type) {
        // A fresh load (type 0) restarts at page 1. Load-more (type 1) keeps the page that
        // onLoadMore has already advanced.
        if (type == 0) {
            page = 1;
        }
        // Every query field is rewritten before each execute because the same request object
        // serves refresh, load-more and reloads after actions.
        getSelectAllByBuyerId.userId = BaseApplication.BasePreferences.readUID();
        getSelectAllByBuyerId.pageNo = page;
        getSelectAllByBuyerId.orderStatus = orderStatus;
        getSelectAllByBuyerId.buyOrsell = buyOrsell;
        getSelectAllByBuyerId.content = content;
        getSelectAllByBuyerId.execute(showProgress, type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                // Hides the keyboard first, so it does not stay on screen over the previous
                // activity.
                inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.right_tv:
                // Same rule as the keyboard search action: trimmed text, with a prompt and no
                // request when it is empty.
                content = searchEt.getText().toString().trim();
                if (content.equals("")) {
                    UtilToast.show("\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0/\u8ba2\u5355\u53f7");
                } else {
                    initData(false, 0);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page one each time the screen returns to the foreground, for example after the
        // payment, refund or delivery screens. onCreate sends no query, so this also performs the
        // first load.
        initData(true, 0);
    }

    /**
     * Lets the seller choose between scheduled shipping and a face-to-face handover.
     */
    private void sendGoods(final String id) {
        CheckDialog dialog = new CheckDialog(this) {
            @Override
            protected void TopButton() {
                // The top choice opens the express delivery screen for this order.
                startActivity(new Intent(SearchSecondOrderActivity.this, ExpressDeliveryActivity.class).putExtra("id", id));
            }

            @Override
            protected void BottomButton() {
                // The bottom choice sends the status update directly, with empty express number
                // and company.
                getUpdateOrderStatus.id = id;
                getUpdateOrderStatus.expressNum = "";
                getUpdateOrderStatus.expressCompany = "";
                getUpdateOrderStatus.execute();
            }
        };
        dialog.setTopText("\u9884\u7ea6\u53d1\u8d27");
        dialog.setBottomText("\u5f53\u9762\u4ea4\u6613");
        dialog.show();
    }

    /**
     * Asks for confirmation before cancelling the order.
     */
    private void showCancel(final String Id) {
        EmptyDialog dialog = new EmptyDialog(this) {
            @Override
            protected void onRight() {
                // Confirming sends the cancel request for the captured order id; on success the
                // list reloads.
                getCancelOrder.id = Id;
                getCancelOrder.execute();
            }

            @Override
            protected void onLeft() {
                this.dismiss();
            }
        };
        dialog.setTitle("\u662f\u5426\u786e\u5b9a\u53d6\u6d88\u8ba2\u5355\uff1f");
        dialog.setLeftText("\u53d6\u6d88");
        dialog.setRightText("\u786e\u5b9a");
        dialog.show();
    }

    /**
     * Opens the refund application screen.
     */
    private void refund(String id, String orderStatus) {
        // Passes the current status along with the id, because the refund button can be reached
        // from status 1 or status 2.
        startActivity(new Intent(this, ApplyForRefundActivity.class).putExtra("id", id).putExtra("orderStatus", orderStatus));
    }


    /**
     * Dials the given number, requesting the call permission first if needed.
     *
     * @param phone
     */
    public void onCall(String phone) {
        // Runtime permission checks apply only from API level 23 onward; on older devices the
        // dialer opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The dialer needs no permission, so the dial is placed on this path too.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CODE_ASK_CALL_PHONE);
                callDirectly(phone);
            } else {
                callDirectly(phone);
            }
        } else {
            callDirectly(phone);
        }
    }

    private void callDirectly(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // When no installed app handles the dial intent, nothing is started and the tap has no
        // effect.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
