/*
 * Callbacks delivering a list of WaterDetailBean.BackinfoBean entries, or an error string on
 * failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.WaterDetailBean;

import java.util.List;

public interface IWaterDetailView extends IUserView {
    void onWaterDeatailSucess(List<WaterDetailBean.BackinfoBean> backinfo);
    void onGetGetWaterDeatailFail(String error);
}
