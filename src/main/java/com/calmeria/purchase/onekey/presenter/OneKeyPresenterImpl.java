/*
 * Turns purchase-list and collection actions from a screen into POST requests and hands each reply
 * back to that screen. The single view object given to the constructor is tested in most methods
 * against a narrower callback interface, and the request is only sent when it matches. Every
 * request carries the cached user ID plus a SecurityKey derived from it, and goes through a Model
 * built around the same view. Replies are parsed with fromJson: a non-null entity with a success
 * status triggers the success callback, any other status reports the server message, a transport
 * failure reports errorInfo, and a null parse result triggers nothing.
 */
package com.calmeria.purchase.onekey.presenter;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.onekey.model.Model;
import com.calmeria.purchase.onekey.model.doman.NoReturnBean;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderGropEntity;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.view.IAddCollectView;
import com.calmeria.purchase.onekey.view.IAddGroupView;
import com.calmeria.purchase.onekey.view.IAllSelectView;
import com.calmeria.purchase.onekey.view.ICanleCollectView;
import com.calmeria.purchase.onekey.view.IChildSelectView;
import com.calmeria.purchase.onekey.view.IDeleteSelectedView;
import com.calmeria.purchase.onekey.view.IDeleteView;
import com.calmeria.purchase.onekey.view.IEditCollectGoodsView;
import com.calmeria.purchase.onekey.view.IEditView;
import com.calmeria.purchase.onekey.view.IGetOrderInfoView;
import com.calmeria.purchase.onekey.view.IGetPurchaseListView;
import com.calmeria.purchase.onekey.view.IGetView;
import com.calmeria.purchase.onekey.view.IGroupSelectView;
import com.calmeria.purchase.onekey.view.IOneKeyView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.Map;

/**
 * Extends BasePresenter for generateCompatibleUrl, getNullParameters, generatePortPassword and
 * fromJson, which every request method uses in the same order: URL, base map, key, then fields.
 */
public class OneKeyPresenterImpl extends BasePresenter implements IOneKeyPresenter {


    /**
     * Created once in the constructor and shared by every request; each doPost gets its own
     * anonymous callback, so replies to overlapping requests never share state here.
     */
    private Model model;
    /**
     * The one view this presenter serves; each method casts it to the interface it needs only
     * after an instanceof check.
     */
    private IOneKeyView oneKeyView;

    /**
     * The argument is typed Object but cast at once, so anything that is not an IOneKeyView fails
     * here with a ClassCastException before the model exists.
     */
    public OneKeyPresenterImpl(Object onekeyView) {
        oneKeyView = (IOneKeyView) onekeyView;

        // The model is built after the cast so it receives the typed view rather than the raw
        // argument.
        this.model=new Model(oneKeyView);
    }

    /**
     * Adds a new collection group with the given name; if the view is not an IAddGroupView the
     * call returns without sending anything.
     */
    @Override
    public void doAddCollectType(String Name) {

        if(oneKeyView instanceof IAddGroupView){
            final IAddGroupView addView= (IAddGroupView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/AddCollectType.ashx");
            Map<String,Object> map=getNullParameters();
            // The key is derived from the same userID sent as UserID, so both must come from the
            // one cached value read just above.
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("Name",Name);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                   // A null parse result skips both branches, so the view gets neither a success
                   // nor a failure call for that reply.
                   NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            addView.onAddGroupCollectSuccess();
                        }
                        else{
                            // Status code 102 is shown with a fixed local message about the name
                            // being too long instead of the server's text; every other failing
                            // code passes the server message through.
                            if(noReturnEntity.getStatus().getCode()==102){
                                addView.onAddGroupCollectFail("输入的采购单名字过长");
                            }
                            else{
                                addView.onAddGroupCollectFail(noReturnEntity.getStatus().getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    // Only errorInfo reaches the view; the exception e is not forwarded.
                    addView.onAddGroupCollectFail( errorInfo);


                }
            });


        }

    }


