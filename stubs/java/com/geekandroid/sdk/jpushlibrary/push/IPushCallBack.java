/*
 * Stand-in for the push service library (com.geekandroid.sdk.jpushlibrary): the answer to an
 * alias/tags request.
 */
package com.geekandroid.sdk.jpushlibrary.push;

import java.util.Set;

public interface IPushCallBack {

    /** code 0 is success. */
    void gotResult(int code, String alias, Set<String> tags);
}
