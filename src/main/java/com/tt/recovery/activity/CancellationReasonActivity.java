/*
 * Shows a server-supplied list of reasons for an order action and submits the one the user picks.
 * The int extra inType chooses both the reason request that initData runs and the submit request
 * that onClick sends, so codes 0 to 4 must stay paired across those two if-chains. Each reason
 * request refills the shared list behind the adapter and preselects its first entry, and row taps
 * change the selection afterwards. A successful submit closes the matching order detail screen
 * through AppManager and then finishes this activity.
 */
package com.tt.recovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.CancellationReasonAdapter;
import com.tt.recovery.conn.GetBasedataCartReason;
import com.tt.recovery.conn.GetBasedataCartRefuse;
import com.tt.recovery.conn.GetCancelCartOrderById;
import com.tt.recovery.conn.GetCancelCartReason;
import com.tt.recovery.conn.GetCancelRunOrderById;
import com.tt.recovery.conn.GetDeleteOrder;
import com.tt.recovery.conn.GetReason;
import com.tt.recovery.conn.GetRunReason;
import com.tt.recovery.conn.GetUpdateTakeoutOrderStatus8;
import com.tt.recovery.conn.GetUpdateTakeoutOrderStatus9;
import com.tt.recovery.model.ReasonItem;
import com.tt.recovery.util.AppManager;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class CancellationReasonActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.reason_lv)
    private ListView reasonLv;

    /**
     * Created in initView; every reason callback calls notifyDataSetChanged on it, so it must
     * exist before any response arrives.
     */
    private CancellationReasonAdapter adapter;
    /**
     * Shared by the adapter and all reason callbacks; it is cleared and refilled in place rather
     * than replaced, so the adapter, which was given this same reference, sees the new rows after
     * notifyDataSetChanged.
     */
    private List<ReasonItem> list = new ArrayList<>();
    @BoundView(value = R.id.submit_tv, isClick = true)
    private TextView submitTv;
    /**
     * Submit request for inType 0; it is the only one sent with reasonId rather than the reason
     * title.
     */
    private GetDeleteOrder getDeleteOrder = new GetDeleteOrder(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseObject) throws Exception {
            super.onSuccess(toast, type, responseObject);

            // Closes any open OrderDetailActvity before finishing, so back navigation does not
            // land on that detail screen.
            AppManager.getAppManager().finishActivity(OrderDetailActvity.class);
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the toast text handed to onEnd; of the submit callbacks only this one and
            // getCancelRunOrderById show it.
            UtilToast.show(toast);
        }
    });

    /**
     * Selected reason id, read only by the inType 0 submit; it is set by getReason and by row
     * taps, and stays empty if the list comes back empty and no row is tapped.
     */
    private String reasonId = "";
    private GetReason getReason = new GetReason(new AsyCallBack<GetReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // Preselects the first reason's id but not its title, because the inType 0 submit
            // reads only reasonId.
            if (list.size() > 0) {
                reasonId = list.get(0).id;
            }
        }
    });

    /**
     * This and the three reason requests below preselect the first title into cancel, since
     * submits for codes 1 to 4 send the title text instead of an id.
     */
    private GetRunReason getRunReason = new GetRunReason(new AsyCallBack<GetRunReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRunReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                cancel = list.get(0).title;
            }
        }
    });

    private GetCancelCartReason getCancelCartReason = new GetCancelCartReason(new AsyCallBack<GetCancelCartReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetCancelCartReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                cancel = list.get(0).title;
            }


        }
    });
    private GetBasedataCartReason getBasedataCartReason = new GetBasedataCartReason(new AsyCallBack<GetBasedataCartReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBasedataCartReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                cancel = list.get(0).title;
            }
        }
    });
    private GetBasedataCartRefuse getBasedataCartRefuse = new GetBasedataCartRefuse(new AsyCallBack<GetBasedataCartRefuse.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBasedataCartRefuse.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                cancel = list.get(0).title;
            }
        }
    });

    /**
     * Order id from the launching intent; getStringExtra returns null when the extra is absent,
     * and that value is passed on to the submit request unchanged.
     */
    private String id = "";
    /**
     * Defaults to 0 when the extra is missing, so such a launch behaves as code 0; a value outside
     * 0 to 4 loads no reasons and makes submit do nothing.
     */
    private int inType = 0;
    /**
     * Selected reason title, sent by codes 1 to 4 under the request fields cancel, refund or
     * refuse.
     */
    private String cancel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_reason);
        id = getIntent().getStringExtra("id");
        inType = getIntent().getIntExtra("inType", 0);
        // initView must run before initData so the adapter exists before any reason callback
        // touches it.
        initView();


        initData();
    }

    /**
     * Submit request for inType 1; on success it closes RunOrderDetailActivity and asks the
     * RunOrderActivity instance held in its static field to refresh.
     */
    private GetCancelRunOrderById getCancelRunOrderById = new GetCancelRunOrderById(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseObject) throws Exception {
            super.onSuccess(toast, type, responseObject);

            AppManager.getAppManager().finishActivity(RunOrderDetailActivity.class);
            // Skips the refresh when no RunOrderActivity is held in the static field.
            if (RunOrderActivity.runOrderA != null) {
                RunOrderActivity.runOrderA.refresh();
            }
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);

        }
    });

    /**
     * Submit request for inType 2; on success it closes TakeoutDetailActivity, and no toast is
     * shown.
     */
    private GetCancelCartOrderById getCancelCartOrderById = new GetCancelCartOrderById(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseObject) throws Exception {
            super.onSuccess(toast, type, responseObject);
            AppManager.getAppManager().finishActivity(TakeoutDetailActivity.class);
            finish();
        }
    });

    private void initData() {
        // Each code runs exactly one reason request; any other value runs none and the list stays
        // empty.
        if (inType == 0) {
            getReason.execute();
        } else if (inType == 1) {
            getRunReason.execute();
        } else if (inType == 2) {
            getCancelCartReason.execute();
        } else if (inType == 3) {
            getBasedataCartReason.execute();
        } else if (inType == 4) {
            getBasedataCartRefuse.execute();
        }

    }

    /**
     * Submit request for inType 3, which sends the chosen title as refund and closes
     * TakeoutDetailActivity on success.
     */
    private GetUpdateTakeoutOrderStatus8 getUpdateTakeoutOrderStatus8 = new GetUpdateTakeoutOrderStatus8(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseObject) throws Exception {
            super.onSuccess(toast, type, responseObject);
            AppManager.getAppManager().finishActivity(TakeoutDetailActivity.class);
            finish();
        }
    });
    /**
     * Submit request for inType 4, which sends the chosen title as refuse and closes
     * BusinessOrderDetailActivity on success.
     */
    private GetUpdateTakeoutOrderStatus9 getUpdateTakeoutOrderStatus9 = new GetUpdateTakeoutOrderStatus9(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object responseObject) throws Exception {
            super.onSuccess(toast, type, responseObject);
            AppManager.getAppManager().finishActivity(BusinessOrderDetailActivity.class);
            finish();
        }
    });

    private void initView() {
        titleTv.setText("取消订单原因");

        // Sizes the title bar spacer to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        adapter = new CancellationReasonAdapter(this, list);
        reasonLv.setAdapter(adapter);
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped row; for example, tapping position 2 in a list of four
                // sets isChooice true on item 2 and false on items 0, 1 and 3.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isChooice = true;
                    } else {
                        list.get(i).isChooice = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // Both id and title are updated whatever the inType, so whichever one the submit
                // reads matches the tapped row.
                reasonId = list.get(position).id;
                cancel = list.get(position).title;

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:
                // Each branch copies id and the current selection onto the request object just
                // before execute; for example, with inType 3, tapping a row titled X sets cancel
                // to X, which is then sent as refund.
                if (inType == 0) {
                    getDeleteOrder.id = id;
                    getDeleteOrder.reasonId = reasonId;
                    getDeleteOrder.execute();
                } else if (inType == 1) {
                    getCancelRunOrderById.id = id;
                    getCancelRunOrderById.cancel = cancel;
                    getCancelRunOrderById.execute();
                } else if (inType == 2) {
                    getCancelCartOrderById.id = id;
                    getCancelCartOrderById.cancel = cancel;
                    getCancelCartOrderById.execute();
                } else if (inType == 3) {
                    getUpdateTakeoutOrderStatus8.id = id;
                    getUpdateTakeoutOrderStatus8.refund = cancel;
                    getUpdateTakeoutOrderStatus8.execute();
                } else if (inType == 4) {
                    getUpdateTakeoutOrderStatus9.id = id;
                    getUpdateTakeoutOrderStatus9.refuse = cancel;
                    getUpdateTakeoutOrderStatus9.execute();
                }
                break;
        }
    }
}
