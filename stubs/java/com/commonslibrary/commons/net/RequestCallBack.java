// Stands in for the commons library's RequestCallBack (com.commonslibrary.commons.net): the answer of a
// BaseRemoteModel request, always delivered on the main thread.
package com.commonslibrary.commons.net;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(String errorMessage, Exception exception);

    /** Download progress; only doDownLoad reports it. */
    public void onProgress(long byteWrite, long contentLength, boolean isDone) {
    }
}
