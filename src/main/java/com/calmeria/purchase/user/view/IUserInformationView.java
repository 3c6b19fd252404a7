/*
 * Two callback pairs: posting user info returns an untyped Object, uploading returns a
 * UserUploadHeaderEntity, and each failure reports an error string.
 */
package com.calmeria.purchase.user.view;

import com.calmeria.purchase.user.model.domain.UserUploadHeaderEntity;

/*
 * 我的信息模块中需要通信的View视图
 */
public interface IUserInformationView extends IUserView {
    void onPostUserInfoSuceess(Object responseBean);

    void onPostUserInfoFail(String error);

    void onUploadSucess(UserUploadHeaderEntity responseBean);

    void onUploadFail(String error);
}
