/*
 * Loads home-page data, refreshes shopping-cart prices and checks for app and patch updates by
 * posting form parameters through a MainModel. The view passed to the constructor must be an
 * IIndexView. doGetIndexData and doUpdateShopCartData additionally require the view to implement
 * IIndexView or IShopCartView, and do nothing otherwise. The two update checks hand the caller's
 * own callback straight to the model, so the caller parses those replies. With the no-argument
 * constructor the view stays null, so only the network check and the update checks have any
 * effect.
 */
package com.calmeria.purchase.start.presenter;

import android.content.Context;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.start.model.MainModel;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.start.view.IIndexView;
import com.calmeria.purchase.start.view.IMainView;
import com.calmeria.purchase.start.view.IShopCartView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.Map;

public class MainPresenterImpl extends BasePresenter implements IMainPresenter {

    public MainPresenterImpl(Object view) {
        super();
        // Casting to IIndexView means a view lacking that interface throws ClassCastException
        // here, even though the field is typed IMainView.
        this.view = (IIndexView) view;
        model = new MainModel(view);
    }
    private BaseRemoteModel model;
    private IMainView view;

    /**
     * Leaves view null; the instanceof checks then fail, so the view-bound methods are silent
     * no-ops.
     */
    public MainPresenterImpl() {
        model = new MainModel();
    }

    @Override
    public void doGetIndexData(String userId) {
        if (view instanceof IIndexView) {
            // 类型转换
            final IIndexView indexView = (IIndexView) view;

            String url = this.generateUrl("Purchase/Index/IndexData.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("user_id", userId);
            parameters.put("port_password", generatePortPassword(userId));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // On a successful status the raw reply is cached via setIndexdata before the
                    // view is notified; a non-success status forwards the server message.
                    IndexDataEntity indexDataEntity = fromJson(result, IndexDataEntity.class);
                    if (indexDataEntity != null) {
                        if (indexDataEntity.getStatus().isSuccess()) {
                            // 缓存首页的数据
                            LocalCacheUtils.getInstance().setIndexdata(result);
                            indexView.onGetIndexDataSuccess(indexDataEntity);
                        } else {
                            indexView.onGetIndexDataFailed(indexDataEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    indexView.onGetIndexDataFailed(message);
                }
            });
        }

    }

    @Override
    public String doCheckNetState(Context context) {
        return DeviceUtils.getNetworkType(context);
    }

    @Override
    public void doUpdateShopCartData(String goodsArray) {
        if (view instanceof IShopCartView) {
            // 类型转换
            final IShopCartView shopCartView = (IShopCartView) view;

            String url = this.generateUrl("Purchase/Goods/GetNewstGoodsPrice.ashx");
            Map<String, Object> parameters = getNullParameters();
            // The user id comes from the local cache, not from a parameter, and is used both as
            // user_id and to generate port_password.
            String userId = LocalCacheUtils.getInstance().getUserId();

            parameters.put("user_id", userId);
            parameters.put("goods_array", goodsArray);
            parameters.put("port_password", generatePortPassword(userId));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // Replies are parsed as GoodsList, and the same status check chooses the
                    // success or failure callback.
                    GoodsList goodsList = fromJson(result, GoodsList.class);
                    if (goodsList != null) {
                        if (goodsList.getStatus().isSuccess()) {
                            shopCartView.onGetShopCartDataSuccess(goodsList);
                        } else {
                            shopCartView.onGetShopCartDataFailed(goodsList.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    shopCartView.onGetShopCartDataFailed(message);
                }
            });
        }
    }

    @Override
    public void doCheckVersionCode(Context context, RequestCallBack<String> callBack) {
        String url = generateUrl("Common/APPUpdate.ashx");
        int appVersionCode = DeviceUtils.getAppVersionCode(context);
        // An app reporting a version code below 1 sends no request, and the callback is never
        // invoked.
        if (appVersionCode >= 1) {
            String versionName = DeviceUtils.getAppVersionName(context);
            Map<String, Object> parameters = getNullParameters();
            // The port password is keyed on the app type followed by the version name; for
            // example, version name 1.2 gives 2001.2.
            parameters.put("port_password", generatePortPasswordNoLogin("200" + versionName));
            parameters.put("app_type", "200");
            // Appending an empty string turns a null version name into the text null rather than a
            // null parameter.
            parameters.put("version", versionName + "");
            parameters.put("app_language", "20");
            model.doPost(url, parameters, callBack);
        }

    }

    @Override
    public void doCheckPatchUpdate(Context context, String alreadyInstallPatchesVersion, RequestCallBack<String> callBack) {
        String url = generateUrl("Common/InstallPatches.ashx");
        int appVersionCode = DeviceUtils.getAppVersionCode(context);
        if (appVersionCode >= 1) {
            Map<String, Object> parameters = getNullParameters();
            // Unlike the version check, this uses the numeric version code: code 5 keys the
            // password on 2005 and sends version as an Integer.
            parameters.put("port_password", generatePortPasswordNoLogin("200" + appVersionCode));
            parameters.put("app_type", "200");
            parameters.put("version", appVersionCode);
            parameters.put("already_install_patches_version", alreadyInstallPatchesVersion);
            model.doPost(url, parameters, callBack);
        }
    }
}
