package com.zx.citylife.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of assets/province_city.json: its cities, each with its areas.
 */
public class JsonBean {
    public String name;
    public List<CityBean> city = new ArrayList<>();

    public static class CityBean {
        public String name;
        public List<String> area = new ArrayList<>();
    }
}
