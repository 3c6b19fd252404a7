package com.calmeria.purchase.user.presenter;

import java.io.File;

/**
 * Account requests: user info, login and pay passwords, SMS codes, settings switches, account flow
 * and messages. Each answers through the view interface its caller implements.
 */
public interface IMyAccountPresenter {

    void doQueryUserInfo(String userId);

    void doPostModifyPassWord(String userId, String oldPassword, String newPassword);

    void doPostModifyPaymentWord(String userId, String oldPayPassword, String newPayPassword);

    void doResetPaymentPassword(String userId, String payPassword);

    void doCheckPayPassword(String userId, String payPassword);

    void doChangeis_noCheck_payPassWord(String userId, int is_nocheck_paypassword, int is_receive_message);

    /**
     * @param searchTag 1 all, 4 recharge, 3 purchase
     */
    void doGetWaterDeatail(String userId, int searchTag, int page);

    void doMessageCenter(String userId, int page);

    void doSeeMessage(String userId, String messageId);

    /**
     * @param sex 1 male, 0 other
     */
    void doPostUpdteUserInfo(String userId, String name, int sex, String qq, String wx, String contactsName);

    void doUploadHeadUserInfo(File file, String userId);

    /**
     * @param type 0 register, 7 login password, 8 pay password
     */
    void doSendSms(String phone, int type);

    void doCheckSMSCode(String phone, String code);

    void doResetPassWord(String phone, String newPassword);
}
