/*
 * Runs the order operations of the purchasing screens: each request method builds a parameter map,
 * signs it with a port_password derived from the user id (sometimes joined with deal ids), posts
 * it through the shared OrdersModel, and relays the parsed reply to a view callback. One presenter
 * instance holds one view object. Most methods first test whether that view implements the
 * interface they report to, and return silently when it does not, so only the operations matching
 * the screen do anything. Replies are parsed with fromJson into a domain entity whose status picks
 * the success or failure callback, while transport errors go straight to the failure callback. The
 * methods that take a view argument (detail, confirm count and reminders) skip that test and
 * report to the view they are given.
 */
package com.calmeria.purchase.ingredientspurchase.presenter;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoResultEntity;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.ingredientspurchase.domain.AddGoods;
import com.calmeria.purchase.ingredientspurchase.domain.DealMutiState;
import com.calmeria.purchase.ingredientspurchase.domain.MultiDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderConfirmBean;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.model.OrdersModel;
import com.calmeria.purchase.ingredientspurchase.view.IAddBuyView;
import com.calmeria.purchase.ingredientspurchase.view.ICancleOrderView;
import com.calmeria.purchase.ingredientspurchase.view.ICheckOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IConfirmOrderCountView;
import com.calmeria.purchase.ingredientspurchase.view.IConfirmOrderInfoView;
import com.calmeria.purchase.ingredientspurchase.view.IDeleteOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IGetDealMultiStateCountView;
import com.calmeria.purchase.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.purchase.ingredientspurchase.view.IOrderListView;
import com.calmeria.purchase.ingredientspurchase.view.IOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.purchase.ingredientspurchase.view.IRemindOrderView;
import com.calmeria.purchase.ingredientspurchase.view.ISumberOrderView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.List;
import java.util.Map;

public class OrdersPresenterImpl extends BasePresenter implements IOrdersPresenter {
   /**
    * The single view this presenter reports to; it is kept as the base IOrderView and cast to a
    * narrower view interface per operation.
    */
   private  IOrderView mIOrderView;
   /**
    * Declared as BaseRemoteModel, so only doPost is used; every request in this class goes through
    * this one instance.
    */
   private  BaseRemoteModel mOrdersModel;
    /**
     * The parameter is typed Object and cast to IOrderView, so passing anything else throws
     * ClassCastException at construction; the same object is also handed to OrdersModel.
     */
    public OrdersPresenterImpl(Object IOrderView) {
       mIOrderView=(IOrderView)IOrderView;
       mOrdersModel=new OrdersModel(IOrderView);
    }

