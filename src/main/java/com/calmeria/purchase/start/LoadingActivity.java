/*
 * Splash screen that starts VersionService with a patch flag, waits two seconds on a background
 * task, then asks for permission to write external storage. If permission is granted, it opens the
 * guide when the cache says the guide is still needed. Otherwise it opens login when no user id is
 * cached, or the main screen when one is. The splash finishes after any permission result, and a
 * refusal just closes it. Destroying the activity cancels the wait, so nothing navigates from a
 * screen that is gone.
 */
package com.calmeria.purchase.start;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import qiu.niorgai.StatusBarCompat;

/**
 * 闪屏页面
 */

public class LoadingActivity extends BaseActivity {

    private AsyncTask asyncTask;

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the translucent status bar is applied again each time the screen
        // becomes visible.
        StatusBarCompat.translucentStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        checkPatch();

        asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // The two-second sleep is the splash display time. It runs off the main
                    // thread, so the layout stays drawn meanwhile.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // The interrupt comes from cancel(true) at destroy; onPostExecute then does not run.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // requestEach emits one result per requested permission, and with a single
                // permission here the subscriber runs once.
                RxPermissions.getInstance(LoadingActivity.this)
                        .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                                    if (permission.granted) {
                                        if (LocalCacheUtils.getInstance().isNeedShowGuide()) {
                                            startActivity(GuideActivity.class);
                                        } else {
                                            String userId = LocalCacheUtils.getInstance().getUserId();
                                            if (TextUtils.isEmpty(userId)) {
                                                startActivity(LoginActivity.class);
                                            } else {
                                                startActivity(MainActivity.class);
                                            }
                                        }
                                        finish();
                                    } else {
                                        finish();
                                    }
                                }
                        );
            }
        };
        // The argument is ignored by doInBackground.
        asyncTask.execute(0);
    }

    private void checkPatch() {
        Intent intent = new Intent(this, VersionService.class);
        intent.putExtra("com.calmeria.purchase.patch.key", true);
        startService(intent);
    }

    /**
     * 获取自定义的bitmap
     */
    private Bitmap getBitmap() {
        return getBitmap(R.mipmap.start_picture, 0.0F, 0.0F);
    }

}
