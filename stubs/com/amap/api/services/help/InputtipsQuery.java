// Stand-in for AMap's search SDK (com.amap.api.services): input tips answer from AMap's servers, which cannot be reached here.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword;
        this.city = city == null ? "" : city;
    }
}
