/*
 * Lets the signed-in user change a nickname and avatar. The screen starts from the "username" and
 * "img" intent extras. Tapping the avatar offers the camera or a one-image gallery pick, and both
 * paths put the chosen file into the shared files list and run the upload request. The upload's
 * reply replaces img, so a later save sends the new avatar. Save checks the trimmed name, sends
 * id, img and name together, and on success refreshes MineFragment if it exists, then closes the
 * screen.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.conn.GetUpdateUser;
import com.tt.recovery.dialog.CheckDialog;
import com.tt.recovery.fragment.MineFragment;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

//编辑个人中心
public class UpdateUserActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    /**
     * Request code for the gallery picker; onActivityResult compares against it so only the
     * picker's result is read as a new avatar.
     */
    private int REQUEST_CODE = 1000;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.userInfo_iv, isClick = true)
    private ImageView userInfoIv;
    @BoundView(R.id.userInfo_name_et)
    private EditText userInfoNameEt;
    @BoundView(value = R.id.save_tv, isClick = true)
    private TextView saveTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // Asks for phone state, storage, camera and contacts permissions under request code 100;
        // the answers are passed back to PermissionGen in onRequestPermissionsResult.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).request();
        // Both extras must be read before initView, which uses them to fill the avatar view and
        // the name field.
        username = getIntent().getStringExtra("username");
        img = getIntent().getStringExtra("img");
        initView();
    }

    /**
     * Upload request; on success it stores the address returned in info.data into img, which the
     * save action sends later, and loads that image into the avatar view as a circle, with the
     * default avatar as the error image.
     */
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = info.data;
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userInfoIv);
        }
    });
    private String username = "";
    /**
     * Files for the next upload; cleared and refilled before every upload, so it holds only the
     * latest pick.
     */
    private List<File> files = new ArrayList<>();
    private String img = "";
    /**
     * Profile update request; on success it reloads MineFragment through its static instance when
     * that is not null, then closes this screen, and onEnd shows the server's message text.
     */
    private GetUpdateUser getUpdateUser = new GetUpdateUser(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            if (MineFragment.mineF != null) {
                MineFragment.mineF.refreshData();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private void initView() {
        titleTv.setText("编辑个人中心");
        // Sets the title bar spacer to the status bar height, because onCreate makes the status
        // bar transparent and the content starts beneath it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.mipmap.touxiang);
        Glide.with(this).load(img).apply(requestOptions).error(R.mipmap.touxiang).into(userInfoIv);
        userInfoNameEt.setText(username);
        // Moves the cursor to the end of the prefilled name; the position is the trimmed length,
        // so for "Tom " (4 chars) it lands at 3, before the trailing space.
        if (!username.equals("")) {
            userInfoNameEt.setSelection(username.toString().trim().length());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.save_tv:
                String name = userInfoNameEt.getText().toString().trim();
                if (name.equals("")) {
                    UtilToast.show("请输入昵称");
                } else if (name.length() > 10) {
                    UtilToast.show("昵称格式为1～10位中英文、数字");
                } else {
                    // img is sent as it stands: the intent value, unless an upload has replaced it
                    // since.
                    getUpdateUser.id = BaseApplication.BasePreferences.readUID();
                    getUpdateUser.img = img;
                    getUpdateUser.name = name;
                    getUpdateUser.execute();
                }
                break;
            case R.id.userInfo_iv:
                showPic();
                break;
        }

    }

    private void showPic() {
        CheckDialog checkDialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                // Gallery path: picker without a camera tile and at most one image; its result
                // returns to onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(UpdateUserActivity.this.context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        checkDialog.setTopText("拍照");
        checkDialog.setBottomText("从相册里选择");
        checkDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Clears before adding so the upload sends only the new photo, never an earlier pick.
        files.clear();
        File fs = new File(path);
        files.add(fs);
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Folder on the external storage root that the base class is given for camera photos.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/sn";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker returns a list under "select_result"; with max_select_count 1 it holds
            // one path, but the loop adds every entry it receives.
            List<String> paths = data.getStringArrayListExtra("select_result");
            files.clear();
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                files.add(file);
            }
            getFilesUpload.files = files;
            getFilesUpload.execute();
        }
    }
}
