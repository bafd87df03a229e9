/*
 * Publishes a goods item with a name, a price and one image for the stored shop. Tapping the
 * picture opens a dialog with two routes. The top button calls startCamera, and the path it yields
 * reaches resultPhotoPath. The bottom button opens the image selector, whose result arrives in
 * onActivityResult. Either route replaces files and uploads it through GetFilesUpload, whose
 * response string becomes img and the preview. Submit requires only the name and the price, and
 * img is sent as it stands, empty if no upload has succeeded. GetExplain loads explanatory text
 * into explainTv when the screen opens.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetBusinessGoodsInsert;
import com.tt.recovery.conn.GetExplain;
import com.tt.recovery.conn.GetFilesUpload;
import com.tt.recovery.dialog.CheckDialog;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 发布商品,或其他
 */
public class LaunchProductActivity extends AppV4PictureActivity implements View.OnClickListener{

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.left_ll,isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;

    @BoundView(R.id.name_et)
    private EditText nameEt;
    @BoundView(R.id.price_et)
    private EditText priceEt;
    @BoundView(isClick = true,value = R.id.picture_iv)
    private ImageView pictureIv;
    @BoundView(R.id.explain_tv)
    private TextView explainTv;
    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView submitTv;

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private int REQUEST_CODE = 1000;
    /**
     * Shared list handed to the upload request; it is cleared before each new pick so only the
     * latest selection is uploaded.
     */
    private List<File> files = new ArrayList<>();
    private InputMethodManager inputMethodManager;
    /**
     * Image address from the last successful upload, sent as goodsImage; it stays empty until an
     * upload succeeds.
     */
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // info.data is loaded into the preview, with banner_zw used both as the placeholder
            // and on error.
            img = info.data;
            Glide.with(LaunchProductActivity.this).load(img).error(getResources().getDrawable(R.mipmap.banner_zw))
                    .placeholder(R.mipmap.banner_zw).transform().into(pictureIv);

        }
    });
    private GetBusinessGoodsInsert getBusinessGoodsInsert = new GetBusinessGoodsInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetExplain getExplain = new GetExplain(new AsyCallBack<GetExplain.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetExplain.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            explainTv.setText(info.data);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_product);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // Asks for storage and camera permissions with request code 100 as the screen opens;
        // onRequestPermissionsResult forwards the answers to PermissionGen.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        initView();

        inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    private void initView() {
        titleTv.setText("发布");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine,
                0, BaseApplication.getstatusBarHeight());

        // The explanation text is fetched once each time the screen is created.
        getExplain.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.picture_iv:
                showPic();
                break;
            case R.id.submit_tv:
                String name = nameEt.getText().toString().trim();
                String price = priceEt.getText().toString().trim();
                // Only the name and price are checked; the price goes out as trimmed text and the
                // image may still be empty.
                if (name.equals("")){
                    UtilToast.show("请输入名称");
                }else if (price.equals("")){
                    UtilToast.show("请输入价格");
                }else {
                    getBusinessGoodsInsert.businessId = BaseApplication.BasePreferences.readShopId();
                    getBusinessGoodsInsert.goodsName = name;
                    getBusinessGoodsInsert.goodsImage = img;
                    getBusinessGoodsInsert.goodsPrice = price;
                    getBusinessGoodsInsert.execute();
                }
                break;
        }
    }

    private void showPic() {
        CheckDialog checkDialog = new CheckDialog(this) {
            @Override
            protected void TopButton() {
                // Passes null as the target view; the path of the taken photo reaches
                // resultPhotoPath, which ignores its view argument and uploads the file.
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(LaunchProductActivity.this.context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", false);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 1);
                // 设置模式 (支持 单选 或者 多选)
                intent.putExtra("select_count_mode", 1);
                // The selector's result comes back to onActivityResult under REQUEST_CODE.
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
    protected void resultPhotoPath(ImageView iv, String path) {
        // Clearing first means each new photo replaces any earlier pick rather than being uploaded
        // alongside it.
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Photos are kept in a ttr folder under the root of external storage.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return sdcardPath + "/ttr";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are handled only by the superclass call above.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra("select_result");
                files.clear();
                // Copies every returned path into files, so the upload matches the selector's
                // result exactly.
                for (int i = 0; i < path.size(); i++) {
                    files.add(new File(path.get(i)));
                }
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }
}
