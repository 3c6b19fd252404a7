/*
 * Hosts the one-key pages as child fragments in R.id.container and switches between them by hiding
 * the shown page and showing or adding the next one. On creation it requests the purchase list,
 * and either result loads OneKeyOrderFragment. Child pages call backToOnekeyFragment,
 * backToEmptyFragment or goToOnekeyFragment to move to the manager, home or one-key page. The
 * current field tracks the shown child and each page field keeps its instance once set, so
 * returning to a page reuses it; visibility hints given to this fragment are forwarded to current.
 */
package com.calmeria.purchase.start.frgment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTabFragment;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.IGetPurchaseListView;

import java.util.List;

/**
 * 一键采购 父容器 将 OneKeyOrderFragment 、PurchseOrderMangerFragment、 HomeFragment 作为菜单切换的中介者
 **/
public class OneKeyTabFragment extends BaseTabFragment implements IGetPurchaseListView {
    /**
     * The child shown last; null until the first page is added, which loadFragment uses to decide
     * whether there is anything to hide.
     */
    private Fragment current;
    OneKeyPresenterImpl presenter;

    HomeFragment homeFragment;
    PurchseOrderMangerFragment orderMangerFragment;
    OneKeyOrderFragment oneKeyOrderFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_tab, container, false);
        presenter = new OneKeyPresenterImpl(this);
        getNetData();

        return rootView;
    }

    private void getNetData() {
        // Guards a call that comes before onCreateView has made the presenter.
        if(presenter == null) presenter = new OneKeyPresenterImpl(this);
        presenter.doGetPurchaseList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchContent(Fragment from, Fragment to) {
        // Switching to the page already shown makes no transaction.
        if (current != to) {
            current = to;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (from != null) {
                transaction.hide(from);
            }
            // A page is added the first time and only shown afterwards; commitAllowingStateLoss
            // lets a switch after state saving go through without throwing.
            if (!to.isAdded()) {
                transaction.add(R.id.container, to).commitAllowingStateLoss();
            } else {
                transaction.show(to).commitAllowingStateLoss();
            }
            // The hint is set right after an asynchronous commit, so a newly added page may not
            // have its view yet.
            current.setUserVisibleHint(true);
        }
    }

    public static OneKeyTabFragment newInstance() {
        Bundle args = new Bundle();
        OneKeyTabFragment fragment = new OneKeyTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the fragment the caller should keep. With no stored fragment and nothing shown, the
     * default is added directly; otherwise the shown page is hidden via switchContent. The three
     * navigation methods assign their field before calling, so only the list callbacks can pass
     * null.
     */
    private <T extends Fragment> T loadFragment(T fragment,T defaultFragment) {
        if (fragment == null) {
            fragment = defaultFragment;
            if(current == null) {
                current = defaultFragment;
                getChildFragmentManager().beginTransaction().add(R.id.container, defaultFragment).commitAllowingStateLoss();
            }else {
                switchContent(current, fragment);
            }
        } else {
            switchContent(current, fragment);
        }
        return fragment;
    }

    // 回到采购管理页面
    public void backToOnekeyFragment(){
        // A new instance is made on every call but is kept only when the field is still null.
        PurchseOrderMangerFragment temp = new PurchseOrderMangerFragment();
        if (orderMangerFragment == null) {
            orderMangerFragment = temp;
        }
        loadFragment(orderMangerFragment,temp);
    }

    public void backToEmptyFragment(){
        HomeFragment temp = new HomeFragment();
        if (homeFragment == null) {
            homeFragment = temp;
        }
        loadFragment(homeFragment, temp);
    }

    // 去一键下单页面
    public void goToOnekeyFragment(){
        OneKeyOrderFragment temp = new OneKeyOrderFragment();
        if (oneKeyOrderFragment == null) {
            oneKeyOrderFragment = temp;
        }
        loadFragment(oneKeyOrderFragment,temp);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded only once this fragment has a view and a child page is shown.
        if (view != null && isVisibleToUser && current != null) {
            current.setUserVisibleHint(isVisibleToUser);
        }
    }


    @Override
    public void onGetPurchaseListSuccess(List<PurchaseOrderListEntity.DataBean> dataBeanList) { // 获取采购单后显示一键下单页面
        // Storing the result lets later loads reuse the same one-key page.
        oneKeyOrderFragment = loadFragment(oneKeyOrderFragment , new OneKeyOrderFragment());
    }

    /**
     * True for a null or an empty list.
     */
    private boolean isDataEmpty( List<PurchaseOrderListEntity.DataBean> dataBeanList){
        if(dataBeanList == null){
            return true;
        }else if(dataBeanList.isEmpty()){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onGetPurchaseListFail(String err) { // 获取采购单失败
        ToastUtils.show(getContext(),err);
        // The one-key page is shown anyway: it loads the list again and reports its own errors.
        oneKeyOrderFragment = loadFragment(oneKeyOrderFragment , new OneKeyOrderFragment());
    }
}
