/*
 * Shows businesses near the stored address in a recycler list, loading them through a location
 * query and opening details, search, address or category screens on taps. After the activity is
 * created, the view is set up before the first request because the request callbacks write into
 * the adapter. A static hook lets other code ask the current fragment to reload, or to show a
 * newly stored address and reload. The hook is cleared when that fragment's view is destroyed.
 * Item taps look up rows in list by adapter position, so list must stay in step with what the
 * adapter shows.
 */
package com.tt.recovery.fragment;

import static com.tt.recovery.BaseApplication.BasePreferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.AddressActivity;
import com.tt.recovery.activity.BusinessInfoActivity;
import com.tt.recovery.activity.BusinessListActivity;
import com.tt.recovery.activity.SearchBusinessActivity;
import com.tt.recovery.adapter.BusinessAdapter;
import com.tt.recovery.conn.GetBusinessSelectByLocation;
import com.tt.recovery.model.BusinessItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.view.AppAdaptRecycler;

import java.util.ArrayList;
import java.util.List;

public class BusinessDiscountFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.city_tv)
    private TextView CityTv;
    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true,value = R.id.sousuo_ll)
    private LinearLayout sousuoLl;
    @BoundView(isClick = true,value = R.id.life_iv)
    private ImageView lifeIv;
    @BoundView(isClick = true,value = R.id.delicious_food_iv)
    private ImageView deliciousFoodIv;
    @BoundView(isClick = true,value = R.id.recommended_more_ll)
    private LinearLayout recommendedMoreLl;
    @BoundView(R.id.discount_xr)
    private AppAdaptRecycler discountXr;
    private BusinessAdapter adapter;
    /**
     * Rows behind the adapter, refilled by the query callbacks and indexed by item taps.
     */
    private List<BusinessItem> list=new ArrayList<>();
    private GetBusinessSelectByLocation.Info info;

    /**
     * Set to the newest fragment's hook in onActivityCreated, and cleared in onDestroyView only
     * while it still points at this fragment's hook.
     */
    public static BusinessDiscountF businessDiscountF;
    /**
     * This fragment's own hook, kept so onDestroyView can tell whether the static field still
     * belongs to it.
     */
    private BusinessDiscountF discountHook;

    @Override
    protected int layoutId() {
        return R.layout.fragment_business_discount;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData, since the request callbacks call methods on adapter,
        // which initView creates.
        initView();
        initData();
        // Reassigned on every onActivityCreated, so the static hook points at the most recently
        // created fragment and is null before the first one or after its view is destroyed.
        businessDiscountF = discountHook = new BusinessDiscountF() {
            @Override
            public void refreshData() {
                initData();
            }

            @Override
            public void locationAdd() {
                CityTv.setText(BasePreferences.readUserAddress());
                initData();
            }
        };
    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a newer fragment's hook from being wiped when an older
        // fragment's view goes away.
        if (businessDiscountF == discountHook) {
            businessDiscountF = null;
        }
        super.onDestroyView();
    }

    /**
     * One request object is reused by every initData call, which overwrites its fields before each
     * execute.
     */
    private GetBusinessSelectByLocation getBusinessSelectByLocation=new GetBusinessSelectByLocation(new AsyCallBack<GetBusinessSelectByLocation.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetBusinessSelectByLocation.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            BusinessDiscountFragment.this.info = info;
            // Type 0 replaces the rows, and any other type appends to them. For example, a type 0
            // reply with 10 rows leaves 10, and a following reply of another type with 10 more
            // leaves 20.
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
            // On failure the rows are emptied rather than left stale, so the list shows no
            // businesses.
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    });

    private void initData() {
        // Each load restarts at page 1 with empty search text and both category ids "0", using the
        // coordinates saved with the address.
        getBusinessSelectByLocation.pageNo=1;
        getBusinessSelectByLocation.content="";
        getBusinessSelectByLocation.oneId="0";
        getBusinessSelectByLocation.twoId="0";
        getBusinessSelectByLocation.latitude=BasePreferences.readAddressLat();
        getBusinessSelectByLocation.longitude=BasePreferences.readAddressLng();
        getBusinessSelectByLocation.execute();
    }

    private void initView() {
        // Shows the placeholder when no user address is stored; otherwise it shows that address.
        if(BasePreferences.readUserAddress().equals("")){
            CityTv.setText("请选择");
        }else {
            CityTv.setText(BasePreferences.readUserAddress());
        }
        // Sizes the title bar spacer from the status bar height, passing 0 as the width argument.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,0, BaseApplication.getstatusBarHeight());
        discountXr.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BusinessAdapter(getActivity());
        discountXr.setAdapter(adapter);
        adapter.setOnItemClickListener(new BusinessAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes list, so this relies on list holding the same rows, in the same
                // order, as the adapter.
                startActivity(new Intent(getActivity(), BusinessInfoActivity.class).putExtra("id",list.get(pos).id));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                // The left area opens the address screen with 5 as its type extra.
                startActivity(new Intent(getActivity(), AddressActivity.class).putExtra("type",5));
                break;
            case R.id.sousuo_ll:
                startVerifyActivity(SearchBusinessActivity.class);
                break;
            case R.id.life_iv:
                // Each category button passes its own id string and title to the business list
                // screen, and the "more" link uses id "0".
                goList("2","生活");
                break;
            case R.id.delicious_food_iv:
                goList("1","美食");
                break;
            case R.id.recommended_more_ll:
                goList("0","推荐店铺");
                break;
        }
    }

    private void goList(String id,String title) {
        startActivity(new Intent(getActivity(), BusinessListActivity.class).putExtra("id",id).putExtra("title",title));
    }

    /**
     * Reached through the static hook. refreshData reloads with the stored coordinates, and
     * locationAdd first shows the stored address and then reloads.
     */
    public interface BusinessDiscountF{
        void refreshData();
        void locationAdd();
    }
}
