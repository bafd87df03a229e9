/*
 * Shows one shop's goods with goodsStatus "0" for the shop id given in the intent, lets the user
 * change cart quantities per row, and keeps a bottom bar with the cart's unit count and total
 * price. Each plus or minus, from the list or the cart popup, goes through updateNum to
 * GetCartAdd. On success the tapped row's num is adjusted locally and initCart fetches the cart
 * again. Its reply recounts units and reprices through jisuan. Clearing the cart reloads both the
 * goods and the cart. Cart changes and checkout need a stored user id, otherwise the login screen
 * opens.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.RecommendProductAdapter;
import com.tt.recovery.conn.GetBusinessGoods2;
import com.tt.recovery.conn.GetCartAdd;
import com.tt.recovery.conn.GetCartClear;
import com.tt.recovery.conn.GetSelcetBusinessCart;
import com.tt.recovery.dialog.EmptyDialog;
import com.tt.recovery.model.ProductItem;
import com.tt.recovery.view.GouWuChePopwindow;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.recommed_rv)
    private RecyclerView recommedRv;
    private RecommendProductAdapter adapter;
    /**
     * changeIndex and status hold the row and direction of the last plus/minus tap, in the list or
     * the cart popup.
     * The getCartAdd reply uses them to adjust that row's count.
     */
    private int changeIndex = 0;
    private String status = "";
    /**
     * Goods rows, shared with the adapter through setList; changeIndex points into it, and popup
     * goods codes are matched against its ids.
     */
    private List<ProductItem> list = new ArrayList<>();
    /**
     * Each success replaces the whole list; this screen has no paging.
     */
    private GetBusinessGoods2 getBusinessGoods2 = new GetBusinessGoods2(new AsyCallBack<GetBusinessGoods2.Info>() {
        @Override
        public void onSuccess(String method, int code, GetBusinessGoods2.Info data) throws Exception {
            super.onSuccess(method, code, data);
            list.clear();
            adapter.clear();
            list.addAll(data.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    });
    /**
     * Shop id read from the intent extra "id"; it is sent as businessId with every request and
     * passed on as shopId at checkout.
     */
    private String id = "";
    /**
     * Cart rows for this shop and user as last returned by GetSelcetBusinessCart; they drive the
     * count badge, the total price, the popup contents and whether checkout may start.
     */
    private List<ProductItem> cartItems = new ArrayList<>();
    @BoundView(isClick = true, value = R.id.rjsp_bottom_rl)
    private RelativeLayout rjspBottomRl;
    /**
     * On success the local cart is emptied and the popup closed, then goods and cart are fetched
     * again, so row counts and the bottom bar are rebuilt from the server.
     */
    private GetCartClear getCartClear = new GetCartClear(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String method, int code, Object data) throws Exception {
            super.onSuccess(method, code, data);
            cartItems.clear();
            if (gwcPop != null) {
                gwcPop.setData(cartItems);
                gwcPop.cancel();
            }
            initData(false);
            initCart();
        }

        @Override
        public void onEnd(String method, int code) throws Exception {
            super.onEnd(method, code);
            UtilToast.show(method);
        }
    });
    private GouWuChePopwindow gwcPop;
    @BoundView(R.id.price_tv)
    private TextView priceTv;
    @BoundView(R.id.count_tv)
    private TextView countTv;
    @BoundView(isClick = true, value = R.id.immediate_settlement_tv)
    private TextView immediateSettlementTv;

    /**
     * Adjusts num locally instead of reloading the goods: status "0" adds one and any other value
     * subtracts one at row changeIndex. Example: a row with num 2 and status "0" shows 3 after
     * notifyItemChanged.
     */
    private GetCartAdd getCartAdd = new GetCartAdd(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String method, int code, Object data) throws Exception {
            super.onSuccess(method, code, data);
            if (status.equals("0")) {
                list.get(changeIndex).num += 1;
            } else {
                list.get(changeIndex).num -= 1;
            }
            adapter.notifyItemChanged(changeIndex);
            // The cart is fetched again so the count and price come from the server rather than
            // from the local rows.
            initCart();
        }

        @Override
        public void onEnd(String method, int code) throws Exception {
            super.onEnd(method, code);
        }
    });
    private GetSelcetBusinessCart getSelcetBusinessCart = new GetSelcetBusinessCart(new AsyCallBack<GetSelcetBusinessCart.Info>() {
        @Override
        public void onSuccess(String method, int code, GetSelcetBusinessCart.Info data) throws Exception {
            super.onSuccess(method, code, data);
            cartItems.clear();
            cartItems.addAll(data.list);
            if (cartItems.size() > 0) {
                countTv.setVisibility(View.VISIBLE);
                // The badge counts units, not rows: two rows with num 2 and 3 show 5.
                int num = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    num += cartItems.get(i).num;
                }
                countTv.setText(num + "");
            } else {
                countTv.setVisibility(View.GONE);
            }
            jisuan();
        }
    });
    /**
     * Sum of num times price over the cart rows; jisuan recomputes it from zero on every cart
     * reply.
     */
    private double allPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_product);
        id = getIntent().getStringExtra("id");
        initView();
        // Goods and cart load separately, and each reply fills only its own state, so they may
        // arrive in either order.
        initData(true);
        initCart();
    }

    private void initData(boolean isShow) {
        getBusinessGoods2.businessId = id;
        getBusinessGoods2.goodsStatus = "0";
        // readUID can be "" here, since the login checks elsewhere test for exactly that value.
        getBusinessGoods2.userId = BaseApplication.BasePreferences.readUID();
        getBusinessGoods2.execute(isShow);
    }

    private void initCart() {
        getSelcetBusinessCart.userId = BaseApplication.BasePreferences.readUID();
        getSelcetBusinessCart.businessId = id;
        getSelcetBusinessCart.execute(false);
    }

    private void initView() {
        titleTv.setText("热销商品");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        recommedRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendProductAdapter(RecommendProductActivity.this);
        recommedRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecommendProductAdapter.OnItemClickListener() {
            @Override
            public void onItemJiaJian(int pos, String jiajian) {
                // Stored before the request so the getCartAdd reply knows which row and direction
                // to apply; a second tap before the first reply overwrites them.
                changeIndex = pos;
                status = jiajian;
                updateNum(list.get(pos).id, jiajian);
            }
        });
    }

    /**
     * Rows with num 0 or less are skipped. Example: rows of 2 × 3.5 and 1 × 4.0 give 11.0, which
     * changeMoneydouble then formats.
     */
    private void jisuan() {
        allPrice = 0;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).num > 0) {
                allPrice += (cartItems.get(i).num * cartItems.get(i).price);
            }
        }
        priceTv.setText(BaseApplication.changeMoneydouble(allPrice) + "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                this.finish();
                break;

            case R.id.rjsp_bottom_rl:
                // With an empty cart the bar does nothing; the popup is built once and reused, and
                // gets the current cartItems on each show.
                if (cartItems.size() <= 0) {
                    return;
                }
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                    return;
                }
                if (gwcPop == null) {
                    gwcPop = new GouWuChePopwindow(RecommendProductActivity.this, findViewById(R.id.rjsp_bottom_rl)) {
                        @Override
                        protected void setUpdateNum(String code, String num) {
                            // Quantity changes made in the popup go through the same updateNum
                            // request as taps in the list, aimed at the list row of that goods.
                            for (int i = 0; i < list.size(); i++) {
                                // If no list row has this id, changeIndex keeps its previous
                                // value.
                                if (list.get(i).id.equals(code)) {
                                    changeIndex = i;
                                }
                            }
                            status = num;
                            updateNum(code, num);
                        }

                        @Override
                        protected void clearAll() {
                            // In this dialog the left button clears the cart and the right one
                            // only dismisses.
                            EmptyDialog emptyDialog = new EmptyDialog(RecommendProductActivity.this) {
                                @Override
                                protected void onRight() {
                                    dismiss();
                                }

                                @Override
                                protected void onLeft() {
                                    getCartClear.userId = BaseApplication.BasePreferences.readUID();
                                    getCartClear.businessId = id;
                                    getCartClear.execute();
                                }
                            };
                            emptyDialog.setTitle(getResources().getString(R.string.qingkonggouwuche));
                            emptyDialog.show();
                        }

                        @Override
                        protected void close() {
                        }
                    };
                }
                // The same cartItems list is passed each time, so the popup shows the rows from
                // the last cart fetch.
                gwcPop.setData(cartItems);
                gwcPop.showView(findViewById(R.id.rjsp_bottom_rl));
                break;
            case R.id.immediate_settlement_tv:
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    // Checkout opens only with at least one cart row, passing this shop's id as
                    // shopId.
                    if (cartItems.size() > 0) {
                        startActivity(new Intent(RecommendProductActivity.this, TakeOutConfrimOrderActivity.class).putExtra("shopId", id));
                    } else {
                        UtilToast.show("请选择购买的商品");
                    }
                }

                break;
        }
    }

    /**
     * Parameter id is the goods id while this.id is the shop id; s is sent as status, the value
     * the getCartAdd reply reads back from the status field.
     */
    private void updateNum(String id, String s) {
        if (BaseApplication.BasePreferences.readUID().equals("")) {
            startVerifyActivity(LoginActivity.class);
        } else {
            getCartAdd.userId = BaseApplication.BasePreferences.readUID();
            getCartAdd.businessId = this.id;
            getCartAdd.goodsId = id;
            getCartAdd.status = s;
            getCartAdd.execute(false);
        }
    }
}
