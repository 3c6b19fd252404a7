/*
 * Sends the enquiry page's network requests and routes each result back to the view. One view
 * object is held as IEnquiryView. Each operation first checks whether that object also implements
 * the narrower list, operation, search-recommend or search interface, and does nothing otherwise.
 * Every request takes the cached user id, builds a port_password from it (plus the goods ids for
 * add and cancel), and posts through the shared EnquiryModel. Replies are parsed with fromJson and
 * dispatched on the status's isSuccess to a success or failure callback; add and cancel also
 * update the row's is_conc flag.
 */
package com.calmeria.purchase.enquiry.presenter;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.enquiry.model.EnquiryModel;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.view.IEnquiryView;
import com.calmeria.purchase.enquiry.view.IInquiryListView;
import com.calmeria.purchase.enquiry.view.IInquiryOperationView;
import com.calmeria.purchase.enquiry.view.IInquirySearchRecommendView;
import com.calmeria.purchase.enquiry.view.IInquirySearchView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.Map;

/**
 * 问价一级页面的方法实现类
 */

public class EnquiryPresenterImpl extends BasePresenter implements IEnquiryPresenter {

    /**
     * The one view for all calls; the instanceof checks in each method decide which callbacks it
     * can receive.
     */
    private IEnquiryView enquiryView;
    /**
     * Created once from the raw view object and reused for every request.
     */
    private EnquiryModel model;


    /**
     * Casts the argument to IEnquiryView, so any other type fails here with ClassCastException;
     * the model receives the uncast object.
     */
    public EnquiryPresenterImpl(Object view) {
        this.enquiryView = (IEnquiryView) view;
        model = new EnquiryModel(view);
    }

    /**
     * Posts the user's page and page size to the observed-price list endpoint and reports the
     * outcome to the list view.
     */
    @Override
    public void doGetObservesPriceList(final int pager, int pagination) {
        if (enquiryView instanceof IInquiryListView) {
            final IInquiryListView quiryView = (IInquiryListView) enquiryView;
            String user_id = LocalCacheUtils.getInstance().getUserId();
            String url = generateUrl("Purchase/Goods/ObservesPriceList.ashx");
            Map<String, Object> params = getNullParameters();
            params.put("port_password", generatePortPassword(user_id));
            params.put("user_id", user_id);
            params.put("page", pager);
            params.put("pagination", pagination);
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    EnquiryGoods enquiryGoods = fromJson(json, EnquiryGoods.class);
                    // If the reply parses to null, neither callback runs, so the view gets no
                    // answer for that request.
                    if (enquiryGoods != null) {
                        StatusEntity status = enquiryGoods.getStatus();
                        // A successful status sends the whole EnquiryGoods to the view; any other
                        // status sends only the server's message.
                        if (enquiryGoods.getStatus().isSuccess()) {
                            quiryView.onGetInquiryListSuccess(enquiryGoods);
                        } else {
                            quiryView.onGetInquiryListFailed(status.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    // Transport failures reuse the same failure callback as a rejected status, so
                    // the view cannot tell them apart by method.
                    quiryView.onGetInquiryListFailed(message);
                }
            });
        }
    }

