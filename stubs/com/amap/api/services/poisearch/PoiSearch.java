// Stand-in for AMap's search SDK (com.amap.api.services): POI search answers from AMap's servers, which cannot be reached here.
// Looks the keyword up (substring of name or address) in the stand-in place list, within the bound when one is set;
// pages are numbered from 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filters the fixed place list, optionally sorts the hits by distance, cuts out one page and posts
 * the result to the main thread with the success code every time, whereas AMap's search can answer
 * with error codes.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /**
         * The category argument is ignored here, though AMap's query uses it to filter by place
         * type.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        List<PoiItem> hits = new ArrayList<>();
        for (PoiItem p : StandInData.places()) {
            boolean named = p.getTitle().contains(q.keyword) || p.getSnippet().contains(q.keyword);
            boolean inCity = !q.cityLimit || q.city.isEmpty() || p.getCityName().contains(q.city) || q.city.contains(p.getCityName());
            if (named && inCity && (b == null || StandInData.meters(b.center, p.getLatLonPoint()) <= b.radius)) {
                hits.add(p);
            }
        }
        if (b != null && b.distanceSort) {
            Collections.sort(hits, (x, y) -> Float.compare(StandInData.meters(b.center, x.getLatLonPoint()), StandInData.meters(b.center, y.getLatLonPoint())));
        }
        int from = Math.min(hits.size(), Math.max(0, q.pageNum) * q.pageSize);
        final PoiResult result = new PoiResult(q, new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + q.pageSize))),
                (hits.size() + q.pageSize - 1) / q.pageSize);
        final OnPoiSearchListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}
