package com.tt.recovery.model;

/*
 *评价 标签
 * */

public class EvaluateWordItem {
    public String id;
    public String title;
    /**
     * Starts false, so a newly created tag counts as unselected.
     */
    public boolean isChooice = false; //是否选中
    public int indexPo = 0;//长度

}
