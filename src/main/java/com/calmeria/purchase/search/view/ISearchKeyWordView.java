/*
 * Callbacks through which the search presenter delivers keyword suggestions, a page of matching
 * goods, or an error message for product search.
 */
package com.calmeria.purchase.search.view;

import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.search.model.domain.KeyWord;

import java.util.List;

public interface ISearchKeyWordView extends ISearchView {

    void onGetKeyWordSuccess(List<KeyWord> keyWords);

    void onGetProductDetialSuccess(List<GoodsList.BackinfoBean> backInfoList);

    void onGetProductDetialFaild(String errorMessage);
}
