/*
 * Robolectric test of sharing from the mine tab to a WeChat chat on a device without WeChat, which
 * must end in the not-installed toast. JUnit makes a new instance per test, so each test gets its
 * own TestServer, stopped afterwards.
 */
package com.tt.recovery;

import android.app.Activity;

import com.tt.recovery.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareTest {
    private final TestServer server = new TestServer();

    /**
     * Declares throws Exception for the server field's initializer, which Java requires of every
     * constructor when an instance initializer can throw a checked exception.
     */
    public WeChatShareTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Sharing the app to a WeChat chat from the mine tab, on a phone without WeChat, says it is not installed. */
    @Test
    public void mineShareToChatWithoutWeChatSaysNotInstalled() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_mine_tv).performClick();
        Await.idle(100);
        main.findViewById(R.id.share_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin_ll).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
