// Part of the RxPermissions stand-in (com.tbruyelle.rxpermissions): an invisible Activity that asks the system for
// the permissions of one request, hands the answers to RxPermissions and finishes.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class PermissionRequestActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_REQUEST = "request";

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    getIntent().getIntExtra(EXTRA_REQUEST, 0));
        } else if (Build.VERSION.SDK_INT < 23) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        answered = true;
        RxPermissions.deliver(getIntent().getIntExtra(EXTRA_REQUEST, 0),
                getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), grantResults);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !answered) {
            RxPermissions.deliver(getIntent().getIntExtra(EXTRA_REQUEST, 0),
                    getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), null);
        }
    }
}
