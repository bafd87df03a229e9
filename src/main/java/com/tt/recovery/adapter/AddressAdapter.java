/*
 * Shows a recycler list of AddressItem rows, one Holder per item, using the item_address layout.
 * The constructor registers Holder for AddressItem. Holder.load fills in the contact name, phone
 * and full address, and grays out the text when accordWith is 1. Taps on the row, the delete area
 * and the edit area go to the one static listener as onItemClick, deleteClick and updateClick,
 * each with the position captured when the row was bound.
 */
package com.tt.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.model.AddressItem;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;

public class AddressAdapter extends AppRecyclerAdapter {
    /**
     * Static so the static Holder can reach it without an adapter instance. Every AddressAdapter
     * shares it, so the last setOnItemClickListener call on any instance decides what all rows
     * call.
     */
    private static OnItemClickListener onItemClickListener;
    private Context context;
    public AddressAdapter(Context context) {
        super(context);
        // Tells the base adapter to create a Holder for each AddressItem in its data.
        addItemHolder(AddressItem.class, Holder.class);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    public static class Holder extends ViewHolder<AddressItem>{
        @BoundView(R.id.item_address_consignee_tv)//收货人
        private TextView itemAddressConsigneeTv;
        @BoundView(R.id.item_address_phone_tv)//收货手机号
        private TextView itemAddressPhoneTv;
        @BoundView(R.id.item_address_xq_tv)
        private TextView itemAddressXqTv;
        @BoundView(R.id.item_address_edit_ll)
        private LinearLayout itemAddressEditLl;
        @BoundView(R.id.item_address_delete_ll)
        private LinearLayout itemAddressDeleteLl;
        @BoundView(R.id.item_address_delete_tv)
        private TextView itemAddressDeleteTv;
        @BoundView(R.id.item_address_edit_tv)
        private TextView itemAddressEditTv;
        @BoundView(R.id.item_address_ll)
        private LinearLayout itemAddressLl;
        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(final int position, AddressItem value) {
            itemAddressConsigneeTv.setText("联系人:"+value.name);
            itemAddressPhoneTv.setText(value.tel);
            // The four parts are joined with no separator, so province "A", city "B", area "C" and
            // address "D" show as "ABCD".
            itemAddressXqTv.setText(value.province+value.city+value.area+value.address);
            //不符合
            if(value.accordWith==1){
                itemAddressConsigneeTv.setTextColor(context.getResources().getColor(R.color.gray94));
                itemAddressPhoneTv.setTextColor(context.getResources().getColor(R.color.gray94));
                itemAddressXqTv.setTextColor(context.getResources().getColor(R.color.gray94));
                itemAddressEditTv.setTextColor(context.getResources().getColor(R.color.gray94));
                itemAddressDeleteTv.setTextColor(context.getResources().getColor(R.color.gray94));
            }else {
                itemAddressConsigneeTv.setTextColor(context.getResources().getColor(R.color.gray32));
                itemAddressPhoneTv.setTextColor(context.getResources().getColor(R.color.gray32));
                itemAddressXqTv.setTextColor(context.getResources().getColor(R.color.gray32));
                itemAddressEditTv.setTextColor(context.getResources().getColor(R.color.gray32));
                itemAddressDeleteTv.setTextColor(context.getResources().getColor(R.color.gray32));
            }

            // The row and delete handlers are attached only if a listener exists at bind time.
            // Rows bound before setOnItemClickListener get no such handlers until they are bound
            // again.
            if (onItemClickListener!= null) {
                itemAddressLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position);
                    }
                });
                itemAddressDeleteLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.deleteClick(position);
                    }
                });
            }
            // The edit area always gets a handler, and it checks the listener when tapped, so a
            // listener set after binding still receives updateClick.
            itemAddressEditLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.updateClick(position);
                    }
                }
            });

        }

        @Override
        public int resourceId() {
            return R.layout.item_address;
        }

        @Override
        public boolean reuse() {
            return true;
        }
    }
    /**
     * One method per tap target, each given the adapter position that the row had when it was last
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void deleteClick(int position);
        void updateClick(int position);
    }
}
