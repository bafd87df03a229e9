/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list. What a tap does depends on
 * the integer "type" extra from the launching Intent: it either hands the tapped address back to a
 * caller or opens it for editing. onCreate reads the mode, plus the coordinates in mode 4, then
 * initView wires the list and click handling, and initData picks one of two fetch requests. Both
 * fetch callbacks clear and refill the shared list and redraw the adapter, while a successful
 * delete triggers a refetch. The click handlers therefore look up positions in the list last
 * loaded.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.AddressAdapter;
import com.tt.recovery.conn.GetAddress;
import com.tt.recovery.conn.GetAddressDelete;
import com.tt.recovery.conn.GetAddressSelectUserAllByLocation;
import com.tt.recovery.dialog.MsgDialog;
import com.tt.recovery.fragment.BusinessDiscountFragment;
import com.tt.recovery.model.AddressInfo;
import com.tt.recovery.model.AddressItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.addressXR)
    private XRecyclerView addressXR;

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.add_new_address_tv)
    private TextView addNewAddressTv;

    @BoundView(R.id.noData_ll)
    private LinearLayout noDataLl;

    private AddressAdapter adapter;
    /**
     * A single list kept for the activity's lifetime. The fetch callbacks clear and refill it
     * instead of replacing it, and it is handed to the adapter, so positions reported by the
     * adapter are looked up here.
     */
    private List<AddressItem> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        // Modes 1 to 5 select what a tap does. The default 0 matches no branch in onItemClick, so
        // tapping does nothing, while delete and edit still take their last branches.
        inType = getIntent().getIntExtra("type", 0);
        // Only mode 4 reads coordinates. Other modes keep the empty-string initializers, and
        // initData sends the coordinates only in mode 4.
        if (inType == 4) {
            latitude = getIntent().getStringExtra("latitude");
            longitude = getIntent().getStringExtra("longitude");
        }

        initView();
        initData(true);
    }

    private void initView() {
        titleTv.setText("收货地址");

        // Sizes the title bar spacer to the status bar height, passing 0 as the width.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        addressXR.setLayoutManager(new LinearLayoutManager(this));
        // Pull refresh is on and load-more is off. The fetch callbacks replace the whole list and
        // no page value is sent, so onLoadMore is left empty.
        addressXR.setPullRefreshEnabled(true);
        addressXR.setLoadingMoreEnabled(false);
        addressXR.setRefreshProgressStyle(22);
        addressXR.setLoadingMoreProgressStyle(7);
        adapter = new AddressAdapter(this);
        addressXR.setAdapter(adapter);

        addressXR.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // A pull refresh refetches without a progress dialog; the matching onEnd stops the
                // refresh spinner.
                initData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });

        adapter.setOnItemClickListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Mode 1 passes the id and the area plus street text to the confirm-order screen's
                // static instance, skipping the call if that instance is null. The screen closes
                // either way.
                if (inType == 1) {
                    if (ConfirmOrderActivity.confirmOrderA != null) {
                        ConfirmOrderActivity.confirmOrderA.chooiceAddress(list.get(position).id,
                                list.get(position).area + list.get(position).address);
                    }
                    finish();
                } else if (inType == 2) {
                    if (SecondSureOrderActivity.sureOrderA != null) {
                        SecondSureOrderActivity.sureOrderA.chooiceAddress(list.get(position).id,
                                list.get(position).name,
                                list.get(position).tel,
                                list.get(position).province + list.get(position).city + list.get(position).area + list.get(position).address);
                    }
                    finish();
                } else if (inType == 3) {
                    // Mode 3 returns the whole item through setResult, so only a caller that
                    // started this screen for a result receives it.
                    AddressItem item = list.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressData", item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (inType == 4) {
                    // In mode 4, only an address whose accordWith is 0 is forwarded. Any other
                    // value keeps this screen open and shows a dialog that back cannot dismiss and
                    // whose button only cancels it.
                    if (list.get(position).accordWith == 0) {
                        if (TakeOutConfrimOrderActivity.takeoutConfirmA != null) {
                            TakeOutConfrimOrderActivity.takeoutConfirmA.chooiceAddress(list.get(position).id,
                                    list.get(position).name,
                                    list.get(position).tel,
                                    list.get(position).province + list.get(position).city + list.get(position).area + list.get(position).address);
                        }
                        finish();
                    } else {
                        MsgDialog dialog = new MsgDialog(AddressActivity.this) {
                            @Override
                            public void onSubmit() {
                                cancel();
                            }
                        };
                        dialog.setMsg("该地址与商家距离过远，请重新选地址");
                        dialog.setTitleText("超出范围");
                        dialog.setMsgColor(R.color.gray32);
                        dialog.setBtnColor(R.color.mainColor);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                } else if (inType == 5) {
                    // Mode 5 stores the chosen latitude, longitude and street address in
                    // preferences first. It then notifies the fragment's static instance if one
                    // exists, and closes.
                    BaseApplication.BasePreferences.saveAddressLat(list.get(position).latitude);
                    BaseApplication.BasePreferences.saveAddressLng(list.get(position).longitude);
                    BaseApplication.BasePreferences.saveUserAddress(list.get(position).address);
                    if (BusinessDiscountFragment.businessDiscountF != null) {
                        BusinessDiscountFragment.businessDiscountF.locationAdd();
                    }
                    finish();
                }

            }

            @Override
            public void deleteClick(int position) {
                // Deleting is ignored in mode 5. In mode 4 it is blocked only when accordWith is
                // 1, whereas selection requires accordWith to be exactly 0.
                if (inType == 5) {

                } else if (inType == 4) {
                    if (list.get(position).accordWith == 1) {
                        return;
                    } else {
                        // The one shared delete request is reused by setting its id before each
                        // execute.
                        getAddressDelete.id = list.get(position).id;
                        getAddressDelete.execute();
                    }
                } else {
                    getAddressDelete.id = list.get(position).id;
                    getAddressDelete.execute();
                }
            }

            @Override
            public void updateClick(int position) {
                // Mode 3 only shows a toast and mode 5 ignores the tap. Mode 4 blocks accordWith 1
                // as delete does, and every other mode opens NewAddressActivity with type 1 and
                // the address id.
                if (inType == 3) {
                    UtilToast.show("暂不可修改地址");
                } else if (inType == 5) {

                } else if (inType == 4) {
                    if (list.get(position).accordWith == 1) {
                        return;
                    } else {
                        Intent intent = new Intent(AddressActivity.this, NewAddressActivity.class)
                                .putExtra("type", 1)
                                .putExtra("id", list.get(position).id);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(AddressActivity.this, NewAddressActivity.class)
                            .putExtra("type", 1)
                            .putExtra("id", list.get(position).id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Declared below their first use, but field initializers assign them when the activity is
     * constructed, before onCreate runs.
     */
    private int inType = 0;
    private String latitude = "";
    private String longitude = "";
    /**
     * showDialog only reaches the plain address request; the location request is executed without
     * it. The user id is read from preferences at each call.
     */
    private void initData(boolean showDialog) {
        if (inType == 4) {
            getAddressSelectUserAllByLocation.userId = BaseApplication.BasePreferences.readUID();
            getAddressSelectUserAllByLocation.latitude = latitude;
            getAddressSelectUserAllByLocation.longitude = longitude;
            getAddressSelectUserAllByLocation.execute();
        } else {
            getAddress.userId = BaseApplication.BasePreferences.readUID();
            getAddress.execute(showDialog);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so first opening issues a second fetch. This
        // call is what reloads the list on return from the editor.
        initData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.add_new_address_tv:
                // Type 0 with an empty id opens the editor for a new address, in contrast to type
                // 1 with an id used for editing.
                startActivity(new Intent(this, NewAddressActivity.class)
                        .putExtra("type", 0)
                        .putExtra("id", ""));
                break;
        }
    }

    private GetAddress getAddress = new GetAddress(new AsyCallBack<AddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, AddressInfo info) throws Exception {
            super.onSuccess(toast, type, info);

            // Clearing before adding keeps repeated fetches from onResume and refresh from
            // duplicating rows.
            list.clear();
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            addressXR.refreshComplete();
            addressXR.loadMoreComplete();

            // The empty view follows the list as it stands, so it reflects whatever the last
            // successful load left.
            if (list.size() > 0) {
                noDataLl.setVisibility(View.GONE);
            } else {
                noDataLl.setVisibility(View.VISIBLE);
            }
        }
    });

    /**
     * Sends the user id and the coordinates read in onCreate. Its callbacks update the list and
     * views exactly as getAddress does.
     */
    private GetAddressSelectUserAllByLocation getAddressSelectUserAllByLocation = new GetAddressSelectUserAllByLocation(new AsyCallBack<AddressInfo>() {
        @Override
        public void onSuccess(String toast, int type, AddressInfo info) throws Exception {
            super.onSuccess(toast, type, info);

            list.clear();
            list.addAll(info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            addressXR.refreshComplete();
            addressXR.loadMoreComplete();

            if (list.size() > 0) {
                noDataLl.setVisibility(View.GONE);
            } else {
                noDataLl.setVisibility(View.VISIBLE);
            }
        }
    });

    private GetAddressDelete getAddressDelete = new GetAddressDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // After a successful delete the whole list is refetched instead of removing the row
            // locally, so adapter positions keep matching the freshly loaded list.
            initData(false);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // The request's message is shown as a toast from onEnd.
            UtilToast.show(toast);
        }
    });

}
