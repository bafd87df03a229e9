// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
package com.hyphenate.easeui.model;

public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private EaseAtMessageHelper() {
    }

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    /** The stand-in chat has no @-mentions, so no group is ever marked. */
    public void removeAtMeGroup(String groupId) {
    }
}
