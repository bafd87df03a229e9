package com.zx.citylife.bean;

/**
 * One province of assets/province_city.json (its cities and areas go to the lists beside it).
 */
public class JsonBean {
    public String name;
}
