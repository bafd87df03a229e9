/*
 * Wraps a list of AddressItem entries, created empty rather than null.
 */
package com.tt.recovery.model;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的地址信息
 * */
public class AddressInfo {
    public List<AddressItem> list = new ArrayList<>();
}
