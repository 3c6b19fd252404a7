/*
 * Stand-in for the push service library (com.geekandroid.sdk.jpushlibrary, JPush): no push
 * service is reached. It keeps what it is given (initialised, resumed, alias, tags), readable
 * through the getters, and answers every alias/tags request with success (code 0) at once.
 */
package com.geekandroid.sdk.jpushlibrary.push.impl;

import android.content.Context;

import com.geekandroid.sdk.jpushlibrary.push.IPushCallBack;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushImpl {

    private static final JPushImpl INSTANCE = new JPushImpl();

    private boolean initialized;
    private boolean resumed;
    private String alias;
    private Set<String> tags = Collections.emptySet();

    public static JPushImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }

    public void resumePush() {
        resumed = true;
    }

    /** Sets the alias and clears the tags. */
    public void setAlias(String alias, IPushCallBack callBack) {
        setAliasAndTags(alias, Collections.<String>emptySet(), callBack);
    }

    public void setAliasAndTags(String alias, Set<String> tags, IPushCallBack callBack) {
        this.alias = alias;
        this.tags = Collections.unmodifiableSet(new HashSet<>(tags == null ? Collections.<String>emptySet() : tags));
        if (callBack != null) {
            callBack.gotResult(0, this.alias, this.tags);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isResumed() {
        return resumed;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
