/*
 * Shows one tab of the purchase order list in a paged pull-to-refresh list, and handles paying for
 * orders from that list. Order pages come from the orders presenter through getNetData, and
 * onOrderListSucess or onOrderListFail report back; the page counter and the isFlag guard tie
 * these together. Each pay presenter success callback moves the entries in mergeEntities to state
 * 4, asks for their details again, and mostly opens BaseTipActivity with a result message. The
 * tab's order state comes from getSearchTag, so subclasses pick their tab by overriding it.
 */
package com.calmeria.purchase.ingredientspurchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.base.LazyFragment;
import com.calmeria.purchase.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.purchase.ingredientspurchase.adapter.OrderItemAdapter;
import com.calmeria.purchase.ingredientspurchase.customview.OnTipsListener;
import com.calmeria.purchase.ingredientspurchase.domain.MultiDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IGetPayMultiDealInfoView;
import com.calmeria.purchase.ingredientspurchase.view.IOrderListView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.user.view.IPayAliView;
import com.calmeria.purchase.user.view.IPayCashView;
import com.calmeria.purchase.user.view.IPayWeiXinView;
import com.calmeria.purchase.user.view.IPayYuEView;
import com.calmeria.purchase.view.PayDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both the orders presenter and the pay presenter, so every list and
 * payment result comes back through the callbacks below.
 */
