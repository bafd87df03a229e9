/*
 * Opens the second-hand item detail for id "G1", taps share and then the moments entry in the
 * dialog that opens, and expects "分享失败" as the latest toast.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;

import com.tt.recovery.activity.SecondGoodDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final TestServer server = new TestServer();

    /**
     * Declared because the server field's initializer throws a checked exception, which every
     * constructor must then declare.
     */
    public ShareTest() throws Exception {
    }

    @After
    public void stop() {
        // Each test instance owns its server, so it is shut down here after every test.
        server.stop();
    }

    /** Sharing a second-hand item to Moments on a phone without WeChat tells the user it failed. */
    @Test
    public void shareToMomentsWithoutWeChatFails() throws Exception {
        Activity detail = Robolectric.buildActivity(SecondGoodDetailActivity.class, new Intent().putExtra("id", "G1")).setup().get();
        detail.findViewById(R.id.share_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pengyouquan_ll).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
