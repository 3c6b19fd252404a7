/*
 * Callbacks delivering a user-info query result as UserInfo.BackinfoBean, or an error string.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.UserInfo;

public interface IMyAccountView extends IUserView {
    void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfo);

    void onQueryUserInfoFail(String error);
}
