/*
 * Stand-in for the location library (com.maplocationlibrary.map.impl, Baidu location): no
 * location service is reached. start answers "no location" through the callback's onFailure, on
 * the main thread.
 */
package com.maplocationlibrary.map.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.commonslibrary.commons.net.RequestCallBack;
import com.maplocationlibrary.map.Location;

public class BDLocationImpl {

    private static final BDLocationImpl INSTANCE = new BDLocationImpl();

    public static BDLocationImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void start(final RequestCallBack<Location> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure("no location", null);
            }
        });
    }

    /** Stops location updates; there are none. */
    public void onPause() {
    }
}
