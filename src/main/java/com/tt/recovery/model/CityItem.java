/*
 * One city name paired with a list of plain strings, starting empty.
 */
package com.tt.recovery.model;

import java.util.ArrayList;
import java.util.List;

/*
 * 收货地址  市
 * */
public class CityItem {
    public String name ;
    public List<String> list = new ArrayList<>();
}
