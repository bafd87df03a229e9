// Stand-in for AMap's search SDK (com.amap.api.services): input tips answer from AMap's servers, which cannot be reached here.
package com.amap.api.services.help;

public class Tip {
    private final String name;

    Tip(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
