// Stand-in for com.jcodecraeer:xrecyclerview (not served by any registry): a RecyclerView with
// pull-down refresh, load-more at the end of the list and header views, written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE, TYPE_FOOTER = TYPE_REFRESH + 1,
            TYPE_HEADER = TYPE_REFRESH + 2;
    private final List<View> headers = new ArrayList<>();
    private final FrameLayout refreshView;
    private final TextView refreshText = new TextView(getContext());
    private final LinearLayout footerView;
    private final int threshold;
    private WrapAdapter wrap;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore;
    private float lastY = -1;
    private ValueAnimator animator;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshView = new FrameLayout(context);
        refreshView.addView(row(refreshText), new FrameLayout.LayoutParams(-1, threshold, Gravity.BOTTOM));
        refreshView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
        TextView loading = new TextView(context);
        loading.setText("正在加载...");
        footerView = row(loading);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
    }

    private LinearLayout row(TextView text) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        row.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
        text.setPadding(threshold / 4, 0, 0, 0);
        row.addView(text);
        return row;
    }

    private static void setHeight(View v, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = h;
        v.setLayoutParams(lp);
    }

    private void animateRefreshHeight(int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(refreshView.getLayoutParams().height, to).setDuration(250);
        animator.addUpdateListener(a -> setHeight(refreshView, (Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    /** Accepted; the spinner is the platform's small ProgressBar. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted; the spinner is the platform's small ProgressBar. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrap != null) {
            wrap.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        animateRefreshHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setHeight(footerView, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrap = new WrapAdapter(adapter);
        super.setAdapter(wrap);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap != null && wrap.special(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean canPull() {
        return pullRefreshEnabled && listener != null && wrap != null && !refreshing && !loadingMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (lastY == -1 || action == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = (e.getRawY() - lastY) / 2;
            lastY = e.getRawY();
            int h = refreshView.getLayoutParams().height;
            if (canPull() && refreshView.getParent() != null && refreshView.getTop() >= 0 && (h > 0 || dy > 0)) {
                h = Math.max(0, h + (int) dy);
                setHeight(refreshView, h);
                refreshText.setText(h > threshold ? "释放立即刷新" : "下拉刷新");
                if (h > 0) {
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (canPull() && refreshView.getLayoutParams().height > 0) {
                boolean start = refreshView.getLayoutParams().height > threshold;
                animateRefreshHeight(start ? threshold : 0);
                if (start) {
                    refreshing = true;
                    refreshText.setText("正在刷新...");
                    listener.onRefresh();
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Load-more never starts in this stub under a layout manager that isn't a
        // LinearLayoutManager (GridLayoutManager counts as one), unlike the library, which also
        // finds the last visible item of a StaggeredGridLayoutManager and loads more there.
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore || refreshing
                || !(lm instanceof LinearLayoutManager)) {
            return;
        }
        // The footer is the last item and has no height until loading starts.
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            loadingMore = true;
            setHeight(footerView, threshold);
            listener.onLoadMore();
        }
    }

    /** Puts the refresh header and the header views before the app's items, and the footer after them. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return headers.size() + 1;
        }

        boolean special(int position) {
            return position < offset() || position >= offset() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < offset()) {
                return TYPE_HEADER + position - 1;
            }
            int p = position - offset();
            return p < inner.getItemCount() ? inner.getItemViewType(p) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View special = type == TYPE_REFRESH ? refreshView : type == TYPE_FOOTER ? footerView
                    : type >= TYPE_HEADER && type < TYPE_HEADER + headers.size() ? headers.get(type - TYPE_HEADER) : null;
            if (special == null) {
                return inner.onCreateViewHolder(parent, type);
            }
            if (special.getLayoutParams() == null) {
                special.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }
            return new ViewHolder(special) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!special(position)) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
