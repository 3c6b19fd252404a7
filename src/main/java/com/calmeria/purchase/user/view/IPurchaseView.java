/*
 * Purchase message callbacks: an ArrayList of MsgBeam on success, a message on failure.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.MsgBeam;

import java.util.ArrayList;

/*
 * 采购模块中需要通信的View视图
 */
public interface IPurchaseView extends IUserView {
    void onGetPurchaseMsgSuccess(ArrayList<MsgBeam> backinfo);

    void onGetPurchaseMsgFailed(String message);
}
