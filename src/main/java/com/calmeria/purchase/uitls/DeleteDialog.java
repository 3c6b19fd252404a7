package com.calmeria.purchase.uitls;

import android.content.Context;

/**
 * The delete confirmation of the purchase-list screens: a ConfirmDialog.
 */
public class DeleteDialog extends ConfirmDialog {

    public DeleteDialog(Context context, int style) {
        super(context, style);
    }
}
