/*
 * Hosts the order-management screen: a ViewPager of six order-state fragments bound to a
 * SlidingTabLayout. The pager is built only after the presenter's state-count request succeeds,
 * and each success rebuilds the title and fragment lists together, attaches a new adapter and
 * selects currentPos. currentPos starts from the tabIndex Intent extra and then follows the
 * selected page. A "FRESH" string on EventBus, or resuming after pausing on page 2, repeats the
 * request and rebuild, and activity results are forwarded to ShouldPayOrderFragment instances.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.ingredientspurchase.customview.SlidingTabLayout;
import com.calmeria.purchase.ingredientspurchase.domain.DealMutiState;
import com.calmeria.purchase.ingredientspurchase.fragment.AllOrderFragment;
import com.calmeria.purchase.ingredientspurchase.fragment.CancelOrderFragment;
import com.calmeria.purchase.ingredientspurchase.fragment.CompleteOrderFragment;
import com.calmeria.purchase.ingredientspurchase.fragment.DeiveryOrderFragment;
import com.calmeria.purchase.ingredientspurchase.fragment.ShouldPayOrderFragment;
import com.calmeria.purchase.ingredientspurchase.fragment.WaitOrderFragment;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IGetDealMultiStateCountView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单
 */

@Deprecated
public class PurchaseOrderActivity extends FragmentActivity implements IGetDealMultiStateCountView {

    private ViewPager vp_order_order;
    private ImageView iv_back;
    private TextView tv_bar_title, tv_bar_right;
    private SlidingTabLayout tab_layout;
    private MyPagerAdapter mAdapter;
    private OrdersPresenterImpl mOrdersPresenter;
    /**
     * Page index saved in onPause or on a FRESH event; onResume reloads only when it equals 2.
     */
    public int tabIndex = 0;
    Fragment currentFragment;
    /**
     * Page to select after each rebuild: the Intent extra at first, then updated on every page
     * selection.
     */
    public int currentPos = 0;
    /**
     * mFragments and titles are parallel lists read by MyPagerAdapter by the same index, so both
     * must be filled before the adapter is attached.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The shared AppContext type is set to 0 before any fragment is created.
        AppContext.instance.type = 0;
        setContentView(R.layout.activity_purchaseorder_new);
        initView();
        initData();
        requestData();
        setListener();
    }


    private void initView() {
        if (getIntent() != null) {
            // Without the extra the first tab, index 0, is selected.
            currentPos = getIntent().getIntExtra("tabIndex", 0);
        }
        vp_order_order = (ViewPager) findViewById(R.id.vp_order_order);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);

        vp_order_order = (ViewPager) findViewById(R.id.vp_order_order);
        tab_layout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        tv_bar_title.setText("订单管理");
        tv_bar_right.setVisibility(View.GONE);
    }

    private void initData() {
        mOrdersPresenter = new OrdersPresenterImpl(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vp_order_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                Log.i("lyy08", "position" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取网络数据
     */
    private void requestData() {
        // The loading dialog opened here is closed in both the success and the failure callback.
        mOrdersPresenter.openLoadingDialog(this);
        mOrdersPresenter.doGetDealMultiStateCount(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tabIndex is 2 only after pausing on page 2 or a FRESH event while on page 2; the request
        // is then repeated and the pager rebuilt.
        if (tabIndex == 2) {
            initData();
            requestData();
        }
    }

    @Override
    public void onGetDealMultiStateCountSucess(DealMutiState.BackinfoEntity backInfoList) {
        try {
            mOrdersPresenter.closeLoadingDialog();
            // Clearing first keeps both lists at six entries on every reload instead of growing
            // them.
            titles.clear();
            mFragments.clear();
            titles.add("待发货");
            titles.add("待收货");
            titles.add("待付款");
            titles.add("已完成");
            titles.add("已取消");
            titles.add("全部");
            mFragments.add(new DeiveryOrderFragment());
            mFragments.add(new WaitOrderFragment());
            mFragments.add(new ShouldPayOrderFragment());
            mFragments.add(new CompleteOrderFragment());
            mFragments.add(new CancelOrderFragment());
            mFragments.add(new AllOrderFragment());
            // A new adapter is created for each response, backed by the freshly filled lists.
            mAdapter=new MyPagerAdapter(getSupportFragmentManager());
            vp_order_order.setAdapter(mAdapter);
            tab_layout.setViewPager(vp_order_order);
            mAdapter.notifyDataSetChanged();
            // Selecting after setAdapter matters, since the pager has no pages before an adapter
            // is attached.
            vp_order_order.setCurrentItem(currentPos);
            // Applies the same margin settings to each of the six tabs.
            for (int i = 0; i < titles.size(); i++) {
                tab_layout.setMsgMargin(i, 3, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragments != null) {
            // The pager keeps the pages it attached first, so they are taken from the fragment manager.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShouldPayOrderFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String fresh) {
        if (fresh.equals("FRESH")) {
            // Remembers the current page; the rebuild then selects currentPos, which the reload
            // does not change.
            tabIndex = currentPos;
            Log.i("lyy08", "tabIndex" + tabIndex);
            initData();
            requestData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved so onResume can tell whether page 2 was showing when the screen was left.
        tabIndex = vp_order_order.getCurrentItem();
    }

    @Override
    public void onGetDealMultiStateCountFailed(String errorMessage) {
        mOrdersPresenter.closeLoadingDialog();
        ToastUtils.show(this, errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Serves the outer titles and mFragments lists; its count is 0 until the first successful
     * response and 6 after it.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }


    }
}
