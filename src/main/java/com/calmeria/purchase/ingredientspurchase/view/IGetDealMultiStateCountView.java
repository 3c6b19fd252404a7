/*
 * Callbacks delivering per-state deal counts as one DealMutiState.BackinfoEntity on success, or a
 * failure string otherwise.
 */
package com.calmeria.purchase.ingredientspurchase.view;

import com.calmeria.purchase.ingredientspurchase.domain.DealMutiState;

public interface IGetDealMultiStateCountView extends IOrderView {
    void onGetDealMultiStateCountSucess(DealMutiState.BackinfoEntity backinfo);
    void onGetDealMultiStateCountFailed(String resultenum);
}
