// Stands in for RxPermissions (com.tbruyelle.rxpermissions) on RxJava 1: answers permissions that are already
// granted at once, and asks for the others through PermissionRequestActivity, emitting the user's answers.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxPermissions {
    private static RxPermissions instance;
    /** Subscribers waiting for the answer of a PermissionRequestActivity, by request number. */
    private static final SparseArray<Subscriber<? super Permission>> PENDING = new SparseArray<>();
    private static int nextRequest = 1;

    private Context context;

    private RxPermissions() {
    }

    /** The single instance, now working with context's application. */
    public static synchronized RxPermissions getInstance(Context context) {
        if (instance == null) {
            instance = new RxPermissions();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** One Permission per name, on subscription: granted ones at once, the others after the user answers. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(Subscriber<? super Permission> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        subscriber.onNext(new Permission(permission, true));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onCompleted();
                    return;
                }
                int request;
                synchronized (PENDING) {
                    request = nextRequest++ & 0xffff;
                    PENDING.put(request, subscriber);
                }
                Intent intent = new Intent(context, PermissionRequestActivity.class)
                        .putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                        .putExtra(PermissionRequestActivity.EXTRA_REQUEST, request)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /** true once when every permission is granted, else false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Hands the user's answers (denied for each when there is none) to the request's subscriber. */
    static void deliver(int request, String[] permissions, int[] grantResults) {
        Subscriber<? super Permission> subscriber;
        synchronized (PENDING) {
            subscriber = PENDING.get(request);
            PENDING.remove(request);
        }
        if (subscriber == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = grantResults != null && i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subscriber.onNext(new Permission(permissions[i], granted));
        }
        subscriber.onCompleted();
    }
}
