// Stands in for the commons library's WeakHandlerNew (com.commonslibrary.commons.handler): a Handler on the
// main looper that delivers to the Callback it is given (held for the handler's life).
package com.commonslibrary.commons.handler;

import android.os.Handler;
import android.os.Looper;

public class WeakHandlerNew extends Handler {

    public WeakHandlerNew(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
