/*
 * Runs a bank-card payment in a WebView and returns its outcome to the caller. It reads a
 * PayBankBean.DataBean from the "data" extra. It signs the order fields with
 * MerchantCode.genMerchantCode and posts them as a form to the netpay endpoint. The page reports
 * status through the CMBMerchantJSBridge object, which stores pay_status in resultCode. Reaching
 * merchantRetUrl, or leaving after a success status, returns true. Leaving after confirming the
 * exit dialog returns false. Both go back through setResult with code 1123.
 */
package com.calmeria.purchase.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cmb.MerchantCode;
import cmb.pb.util.CMBKeyboardFunc;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.user.model.domain.PayBankBean;

import org.json.JSONObject;

public class PayWebViewActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    WebView webView;
    private String merchantRetUrl;
    /**
     * Shown when the user leaves by the back key or the back icon before a success status has
     * arrived.
     */
    private String exitMessage = "支付还未完成,确定退出吗？";

    @BindView(R.id.llWebView)
    LinearLayout llWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_web_view);
        ButterKnife.bind(this);
        tvTitle.setText("银行卡支付");

        // finish() does not end onCreate, so the else branches keep initWebView from running
        // without data; webView then stays null, which onDestroy checks.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            PayBankBean.DataBean dataBean = (PayBankBean.DataBean) getIntent().getExtras().getSerializable("data");
            if(dataBean==null){
                finish();
            }else{
                initWebView(dataBean);
            }
        }else{
            finish();
        }
    }

    private void initWebView(PayBankBean.DataBean dataBean) {

        // Built with the application context instead of the activity and attached to llWebView at
        // the end of this method.
        webView = new WebView(getApplicationContext());

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge; saved form data and passwords
        // are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        cmbPayStateCallBack = new CMBPayStateCallBack(this);
        // The page calls this object by this name; onDestroy removes it under the same name.
        webView.addJavascriptInterface(cmbPayStateCallBack, "CMBMerchantJSBridge");

        load(dataBean);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PayWebViewActivity.this).setTitle("提示").setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                dialogBuilder.setCancelable(false);
                dialogBuilder.create();
                dialogBuilder.show();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // This overload serves API 24 and later, the String one serves older versions, and
            // both go through handUrl.
            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                return handUrl(view, url.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handUrl(view, url);
            }

            private boolean handUrl(WebView view, String url) {

                // Exact match on the return URL set in load means the payment reached the merchant
                // page, so the result is success; a null or empty return URL turns this check off.
                if (!TextUtils.isEmpty(merchantRetUrl) && url.equals(merchantRetUrl)) {
                    backResult(true);
                    finish();
                    return true;
                } else {
                    // Other URLs go to the cmb keyboard helper, whose boolean decides whether the
                    // WebView loads the URL itself.
                    CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(PayWebViewActivity.this);
                    return kbFunc.HandleUrlCall(view, url);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        llWebView.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void showExitDialog(String message) {

        // Only status "2" skips the prompt; "0", "1" or an empty status all ask first. Cancel
        // leaves the page open, and OK returns false.
        if (resultCode.equals(RESULT_SUCCESS)) {
            backResult(true);
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backResult(false);
                    finish();
                }
            });
            dialogBuilder.setCancelable(false);
            dialogBuilder.create();
            dialogBuilder.show();
        }
    }

    private void backResult(boolean isSuccess) {
        // Reuses the launching intent, so the caller gets its own extras back plus the boolean
        // "result".
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", isSuccess);
        intent.putExtras(bundle);
        setResult(1123, intent);
        finish();
    }


    private void load(PayBankBean.DataBean dataBean) {
        try {
            // Cookies are cleared before every payment; failures here are ignored so the payment
            // still loads.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {

        }

        StringBuilder builder = new StringBuilder();
        String strKey = dataBean.getContractInfo_Key();
        String strDate = dataBean.getDate();
        String strBranchID = dataBean.getBranchID();
        String strCono = dataBean.getCoNo();
        String strBillNo = dataBean.getBillNo();
        String strAmount = dataBean.getAmount();
        String strMerchantPara = dataBean.getMerchantPara();
        String strMerchantUrl = dataBean.getMerchantUrl();
        String strPayerID = dataBean.getContractInfo_PayerID();
        String strPayeeID = dataBean.getContractInfo_PayeeID();
        String strClientIP = dataBean.getContractInfo_ClientIP();
        String strGoodsType = dataBean.getContractInfo_GoodType();
        String strReserved = dataBean.getContractInfo_Reserved();
        // Thirteen fields feed the signature in this order; the key, payer, payee, client IP,
        // goods type and reserved values are used only here and are not posted.
        String strMerchantCode = MerchantCode.genMerchantCode(strKey, strDate, strBranchID, strCono, strBillNo, strAmount, strMerchantPara, strMerchantUrl, strPayerID, strPayeeID, strClientIP, strGoodsType, strReserved);

        String DEBUG_ULR = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?PrePayEUserP?";
        String expireTimeSpan = dataBean.getExpireTimeSpan();
        merchantRetUrl = dataBean.getMerchantRetUrl();
        String MerchantRetPara = dataBean.getMerchantRetPara();

        // Form body of key=value pairs joined by &, in the order below.
        builder
                .append("BranchID=").append(strBranchID)
                .append("&CoNo=").append(strCono)
                .append("&BillNo=").append(strBillNo)
                .append("&Amount=").append(strAmount)
                .append("&Date=").append(strDate)
                .append("&ExpireTimeSpan=").append(expireTimeSpan)
                .append("&MerchantUrl=").append(strMerchantUrl)
                .append("&MerchantPara=").append(strMerchantPara)
                .append("&MerchantCode=").append(strMerchantCode)
                .append("&MerchantRetUrl=").append(merchantRetUrl)
                .append("&MerchantRetPara=").append(MerchantRetPara);

        // Sent as a POST body; getBytes uses the platform default charset, which is UTF-8 on
        // Android.
        webView.postUrl(DEBUG_ULR, builder.toString().getBytes());

    }


    @OnClick(R.id.back)
    public void onClick() {
        showExitDialog(exitMessage);
    }

    CMBPayStateCallBack cmbPayStateCallBack;

    /**
     * JavaScript bridge the payment page calls to report its status.
     */
    class CMBPayStateCallBack {
        private Activity activity;

        public CMBPayStateCallBack(Activity aa) {
            this.activity = aa;

        }

        @JavascriptInterface
        public void callHandler(String handler, String data) {
            Log.i("EEEE", handler + "---" + data);
            resultCode = RESULT_PLAYING;
            try {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject result = new JSONObject(data);
                    resultCode = result.optString(RESULT_KEY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Payment state reported by the page; showExitDialog compares it only with RESULT_SUCCESS.
     */
    private String resultCode = RESULT_PLAYING;

    public static final String RESULT_KEY = "pay_status";

    public static final String RESULT_PLAYING = "0";//进行中

    public static final String RESULT_FAILED = "1";//失败

    public static final String RESULT_SUCCESS = "2";//成功

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the exit dialog, and super is not called for it, so the dialog decides
        // whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(exitMessage);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes the bridge and detaches the view before destroy; the null check covers an early
        // finish from onCreate.
        if (webView != null) {
            webView.removeJavascriptInterface("CMBMerchantJSBridge");
            llWebView.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
