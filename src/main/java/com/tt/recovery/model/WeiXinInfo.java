/*
 * Strings for a WeChat payment request; the field is packages since package is a Java keyword.
 */
package com.tt.recovery.model;

public class WeiXinInfo {
    public  String appid ;
    public  String   noncestr ;
    public  String   sign ;
    public  String   partnerid ;
    public  String  packages;
    public  String prepayid;
    public  String timeStamp;
}
