/*
 * Remote model whose doGet answers at once with a fixed word chosen from the URL's ending, without
 * going through the inherited request logic.
 */
package com.calmeria.purchase.statistic.model;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;

import java.util.Map;

public class StatisticsModelLocalImpl extends BaseRemoteModel {
    public StatisticsModelLocalImpl() {
    }

    public StatisticsModelLocalImpl(Object tag) {
        super(tag);
    }

    @Override
    public void doGet(String url, Map<String, Object> parameters, RequestCallBack<String> callBack) {
        // Suffixes are tested in the order income, user, order. Any other URL returns without
        // calling callBack at all, so a caller waiting on it hears nothing.
        if (url.endsWith("income")) {
            callBack.onSuccess("income");
        } else if (url.endsWith("user")) {
            callBack.onSuccess("user");
        } else if (url.endsWith("order")) {
            callBack.onSuccess("order");
        }
    }
}
