/*
 * Shows the order confirmation screen: it asks the presenter for order info using the string array
 * passed in the launch intent, fills address, invoice, delivery time and a goods list grouped by
 * supplier from the reply, and lets the user select, edit, delete and submit goods. Requests go
 * out through ShoppingPresenterImpl and results come back through the IConfirmOrderView callbacks,
 * which close the loading dialog opened before each request. goodsList, listSendTime with
 * mPosition, invoiceDeail and signature are shared state that the callbacks fill and submitOrder
 * reads. Invoice choices arrive as InvoiceDeail events on the EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.calmeria.purchase.foodpurchasing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.foodpurchasing.adapter.OrderInfoAdapter;
import com.calmeria.purchase.foodpurchasing.adapter.OrderInfoSelectorAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.ConfirmOrder;
import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.purchase.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.IConfirmOrderView;
import com.calmeria.purchase.ingredientspurchase.InvoiceInfoActivity;
import com.calmeria.purchase.ingredientspurchase.domain.InvoiceDeail;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.adapter.ShopSupplyAdapter;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.TipDialog;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.view.MeasureListView;
import com.calmeria.purchase.view.PayDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单信息界面
 */

public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderView {

    /**
     * The views below are bound by ButterKnife.bind in onCreate, so they are null until that call
     * and must not be touched earlier.
     */
    @BindView(R.id.order_address_icon)
    ImageView order_addressIcon;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_bar_title)
    TextView tv_bar_title;
    @BindView(R.id.tv_bar_right)
    TextView tv_bar_right;
    @BindView(R.id.tv_bar_right_second)
    TextView tv_bar_right_second; //右侧第二个
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_adress)
    TextView tv_adress;
    @BindView(R.id.rl_invoice)
    RelativeLayout rl_invoice;
    @BindView(R.id.invoice)
    TextView invoice;  //发票信息
    @BindView(R.id.cb_all_select)
    CheckBox checkBox;  //multi-select-checkbox
    @BindView(R.id.tv_product_price)
    TextView tv_product_price; //product-price

    @BindView(R.id.tv_price_svip)
    TextView tv_price_svip; //svip-money
    @BindView(R.id.lv_goods)
    MeasureListView lv_goods;  //goods-list
    @BindView(R.id.rl_confirm)
    RelativeLayout rl_confirm; //confirm-button
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.rl_select_time)
    RelativeLayout rl_select_time;   //select-date-button
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.close)
    TextView close;
    @BindView(R.id.money_bg)
    ImageView money_bg; //余额背景
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.tv_recharge)
    TextView tv_recharge;
    @BindView(R.id.textView9)
    TextView textView9;

    /**
     * Created in doGetOrderInfo; the casts to BasePresenter elsewhere rely on it being a
     * ShoppingPresenterImpl that also extends BasePresenter.
     */
    private IShoppingPresenter presenter;

    private OrderInfoAdapter goodAdapter;

    private OrderInfoSelectorAdapter adapter;

    /**
     * Invoice options from the order info reply, handed unchanged to InvoiceInfoActivity when the
     * invoice row is tapped.
     */
    private List<OrderInfo.DataBean.InvoiceListBean> list;

    private List<OrderInfo.DataBean.SendInfoListBean> listSendTime;

    private List<OrderInfo.DataBean.GoodsListBean> goodsList;

    /**
     * Holds the state the select-all box has just switched to; the change listener writes it
     * before the click listener reads it.
     */
    public boolean isNewChecked;

    private ListView lv_time;

    private String[] arrayStr;

    private int screenWidth;

    private InvoiceDeail invoiceDeail;

    /**
     * Index into listSendTime of the chosen delivery time; it starts at 0 to match the entry
     * preselected in initValue and is read by submitOrder.
     */
    private int mPosition = 0;
    /**
     * Taken from the order info reply and sent back unchanged as the Signature parameter on
     * submit.
     */
    public String signature = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        hideKeyboardByLayout(findViewById(R.id.rl_confirm));
        // Registration lets onEventMainThread receive InvoiceDeail events; it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        screenWidth = DeviceUtils.getScreenWidth(this);
        // initView must run before doGetOrderInfo so that invoiceDeail exists when the reply
        // reaches initValue and reads its invoice type.
        setIsCanFinish(this,true);
        initView();
        doGetOrderInfo();
    }

    private void initView() {
        // The edit button stays hidden until initList has built goodAdapter, so its click handler
        // never sees a null adapter.
        tv_bar_right.setVisibility(View.GONE);
        tv_bar_title.setText("确认下单");
        tv_bar_right.setText("编辑");
        invoiceDeail = new InvoiceDeail();
        // Type 0 means no invoice; it is what initValue shows and what submitOrder sends unless an
        // InvoiceDeail event replaces this object.
        invoiceDeail.setInvoiceType(0);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNewChecked = isChecked;
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {  //选中或者不选中
            @Override
            public void onClick(View v) {
                // A CompoundButton toggles itself before calling its click listener, so
                // isNewChecked already holds the new state here and this call just reapplies it.
                checkBox.setChecked(isNewChecked);
                // Applies the box state to every row, headers and bottom rows included; before the
                // list loads goodsList is null and the loop does nothing.
                int count = goodsList == null ? 0 : goodsList.size();
                for (int i = 0; i < count; i++) {
                    OrderInfo.DataBean.GoodsListBean current = goodsList.get(i);
                    current.setCheck(isNewChecked);
                }
                if(goodAdapter != null){
                    if (isNewChecked){
                        goodAdapter.showAllMoney(); //选为全选
                    }else {
                        goodAdapter.cleanAllPrice();  //不选就清空
                    }
                    goodAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void doGetOrderInfo() {    //获取数据
        presenter = new ShoppingPresenterImpl(this);
        ((BasePresenter) presenter).openLoadingDialog(this);
        String[] array = null;
        // A missing or empty parameters extra is passed on as null rather than as an empty array.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String[] tmp = getIntent().getStringArrayExtra("parameters");
            if (tmp != null && tmp.length > 0) {
                array = tmp;
            }
        }
        presenter.doGetOrderInfo(array);
    }

    /**
     * Filled by getJsonStr just before each submit and serialized with Gson in submitOrder.
     */
    private ConfirmOrder[] comfirmOrderArray;

    /**
     * Keeps only checked item rows, skipping header and bottom rows. Example: rows [header, item
     * checked, item unchecked, bottom] give an array of one ConfirmOrder. goodsList must be
     * non-null here; confirmOrder checks that before calling submitOrder.
     */
    public void getJsonStr() {
        ArrayList<ConfirmOrder> productArray = new ArrayList<>();
        int count = goodsList.size();
        int i;
        for (i = 0; i < count; i++) {           //遍历集合数据 获取选中数据
            OrderInfo.DataBean.GoodsListBean current = goodsList.get(i);
            if (!current.isHeader() && !current.isBottom() && current.isCheck()) {
                ConfirmOrder goodsArray = new ConfirmOrder();
                goodsArray.goods_id = current.getGoodsId();
                goodsArray.goods_attr_id = current.getGoodsAttrId();
                goodsArray.goods_count = current.getGoodsCount();
                goodsArray.supplier_memo = current.getSupplierMemo();
                productArray.add(goodsArray);
            }
        }

        // The list is copied into a plain array of exactly the selected size, which is what Gson
        // serializes as goods_array.
        comfirmOrderArray = new ConfirmOrder[productArray.size()];
        for (i = 0; i < productArray.size(); i++) {
            comfirmOrderArray[i] = productArray.get(i);
        }
    }

    private void submitOrder() {        //提交订单
        getJsonStr();
        String userId = LocalCacheUtils.getInstance().getUserId();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("user_id", userId);
        parameters.put("goods_array", new Gson().toJson(comfirmOrderArray));
        // Any exception while reading the chosen time, such as a null or empty listSendTime, falls
        // back to an empty send_time_id instead of aborting the submit.
        try {
            parameters.put("send_time_id", listSendTime.get(mPosition).getSendTimeID()); //选择送货时间
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("send_time_id", "");
        }
        // invoiceDeail is set in initView and only replaced by non-null events, so the else branch
        // that sends type 0 is a guard.
        if (invoiceDeail != null) {
            parameters.put("invoice_type", invoiceDeail.getInvoiceType());
            parameters.put("invoice_head", invoiceDeail.getInvoiceHead());
            parameters.put("invoice", invoiceDeail.getUnitName());
            parameters.put("invoice_content", invoiceDeail.getInvoiceContent());
            parameters.put("invoice_memo", invoiceDeail.getRemark());
        } else {
            parameters.put("invoice_type", 0);
        }
        parameters.put("memo", et_remark.getText());
        parameters.put("Signature", signature);
        // The dialog opened after the request is closed by onSubmitOrderSuccess or
        // onSubmitOrderFailed.
        presenter.doSubmitOrder(parameters);
        ((BasePresenter) presenter).openLoadingDialog(this);
    }

    /**
     * A new dialog is built on each tap but shares the adapter made in initValue, so the checked
     * flags set here are still on the list entries the next time it opens.
     */
    private void selectTimeDailog() {        //选择送货时间弹框
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.tip_date_dialog, null);
        lv_time = (ListView) payWayDialogView.findViewById(R.id.listView);
        lv_time.setAdapter(adapter);
        lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                tv_time.setText(listSendTime.get(position).getSendTimeName());
                // Clears every flag and then sets only the tapped one, so at most one send time is
                // marked at a time.
                for (int i = 0; i < listSendTime.size(); i++) {
                    listSendTime.get(i).setChecked(false);
                }
                listSendTime.get(position).setChecked(true);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Dialog width is 80 percent of the screen; on a 1080 pixel wide screen that is 864.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onConfirmOrderInfoSuccess(OrderInfo entity) {
        // The goods list is reversed in place before initList groups it by supplier, so the order
        // of this list decides the order of rows inside each group.
        if (entity.getData().getGoodsList() != null) {
            Collections.reverse(entity.getData().getGoodsList());
        }
        signature = entity.getData().getSignature();
        initValue(entity);
        initList(entity);
        // Defect item names are joined with "、" and no trailing separator: for names X, Y and Z
        // the tip shows "X、Y、Z" with the count "3".
        if (entity.getData().getDefectList() != null && entity.getData().getDefectList().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < entity.getData().getDefectList().size(); i++) {
                if (i == entity.getData().getDefectList().size() - 1) {
                    builder = builder.append(entity.getData().getDefectList().get(i).getGoodsName());
                } else {
                    builder = builder.append(entity.getData().getDefectList().get(i).getGoodsName() + "、");
                }
            }
            TipDialog tipDialog = DialogFactory.createTipDialog(this);
            tipDialog.setParameters(entity.getData().getDefectList().size() + "", builder.toString());
            tipDialog.show();
        }
    }

    private void initValue(OrderInfo entity) {                   //地址名称 手机号 地址
        ((BasePresenter) presenter).closeLoadingDialog();
        if (entity != null) {
            tv_name.setText(entity.getData().getReceiveName() + "");
            tv_phone.setText(entity.getData().getReceivePhone());
            tv_adress.setText(entity.getData().getReceiveAddress());
            // The same getData result also supplies the send times; listSendTime must be non-null
            // here because its size is read without a check.
            list = entity.getData().getInvoiceList();
            if (invoiceDeail.getInvoiceType() == 0){
                invoice.setText("不开发票");
            }else {
                invoice.setText("纸质发票");
            }
            listSendTime = entity.getData().getSendInfoList();
            // arrayStr holds the display names of the send times in the same order as
            // listSendTime.
            arrayStr = new String[listSendTime.size()];
            for (int i = 0; i < listSendTime.size(); i++) {
                arrayStr[i] = listSendTime.get(i).getSendTimeName();
            }
            adapter = new OrderInfoSelectorAdapter(listSendTime, this);
            // When there is at least one send time, entry 0 is preselected to match the initial
            // mPosition of 0.
            if (listSendTime.size() > 0) {
                tv_time.setText(listSendTime.get(0).getSendTimeName());
                listSendTime.get(0).setChecked(true);
            }
        }
    }

    private void initList(OrderInfo entity) {

        // goodsList is the reply's list itself, so the reordering below and later check or delete
        // changes act on the same objects the adapter shows.
        goodsList = entity.getData().getGoodsList();
        if (goodsList == null || goodsList.size() < 1)return;

        int index = 0;
        // Pulls every later row with the same supplier id in front of row i, then skips past the
        // block just formed. Example: suppliers [A, B, A, C, A] become [A, A, A, B, C]; with i = 0
        // two rows are moved, index is 2, and the outer loop resumes at 3. Each supplier's rows
        // become contiguous.
        for(int i=0 ; i< goodsList.size()-1; i++) {  //根据供应商将数据重新排序
            for(int j=i+1; j< goodsList.size(); j++) {
                if(goodsList.get(i).getSupplierId().equals(goodsList.get(j).getSupplierId())) {
                    OrderInfo.DataBean.GoodsListBean goodsInfo = goodsList.get(j);
                    goodsList.remove(j);
                    goodsList.add(i,goodsInfo);
                    index++;
                }
            }
            i = i + index;
            index = 0;
        }

        tv_bar_right.setVisibility(View.VISIBLE);
        // The adapter gets the select-all box and the price view so it can update them itself as
        // rows are checked.
        goodAdapter = new OrderInfoAdapter(this, goodsList, checkBox, tv_price_svip); //商品信息数据
        lv_goods.setAdapter(goodAdapter);
    }

    @Override
    public void onConfirmOrderInfoFailed(String errorMessage, int status) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, errorMessage);
    }

    /**
     * Shown only when a submit fails with the message "401"; confirming opens MainActivity with
     * mainactivity_key 2 and stores tab index 2 in the local cache.
     */
    private void showDialogsubmitFail(final Activity activity) {
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View payWayDialogView = View.inflate(this, R.layout.dialog_submit_order, null);
        TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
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
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
                LocalCacheUtils.getInstance().setTabIndex(2);
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onSubmitOrderSuccess(SubmitOder entity) {
        // Re-enables the confirm button that confirmOrder disabled, so a repeated tap is blocked
        // only while a submit is pending.
        tv_confirm.setClickable(true);
        ((BasePresenter) presenter).closeLoadingDialog();
        Bundle bundle = new Bundle();
        // The back info is passed as a Serializable extra, so the object it returns must implement
        // Serializable or this cast throws.
        bundle.putSerializable("entity", (Serializable) entity.getBackinfo());
        startActivity(ConfirmOrderSuccessActivity.class,bundle);
        finish();
    }

    @Override
    public void onSubmitOrderFailed(String errorMessage) {
        tv_confirm.setClickable(true);
        ((BasePresenter) presenter).closeLoadingDialog();
        // The error text is compared with the string "401", not with a numeric status.
        if (errorMessage.equals("401")) {
            showDialogsubmitFail(this);
        } else {
            ToastUtils.show(this, errorMessage);
        }
    }

    @Subscribe
    public void onEventMainThread(InvoiceDeail invoiceDeails) {
        if (invoiceDeails != null) {
            if (invoiceDeails.getInvoiceType() == 0){
                invoice.setText("不开发票");
            }else {
                invoice.setText("纸质发票");
            }
            invoiceDeail = invoiceDeails;
        }
    }

    @OnClick({2131624306, 2131624154, 2131624158, 2131624156, 2131624162, 2131624165, 2131624169, 2131624308,
            2131624155})
    public void onClick(View view) {
        Bundle bundles;
        // Dispatches on the id of the tapped view.
        switch (view.getId()) {
            case R.id.tv_confirm:
                confirmOrder();
                break;
            case R.id.tv_delete:
                delete();
                break;
            case R.id.ll_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.close:
                ll_recharge.setVisibility(View.GONE);
                break;
            case R.id.rl_select_time:                   //选择送货时间
                selectTimeDailog();
                break;
            case R.id.rl_invoice:                      //选择发票
                bundles = new Bundle();
                bundles.putSerializable("list", (Serializable) list);
                startActivity(InvoiceInfoActivity.class, bundles);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Edit mode swaps the confirm button for the delete button and back; the edit button
            // is only visible after initList has set goodAdapter.
            case R.id.tv_bar_right:
                goodAdapter.toggleEdit();
                if (goodAdapter.isEdit()) {
                    tv_bar_right.setText("完成");
                    tv_confirm.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_bar_right.setText("编辑");
                    tv_delete.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //确认订单
    private void confirmOrder(){

        // The checks run in order and the first failure shows a toast or dialog and returns: empty
        // list, nothing checked, items below minimum count, then suppliers below minimum amount.
        if (goodsList == null || goodsList.size() == 0){
            ToastUtils.show(this,"订单商品为空!");
            return;
        }

        boolean hasGoods = false;
        for(int i=0;i<goodsList.size();i ++){
            // A checked header row counts as a selection on its own, as does any checked item row;
            // bottom rows never count.
            if (goodsList.get(i).isHeader() && goodsList.get(i).isCheck()){
                hasGoods = true;
                break;
            }else if (!goodsList.get(i).isHeader() && !goodsList.get(i).isBottom() && goodsList.get(i).isCheck()){
                hasGoods = true;
                break;
            }
        }

        if (!hasGoods){
            ToastUtils.show(this,"亲，没有选中的商品!");
            return;
        }

        int index = 0;
        // Counts checked item rows whose quantity is below their minimum buy count. Example: two
        // checked items with counts 1 and 2 against minimums 3 and 5 give "您有2件…".
        for(int i=0;i<goodsList.size();i ++){
            if (!goodsList.get(i).isHeader() && !goodsList.get(i).isBottom() && goodsList.get(i).isCheck()
                    && goodsList.get(i).getGoodsCount() < goodsList.get(i).getMiniBuyCount()){
                index ++;
            }
        }

        if (index > 0){
            ToastUtils.show(this,"您有" + index + "件商品少于最低购买量,请确认后在下单!");
            return;
        }

        List<OrderInfo.DataBean.GoodsListBean> illegalSupplylist = getIllegalSupply();
        if (!illegalSupplylist.isEmpty()){
            showIllegalSupplyDialog(illegalSupplylist);
            return;
        }

        // Disabled before submitting so repeat taps cannot send the order twice; both submit
        // callbacks enable it again.
        tv_confirm.setClickable(false);
        submitOrder();

    }

    private void showIllegalSupplyDialog(List<OrderInfo.DataBean.GoodsListBean> list){
        final PayDialog builder = new PayDialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.dialog_select_illegal_supply, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_illegal_tips = (TextView) view.findViewById(R.id.tv_illegal_tips);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        // The header count is the number of suppliers below their minimum amount.
        tv_total_count.setText(list.size() + "");
        setDrawableLeft(tv_illegal_tips, R.mipmap.prompt, 10, 50);
        RecyclerView rc_illegal = (RecyclerView) view.findViewById(R.id.rc_illegal);
        rc_illegal.setAdapter(new ShopSupplyAdapter(this,list,lv_goods,builder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_illegal.setLayoutManager(layoutManager);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setContentView(view);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(this);
        // The sheet spans the full screen width and 90 percent of its height and is pinned to the
        // bottom with its own window animation.
        lp.height = (int) (DeviceUtils.getScreenHeight(this) * 0.9);
        builder.getWindow().setAttributes(lp);
        Window window = builder.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        builder.show();
    }

    /**
     * Writes each row's current index into it with setPosition, then returns the bottom rows whose
     * shown amount is above zero and below the supplier minimum. A shown price such as "10-25" is
     * cut to the part after the first "-", so 25 is compared; with a minimum of 50 that row is
     * returned, while 0 never is. Text that is not numeric after the cut makes parseDouble throw
     * NumberFormatException.
     */
    public List<OrderInfo.DataBean.GoodsListBean> getIllegalSupply(){
        List<OrderInfo.DataBean.GoodsListBean> list = new ArrayList<>();
        for (int i=0, len = goodsList.size();i<len;i++){
            goodsList.get(i).setPosition(i);
            if (goodsList.get(i).isBottom()){
                String svipShow =  goodsList.get(i).getShowPrice();
                if (svipShow.contains("-")){
                    svipShow = svipShow.split("-")[1];
                }
                if (Double.parseDouble(svipShow) < goodsList.get(i).getSupplierMiniBuyMoney()&&
                        Double.parseDouble(svipShow) > 0){
                    list.add(goodsList.get(i));
                }
            }
        }
        return list;
    }

    private void delete() {
        // Stepping i back after a removal makes the loop recheck the row that shifted into the
        // removed slot, so adjacent checked rows are all removed.
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isCheck()) {
                goodsList.remove(i);
                i--;
            }
        }
        // When two bottom rows end up next to each other, the second is dropped. The pass never
        // steps back, so [bottom, bottom, item] becomes [bottom, item] but a run of three bottom
        // rows leaves two.
        for (int i = 0; i < goodsList.size(); i++) {
            if (i < goodsList.size() - 1 && goodsList.get(i).isBottom() && goodsList.get(i + 1).isBottom()) {
                goodsList.remove(i + 1);
            }
        }
        goodAdapter.cleanAllPrice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the finished activity stops receiving invoice
        // events.
        EventBus.getDefault().unregister(this);
    }
}
