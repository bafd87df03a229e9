// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the camera app into getCameraAbsolutePath()/<time>.jpg and hands its path
 * to resultPhotoPath. The file is shared through the FileProvider "<package>.fileprovider" when
 * the manifest declares it, else as a file:// Uri.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {

    private static final int REQUEST_CAMERA = 0x7C01;
    private static final String STATE_PATH = "zcx.cameraPath";

    private ImageView cameraView;
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString(STATE_PATH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, cameraPath);
    }

    protected void startCamera(ImageView view) {
        try {
            File dir = new File(getCameraAbsolutePath());
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraView = view;
            cameraPath = file.getAbsolutePath();
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Log.w("AppV4PictureActivity", "camera not started", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null) {
            resultPhotoPath(cameraView, cameraPath);
        }
    }

    protected abstract void resultPhotoPath(ImageView view, String path);

    protected abstract String getCameraAbsolutePath();
}
