// Not part of AMap's search SDK: data and arithmetic for the stand-in searches, which cannot reach AMap's servers here.
// A short list of places in one city (Zhengzhou) that POI search and input tips look names up in, and a haversine distance.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInData {
    private static final String[][] PLACES = {
            // title, address, district, latitude, longitude
            {"二七纪念塔", "二七广场", "二七区", "34.7563", "113.6662"},
            {"郑州火车站", "二马路82号", "二七区", "34.7454", "113.6585"},
            {"人民公园", "二七路2号", "二七区", "34.7580", "113.6590"},
            {"紫荆山公园", "金水路与紫荆山路交叉口", "金水区", "34.7672", "113.6903"},
            {"河南博物院", "农业路8号", "金水区", "34.7880", "113.6728"},
            {"丹尼斯百货(人民路店)", "人民路2号", "金水区", "34.7606", "113.6708"},
            {"郑州东站", "心怡路", "金水区", "34.7595", "113.7723"},
            {"如意湖", "商务外环路", "金水区", "34.7717", "113.7359"},
            {"碧沙岗公园", "建设东路", "中原区", "34.7620", "113.6330"},
            {"绿城广场", "中原路与嵩山路交叉口", "中原区", "34.7480", "113.6260"},
            {"郑州市第一人民医院", "东大街56号", "管城回族区", "34.7530", "113.6840"},
            {"郑州大学(主校区)", "科学大道100号", "高新区", "34.8183", "113.5344"},
    };
    private static final List<PoiItem> ITEMS = new ArrayList<>();

    static {
        for (String[] p : PLACES) {
            PoiItem item = new PoiItem("standin-" + ITEMS.size(), new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4])), p[0], p[1]);
            item.setProvinceName("河南省");
            item.setCityName("郑州市");
            item.setAdName(p[2]);
            ITEMS.add(item);
        }
    }

    private StandInData() {
    }

    public static List<PoiItem> places() {
        return Collections.unmodifiableList(ITEMS);
    }

    /** Great-circle distance in metres. */
    public static float meters(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return (float) (2 * 6371008.8 * Math.asin(Math.sqrt(h)));
    }
}
