/*
 * Rebuilds three shared BaseApplication lists from a bundled JSON asset on each call. readAsset
 * loads the whole file into memory as one string. initJsonData then walks the provinces, each
 * province's "city" array and each city's "area" strings, and appends one entry per province to
 * each list.
 */
package com.tt.recovery.util;

import android.content.Context;
import android.util.Log;

import com.tt.recovery.BaseApplication;
import com.zx.citylife.bean.JsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads assets/province_city.json into BaseApplication.options1Items (provinces),
 * options2Items (city names per province) and options3Items (area names per city), index-aligned
 * for a three-level picker.
 */
public class GetCityJsonData {
    private static final String FILE = "province_city.json";

    public void initJsonData(Context context) {
        // Clearing first means a second call replaces the data instead of appending a duplicate
        // set of provinces.
        BaseApplication.options1Items.clear();
        BaseApplication.options2Items.clear();
        BaseApplication.options3Items.clear();
        // Any parse or read failure is logged and swallowed. The lists then hold only the
        // provinces completed before the failure, and the caller gets no error.
        try {
            JSONArray provinces = new JSONArray(readAsset(context));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject p = provinces.getJSONObject(i);
                JsonBean province = new JsonBean();
                province.name = p.optString("name");
                ArrayList<String> cityNames = new ArrayList<>();
                ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
                JSONArray cities = p.optJSONArray("city");
                // A province without a "city" array still gets an empty city list, so the three
                // lists keep the same length.
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    cityNames.add(c.optString("name"));
                    ArrayList<String> areaNames = new ArrayList<>();
                    JSONArray areas = c.optJSONArray("area");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        areaNames.add(areas.getString(k));
                    }
                    cityAreas.add(areaNames);
                }
                // The three adds happen together after a province is fully parsed, so index i
                // refers to the same province in every list.
                BaseApplication.options1Items.add(province);
                BaseApplication.options2Items.add(cityNames);
                BaseApplication.options3Items.add(cityAreas);
            }
        } catch (Exception e) {
            Log.e("GetCityJsonData", "cannot read " + FILE, e);
        }
    }

    private static String readAsset(Context context) throws Exception {
        InputStream in = context.getAssets().open(FILE);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The asset is copied in 4096-byte chunks and decoded only once, as UTF-8, so a
            // multi-byte character split across two chunks is not broken.
            return out.toString("UTF-8");
        } finally {
            // Closes the asset stream whether reading succeeded or threw.
            in.close();
        }
    }
}
