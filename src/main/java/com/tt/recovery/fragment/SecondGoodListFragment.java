/*
 * Builds the second-hand goods screen: a banner carousel and a grid of subcategories in a
 * scrolling header, a horizontal row of top-level categories, and a paged two-column grid of
 * recommended goods. On creation it fetches banners and top categories. When the categories
 * arrive, the first one's parentId is chosen, its subcategories are fetched and page one of the
 * goods is loaded for that parentId. Choosing another category repeats those two requests.
 * Load-more appends pages while the last response reports more pages. Other code can trigger a
 * goods reload through the static goodListF hook.
 */
package com.tt.recovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.activity.AddSecondGoodActivity;
import com.tt.recovery.activity.BannerWebActivity;
import com.tt.recovery.activity.LoginActivity;
import com.tt.recovery.activity.SearchSecondGoodActivity;
import com.tt.recovery.activity.SecondGoodListActivity;
import com.tt.recovery.adapter.ClassifyOneAdapter;
import com.tt.recovery.adapter.ClassifyTwoAdapter;
import com.tt.recovery.adapter.SecondGoodListAdapter;
import com.tt.recovery.conn.GetSelectByParentId;
import com.tt.recovery.conn.GetSelectImage;
import com.tt.recovery.conn.GetSelectParentAll;
import com.tt.recovery.conn.GetSelectRecommend;
import com.tt.recovery.model.Banner;
import com.tt.recovery.model.ClassifyLeftItem;
import com.tt.recovery.model.ClassifyRightItem;
import com.tt.recovery.model.HomeGoodsItem;
import com.tt.recovery.view.NetworkImageCircleHolderView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class SecondGoodListFragment extends AppV4Fragment implements View.OnClickListener, OnItemClickListener {
    /**
     * Set when the fragment's activity is created. It is cleared in onDestroyView only if this
     * instance still owns it, so callers must check for null.
     */
    public static SecondGoodListF goodListF;
    private SecondGoodListF ownListF;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.sgl_xr)
    private XRecyclerView sglXr;
    @BoundView(R.id.oneType_rv)
    private RecyclerView oneType_rv;
    /**
     * Not bound from the layout: initHeader finds it inside the inflated header view.
     */
    private RecyclerView twoType_rv;
    @BoundView(isClick = true, value = R.id.search_ll)
    private LinearLayout searchLl;
    @BoundView(R.id.search_tv)
    private TextView searchTv;
    @BoundView(isClick = true, value = R.id.right_ll)
    private LinearLayout rightLl;
    @BoundView(isClick = true, value = R.id.release_iv)
    private ImageView releaseIv;
    private List<ClassifyLeftItem> oneList = new ArrayList<>();
    private ClassifyOneAdapter oneAdapter;
    private ClassifyTwoAdapter twoAdapter;
    private List<HomeGoodsItem> list = new ArrayList<>();
    private List<ClassifyRightItem> twoList = new ArrayList<>();
    private ConvenientBanner sglBannerView;
    private List<Banner> banners = new ArrayList<>();
    private SecondGoodListAdapter adapter;
    /**
     * Replaces the banner data and rebuilds the carousel pages on each success, so a
     * pull-to-refresh does not duplicate banners.
     */
    private GetSelectImage getSelectPicture = new GetSelectImage(new AsyCallBack<GetSelectImage.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectImage.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            banners.clear();
            banners.addAll(info.list);
            sglBannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new NetworkImageCircleHolderView(getActivity(), itemView);
                }
                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            }, banners);
        }
    });
    /**
     * Last goods response; onLoadMore compares page with its total_page, and null blocks load-more
     * until a page has arrived.
     */
    private GetSelectRecommend.Info info;
    private int page = 1;
    private GetSelectRecommend getSelectRecommend = new GetSelectRecommend(new AsyCallBack<GetSelectRecommend.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectRecommend.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            SecondGoodListFragment.this.info = info;
            // Type 0 replaces the grid with the new first page; type 1 appends the next page.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }

            list.addAll(SecondGoodListFragment.this.info.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page empties the grid; a failed later page keeps what is shown and
            // steps the page counter back. Unlike the order list, no empty-state view is shown.
            if (type == 1) {
                page--;
                return;
            }
            list.clear();
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }


        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // One end callback serves both refresh and load-more, so both spinners are stopped.
            sglXr.refreshComplete();
            sglXr.loadMoreComplete();
        }
    });
    /**
     * Replaces the top-level categories. If any exist, the first one's parentId drives the
     * subcategory request and the goods reload. With none, parentId becomes "0" and goods are
     * still loaded.
     */
    private GetSelectParentAll getSelectParentAll = new GetSelectParentAll(new AsyCallBack<GetSelectParentAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectParentAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            oneList.clear();
            oneAdapter.clear();
            oneList.addAll(info.list);
            oneAdapter.setList(oneList);
            oneAdapter.notifyDataSetChanged();
            if (oneList.size() > 0) {
                parentId = oneList.get(0).parentId;
                getSelectByParentId.id = parentId;
                getSelectByParentId.execute();
                initData(false, 0);
            } else {
                parentId = "0";
                initData(false, 0);
            }


        }
    });
    private GetSelectByParentId getSelectByParentId = new GetSelectByParentId(new AsyCallBack<GetSelectByParentId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectByParentId.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            twoList.clear();
            twoList.addAll(info.list);
            // twoAdapter is created in initHeader; the check skips the adapter update if a
            // response arrives before then.
            if (twoAdapter != null) {
                twoAdapter.clear();
                twoAdapter.setList(twoList);
                twoAdapter.notifyDataSetChanged();
            }
        }
    });
    /**
     * Current top-level category filter sent with every goods request. Until the category list
     * arrives it is empty, and a refresh before then sends it empty.
     */
    private String parentId = "";

    @Override
    protected int layoutId() {
        return R.layout.fragment_second_goodlist;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the requests: it creates the adapters and the banner view their
        // callbacks write into.
        initView();
        getSelectPicture.execute();
        getSelectParentAll.execute();
        goodListF = ownListF = new SecondGoodListF() {
            @Override
            public void refreshData() {
                initData(false, 0);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (goodListF == ownListF) {
            goodListF = null;
        }
    }

    private void initView() {
        searchTv.setText("快去搜索想要的好物吧");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightLl.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        oneType_rv.setLayoutManager(linearLayoutManager);
        oneAdapter = new ClassifyOneAdapter(getActivity());
        oneType_rv.setAdapter(oneAdapter);
        oneAdapter.setOnItemClickListener(new ClassifyOneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks only the tapped category as chosen so the adapter can highlight it.
                for (int i = 0; i < oneList.size(); i++) {
                    if (i == position) {
                        oneList.get(i).isChooice = true;
                    } else {
                        oneList.get(i).isChooice = false;
                    }
                }
                oneAdapter.notifyDataSetChanged();
                // Switching category reloads its subcategories and restarts the goods list at page
                // 1.
                parentId = oneList.get(position).parentId;
                getSelectByParentId.id = parentId;
                getSelectByParentId.execute();
                initData(false, 0);
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        sglXr.setLayoutManager(gridLayoutManager);
        sglXr.setPullRefreshEnabled(true);
        sglXr.setLoadingMoreEnabled(true);
        sglXr.setRefreshProgressStyle(22);
        sglXr.setLoadingMoreProgressStyle(7);
        adapter = new SecondGoodListAdapter(getActivity());
        sglXr.setAdapter(adapter);
        initHeader();
        sglXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always reloads banners, fetches top categories again only if none were
                // loaded, and reloads page one of the goods.
                getSelectPicture.execute();
                if (oneList.size() == 0){
                    getSelectParentAll.execute();
                }
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Example: with total_page 4 and page 4, no request is sent; the toast shows and
                // the spinners are stopped by hand.
                if (info != null && page < info.total_page) {
                    page++;
                    initData(false, 1);
                } else {
                    UtilToast.show("暂无更多数据");
                    sglXr.refreshComplete();
                    sglXr.loadMoreComplete();
                }
            }
        });

    }

    private void initHeader() {
        // Inflated without a parent, then scaled by the screen helper, and added as the goods
        // list's header so it scrolls with the grid.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.second_good_top, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        sglBannerView = view.findViewById(R.id.sgl_banner_view);
        twoType_rv = view.findViewById(R.id.twoType_rv);
        // Two indicator drawables for unselected and selected dots; the carousel turns pages every
        // 3000 ms.
        sglBannerView.setPageIndicator(new int[]{R.drawable.no_check_circle, R.drawable.checked_circle})
                .setPointViewVisible(true)
                .startTurning(3000);
        sglBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        sglBannerView.setOnItemClickListener(this);
        twoType_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        twoAdapter = new ClassifyTwoAdapter(getActivity());
        twoType_rv.setAdapter(twoAdapter);
        twoAdapter.setOnItemClickListener(new ClassifyTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the goods list for the tapped subcategory, passing its id, its parent id
                // and its display text as the title.
                startActivity(new Intent(getActivity(), SecondGoodListActivity.class).putExtra("id", twoList.get(position).reclassifyId)
                        .putExtra("parentId", twoList.get(position).parentId)
                        .putExtra("name", twoList.get(position).content));
            }
        });
        sglXr.addHeaderView(view);
    }

    /**
     * Type 0 resets to page 1; type 1 keeps the page onLoadMore advanced. The request is sent with
     * the current parentId.
     */
    private void initData(boolean isCan, int type) {
        if (type == 0) {
            page = 1;
        }
        getSelectRecommend.parentId = parentId;
        getSelectRecommend.pageNo = page;
        getSelectRecommend.execute(type, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_ll:
                startActivity(new Intent(getActivity(), SearchSecondGoodActivity.class));
                break;
            case R.id.release_iv:
                // An empty stored user id means nobody is signed in, so the login screen opens
                // instead of the add-goods form.
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    // Opens the add-goods form with type 0 and an empty id.
                    startActivity(new Intent(getActivity(), AddSecondGoodActivity.class).putExtra("type", 0).putExtra("id", ""));
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only banners whose type is 1 open a web page, passing the banner's id, name and link;
        // taps on other types do nothing.
        if (banners.get(position).getType() == 1) {
            startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("id", banners.get(position).getId()).putExtra("title", banners.get(position).name).putExtra("linkurl", banners.get(position).getLinkurl()));
        }
    }

    /**
     * Hook through which other code can ask this fragment to reload page one of its goods.
     */
    public interface SecondGoodListF {
        public void refreshData();
    }
}
