// Stand-in for AMap's search SDK (com.amap.api.services): searches answer from AMap's servers, which cannot be reached here.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