    @Override
    public void doGetOrders(final String user_id,final int search_tag,final int page) {
        // Silent return: if the screen is not an IOrderListView, no request is made and no
        // callback fires.
        if(!(mIOrderView instanceof IOrderListView)){
            return;
        }
        final IOrderListView view=(IOrderListView)mIOrderView;
        String url = generateUrl("Purchase/Order/DealListNew.ashx");
        Map<String, Object> parameters =getNullParameters();
        // For the list request the signature is derived from user_id alone.
        parameters.put("port_password",generatePortPassword(user_id));
        parameters.put("user_id",user_id);
        parameters.put("search_tag",search_tag);//订单状态
        parameters.put("page",page);
        parameters.put("pagination",15);//每页几条数据
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    OrderList orderList = fromJson(result, OrderList.class);
                    // A null parse result triggers no callback. A reply without a status throws
                    // inside the try, which only prints the stack trace. In both cases the view
                    // hears nothing.
                    if(orderList!=null){
                        StatusEntity status = orderList.getStatus();
                        if (orderList.getStatus().isSuccess()) {
                            List<OrderList.BackinfoEntity> backInfoList = orderList.getBackinfo();
                            // The parsed list is handed to the view unchanged, with no null or
                            // empty check here.
                            view.onOrderListSucess(backInfoList);

                        } else {
                           view.onOrderListFail(status.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Transport or request failures reach the view with the model's message.
            public void onFailure(String errorMessage, Exception e) {
                view.onOrderListFail(errorMessage);
            }
        });

    }

    /**
     * Interface entry point. Its user_id argument is not used, because the overload reads the
     * cached user id instead, and position is fixed at 0.
     */
    @Override
    public void doGetOrdersDetail(String user_id, String deal_id, int search_tag) {
        if(!(mIOrderView instanceof IPurchaseOrderDetailView)){
            return;
        }
        final IPurchaseOrderDetailView view=(IPurchaseOrderDetailView)mIOrderView;
        doGetOrdersDetail(deal_id,search_tag,0,view);
    }
    /**
     * Echoes position back to the view so that a caller showing several orders can tell which row
     * a reply belongs to. This overload skips the view-type test; position and view are final
     * because the callback captures them.
     */
    public void doGetOrdersDetail(final String deal_id,final int search_tag, final int position,final IPurchaseOrderDetailView view){

        // The user id comes from LocalCacheUtils, not from the caller, and it is also part of the
        // signature below.
        String user_id = LocalCacheUtils.getInstance().getUserId();
        String url = generateUrl("Purchase/Order/DealDetailList.ashx");
        Map<String, Object> parameters =getNullParameters();
        // The signature covers the user id and deal id joined as text, e.g. user 12 and deal 345
        // sign "12345".
        String portPassWord=user_id+deal_id;
        parameters.put("user_id",user_id);
        parameters.put("deal_id",deal_id);
        parameters.put("port_password",generatePortPassword(portPassWord));
        parameters.put("search_tag",search_tag);
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    OrderDetail orderDetail = fromJson(result, OrderDetail.class);
                    if(orderDetail!=null){
                        StatusEntity status = orderDetail.getStatus();
                        if (orderDetail.getStatus().isSuccess()) {
                            OrderDetail.BackinfoEntity backinfoEntity = orderDetail.getBackinfo();
                            // If backinfo is null, the NullPointerException is caught below and
                            // the view gets a failure callback with an empty message.
                            view.getOrderDetailSuccess(backinfoEntity.getGoods_list(),backinfoEntity,position);
                        }else{
                            String msg = status.getMessage();
                            view.getOrderDetailFailed(msg);
                        }
                    }
                } catch (Exception e) {
                    // Unlike most handlers here, a parse error or missing backinfo still reaches
                    // the view, as a failure with an empty message.
                    e.printStackTrace();
                    view.getOrderDetailFailed("");
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.getOrderDetailFailed(errorMessage);
            }
        });

    }
    /**
     * Cancels one order with a reason, signed over user_id+deal_id like the detail request;
     * ignored unless the view is an ICancleOrderView.
     */
    @Override
    public void docancleOrder(String user_id, String deal_id, String reason) {
        if(!(mIOrderView instanceof ICancleOrderView)){
            return;
        }
        final ICancleOrderView cancleOrderView=(ICancleOrderView)mIOrderView;
        String url = generateUrl("Purchase/order/cancleOrder.ashx");
        Map<String, Object> parameters =getNullParameters();
        parameters.put("user_id",user_id);
        parameters.put("deal_id",deal_id);
        parameters.put("reason",reason);
        parameters.put("port_password",generatePortPassword(user_id+deal_id));
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    // Replies that parse to null, or whose status is missing, produce no view
                    // callback; the latter only prints a stack trace.
                    if(entity!=null){
                        if (entity.getStatus().isSuccess()) {
                            // The whole parsed entity is handed to the view on success.
                            cancleOrderView.onCancleOrderSucess(entity);
                        }else{
                            String msg = entity.getStatus().getMessage();
                            cancleOrderView.onCancleOrderFail(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                cancleOrderView.onCancleOrderFail(errorMessage);
            }
        });
    }


    //催单按钮
    public void doReminds(final String OrderIDs,final int RemindType,final String Remark, final IRemindOrderView orderView){
        // Not part of the interface and takes its view directly, so it runs whatever type
        // mIOrderView has. It uses the other URL builder and different parameter names:
        // SecurityKey and UserID in place of port_password and user_id.
        String userId = LocalCacheUtils.getInstance().getUserId();
        String url = generateCompatibleUrl("Order/Reminds.ashx");
        Map<String, Object> parameters = getNullParameters();
        parameters.put("SecurityKey",generatePortPassword(userId));
        parameters.put("UserID",userId);
        parameters.put("OrderIDs", OrderIDs);
        parameters.put("RemindType", RemindType);
        parameters.put("Remark", Remark);
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // This handler has no try block; instead a null body or null status is checked
                // explicitly and reported as a failure with an empty message.
                NoResultEntity noDataBean = fromJson(result, NoResultEntity.class);
                if (noDataBean != null && noDataBean.getStatus() != null) {
                    // Success is judged by status code 200 rather than isSuccess(), so any other
                    // code goes to onRemindOrderFail with the server's message.
                    if(noDataBean.getStatus().getCode()==200) {
                        orderView.onRemindOrderSucess();
                    }else{
                        String message=noDataBean.getStatus().getMessage();
                        orderView.onRemindOrderFail(message);
                    }
                }else{
                    orderView.onRemindOrderFail("");
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                orderView.onRemindOrderFail(errorMessage);
            }
        });
    }

    /**
     * Submits a new order; ignored unless the view is an ISumberOrderView.
     */
    @Override
    public void doSubmitOrder(String user_id, String goods_array, String send_time_id, String invoice, String memo) {
        if(!(mIOrderView instanceof ISumberOrderView)){
            return;
        }
        final ISumberOrderView sumberOrderView=(ISumberOrderView)mIOrderView;
        String url = generateUrl("Purchase/Order/SubmitOrder.ashx");
        Map<String, Object> parameters =getNullParameters();
        parameters.put("user_id",user_id);
        parameters.put("send_time_id",send_time_id);
        parameters.put("invoice",invoice);
        parameters.put("memo",memo);
        // goods_array is wrapped as [{"…"}]: the value abc is sent as [{"abc"}]. The caller
        // supplies only the inner text, since brackets or quotes added by the caller would be
        // wrapped again.
        parameters.put("goods_array","[{"+"\""+goods_array+"\""+"}]");
        // Signed over user_id alone, even though several other fields are sent.
        parameters.put("port_password",generatePortPassword(user_id));
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                  NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if(entity!=null){
                        if (entity.getStatus().isSuccess()) {
                            // On success the view receives the whole parsed entity.
                            sumberOrderView.onSumberOrderSucess(entity);
                        }else{
                            String msg = entity.getStatus().getMessage();
                            sumberOrderView.onSumberOrderFail(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                sumberOrderView.onSumberOrderFail(errorMessage);
            }
        });
    }

    /**
     * Asks for per-state order counts, signed over user_id only; ignored unless the view is an
     * IGetDealMultiStateCountView.
     */
    @Override
    public void doGetDealMultiStateCount(String user_id) {
        if(!(mIOrderView instanceof IGetDealMultiStateCountView)){
            return;
        }
        final IGetDealMultiStateCountView view=(IGetDealMultiStateCountView)mIOrderView;
        String url = generateUrl("Purchase/order/getDealMultiStateCount.ashx");
        Map<String, Object> parameters =getNullParameters();
        parameters.put("user_id",user_id);
        parameters.put("port_password",generatePortPassword(user_id));

        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    DealMutiState dealMutiState = fromJson(result, DealMutiState.class);
                    if(dealMutiState!=null){
                        StatusEntity status = dealMutiState.getStatus();
                        // The backinfo entity goes to the view as is; a reply without a status
                        // throws here and is swallowed by the catch.
                        if (dealMutiState.getStatus().isSuccess()) {
                            DealMutiState.BackinfoEntity backinfoEntity = dealMutiState.getBackinfo();
                            view.onGetDealMultiStateCountSucess(backinfoEntity);
                        } else {
                            String msg = status.getMessage();
                            view.onGetDealMultiStateCountFailed(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onGetDealMultiStateCountFailed(errorMessage);
            }
        });
    }

    /**
     * Unlike the other handlers, the raw reply string is passed to the view unparsed, so the view
     * must read the status itself. An exception thrown inside the view's callback is caught and
     * printed here.
     */
    @Override
    public void doConfirmOrderInfo(String user_id,String goods_array) {
        if(!(mIOrderView instanceof IConfirmOrderInfoView)){
            return;
        }
        final IConfirmOrderInfoView view=(IConfirmOrderInfoView)mIOrderView;
        String url = generateUrl("Purchase/Order/ConfirmOrderInfo.ashx");
        Map<String, Object> params = getNullParameters();
        params.put("user_id",user_id);
        params.put("port_password",generatePortPassword(user_id));
        params.put("goods_array",goods_array);
        mOrdersModel.doPost(url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    view.onConfirmOrderInfoSucess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
             @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onConfirmOrderInfoFailed(errorMessage);
            }
        });

    }

    /**
     * Interface entry point that checks the view type and delegates to the overload below.
     */
    @Override
    public void doConfirmOrderCount(String user_id,String dealdetail_list) {
        if(!(mIOrderView instanceof IConfirmOrderCountView)){
            return;
        }
        final IConfirmOrderCountView view=(IConfirmOrderCountView)mIOrderView;
        doConfirmOrderCount(user_id,dealdetail_list,view);
    }
    /**
     * Reports to the view it is given without any type test, so a caller may pass a view other
     * than mIOrderView.
     */
    public void doConfirmOrderCount(String user_id,String dealdetail_list,final IConfirmOrderCountView view) {


        String url = generateUrl("Purchase/order/confirmOrderCount.ashx");
        Map<String, Object> parameters =getNullParameters();
        parameters.put("user_id",user_id);
        parameters.put("port_password",generatePortPassword(user_id));
        parameters.put("dealdetail_list",dealdetail_list);
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    OrderConfirmBean confirmBean = fromJson(result, OrderConfirmBean.class);
                    if(confirmBean!=null){
                        StatusEntity status = confirmBean.getStatus();
                        // The backinfo is passed on without a null check.
                        if (confirmBean.getStatus().isSuccess()) {
                            OrderConfirmBean.BackinfoBean backinfoEntity = confirmBean.getBackinfo();
                            view.onConfirmOrderCountSucess(backinfoEntity);
                        }else{
                            String msg = status.getMessage();
                            view.onConfirmOrderCountFail(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onConfirmOrderCountFail(errorMessage);
            }
        });
    }

    /**
     * Fetches payment information for the deals in dealID_list, signed over user_id only; ignored
     * unless the view is an IGetPayMultiDealInfoView.
     */
    @Override
    public void doGetPayMultiDealInfo(String user_id, String dealID_list) {
        if(!(mIOrderView instanceof IGetPayMultiDealInfoView)){
            return;
        }
        final IGetPayMultiDealInfoView view=(IGetPayMultiDealInfoView)mIOrderView;
        String url = generateUrl("Purchase/Order/GetPayMultiDealInfo.ashx");
        Map<String, Object> parameters =getNullParameters();
        parameters.put("user_id",user_id);
        parameters.put("port_password",generatePortPassword(user_id));
        parameters.put("dealID_list",dealID_list);
        mOrdersModel.doPost(url, parameters, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    MultiDetail entity = fromJson(result, MultiDetail.class);
                    if(entity!=null){
                        if (entity.getStatus().isSuccess()) {
                           // Only the backinfo is passed to the view, not the status.
                           view.onGetPayMultiDealInfoSuccess(entity.getBackinfo());
                        }else{
                            String msg = entity.getStatus().getMessage();
                            view.onGetPayMultiDealInfoFail(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onGetPayMultiDealInfoFail(errorMessage);
            }
        });
    }

    /**
     * Posts deal tDeal_id to the cart's addbuy endpoint, signed over tUser_id only; ignored unless
     * the view is an IAddBuyView.
     */
    @Override
    public void doAddBuy(String tUser_id, String tDeal_id) {
        if(!(mIOrderView instanceof IAddBuyView)){
            return;
        }
        final IAddBuyView view=(IAddBuyView)mIOrderView;
        String url = generateUrl("Purchase/Cart/addbuy.ashx");
        Map<String, Object> params = getNullParameters();
        params.put("user_id",tUser_id);
        params.put("port_password",generatePortPassword(tUser_id));
        params.put("deal_id",tDeal_id);
        mOrdersModel.doPost(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    AddGoods entity = fromJson(result, AddGoods.class);
                    if(entity!=null){
                        if (entity.getStatus().isSuccess()) {
                            // The AddGoods backinfo goes to the view on success.
                            view.onAddBuySuccess(entity.getBackinfo());
                        }else{
                            String msg = entity.getStatus().getMessage();
                            view.onAddBuyFailed(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onAddBuyFailed(errorMessage);

            }
        });
    }

    /**
     * Sends deal_id_list with the is_delete flag; ignored unless the view is an IDeleteOrderView.
     */
    @Override
    public void dodeleteOrder(String user_id, String deal_id_list, int is_delete) {
        if(!(mIOrderView instanceof IDeleteOrderView)){
            return;
        }
        final IDeleteOrderView view=(IDeleteOrderView)mIOrderView;
        String url = generateUrl("Purchase/Order/SetDeleteOrder.ashx");
        Map<String, Object> params = getNullParameters();
        params.put("user_id",user_id);
        // The signature joins all three values as text: user 7, list "3,4" and flag 1 sign
        // "73,41". Any change in how the list is formatted therefore changes the signature.
        params.put("port_password",generatePortPassword(user_id+deal_id_list+is_delete));
        params.put("deal_id_list",deal_id_list);
        params.put("is_delete",is_delete);
        mOrdersModel.doPost(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                    if(entity!=null){
                        if (entity.getStatus().isSuccess()) {
                            view.onDeleteSucess(entity);
                        }else{
                            String msg = entity.getStatus().getMessage();
                            view.onDeleteFails(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                view.onDeleteFails(errorMessage);

            }
        });


    }

    /**
     * Posts the caller's own map after adding TUserID and port_password to it, so the map passed
     * in is modified and keeps those entries after the call.
     */
    @Override
    public void doCheckOrder(Map<String, Object> post) {
        if(!(mIOrderView instanceof ICheckOrderView)){
            return;
        }
        final ICheckOrderView checkOrderView=(ICheckOrderView)mIOrderView;
        String url = generateUrl("Purchase/Order/BossConfirm.ashx");
        String user_id = LocalCacheUtils.getInstance().getUserId();
        // The cached user id is used even if the map already holds a TUserID, because put
        // overwrites that entry.
        post.put("TUserID",user_id);
        post.put("port_password", generatePortPassword(user_id));
        mOrdersModel.doPost(url, post, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // This handler has no try/catch, so a parse exception or a missing status
                // propagates out of onSuccess to the code that invoked the callback.
                NoReturnEntity noReturnEntity = fromJson(result, NoReturnEntity.class);
                if (noReturnEntity != null) {
                    if (noReturnEntity.getStatus().isSuccess()) {
                        checkOrderView.onCheckOrderSucess();
                    } else if (noReturnEntity.getStatus().getCode() == 401) {
                        checkOrderView.onCheckOrderFailed("401");
                    } else {
                        String message = noReturnEntity.getStatus().getMessage();
                        checkOrderView.onCheckOrderFailed(message);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                // Transport failures use the same failure callback, carrying the model's message
                // instead of a status code.
                checkOrderView.onCheckOrderFailed(errorMessage);
            }
        });
    }

}
