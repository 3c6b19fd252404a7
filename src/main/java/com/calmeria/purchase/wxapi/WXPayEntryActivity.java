/*
 * Receives the WeChat SDK's result after a payment and turns it into an outcome screen. onCreate
 * and onNewIntent hand the launching intent to the SDK, which calls back onResp on this activity.
 * onResp picks a path from the error code. On success it first refreshes the cached user info, and
 * only then shows the success screen. success and failure choose payment or recharge wording from
 * AppContext.instance.type, open BaseTipActivity with five strings, and close this activity.
 */
package com.calmeria.purchase.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent uses it, so it must exist before any later intent arrives.
     */
    private IWXAPI api;
    private List<Activity> finishingActivities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logI("微信回调");
        setContentView(R.layout.activity_pay_result);
        api = WXAPIFactory.createWXAPI(this, WeiXinPay.APP_ID,false);
        // Dispatches the intent's payload to onReq or onResp on this object.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the callback now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses whose type equals 5, marked as the pay callback, are handled; every other
        // response is ignored and the activity stays open.
        if (baseResp.getType() == 5) {//微信支付回调
            switch (baseResp.errCode) {
                // Cancel shows only a toast and closes, without the tip screen.
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消支付
                    AppContext.instance.removeAllActivity(false);
                    ToastUtils.show(this, "取消支付");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM://错误，可能的原因：签名错误等
                    AppContext.instance.removeAllActivity(false);
                    failure("错误，可能的原因：签名错误等");
                    break;
                case BaseResp.ErrCode.ERR_OK://支付成功
                    // The FRESH event is posted before the tip appears; this activity stays open
                    // until the user-info query reports back, and either callback ends in finish.
                    EventBus.getDefault().post("FRESH");
                    AppContext.instance.removeAllActivity(true);
                    LocalCacheUtils.getInstance().updateUserInfo(new IMyAccountView() {
                        @Override
                        public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {//重新获取用户信息
                            WXPayEntryActivity.this.success();
                        }

                        @Override
                        public void onQueryUserInfoFail(String errorMessage) {
                            WXPayEntryActivity.this.failure(errorMessage);
                        }
                    });
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                default://其他错误
                    AppContext.instance.removeAllActivity(false);
                    failure("支付未完成，请重试");
                    break;
            }
        }
    }

    private void failure(String errorMessage) {
        // Type 0 selects payment wording; any other value selects recharge wording.
        if (AppContext.instance.type == 0) {
            // errorMessage is trimmed, so callers must pass a non-null message.
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        } else {
            startTip("充值失败", "充值失败！", errorMessage.trim(), "继续充值", "返回商城首页");
        }
        // Finishing after launching the tip removes this callback screen from the back stack.
        finish();
    }

    private void success() {
        if (AppContext.instance.type == 0) {
            startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
        } else {
            startTip("充值成功","充值成功！", "支付成功，感谢您的支持！", "返回", "返回商城首页");
        }
        finish();
    }

    /**
     * Packs the title, both tip texts and the two action labels under fixed keys as extras for
     * BaseTipActivity.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {//打开提示页面
        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);

        Intent intent = new Intent(this, BaseTipActivity.class);
        intent.putExtras(bundles);
        startActivity(intent);
    }
}
