/*
 * Plain selectable reason option: id, title and an unselected-by-default flag.
 */
package com.tt.recovery.model;

public class ReasonItem {
    public String id;
    public String title;
    public boolean isChooice = false; //是否选中
}
