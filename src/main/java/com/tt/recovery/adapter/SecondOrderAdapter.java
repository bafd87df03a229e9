/*
 * Binds second-hand goods orders into list rows and sends their clicks to one shared listener. For
 * each SecondOrderItem the holder fills in the product, price, category and condition. It then
 * picks a status label and up to three button captions from orderStatus and from whether the
 * logged-in user, read from BaseApplication's preferences, is the seller. Unpaid orders seen by
 * the buyer get a per-holder CountDownTimer that rewrites the time label every second and asks
 * SecondOrderActivity to refresh when it runs out.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.SecondOrderActivity;
import com.tt.recovery.model.SecondOrderItem;
import com.tt.recovery.view.CornerTransform;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class SecondOrderAdapter extends AppRecyclerAdapter {

    private Context context;
    /**
     * Static, so one listener is shared by every instance of this adapter and the last
     * setOnItemClickListener call replaces it for all rows. Click handlers read the field when
     * clicked, so a newer listener also reaches rows already bound, but a row bound while it was
     * null gets no handlers.
     */
    private static OnItemClickListener onItemClickListener;

    public SecondOrderAdapter(Context context) {
        super(context);
        addItemHolder(SecondOrderItem.class, Holder.class);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75
     * + 0.5 = 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        SecondOrderAdapter.onItemClickListener = onItemClickListener;
    }

    public  static class Holder extends AppRecyclerAdapter.ViewHolder<SecondOrderItem> {
        @BoundView(R.id.item_secondOrder_ll)
        private LinearLayout itemSecondOrderLl;
        @BoundView(R.id.item_secondOrder_ordernum_tv)
        private TextView itemSecondOrderOrdernumTv;
        @BoundView(R.id.item_secondOrder_time_tv)
        private TextView itemSecondOrderTimeTv;
        @BoundView(R.id.item_secondOrder_type_tv)
        private TextView itemSecondOrderTypeTv;
        @BoundView(R.id.second_good_iv)
        private ImageView secondGoodIv;
        @BoundView(R.id.second_goodname_tv)
        private TextView secondGoodnameTv;
        @BoundView(R.id.second_num_tv)
        private TextView secondNumTv;
        @BoundView(R.id.second_price_tv)
        private TextView secondPriceTv;
        @BoundView(R.id.item_secondOrder_info_tv)
        private TextView itemSecondOrderInfoTv;
        @BoundView(R.id.item_secondOrder_price_tv)
        private TextView itemSecondOrderPriceTv;
        @BoundView(R.id.second_type_tv)
        private TextView secondTypeTv;
        @BoundView(R.id.second_degree_tv)
        private TextView secondDegreeTv;
        @BoundView(R.id.item_secondOrder_contact_tv)
        private TextView itemSecondOrderContactTv;
        @BoundView(R.id.item_secondOrder_btn1_tv)
        private TextView itemSecondOrderBtn1Tv;
        @BoundView(R.id.item_secondOrder_btn2_tv)
        private TextView itemSecondOrderBtn2Tv;
        @BoundView(R.id.item_secondOrder_btn3_tv)
        private TextView itemSecondOrderBtn3Tv;
        @BoundView(R.id.item_secondOrder_contact_ll)
        private LinearLayout itemSecondOrderContactLl;

        /**
         * Timer for the order now bound to this holder; load cancels it first so a recycled row
         * never keeps counting down an earlier order into the same time view.
         */
        CountDownTimer countDownTimer;
        private SparseArray<CountDownTimer> countDownMap
                = new SparseArray<>();

        @Override
        public void load(int position, SecondOrderItem item) {
            itemSecondOrderOrdernumTv.setText("订单编号:"+item.orderId);

            CornerTransform transformation = new CornerTransform(context, dip2px(context, 5));
           transformation.setExceptCorner(false, false, false, false);//设置那个角不需要圆角
            // Only the first image of the order is shown; an order with an empty image list loads
            // an empty URL.
            String url = item.list.size() > 0 ? item.list.get(0) : "";
            Glide.with(context).load(url).skipMemoryCache(true).placeholder(R.mipmap.zwt_hz).error(R.mipmap.zwt_hz).transform(transformation).into(secondGoodIv);
            // Resets what a recycled row may carry from an earlier order: the countdown is hidden,
            // its timer stopped, and buttons 1 and 2 shown again. The status branches below hide
            // what they don't use, and every branch sets button 3's visibility itself.
            itemSecondOrderTimeTv.setVisibility(View.GONE);   //浏览倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            itemSecondOrderBtn1Tv.setVisibility(View.VISIBLE);
            itemSecondOrderBtn2Tv.setVisibility(View.VISIBLE);
            secondGoodnameTv.setText(item.title);    //商品名
            // Quantity and item count are fixed at 1 here, so the total shown is the item price.
            secondNumTv.setText("x1");   //商品数量
            secondPriceTv.setText("￥"+item.price);   //商品价格
            itemSecondOrderInfoTv.setText("共1件商品 合计：￥");  //合计
            itemSecondOrderPriceTv.setText(item.price);  //商品价格
            secondTypeTv.setText("类别："+item.usedClassifyContent);   //类别
            // Only oldAndNewDegree == 1 gets the brand-new label; every other value, 0 included,
            // gets the second-hand label.
            if(item.oldAndNewDegree==1){
                secondDegreeTv.setText("新旧程度：全新");  //新旧程度
            }else {
                secondDegreeTv.setText("新旧程度：二手");  //新旧程度
            }

            // Status "0" (awaiting payment): the seller gets a single remind-to-pay button, while
            // the buyer gets pay and cancel plus the countdown.
            if(item.orderStatus.equals("0")){
                itemSecondOrderTypeTv.setText("待支付");
                itemSecondOrderBtn3Tv.setVisibility(View.GONE);
                // The current user is the seller when the order's sellerId equals the stored UID;
                // the same test recurs in every branch to choose seller-side or buyer-side
                // buttons.
                if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                    itemSecondOrderBtn1Tv.setText("提醒买家付款");
                }else {
                    itemSecondOrderBtn1Tv.setText("去支付");
                    itemSecondOrderBtn2Tv.setText("取消订单");


                    // Placeholder text only; the first tick replaces the whole label with the
                    // "剩余时间：" format.
                    itemSecondOrderTimeTv.setText("剩余支付时间：");

                    // timedifference is the countdown length in milliseconds; at zero or below,
                    // the time label stays hidden and no timer starts.
                    if(item.timedifference>0){
                        //订单有效
                        itemSecondOrderTimeTv.setVisibility(View.VISIBLE);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // Ticks every 1000 ms until timedifference runs out; e.g. 90,000 ms left
                        // gives time 90, h 0, m 1, s 30, shown as "01:30" with no hour part.
                        countDownTimer = new CountDownTimer(item.timedifference, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long time = millisUntilFinished / 1000;
                                long h = (time / 3600);
                                // Hours lead only when there are any: 3,725,000 ms gives 3725 s,
                                // h = 1, m = 125 / 60 = 2, s = 5, shown as "1:02:05".
                                int m = (int) ((time % 3600) / 60);
                                int s = (int) (time % 3600) % 60;
                                String mm;
                                String ss;
                                // Minutes and seconds are padded to two digits, but hours are not.
                                if (m < 10) {
                                    mm = "0" + m;
                                } else {
                                    mm = "" + m;
                                }
                                if (s < 10) {
                                    ss = "0" + s;
                                } else {
                                    ss = "" + s;
                                }
                                itemSecondOrderTimeTv.setText("剩余时间：" + (h > 0 ? h + ":" : "") +mm + ":" + ss);
                            }

                            @Override
                            public void onFinish() {

                                // When the countdown ends, the activity's static instance is asked
                                // to refresh the list; this is skipped when that instance is null.
                                if(SecondOrderActivity.secondOrderA!=null){
                                    SecondOrderActivity.secondOrderA.refresh();
                                }
                            }
                        };
                        countDownTimer.start();
                        countDownMap.put(itemSecondOrderTimeTv.hashCode(), countDownTimer);
                    }



                }
            }else if(item.orderStatus.equals("1")){
                // Status "1" (awaiting shipment): the seller gets confirm-shipment; the buyer gets
                // remind-to-ship and request-refund.
                itemSecondOrderTypeTv.setText("待发货");
                itemSecondOrderBtn3Tv.setVisibility(View.GONE);
                if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                    itemSecondOrderBtn1Tv.setText("确认发货");
                }else {
                    itemSecondOrderBtn1Tv.setText("提醒发货");
                    itemSecondOrderBtn2Tv.setText("申请退款");

                }
            }else if(item.orderStatus.equals("2")){
                // Status "2" (awaiting receipt): the view-logistics button shows for either side
                // only when expressNum is non-empty, and only the buyer also gets confirm-receipt
                // and request-refund.
                itemSecondOrderTypeTv.setText("待收货");
                itemSecondOrderBtn1Tv.setText("查看物流");


                if(item.expressNum.equals("")){
                    itemSecondOrderBtn1Tv.setVisibility(View.GONE);
                }else {
                    itemSecondOrderBtn1Tv.setVisibility(View.VISIBLE);
                }

                if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    itemSecondOrderBtn3Tv.setVisibility(View.GONE);
                    itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                }else {
                    itemSecondOrderBtn3Tv.setVisibility(View.VISIBLE);
                    itemSecondOrderBtn2Tv.setText("确认收货");
                    itemSecondOrderBtn3Tv.setText("申请退款");
                }
            }else if(item.orderStatus.equals("3")||item.orderStatus.equals("6")){
                // Statuses "3" and "6" share the completed label and keep only the view-details
                // button.
                itemSecondOrderTypeTv.setText("已完成");
                itemSecondOrderBtn3Tv.setVisibility(View.GONE);
                itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                itemSecondOrderBtn1Tv.setText("查看详情");
            }else {
                // Every other status, unknown codes included, lands here as refund in progress. On
                // the seller side the agree-refund button hides for "7" and "9"; on the buyer side
                // revoke-refund hides only for "9".
                itemSecondOrderTypeTv.setText("退款中");
                itemSecondOrderBtn3Tv.setVisibility(View.GONE);
                itemSecondOrderBtn2Tv.setVisibility(View.VISIBLE);

                if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                    itemSecondOrderBtn2Tv.setText("同意退款");
                    itemSecondOrderBtn1Tv.setText("查看退款详情");
                    if(item.orderStatus.equals("7")||item.orderStatus.equals("9")){
                        itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                    }else {
                        itemSecondOrderBtn2Tv.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(item.orderStatus.equals("9")){
                        itemSecondOrderBtn2Tv.setVisibility(View.GONE);
                    }else {
                        itemSecondOrderBtn2Tv.setVisibility(View.VISIBLE);

                    }
                    itemSecondOrderBtn2Tv.setText("撤销退款");
                    itemSecondOrderBtn1Tv.setText("查看进度");

                }
            }


            // The contact label names the other party: buyer when the current user sells, seller
            // otherwise.
            if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
               itemSecondOrderContactTv.setText("联系买家");

            }else {
                itemSecondOrderContactTv.setText("联系卖家");

            }

            // Each handler reports the position this row was bound with, so a caller looks up the
            // item and its status at that position to know which action was meant.
            if (onItemClickListener != null) {
                itemSecondOrderLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                itemSecondOrderContactLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the other party's name field to onCallTel: buyerName when the
                        // current user is the seller, sellerName otherwise.
                        if(item.sellerId.equals(BaseApplication.BasePreferences.readUID())) {
                            onItemClickListener.onCallTel(item.buyerName);
                        }else {
                            onItemClickListener.onCallTel(item.sellerName);
                        }
                    }
                });
                itemSecondOrderBtn1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onClickOne(position);

                    }
                });
                itemSecondOrderBtn2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onClickTwo(position);
                    }
                });
                itemSecondOrderBtn3Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onClickThree(position);
                    }
                });
            }

        }

        @Override
        public int resourceId() {
            return R.layout.item_second_order;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        public Holder(AppRecyclerAdapter adapter, Context context, View view) {
            super(adapter, context, view);
        }
    }



    /**
     * 功能接口类
     */
    public interface OnItemClickListener {
        /**
         * Buttons 1 to 3 report through onClickOne, onClickTwo and onClickThree, but their
         * captions vary with status and side, so one method stands for different actions.
         */
        void onClickOne(int position);

        void onClickTwo(int position);
        void onClickThree(int position);
        void onItemClick(int position);
        void onCallTel(String phone);
    }

}
