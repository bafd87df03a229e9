/*
 * Checks the launcher path: the manifest must resolve to the welcome screen, which after its
 * start-up request and a long idle shows the agreement dialog, whose confirmation stores consent
 * and opens the main screen.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.Intent;

import com.tt.recovery.activity.MainActivity;
import com.tt.recovery.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final TestServer server = new TestServer();

    public StartTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The launcher shows the splash, asks for the agreement once, then opens the main screen. */
    @Test
    public void launcherAsksAgreementThenOpensMain() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tt.recovery");
        assertEquals(WelcomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The start/selectAll request has no stub, so it gets the failure envelope.
        Await.until(() -> server.last("start/selectAll") != null);
        // The dialog is expected only after 3100 ms of idle.
        Await.idle(3100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        assertTrue(BaseApplication.BasePreferences.readIsAgr());
        // The welcome screen's own queue must hold the main screen, and the welcome screen must be
        // finishing.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
