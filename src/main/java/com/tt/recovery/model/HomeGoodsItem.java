/*
 * Recycler entry for one traded second-hand good, used for home-page search results and new
 * listings.
 */
package com.tt.recovery.model;

import com.zcx.helper.adapter.AppRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页交易商品信息（搜索、最新发布）
 */

public class HomeGoodsItem extends AppRecyclerAdapter.Item{

    public String id;
    public String userId;
    public String usedClassifyId; //二级分类id
    public String title; //标题
    /**
     * Degree and transaction state are ints, so an unset value reads as 0, which is not among the
     * listed codes.
     */
    public int oldAndNewDegree; //新旧程度分类(1,6,7,8,9,10)
    public int transaction; //交易状态（1,2,3)
    public String price; //价格(目前这个字段传固定值为0.00）
    public String infor; //商品信息
    public String parentId; //一级分类id
    public String pictureAddress ; //图片
    public String locationAddress; //位置
    public String longitude; //经度
    public String latitude; //纬度
    /**
     * Unnamed string list, created empty so it is never null on a fresh instance.
     */
    public List<String> list = new ArrayList<>();


}
