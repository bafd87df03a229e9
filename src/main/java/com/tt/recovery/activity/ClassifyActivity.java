/*
 * Shows a category picker that returns the chosen subcategory to the screen that opened it.
 * onCreate builds the views first and then starts two requests: one fills the banner, and one
 * fills the left list of parent categories. When the parent list arrives, the children of its
 * first entry are fetched into the right grid. Tapping a parent marks it chosen and fetches its
 * children with the same request object. Tapping a child puts its fields into a result Intent and
 * closes the screen.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.adapter.ClassifyLeftAdapter;
import com.tt.recovery.adapter.ClassifyRightAdapter;
import com.tt.recovery.conn.GetSelectByParentId;
import com.tt.recovery.conn.GetSelectImage;
import com.tt.recovery.conn.GetSelectParentAll;
import com.tt.recovery.model.Banner;
import com.tt.recovery.model.ClassifyLeftItem;
import com.tt.recovery.model.ClassifyRightItem;
import com.tt.recovery.view.NetworkImageHolderView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类界面
 */

public class ClassifyActivity extends BaseActivity implements View.OnClickListener{
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.classify_left_rv)
    private RecyclerView classifyLeftRv;
    @BoundView(R.id.classify_right_xr)
    private XRecyclerView classifyRightXr;
    @BoundView(R.id.classify_banner_view)
    private ConvenientBanner classifyBannerView;
    private ClassifyLeftAdapter leftAdapter;
    private ClassifyRightAdapter rightAdapter;
    /**
     * Holds the same list object that the left adapter is given, so a click position from that
     * adapter indexes straight into it.
     */
    private List<ClassifyLeftItem> leftItems = new ArrayList<>();
    /**
     * Holds the subcategories in the right grid; the grid's click handler reads the tapped entry
     * from here by position.
     */
    private List<ClassifyRightItem> list = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();

    //获取品类列表广告
    private GetSelectImage getSelectPicture=new GetSelectImage(new AsyCallBack<GetSelectImage.Info>(){
        // Replaces all banner pages with the returned images and builds each page from the
        // item_banner layout through NetworkImageHolderView.
        @Override
        public void onSuccess(String toast, int type, GetSelectImage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            //设置轮播
            banners.clear();
            banners.addAll(info.list);
            classifyBannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new NetworkImageHolderView(ClassifyActivity.this,itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            },banners);
        }
    });

    //获取父级分类
    private GetSelectParentAll getSelectParentAll=new GetSelectParentAll(new AsyCallBack<GetSelectParentAll.Info>(){
        @Override
        public void onSuccess(String toast, int type, GetSelectParentAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Clears both the local list and the adapter before refilling them, so a repeated load
            // replaces the parent categories instead of adding to them.
            leftItems.clear();
            leftAdapter.clear();
            leftItems.addAll(info.list);
            leftAdapter.setList(leftItems);
            leftAdapter.notifyDataSetChanged();
            // An empty reply leaves the right grid as it was; otherwise the first parent's
            // children are loaded by default.
            if(leftItems.size()>0){
                parentId=leftItems.get(0).parentId;
                // One request object serves every child lookup, so its id field has to be set
                // before each execute.
                getSelectByParentId.id=parentId;
                getSelectByParentId.execute();
            }
        }
    });

    //获取子集分类
    private GetSelectByParentId getSelectByParentId=new GetSelectByParentId(new AsyCallBack<GetSelectByParentId.Info>(){
        // Replaces the grid's contents with the children of the parent most recently requested.
        @Override
        public void onSuccess(String toast, int type, GetSelectByParentId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            rightAdapter.clear();
            list.addAll(info.list);
            rightAdapter.setList(list);
            rightAdapter.notifyDataSetChanged();
        }
    });


    /**
     * Id of the parent whose children were last requested; it stays empty until the parent list
     * first arrives.
     */
    private String parentId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        // initView has to run before initData, because the response callbacks use leftAdapter and
        // rightAdapter, which only initView creates.
        initView();
        initData();
    }

    private void initData() {
        getSelectPicture.execute();
        getSelectParentAll.execute();
    }

    private void initView() {
        titleTv.setText("选择分类");
        // Sets the title-bar spacer's height to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // Uses two indicator drawables for the unselected and selected dots and turns the pages
        // every 3000 ms.
        classifyBannerView.setPageIndicator(new int[]{R.drawable.no_check_circle,R.drawable.checked_circle})
                .setPointViewVisible(true).startTurning(3000);
        classifyBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        classifyLeftRv.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter=new ClassifyLeftAdapter(this);
        classifyLeftRv.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new ClassifyLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Leaves exactly one entry flagged as chosen, the tapped one, and clears the flag
                // on all the others before the list is redrawn.
                for (int i = 0; i < leftItems.size(); i++) {
                    if(i==position){
                        leftItems.get(i).isChooice=true;
                    }else {
                        leftItems.get(i).isChooice=false;
                    }
                }
                leftAdapter.notifyDataSetChanged();
                parentId=leftItems.get(position).parentId;
                getSelectByParentId.id=parentId;
                getSelectByParentId.execute();
            }
        });

        // Lays the subcategories out in a grid of three columns.
        classifyRightXr.setLayoutManager(new GridLayoutManager(this, 3));
        rightAdapter=new ClassifyRightAdapter(this);
        classifyRightXr.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new ClassifyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The caller receives the subcategory name, its parent's name, the parent id and
                // the subcategory's own id under these extra keys, together with RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("title",list.get(position).content);
                intent.putExtra("parentTitle",list.get(position).parentContent);
                intent.putExtra("parentId",list.get(position).parentId);
                intent.putExtra("id",list.get(position).reclassifyId);
                setResult(RESULT_OK,intent);
                finish();

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
