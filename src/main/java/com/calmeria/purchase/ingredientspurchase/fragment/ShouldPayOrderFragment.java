/*
 * Shows the user's orders for search tag 2 in a paged pull-to-refresh list, lets the user tick
 * orders and pay for them together, and routes each payment result to a tip screen. Loading runs
 * getNetData → presenter.doGetOrders → onOrderListSucess or onOrderListFail, and those callbacks
 * update page, isFlag and tempList, which the adapter shares. Tapping the pay bar collects ticked
 * non-cash orders into mergeEntities, fetches their combined deal info, then opens the pay-method
 * dialog with payPresenter. Success callbacks set state tag 4 on each merged order and request its
 * detail. Bank payment opens a web view for result with request code 1122, read back in
 * onActivityResult.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.purchase.ingredientspurchase.adapter.OrderItemPayAdapter;
import com.calmeria.purchase.ingredientspurchase.customview.OnTipsListener;
import com.calmeria.purchase.ingredientspurchase.domain.MultiDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.purchase.ingredientspurchase.view.IOrderListView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.PayWebViewActivity;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.model.domain.PayBankBean;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.user.view.IPayAliView;
import com.calmeria.purchase.user.view.IPayBankView;
import com.calmeria.purchase.user.view.IPayCashView;
import com.calmeria.purchase.user.view.IPayWeiXinView;
import com.calmeria.purchase.user.view.IPayYuEView;
import com.calmeria.purchase.view.PayDialog;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShouldPayOrderFragment extends Fragment implements IOrderListView, IPayWeiXinView, IPayAliView, IPayYuEView, IPayCashView, IGetPayMultiDealInfoView, IPayBankView {

    /**
     * Set to 2 in onCreateView before initDada, because the adapter constructor and every order
     * request receive it.
     */
    private int search_tag;

    private IOrdersPresenter presenter;
    private XRecyclerView xRecyclerView;
    private RelativeLayout ll_nodata;
    private OrderItemPayAdapter orderItempayAdapter;
    private RelativeLayout rl_check_pay;
    /**
     * Next page to request: reset to 1 on refresh, and advanced only after a full page of 15
     * arrives.
     */
    private int page = 1;
    /**
     * The same list object is handed to the adapter, so it is changed in place with clear and
     * addAll; assigning a new list would detach it from the adapter.
     */
    private List<OrderList.BackinfoEntity> tempList = new ArrayList<>();
    private CheckBox all_cb_order;
    /**
     * JSON array of the merged orders' deal ids, built with Gson from a String array.
     */
    private String dealIDSTR;
    private IPayPresenter payPresenter;
    private int screenWidth;
    /**
     * Snapshot of the adapter's entities, taken each time the pay bar is tapped.
     */
    private List<OrderList.BackinfoEntity> backinfoEntities;

    //具体需要支付的信息
    private ArrayList<OrderList.BackinfoEntity> mergeEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The width is kept so showMessageDialog can size its dialog to 80% of the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕宽度
        screenWidth = dm.widthPixels;
        View view = inflater.inflate(R.layout.fragment_base_wd, container, false);
        // Must come before initDada, which passes search_tag to the adapter.
        search_tag = 2;
        initDada(view);
        setOnclick();
        // Called after initDada so that the adapter and presenter are non-null and the first page
        // load actually starts.
        setUserVisibleHint(true);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Blocks a second visibility-triggered load while one is in flight; cleared by either list
     * callback, or here if getNetData throws.
     */
    boolean isFlag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the adapter and presenter are null, so visibility changes that
        // arrive earlier are ignored.
        if (!isFlag && isVisibleToUser && orderItempayAdapter != null && presenter != null) {
            try {
                isFlag = true;
                page = 1;
                getNetData(page);
            } catch (Exception e) {
                e.printStackTrace();
                isFlag = false;
            }

        }
    }

    private void initDada(View view) {
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this, getActivity());
        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        rl_check_pay = (RelativeLayout) view.findViewById(R.id.rl_check_pay);
        all_cb_order = (CheckBox) view.findViewById(R.id.all_cb_order);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        xRecyclerView.setEmptyView(ll_nodata);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view swaps back to the list and starts a refresh, which
                // reaches onRefresh and reloads page 1.
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerView.setRefreshing(true);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        orderItempayAdapter = new OrderItemPayAdapter(getActivity(), tempList, rl_check_pay, search_tag, all_cb_order, this);
        xRecyclerView.setAdapter(orderItempayAdapter);
        orderItempayAdapter.setTipsListener(new OnTipsListener() {
            @Override
            public void onTipShow() {
                showMessageDialog();
            }
        });
        orderItempayAdapter.setOnItemClickLitener(new OrderItemPayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailAcitvity.class);
                // Click positions are one ahead of tempList: position 1 reads tempList.get(0).
                OrderList.BackinfoEntity backinfoEntity = tempList.get(position - 1);
                intent.putExtra("backinfoEntity", backinfoEntity);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1.
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses page, which onOrderListSucess already advanced after the
                // previous full page.
                getNetData(page);
            }
        });

        rl_check_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backinfoEntities = orderItempayAdapter.getBackinfoEntities();
                mergeEntities = new ArrayList<>();
                // Only ticked orders whose is_cash_pay is 0 go into the merge.
                for (int i = 0; i < backinfoEntities.size(); i++) {
                    if (backinfoEntities.get(i).isCb_order()) {
                        if (backinfoEntities.get(i).getIs_cash_pay() == 0) {
                            mergeEntities.add(backinfoEntities.get(i));
                        }
                    }
                }
                // Sized from the filtered list: with two ticked orders, one of them cash-pay, the
                // array has length 1.
                String[] dealID_list = new String[mergeEntities.size()];
                if (mergeEntities.size() > 0) {
                    for (int i = 0; i < mergeEntities.size(); i++) {
                        dealID_list[i] = mergeEntities.get(i).getDeal_id();
                    }
                    Gson gson = new Gson();
                    dealIDSTR = gson.toJson(dealID_list);
                    // The combined info comes back in onGetPayMultiDealInfoSuccess or
                    // onGetPayMultiDealInfoFail.
                    presenter.doGetPayMultiDealInfo(LocalCacheUtils.getInstance().getUserId(), dealIDSTR);
                } else {
                    // Also shown when every ticked order is cash-pay, since mergeEntities is then
                    // empty.
                    ToastUtils.show(getActivity(), "当前选择订单为空，请勾选订单");
                }
            }
        });
        all_cb_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box; its new state is copied to every order in
                // tempList, then all rows are redrawn.
                if (all_cb_order.isChecked()) {
                    all_cb_order.setChecked(true);
                    for (int i = 0; i < tempList.size(); i++) {
                        tempList.get(i).setCb_order(true);
                    }
                } else {
                    all_cb_order.setChecked(false);
                    for (int i = 0; i < tempList.size(); i++) {
                        tempList.get(i).setCb_order(false);
                    }
                }
                orderItempayAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        isFlag = false;
        // First page: close the loading dialog, drop the old rows and end the refresh spinner.
        // Later pages only end the load-more spinner.
        if (page == 1) {
            ((BasePresenter) presenter).closeLoadingDialog();
            tempList.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        tempList.addAll(backinfoEntities);
        // Ticks live on the entities, so this counts ticked non-cash orders across all loaded
        // pages; the pay bar shows only when at least one exists.
        int checkNu = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).isCb_order()) {
                if (tempList.get(i).getIs_cash_pay() == 0) {
                    checkNu++;
                }
            }
        }
        if (checkNu > 0) {
            rl_check_pay.setVisibility(View.VISIBLE);
        } else {
            rl_check_pay.setVisibility(View.GONE);
        }
        orderItempayAdapter.notifyDataSetChanged();

        // A page with fewer than 15 rows is treated as the last. For example, 15 rows on page 1
        // moves page to 2, while 7 rows stop further loading and leave page unchanged.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            page++;
        }
    }

    @Override
    public void onOrderListFail(String err) {
        // Only the spinner is stopped; page keeps its value, so the next load retries the same
        // page.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For page 1, load-more is re-enabled after an earlier short page turned it off.
     */
    public void getNetData(int page) {
        if (page == 1) {
            xRecyclerView.setNoMore(false);
        }
        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }

    @Override
    public void onPayAliSuccess(String msg) {
        // Iterates the orders merged at the last pay-bar tap, marks each with tag 4 and fetches
        // its detail.
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1122 matches the request code of the bank web view started in onPayByBankSuccess; with
        // result code 1123, the boolean "result" extra chooses the success or failure tip.
        if (requestCode == 1122 && resultCode == 1123) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result", false);
                if (result) {
                    startTip("支付成功", "支付成功！", "支付成功，感谢您的支持！", "返回", "返回商城首页");
                } else {
                    startTip("支付失败", "支付失败！", "", "继续支付", "返回商城首页");
                }
            }

        }
    }


    @Override
    public void onPayAliFail(String err) {
        // The error text is trimmed before being shown as the tip detail.
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }

    @Override
    public void onPayCashSuccess(Object result) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }
        // Only the cash path posts "FRESH" on the default EventBus.
        EventBus.getDefault().post("FRESH");
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        ToastUtils.show(getContext(), errorMessage);
    }

    @Override
    public void onPayWeiXinSuccess(String msg) {
        // Hands the host activity to AppContext.instance.addFinishActivity; unlike the other
        // success paths, it opens no tip screen.
        AppContext.instance.addFinishActivity(getActivity());
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }
    }

    @Override
    public void onPayWeiXinFail(String err) {

    }

    @Override
    public void onYuESuccess(String result) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    /**
     * The five strings go under fixed bundle keys to BaseTipActivity. Nothing opens if the
     * fragment is no longer attached to an activity.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BaseTipActivity.class);
            intent.putExtras(bundles);
            startActivity(intent);
        }
    }

    private void requestData(OrderList.BackinfoEntity backinfoEntity) {
        // Sends the order's current state tag, which is 4 after a successful payment.
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());
    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // An error containing "余额不足" (insufficient balance) opens the recharge prompt; any other
        // error shows the failure tip.
        if (errorMessage.contains("余额不足")) {
            showMessageDialog();
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }
    }

    @Override
    public void onGetPayMultiDealInfoFail(String errorMessage) {
        ToastUtils.show(getContext(), errorMessage);
    }

    @Override
    public void onGetPayMultiDealInfoSuccess(MultiDetail.BackinfoEntity backinfoEntity) {
        // The server totals for the merged orders, plus the new deal identifier with "_merg"
        // appended, feed the pay dialog with pay_deal_type 2.
        double totalFee = backinfoEntity.getTotal_money();
        double total_SvipFee = backinfoEntity.getTotal_money_user();
        int pay_deal_type = 2;
        SelectPayDialogUtils.showSelectDialog(totalFee, total_SvipFee, backinfoEntity.getNew_deal_identifier() + "_merg", payPresenter, getContext(), pay_deal_type, null);
    }

    private void showMessageDialog() {
        // The prompt's cancel button closes it, and its confirm button opens RechargeActivity and
        // then closes it. Its width is 80% of screenWidth, for example 864 px on a 1080 px screen.
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_tip_rechange, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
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
                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                startActivity(intent);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onPayByBankSuccess(PayBankBean.DataBean result) {
        // The bank response is passed as the serializable "data" extra, and the result comes back
        // through onActivityResult with request code 1122.
        Intent intent = new Intent(getActivity(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1122);
    }

    @Override
    public void onPayByBankFailed(String errorMessage) {
        ToastUtils.show(getActivity(), errorMessage);
        // Shows the error as a toast and also opens the failure tip with empty detail text.
        startTip("支付失败", "支付失败！", "", "继续支付", "返回商城首页");
    }
}
