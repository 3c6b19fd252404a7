/*
 * Shows orders in five tabs on a ViewPager, each page a BaseExpandOrderFragment made for a status
 * code, with a badge count per tab from the presenter. Creation binds the views, registers on
 * EventBus, makes the presenter and requests the counts; a successful reply rebuilds titles, pages
 * and adapter and sets the badges. The selected tab index is saved in LocalCacheUtils on each page
 * change and restored on resume and after each reload. A "FRESH" event, or resuming while the
 * saved index is 2, makes a new presenter and requests the counts again.
 */
package com.calmeria.purchase.start.frgment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTabFragment;
import com.calmeria.purchase.ingredientspurchase.customview.SlidingTabLayout;
import com.calmeria.purchase.ingredientspurchase.domain.DealMutiState;
import com.calmeria.purchase.ingredientspurchase.fragment.BaseExpandOrderFragment;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IGetDealMultiStateCountView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderTabFragment extends BaseTabFragment implements IGetDealMultiStateCountView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.tv_bar_right)
    TextView tv_bar_right;
    @BindView(R.id.vp_order_order)
    ViewPager vp_order_order;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tab_layout;
    private MyPagerAdapter mAdapter;
    private OrdersPresenterImpl mOrdersPresenter;
    /**
     * Parallel to titles: entry i of both lists, and counts[i] in the success callback, belong to
     * the same tab.
     */
    private ArrayList<Fragment> mFragments = new ArrayList();
    private List<String> titles = new ArrayList();
    /**
     * Set on the first request and never cleared, so only the first request shows the loading
     * dialog; the callbacks still call closeLoadingDialog each time.
     */
    boolean isShowing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.activity_purchaseorder_new, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initView();
        initData();
        requestData();
        setListener();
        return rootView;
    }

    private void initView() {
        ivBack.setVisibility(View.GONE);
        tv_bar_title.setText("订单管理");
        tv_bar_right.setVisibility(View.GONE);
    }

    private void initData() {
        mOrdersPresenter = new OrdersPresenterImpl(this);
    }

    private void setListener() {
        vp_order_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LocalCacheUtils.getInstance().setTabIndex(position);
            }

            @Override
            public void onPageScrolled(int state, float position, int mPositionOffsetPixels) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestData() {
        if (!isShowing) {
            mOrdersPresenter.openLoadingDialog(this);
            isShowing = true;
        }
        // The count request is keyed by the user id from the local cache.
        mOrdersPresenter.doGetDealMultiStateCount(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vp_order_order != null) {
            try {
                vp_order_order.setCurrentItem(LocalCacheUtils.getInstance().getTabIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Index 2 is the third tab; resuming on it refreshes the counts with a new presenter.
        if (LocalCacheUtils.getInstance().getTabIndex() == 2) {
            initData();
            requestData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bank-pay result goes to the page shown, which started the payment (the pager keeps
        // the pages it attached first, so they are looked up in the child fragment manager).
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onGetDealMultiStateCountSucess(DealMutiState.BackinfoEntity backInfoList) {
        try {
            mOrdersPresenter.closeLoadingDialog();
            // Both lists are cleared first so a repeated success does not append a second set of
            // five tabs.
            titles.clear();
            mFragments.clear();
            titles.add("待接单");
            titles.add("待收货");
            titles.add("待付款");
            titles.add("已完成");
            titles.add("已取消");
            // Status codes go in tab order, not numeric order: the second tab gets 3 and the third
            // gets 2.
            mFragments.add(BaseExpandOrderFragment.newInstance(1));
            mFragments.add(BaseExpandOrderFragment.newInstance(3));
            mFragments.add(BaseExpandOrderFragment.newInstance(2));
            mFragments.add(BaseExpandOrderFragment.newInstance(4));
            mFragments.add(BaseExpandOrderFragment.newInstance(5));
            // A new adapter is made on every success.
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            vp_order_order.setAdapter(mAdapter);
            // A limit of 5 keeps every other page of the five alive offscreen, so none is
            // destroyed while swiping.
            vp_order_order.setOffscreenPageLimit(mFragments.size());
            tab_layout.setViewPager(vp_order_order);
            mAdapter.notifyDataSetChanged();
            // Restores the saved tab after the pages are rebuilt.
            vp_order_order.setCurrentItem(LocalCacheUtils.getInstance().getTabIndex());
            // Counts are in title order; for example a delivery count of 4 shows as badge 4 on the
            // first tab.
            int[] counts = {backInfoList.getShouldDelivery_deal_count(), backInfoList.getShouldConfirm_deal_count(),
                    backInfoList.getShouldPay_deal_count(), backInfoList.getSuccess_deal_count(), backInfoList.getCancel_deal_count()};
            for (int i = 0; i < titles.size(); i++) {
                // Each badge gets the same offsets, 3 and 10, before its number is set.
                tab_layout.setMsgMargin(i, 3, 10);
                tab_layout.showMsg(i, counts[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(String fresh) {
        // Only the exact string "FRESH" reloads.
        if (fresh.equals("FRESH")) {
            initData();
            requestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onGetDealMultiStateCountFailed(String errorMessage) {
        mOrdersPresenter.closeLoadingDialog();
        ToastUtils.show(getActivity(), errorMessage);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super, pairing with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * getItem is asked for a position only when the child fragment manager has no page for it,
     * while getCount and getPageTitle read the lists live each time.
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
