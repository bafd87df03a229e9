package com.tt.recovery.model;

public class HomeItem {
    /**
     * Defaults to 1, so an item counts as an image until it is set to 2.
     */
    public int type = 1;//1为图片，2为标题栏
    public String img;//图片链接地址
    public String title;//标题文本
    public String fontColor;//字体颜色
    public String classifyId;//分类Id
    public int indexPo;//位置
}
