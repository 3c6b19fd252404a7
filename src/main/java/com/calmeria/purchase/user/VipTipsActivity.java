/*
 * Shows a help page bundled in the app's assets in a web view under a title bar whose back button
 * closes the screen. The title is taken from a non-empty "title" extra in the launching intent, or
 * the default text otherwise, and the right-hand bar text is hidden.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.wigetlibrary.wiget.AutoWebView;

/**
 * vip特权说明的界面
 */
public class VipTipsActivity extends BaseActivity{

    private TextView tv_bar_title;
    private AutoWebView web_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_tips);
        setIsCanFinish(this, true);
        initTitleBar();
        setData();
    }

    private void setData() {
        web_tips = (AutoWebView) findViewById(R.id.web_tips);
        // JavaScript is enabled before the asset page is loaded.
        web_tips.getSettings().setJavaScriptEnabled(true);
        web_tips.loadUrl("file:///android_asset/vip_txt.html");
    }

    @Override
    protected void onDestroy() {
        // The web view's children are removed and the view destroyed before super.onDestroy, and
        // the field is cleared so the null check skips a second teardown.
        if (web_tips != null) {
            web_tips.removeAllViews();
            web_tips.destroy();
            web_tips = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化标题栏控件
     */
    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        /*中间标题*/
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        /*最右边文字*/
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = "VIP特权说明";
        if (getIntent() != null && getIntent().getExtras() != null) {
            String temp = getIntent().getExtras().getString("title");
            if (!TextUtils.isEmpty(temp)) {
                title = temp;
            }
        }

        tv_bar_title.setText(title);
    }
}
