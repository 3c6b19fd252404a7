/*
 * Turns each account action into a signed form post and routes the answer to the matching view
 * callback. Every public method first checks that the stored view implements the interface it
 * answers through, builds its form with userParameters or phoneParameters, and hands it to post.
 * post reads the status and chooses success or fail. Success callbacks that need more than the
 * status parse the raw answer again into their own type. The view and model are fixed at
 * construction and shared by all requests.
 */
package com.calmeria.purchase.user.presenter;

import com.commonslibrary.commons.net.RequestCallBack;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.MyAccountModelImpl;
import com.calmeria.purchase.user.model.domain.MessageCenter;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.model.domain.UserUploadHeaderEntity;
import com.calmeria.purchase.user.model.domain.WaterDetailBean;
import com.calmeria.purchase.user.view.IAlterPasswordView;
import com.calmeria.purchase.user.view.ICheckCodeView;
import com.calmeria.purchase.user.view.ICheckView;
import com.calmeria.purchase.user.view.IMessageCenterView;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.calmeria.purchase.user.view.IResetPasswordView;
import com.calmeria.purchase.user.view.ISendSmsView;
import com.calmeria.purchase.user.view.ISetView;
import com.calmeria.purchase.user.view.IUserInformationView;
import com.calmeria.purchase.user.view.IUserView;
import com.calmeria.purchase.user.view.IWaterDetailView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Posts the account requests and answers through the view interface the caller implements; a
 * method whose view interface the caller lacks does nothing. The caller may be an Activity, a
 * Fragment or a plain listener, so nothing here assumes a Context.
 */
public class MyAccountPresenterImpl extends BasePresenter implements IMyAccountPresenter {

    /**
     * Stored as IUserView but tested against a narrower interface in each request, which decides
     * which methods do anything.
     */
    private IUserView view;
    private MyAccountModelImpl model;

    public MyAccountPresenterImpl(Object view) {
        super();
        // A view object that is not an IUserView throws ClassCastException here; null passes, and
        // then every request does nothing.
        this.view = (IUserView) view;
        model = new MyAccountModelImpl(view);
    }

    /**
     * The two ends of a request: the raw answer with its parsed status, or a readable message.
     */
    private interface Answer {
        /**
         * result is the unparsed answer, so each caller can read its own type from it.
         */
        void success(String result, NoReturnEntity entity);

        /**
         * message is the server's text, the transport's text, or the parse-failure text.
         */
        void fail(String message);
    }

