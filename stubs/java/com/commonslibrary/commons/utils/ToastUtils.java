// Stands in for the commons library's ToastUtils (com.commonslibrary.commons.utils): short toasts.
package com.commonslibrary.commons.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
