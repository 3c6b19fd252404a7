package com.calmeria.purchase.start.presenter;

import android.content.Context;

import com.commonslibrary.commons.net.RequestCallBack;

public interface IMainPresenter {

    /**
     * 获取首页的数据
     * @param userId
     */
    void doGetIndexData(String userId);

    /**
     * 检测网络
     * @param context
     * @return
     */
    String doCheckNetState(Context context);

    /**
     * 更新购物车数据
     * @param goodsArray
     */
    void doUpdateShopCartData(String goodsArray);

    /**
     * 检查app的更新
     * @param context
     * @param callBack
     */
    void doCheckVersionCode(Context context, RequestCallBack<String> callBack);


    void doCheckPatchUpdate(Context context, String patchVersion, RequestCallBack<String> callBack);

}
