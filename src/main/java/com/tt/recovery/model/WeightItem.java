/*
 * Selectable weight option: a title and a selection flag starting false.
 */
package com.tt.recovery.model;

public class WeightItem  {

    public String title;
    public boolean isChooice = false; //是否选中
}
