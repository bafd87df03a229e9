package com.tt.recovery.util;

import android.content.Context;

import com.tt.recovery.BaseApplication;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Binds push to the logged-in user: the UID is the alias and the user's city the tag, so the
 * server can reach one user or one city. clearTag undoes it at logout.
 */
public class SetTagUtils {
    private static final int SEQUENCE = 1;

    public void setTags(Context context) {
        String uid = BaseApplication.BasePreferences.readUID();
        if (uid == null || uid.isEmpty()) {
            return;
        }
        JPushInterface.setAlias(context, SEQUENCE, uid);
        Set<String> tags = new HashSet<>();
        String city = BaseApplication.BasePreferences.readCity();
        if (city != null && !city.isEmpty()) {
            tags.add(city);
        }
        JPushInterface.setTags(context, SEQUENCE, tags);
        BaseApplication.BasePreferences.saveIsSetTag(true);
    }

    public void clearTag() {
        JPushInterface.deleteAlias(BaseApplication.context, SEQUENCE);
        JPushInterface.cleanTags(BaseApplication.context, SEQUENCE);
        BaseApplication.BasePreferences.saveIsSetTag(false);
    }
}
