/*
 * Queries the media store for image file paths, newest first, and shows them in a grid whose
 * adapter shifts every position by one when the camera tile is on. A tap on an image toggles its
 * path in selected, and a tap on the camera tile launches the camera into a new media-store row.
 * The done button, a tap in single mode and a successful capture all end in finishWithResult,
 * which returns the selected list. The camera row's Uri is kept in the saved state so
 * onActivityResult can still read or delete it if the activity was recreated meanwhile.
 */
package com.module.selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tt.recovery.R;

import java.util.ArrayList;

/**
 * The app's image picker: a grid of the device's pictures (newest first), optionally led by a
 * camera tile. Extras: show_camera, max_select_count, select_count_mode (0 single, 1 multi). The
 * chosen file paths come back under select_result with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity {
    /**
     * Request code that onActivityResult checks to recognise the camera's answer.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Paths in query order; adapter position p maps to images[p - 1] when the camera tile is
     * shown, else to images[p].
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths in the order they were chosen; toggle removes a path before it would add it, so it
     * never adds one twice.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean showCamera, multi;
    private int max;
    /**
     * Media-store row created for the capture in progress; null until openCamera inserts one.
     */
    private Uri cameraUri;
    private TextView doneTv;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture row if the activity was recreated while the camera app was open;
        // without it, onActivityResult would see null and drop the photo.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        setContentView(R.layout.activity_image_selector);
        // Defaults: camera tile shown, at most 9 picks, multi mode unless select_count_mode is
        // something other than 1 (for example 0 gives single mode).
        showCamera = getIntent().getBooleanExtra("show_camera", true);
        max = getIntent().getIntExtra("max_select_count", 9);
        multi = getIntent().getIntExtra("select_count_mode", 1) == 1;
        // Fills images before the adapter exists, so the first layout already has the full count.
        loadImages();
        doneTv = findViewById(R.id.selector_done_tv);
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while nothing is chosen, on top of updateDone disabling the view.
                if (!selected.isEmpty()) {
                    finishWithResult();
                }
            }
        });
        findViewById(R.id.selector_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each cell is as tall as a third of the screen width, for example 360 px on a 1080 px
        // wide screen.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Adds one slot for the camera tile: 20 images give a count of 21.
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Cells are built in code with the image as child 0 and the overlay text as child
                // 1; the getChildAt calls below rely on that order when a cell is recycled.
                if (view == null) {
                    FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                    ImageView image = new ImageView(MultiImageSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                    TextView mark = new TextView(MultiImageSelectorActivity.this);
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    cell.addView(mark, new FrameLayout.LayoutParams(-1, -1));
                    view = cell;
                }
                ImageView image = (ImageView) ((ViewGroup) view).getChildAt(0);
                TextView mark = (TextView) ((ViewGroup) view).getChildAt(1);
                if (showCamera && position == 0) {
                    // Clears any Glide load left on a recycled image cell so the camera tile shows
                    // no old picture.
                    Glide.with(image).clear(image);
                    image.setImageDrawable(null);
                    mark.setBackgroundColor(Color.parseColor("#555555"));
                    mark.setText("拍照");
                } else {
                    // With the camera tile, position 1 reads images[0].
                    String path = images.get(position - (showCamera ? 1 : 0));
                    Glide.with(image).load(path).into(image);
                    boolean chosen = selected.contains(path);
                    // Chosen paths get a half-transparent black overlay with a check mark; the
                    // contains check scans selected once per bound cell.
                    mark.setBackgroundColor(chosen ? 0x80000000 : Color.TRANSPARENT);
                    mark.setText(chosen ? "✓" : "");
                }
                return view;
            }
        };
        GridView grid = findViewById(R.id.selector_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same offset mapping as getView so a tap resolves to the path that cell
                // shows.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    toggle(images.get(position - (showCamera ? 1 : 0)));
                }
            }
        });
        updateDone();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column; try-with-resources closes the cursor, and a null cursor
        // leaves images empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(String path) {
        // A tap on an already chosen path deselects it.
        if (selected.remove(path)) {
            updateDone();
            return;
        }
        // Single mode: the first pick is returned at once.
        if (!multi) {
            selected.add(path);
            finishWithResult();
            return;
        }
        // In multi mode with max 9 and 9 chosen, a tenth tap only shows the toast and leaves
        // selected unchanged.
        if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(path);
        updateDone();
    }

    private void updateDone() {
        doneTv.setText(multi ? "完成(" + selected.size() + "/" + max + ")" : "完成");
        doneTv.setEnabled(!selected.isEmpty());
        // Redraws the grid so the check marks follow selected.
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        // Applies the same limit as toggle, since a capture adds one path.
        if (multi && selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates an empty image row first so the camera writes its file into it through
        // EXTRA_OUTPUT.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // If the row could not be made or no app handles the capture intent, the empty row is
        // deleted so it does not stay in the media store.
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            if (cameraUri != null) {
                getContentResolver().delete(cameraUri, null, null);
            }
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a capture whose Uri was not kept.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        // A cancelled or failed capture removes the placeholder row.
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        // Reads the file path of the captured row; the capture ends the picker, returning any
        // earlier picks along with it.
        try (Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                selected.add(cursor.getString(0));
                finishWithResult();
            }
        }
    }

    private void finishWithResult() {
        // Returns every chosen path in the order it was chosen.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        finish();
    }
}
