/*
 * Shows one of three transaction lists, picked from a pop-up menu that opens when the title is
 * tapped. The payment list is added at start; each of the other two fragments is created the first
 * time its menu item is picked. All of them then stay in the same container and are hidden or
 * shown rather than replaced. current names the fragment in view, and switchContent keeps it in
 * step with each transaction.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.statistic.CustomPopWindow;

/**
 * 流水明细界面
 */
public class WaterDeatilActivity extends BaseActivity {

    private TextView tv_bar_title;
    private CustomPopWindow popWindow;
    private PaymentFragment paymentFragment;
    private RechargeFragment rechargeFragment;
    private PctFragment pctFragment;
    /**
     * The fragment now in view; starts as paymentFragment and is changed only by switchContent.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_deatil);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        initData();
        initTitleBar();
        initPopuWindow();
    }

    private void initData() {
        setIsCanFinish(this, true);
        paymentFragment = new PaymentFragment();
        current = paymentFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments restored from saved state are removed so only the new first list is shown.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                // The removals and the add below share one transaction, so they commit together.
                if (f != null && f.getId() == R.id.wcontainer) {
                    transaction.remove(f);
                }
            }
        }
        transaction.add(R.id.wcontainer,paymentFragment).commitAllowingStateLoss();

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

        tv_bar_title.setText("全部");
        setDrawableRight(tv_bar_title, R.mipmap.arrow_down, 10, 50);
    }

    private void initPopuWindow() {
        // Menu positions match these labels: 0 shows PaymentFragment, 1 RechargeFragment, 2
        // PctFragment, and the chosen label becomes the title text.
        final String[] data = new String[]{"全部", "充值", "采购商品"};
        popWindow = new CustomPopWindow(this);
        popWindow.initWindow(data, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_bar_title.setText(data[position]);
                if(position ==0 ){
                    if (paymentFragment == null) {
                        paymentFragment = new PaymentFragment();
                    }
                    switchContent(current, paymentFragment);
                }else if (position == 1) {
                    if (rechargeFragment == null) {
                        rechargeFragment = new RechargeFragment();
                    }
                    switchContent(current, rechargeFragment);
                } else if (position ==2) {
                    if (pctFragment == null) {
                        pctFragment = new PctFragment();
                    }
                    switchContent(current, pctFragment);
                }
            }
        });

        tv_bar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is anchored to the title's parent, which this cast requires to be a
                // RelativeLayout.
                popWindow.showTitlePop((RelativeLayout) v.getParent());
            }
        });
    }

    /**
     * 修改fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Picking the list already shown does nothing. Example: payment to recharge to payment
        // adds RechargeFragment once, then only hides it and shows the payment list again.
        if (current != to) {
            current = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                // commitAllowingStateLoss lets the switch run even after the activity's state was
                // saved, though such a change may not be restored later.
                transaction.hide(from).add(R.id.wcontainer, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
