/*
 * Covers picture selection. A fake MediaStore provider lists two files written to the cache
 * directory. The app's image picker activity is built from the intent a screen starts for a
 * result, and its result is fed back to that screen. The tests then check the upload and the later
 * request that carries the uploaded addresses. The album list is filled in setup and read by the
 * provider on every query, so the picker and the assertions see the same paths in the same order.
 */
package com.tt.recovery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.activity.RefuseActivity;
import com.tt.recovery.activity.UpdateUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures picked from the album through the app's picker and uploaded by the screens. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * One per test instance; stopped after each test.
     */
    private final TestServer server = new TestServer();
    /**
     * Absolute paths of the album files, newest first: index 0 is new.jpg and index 1 is old.jpg.
     */
    private final ArrayList<String> album = new ArrayList<>();

    /**
     * Declared only because the server field's initializer can throw a checked exception.
     */
    public ImagesTest() throws Exception {
    }

    /** The device's album: two pictures, newest first, served as MediaStore rows. */
    @Before
    public void album() throws Exception {
        BaseApplication.BasePreferences.saveUID("7");
        for (String name : new String[]{"new.jpg", "old.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file gets a few bytes so that it exists on disk and is not empty.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            }
            album.add(file.getAbsolutePath());
        }
        // Registered under the MediaStore authority, so queries the content resolver sends there
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (String path : album) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // The remaining provider methods do nothing; only query is used.
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A new avatar: picked in the album (one at most), uploaded, and saved with the profile. */
    @Test
    public void avatarPickedFromAlbumIsUploadedAndSaved() throws Exception {
        server.on("files/upload", "{\"success\":true,\"data\":\"http://img/a.jpg\"}")
                .on("user/updateUser", "{\"success\":true,\"msg\":\"修改成功\"}");
        Activity profile = Robolectric.buildActivity(UpdateUserActivity.class, new Intent()
                .putExtra("username", "Li").putExtra("img", "http://img/old.jpg")).setup().get();
        // The avatar opens a bottom dialog; tapping its bottom layout starts the picker, and
        // Robolectric captures that start for a result instead of running it.
        profile.findViewById(R.id.userInfo_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();

        // Built from the captured intent, so the picker gets the limits the profile screen set.
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.selector_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // old.jpg at position 1 is chosen first; adding new.jpg is refused with a toast, because
        // the limit is one.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        // The done label shows the count chosen over the limit, here 1/1.
        assertEquals("完成(1/1)", ((TextView) picker.findViewById(R.id.selector_done_tv)).getText().toString());
        picker.findViewById(R.id.selector_done_tv).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result lists only the path picked first.
        assertEquals(Arrays.asList(album.get(1)), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));

        // Delivers the picker's result back to the profile screen as if it had returned, and that
        // starts the upload.
        shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle();
        // The recorded files field of the upload reads (file).
        assertEquals("(file)", server.last("files/upload").get("files"));
        profile.findViewById(R.id.save_tv).performClick();
        Await.until(profile::isFinishing);
        // The address from the upload reply is sent as img, and the name comes from the username
        // extra.
        assertEquals("http://img/a.jpg", server.last("user/updateUser").get("img"));
        assertEquals("Li", server.last("user/updateUser").get("name"));
    }

    /** Refusal evidence: pictures returned by the picker are uploaded, the next pick may add only what is left, and the refusal carries them. */
    @Test
    public void refusalSendsPickedPictures() throws Exception {
        // The upload reply is one comma-separated string holding two addresses.
        server.on("basedata/refuseRefundReason", "{\"success\":true,\"data\":[\"货物完好\"]}")
                .on("files/upload", "{\"success\":true,\"data\":\"http://img/1.jpg,http://img/2.jpg\"}")
                .on("usedRefundOrder/refuseRefund", "{\"success\":true,\"msg\":\"已拒绝\"}");
        Activity refuse = Robolectric.buildActivity(RefuseActivity.class, new Intent().putExtra("id", "R1").putExtra("orderStatus", "1")).setup().get();
        Screens.settle();
        GridView proofs = refuse.findViewById(R.id.voucher_gv);
        ShadowActivity.IntentForResult pick = pickFrom(refuse, proofs);
        // Up to three pictures may be picked while none are attached.
        assertEquals(3, pick.intent.getIntExtra("max_select_count", 0));
        // The result is built by hand with both album paths instead of running the picker.
        shadowOf(refuse).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", album));
        Screens.settle();
        assertEquals("(file)", server.last("files/upload").get("files"));
        // Two pictures plus the add tile make three cells.
        Await.until(() -> proofs.getChildCount() == 3);
        // With two attached, the next pick allows 3 - 2 = 1.
        assertEquals(1, pickFrom(refuse, proofs).intent.getIntExtra("max_select_count", 0));

        refuse.findViewById(R.id.reason_for_refund_rl).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.reason_lv);
        // getView makes a row to pass with the click even if the list has not laid out any
        // children.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        ((EditText) refuse.findViewById(R.id.refund_instructions_et)).setText("未退回");
        refuse.findViewById(R.id.submit_tv).performClick();
        Await.until(refuse::isFinishing);
        // The upload reply string is sent unchanged as refuseImage, together with the reason
        // chosen from the list.
        assertEquals("http://img/1.jpg,http://img/2.jpg", server.last("usedRefundOrder/refuseRefund").get("refuseImage"));
        assertEquals("货物完好", server.last("usedRefundOrder/refuseRefund").get("refuseRefundReason"));
    }

    /** Taps the add tile (the last cell) of a picture grid and takes "from the album". */
    private static ShadowActivity.IntentForResult pickFrom(Activity screen, GridView grid) {
        // The add tile is the grid's last child, so this works whether or not pictures are already
        // shown.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_up_pic_post_image).performClick();
        // Then takes the album option in the bottom dialog and returns the intent the screen
        // started for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_layout).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }
}
