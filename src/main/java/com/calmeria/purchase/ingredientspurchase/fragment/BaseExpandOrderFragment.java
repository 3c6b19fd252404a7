/*
 * Shows the user's orders for one search tag in a paged, pull-to-refresh XRecyclerView and lets
 * several checked orders be paid together. Loading runs from getNetData through
 * OrdersPresenterImpl.doGetOrders to onOrderListSucess or onOrderListFail, which convert rows with
 * OrderConverter into expands and move page forward. The OrderExpandAdapter is built on that same
 * expands list. Paying starts with the tv_all_pay click, goes through doGetPayMultiDealInfo to
 * onGetPayMultiDealInfoSuccess, and opens an OrderPayDialog wired to PayPresenterImpl. Its result
 * callbacks open BaseTipActivity, the bank pay page or the recharge prompt.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.base.LazyFragment;
import com.calmeria.purchase.ingredientspurchase.adapter.OrderExpandAdapter;
import com.calmeria.purchase.ingredientspurchase.customview.OnTipsListener;
import com.calmeria.purchase.ingredientspurchase.domain.MultiDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderConverter;
import com.calmeria.purchase.ingredientspurchase.domain.OrderExpand;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.purchase.ingredientspurchase.view.IOrderListView;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.OrderPayDialog;
import com.calmeria.purchase.user.PayWebViewActivity;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.model.domain.PayBankBean;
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

public class BaseExpandOrderFragment extends LazyFragment implements IOrderListView, IPayWeiXinView, IPayAliView, IPayYuEView, IPayCashView, IPayBankView, IGetPayMultiDealInfoView {

    private OrdersPresenterImpl presenter;
    private XRecyclerView xRecyclerView;
    private RelativeLayout ll_nodata;
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and advances only after a
     * full page of 15 rows arrives.
     */
    private int page = 1;
    private OrderExpandAdapter orderItemAdapter;
    /**
     * Read from the arguments in onCreate; 2 selects the layout with the pay controls, and the
     * value goes both to the order request and to the adapter.
     */
    private int search_tag;

    /**
     * Set while a load started from onFragmentStartLazy is outstanding, so starting the fragment
     * again does not fire a second request; both list callbacks clear it.
     */
    boolean isFlag = false;
    public int getSearchTag() {

        return search_tag;
    }

    private TextView tv_all_pay;
    private CheckBox all_cb_order;
    private static final String SERCH_TAG = "tag";
    /**
     * The one list the adapter is built on; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<OrderExpand> expands = new ArrayList<>();

    /**
     * Stores the tag in the arguments Bundle so onCreate reads it back, including after the system
     * recreates the fragment.
     */
    public static BaseExpandOrderFragment newInstance(int searchTag) {
        Bundle args = new Bundle();
        args.putInt(SERCH_TAG, searchTag);
        BaseExpandOrderFragment fragment = new BaseExpandOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments search_tag keeps its default 0.
        if (getArguments() != null) {
            search_tag = getArguments().getInt(SERCH_TAG);
        }
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initDada, which look up views in
        // contentView.
        if (search_tag == 2) {
            setContentView(R.layout.fragment_base_order_pay);
        } else {
            setContentView(R.layout.fragment_base_wd);
        }
        ButterKnife.bind(this, contentView);
        search_tag = getSearchTag();
        initDada(contentView);
        setOnclick();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        if (orderItemAdapter != null) {
            orderItemAdapter.hideAndRequest();
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Loads only once the view has been built (initDada created the adapter and presenter) and
        // no earlier start-triggered load is pending; on an exception the flag is cleared so the
        // next start can retry.
        if (!isFlag && orderItemAdapter != null && presenter != null) {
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

    /**
     * Order matters: the presenters come first, then the views, then the adapter, which needs
     * expands, the recycler view, this fragment and the select-all box.
     */
    private void initDada(View view) {
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this, getActivity());
        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        tv_all_pay = (TextView) view.findViewById(R.id.tv_all_pay);
        all_cb_order = (CheckBox) view.findViewById(R.id.all_cb_order);
        setDrawableLeft(all_cb_order, R.drawable.checkbox_green_selector, 10, 60);
        // XRecyclerView shows ll_nodata when the list is empty; clicking it hides the view and
        // starts a refresh, which runs through onRefresh below.
        xRecyclerView.setEmptyView(ll_nodata);
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll (dy > 0) makes the adapter close what it has open through
                // hideAndRequest; upward scrolls leave it alone.
                if (dy > 0) {
                    orderItemAdapter.hideAndRequest();
                }
            }
        });


        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerView.setRefreshing(true);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        orderItemAdapter = new OrderExpandAdapter(getActivity(), expands, xRecyclerView, this, search_tag, all_cb_order);
        xRecyclerView.setAdapter(orderItemAdapter);

        // When the adapter reports this tip, the fragment shows the same recharge prompt used for
        // a failed balance payment.
        orderItemAdapter.setTipsListener(new OnTipsListener() {
            @Override
            public void onTipShow() {

                showMessageDialog();
            }
        });
    }

    private void setOnclick() {

        tv_all_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked rows that are not headers and whose is_cash_pay is not 1 are
                // merged; for example, three checked orders of which one is cash give a
                // two-element id array.
                ArrayList<OrderExpand> mergeEntities = new ArrayList<>();
                for (int i = 0; i < expands.size(); i++) {
                    if (!expands.get(i).isHeader()) {
                        if (expands.get(i).isCheck() && expands.get(i).item.getIs_cash_pay() != 1) {
                            mergeEntities.add(expands.get(i));
                        }
                    }
                }
                String[] dealID_list = new String[mergeEntities.size()];
                if (mergeEntities.size() > 0) {
                    for (int i = 0; i < mergeEntities.size(); i++) {
                        dealID_list[i] = mergeEntities.get(i).item.getDeal_id();
                    }
                    // The ids are sent as a JSON array string such as ["id1","id2"]; dealIDSTR
                    // keeps the last string sent.
                    dealIDSTR = new Gson().toJson(dealID_list);
                    presenter.doGetPayMultiDealInfo(LocalCacheUtils.getInstance().getUserId(), dealIDSTR);
                } else {
                    ToastUtils.show(getActivity(), "当前选择订单为空，请勾选订单");
                }
            }
        });

        all_cb_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_cb_order.setChecked(all_cb_order.isChecked());
                // Copies the box's new state to every entry, headers included, then redraws the
                // whole list.
                for (int i = 0; i < expands.size(); i++) {
                    expands.get(i).setCheck(all_cb_order.isChecked());
                }
                orderItemAdapter.notifyDataSetChanged();
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Before reloading, the adapter closes any open item and collapses expanded
                // groups, so no expanded state carries over to the new data.
                if (orderItemAdapter != null) {
                    orderItemAdapter.hideAndRequest();
                    orderItemAdapter.collapseOther();
                }
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                if (orderItemAdapter != null) {
                    orderItemAdapter.hideAndRequest();
                    orderItemAdapter.collapseOther();
                }
                // Uses page as the last successful load left it, which already points past the
                // rows shown.
                getNetData(page);
            }
        });
    }

    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        isFlag = false;
        // A page-1 reply replaces the list and ends the refresh spinner; a later page is appended
        // and ends the load-more footer.
        if (page == 1) {
            presenter.closeLoadingDialog();
            expands.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        // The current last entry is passed to OrderConverter with the new rows; after a page-1
        // reply it is null because the list was just cleared.
        OrderExpand lastOrder = null;
        if(expands.size()>0){
            lastOrder = expands.get(expands.size()-1);
        }
        expands.addAll(OrderConverter.convert(backinfoEntities, lastOrder, true));
        orderItemAdapter.notifyDataSetChanged();
        // 15 is taken as the page size. Fewer rows, such as 9, mean the end was reached, so
        // load-more is switched off. Exactly 15 rows advance page, so after page 1 the next
        // load-more asks for page 2.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            xRecyclerView.setNoMore(false);
            //加1，下一次请求
            page++;
        }
    }

    @Override
    public void onOrderListFail(String err) {

        // page is left unchanged on failure, so the next refresh or load-more asks for the same
        // page again.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }

    /**
     * A page-1 request turns load-more back on, since an earlier short page may have switched it
     * off.
     */
    public void getNetData(int page) {
        if (page == 1) {
            xRecyclerView.setNoMore(false);
        }

        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }


    /**
     * 支付宝付款成功回调
     */
    @Override
    public void onPayAliSuccess(String msg) {
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    @Override
    public void onPayAliFail(String err) {
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");
    }

    @Override
    public void onPayCashSuccess(Object result) {
        // Posts FRESH on the default EventBus for any subscriber before the tip screen opens.
        EventBus.getDefault().post("FRESH");
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        ToastUtils.show(getContext(), errorMessage);
    }



    @Override
    public void onPayWeiXinSuccess(String msg) {
        // Registers the host activity with AppContext.instance.addFinishActivity; no tip screen
        // opens here.
        AppContext.instance.addFinishActivity(getActivity());
    }

    @Override
    public void onPayWeiXinFail(String err) {

    }


    @Override
    public void onYuESuccess(String result) {
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    /**
     * Packs the five texts under fixed keys for BaseTipActivity. Nothing starts while the fragment
     * is detached (getActivity() is null), and any exception raised while starting is printed and
     * not passed on to the pay callback.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
        try {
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // A message containing 余额不足 (insufficient balance) opens the recharge prompt instead of
        // the failure tip; any other message is shown trimmed.
        if (errorMessage.contains("余额不足")) {
            showMessageDialog();

        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }
    }



    private PayPresenterImpl payPresenter;
    private String dealIDSTR;
    @Override
    public void onGetPayMultiDealInfoFail(String errorMessage) {
        ToastUtils.show(getContext(), errorMessage);
    }

    @Override
    public void onGetPayMultiDealInfoSuccess(MultiDetail.BackinfoEntity backinfoEntity) {
        // The dialog gets both total_money and total_money_user, the new deal identifier with
        // _merg appended, pay type 2 and this fragment, so its payment results come back to the
        // callbacks here; setJustPay runs before setParameters.
        double totalFee = backinfoEntity.getTotal_money();
        double total_SvipFee = backinfoEntity.getTotal_money_user();
        int pay_deal_type = 2;
        OrderPayDialog paydialog = DialogFactory.createOrderPay(getActivity());
        paydialog.setJustPay();
        paydialog.setParameters(totalFee, total_SvipFee, backinfoEntity.getNew_deal_identifier() + "_merg", payPresenter, pay_deal_type, this);
        paydialog.show();
    }

    private void showMessageDialog() {
        // Cancel only dismisses the dialog; confirm opens RechargeActivity and then dismisses it.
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

        //设置dialog布局
        builder.setContentView(payWayDialogView);
        // The width is 80% of the screen width cast down to an int, so a 1080-pixel screen gives
        // 864; setContentView runs first so the window carries this layout.
        Window dialogWindow = builder.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取手机屏幕分辨率
        lp.width = (int) (DeviceUtils.getScreenWidth(getActivity()) * 0.8);
        dialogWindow.setAttributes(lp);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPayByBankSuccess(PayBankBean.DataBean result) {
        // Hands the bank pay data to PayWebViewActivity as a Serializable extra under "data", with
        // request code 1122 so onActivityResult can match the reply.
        Intent intent = new Intent(getActivity(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1122);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the bank pay page (request 1122, result 1123 with "result").
        if (requestCode == 1122 && resultCode == 1123 && data != null) {
            // A missing result extra reads as false and shows the failure tip.
            if (data.getBooleanExtra("result", false)) {
                startTip("支付成功", "支付成功！", "支付成功，感谢您的支持！", "返回", "返回商城首页");
            } else {
                startTip("支付失败", "支付失败！", "", "继续支付", "返回商城首页");
            }
        }
    }

    @Override
    public void onPayByBankFailed(String errorMessage) {
        // Shows the error as a toast and also opens the failure tip.
        ToastUtils.show(getContext(), errorMessage);
        startTip("支付失败", "支付失败！", "", "继续支付", "返回商城首页");
    }
}
