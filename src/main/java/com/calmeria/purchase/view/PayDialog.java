package com.calmeria.purchase.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's plain dialog: callers set its content view and window themselves.
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context);
    }

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
