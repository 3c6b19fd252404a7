/*
 * Shows one order's details as a single RecyclerView list. Position 0 holds the receiver and
 * status block, positions 1 to n hold the goods, n+1 holds the totals row and n+2 holds a footer
 * with supplier, invoice, timestamps and a call button. getItemViewType maps a position to a type,
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder fills each holder from the
 * shared backinfoBean and mgoodList. The integer deal state (1 to 5) decides the status text,
 * which prices appear, which timestamp rows become visible and whether the weigh button opens the
 * quantity dialog. That dialog writes the new count into the goods entry itself and then calls
 * notifyDataSetChanged so the rows rebind.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.PhoneUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.view.PayDialog;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These four values are returned by getItemViewType and compared in onCreateViewHolder, so
     * they must stay distinct from each other and from -1.
     */
    private final int TYPE_RECEIVE=0;//收货信息条目
    private final int TYPE_NOMER=1;//普通条目
    private final int TYPE_CENTER=2;//总金额
    private final int TYPE_FOOTER=3;//最后条目
    private Activity activity;
    /**
     * The list is stored by reference, so the caller's list and this adapter see the same entries.
     * Goods entry i is drawn at position i+1.
     */
    List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList;
    /**
     * Order-level data read on every bind and by the total getters. It is dereferenced without a
     * null check, so it must be non-null.
     */
    OrderDetail.BackinfoEntity backinfoBean;

    /**
     * When an order is not in states 1 to 3, onBindViewHolder casts the activity to BaseActivity,
     * so in that case it must be one.
     */
    public OrderProductAdapter(Activity orderDetailAcitvity, List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsList, OrderDetail.BackinfoEntity backinfo) {
        this.activity = orderDetailAcitvity;
        this.mgoodList = goodsList;
        this.backinfoBean= backinfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据不同的type渲染不同的条目布局
        RecyclerView.ViewHolder holder;
        // Any type other than the first three inflates the footer, and this includes the -1 that
        // getItemViewType returns for an out-of-range position.
        if (viewType==TYPE_RECEIVE){
            //渲染订单状态条目
            View receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_info, parent, false);
            holder = new ReceiveInfoViewHoder(receive);
        }else if(viewType == TYPE_CENTER){
            //渲染总计条目
            View center = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_total, parent, false);
            holder = new TotalViewHoder(center);
        }else if (viewType==TYPE_NOMER){
            //渲染普通条目商品
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productdetail, parent, false);
            holder = new ProductViewHoder(view);
        }else{
            //渲染底部条目
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_orderdetail_footer, parent, false);
            holder = new ProductViewHoder1(footView);
        }
        return  holder;
    }

    /**
     * Returns "无" when the value is null or its string form is empty, and otherwise returns
     * String.valueOf. For example, "" gives "无", 0 gives "0" and "abc" gives "abc".
     */
    public  String isEmpty(Object object) {
        if(object == null
                || TextUtils.isEmpty(String.valueOf(object))){
            return "无";
        }
        return String.valueOf(object);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The branch is chosen by the holder's class and not by the view type, so each class must
        // come from exactly one type in onCreateViewHolder.
        if (holder instanceof ReceiveInfoViewHoder){
            // Only states 1 to 5 set a message. Any other value leaves whatever text the layout or
            // an earlier bind put there.
            if(backinfoBean.getDealState_int()==1){
                ((ReceiveInfoViewHoder) holder).order_state.setText("商家已下单，等待供货商发货");
            }else if(backinfoBean.getDealState_int() == 2){
                // In state 2 the cash flag picks the message: 0 means waiting for the merchant to
                // pay, and any other value means cash payment is waiting for the supplier to
                // confirm.
                if(backinfoBean.getIs_cash_pay() == 0){
                    ((ReceiveInfoViewHoder) holder).order_state.setText("商家已收货，等待商家付款");
                }else{
                    ((ReceiveInfoViewHoder) holder).order_state.setText("商家选择现金付款，等待供货商确认");
                }
            } else if (backinfoBean.getDealState_int() == 3){
                ((ReceiveInfoViewHoder) holder).order_state.setText("供货商已发货，等待商家收货");
            } else if (backinfoBean.getDealState_int() == 4){
                ((ReceiveInfoViewHoder) holder).order_state.setText("供货商已确认，交易完成");
            } else if (backinfoBean.getDealState_int() == 5){
                ((ReceiveInfoViewHoder) holder).order_state.setText("商家已取消");
            }
            ((ReceiveInfoViewHoder) holder).receive_name.setText("收货人：" + isEmpty(backinfoBean.getReceiveUser_name()));
            ((ReceiveInfoViewHoder) holder).receive_phone.setText(isEmpty(backinfoBean.getReceiveUser_phone()));
            ((ReceiveInfoViewHoder) holder).receive_address.setText("收货地址：" + isEmpty(backinfoBean.getReceiveUser_address()));

        }else  if (holder instanceof ProductViewHoder){
            // Subtract one because position 0 is the receive row. For example, position 1 reads
            // goods index 0.
            final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean = mgoodList.get(position-1);
            // trim() is called on the property, so it must be non-null. A blank or whitespace-only
            // value shows "暂无规格".
            if(goodsListBean.getGoods_property().trim().length()>0){
                ((ProductViewHoder) holder).tv_rule.setText(goodsListBean.getGoods_property());
            }else{
                ((ProductViewHoder) holder).tv_rule.setText("暂无规格");
            }
            ((ProductViewHoder) holder).productMoney_detail_tv.setText(PriceFormatUtils.formatPrice("最低：","元/"+ goodsListBean.getGoods_unitSale(),activity,String.valueOf(goodsListBean.getGoods_svip())));
            // For open orders (states 1 to 3) the "lowest" svip price stays visible and
            // original_price shows the labelled original price. For states 4 and 5 the lowest
            // price is hidden and original_price shows the unlabelled goods price with a left
            // drawable.
            if (isOrderUnCompeted()) {
                //状态1、2、3都是未完成
                ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.VISIBLE);
                setProductMoneyByGrade(((ProductViewHoder) holder).original_price,goodsListBean);
            } else {
                ((ProductViewHoder) holder).productMoney_detail_tv.setVisibility(View.GONE);
                ((BaseActivity) activity).setDrawableLeft(((ProductViewHoder) holder).original_price, 0, 10, 80, 45);
                ((ProductViewHoder) holder).original_price.setText(PriceFormatUtils.formatPrice("", "元/" + goodsListBean.getGoods_unitSale() , activity,String.valueOf(goodsListBean.getGoods_price())));
            }
            // The weigh button is shown only when is_weighing equals 1. INVISIBLE rather than GONE
            // keeps its space, so the row layout does not shift.
            if (1 == goodsListBean.getIs_weighing()) {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.INVISIBLE);
            }
            //1 待发货 2已收货待付款 3 已发货  4交易完成  5取消
            if (backinfoBean.getDealState_int() == 2 || backinfoBean.getDealState_int() == 3) {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goodsListBean is captured as final, so the dialog edits the entry this
                        // row was bound to, even if the holder is later reused.
                        showInputDialog(goodsListBean);
                        // The dialog does not block, so this rebind runs at once, before any
                        // number is entered. The count change itself triggers a second rebind from
                        // inside the dialog.
                        notifyDataSetChanged();
                    }
                });
            }
            ((ProductViewHoder) holder).productName_detail_tv.setText(goodsListBean.getGoods_name());
            ((ProductViewHoder) holder).productNum_detail_tv.setText( "  X  " + goodsListBean.getGoods_count() +goodsListBean.getGoods_unitSale());
        }else if (holder instanceof  TotalViewHoder){
            ((TotalViewHoder) holder).user_all.setText("合计" + (int)backinfoBean.getDealGoods_count() + "件");
            ((TotalViewHoder) holder).tv_total.setText(PriceFormatUtils.formatPrice("最低:","",activity,String.valueOf(backinfoBean.getDealGoods_svip_totalmoney())));
            ((TotalViewHoder) holder).user_all_money.setText(PriceFormatUtils.formatPrice("原价:","",activity,String.valueOf(getTotalFee())));
            // Both price lines are set above. For open orders the lowest total stays visible, and
            // otherwise it is hidden and the original total is rewritten without its "原价:" label.
            if(isOrderUnCompeted()){
                ((TotalViewHoder) holder).tv_total.setVisibility(View.VISIBLE);
            }else{
                ((TotalViewHoder) holder).tv_total.setVisibility(View.GONE);
                ((TotalViewHoder) holder).user_all_money.setText(PriceFormatUtils.formatPrice("","",activity,String.valueOf(getTotalFee())));
            }
        }else if (holder instanceof ProductViewHoder1){

            String invoice;
            // Only invoice type 1 counts as a paper invoice. Every other value shows "不开发票" and
            // hides the invoice title, content and memo rows.
            if(backinfoBean.getInvoice_type() == 1){
                invoice = "纸质发票";
            }else{
                invoice = "不开发票";
                ((ProductViewHoder1) holder).order_Invoice_Num_tv.setVisibility(View.GONE);
                ((ProductViewHoder1) holder).order_Invoice.setVisibility(View.GONE);
                ((ProductViewHoder1) holder).invoice_memo.setVisibility(View.GONE);
            }
            ((ProductViewHoder1) holder).order_supplierName_tv.setText(" 供货商姓名： " + isEmpty(backinfoBean.getSupplier_name()));
            ((ProductViewHoder1) holder).order_delivery_man_tv.setText("送货人： " + isEmpty(backinfoBean.getSendUser_name()));
            ((ProductViewHoder1) holder).order_PhoneNum_tv.setText("联系电话： " + isEmpty(backinfoBean.getSendUser_phone()));
            ((ProductViewHoder1) holder).order_Invoice_Num_tv.setText("发票抬头： " + isEmpty(backinfoBean.getInvoice()));
            ((ProductViewHoder1) holder).order_Invoice_type.setText("发票类型：" +isEmpty(invoice) );
            ((ProductViewHoder1) holder).order_Invoice.setText("发票内容：" + isEmpty( backinfoBean.getinvoice_content()));
            ((ProductViewHoder1) holder).invoice_memo.setText("发票备注：" + isEmpty( backinfoBean.getInvoice_memo()));
            ((ProductViewHoder1) holder).order_remarks_tv.setText("订单备注： " + isEmpty(backinfoBean.getMemo()));
            ((ProductViewHoder1) holder).order_orderNum_tv.setText("订单编号： " + isEmpty(backinfoBean.getDeal_sn()));
            // The state colour is chosen by matching the state name string and not the state
            // integer. A missing name becomes "无" and gets the second colour.
            if ( isEmpty(backinfoBean.getDealState_name()).equals("待收款")) {
                ((ProductViewHoder1) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_29BD11));
            } else {
                ((ProductViewHoder1) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_ff5b60));
            }
            // The completion time comes from the payment time for non-cash orders (flag 0) and
            // from the cash-receipt confirmation time otherwise.
            String completeTime;
            if(backinfoBean.getIs_cash_pay() == 0){
                completeTime = backinfoBean.getPay_time();
            }else{
                completeTime = backinfoBean.getConfirm_receive_money_time();
            }
            ((ProductViewHoder1) holder).order_orderState_tv.setText(isEmpty(backinfoBean.getDealState_name()));
            ((ProductViewHoder1) holder).order_orderbuyTime_tv.setText("下单时间： " + isEmpty(backinfoBean.getOperate_time()));
            ((ProductViewHoder1) holder).order_orderDistribution_Time_tv.setText("配送时间： " + isEmpty(backinfoBean.getSendTime_type_name()));
            ((ProductViewHoder1) holder).send_time.setText("发货时间：" + isEmpty(backinfoBean.getSend_time()));
            ((ProductViewHoder1) holder).cancel_time.setText("取消时间：" + isEmpty(backinfoBean.getCancel_time()));
            ((ProductViewHoder1) holder).receive_time.setText("收货时间：" + isEmpty(backinfoBean.getReceive_time()));
            ((ProductViewHoder1) holder).pay_time.setText("支付时间：" + isEmpty(backinfoBean.getPay_time()));
            ((ProductViewHoder1) holder).complete_time.setText("完成时间：" + isEmpty(completeTime));
            // The name row is hidden when the name is null or empty. Its text is still set on the
            // next statement either way.
            if (TextUtils.isEmpty(backinfoBean.getRealName())) {
                ((ProductViewHoder1) holder).tv_order_real_name.setVisibility(View.GONE);
            } else {
                ((ProductViewHoder1) holder).tv_order_real_name.setVisibility(View.VISIBLE);
            }
            ((ProductViewHoder1) holder).tv_order_real_name.setText("下单人：" + backinfoBean.getRealName());

            // Only this chain turns timestamp rows to VISIBLE, so every row not named for a state
            // keeps its layout default. State 1 changes nothing, and state 5 shows the cancel time
            // and hides the delivery-time row.
            if(backinfoBean.getDealState_int() == 1){//已下单，未发货

            }else if(backinfoBean.getDealState_int() == 2){
                ((ProductViewHoder1) holder).send_time.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).receive_time.setVisibility(View.VISIBLE);
            }else if(backinfoBean.getDealState_int() == 3){
                ((ProductViewHoder1) holder).send_time.setVisibility(View.VISIBLE);
            }else if(backinfoBean.getDealState_int() == 4){//交易完成
                ((ProductViewHoder1) holder).send_time.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).receive_time.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).pay_time.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).complete_time.setVisibility(View.VISIBLE);
            }else if(backinfoBean.getDealState_int() == 5){//取消
                ((ProductViewHoder1) holder).cancel_time.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).order_orderDistribution_Time_tv.setVisibility(View.GONE);
            }
            ((ProductViewHoder1) holder).tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no phone is stored, no call is made.
                    String phone = backinfoBean.getSendUser_phone();
                    if (!TextUtils.isEmpty(phone)) {
                        PhoneUtils.call(activity, phone);
                    }
                }
            });

        }
    }

    /**
     * True for states 1, 2 and 3, which are orders not yet finished. False for 4 (complete), 5
     * (cancelled) and any other value.
     */
    private boolean isOrderUnCompeted() {
        return backinfoBean.getDealState_int() == 1 || backinfoBean.getDealState_int() == 2 || backinfoBean.getDealState_int() == 3;
    }

    /**
     * Writes the goods price with the "原价：" label and a per-unit suffix such as "元/斤" into the
     * given view. It is used only for open orders.
     */
    private void setProductMoneyByGrade(TextView productTextView, OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {
        productTextView.setText(PriceFormatUtils.formatPrice("原价：","元/" + goodsListBean.getGoods_unitSale() , activity,String.valueOf(goodsListBean.getGoods_price())));
    }

    /**
     * 获取商品总金额
     *
     * @return 订单的商品总价
     */
    public double getTotalFee() {
        // Returns the order's total goods money directly, whatever the user's grade. The totals
        // row shows this value as the original price.
        double total = backinfoBean.getDealGoods_total_money();

        return total;
    }

    /**
     * 按用户等级获取商品总金额
     *
     * @return 当前用户等级对应的商品总价
     */
    public double getSvipTotalFee() {
        // Starts from the plain total and replaces it with the tier total for grades 0 to 3, read
        // from the local cache. Any other grade, such as 4 or -1, keeps the plain total.
        double total = backinfoBean.getDealGoods_total_money();
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        if (grade == 0) {//普通用户
            total = backinfoBean.getDealGoods_com_totalmoney();
        } else if (grade == 1) {//vip用户
            total = backinfoBean.getDealGoods_vip_totalmoney();
        } else if (grade == 2) {//金牌会员
            total = backinfoBean.getDealGoods_gold_totalmoney();
        } else if (grade == 3) {//超级会员
            total = backinfoBean.getDealGoods_svip_totalmoney();
        }
        return total;
    }
    @Override
    public int getItemCount() {

        // Three extra rows hold the receive block, the totals row and the footer. For example, 2
        // goods give 5 items: 0 is the receive block, 1 and 2 are goods, 3 is the totals row and 4
        // is the footer.
        return mgoodList.size()+3;
    }

    //弹窗
    public void showInputDialog(final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {
        // A new dialog is built on each call, so the same goods entry can have more than one
        // dialog open at once.
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        View selectNumDialogView = View.inflate(activity, R.layout.dialog_selectnum, null);
        TextView bt_cancel     = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure     = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
        TextView tv_goods_name = (TextView) selectNumDialogView.findViewById(R.id.tv_goods_name);
        tv_goods_name.setText(goodsListBean.getGoods_name());
        final AppCompatEditText tv_buy_num = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input does nothing and the dialog stays open.
                if (!TextUtils.isEmpty(tv_buy_num.getText().toString())) {
                    // Non-numeric text, or a number outside the int range, is ignored and leaves
                    // the dialog open.
                    int num;
                    try {
                        num = Integer.parseInt(tv_buy_num.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The parsed value is stored as it is, so 0 and negative numbers such as "-2"
                    // are accepted. Because the entry is shared with the caller's list, the caller
                    // sees the new count too.
                    goodsListBean.setGoods_count(num);
                    builder.dismiss();
                    // Rebinding the whole list refreshes this row's count text and anything else
                    // derived from the entries.
                    notifyDataSetChanged();
                }
            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, truncated to int. For example, 1080 px
        // gives 864 px.
        lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();

    }

    /**
     * Position 0 maps to the receive row and 1 to n to goods. With n = 2, position 3 maps to the
     * totals row and 4 to the footer. Positions outside this range return -1.
     */
    @Override
    public int getItemViewType(int position) {
        //主要是根据位置判断条目类型
        if (position == 0) {
            return TYPE_RECEIVE;
        } else if (position >0&&position<(mgoodList.size()+1)) {
            return TYPE_NOMER;
        } else if (position ==mgoodList.size()+1) {
            return TYPE_CENTER;
        } else if (position ==mgoodList.size()+2) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    /**
     * Holds the status, receiver name, phone and address views from receive_info.
     */
    public static class ReceiveInfoViewHoder extends  RecyclerView.ViewHolder{
        public TextView order_state,receive_name,receive_phone,receive_address;

        public ReceiveInfoViewHoder(View inflate) {
            super(inflate);
            order_state= (TextView) inflate.findViewById(R.id.order_state);
            receive_name= (TextView) inflate.findViewById(R.id.receive_name);
            receive_phone= (TextView) inflate.findViewById(R.id.receive_phone);
            receive_address= (TextView) inflate.findViewById(R.id.receive_address);
        }
    }
    /**
     * Holds the views for one goods row: name, count, rule, the two price lines and the weigh
     * button.
     */
    public  static class ProductViewHoder extends RecyclerView.ViewHolder {
        public TextView  productName_detail_tv,productMoney_detail_tv,productWeigh_detail_btn,productNum_detail_tv,tv_rule;
        public TextView original_price;
        public ProductViewHoder(View inflate) {
            super(inflate);
            productName_detail_tv = (TextView) inflate.findViewById(R.id.productName_detail_tv);
            productNum_detail_tv = (TextView) inflate.findViewById(R.id.productNum_detail_tv);
            productWeigh_detail_btn = (TextView) inflate.findViewById(R.id.productWeigh_detail_btn);
            productMoney_detail_tv = (TextView) inflate.findViewById(R.id.productMoney_detail_tv);
            original_price = (TextView) inflate.findViewById(R.id.original_price);
            tv_rule = (TextView) inflate.findViewById(R.id.tv_rule);
        }
    }
    /**
     * Holds the item count, the lowest-total view and the original-total view for the totals row.
     */
    public static class TotalViewHoder extends RecyclerView.ViewHolder{
        public TextView user_all,tv_total,user_all_money;
        public TotalViewHoder(View inflate) {
            super(inflate);
            user_all= (TextView) inflate.findViewById(R.id.user_all);
            tv_total= (TextView) inflate.findViewById(R.id.tv_total);
            user_all_money= (TextView) inflate.findViewById(R.id.user_all_money);
        }
    }
    /**
     * Holds every footer view: supplier, sender, invoice fields, remarks, order number, state, the
     * five timestamp rows and the call button.
     */
    public static class ProductViewHoder1 extends RecyclerView.ViewHolder{
        public TextView order_supplierName_tv,tv_order_real_name,order_delivery_man_tv,order_PhoneNum_tv,order_Invoice_Num_tv
                ,order_remarks_tv,tv_call,order_Invoice_type,order_orderNum_tv,order_Invoice,order_orderState_tv
                ,invoice_memo,order_orderbuyTime_tv
                ,order_orderDistribution_Time_tv;
        /**
         * These five timestamp rows are made visible only by the state chain in onBindViewHolder.
         */
        public TextView  send_time,receive_time,pay_time,cancel_time,complete_time;
        public ProductViewHoder1(View inflate) {
            super(inflate);
            order_supplierName_tv= (TextView) inflate.findViewById(R.id.order_supplierName_tv);
            tv_order_real_name= (TextView) inflate.findViewById(R.id.tv_order_real_name);
            order_delivery_man_tv= (TextView) inflate.findViewById(R.id.order_delivery_man_tv);
            order_PhoneNum_tv= (TextView) inflate.findViewById(R.id.order_PhoneNum_tv);
            order_Invoice_Num_tv= (TextView) inflate.findViewById(R.id.order_Invoice_Num_tv);
            order_remarks_tv= (TextView) inflate.findViewById(R.id.order_remarks_tv);
            tv_call =  (TextView) inflate.findViewById(R.id.tv_call);
            order_Invoice_type = (TextView) inflate.findViewById(R.id.order_Invoice_type);
            order_orderNum_tv  = (TextView) inflate.findViewById(R.id.order_orderNum_tv);
            order_Invoice      = (TextView) inflate.findViewById(R.id.order_Invoice);
            order_orderState_tv= (TextView) inflate.findViewById(R.id.order_orderState_tv);
            invoice_memo= (TextView) inflate.findViewById(R.id.invoice_memo);
            order_orderbuyTime_tv= (TextView) inflate.findViewById(R.id.order_orderbuyTime_tv);
            order_orderDistribution_Time_tv = (TextView) inflate.findViewById(R.id.order_orderDistribution_Time_tv);
            send_time = (TextView) inflate.findViewById(R.id.send_time);
            receive_time = (TextView) inflate.findViewById(R.id.receive_time);
            pay_time = (TextView) inflate.findViewById(R.id.pay_time);
            cancel_time = (TextView) inflate.findViewById(R.id.cancel_time);
            complete_time = (TextView) inflate.findViewById(R.id.complete_time);
        }
    }
}
