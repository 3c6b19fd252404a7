/*
 * Stand-in for the push service library (com.geekandroid.sdk.jpushlibrary, JPush): no push
 * service is reached. It keeps the alias it is given, readable through its getter, and answers
 * every alias/tags request with success (code 0) at once.
 */
package com.geekandroid.sdk.jpushlibrary.push.impl;

import android.content.Context;

import com.geekandroid.sdk.jpushlibrary.push.IPushCallBack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushImpl {

    private static final JPushImpl INSTANCE = new JPushImpl();

    private String alias;

    public static JPushImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void resumePush() {
    }

    /** Sets the alias and clears the tags. */
    public void setAlias(String alias, IPushCallBack callBack) {
        setAliasAndTags(alias, Collections.<String>emptySet(), callBack);
    }

    public void setAliasAndTags(String alias, Set<String> tags, IPushCallBack callBack) {
        this.alias = alias;
        if (callBack != null) {
            callBack.gotResult(0, alias, Collections.unmodifiableSet(new HashSet<>(tags == null ? Collections.<String>emptySet() : tags)));
        }
    }

    public String getAlias() {
        return alias;
    }
}
