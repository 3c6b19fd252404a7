/*
 * Transaction message callbacks: an ArrayList of MsgBeam on success, a message on failure, the
 * same shape as purchase messages.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.MsgBeam;

import java.util.ArrayList;

public interface ITransactionView extends IUserView {
    void onGetTransactionMsgSuccess(ArrayList<MsgBeam> backinfo);

    void onGetTransactionMsgFailed(String message);
}
