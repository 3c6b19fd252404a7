/*
 * Shows the purchase list as expandable groups and turns the quantities entered into an order
 * request for the confirm-order screen. Creating, resuming or making the fragment visible opens a
 * loading dialog and asks the presenter for the list. The presenter answers through
 * onGetPurchaseListSuccess or onGetPurchaseListFail, which close the dialog and either show the
 * empty view or build a new adapter. hideAndRequest is called on that adapter on scroll, group
 * clicks, both buttons, pause, destroy and the "HideKeyboard" event. On the order button, the
 * adapter's clone result is joined into three comma-separated strings that travel in a Bundle.
 */
package com.calmeria.purchase.start.frgment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTabFragment;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.IAddGroupView;
import com.calmeria.purchase.onekey.view.IAllSelectView;
import com.calmeria.purchase.onekey.view.IGetPurchaseListView;
import com.calmeria.purchase.start.adapter.OneKeyAdapter;
import com.calmeria.purchase.view.PayDialog;
import com.calmeria.purchase.view.widgets.AnimatedExpandableListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 *  一键下单
 */
public class OneKeyOrderFragment extends BaseTabFragment implements IGetPurchaseListView, IAddGroupView, IAllSelectView {

    /**
     * Groups from the last successful load; replaced by reference on each success and walked by
     * hasSelected.
     */
    List<PurchaseOrderListEntity.DataBean> list = new ArrayList<>();
    @BindView(R.id.listView)
    AnimatedExpandableListView listView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.tv_bar_right_second)
    TextView tvBarRightSecond;
    @BindView(R.id.tv_bar_right)
    TextView tvBarRight;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.rl_xiadan)
    RelativeLayout rlXiadan;
    @BindView(R.id.tv_go_order)
    TextView tvGoOrder;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title)
    LinearLayout title;
    /**
     * Null until the first non-empty list arrives, which is why most callers check it before
     * calling hideAndRequest.
     */
    OneKeyAdapter adapter;

    /**
     * Set only from the manage button, and only when the parent really is a OneKeyTabFragment.
     */
    OneKeyTabFragment parentFragment;

    OneKeyPresenterImpl presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_tab_one_key, container, false);
        // Binding must come before initTitle, which writes to the bound title views.
        ButterKnife.bind(this, rootView);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The presenter must exist before getNetData, which uses it straight away.
        presenter = new OneKeyPresenterImpl(this);
        // onResume and setUserVisibleHint also call getNetData, so the list can be requested
        // several times as the fragment appears; each success rebuilds the adapter.
        getNetData();

        initTitle();
        return rootView;
    }

    private void getNetData() {
        // The dialog opened here is closed in both list callbacks.
        presenter.openLoadingDialog(this);
        presenter.doGetPurchaseList();
    }

    private void initTitle(){
        ivBack.setVisibility(View.GONE);
        tvBarTitle.setText("一键下单");
        tvBarRight.setText("管理采购单");
        tvBarRight.setTextColor(Color.parseColor("#1ec551"));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            getNetData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check keeps a hint that arrives before the layout exists from loading;
        // OneKeyTabFragment.switchContent sets the hint right after committing a transaction.
        if (view != null && isVisibleToUser) {
            try {
                getNetData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetPurchaseListSuccess(List<PurchaseOrderListEntity.DataBean> dataBeanList) {
        presenter.closeLoadingDialog();
        // An empty list shows the no-data view and hides both the list and the order bar; the old
        // adapter, if any, is left in place.
        if(dataBeanList .size() <=0 ){
            noData.setVisibility(View.VISIBLE);
            rlXiadan.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            rlXiadan.setVisibility(View.VISIBLE);
            // The fragment and the new adapter share this same list object.
            list = dataBeanList ;
            adapter = new OneKeyAdapter(getActivity(), list);
            adapter.setListView(listView);
            listView.setAdapter(adapter);
            // Group 0 exists here because the list is non-empty; only the first group starts open.
            listView.expandGroupWithAnimation(0);
            // Null removes the default expand arrow drawn beside each group.
            listView.setGroupIndicator(null);

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Runs on every scroll state change, including the change back to idle.
                    adapter.hideAndRequest();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });


            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    adapter.hideAndRequest();
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    // Returning true consumes the click, so the default expand or collapse does
                    // not run on top of the animated one chosen above.
                    return true;
                }
            });
        }
    }


    @Override
    public void onGetPurchaseListFail(String err) {
        presenter.closeLoadingDialog();
        ToastUtils.show(getActivity(),err);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        KeyBoadUtils.closeSoftKeyboard(getActivity());
    }

    @Subscribe
    public void onEventMainThread(String fresh) {
        // Only this exact string acts; other strings posted on the bus, such as the "FRESH" that
        // OrderTabFragment listens for, are ignored here.
        if (fresh.equals("HideKeyboard")) {
            if (adapter!=null){
                adapter.hideAndRequest();
            }
        }

    }



    @Override
    public void onPause() {
        super.onPause();
        if (adapter!=null){
            adapter.hideAndRequest();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter!=null){
            adapter.hideAndRequest();
        }
        KeyBoadUtils.closeSoftKeyboard(getActivity());
    }

    @OnClick({2131624306, 2131624308, 2131624569, 2131624570, 2131624571})
    public void onClick(View view) {
        // A clicked id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.tv_bar_right: // 管理采购单
                if (adapter != null) {
                    adapter.hideAndRequest();
                }
                // When hosted by another parent, the click only calls hideAndRequest.
                if(getParentFragment() instanceof OneKeyTabFragment){
                    parentFragment = (OneKeyTabFragment)getParentFragment();
                    // Despite its name, backToOnekeyFragment switches the parent to the
                    // purchase-order manager page.
                    parentFragment.backToOnekeyFragment();
                }
                break;
            case R.id.tv_go_order: // 立即下单
                adapter.hideAndRequest();
                StringBuilder GoodsIdBuilder = new StringBuilder();
                StringBuilder PropertyBuilder = new StringBuilder();
                StringBuilder GoodsCountBuilder = new StringBuilder();
                List<PurchaseOrderListEntity.DataBean.CollectsListBean> collectList = adapter.getCloneResult();
                // The toast shows when the clone result is null or empty, or when every bean is
                // filtered out.
                if (collectList!=null && collectList.size()>0){
                    for(int j = 0 ; j < collectList.size();j++){
                        PurchaseOrderListEntity.DataBean.CollectsListBean bean = collectList.get(j);
                        // Only beans with a positive quantity that are not marked defect are sent;
                        // all three builders grow together, so entry i of each string is the same
                        // bean. Example: goods 12/property 3/qty 2 and goods 15/property 7/qty 1
                        // give "12,15", "3,7" and "2,1".
                        if (bean.getQuantity() > 0 && !bean.isDefect()){
                            GoodsIdBuilder.append(bean.getGoodsID()).append(",");
                            PropertyBuilder.append(bean.getGoodsPropertyID()).append(",");
                            GoodsCountBuilder.append(bean.getQuantity()).append(",");
                        }
                    }
                    // 去掉末尾多余的逗号
                    if (GoodsIdBuilder.length() > 0){
                        // All three builders gained the same number of entries, so when the id
                        // string is non-empty the other two also end in a trailing comma to
                        // remove.
                        GoodsIdBuilder.deleteCharAt(GoodsIdBuilder.toString().length()-1);
                        PropertyBuilder.deleteCharAt(PropertyBuilder.toString().length()-1);
                        GoodsCountBuilder.deleteCharAt(GoodsCountBuilder.toString().length()-1);
                    }
                    // Logs the size before filtering, so it counts beans that were skipped too.
                    LogUtils.i("当前总数 "+collectList.size());
                    Bundle bundle = new Bundle();
                    // Array order is ids, properties, counts, under the key "parameters".
                    String[] array = new String[]{GoodsIdBuilder.toString(),PropertyBuilder.toString(),GoodsCountBuilder.toString()};
                    bundle.putStringArray("parameters",array);
                    // The bundle is built either way; with nothing left after filtering, only the
                    // toast is shown.
                    if (GoodsIdBuilder.length() > 0){
                        startActivity(ConfirmOrderActivity.class, bundle);// 调入确认订单页面
                    }else{
                        ToastUtils.show(getActivity(),"请填入至少一个商品数量");
                    }
                }else{
                    ToastUtils.show(getActivity(),"请填入至少一个商品数量");
                }
                break;
            case R.id.no_data: // 无数据时新建分组
                showAddCollectGroup();
                // The back icon becomes visible once the new-group dialog is opened.
                ivBack.setVisibility(View.VISIBLE);
                break;
        }
    }



    //判断当前是否有勾选
    private boolean hasSelected(){
        // Returns true at the first bean whose isDefault is set; false when there are no groups or
        // no such bean.
        List<PurchaseOrderListEntity.DataBean.CollectsListBean> collectList = new ArrayList<>();
        boolean isSelect = false;
        for(PurchaseOrderListEntity.DataBean databean : list){
            collectList = databean.getCollectsList();
            for(PurchaseOrderListEntity.DataBean.CollectsListBean bean : collectList){
                if(bean.isDefault()){
                    isSelect = true;
                    return isSelect;
                }
            }
        }
        return isSelect;
    }


    /**
     * Builds the new-group dialog from dialog_addgroup and sizes it to 80% of the screen width
     * before showing it.
     */
    private void showAddCollectGroup() {
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_addgroup, null);
        TextView tv_cancel = (TextView)payWayDialogView.findViewById(R.id.tv_cancel);
        TextView tv_dialog_title = (TextView)payWayDialogView.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("新建分组");
        final AppCompatEditText edtext = (AppCompatEditText)payWayDialogView.findViewById(R.id.ed_groupname);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is passed exactly as typed, empty text included.
                String groupName = edtext.getText().toString();
                presenter.doAddCollectType(groupName);
                builder.dismiss();
                // The list is requested here right after the add request, and again, with the
                // loading dialog, from onAddGroupCollectSuccess.
                presenter.doGetPurchaseList();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The cast truncates: a 1080 px wide screen gives 864, a 1081 px one gives 864 as well.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }



    @Override
    public void onAddGroupCollectSuccess() { // 新增分组成功
        // Reloads with the loading dialog so the new group appears in the list.
        getNetData();
        ToastUtils.show(getActivity(),"新增分组成功！");
    }

    /**
     * A failed add shows the error to the user.
     */
    @Override
    public void onAddGroupCollectFail(String err) {
        ToastUtils.show(getActivity(),err);
    }



    /**
     * A successful select-all needs no action here.
     */
    @Override
    public void onSelectAllSuccess(boolean isCheck) { // 全选成功
    }

    @Override
    public void onSelectAllFail(String err,boolean isCheck) { // 全选失败

        ToastUtils.show(getActivity(),err);
    }
}
