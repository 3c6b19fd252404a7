/*
 * Result screen after an action such as a payment or recharge, built entirely from the intent
 * extras "title", "mainTips", "tips", "left" and "right". onCreate reads the extras and finds the
 * views, then fills them. It also wires the two buttons, which act by comparing their own label
 * text with fixed strings. Most matches reopen MainActivity with a "mainactivity_key" value, and
 * some also store a tab index in LocalCacheUtils before the screen closes.
 */
package com.calmeria.purchase.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;

public class BaseTipActivity extends BaseActivity {

    private TextView tv_detail, tv_go_shopping, tv_success,tv_tips;
    private String title, mainTips, tips, right, left;
    private ImageView iv_success;
    private ImageView mIvBack;
    private TextView tv_bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm_order_success);
        // initView must run first, because setData and setListener use both the views and the
        // extra strings it fills.
        initView();
        setData();
        setListener();
    }

    private void initView() {

        // The "title", "left" and "right" extras must be present, since setData and the click
        // handlers call equals on them directly.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            mainTips = getIntent().getStringExtra("mainTips");
            tips = getIntent().getStringExtra("tips");
            right = getIntent().getStringExtra("right");
            left = getIntent().getStringExtra("left");


            mIvBack= (ImageView) findViewById(R.id.iv_back);
            tv_bar_title= (TextView) findViewById(R.id.tv_bar_title);
            tv_success = (TextView) findViewById(R.id.tv_success);
            iv_success= (ImageView) findViewById(R.id.iv_success);
            tv_tips = (TextView) findViewById(R.id.tv_tips);
            tv_detail = (TextView) findViewById(R.id.tv_detail);
            tv_go_shopping= (TextView) findViewById(R.id.tv_go_shopping);
        }
    }

    private void setData() {

        // Either failure title shows the failure icon, and every other title shows the success
        // icon.
        if (title.equals("支付失败")||title.equals("充值失败")){
            iv_success.setBackgroundResource(R.mipmap.failure_success);
        }else {

            iv_success.setBackgroundResource(R.mipmap.order_success);
        }

        tv_bar_title.setText(title);
        tv_success.setText(mainTips);
        tv_tips.setText(tips);
        tv_detail.setText(left);
        tv_go_shopping.setText(right);
    }

    private void setListener() {

        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A "查看详情" label opens MainActivity with key 2 and stores tab index 3. A "返回商城首页"
                // label opens it with key 0. Any other label does nothing and the screen stays
                // open.
                if (left.equals("查看详情")){

                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 2);
                    startActivity(MainActivity.class, bundle);
                    LocalCacheUtils.getInstance().setTabIndex(3);
                    finish();
                }

                if (left.equals("返回商城首页")){

                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 0);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }
            }
        });

        tv_go_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right-button labels map as follows: "继续购物" gives key 1 and "返回" gives key 3.
                // "继续支付" and "查看详情" give key 2 with tab index 2, and "继续充值" only closes. The
                // checks are separate ifs, but because the labels differ, at most one matches.
                if (right.equals("继续购物")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 1);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }

                if (right.equals("返回")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 3);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }

                if (right.equals("继续充值")){
                    finish();
                }

                if (right.equals("继续支付")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 2);
                    startActivity(MainActivity.class, bundle);
                    LocalCacheUtils.getInstance().setTabIndex(2);
                    finish();
                }

                if (right.equals("查看详情")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 2);
                    startActivity(MainActivity.class, bundle);
                    LocalCacheUtils.getInstance().setTabIndex(2);
                    finish();
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen without reopening MainActivity.
                finish();
            }
        });
    }
}
