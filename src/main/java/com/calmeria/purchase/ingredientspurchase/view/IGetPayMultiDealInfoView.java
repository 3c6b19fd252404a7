/*
 * Callbacks delivering multi-deal payment details as one MultiDetail.BackinfoEntity, or a failure
 * message.
 */
package com.calmeria.purchase.ingredientspurchase.view;

import com.calmeria.purchase.ingredientspurchase.domain.MultiDetail;

public interface IGetPayMultiDealInfoView extends IOrderView{
    void onGetPayMultiDealInfoSuccess(MultiDetail.BackinfoEntity backinfo);
    void onGetPayMultiDealInfoFail(String toString);
}
