/*
 * Callbacks reporting whether adding a collection succeeded, with an ImageView, or failed with a
 * message.
 */
package com.calmeria.purchase.onekey.view;

import android.widget.ImageView;

public interface IAddCollectView extends IOneKeyView {
    void onAddCollectSuccess(ImageView imageView);
    void onAddCollectFail(String msg);
}