    /**
     * Reads goods_id and goods_attr_id from the row and posts them with the user id. The callback
     * captures the row object and changes it when the reply arrives.
     */
    @Override
    public void doAddObservesPrice(final EnquiryGoods.BackinfoBean enquiryGoods) {
        if (enquiryView instanceof IInquiryOperationView) {
            final String goods_id = enquiryGoods.getGoods_id();
            final String goods_attr_id = enquiryGoods.getGoods_attr_id();
            final IInquiryOperationView quiryView = (IInquiryOperationView) enquiryView;
            String user_id = LocalCacheUtils.getInstance().getUserId();
            String url = generateUrl("Purchase/Goods/AddObservesPrice.ashx");
            Map<String, Object> params = getNullParameters();
            // The password input is the plain concatenation user_id + goods_id + goods_attr_id in
            // that order; ids "7", "15", "3" give "7153", and a null id enters as the text "null".
            params.put("port_password", generatePortPassword(user_id + goods_id + goods_attr_id));
            params.put("user_id", user_id);
            params.put("goods_id", goods_id);
            params.put("goods_attr_id", goods_attr_id);
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    NoReturnEntity noReturnEntity = fromJson(json, NoReturnEntity.class);
                    if (noReturnEntity != null) {
                        StatusEntity status = noReturnEntity.getStatus();
                        if (noReturnEntity.getStatus().isSuccess()) {
                            // The view is notified before is_conc is set, so reading the flag
                            // inside onAddObserversSuccess still shows the old value.
                            quiryView.onAddObserversSuccess();
                            enquiryGoods.setIs_conc(1);
                        } else {
                            quiryView.onAddObserversFailed(status.getMessage());
                            // A rejected add leaves the row marked 0, not observed.
                            enquiryGoods.setIs_conc(0);
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    quiryView.onAddObserversFailed(message);
                    enquiryGoods.setIs_conc(0);
                }
            });
        }
    }

    /**
     * Mirrors doAddObservesPrice against the cancel endpoint with the same parameters. The flag
     * outcomes are reversed: 0 after success, 1 after a rejected or failed cancel.
     */
    @Override
    public void doCancelObservesPrice(final EnquiryGoods.BackinfoBean enquiryGoods) {
        if (enquiryView instanceof IInquiryOperationView) {
            final String goods_id = enquiryGoods.getGoods_id();
            final String goods_attr_id = enquiryGoods.getGoods_attr_id();
            final IInquiryOperationView quiryView = (IInquiryOperationView) enquiryView;
            String user_id = LocalCacheUtils.getInstance().getUserId();
            String url = generateUrl("Purchase/Goods/CancelObservesPrice.ashx");
            Map<String, Object> params = getNullParameters();
            params.put("port_password", generatePortPassword(user_id + goods_id + goods_attr_id));
            params.put("user_id", user_id);
            params.put("goods_id", goods_id);
            params.put("goods_attr_id", goods_attr_id);
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    NoReturnEntity noReturnEntity = fromJson(json, NoReturnEntity.class);
                    if (noReturnEntity != null) {
                        StatusEntity status = noReturnEntity.getStatus();
                        if (noReturnEntity.getStatus().isSuccess()) {
                            quiryView.onCancelObserversSuccess();
                            enquiryGoods.setIs_conc(0);
                        } else {
                            quiryView.onCancelObserversFailed(status.getMessage());
                            // A rejected cancel leaves the row marked observed.
                            enquiryGoods.setIs_conc(1);
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    quiryView.onCancelObserversFailed(message);
                    enquiryGoods.setIs_conc(1);
                }
            });
        }
    }

    /**
     * Posts the user id with a port_password built from it to the recommendation endpoint. The
     * reply has the same EnquiryGoods shape as the list and goes to the search-recommend
     * callbacks.
     */
    @Override
    public void doGetRecommendGoodsList(int pager, int pagination) {
        if (enquiryView instanceof IInquirySearchRecommendView) {
            final IInquirySearchRecommendView quiryView = (IInquirySearchRecommendView) enquiryView;
            String user_id = LocalCacheUtils.getInstance().getUserId();
            String url = generateUrl("Purchase/Goods/ObservesPriceRecoConcList.ashx");
            Map<String, Object> params = getNullParameters();
            params.put("port_password", generatePortPassword(user_id));
            params.put("user_id", user_id);
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    EnquiryGoods enquiryRecommendGoods = fromJson(json, EnquiryGoods.class);
                    // A null parse again produces no callback.
                    if (enquiryRecommendGoods != null) {
                        StatusEntity status = enquiryRecommendGoods.getStatus();
                        if (enquiryRecommendGoods.getStatus().isSuccess()) {
                            quiryView.onGetSearchRecommendSuccess(enquiryRecommendGoods);
                        } else {
                            quiryView.onGetSearchRecommendFailed(status.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    quiryView.onGetSearchRecommendFailed(message);
                }
            });
        }
    }

    /**
     * Sends the keywords as goods_name along with pager and pagingLoaded, the latter under the key
     * pagination. Results go to the search view's callbacks.
     */
    @Override
    public void doGetSearchGoodsList(final int pager, final int pagingLoaded, final String keywords) {
        if (enquiryView instanceof IInquirySearchView) {
            final IInquirySearchView quiryView = (IInquirySearchView) enquiryView;
            String user_id = LocalCacheUtils.getInstance().getUserId();
            String url = generateUrl("Purchase/Goods/ObservesPriceGoodsSearch.ashx");
            Map<String, Object> params = getNullParameters();
            params.put("port_password", generatePortPassword(user_id));
            params.put("user_id", user_id);
            params.put("goods_name", keywords);
            params.put("page", pager);
            params.put("pagination", pagingLoaded);
            model.doPost(url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    EnquiryGoods enquiryRecommendGoods = fromJson(json, EnquiryGoods.class);
                    if (enquiryRecommendGoods != null) {
                        StatusEntity status = enquiryRecommendGoods.getStatus();
                        if (enquiryRecommendGoods.getStatus().isSuccess()) {
                            quiryView.onGetSearchSuccess(enquiryRecommendGoods);
                        } else {
                            quiryView.onGetSearchFailed(status.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    // Network errors and rejected statuses both end in onGetSearchFailed.
                    quiryView.onGetSearchFailed(message);
                }
            });
        }
    }
}
