/*
 * Turns search requests from a view into callbacks on that view. Keyword lookup makes no request:
 * it echoes the typed text straight back as a single suggestion. Product search posts the keyword,
 * the paging values, the user id and a password derived from that id to the goods-list endpoint
 * through the model. It then parses the JSON reply and reports either the goods list or a message.
 * Both methods cast the stored view to ISearchKeyWordView, so the object given to the constructor
 * must implement it or each call throws ClassCastException.
 */
package com.calmeria.purchase.search.presenter;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.StatusEntity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.search.model.SearchModel;
import com.calmeria.purchase.search.model.domain.KeyWord;
import com.calmeria.purchase.search.view.ISearchKeyWordView;
import com.calmeria.purchase.search.view.ISearchView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索商品和关键字key实现类
 */
public class SearchPresenterImpl extends BasePresenter implements ISearchPresenter {


    /**
     * 搜索view
     */
    ISearchView searchView;
    private BaseRemoteModel searchModel;


    /**
     * The same object is kept as the view and handed to the model, so the argument must be an
     * ISearchView or the cast throws at construction.
     */
    public SearchPresenterImpl(Object searchView) {
        this.searchView = (ISearchView) searchView;
        this.searchModel = new SearchModel(searchView);
    }


    @Override
    public void doGetKeyWords(String keyWord) {

        ISearchKeyWordView view = (ISearchKeyWordView) searchView;

        // Example: typing "rice" delivers a list holding one KeyWord whose text is "rice", on the
        // calling thread and before this method returns.
        KeyWord keyWord1 = new KeyWord();
        List<KeyWord> keyWords = new ArrayList<>();
        keyWord1.setKeyWord(keyWord);
        keyWords.add(keyWord1);
        view.onGetKeyWordSuccess(keyWords);
    }


    @Override
    public void doGetProductDetial(int pagination1, int next, String keyWords) {


        final ISearchKeyWordView view = (ISearchKeyWordView) searchView;


        String url = generateUrl("Purchase/Goods/goodslist.ashx");
        Map<String, Object> parameters = getNullParameters();
        String userId = LocalCacheUtils.getInstance().getUserId();

        // The user id is read once and used for both the password and the user_id field, so the
        // two always match within one request.
        parameters.put("port_password", generatePortPassword(userId));
        parameters.put("goods_name", keyWords);
        parameters.put("user_id", userId);
        parameters.put("pagination", pagination1);
        parameters.put("page", next);

        searchModel.doPost(url, parameters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsList goodsList = fromJson(result, GoodsList.class);
                // If the result cannot be parsed and fromJson gives null, the failure callback is
                // made.
                if (goodsList != null) {

                    StatusEntity statusEntity = goodsList.getStatus();
                    // A parsed reply with a failing status passes the server's own message to the
                    // view, while a successful one hands over the backinfo list as parsed.
                    if (statusEntity.isSuccess()) {
                        List<GoodsList.BackinfoBean> backInfoList = goodsList.getBackinfo();
                        view.onGetProductDetialSuccess(backInfoList);
                    } else {
                        String message = statusEntity.getMessage();
                        view.onGetProductDetialFaild(message);
                    }

                } else {
                    view.onGetProductDetialFaild("数据解析失败");
                }
            }

            @Override
            public void onFailure(String errorMessage, Exception e) {
                // Transport failures reach the view through the same failure callback as a bad
                // status or an unparseable reply, so the view cannot tell these cases apart.
                view.onGetProductDetialFaild(errorMessage);
            }
        });
    }


}