public class BaseOrderFragment extends LazyFragment implements IOrderListView,
        IPayWeiXinView, IPayAliView, IPayYuEView, IPayCashView,IGetPayMultiDealInfoView{
    /**
     * Next page to ask for, starting at 1; it only moves forward after a full page arrives.
     */
    private int page = 1;

    private OrderItemAdapter orderItemAdapter;
    private RelativeLayout ll_nodata;
    private static final String SERCH_TAG = "tag";
    /**
     * Order state filter sent with every list request and given to the adapter.
     */
    private int search_tag;

    /**
     * Backing list shared with orderItemAdapter, so any change must be followed by
     * notifyDataSetChanged.
     */
    private List<OrderList.BackinfoEntity> tempList = new ArrayList<>();
    private XRecyclerView xRecyclerView;

    // MVP相关
    private IOrdersPresenter presenter;
    /**
     * True while the first-page load started by onFragmentStartLazy is running, so returning to
     * the tab does not send a second request.
     */
    boolean isFlag = false;
    private String dealIDSTR;
    /**
     * Screen width in pixels, set when the view is built and used to size the recharge dialog.
     */
    private int screenWidth;


    /**
     * Subclasses override this with a fixed value; the base version returns the value read from
     * the arguments.
     */
    public int getSearchTag() {
        return search_tag;
    }

    public static BaseOrderFragment newInstance(int search_tag) {
        Bundle args = new Bundle();
        args.putInt(SERCH_TAG, search_tag);
        BaseOrderFragment fragment = new BaseOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here so a plain BaseOrderFragment has its filter before the view is built.
            search_tag = getArguments().getInt(SERCH_TAG);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_base_wd);
        ButterKnife.bind(this, contentView);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        // Must run before initDada because the adapter is built with search_tag; for subclasses it
        // replaces the argument value with the overridden constant.
        search_tag = getSearchTag();
        initDada(contentView);
        setOnclick();

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Both null checks hold only after onCreateViewLazy has run initDada.
        if (!isFlag && orderItemAdapter != null && presenter != null) {
            try {
                isFlag = true;
                page = 1;
                getNetData(page);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag on failure lets the next start of the fragment try again.
                isFlag = false;
            }
        }
    }

    private void initDada(View view) {
        // 初始化
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this, getActivity());

        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        xRecyclerView.setEmptyView(ll_nodata);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                // Puts the list into its refreshing state after the empty view is tapped.
                xRecyclerView.setRefreshing(true);
            }
        });

        // 设置ReclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        orderItemAdapter = new OrderItemAdapter(getContext(), tempList, search_tag, this);
        xRecyclerView.setAdapter(orderItemAdapter);
        orderItemAdapter.setTipsListener(new OnTipsListener() {
            @Override
            public void onTipShow() {
                showMessageDialog();
            }
        });

        orderItemAdapter.setOnItemClickLitener(new OrderItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderDetailAcitvity.class);
                // Adapter positions are one ahead of tempList, so position 1 opens the first
                // entry.
                OrderList.BackinfoEntity backinfoEntity = tempList.get(position - 1);

                intent.putExtra("backinfoEntity", backinfoEntity);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * Orders being paid in the current payment; each success callback updates and refetches every
     * entry in it.
     */
    private ArrayList<OrderList.BackinfoEntity> mergeEntities = new ArrayList<>();
    private IPayPresenter payPresenter;



    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                // Uses the current page without changing it, because onOrderListSucess already
                // moved it past the last full page.
                getNetData(page);
            }
        });
    }


    private List<OrderList.BackinfoEntity> backinfoEntities;

    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        isFlag = false;
        // On page 1 the old entries are dropped and the refresh header closes; later pages only
        // end the load-more state and append.
        if (page == 1) {
            ((BasePresenter) presenter).closeLoadingDialog();
            tempList.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        tempList.addAll(backinfoEntities);
        int checkNu = 0;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).isCb_order() && tempList.get(i).getIs_cash_pay() == 0) {
                checkNu++;
            }
        }
        orderItemAdapter.notifyDataSetChanged();
        // A page is full at 15 entries; for example, 15 results move page from 1 to 2, and a later
        // page of 7 stops further load-more and leaves page at 2.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            page++;
        }
    }

    @Override
    public void onOrderListFail(String err) {
        // Only ends the matching loading state, so the list and page counter stay as they were.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }

    // 加载网络数据
    public void getNetData(int page) {
        // Starting again from page 1 allows load-more again after an earlier short page turned it
        // off.
        if (page == 1)
            xRecyclerView.setNoMore(false);
        // 请求网络数据
        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }


    //支付宝成功回调
    @Override
    public void onPayAliSuccess(String msg) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }

        // Opens the result screen even if mergeEntities is empty.
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    @Override
    public void onPayAliFail(String err) {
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
        // Cash payment alone also posts FRESH on the default EventBus, for subscribers elsewhere
        // to refresh.
        EventBus.getDefault().post("FRESH");
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {

    }


    /**
     * @param msg 微信支付成功
     */
    @Override
    public void onPayWeiXinSuccess(String msg) {
        // WeChat success only marks the host activity to be finished by AppContext and updates the
        // orders; it opens no result screen.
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

    /**
     * 余额支付成功回调
     */
    @Override
    public void onYuESuccess(String result) {
        for (int i = 0; i < mergeEntities.size(); i++) {
            OrderList.BackinfoEntity backinfoEntity = mergeEntities.get(i);
            if (backinfoEntity != null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
        }
        // Same tip texts as the Alipay success path.
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");

    }

    /**
     * BaseTipActivity reads these five bundle keys; right and left are the labels of its two
     * buttons.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
        try {
            Bundle bundles = new Bundle();
            bundles.putString("title", title);
            bundles.putString("mainTips", mainTips);
            bundles.putString("tips", tips);
            bundles.putString("right", right);
            bundles.putString("left", left);
            // When the fragment has been detached, no result screen is opened.
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BaseTipActivity.class);
                intent.putExtras(bundles);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the state tag just set by the caller, 4 after a successful payment, with the deal id.
     */
    private void requestData(final OrderList.BackinfoEntity backinfoEntity) {
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(),
                backinfoEntity.getDeal_stateTag());
    }

    /**
     * 余额支付失败回调
     */
    @Override
    public void onYuEFailed(String errorMessage) {
        // An error that mentions insufficient balance opens the recharge dialog instead of the
        // failure screen.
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
        // Total_money and total_money_user are both passed to the pay picker.
        double totalFee = backinfoEntity.getTotal_money();
        //VIP价格的总和
        double total_SvipFee = backinfoEntity.getTotal_money_user();
        int pay_deal_type = 2;


        // The identifier gets a _merg suffix and type 2 for a combined payment; because
        // payPresenter was built with this fragment, the pay results come back to the callbacks
        // above.
        SelectPayDialogUtils.showSelectDialog(totalFee, total_SvipFee, backinfoEntity.getNew_deal_identifier() + "_merg", payPresenter, getContext(), pay_deal_type,null);

    }


    /**
     * Asks the user to recharge: cancel only closes the dialog, and confirm opens
     * RechargeActivity, then closes it.
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(),
                R.layout.dialog_tip_rechange, null);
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
        // 设置对话框宽度
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Makes the dialog 80 percent of the screen width, for example 864 px on a 1080 px screen;
        // screenWidth is zero until the view has been built.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
