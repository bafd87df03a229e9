// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
// The app's chat user: an EaseUser with a user type and shop id, which no profile source sets here.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseUser;

public class YQPEaseUser extends EaseUser {

    public YQPEaseUser(String username) {
        super(username);
    }

    public String getUserType() {
        return null;
    }

    public String getShopId() {
        return null;
    }
}
