/*
 * Cancel or refund reason option, with the same fields as ReasonItem.
 */
package com.tt.recovery.model;

/*
 * 取消退款原因
 * */
public class RefundReasonItem {
    public String id;
    public String title;
    public boolean isChooice = false; //是否选中
}
