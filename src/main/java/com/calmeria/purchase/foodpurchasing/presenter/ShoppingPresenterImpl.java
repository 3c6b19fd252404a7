/*
 * Turns shopping screen requests into POSTs through GoodsModel and hands the parsed replies back
 * to the one view the presenter was built with. That view is cast to IGoodsView at construction.
 * Each operation first checks whether the view also implements the sub-interface that operation
 * reports to (sort list, goods list, detail, collected or confirm order), and does nothing if it
 * does not. Requests are signed with generatePortPassword under port_password, or under
 * SecurityKey for order info. Replies are parsed with fromJson, and when parsing yields an object
 * the view gets its success callback for a success status and its failure callback with the server
 * message otherwise; transport errors go to the failure callback.
 */
package com.calmeria.purchase.foodpurchasing.presenter;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.foodpurchasing.model.GoodsModel;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsEntity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.foodpurchasing.view.IConfirmOrderView;
import com.calmeria.purchase.foodpurchasing.view.IGoodsDetailView;
import com.calmeria.purchase.foodpurchasing.view.IGoodsView;
import com.calmeria.purchase.foodpurchasing.view.IShoppingHallListFragmentView;
import com.calmeria.purchase.foodpurchasing.view.IShoppingHallSortView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.HashMap;
import java.util.Map;

public class ShoppingPresenterImpl extends BasePresenter implements IShoppingPresenter {
    /**
     * Built from the same view object, and every request goes through its doPost with a
     * RequestCallBack<String>.
     */
    private GoodsModel model;
    /**
     * The single view, narrowed with instanceof in each operation so that one presenter can serve
     * a view that implements several sub-interfaces.
     */
    private IGoodsView goodsView;

    /**
     * The view must implement IGoodsView, or the cast throws ClassCastException here instead of
     * later.
     */
    public ShoppingPresenterImpl(Object view) {
        goodsView = (IGoodsView) view;
        model = new GoodsModel(view);
    }

    @Override
    public void doGetGoodsSortList(String userId) {
        // For a view that is not a sort-list view this call is a no-op: no request is sent and no
        // callback fires.
        if (goodsView instanceof IShoppingHallSortView) {
            final IShoppingHallSortView shoppingHallView = (IShoppingHallSortView) goodsView;
            String url = generateUrl("Purchase/Goods/goodsSortList.ashx");
            Map<String, Object> parameters = getNullParameters();
            // The signature is derived from the user id alone, the same value that is sent as
            // user_id.
            parameters.put("port_password", generatePortPassword(userId));
            parameters.put("user_id", userId);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    GoodsSortList goodsSortList = fromJson(result, GoodsSortList.class);
                    // When fromJson yields null, neither view callback is made.
                    if (goodsSortList != null) {
                        StatusEntity statusEntity = goodsSortList.getStatus();
                        if (goodsSortList.getStatus().isSuccess()) {
                            shoppingHallView.onGoodsSortListSuccess(goodsSortList);
                        } else  {
                            shoppingHallView.onGoodsSortListFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    // Only the message reaches the view; the exception is dropped.
                    shoppingHallView.onGoodsSortListFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetCollectedGoodsSortList(String userId) {
        if (goodsView instanceof IShoppingHallSortView) {
            final IShoppingHallSortView shoppingHallView = (IShoppingHallSortView) goodsView;
            // Same request shape as doGetGoodsSortList but against the frequently bought category
            // endpoint, and both results go to the same onGoodsSortList callbacks.
            String url = generateUrl("Purchase/Goods/OftenBuyGoodsCategoryList.ashx");
            Map<String, Object> parameters = getNullParameters();
            parameters.put("port_password", generatePortPassword(userId));
            parameters.put("user_id", userId);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    GoodsSortList goodsSortList = fromJson(result, GoodsSortList.class);
                    if (goodsSortList != null) {
                        StatusEntity statusEntity = goodsSortList.getStatus();
                        // Exceptions raised while reading the status or inside the view callbacks
                        // are printed and swallowed, so onSuccess returns normally and no failure
                        // callback is sent in that case.
                        try {
                            if (goodsSortList.getStatus().isSuccess()) {
                                shoppingHallView.onGoodsSortListSuccess(goodsSortList);
                            } else {
                                shoppingHallView.onGoodsSortListFailed(statusEntity.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    shoppingHallView.onGoodsSortListFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetGoodsList(final Map<String, Object> parameters, GoodsList result) {
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            // A list supplied by the caller skips the network: it is delivered as-is and the
            // loading dialog is closed, with no request made.
            if (result != null) {
                shoppingHallGoodsView.onGoodsListSuccess(result);
                closeLoadingDialog();
            }else{
                String url = generateUrl("Purchase/Goods/goodslist.ashx");
                // parameters must contain a user_id entry, whose toString feeds the signature. The
                // caller's map is changed in place when port_password is added.
                final String user_id = parameters.get("user_id").toString();
                parameters.put("port_password", generatePortPassword(user_id));
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        GoodsList goodsEntity = fromJson(result, GoodsList.class);
                        if (goodsEntity != null) {
                            StatusEntity statusEntity = goodsEntity.getStatus();
                            if (goodsEntity.getStatus().isSuccess()) {
                                shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                            } else  {
                                shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                            }
                        } else {
                            // Unlike the sort-list and detail calls, an unparseable body still
                            // reaches the view, as a fixed parse-failure message.
                            shoppingHallGoodsView.onGoodsListFailed("数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        shoppingHallGoodsView.onGoodsListFailed(errorMessage);
                    }
                });
            }
        }
    }

    @Override
    public void doGetCollectedGoodsList(Map<String, Object> parameters, GoodsList result) {
        // The result argument is not consulted here, so the frequently bought list is always
        // fetched from the server.
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            String url = generateUrl("Purchase/Goods/OftenBuyGoodslist.ashx");
            // As in doGetGoodsList, user_id is required and the caller's map gains port_password.
            final String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));

            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    GoodsList goodsEntity = fromJson(result, GoodsList.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                        } else  {
                            shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                        }
                    } else {
                        shoppingHallGoodsView.onGoodsListFailed("数据解析失败");
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    shoppingHallGoodsView.onGoodsListFailed(errorMessage);
                }
            });

        }
    }

    @Override
    public void doGetFlashSaleGoodsList(Map<String, Object> parameters, GoodsList result) {
        if (goodsView instanceof IShoppingHallListFragmentView) {
            final IShoppingHallListFragmentView shoppingHallGoodsView = (IShoppingHallListFragmentView) goodsView;
            if (result != null) {
                shoppingHallGoodsView.onGoodsListSuccess(result);
                closeLoadingDialog();
            }else{
                // Same cached-result shortcut and reply handling as doGetGoodsList; only the
                // endpoint differs.
                String url = generateUrl("Purchase/Goods/FlashSaleList.ashx");
                final String user_id = parameters.get("user_id").toString();
                parameters.put("port_password", generatePortPassword(user_id));
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        GoodsList goodsEntity = fromJson(result, GoodsList.class);
                        if (goodsEntity != null) {
                            StatusEntity statusEntity = goodsEntity.getStatus();
                            if (goodsEntity.getStatus().isSuccess()) {
                                shoppingHallGoodsView.onGoodsListSuccess(goodsEntity);
                            } else  {
                                shoppingHallGoodsView.onGoodsListFailed(statusEntity.getMessage());
                            }
                        } else {
                            shoppingHallGoodsView.onGoodsListFailed("数据解析失败");
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        shoppingHallGoodsView.onGoodsListFailed(errorMessage);
                    }
                });
            }
        }
    }


