/*
 * Plain first-level recycling category record; its price is kept as text.
 */
package com.tt.recovery.model;

/*
 * 二手回收一级分类列表
 * */
public class ClassifyItem {
    public String id;
    public String name;
    public String price;
}
