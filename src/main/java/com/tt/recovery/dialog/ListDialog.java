/*
 * A bottom sheet that lists RefundReasonItem entries with single selection and is shown from its
 * constructor. setData clears and refills the list object the adapter was built with, then
 * notifies the adapter. Tapping a row marks only that item as chosen, refreshes the list, and
 * passes the item's id and title to onChooice. The dialog stays open after a tap; only the cancel
 * view closes it.
 */
package com.tt.recovery.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.recovery.R;
import com.tt.recovery.adapter.RefundReasonAdapter;
import com.tt.recovery.model.RefundReasonItem;
import com.zcx.helper.view.AppAdaptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据返回数据来进行显示原因
 */
public abstract class ListDialog extends BaseDialog1 implements View.OnClickListener {
    private TextView dialogTitleTv;
    private LinearLayout btnCancel;
    private AppAdaptList reasonLv;
    /**
     * Created once and never reassigned. setData changes its contents instead of replacing it.
     */
    private List<RefundReasonItem> list = new ArrayList<>();
    private RefundReasonAdapter adapter;


    public ListDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_list);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//开启宽度为全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度设置为WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM;//设置开启位置
        window.setAttributes(layoutParams);
        this.show();
        dialogTitleTv = (TextView) findViewById(R.id.dialog_title_tv);
        btnCancel = (LinearLayout) findViewById(R.id.btn_cancel);
        reasonLv = (AppAdaptList) findViewById(R.id.reason_lv);
        btnCancel.setOnClickListener(this);
        adapter = new RefundReasonAdapter(context, list);
        reasonLv.setAdapter(adapter);
        reasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other flag so exactly one item is marked. Example: tapping position
                // 2 of 4 leaves only item 2 true.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).isChooice = true;
                    } else {
                        list.get(i).isChooice = false;
                    }
                }
                adapter.notifyDataSetChanged();
                //点击整个列表选中
                onChooice(list.get(position).id,list.get(position).title);//传入id、title

            }
        });
    }

    public void setTitle(String title) {
        if (dialogTitleTv != null)
            dialogTitleTv.setText(title);
    }
    public void setData(List<RefundReasonItem> inList){
       // Clear then addAll keeps the same list object. An empty inList leaves no rows, and a null
       // inList throws after the clear.
       list.clear();
       list.addAll(inList);
       if (adapter!=null)
       adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                ListDialog.this.dismiss();
                break;
        }
        // Only btn_cancel has this listener, so the case above and this line both dismiss on the
        // same click.
        this.dismiss();
    }

    /**
     * Runs on every row tap, including another tap on the row already chosen.
     */
    protected abstract void onChooice(String id,String title);//传入id、title
}
