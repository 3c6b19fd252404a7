/*
 * Remote model whose GET hands back a fixed result without any network access.
 */
package com.calmeria.purchase.start.model;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;

import java.util.Map;

public class LoginLocalModel extends BaseRemoteModel {

    //本地模拟数据
    @Override
    public void doGet(String url, Map<String, Object> parameters, RequestCallBack<String> callBack) {
        // Ignores url and parameters, and the callback fires synchronously, before doGet returns.
        callBack.onSuccess("success");
    }

}
