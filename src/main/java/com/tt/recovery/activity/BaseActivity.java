/*
 * Base for the app's activities. Each instance is added to AppManager when it is created and
 * passed to its finishActivity when it is destroyed, and it gets a transparent status bar with
 * dark icons and keyboard-aware layout. startVerifyActivity is redirected to a plain
 * startActivity.
 */
package com.tt.recovery.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.tt.recovery.util.AppManager;
import com.zcx.helper.activity.AppV4Activity;

/**
 * activity基础类，统一实现共用的业务，功能
 */
public class BaseActivity extends AppV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        ImmersionBar.with(this)
                .transparentStatusBar()
                .keyboardEnable(true)
                .statusBarDarkFont(true,0.2f)
                .init();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * The caller's intent is reused: only its target class is set here, so any extras already on
     * it are kept.
     */
    @Override
    public void startVerifyActivity(Class<?> clazz, Intent intent) {
        intent.setClass(this, clazz);
        startActivity(intent);
    }
}
