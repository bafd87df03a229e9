// Stand-in for AMap's search SDK (com.amap.api.services): input tips answer from AMap's servers, which cannot be reached here.
// Names from the stand-in place list containing the keyword; places in the query's city come first.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        int inCity = 0;
        for (PoiItem p : StandInData.places()) {
            if (p.getTitle().contains(query.keyword)) {
                boolean sameCity = !query.city.isEmpty() && (p.getCityName().contains(query.city) || query.city.contains(p.getCityName()));
                tips.add(sameCity ? inCity++ : tips.size(), new Tip(p.getTitle()));
            }
        }
        final InputtipsListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
        }
    }
}
