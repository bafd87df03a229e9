/*
 * Shows a two-pane category picker in which the left list holds top-level categories and the right
 * list holds the second-level categories of the selected one. On start it loads the top-level
 * list, and when that list is not empty it loads the right pane for the first entry without a tap.
 * Tapping a left row reloads the right pane, and tapping a right row hands that item back to the
 * caller and closes. The shared field `id` carries the selected top-level id from the tap or load
 * handler into `initDataTwo`, which copies it into the request.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.BusinessCategoryAdapter;
import com.tt.recovery.adapter.BusinessCategoryTwoAdapter;
import com.tt.recovery.conn.GetSelectByTwoId;
import com.tt.recovery.conn.GetSelectOneAll;
import com.tt.recovery.model.BusinessCategoryItem;
import com.tt.recovery.model.BusinessCategoryTwoItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BusinessCategoryActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.left_rv)
    private RecyclerView leftRv;
    @BoundView(R.id.right_rv)
    private RecyclerView rightRv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * The adapter sees the same list object as `leftList`, so the tap handler's flag changes land
     * on the rows it shows.
     */
    private BusinessCategoryAdapter adapter;
    private List<BusinessCategoryItem> leftList = new ArrayList<>();

    private BusinessCategoryTwoAdapter twoAdapter;
    private List<BusinessCategoryTwoItem> rightList = new ArrayList<>();

    /**
     * The callback replaces the left list wholesale on each response, so repeated loads never
     * duplicate rows.
     */
    private GetSelectOneAll getSelectOneAll = new GetSelectOneAll(new AsyCallBack<GetSelectOneAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectOneAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            leftList.clear();
            leftList.addAll(info.list);
            adapter.setList(leftList);
            adapter.notifyDataSetChanged();
            // An empty response leaves the right pane as it was and sends no second-level request.
            if(leftList.size()>0){
                id = leftList.get(0).oneId;
                initDataTwo();
            }
        }
    });

    /**
     * Holds the `oneId` of the current top-level selection and is empty until the first response
     * arrives.
     */
    public String id = "";
    /**
     * The callback replaces the right list with the second-level entries for whatever `id` was
     * copied into the request before it ran.
     */
    private GetSelectByTwoId getSelectByTwoId = new GetSelectByTwoId(new AsyCallBack<GetSelectByTwoId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByTwoId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            rightList.clear();
            rightList.addAll(info.list);
            twoAdapter.setList(rightList);
            twoAdapter.notifyDataSetChanged();

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_category);
        // `initView` must run before `initData`, because both callbacks use the adapters that
        // `initView` creates.
        initView();
        initData();
    }

    private void initData(){
        getSelectOneAll.execute();
    }

    private void initDataTwo(){
        // The request reads its own `id` field, so the value has to be copied in before each
        // execute.
        getSelectByTwoId.id = id;
        getSelectByTwoId.execute();
    }
    private void initView() {
        titleTv.setText("门店品类");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,
                0, BaseApplication.getstatusBarHeight());
        leftRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessCategoryAdapter(this);
        leftRv.setAdapter(adapter);
        // Marks exactly the tapped row as chosen and clears the flag on all the others, then loads
        // that row's children. For example, tapping position 1 of three rows leaves the flags
        // false, true, false.
        adapter.setOnItemClickListener(new BusinessCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for(int i = 0;i<leftList.size();i++){
                    if(i ==position){
                        leftList.get(i).isChooice = true;
                    }else {
                        leftList.get(i).isChooice = false;
                    }
                }
                id = leftList.get(position).oneId;
                initDataTwo();
            }
        });

        rightRv.setLayoutManager(new LinearLayoutManager(this));
        twoAdapter = new BusinessCategoryTwoAdapter(this);
        rightRv.setAdapter(twoAdapter);
        // The tapped item goes back as the extra "CategoryTwoItem" with RESULT_OK. `putExtra` only
        // accepts it as a Serializable or Parcelable object.
        twoAdapter.setOnItemClickListener(new BusinessCategoryTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BusinessCategoryTwoItem businessCategoryTwoItem = rightList.get(position);
                Intent intent = new  Intent();
                intent.putExtra("CategoryTwoItem",businessCategoryTwoItem);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area is bound as clickable here, so it is the only case.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
