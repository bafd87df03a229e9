// Stand-in for com.bigkoo ConvenientBanner (not served by any registry): a looping, self-turning
// banner of pages made by the app's CBViewHolderCreator, with page dots, written from the app's calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub always loops when there is more than one page and has no stopTurning(), so turning
 * pauses only on touch or detach; the library's ConvenientBanner also offers setCanLoop(false) and
 * stopTurning().
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Only CENTER_HORIZONTAL exists here, while the library's enum also has ALIGN_PARENT_LEFT and
     * ALIGN_PARENT_RIGHT.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private static final int LOOP = 2000;
    private final RecyclerView pager;
    private final LinearLayoutManager layout;
    private final PagerSnapHelper snap = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final RecyclerView.Adapter<Holder> adapter = new PageAdapter();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private long turningTime;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (turning && data.size() > 1) {
                pager.smoothScrollToPosition(current() + 1);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layout);
        snap.attachToRecyclerView(pager);
        pager.setAdapter(adapter);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    showDots(current());
                }
            }
        });
        addView(pager, new LayoutParams(-1, -1));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicator, lp);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private int current() {
        View v = snap.findSnapView(layout);
        return v == null ? 0 : layout.getPosition(v);
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<T> datas) {
        this.creator = creator;
        data = datas;
        adapter.notifyDataSetChanged();
        int middle = adapter.getItemCount() / 2;
        layout.scrollToPosition(data.isEmpty() ? 0 : middle - middle % data.size());
        buildDots();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildDots();
        return this;
    }

    private void buildDots() {
        indicator.removeAllViews();
        if (indicatorIds == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            indicator.addView(dot);
        }
        showDots(0);
    }

    private void showDots(int position) {
        if (indicatorIds == null || data.isEmpty() || indicator.getChildCount() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position % data.size() ? 1 : 0]);
        }
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * The argument is ignored here, whereas the library's method moves the dot row to the chosen
     * side.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this; // the dots are laid out centred, the one alignment
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner startTurning(long time) {
        turning = true;
        turningTime = time;
        removeCallbacks(turn);
        postDelayed(turn, time);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (turning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(turn);
            postDelayed(turn, turningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turn);
            postDelayed(turn, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {
            return data.size() > 1 ? data.size() * LOOP : data.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), parent, false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            return creator.createHolder(v);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            final int page = position % data.size();
            holder.updateUI(data.get(page));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(page);
                }
            });
        }
    }
}
