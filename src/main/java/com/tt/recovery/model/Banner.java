/*
 * Plain holder for one banner entry. Its fields are public, so callers can read and write them
 * directly or through the accessors. name and indexPo have setters but no getters.
 */
package com.tt.recovery.model;

/**
 * One banner page: picture, link and kind (type 1 opens linkurl in BannerWebActivity).
 */
public class Banner {
    public String id;
    public String name;
    public String img;
    public String linkurl;
    /**
     * A plain int that nothing here checks. The class does not act on any value itself.
     */
    public int type;
    public int indexPo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndexPo(int indexPo) {
        this.indexPo = indexPo;
    }
}
