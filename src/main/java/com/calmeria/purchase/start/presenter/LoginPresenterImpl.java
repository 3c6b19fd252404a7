/*
 * Drives login, logout and registration for whatever screen created it, posting form parameters to
 * server endpoints through a LoginModel and reporting results back through view callbacks. The
 * single view object is stored as IStartView, and each operation first checks whether it also
 * implements the matching interface (ILoginView, ILogOutView or IRegisterView), doing nothing
 * otherwise. Passwords are sent MD5-hashed alongside a generated port_password. Server replies are
 * parsed with fromJson into entities whose status decides success or failure. A successful login
 * caches the raw reply and registers the push alias and tags; logout clears that cache and the
 * alias.
 */
package com.calmeria.purchase.start.presenter;

import android.content.Context;

import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.LogUtils;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.NoReturnEntity;
import com.calmeria.purchase.start.model.LoginModel;
import com.calmeria.purchase.start.model.domain.LoginEntity;
import com.calmeria.purchase.start.view.ILogOutView;
import com.calmeria.purchase.start.view.ILoginView;
import com.calmeria.purchase.start.view.IRegisterView;
import com.calmeria.purchase.start.view.IStartView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.geekandroid.sdk.jpushlibrary.push.IPushCallBack;
import com.geekandroid.sdk.jpushlibrary.push.impl.JPushImpl;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginPresenterImpl extends BasePresenter implements ILoginPresenter {

    private IStartView view;
    private BaseRemoteModel model;
    /**
     * The view object is cast to IStartView, so passing anything else throws ClassCastException;
     * the same object is also handed to LoginModel.
     */
    public LoginPresenterImpl(Object view) {
        super();
        this.view = (IStartView) view;
        model = new LoginModel(view);
    }

    /**
     * Returns an empty string when both inputs are usable, otherwise the first problem found. The
     * user name is checked before the password, so with both empty only the user-name message
     * comes back. Inputs must be non-null, since isEmpty is called on them directly.
     */
    public String checkUserNameAndPassword(String userName, String password) {
        if (userName.isEmpty()) {
            return "用户名不能为空";
        } else if (password.isEmpty()) {
            return "密码不能为空";
        } else {
            return "";
        }
    }

    @Override
    public void doLogin(String userName, String password, Context context) {
        if (view instanceof ILoginView) {
            // 类型转换
            ILoginView loginView = (ILoginView) view;
            // 检查输入内容是否符合要求
            String message = checkUserNameAndPassword(userName, password);
            // A non-empty message means local validation failed; it is reported with code -1 and
            // no request is sent, so no loading dialog is opened.
            if (!message.isEmpty()) {
                loginView.onLoginFailed(message, -1);
            } else {
                // The dialog opened here is closed first in both onSuccess and onFailure, so every
                // reply path dismisses it.
                openLoadingDialog(loginView);
                // 拼接url
                String url = this.generateUrl("Purchase/user/login.ashx");
                Map<String, Object> parameters = getNullParameters();
                parameters.put("user_name", userName);
                // Login is signed with the no-login variant keyed on the user name, whereas logout
                // keys generatePortPassword on the user id.
                String portPassword = generatePortPasswordNoLogin(userName);
                parameters.put("port_password", portPassword);
                // Only the MD5 hash of the password goes into the request.
                parameters.put("password", md5(password));
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 关闭对话框
                        closeLoadingDialog();
                        // A null entity means the reply could not be parsed and is reported with
                        // code -1; otherwise a failing status forwards the server's own message
                        // and code.
                        LoginEntity loginEntity = fromJson(result, LoginEntity.class);
                        if (loginEntity != null) {
                            // 判断请求状态是否成功
                            if (loginEntity.getStatus().isSuccess()) {
                                // 缓存登陆信息
                                saveUserInfo(result);
                                // 设置jpush，包括别名，标签，
                                setLoginJPush(loginEntity);

                                // Caching and push setup run before this callback, so the view can
                                // already read the stored login info when it is notified.
                                loginView.onLoginSuccess(loginEntity);
                            } else {
                                loginView.onLoginFailed(loginEntity.getStatus().getMessage(), loginEntity.getStatus().getCode());
                            }
                        } else {
                            loginView.onLoginFailed("数据解析失败", -1);
                        }
                    }

                    @Override
                    public void onFailure(String message, Exception e) {
                        closeLoadingDialog();
                        // Transport failures reuse code -1, the same code used for local
                        // validation and parse errors.
                        loginView.onLoginFailed(message, -1);
                    }
                });
            }
        }
    }

    @Override
    public void doLoginOut(String userId) {
        if (view instanceof ILogOutView) {
            // 类型转换
            boolean isRequestServer = false;
            final ILogOutView logOutView = (ILogOutView) view;

            if (isRequestServer) {
                String url = this.generateUrl("Purchase/User/quit.ashx");
                Map<String, Object> parameters = getNullParameters();
                String portPassword = generatePortPassword(userId);
                parameters.put("port_password", portPassword);
                parameters.put("user_id", userId);
                model.doPost(url, parameters, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 解除极光别名
                        setLogOutJPush();
                        // 清除缓存的用户信息
                        LocalCacheUtils.getInstance().clearUserInfo();
                        logOutView.onLogOutSuccess(result);
                    }

                    @Override
                    public void onFailure(String message, Exception e) {
                        logOutView.onLogOutFailed(message);
                    }
                });
            } else {
                // 清除缓存的用户信息
                LocalCacheUtils.getInstance().clearUserInfo();
                // 解除极光别名
                setLogOutJPush();
                // setLogOutJPush swallows push-library errors, so they never block this success
                // callback after the cached user info is cleared.
                logOutView.onLogOutSuccess("退出成功");
            }

        }
    }

    @Override
    public void doRegister(Map<String, Object> parameters) {
        // The caller's map is modified in place: port_password is added and the plain password is
        // replaced by its MD5 hash before posting. The map must hold user_name and password as
        // strings.
        if (view instanceof IRegisterView) {
            final IRegisterView registerView = (IRegisterView) view;

            String url = generateUrl("Purchase/User/register.ashx");

            String userName = (String) parameters.get("user_name");
            String password = (String) parameters.get("password");

            String portPassword = generatePortPasswordNoLogin(userName);
            parameters.put("port_password", portPassword);

            parameters.put("password", md5(password));
            model.doPost(url, parameters, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The reply is parsed as a NoReturnEntity, whose status alone chooses between
                    // onRegisterSuccess and onRegisterFail with the server message.
                    NoReturnEntity noReturnEntity = fromJson(result, NoReturnEntity.class);
                    if (noReturnEntity != null) {
                        if (noReturnEntity.getStatus().isSuccess()) {
                            registerView.onRegisterSuccess(noReturnEntity);
                        } else {
                            registerView.onRegisterFail(noReturnEntity.getStatus().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message, Exception e) {
                    registerView.onRegisterFail(message);
                }
            });
            }
    }

    /**
     *   设置Jpush 别名和标签
     * @param loginEntity
     */
    public void setLoginJPush(LoginEntity loginEntity) {
        try {
            // Push setup happens only when the reply carries backinfo and its is_receive_message
            // flag is non-zero; otherwise alias and tags are left untouched.
            if (loginEntity != null && loginEntity.getBackinfo() != null && loginEntity.getBackinfo().getIs_receive_message() != 0) {
                // 别名
                String alias = loginEntity.getBackinfo().getJPush_Alias();
                // 标签集合
                List<String> tagArray = loginEntity.getBackinfo().getJPush_Tags();
                // Copying into a HashSet drops duplicate tags, e.g. [a, b, a] becomes {a, b}. A
                // null tag list makes addAll throw, which the catch below absorbs, so no alias is
                // set.
                Set<String> tags = new HashSet<>();
                tags.addAll(tagArray);
                // 恢复推送服务
                JPushImpl.getInstance().resumePush();
                LogUtils.i(String.format("alias  =  ") + alias);
                // 设置别名和标签
                JPushImpl.getInstance().setAliasAndTags(alias, tags, new IPushCallBack() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        // The result callback only logs the returned code, alias and tag set; the
                        // login flow does not wait for it.
                        LogUtils.i(String.format("int i = %d, String s = %s, Set<String> set = %s",
                                i, s, set.toString()));
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here is swallowed, so push problems never turn a successful login into
            // a failure.
            e.printStackTrace();
        }
    }

    /**
     * save user info to the local cache.
     *
     * @param userInfo
     */
    public void saveUserInfo(String userInfo) {
        // Stores the raw JSON reply rather than the parsed entity, then calls notifyChangeUserId.
        // Errors are swallowed, so the login still reports success.
        try {
            LocalCacheUtils.getInstance().saveLoginInfo(userInfo);
            LocalCacheUtils.getInstance().notifyChangeUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除别名设置
     */
    public void setLogOutJPush() {
        try {
            // Called on both logout paths with no callback; failures are only printed.
            JPushImpl.getInstance().setAlias("", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