    @Override
    public void doGetGoodsDetail(final String goodsId, String userId) {
        if (goodsView instanceof IGoodsDetailView) {
            final IGoodsDetailView detailView = (IGoodsDetailView) goodsView;
            String url = generateUrl("Purchase/Goods/goodsInfo.ashx");
            Map<String,Object> parameters = getNullParameters();
            // For a goods detail the signature is built from the goods id, not the user id, and
            // the user is sent as sp_userid.
            parameters.put("port_password", generatePortPassword(goodsId));
            parameters.put("goods_id", goodsId);
            parameters.put("sp_userid", userId);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    GoodsEntity goodsEntity = fromJson(result, GoodsEntity.class);
                    // A null parse result produces no callback, as in the sort-list calls.
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            detailView.onGetDetailSuccess(goodsEntity);
                        } else  {
                            detailView.onGetDetailFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    detailView.onGetDetailFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetFlashSaleGoodsDetail(String goodsId, String userId) {
        if (goodsView instanceof IGoodsDetailView) {
            final IGoodsDetailView detailView = (IGoodsDetailView) goodsView;
            String url = generateUrl("Purchase/Goods/FlashSaleInfo.ashx");
            Map<String,Object> parameters = getNullParameters();
            // The signature input is the user id followed directly by the goods id, so userId "12"
            // and goodsId "34" give "1234". The goods id is sent under TFlashSaleID.
            parameters.put("port_password", generatePortPassword(userId+goodsId));
            parameters.put("TFlashSaleID", goodsId);
            parameters.put("sp_userid", userId);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // Parsed into the same GoodsEntity and reported through the same detail
                    // callbacks as an ordinary goods detail.
                    GoodsEntity goodsEntity = fromJson(result, GoodsEntity.class);
                    if (goodsEntity != null) {
                        StatusEntity statusEntity = goodsEntity.getStatus();
                        if (goodsEntity.getStatus().isSuccess()) {
                            detailView.onGetDetailSuccess(goodsEntity);
                        } else  {
                            detailView.onGetDetailFailed(statusEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    detailView.onGetDetailFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doCollected(Map<String, Object> parameters, final CollectedEvent collectedEvent) {
        if (goodsView instanceof ICollectedView) {
            final ICollectedView collectedView = (ICollectedView)goodsView;
            String url = generateUrl("Purchase/Goods/AddOftenBuy.ashx");
            // The user id comes from LocalCacheUtils, not from parameters. It signs the request
            // and is added as sp_userid to the caller's map, which is modified in place.
            String userId = LocalCacheUtils.getInstance().getUserId();
            parameters.put("port_password", generatePortPassword(userId));
            parameters.put("sp_userid", userId);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                // A failure status in the body is reported as failed. Any other reply is reported
                // as collected, and the event passed in is handed back.
                @Override
                public void onSuccess(String result) {
                    GoodsEntity reply = fromJson(result, GoodsEntity.class);
                    if (reply != null && reply.getStatus() != null && !reply.getStatus().isSuccess()) {
                        collectedView.onCollectedFailed(reply.getStatus().getMessage());
                    } else {
                        collectedView.onCollectedSuccess(collectedEvent);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    collectedView.onCollectedFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doCancelCollected(String goods_id, String goods_attr_id, final CollectedEvent collectedEvent) {
        if (goodsView instanceof ICollectedView) {
            final ICollectedView collectedView = (ICollectedView)goodsView;
            String url = generateUrl("Purchase/Goods/OftenBuyCancel.ashx");
            String userId = LocalCacheUtils.getInstance().getUserId();
            // A fresh map is built here, so unlike doCollected the caller supplies only the ids.
            Map<String, Object> parameters = getNullParameters();
            // The signature input is userId, goods_id and goods_attr_id joined with no separator,
            // so "7", "20" and "3" give "7203".
            parameters.put("port_password", generatePortPassword(userId+goods_id+goods_attr_id));
            parameters.put("user_id", userId);
            parameters.put("goods_id", goods_id);
            parameters.put("goods_attr_id", goods_attr_id);
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // As with doCollected, a failure status in the body is reported as failed and
                    // any other reply counts as cancelled.
                    GoodsEntity reply = fromJson(result, GoodsEntity.class);
                    if (reply != null && reply.getStatus() != null && !reply.getStatus().isSuccess()) {
                        collectedView.onCancelCollectedFailed(reply.getStatus().getMessage());
                    } else {
                        collectedView.onCancelCollectedSuccess(collectedEvent);
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    collectedView.onCancelCollectedFailed(errorMessage);
                }
            });
        }
    }

    @Override
    public void doGetOrderInfo(String[] array) {
        if (goodsView instanceof IConfirmOrderView) {
            final IConfirmOrderView confirmOrderView = (IConfirmOrderView)goodsView;
            String userId = LocalCacheUtils.getInstance().getUserId();
            // This endpoint uses a plain HashMap instead of getNullParameters, and its own key
            // names: UserID and SecurityKey in place of user_id and port_password.
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("UserID", userId);
            parameters.put("SecurityKey", generatePortPassword(userId));
            // The array is read by position as goods id, property id and count, for example
            // {"5","2","1"}. A null array or any other length sends only the user fields.
            if(array != null && array.length == 3){
                parameters.put("GoodsID", array[0]);
                parameters.put("TAGoodsPropertyID", array[1]);
                parameters.put("GoodsCount", array[2]);
            }
            // Built with generateCompatibleUrl and a path outside Purchase/, unlike the other
            // requests in this presenter.
            String url = generateCompatibleUrl("Order/GetOrderInfo.ashx");

            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    OrderInfo orderInfo = fromJson(result, OrderInfo.class);
                    if (orderInfo != null) {
                        if (orderInfo.getStatus().isSuccess()){
                            confirmOrderView.onConfirmOrderInfoSuccess(orderInfo);
                        }else{
                            // Server-side failures forward the status code together with the
                            // message, while transport failures below are reported with code -1.
                            confirmOrderView.onConfirmOrderInfoFailed(orderInfo.getStatus().getMessage(), orderInfo.getStatus().getCode());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    confirmOrderView.onConfirmOrderInfoFailed(errorMessage, -1);
                }
            });
        }
    }

    @Override
    public void doSubmitOrder(final Map<String, Object> parameters) {
        if (goodsView instanceof IConfirmOrderView) {
            final IConfirmOrderView confirmOrderView = (IConfirmOrderView)goodsView;
            String url = generateUrl("Purchase/Order/SubmitOrder.ashx");

            // parameters must hold user_id, which signs the request, and the caller's map is
            // modified in place.
            final String user_id = parameters.get("user_id").toString();
            parameters.put("port_password", generatePortPassword(user_id));

            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    SubmitOder submitOder = fromJson(result, SubmitOder.class);
                    if (submitOder != null) {
                        // SubmitOder carries its own nested StatusEntity type, not the base
                        // StatusEntity used by the other replies.
                        SubmitOder.StatusEntity statusEntity = submitOder.getStatus();
                        if (statusEntity.isSuccess()) {
                            confirmOrderView.onSubmitOrderSuccess(submitOder);
                        } else if (statusEntity.getCode() == 401) {
                            confirmOrderView.onSubmitOrderFailed("401");
                        } else  {
                            confirmOrderView.onSubmitOrderFailed(statusEntity.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(String errorMessage, Exception exception) {
                    confirmOrderView.onSubmitOrderFailed(errorMessage);
                }
            });
        }
    }
}
