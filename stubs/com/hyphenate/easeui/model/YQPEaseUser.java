// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
// The app's chat user: an EaseUser with the user type and shop id the chat screen is opened with.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseUser;

public class YQPEaseUser extends EaseUser {
    private String userType;
    private String shopId;

    public YQPEaseUser(String username) {
        super(username);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
