/*
 * Hosts three statistics fragments in R.id.container and switches between them from a dropdown on
 * the title bar. Each fragment is tagged with its class name. This lets initData reuse fragments
 * the FragmentManager restored, which keeps duplicates from being added after recreation. The
 * current field tracks the visible fragment. switchContent hides it and adds or shows the target,
 * so fragments are hidden rather than destroyed and keep their state. The right title button opens
 * DatePickerStatisticsActivity.
 */
package com.calmeria.purchase.statistic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;

public class StatisticsActivity extends BaseActivity{
    private TextView tv_bar_title;
    private CustomPopWindow popWindow;
    /**
     * Always points at the fragment now showing; switchContent depends on it to know what to hide.
     */
    private Fragment current;
    private IncomeStatisticsFragment incomeStatisticsFragment;
    private MaterialFragment mMaterialFragment;
    private OrderStatisticsFragment orderStatisticsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        initData();
        initTitleBar();
        initPopuWindow();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //设置标题栏是不是可以返回
        setIsCanFinish(this, true);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation these lookups return the fragments the manager restored. On a first
        // launch they all return null.
        incomeStatisticsFragment = (IncomeStatisticsFragment) fm.findFragmentByTag(IncomeStatisticsFragment.class.getName());
        orderStatisticsFragment = (OrderStatisticsFragment) fm.findFragmentByTag(OrderStatisticsFragment.class.getName());
        mMaterialFragment = (MaterialFragment) fm.findFragmentByTag(MaterialFragment.class.getName());
        FragmentTransaction transaction = fm.beginTransaction();
        // The income fragment is always the one shown at start, whether newly added or restored.
        if (incomeStatisticsFragment == null) {
            incomeStatisticsFragment = new IncomeStatisticsFragment();
            transaction.add(R.id.container, incomeStatisticsFragment, IncomeStatisticsFragment.class.getName());
        } else {
            transaction.show(incomeStatisticsFragment);
        }
        // Restored order and material fragments are hidden so only the income fragment is visible,
        // matching current below.
        if (orderStatisticsFragment != null) {
            transaction.hide(orderStatisticsFragment);
        }
        if (mMaterialFragment != null) {
            transaction.hide(mMaterialFragment);
        }
        current = incomeStatisticsFragment;
        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of possibly losing it.
        transaction.commitAllowingStateLoss();
    }

    private void initTitleBar(){
        ImageView tv_back = (ImageView)findViewById(R.id.iv_back);

        tv_bar_title = (TextView)findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView)findViewById(R.id.tv_bar_right);
        tv_bar_right.setText("");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DatePickerStatisticsActivity.class);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bar_title.setText("支出统计");
        // The title gets a down arrow to show it opens the fragment menu.
        setDrawableRight(tv_bar_title, R.mipmap.arrow_down, 10, 50);
        setDrawableLeft(tv_bar_right, R.mipmap.statistics_calendar, 10, 60);
    }

    /**
     *  标题栏的弹窗信息
     */
    private void initPopuWindow(){
        // Array order fixes the position-to-fragment mapping below: 0 income, 1 orders, 2
        // materials; the chosen label also becomes the title.
        final String[] data = {"支出统计","订单统计","原材料统计"};
        popWindow = new CustomPopWindow(this);
        popWindow.initWindow(data, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_bar_title.setText(data[position]);
                if (position == 0){
                    // Fragments are created lazily on first selection and then kept in their
                    // fields for later switches.
                    if (incomeStatisticsFragment == null){
                        incomeStatisticsFragment = new IncomeStatisticsFragment();
                    }
                    switchContent(current, incomeStatisticsFragment);
                }else if (position == 1){
                    if (orderStatisticsFragment == null){
                        orderStatisticsFragment = new OrderStatisticsFragment();
                    }
                    switchContent(current, orderStatisticsFragment);
                }else if (position == 2){
                    if (mMaterialFragment == null){
                        mMaterialFragment = new MaterialFragment();
                    }
                    switchContent(current, mMaterialFragment);
                }
            }
        });
        tv_bar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is anchored to the title's parent layout, so the cast requires that
                // parent to be a RelativeLayout.
                popWindow.showTitlePop((RelativeLayout)v.getParent());
            }
        });
    }
    public void switchContent(Fragment from, Fragment to) {
        // Selecting the fragment already shown does nothing, so it is never hidden and shown
        // again.
        if (current != to) {
            current = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Adding uses the class name as tag, the same tag initData looks up, so a fragment
            // added here is found again after recreation.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.container, to, to.getClass().getName()).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