    /**
     * Posts the form to path. An answer whose status is not a success, or that cannot be read,
     * goes to fail with its message.
     */
    private void post(String path, Map<String, Object> parameters, final Answer answer) {
        model.doPost(generateUrl(path), parameters, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsed as NoReturnEntity only to reach the status; the success side reads the
                // body later if it needs it.
                NoReturnEntity entity = fromJson(result, NoReturnEntity.class);
                if (entity == null) {
                    // A null parse means the answer was not readable, so the view gets a fixed
                    // parse-failure text instead of a server message.
                    answer.fail("数据解析失败");
                } else if (entity.getStatus().isSuccess()) {
                    // Only a success status lets the answer through; any other status sends the
                    // server's message to fail.
                    answer.success(result, entity);
                } else {
                    answer.fail(entity.getStatus().getMessage());
                }
            }

            @Override
            public void onFailure(String message, Exception e) {
                // Only the message reaches the view; the exception is dropped.
                answer.fail(message);
            }
        });
    }

    /**
     * The form of a signed request of the logged-in user.
     */
    private Map<String, Object> userParameters(String userId) {
        // Each request adds its own fields to the map this returns.
        Map<String, Object> parameters = getNullParameters();
        parameters.put("user_id", userId);
        // The signature is derived from the same userId, so the user_id and port_password of one
        // request always belong together.
        parameters.put("port_password", generatePortPassword(userId));
        return parameters;
    }

    /**
     * The form of a request made before login, signed with the phone number.
     */
    private Map<String, Object> phoneParameters(String phone) {
        Map<String, Object> parameters = getNullParameters();
        parameters.put("mobile", phone);
        // Before login the phone number takes the place of the user id in the signature.
        parameters.put("port_password", generatePortPasswordNoLogin(phone));
        return parameters;
    }

    @Override
    public void doQueryUserInfo(String userId) {
        if (view instanceof IMyAccountView) {
            final IMyAccountView accountView = (IMyAccountView) view;
            post("Purchase/User/GetUserInfo.ashx", userParameters(userId), new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    // A second parse, this time into the full UserInfo shape.
                    UserInfo userInfo = fromJson(result, UserInfo.class);
                    // The screens read the cache, not the argument, so it is saved first.
                    LocalCacheUtils.getInstance().saveUserInfo(userInfo);
                    accountView.onQueryUserInfoSucess(userInfo.getBackinfo());
                }

                @Override
                public void fail(String message) {
                    accountView.onQueryUserInfoFail(message);
                }
            });
        }
    }

    @Override
    public void doPostModifyPassWord(String userId, String oldPassword, String newPassword) {
        if (view instanceof IAlterPasswordView) {
            // A login-password change answers through IAlterPasswordView, unlike the pay-password
            // calls below.
            final IAlterPasswordView alterView = (IAlterPasswordView) view;
            Map<String, Object> parameters = userParameters(userId);
            // Both passwords are sent as md5 digests, never as typed.
            parameters.put("old_password", md5(oldPassword));
            parameters.put("new_password", md5(newPassword));
            post("Purchase/User/ModifyPassword.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    alterView.onModifyPassWordSucess(entity);
                }

                @Override
                public void fail(String message) {
                    alterView.onModifyPassWordFail(message);
                }
            });
        }
    }

    @Override
    public void doPostModifyPaymentWord(String userId, String oldPayPassword, String newPayPassword) {
        // Pay-password change, reset and check all answer through ISetView, each on its own pair
        // of callbacks.
        if (view instanceof ISetView) {
            final ISetView setView = (ISetView) view;
            Map<String, Object> parameters = userParameters(userId);
            parameters.put("old_pay_password", md5(oldPayPassword));
            parameters.put("new_pay_password", md5(newPayPassword));
            post("Purchase/User/ModifyPayPassword.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    setView.onModifyPaymentWordSucess(entity);
                }

                @Override
                public void fail(String message) {
                    setView.onModifyPaymentWordFail(message);
                }
            });
        }
    }

    @Override
    public void doResetPaymentPassword(String userId, String payPassword) {
        if (view instanceof ISetView) {
            final ISetView setView = (ISetView) view;
            Map<String, Object> parameters = userParameters(userId);
            // Reset and check both send the digest under pay_password; only the path and the
            // callbacks differ.
            parameters.put("pay_password", md5(payPassword));
            post("Purchase/User/ResetPayPassword.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    setView.onResetPaywordSucess(entity);
                }

                @Override
                public void fail(String message) {
                    setView.onResetPaywordFail(message);
                }
            });
        }
    }

    @Override
    public void doCheckPayPassword(String userId, String payPassword) {
        if (view instanceof ISetView) {
            final ISetView setView = (ISetView) view;
            Map<String, Object> parameters = userParameters(userId);
            parameters.put("pay_password", md5(payPassword));
            post("Purchase/User/CheckPayPassword.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    setView.onCheckPaywordSuccess(entity);
                }

                @Override
                public void fail(String message) {
                    setView.onCheckPaywordFailed(message);
                }
            });
        }
    }

    @Override
    public void doChangeis_noCheck_payPassWord(String userId, int is_nocheck_paypassword, int is_receive_message) {
        if (view instanceof ICheckView) {
            final ICheckView checkView = (ICheckView) view;
            Map<String, Object> parameters = userParameters(userId);
            // Both switches are sent together in every request, so each call states both values.
            parameters.put("is_nocheck_paypassword", is_nocheck_paypassword);
            parameters.put("is_receive_message", is_receive_message);
            post("Purchase/User/SetSwitches.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    checkView.onChangeSucess(entity);
                }

                @Override
                public void fail(String message) {
                    checkView.onChangeFail(message);
                }
            });
        }
    }

    @Override
    public void doGetWaterDeatail(String userId, int searchTag, int page) {
        if (view instanceof IWaterDetailView) {
            final IWaterDetailView waterView = (IWaterDetailView) view;
            Map<String, Object> parameters = userParameters(userId);
            parameters.put("search_tag", searchTag);
            parameters.put("page", page);
            post("Purchase/User/WaterDetail.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    // The list is handed on as parsed; an answer without backinfo reaches the view
                    // as null.
                    waterView.onWaterDeatailSucess(fromJson(result, WaterDetailBean.class).getBackinfo());
                }

                @Override
                public void fail(String message) {
                    waterView.onGetGetWaterDeatailFail(message);
                }
            });
        }
    }

    @Override
    public void doMessageCenter(String userId, int page) {
        if (view instanceof IMessageCenterView) {
            final IMessageCenterView messageView = (IMessageCenterView) view;
            Map<String, Object> parameters = userParameters(userId);
            parameters.put("page", page);
            post("Purchase/User/MessageList.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    MessageCenter messageCenter = fromJson(result, MessageCenter.class);
                    // The caller adds the list before checking it, so it never gets null.
                    messageView.onGetMessageSucess(messageCenter.getBackinfo() == null
                            ? new ArrayList<MessageCenter.BackinfoEntity>() : messageCenter.getBackinfo());
                }

                @Override
                public void fail(String message) {
                    messageView.onGetMessageFail(message);
                }
            });
        }
    }

    @Override
    public void doSeeMessage(String userId, String messageId) {
        // Shares IMessageCenterView with doMessageCenter; the two differ only in path, form and
        // callbacks.
        if (view instanceof IMessageCenterView) {
            final IMessageCenterView messageView = (IMessageCenterView) view;
            Map<String, Object> parameters = userParameters(userId);
            // The read mark is sent per message id, and the answer carries only a status.
            parameters.put("message_id", messageId);
            post("Purchase/User/SeeMessage.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    messageView.onSeeMessageSucess(entity);
                }

                @Override
                public void fail(String message) {
                    messageView.onSeeMessageFail(message);
                }
            });
        }
    }

    @Override
    public void doPostUpdteUserInfo(String userId, String name, int sex, String qq, String wx, String contactsName) {
        if (view instanceof IUserInformationView) {
            final IUserInformationView informationView = (IUserInformationView) view;
            Map<String, Object> parameters = userParameters(userId);
            parameters.put("name", name);
            // sex goes out as an int, unlike the text form UserInfo holds, so a value read from
            // the cache has to be mapped first.
            parameters.put("sex", sex);
            parameters.put("qq", qq);
            parameters.put("wx", wx);
            // The key is contacts_name, while UserInfo names the field constacts_name.
            parameters.put("contacts_name", contactsName);
            post("Purchase/User/UpdateUserInfo.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    informationView.onPostUserInfoSuceess(entity);
                }

                @Override
                public void fail(String message) {
                    informationView.onPostUserInfoFail(message);
                }
            });
        }
    }

    @Override
    public void doUploadHeadUserInfo(File file, String userId) {
        if (view instanceof IUserInformationView) {
            final IUserInformationView informationView = (IUserInformationView) view;
            // The upload form is signed like any other user request; only the extra file entry
            // differs.
            Map<String, Object> parameters = userParameters(userId);
            // A File value makes the model send the form as multipart/form-data.
            parameters.put("file", file);
            post("Purchase/User/UploadHead.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    // The new image paths reach only the view; the cached UserInfo is not updated
                    // here.
                    informationView.onUploadSucess(fromJson(result, UserUploadHeaderEntity.class));
                }

                @Override
                public void fail(String message) {
                    informationView.onUploadFail(message);
                }
            });
        }
    }

    @Override
    public void doSendSms(String phone, int type) {
        // The SMS, code-check and reset requests use phoneParameters rather than userParameters,
        // so none of them needs a user id.
        if (view instanceof ISendSmsView) {
            final ISendSmsView smsView = (ISendSmsView) view;
            Map<String, Object> parameters = phoneParameters(phone);
            parameters.put("type", type);
            post("Purchase/User/SendSms.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    // Success carries nothing; the view is only told that the request went
                    // through.
                    smsView.onSendSmsSucess();
                }

                @Override
                public void fail(String message) {
                    smsView.onSendSmsFail(message);
                }
            });
        }
    }

    @Override
    public void doCheckSMSCode(String phone, String code) {
        // Checking a code and resetting the password answer through two separate views,
        // ICheckCodeView and IResetPasswordView.
        if (view instanceof ICheckCodeView) {
            final ICheckCodeView codeView = (ICheckCodeView) view;
            Map<String, Object> parameters = phoneParameters(phone);
            // The code goes out as typed, unlike the passwords, which are digested.
            parameters.put("code", code);
            post("Purchase/User/CheckSmsCode.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    codeView.onCheckCodeSucess(entity);
                }

                @Override
                public void fail(String message) {
                    codeView.onCheckCodeFail(message);
                }
            });
        }
    }

    @Override
    public void doResetPassWord(String phone, String newPassword) {
        if (view instanceof IResetPasswordView) {
            final IResetPasswordView resetView = (IResetPasswordView) view;
            Map<String, Object> parameters = phoneParameters(phone);
            // The new login password is sent as an md5 digest, as in doPostModifyPassWord.
            parameters.put("password", md5(newPassword));
            post("Purchase/User/ResetPassword.ashx", parameters, new Answer() {
                @Override
                public void success(String result, NoReturnEntity entity) {
                    resetView.onResetSuccess(entity);
                }

                @Override
                public void fail(String message) {
                    resetView.onResetFailed(message);
                }
            });
        }
    }
}
