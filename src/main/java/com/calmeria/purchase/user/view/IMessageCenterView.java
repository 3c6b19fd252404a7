/*
 * Two callback pairs: fetching messages delivers a list of MessageCenter.BackinfoEntity items,
 * while seeing a message returns an untyped Object.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.MessageCenter;

import java.util.List;

public interface IMessageCenterView extends IUserView {
    void onGetMessageSucess(final List<MessageCenter.BackinfoEntity> backinfo);

    void onGetMessageFail(String error);

    void onSeeMessageSucess(Object responseBean);

    void onSeeMessageFail(String error);
}
