/*
 * Pairs left-column first-level categories with a right-side list typed to the generic adapter
 * Item, so any Item subclass can be placed in it.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SecondGoodListInfo {
    public List<ClassifyLeftItem> typeList = new ArrayList<>(); //一级商品分类
    public List<AppRecyclerAdapter.Item> list = new ArrayList<>(); //右边商品列表
}