    /**
     * Deletes the group whose id is sent as ID; collectID is never sent and is only handed back to
     * onDeleteCollectSuccess so the view knows which entry the reply is about.
     */
    @Override
    public void doDeleteCollectType(final String id, final PurchaseOrderListEntity.DataBean collectID) {

        if(oneKeyView instanceof IDeleteView){
            final IDeleteView deleteView= (IDeleteView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/DeleteCollectType.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("ID",id);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        // Unlike add and edit, a failing status has no special case for code 102
                        // and always reports the server message.
                        if (noReturnEntity.getStatus().isSuccess()){
                            deleteView.onDeleteCollectSuccess(collectID);
                        }
                        else{

                                deleteView.onDeleteCollectFail(noReturnEntity.getStatus().getMessage());

                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    deleteView.onDeleteCollectFail( errorInfo);


                }
            });




        }
    }

    /**
     * Renames a group: typeID is sent as ID and NewName as Name, while the collectID bean stays
     * local and returns to the view with NewName on success.
     */
    @Override
    public void doEditCollectType(final PurchaseOrderListEntity.DataBean collectID, final String NewName, final String typeID) {

        if(oneKeyView instanceof IEditView){

            final IEditView addView= (IEditView) oneKeyView;

            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/EditCollectType.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("Name",NewName);
            map.put("ID",typeID);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            addView.onEditCollectSuccess(collectID,NewName);
                        }
                        else{
                            // Same handling as in doAddCollectType: code 102 gets the fixed
                            // name-too-long message, other codes the server message.
                            if(noReturnEntity.getStatus().getCode()==102){
                                addView.onEditCollectFail("输入的采购单名字过长");
                            }
                            else{
                                addView.onEditCollectFail(noReturnEntity.getStatus().getMessage());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    addView.onEditCollectFail( errorInfo);


                }
            });
        }

    }

    /**
     * Fetches the group list for the cached user; only SecurityKey and UserID are sent.
     */
    @Override
    public void doGetCollectType() {
        if(oneKeyView instanceof IGetView){


            final IGetView getView= (IGetView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/GetCollectTypes.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    PurchaseOrderGropEntity  noReturnEntity= fromJson(jsonString,PurchaseOrderGropEntity.class);
                    if(noReturnEntity!=null){

                        if (noReturnEntity.getStatus().isSuccess()){
                            // The whole parsed entity is passed on, status included, whereas the
                            // purchase-list methods pass only getData().
                            getView.onGetCollectSuccess(noReturnEntity);
                        }
                        else{
                            getView.onGetCollectFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    getView.onGetCollectFail( errorInfo);


                }
            });

        }

    }

    /**
     * Updates goods in a collection through EditCollect.ashx with IDs, IsDefault and Quantity;
     * bean, goodscount and editText are not sent and only come back to the view.
     */
    @Override
    public void doEditCollectGoods(String IDs, String IsDefault, String Quantity, final PurchaseOrderListEntity.DataBean.CollectsListBean bean, final String goodscount, final EditText editText) {
        if(oneKeyView instanceof IEditCollectGoodsView){


            final IEditCollectGoodsView editCollectGoodsView= (IEditCollectGoodsView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/EditCollect.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            // These three are put even when empty or null, unlike doSelectRealPost, which drops
            // empty values.
            map.put("IDs",IDs);
            map.put("IsDefault",IsDefault);
            map.put("Quantity",Quantity);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean  noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            editCollectGoodsView.onEditCollectGoodsSuccess(bean,goodscount,editText);
                        }
                        else{

                            // The failure callback also receives editText and bean, so the view
                            // can act on the same row and input field whose edit was rejected.
                            editCollectGoodsView.onEditCollectGoodsFail(noReturnEntity.getStatus().getMessage(),editText,bean);



                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    editCollectGoodsView.onEditCollectGoodsFail( errorInfo,editText,bean);


                }
            });
        }

    }

    /**
     * Removes one goods entry from a collection by its goods, category, property and collection
     * IDs; bean, groupPosition and collectedEvent are returned unchanged on success only.
     */
    @Override
    public void doCanleCollect(String GoodsID, String GoodsCategoryID, String GoodsPropertyID, String CollectID, final PurchaseOrderListEntity.DataBean.CollectsListBean bean, final int groupPosition, final CollectedEvent collectedEvent) {
        if(oneKeyView instanceof ICanleCollectView){

            final ICanleCollectView canleCollectView= (ICanleCollectView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/CancelCollect.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("GoodsID",GoodsID);
            map.put("GoodsCategoryID",GoodsCategoryID);
            map.put("GoodsPropertyID",GoodsPropertyID);
            map.put("CollectID",CollectID);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            canleCollectView.onCancleCollectSuccess(bean,groupPosition,collectedEvent);
                        }
                        else{
                                // The failure callback gets just the message; the row data is not
                                // passed back here.
                                canleCollectView.onCancleCollectFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    canleCollectView.onCancleCollectFail( errorInfo);


                }
            });
        }
    }

    /**
     * Adds goods to a collection group; the CollectID argument is sent under the key
     * CollectTypeID, not CollectID.
     */
    @Override
    public void doAddGoodsToCollect(String GoodsID, String GoodsCategoryID, String GoodsPropertyID, String CollectID, final ImageView imageView) {

        if(oneKeyView instanceof IAddCollectView){


            final IAddCollectView addCollectView= (IAddCollectView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/AddCollect.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("GoodsID",GoodsID);
            map.put("GoodsCategoryID",GoodsCategoryID);
            map.put("GoodsPropertyID",GoodsPropertyID);
            map.put("CollectTypeID",CollectID);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        // code 140 is treated as success as well
                        if (noReturnEntity.getStatus().isSuccess()||noReturnEntity.getStatus().getCode()==140){
                            // The imageView argument is not used in the request and is only handed
                            // back so the view can update the control that started the action.
                            addCollectView.onAddCollectSuccess(imageView);


                        }
                        else{
                            addCollectView.onAddCollectFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    addCollectView.onAddCollectFail( errorInfo);


                }
            });
        }



    }



    /**
     * Loads the collection order list from GetCollectsOrder.ashx and hands getData() to the view;
     * it uses the same view callbacks as doGetPurchaseList but a different endpoint and does not
     * touch the cache.
     */
    @Override
    public void doGetCollectsGoods() {


        if(oneKeyView instanceof IGetPurchaseListView){


            final IGetPurchaseListView getPurchaseListView= (IGetPurchaseListView) oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/GetCollectsOrder.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    PurchaseOrderListEntity noReturnEntity= fromJson(jsonString,PurchaseOrderListEntity.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            getPurchaseListView.onGetPurchaseListSuccess(noReturnEntity.getData());
                        }
                        else{
                            getPurchaseListView.onGetPurchaseListFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    getPurchaseListView.onGetPurchaseListFail( errorInfo);


                }
            });




        }
    }

    /**
     * Unlike the other request methods, the request is always sent, whatever interface the view
     * implements; the view type is only checked when the reply arrives.
     */
    @Override
    public void doGetPurchaseList() {

        String userID= LocalCacheUtils.getInstance().getUserId();
        String url=generateCompatibleUrl("Collect/GetCollects.ashx");
        Map<String,Object> map=getNullParameters();
        String key=generatePortPassword(userID);
        map.put("SecurityKey",key);
        map.put("UserID",userID);

        model.doPost(url, map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String jsonString) {

                PurchaseOrderListEntity noReturnEntity= fromJson(jsonString,PurchaseOrderListEntity.class);
                if(noReturnEntity!=null){
                    if (noReturnEntity.getStatus().isSuccess()){

                        // The list is cached before the view check, so the cached group list is
                        // refreshed on every successful reply even when the view is not an
                        // IGetPurchaseListView.
                        LocalCacheUtils.getInstance().setCollectionGroup(noReturnEntity.getData());

                        // Each reply branch repeats the instanceof test because the request was
                        // sent without one.
                        if(oneKeyView instanceof IGetPurchaseListView){
                            final IGetPurchaseListView getPurchaseListView= (IGetPurchaseListView) oneKeyView;
                          getPurchaseListView.onGetPurchaseListSuccess(noReturnEntity.getData());

                        }




                    }
                    else{
                        if(oneKeyView instanceof IGetPurchaseListView){
                            final IGetPurchaseListView getPurchaseListView= (IGetPurchaseListView) oneKeyView;
                            getPurchaseListView.onGetPurchaseListFail(noReturnEntity.getStatus().getMessage());

                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorInfo, Exception e) {
                if(oneKeyView instanceof IGetPurchaseListView){
                    final IGetPurchaseListView getPurchaseListView= (IGetPurchaseListView) oneKeyView;
                    getPurchaseListView.onGetPurchaseListFail( errorInfo);

                }

            }
        });

    }

    // Only non-empty strings and a non-negative IsAllSelected are sent
    private void  doSelectRealPost(String IDs, String IsDefault, String Quantity, int IsAllSelected, String CollectTypeID,    RequestCallBack<String> stringRequestCallBack){
        // Shared by doSelectGroup and doSelectAll to post a selection change to EditCollect.ashx;
        // the caller's callback is passed straight to the model, so all parsing and view updates
        // stay with the caller.
        String userID= LocalCacheUtils.getInstance().getUserId();
        String url=generateCompatibleUrl("Collect/EditCollect.ashx");
        Map<String,Object> map=getNullParameters();
        String key=generatePortPassword(userID);
        map.put("SecurityKey",key);
        map.put("UserID",userID);
        // Callers pass "" to leave a string field out; for example doSelectAll passes "" for IDs,
        // Quantity and CollectTypeID, so only IsDefault and IsAllSelected join SecurityKey and
        // UserID.
        if(!TextUtils.isEmpty(CollectTypeID)) {
            map.put("CollectTypeID", CollectTypeID);
        }
        if(!TextUtils.isEmpty(IsDefault)) {
            map.put("IsDefault", IsDefault);
        }
        if(!TextUtils.isEmpty(Quantity)){
            map.put("Quantity",Quantity);

        }
        // A negative value leaves IsAllSelected out, and zero is still sent; doSelectGroup passes
        // -1 so its request carries CollectTypeID and IsDefault but no IsAllSelected.
        if(IsAllSelected>=0) {
            map.put("IsAllSelected", IsAllSelected);
        }
        if(!TextUtils.isEmpty(IDs)) {
            map.put("IDs", IDs);
        }

        model.doPost(url, map,stringRequestCallBack);
    }


    /**
     * Selects or clears one whole group: with IDs and Quantity empty and IsAllSelected -1, a call
     * such as doSelectGroup("7", "1", 2, true) sends only CollectTypeID 7 and IsDefault 1 besides
     * the user fields.
     */
    @Override
    public void doSelectGroup(String CollectTypeID, String IsDefault, final int groupPosition, final boolean isCheck) {

        if(oneKeyView instanceof IGroupSelectView) {

            final IGroupSelectView allView = (IGroupSelectView) oneKeyView;

            doSelectRealPost("", IsDefault, "", -1, CollectTypeID, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity = fromJson(jsonString, NoReturnBean.class);
                    if (noReturnEntity != null) {
                        if (noReturnEntity.getStatus().isSuccess()) {
                            // groupPosition and isCheck are not sent; they are returned to the
                            // view so it can mark or restore the checkbox of that group.
                            allView.onSelectGroupSuccess(groupPosition,isCheck);
                        } else {
                            allView.onSelectGroupFail(noReturnEntity.getStatus().getMessage(),isCheck,groupPosition);
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    allView.onSelectGroupFail(errorInfo,isCheck,groupPosition);


                }
            });








        }


    }

    /**
     * Selects or clears everything: IsAllSelected is passed through, so doSelectAll(1, "1", true)
     * sends IsAllSelected 1 and IsDefault 1, while a negative value would drop IsAllSelected from
     * the request.
     */
    @Override
    public void doSelectAll(int IsAllSelected, String IsDefault, final boolean isCheck) {


        if(oneKeyView instanceof IAllSelectView){

            final IAllSelectView allView= (IAllSelectView) oneKeyView;
            doSelectRealPost("",IsDefault,"",IsAllSelected,"",new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            allView.onSelectAllSuccess(isCheck);
                        }
                        else{
                            // isCheck comes back on failure as well, letting the view know which
                            // state the rejected change tried to set.
                            allView.onSelectAllFail(noReturnEntity.getStatus().getMessage(),isCheck);
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    allView.onSelectAllFail(errorInfo,isCheck);


                }
            });

        }


    }

    /**
     * Selects or clears one child entry through the same EditCollect.ashx endpoint but builds the
     * map itself, so IDs and IsDefault are put even when empty.
     */
    @Override
    public void doChildSelect(String IDs, String IsDefault, final int groupPosition, final int childPosion, final boolean isCheck) {

        if(oneKeyView instanceof  IChildSelectView){


            final IChildSelectView childSelectView= (IChildSelectView) oneKeyView;

            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/EditCollect.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("IDs",IDs);
            map.put("IsDefault",IsDefault);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            // groupPosition, childPosion and isCheck exist only on the client and
                            // are echoed to both callbacks to identify the row the reply belongs
                            // to.
                            childSelectView.onChildSelectSuccess(groupPosition,childPosion,isCheck);
                        }
                        else{
                            childSelectView.onChildSelectFail(noReturnEntity.getStatus().getMessage(),groupPosition,childPosion,isCheck);
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    childSelectView.onChildSelectFail(errorInfo,groupPosition,childPosion,isCheck);


                }
            });




        }


    }

    /**
     * Removes the selected entries by posting IsAllSelected to CancelCollect.ashx, the same
     * endpoint doCanleCollect uses with goods IDs instead.
     */
    @Override
    public void doDeleteSelected(int IsAllSelected) {


        if(oneKeyView instanceof  IDeleteSelectedView){
            final IDeleteSelectedView deleteSelectedView= (IDeleteSelectedView) oneKeyView;

            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Collect/CancelCollect.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            // IsAllSelected is put without the negative-value filter used in doSelectRealPost, so
            // any int the caller gives is sent.
            map.put("IsAllSelected",IsAllSelected);

            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {

                    NoReturnBean noReturnEntity= fromJson(jsonString,NoReturnBean.class);
                    if(noReturnEntity!=null){
                        if (noReturnEntity.getStatus().isSuccess()){
                            deleteSelectedView.onDelectSuccess();
                        }
                        else{
                            deleteSelectedView.onDelectFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {
                    deleteSelectedView.onDelectFail(errorInfo);


                }
            });
        }

    }

    /**
     * Posts CollectID to Order/GetOrderInfo.ashx, and only when the view implements
     * IGetOrderInfoView.
     */
    @Override
    public void doGetOrderInfo( String CollectID ) {

        if(oneKeyView instanceof IGetOrderInfoView){
            // This local shares the field's name, so inside the block oneKeyView is the
            // IGetOrderInfoView cast and the field is reached through this.oneKeyView.
            final IGetOrderInfoView oneKeyView=(IGetOrderInfoView) this.oneKeyView;
            String userID= LocalCacheUtils.getInstance().getUserId();
            String url=generateCompatibleUrl("Order/GetOrderInfo.ashx");
            Map<String,Object> map=getNullParameters();
            String key=generatePortPassword(userID);
            map.put("SecurityKey",key);
            map.put("UserID",userID);
            map.put("CollectID",CollectID);
            model.doPost(url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String jsonString) {
                }

                @Override
                public void onFailure(String errorInfo, Exception e) {

                }
            });
        }
    }
}
