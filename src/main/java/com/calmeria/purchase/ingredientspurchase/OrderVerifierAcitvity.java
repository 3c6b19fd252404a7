/*
 * Shows one order for review and submits the review. The order summary passed in the starting
 * Intent supplies the deal id and state tag for a detail request through the presenter. The detail
 * callback builds an OrderVerifierAdapter, which then holds the goods, delivery time and invoice
 * data that the review sends, and invoice details posted on EventBus are handed to it. Tapping the
 * review button reads the adapter's current values into a parameter map, plus a JSON array of
 * detail ids and counts, and sends them to the presenter. On success the list position received at
 * start is returned with result code 1235 and the screen closes; the back key and the back icon
 * ask for confirmation first.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.ingredientspurchase.adapter.OrderVerifierAdapter;
import com.calmeria.purchase.ingredientspurchase.domain.InvoiceDeail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.ICheckOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.PayDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核订单
 */
public class OrderVerifierAcitvity extends BaseActivity implements ICheckOrderView, IPurchaseOrderDetailView, View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_bar_title, tv_bar_right;
    private XRecyclerView product_details_xrv;
    public TextView tv_delete_order, tv_order_verifier, tv_order_again, tv_sure_count;
    /**
     * Order summary from the Intent; only its deal id and state tag are used, to request the full
     * detail.
     */
    private OrderList.BackinfoEntity backinfoEntity;
    private OrderVerifierAdapter orderProductAdapter;
    private IOrdersPresenter presenter;
    /**
     * -1 means no detail has arrived yet; only the first detail response sets it, so later
     * responses do not overwrite it.
     */
    private int oldStatus = -1;
    private OrderDetail.BackinfoEntity orderDetail;

    /**
     * Starts as a fresh object whose type onCreate sets to 0, then is replaced by each non-null
     * InvoiceDeail event.
     */
    private InvoiceDeail invoiceDeails = new InvoiceDeail();
    /**
     * Set by the same callback that creates the adapter, so doCheck's early return when there is
     * no adapter also covers a missing id.
     */
    private String deal_id;
    /**
     * Index of this order in the caller's list, defaulting to 0; it is echoed back on success so
     * the caller can remove that row.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the extras check, so the unregister in onDestroy is still
        // matched when the screen finishes at once.
        EventBus.getDefault().register(this);
        // Without extras or without an order summary the activity finishes without requesting
        // anything.
        if (getIntent() != null && getIntent().getExtras() != null) {
            setContentView(R.layout.activity_order_verifier);
            backinfoEntity = (OrderList.BackinfoEntity) getIntent().getSerializableExtra("backinfoEntity");
            position = getIntent().getIntExtra("position", 0);
            if (backinfoEntity == null) {
                finish();
            } else {
                initView();
                setIsCanFinish(this, true);
                invoiceDeails.setInvoiceType(0);
                setListener();
                requestData(backinfoEntity);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(InvoiceDeail invoiceDeails) {
        if (invoiceDeails != null) {
            orderProductAdapter.setInvoice(invoiceDeails);
            this.invoiceDeails = invoiceDeails;
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title.setText("审核订单");
        tv_bar_right.setVisibility(View.GONE);
        product_details_xrv = (XRecyclerView) findViewById(R.id.product_details_xrv);
        tv_order_verifier = (TextView) findViewById(R.id.tv_order_verifier);
        tv_delete_order = (TextView) findViewById(R.id.tv_delete_order);
        presenter = new OrdersPresenterImpl(this);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
        tv_order_verifier.setOnClickListener(this);
    }

    /**
     * 获取网络数据
     */
    private void requestData(OrderList.BackinfoEntity backinfoEntity) {
        // The answer arrives in getOrderDetailSuccess or getOrderDetailFailed.
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(),
                backinfoEntity.getDeal_stateTag());
    }

    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity, int fresh) {
        orderDetail = backinfoEntity;
        if (oldStatus == -1) {
            oldStatus = backinfoEntity.getDealState_int();
        }
        deal_id = backinfoEntity.getDeal_id();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        product_details_xrv.setLayoutManager(layoutManager);
        // A single order's detail is shown in one response, so pull-to-refresh and load-more are
        // both turned off.
        product_details_xrv.setPullRefreshEnabled(false);
        product_details_xrv.setLoadingMoreEnabled(false);
        // The delete button is made visible only for states 5 and 0; for other states its layout
        // visibility is left unchanged.
        if (backinfoEntity.getDealState_int() == 5 || backinfoEntity.getDealState_int() == 0) {
            tv_delete_order.setVisibility(View.VISIBLE);
        }
        // Every detail response builds a new adapter, so values held by a previous adapter are
        // replaced.
        orderProductAdapter = new OrderVerifierAdapter(this, mgoodList, backinfoEntity);
        product_details_xrv.setAdapter(orderProductAdapter);
        orderProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void getOrderDetailFailed(String errorMessage) {
        // On failure no adapter exists, so the review button does nothing until a detail loads.
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_verifier:
                //审核订单
                doCheck();
                break;
        }
    }

    /**
     * 拼接josn
     */
    public String getJsonString() throws JSONException {
        // Turns each goods row of the adapter's bean into an object with DealDetailID and
        // GoodsCount, in list order; two rows give a two-element array string, and an empty list
        // gives "[]".
        JSONArray array;
        array = new JSONArray();
        List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsListEntities = orderProductAdapter.getBackInfoBean().getGoods_list();
        for (int i = 0; i < goodsListEntities.size(); i++) {
            OrderDetail.BackinfoEntity.GoodsListEntity bean = goodsListEntities.get(i);
            JSONObject object = new JSONObject();
            object.put("DealDetailID", bean.getDealDetail_id());
            object.put("GoodsCount", bean.getGoods_count());
            array.put(object);
        }
        return array.toString();
    }

    public String optionValue(String value) {
        // Null and empty both become "", so absent optional text fields are sent as empty strings.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * 审核订单
     */
    private void doCheck() {
        // Before the detail arrives there is nothing to submit.
        if (orderProductAdapter == null) {
            return;
        }
        // Keys are the request field names; the invoice, memo and delivery time values come from
        // the adapter.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("TDealID", deal_id);
        parameters.put("SendTimeID", orderProductAdapter.getSendTime());
        parameters.put("InvoiceType", orderProductAdapter.getBackInfoBean().getInvoice_type());
        parameters.put("InvoiceHead", optionValue(orderProductAdapter.getBackInfoBean().getInvoice_head()));
        parameters.put("InvoiceUnitName", optionValue(orderProductAdapter.getBackInfoBean().getInvoice()));
        parameters.put("InvoiceContent", optionValue(orderProductAdapter.getBackInfoBean().getInvoice_content()));
        parameters.put("InvoiceMemo", optionValue(orderProductAdapter.getBackInfoBean().getInvoice_memo()));
        parameters.put("Memo", optionValue(orderProductAdapter.getBackInfoBean().getMemo()));
        String json = "";
        // If building the array throws, DealDetails is sent as an empty string and the request
        // still goes out.
        try {
            json = getJsonString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parameters.put("DealDetails", json);
        // The outcome arrives in onCheckOrderSucess or onCheckOrderFailed.
        presenter.doCheckOrder(parameters);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the activity closes only through the dialog's
        // confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出订单审核检验框
     */
    public void showExitDialog() {
        // Confirming dismisses the dialog and finishes without calling setResult, so the caller
        // receives no data.
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View selectNumDialogView = View.inflate(this, R.layout.dialog_exit_check_order, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
        AppCompatEditText text = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                finish();
            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, e.g. 1080 px gives 864 px.
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    private void showDialogsubmitFail(Activity activity) {
        // Shown when the review fails with "401"; its button opens MainActivity with
        // mainactivity_key 2 and stores tab index 2, and this screen is not finished here.
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_unpay_order, null);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);

                startActivity(MainActivity.class, bundle);
                LocalCacheUtils.getInstance().setTabIndex(2);
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onCheckOrderSucess() {
        ToastUtils.show(this, "审核成功");
        Intent intent = new Intent();
        intent.putExtra("position", position);
        // 1235 equals VerifierAcitvity.CHECK_ORDER_RESULT, and the caller reads the position extra
        // to remove the reviewed row.
        setResult(1235, intent);
        finish();
    }

    @Override
    public void onCheckOrderFailed(String errorMessage) {
        // The error string "401" gets the dialog; any other message is shown as a toast.
        if (errorMessage.equals("401")) {
            showDialogsubmitFail(this);
        } else {
            ToastUtils.show(this, errorMessage);
        }
    }
}
