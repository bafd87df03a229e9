// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.YQPEaseUser;

public final class EaseUserUtils {
    private EaseUserUtils() {
    }

    /** No profile source is set here: a bare YQPEaseUser named after the id. */
    public static EaseUser getUserInfo(String username) {
        return new YQPEaseUser(username);
    }
}
