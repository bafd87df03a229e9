/*
 * One province name with its cities, forming a province-to-city tree with CityItem.
 */
package com.tt.recovery.model;

import java.util.ArrayList;
import java.util.List;

/*
 * 省
 * */
public class ProvinceItem {
    public String name ;
    public List<CityItem> list = new ArrayList<>();
}
