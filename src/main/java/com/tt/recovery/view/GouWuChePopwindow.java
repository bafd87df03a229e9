package com.tt.recovery.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tt.recovery.R;
import com.tt.recovery.adapter.GouWuCheAdapter;
import com.tt.recovery.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart popup that sits on top of the shop's bottom bar and lists the cart through GouWuCheAdapter.
 * Quantity taps ("0" plus, "1" minus), "clear cart" and closing are handed to the subclass.
 */
public abstract class GouWuChePopwindow extends PopupWindow {
    private final List<ProductItem> items = new ArrayList<>();
    private final GouWuCheAdapter adapter;

    public GouWuChePopwindow(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_gouwuche, null),
                anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        adapter = new GouWuCheAdapter(activity, items) {
            @Override
            public void updateNum(String id, String type) {
                setUpdateNum(id, type);
            }
        };
        ((ListView) getContentView().findViewById(R.id.gwc_lv)).setAdapter(adapter);
        getContentView().findViewById(R.id.gwc_clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
            }
        });
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                close();
            }
        });
    }

    /** A quantity change of goodsId: status "0" adds one, "1" takes one away. */
    protected abstract void setUpdateNum(String goodsId, String status);

    protected abstract void clearAll();

    /** The popup has closed. */
    protected abstract void close();

    public void setData(List<ProductItem> list) {
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the popup just above the bar. */
    public void showView(View bar) {
        if (!isShowing()) {
            showAtLocation(bar, Gravity.BOTTOM, 0, bar.getHeight());
        }
    }

    public void cancel() {
        dismiss();
    }
}
