/*
 * Shows the details of one purchase order and lets the user act on it according to its state.
 * onCreate reads the order summary from the intent, registers with EventBus, wires the views and
 * asks the orders presenter for the detail. The presenter answers through getOrderDetailSuccess,
 * which stores deal_id, binds the product list and sets which action buttons are visible. Button
 * clicks then go to confirmation dialogs, the orders presenter (cancel, delete, buy again) or the
 * payment selector backed by the pay presenter. Payment and cancel callbacks change the state tag
 * on the kept summary and request the detail again, or open a tip screen.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.ingredientspurchase.adapter.OrderProductAdapter;
import com.calmeria.purchase.ingredientspurchase.domain.AddGoods;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.model.SelectPayDialogUtils;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IAddBuyView;
import com.calmeria.purchase.ingredientspurchase.view.ICancleOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IDeleteOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.purchase.start.MainActivity;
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
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * Implements the view callbacks of both presenters, so every network result for this screen comes
 * back as a call to one of the methods below.
 */
public class OrderDetailAcitvity extends BaseActivity implements IPurchaseOrderDetailView, ICancleOrderView, View.OnClickListener,
        IPayWeiXinView,IAddBuyView,IPayAliView, IPayYuEView ,IPayCashView, IDeleteOrderView, IPayBankView {

    private ImageView iv_back;
    private TextView tv_bar_title;
    private TextView tv_bar_right;
    private XRecyclerView product_details_xrv;
    public TextView tv_cancel_order;
    public TextView tv_sure_pay;
    private TextView tv_order_again;
    private IOrdersPresenter presenter;
    private OrderProductAdapter orderProductAdapter;
    public TextView tv_sure_receive;
    public TextView tv_sure_count;
    public TextView tv_delete_order;
    private IPayPresenter payPresenter;
    private String deal_id;
    private LinearLayout ll_buttom;
    /**
     * Starts at -1 to mean no detail has loaded yet; the first successful load stores that deal
     * state, and later loads leave it unchanged.
     */
    private int oldStatus=-1;
    /**
     * Order summary used as the key for every detail request; it comes from the intent or from an
     * EventBus post, and payment and cancel callbacks change its state tag before requesting
     * again.
     */
    private OrderList.BackinfoEntity backinfoEntity;
    /**
     * Measured once in onCreate from the default display; only the recharge prompt uses it, while
     * the other dialogs ask DeviceUtils for the width.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared app-wide type field to 0 each time this screen is created.
        AppContext.instance.type=0;
        setContentView(R.layout.activity_orderdetail);
        // The intent must carry a serializable OrderList.BackinfoEntity under the key
        // "backinfoEntity"; a missing or null extra leads to the finish branch below.
        backinfoEntity= (OrderList.BackinfoEntity) getIntent().getSerializableExtra("backinfoEntity");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Without a summary the activity finishes before wiring views, registering for events or
        // sending any request.
        if (backinfoEntity == null) {
           finish();
        } else {
            // Registration here is paired with the unregister in onDestroy, so the bus does not
            // keep delivering to a destroyed screen.
            EventBus.getDefault().register(this);
            initView();
            setListener();
            requestData(backinfoEntity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_order_again= (TextView) findViewById(R.id.tv_order_again);
        tv_bar_title.setText("订单详情");
        tv_bar_right.setVisibility(View.GONE);
        product_details_xrv = (XRecyclerView) findViewById(R.id.product_details_xrv);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_sure_pay = (TextView) findViewById(R.id.tv_sure_pay);
        tv_sure_count= (TextView) findViewById(R.id.tv_sure_count);
        tv_delete_order = (TextView) findViewById(R.id.tv_delete_order);

        ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
        // Passes this activity for both constructor arguments; it implements every pay view
        // interface, so the pay presenter's results arrive in the onPay and onYuE callbacks below.
        payPresenter=new PayPresenterImpl(this,this);
        presenter = new OrdersPresenterImpl(this);

    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The five action buttons share one listener, and onClick tells them apart by view id; the
        // back arrow has its own listener that just finishes.
        tv_cancel_order.setOnClickListener(this);
        tv_sure_pay .setOnClickListener(this);
        tv_sure_count.setOnClickListener(this);
        tv_order_again.setOnClickListener(this);
        tv_delete_order.setOnClickListener(this);
    }

    /**
     * Any posted OrderList.BackinfoEntity replaces the kept summary and reloads the detail; a null
     * event is ignored and the current data stays.
     */
    @Subscribe
    public void onEventMainThread(OrderList.BackinfoEntity backinfoEntity) {
            if(backinfoEntity!=null) {
                this.backinfoEntity = backinfoEntity;
                requestData(backinfoEntity);
            }
    }

    /**
     * Builds a payment-selection dialog at 80% of the screen width; both of its buttons only
     * dismiss it.
     */
    public  void showPaySelectDialog(){
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View selectNumDialogView = View.inflate(this, R.layout.dialog_select_payment, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.tv_sure);
        AppCompatEditText text= (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The cast truncates, for example a 1080-pixel-wide screen gives 864.
        lp.width=(int) (DeviceUtils.getScreenWidth(this)*0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Sends the cached user id, the deal id and the current state tag, so a tag changed by a
     * callback just before this call takes part in the query.
     */
    private void requestData(OrderList.BackinfoEntity backinfoEntity) {
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(),backinfoEntity.getDeal_stateTag());
    }

    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity, int p) {
        // Keeps the state of the first load only.
        if(oldStatus==-1){
            oldStatus=backinfoEntity.getDealState_int();
        }
        // Cancel, delete and buy-again read this field, so they act on the deal from the most
        // recently loaded detail.
        deal_id=backinfoEntity.getDeal_id();
        // A new layout manager and adapter are made on every load, and the list shows as one fixed
        // page with pull-to-refresh and load-more turned off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        product_details_xrv.setLayoutManager(layoutManager);
        product_details_xrv.setPullRefreshEnabled(false);
        product_details_xrv.setLoadingMoreEnabled(false);
        if(backinfoEntity.getDealState_int()==5||backinfoEntity.getDealState_int()==0){
            tv_delete_order.setVisibility(View.VISIBLE);
        }
        if(backinfoEntity.getDealState_int()==2){
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_sure_pay.setVisibility(View.VISIBLE);
            tv_sure_count.setText("  重新确认  ");
            tv_order_again.setVisibility(View.GONE);
            tv_sure_count.setVisibility(View.GONE);
        }

        if(backinfoEntity.getDealState_int()==3){
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_sure_count.setVisibility(View.VISIBLE);
            tv_order_again.setVisibility(View.GONE);
        }

        if(backinfoEntity.getDealState_int()==4){
            tv_delete_order.setVisibility(View.VISIBLE);
            tv_order_again.setVisibility(View.GONE);
            tv_cancel_order.setVisibility(View.GONE);
            tv_sure_pay.setVisibility(View.GONE);
            tv_sure_count.setVisibility(View.GONE);
        }

        // Runs after the state-3 branch, so for state 3 cancel stays visible and order-again stays
        // hidden. State 1 gets the same two settings.
        if(backinfoEntity.getDealState_int()==1|| backinfoEntity.getDealState_int()==3){
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_order_again.setVisibility(View.GONE);
        }

        // Runs after every state branch, so cash pay overrides whatever those branches showed for
        // these three buttons.
        if(backinfoEntity.getIs_cash_pay()==1){
            tv_cancel_order.setVisibility(View.GONE);
            tv_sure_pay.setVisibility(View.GONE);
            tv_sure_count.setVisibility(View.GONE);
        }

        // The adapter holds the goods and the order detail, and later supplies the regular and
        // Svip totals that showDialogSlecePayment charges.
        orderProductAdapter=new OrderProductAdapter(this,mgoodList,backinfoEntity);
        product_details_xrv.setAdapter(orderProductAdapter);
        orderProductAdapter.notifyDataSetChanged();
        setIsCanFinish(this,true);
    }


    @Override
    public void getOrderDetailFailed(String error) {
        ToastUtils.show(this, error);
    }

    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity> mgoodList) {
            // Each returned good becomes a ShopCartTable that is inserted or replaced with its own
            // goods_num as the quantity. An empty list caches nothing but still opens MainActivity
            // with key 2.
            for (int i=0;i<mgoodList.size();i++){
                ShopCartTable shopCartTable= new ShopCartTable();
                shopCartTable.translate(mgoodList.get(i));
                LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(shopCartTable,shopCartTable.getGoods_num());
            }
            Bundle bundle=new Bundle();
            bundle.putInt("mainactivity_key",2);
            startActivity(MainActivity.class,bundle);
    }

    @Override
    public void onAddBuyFailed(String error) {
        ToastUtils.show(this,error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_order:
                showCancleOrderDialog();
                break;
            case R.id.tv_sure_count:
                // Forwards the current summary under the same extra key that onCreate reads.
                Intent intent = new Intent(this, ConfirmOrderCountActivity.class);
                intent.putExtra("backinfoEntity", backinfoEntity);
                startActivity(intent);
                break;
            case R.id.tv_sure_pay:
                // Any exception from building the payment dialog is printed, not thrown. For
                // example, if pay is tapped before any detail has loaded, orderProductAdapter is
                // null and the NullPointerException ends up here.
                try {
                    showDialogSlecePayment(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_delete_order:
                showDeleteOrder();
                break;
            case R.id.tv_order_again:
                // Uses deal_id from the last loaded detail; the result comes back in
                // onAddBuySuccess or onAddBuyFailed.
                presenter.doAddBuy(LocalCacheUtils.getInstance().getUserId(),deal_id);
                break;
        }
    }

    private void showDeleteOrder(){

        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_title.setText("删除订单");
        dialog_content.setText("您确定要删除此订单吗？");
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
                // Wraps the single deal id in a JSON array for the delete call. A deal_id of "123"
                // is sent as ["123"], along with the flag 1.
                String string[]={deal_id};
                String jsonArray=new Gson().toJson(string);
                presenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(),jsonArray,1);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    private void showCancleOrderDialog() {

        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_cancel_order, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialog_title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_title.setText("取消订单");
        dialog_content.setText("您确定要取消此订单吗？");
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
                // The dialog is dismissed before the request, and an empty string goes as the
                // third argument; the result arrives in onCancleOrderSucess or onCancleOrderFail.
                builder.dismiss();
                presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), deal_id, "");

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * Takes both totals from the adapter and the deal id from the kept summary (not deal_id), uses
     * pay type 1, and passes null as the last argument. The chosen method runs through
     * payPresenter, whose results reach the pay callbacks below.
     */
    public void showDialogSlecePayment(View v){
        double totalFee=orderProductAdapter.getTotalFee();
        double total_SvipFee=orderProductAdapter.getSvipTotalFee();
        int pay_deal_type=1;
        SelectPayDialogUtils.showSelectDialog(totalFee,total_SvipFee,backinfoEntity.getDeal_id(),payPresenter,this,pay_deal_type,null);
    }


    /**
     * Opens BaseTipActivity with the five strings under keys of the same names, in the order
     * title, mainTips, tips, right, left.
     */
    private void startTip(String title,String mainTips,String tips,String right,String  left) {
        Bundle bundles=new Bundle();
        bundles.putString("title",title);
        bundles.putString("mainTips",mainTips);
        bundles.putString("tips",tips);
        bundles.putString("right",right);
        bundles.putString("left",left);
        Intent intent=new Intent(this,BaseTipActivity.class);
        intent.putExtras(bundles);
        startActivity(intent);
    }


    @Override
    public void onPayWeiXinSuccess(String msg) {
        // Adds this activity to AppContext's finish list and closes it without a tip screen. A
        // WeChat failure does nothing here.
        AppContext.instance.addFinishActivity(this);
        finish();
    }

    @Override
    public void onPayWeiXinFail(String err) {    }

    @Override
    public void onPayAliSuccess(String msg) {
            // Sets the tag to 4 before requesting again, so the query uses the paid state. The tip
            // screen then opens and this activity finishes.
            if(backinfoEntity!=null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
            startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");
            finish();
    }

    @Override
    public void onPayAliFail(String err) {
        // The trimmed error text becomes the tip body, with retry and home labels.
        startTip("支付失败","支付失败！",err.trim(),"继续支付","返回商城首页");
    }

    @Override
    public void onPayCashSuccess(Object result) {
        // Marks the local summary as cash pay and reloads. The activity stays open, and the
        // reloaded detail decides the buttons, hiding the pay actions when its cash flag is 1.
        if(backinfoEntity!=null) {
            backinfoEntity.setIs_cash_pay(1);
            requestData(backinfoEntity);
        }
        startTip("选择现金付款成功","选择现金付款成功！","选择现金付款成功，等待供货商确认！","查看详情","返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    @Override
    public void onYuESuccess(String result) {
            // Same state change and tip as the Alipay success, but this activity stays open behind
            // the tip screen.
            if(backinfoEntity!=null) {
                backinfoEntity.setDeal_stateTag(4);
                requestData(backinfoEntity);
            }
            startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");
    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // An error text that contains the insufficient-balance phrase opens the recharge prompt;
        // any other error opens the failure tip screen.
        if(errorMessage.contains("余额不足")) {
           showMessageDialog();
        }else{
            startTip("支付失败","支付失败！",errorMessage.trim(),"继续支付","返回商城首页");
        }
    }

    /**
     * Recharge prompt whose confirm button opens RechargeActivity and dismisses; its width comes
     * from screenWidth measured in onCreate.
     */
    private void showMessageDialog() {

        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_tip_rechange, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView view = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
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
                startActivity(RechargeActivity.class);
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
    public void onCancleOrderSucess(Object msg) {
        // Sets the tag to 5 and reloads, but hides cancel, confirm-count and pay right away, so
        // they disappear before the reload arrives.
        if(backinfoEntity!=null) {
            backinfoEntity.setDeal_stateTag(5);
            requestData(backinfoEntity);
        }
        tv_cancel_order.setVisibility(View.GONE);
        tv_sure_count.setVisibility(View.GONE);
        tv_sure_pay.setVisibility(View.GONE);
        ToastUtils.show(this,"订单已取消");
    }

    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void onDeleteSucess(Object msg) {
        // Deletion closes the screen after the toast, since the order no longer exists. A failed
        // delete does nothing.
        ToastUtils.show(this,"删除成功");
        finish();
    }

    @Override
    public void onDeleteFails(String err) {

    }

    @Override
    public void onPayByBankSuccess(PayBankBean.DataBean result) {
        // Opens the bank payment page with the returned bean under "data" and request code 1122;
        // the outcome comes back in onActivityResult.
        Intent intent=new Intent(this,PayWebViewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",result);
        intent.putExtras(bundle);
        startActivityForResult(intent,1122);
    }

    @Override
    public void onPayByBankFailed(String errorMessage) {
        ToastUtils.show(this,errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1122 with result code 1123 and non-null data. A missing "result"
        // extra reads as false, so it counts as a failure. Success shows the tip and finishes;
        // failure shows a tip with an empty body and keeps this screen open for another try.
        if(requestCode==1122&&resultCode==1123&&data!=null){
            boolean result= data.getBooleanExtra("result",false);
            if(result){
                startTip("支付成功","支付成功！","支付成功，感谢您的支持！","返回","返回商城首页");
                finish();
            }else{
                startTip("支付失败","支付失败！","","继续支付","返回商城首页");
            }
        }
    }
}
