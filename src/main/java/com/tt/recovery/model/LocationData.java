/*
 * Serializable holder of a picked location: address parts as strings, with latitude and longitude
 * as doubles that default to 0.0.
 */
package com.tt.recovery.model;

import java.io.Serializable;

public class LocationData implements Serializable {
    public String locationProvince;//选择省
    public String locationCity;//选择市
    public String locationDis;//选择县
    public String locationArea;//选择区/县
    public String locationAddress;//选择详细地址
    public double locationLat;
    public double locationLon;
}
