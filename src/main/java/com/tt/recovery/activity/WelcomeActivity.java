/*
 * Splash screen that fetches a video address, plays it with a placeholder image on top, and then
 * moves on. The placeholder hides when the first video frame renders. The video ending, the skip
 * button, or a failed fetch after a 3-second wait all call tiaozhuan. It opens MainActivity at
 * once if the agreement flag is already true; otherwise it shows the tips dialog and saves the
 * user's choice before opening it. Storage permissions are checked on every onStart, and the play
 * position is saved in onPause and restored on later resumes.
 */
package com.tt.recovery.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tt.recovery.BaseApplication;
import com.tt.recovery.R;
import com.tt.recovery.conn.GetStartSelectAll;
import com.tt.recovery.dialog.TipsDialog;
import com.tt.recovery.view.CustomVideoView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.cVideoView)
    private CustomVideoView cVideoView;
    @BoundView(R.id.ypic_ll)
    private LinearLayout ypicLl;
    //跳过
    @BoundView(value = R.id.jump_tv, isClick = true)
    private TextView jumpTv;
    private String url = "";
    private GetStartSelectAll getStartSelectAll = new GetStartSelectAll(new AsyCallBack<GetStartSelectAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetStartSelectAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            url = info.url;
            // Playback starts only once the address arrives; the listeners set up in initView then
            // handle the first frame and the end of the video.
            cVideoView.setVideoPath(url);
            cVideoView.requestFocus();
            cVideoView.start();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // With no video to play, a Handler bound to the calling thread's looper waits 3000 ms
            // and then leaves the splash screen.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    tiaozhuan();
                }
            };
            handler.sendEmptyMessageDelayed(0,3000);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        // The fetch starts after initView, so the prepared and completion listeners are in place
        // before any video can play.
        getStartSelectAll.execute();
    }

    private void initView() {
        cVideoView.setBackgroundColor(0x00000000);
        cVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The placeholder stays visible until the player reports that rendering
                        // has started, so it is not removed before there is a frame to show.
                        if (what== MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                            cVideoView.setBackgroundColor(0x00000000);
                            ypicLl.setVisibility(View.GONE);
                        }
                        // Returning true marks every info event as handled, not only the
                        // render-start one.
                        return true;
                    }
                });
            }
        });
        cVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tiaozhuan();
            }
        });
    }

    private void tiaozhuan() {
        // Both dialog buttons go on to MainActivity; they differ only in the saved flag, and
        // saving false means the dialog appears again on the next launch.
        if (BaseApplication.BasePreferences.readIsAgr()) {
            startVerifyActivity(MainActivity.class);
            finish();
        } else {
            TipsDialog tipsDialog = new TipsDialog(context) {
                @Override
                public void onSubmit() {
                    //同意
                    BaseApplication.BasePreferences.saveIsAgr(true);
                    startVerifyActivity(MainActivity.class);
                    finish();
                }

                @Override
                public void oncancel() {
                    //不同意
                    BaseApplication.BasePreferences.saveIsAgr(false);
                    startVerifyActivity(MainActivity.class);
                    finish();
                }
            };
            tipsDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //动态获取权限
        checkPermission();
    }

    private void checkPermission() {
        // Asks for both storage permissions together if either is missing; because this runs from
        // onStart, the request repeats each time the screen comes back while one is still denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // 请求获取存储空间权限.
            // 第一次请求权限时，用户如果拒绝，下一次再请求权限时， 系统会向用户显示一个对话框，解释该应用程序需要此权限的原因
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    100);
        }


    }

    private int videoPosition = 0;
    private Runnable videoPositionThread;
    /**
     * Skips the first onResume, which follows onCreate before any position has been saved; only
     * later resumes restore playback.
     */
    private boolean isFirst = true;
    @Override
    protected void onPause() {
        super.onPause();
        // Saves the playback position in milliseconds so onResume can seek back to it.
        nowtime = cVideoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
        }else{
            if (cVideoView != null) {
                // Shows the placeholder again, then seeks to the saved position and restarts
                // playback.
                ypicLl.setVisibility(View.VISIBLE);
                cVideoView.seekTo(nowtime);
                cVideoView.start();
            }
        }
    }
    private int nowtime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_tv:
                tiaozhuan();
                break;
        }

    }
}
