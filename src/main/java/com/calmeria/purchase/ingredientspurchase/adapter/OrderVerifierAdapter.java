/*
 * Renders an order awaiting verification as one RecyclerView list: a receiver header at position
 * 0, one row per goods entry, a totals row, then a footer with supplier, invoice, remark, time and
 * delivery-slot details. Every row reads from one shared order object. The dialogs opened from
 * rows write back into that object (goods count and total, memo, delivery slot name) and then call
 * notifyDataSetChanged, so the list redraws from the updated object. The chosen delivery slot is
 * kept as an index into the order's slot list, and both the footer binding and getSendTime read
 * it. setInvoice and getBackInfoBean let the hosting screen push invoice choices in and read the
 * edited order back out.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.PhoneUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.adapter.DateSelectorAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.purchase.ingredientspurchase.InvoiceInfoActivity;
import com.calmeria.purchase.ingredientspurchase.domain.InvoiceDeail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.view.PayDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the order object it is given and calls setters on that same reference, so the caller's
 * reference sees every edit made through the dialogs.
 */
public class OrderVerifierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; each code
     * maps to one layout and one holder class.
     */
    private final int TYPE_RECEIVE = 0;//地址和订单状态
    private final int TYPE_NOMER = 1;//商品信息
    private final int TYPE_CENTER = 2;//总价格
    private final int TYPE_FOOTER = 3;//订单底部
    /**
     * Replaced with a fresh instance each time the delivery-time dialog opens.
     */
    DateSelectorAdapter adapter;
    private Activity activity;

    OrderDetail.BackinfoEntity backinfoBean;//传过来的订单数据

    List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList;//商品列表

    /**
     * Index into listSendTime of the chosen delivery slot; it starts at the first slot and is
     * changed only by a click in the delivery-time dialog.
     */
    private int selectedPosition = 0;
    /**
     * The constructor replaces this empty list with the order's own slot list, so the check flags
     * set in the dialog are stored on the order's entries.
     */
    private List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> listSendTime = new ArrayList<>();

    public OrderVerifierAdapter(Activity orderDetailAcitvity, List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoBean) {
        this.activity = orderDetailAcitvity;
        this.mgoodList = mgoodList;
        this.backinfoBean = backinfoBean;
        listSendTime = backinfoBean.getSend_time_list();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than the first three, including the -1 that getItemViewType returns for
        // an out-of-range position, falls through to the footer layout.
        if (viewType == TYPE_RECEIVE) {//顶部布局
            View receive = LayoutInflater.from(parent.getContext()).inflate(R.layout.receive_info_verifier, parent, false);
            holder = new ReceiveInfoViewHoder(receive);
        } else if (viewType == TYPE_CENTER) {//底部总金额布局
            View center = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_total_verifier, parent, false);
            holder = new TotalViewHoder(center);
        } else if (viewType == TYPE_NOMER) {//中间列表布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_verifier_detail, parent, false);
            holder = new ProductViewHoder(view);
        } else {//订单底部布局
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_verifier_detail_footer, parent, false);
            holder = new ProductViewHoder1(footView);
        }
        return holder;
    }

    //判断为空
    public String isEmpty(Object object) {
        // Returns the placeholder text for null or for a value whose string form has zero length;
        // whitespace-only text is not trimmed and is shown as is. The null check comes first
        // because String.valueOf(null) would give the non-empty text "null".
        if (object == null || TextUtils.isEmpty(String.valueOf(object))) {
            return "无";
        } else {
            return String.valueOf(object);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, not the position; onCreateViewHolder fixed that
        // class from getItemViewType.
        if (holder instanceof ReceiveInfoViewHoder) {
            ((ReceiveInfoViewHoder) holder).order_state.setText(backinfoBean.getShowStateMessage());
            ((ReceiveInfoViewHoder) holder).receive_name.setText("收货人：" + isEmpty(backinfoBean.getReceiveUser_name()));
            ((ReceiveInfoViewHoder) holder).receive_phone.setText(isEmpty(backinfoBean.getReceiveUser_phone()));
            ((ReceiveInfoViewHoder) holder).receive_address.setText("收货地址：" + isEmpty(backinfoBean.getReceiveUser_address()));
        } else if (holder instanceof ProductViewHoder) {
            // Goods rows start at adapter position 1 because the header takes position 0, so
            // position 1 maps to list index 0. The spec text is trimmed before the length test, so
            // a blank spec shows the no-spec text. A weighing flag of 1 shows the weighing marker;
            // any other value hides it with INVISIBLE, so the row keeps its layout width.
            final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean = mgoodList.get(position - 1);
            //判断规格是否为空
            if (goodsListBean.getGoods_property().trim().length() > 0) {
                ((ProductViewHoder) holder).tv_rule.setText(goodsListBean.getGoods_property());
            } else {
                ((ProductViewHoder) holder).tv_rule.setText("暂无规格");
            }
            //设置价格
            ((ProductViewHoder) holder).original_price.setText("价格：￥" + goodsListBean.getGoods_price());

            //设置重量数量按钮
            if (goodsListBean.getIs_weighing() == 1) {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHoder) holder).productWeigh_detail_btn.setVisibility(View.INVISIBLE);
            }
            //设置商品名字
            ((ProductViewHoder) holder).productName_detail_tv.setText(goodsListBean.getGoods_name());
            //设置商品数量
            ((ProductViewHoder) holder).productNum_detail_tv.setText(" " + goodsListBean.getGoods_count());
            ((ProductViewHoder) holder).productNum_detail_tv_unit.setText(goodsListBean.getGoods_unitSale());
            ((ProductViewHoder) holder).productNum_detail_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the quantity dialog for this row's goods; the dialog's confirm button
                    // updates the count and the total and refreshes the list itself.
                    showInputDialog(goodsListBean);
                    // This refresh runs as soon as the dialog is shown, before any input is
                    // confirmed.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof TotalViewHoder) {//底部总金额布局
            //设置总价
            ((TotalViewHoder) holder).user_all_money.setText(
                    PriceFormatUtils.formatPrice("总金额：", "", activity, String.valueOf(getTotalFee())));
            ((TotalViewHoder) holder).tv_tips.setText(String.format("温馨提示:该供货商的最低起购金额是%s元!",
                    "" + backinfoBean.getSupplierMinMoney()));
            //设置产品种类数量
            ((TotalViewHoder) holder).user_all.setText("合计：" + backinfoBean.getGoods_list().size() + "件");
        } else if (holder instanceof ProductViewHoder1) {
            //设置发票信息
            ((ProductViewHoder1) holder).tv_invoice_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundles = new Bundle();
                    // Passes the order's invoice list under the key "lists". The cast needs the
                    // list object to implement Serializable, and the launch on the next line needs
                    // the activity to be a BaseActivity; otherwise a ClassCastException is thrown
                    // on click.
                    bundles.putSerializable("lists", (Serializable) backinfoBean.getInvoice_list());
                    ((BaseActivity) activity).startActivity(InvoiceInfoActivity.class, bundles);
                }
            });

            ((ProductViewHoder1) holder).tv_remark_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The memo entered there is written to the order and appears in this footer
                    // after the refresh that the dialog triggers.
                    showInputRemarksDialog();
                }
            });
            // Invoice type 1 is labelled as a paper invoice and shows the title, content and memo
            // rows. Any other type keeps this label and hides those three rows with GONE, so they
            // take no space.
            String invoice = "不开发票";
            if (backinfoBean.getInvoice_type() == 1) {
                invoice = "纸质发票";
                ((ProductViewHoder1) holder).order_Invoice_Num_tv.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).order_Invoice.setVisibility(View.VISIBLE);
                ((ProductViewHoder1) holder).invoice_memo.setVisibility(View.VISIBLE);
            } else {
                ((ProductViewHoder1) holder).order_Invoice_Num_tv.setVisibility(View.GONE);
                ((ProductViewHoder1) holder).order_Invoice.setVisibility(View.GONE);
                ((ProductViewHoder1) holder).invoice_memo.setVisibility(View.GONE);
            }
            //订单底部布局
            ((ProductViewHoder1) holder).order_supplierName_tv.setText(" 供货商姓名： " + isEmpty(backinfoBean.getSupplier_name()));
            ((ProductViewHoder1) holder).order_delivery_man_tv.setText("送货人： " + isEmpty(backinfoBean.getSendUser_name()));
            ((ProductViewHoder1) holder).order_PhoneNum_tv.setText("联系电话： " + isEmpty(backinfoBean.getSendUser_phone()));
            ((ProductViewHoder1) holder).order_Invoice_Num_tv.setText("发票抬头： " + isEmpty(backinfoBean.getInvoice()));
            ((ProductViewHoder1) holder).order_Invoice_type.setText("发票类型：" + isEmpty(invoice));
            ((ProductViewHoder1) holder).order_Invoice.setText("发票内容：" + isEmpty(backinfoBean.getinvoice_content()));
            ((ProductViewHoder1) holder).invoice_memo.setText("发票备注：" + isEmpty(backinfoBean.getInvoice_memo()));

            ((ProductViewHoder1) holder).order_remarks_tv.setText(isEmpty(backinfoBean.getMemo()));
            ((ProductViewHoder1) holder).order_orderNum_tv.setText("订单编号： " + isEmpty(backinfoBean.getDeal_sn()));
            // A missing state name becomes the placeholder through isEmpty, so it never matches
            // and gets the second color; only a name exactly equal to the literal gets the first.
            // The state text itself is then set to a fixed literal, whatever the state name is.
            if (isEmpty(backinfoBean.getDealState_name()).equals("待收款")) {
                ((ProductViewHoder1) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_29BD11));
            } else {
                ((ProductViewHoder1) holder).order_orderState_tv.setTextColor(ContextCompat.getColor(activity, R.color.C_ff5b60));
            }
            // The completion time depends on the payment mode: a cash-pay flag of 0 uses the
            // payment time, and any other value uses the time that payment on delivery was
            // confirmed as received.
            String completeTime;
            if (backinfoBean.getIs_cash_pay() == 0) {
                //支付时间
                completeTime = backinfoBean.getPay_time();
            } else {
                //货到付款时间
                completeTime = backinfoBean.getConfirm_receive_money_time();
            }
            ((ProductViewHoder1) holder).order_orderState_tv.setText("待审核");
            // The orderer row is hidden for an empty name, but its text is still set afterwards
            // with plain concatenation instead of isEmpty.
            if (TextUtils.isEmpty(backinfoBean.getRealName())) {
                ((ProductViewHoder1) holder).tv_order_real_name.setVisibility(View.GONE);
            } else {
                ((ProductViewHoder1) holder).tv_order_real_name.setVisibility(View.VISIBLE);
            }
            ((ProductViewHoder1) holder).tv_order_real_name.setText("下单人：" + backinfoBean.getRealName());
            ((ProductViewHoder1) holder).order_orderbuyTime_tv.setText("提交时间： " + isEmpty(backinfoBean.getOperate_time()));
            ((ProductViewHoder1) holder).send_time.setText("发货时间：" + isEmpty(backinfoBean.getSend_time()));
            ((ProductViewHoder1) holder).cancel_time.setText("取消时间：" + isEmpty(backinfoBean.getCancel_time()));
            ((ProductViewHoder1) holder).receive_time.setText("收货时间：" + isEmpty(backinfoBean.getReceive_time()));
            ((ProductViewHoder1) holder).pay_time.setText("支付时间：" + isEmpty(backinfoBean.getPay_time()));
            ((ProductViewHoder1) holder).complete_time.setText("完成时间：" + isEmpty(completeTime));

            // When slots exist, the label shows the slot at selectedPosition; otherwise it falls
            // back to the slot name stored on the order.
            if (listSendTime.size() > 0) {
                ((ProductViewHoder1) holder).tv_order_send_time.setText("配送时间： " + isEmpty(listSendTime.get(selectedPosition).getSend_time_name()));
            } else {
                ((ProductViewHoder1) holder).tv_order_send_time.setText("配送时间： " + isEmpty(backinfoBean.getSendTime_type_name()));
            }
            ((ProductViewHoder1) holder).tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = backinfoBean.getSendUser_phone();
                    // Dialing is skipped when the delivery person's phone is null or empty; the
                    // number is read when the button is clicked, not when the row is bound.
                    if (!TextUtils.isEmpty(phone)) {
                        PhoneUtils.call(activity, phone);
                    }
                }
            });
            ((ProductViewHoder1) holder).tv_order_send_time_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's slot label so the dialog can update it directly, without
                    // waiting for a rebind.
                    selectTimeDailog(((ProductViewHoder1) holder).tv_order_send_time);
                }
            });
        }
    }

    public String getSendTime() {
        // Returns the id of the selected slot, or an empty string when the order has no slot list
        // or the list is empty.
        if (listSendTime == null || listSendTime.isEmpty()) {
            return "";
        }
        return listSendTime.get(selectedPosition).getSend_time_id();
    }

    private void selectTimeDailog(final TextView tv_send_time) {
        // Does nothing when there are no slots, which also keeps the get calls below within range.
        if (listSendTime.size() >= 1) {
            final PayDialog builder = new PayDialog(activity,
                    R.style.dialog);
            View payWayDialogView = View.inflate(activity, R.layout.tip_date_dialog, null);
            // A new selector adapter is built over the same slot list each time. The current slot
            // is flagged as checked so the list opens with it marked.
            adapter = new DateSelectorAdapter(listSendTime, activity);
            listSendTime.get(selectedPosition).setChecked(true);
            ListView lv_time = (ListView) payWayDialogView.findViewById(R.id.listView);
            lv_time.setAdapter(adapter);
            lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the clicked index for later binds and for getSendTime, updates the
                    // footer label at once, and copies the slot name onto the order.
                    selectedPosition = position;
                    tv_send_time.setText("配送时间:" + listSendTime.get(position).getSend_time_name());
                    //这里保存下送货时间的str
                    backinfoBean.setSendTime_type_name(listSendTime.get(position).getSend_time_name());
                    // Clears every check flag before setting the clicked one, so exactly one slot
                    // is checked afterwards. For example, with three slots and slot 0 checked,
                    // clicking slot 2 leaves only slot 2 checked.
                    for (int i = 0; i < listSendTime.size(); i++) {
                        listSendTime.get(i).setChecked(false);
                    }

                    listSendTime.get(position).setChecked(true);
                    builder.dismiss();
                }
            });
            builder.setContentView(payWayDialogView);
            WindowManager.LayoutParams lp = builder.getWindow()
                    .getAttributes();
            // Sizes the dialog to 80 percent of the screen width, truncated to an int; a screen
            // 1080 pixels wide gives 864.
            lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8); // 宽度
            builder.getWindow().setAttributes(lp);
            builder.show();
        }

    }

    /**
     * The total is not computed from the goods rows. It is the goods total stored on the order,
     * which showInputDialog keeps current by adjusting it on each edit. The totals row formats
     * this value and shows the number of goods entries, not the sum of their quantities.
     */
    public double getTotalFee() {
        double total = backinfoBean.getDealGoods_total_money();
        return total;
    }

    /**
     * Overwrites the order's stored goods total; the caller supplies the value it has already
     * adjusted.
     */
    public void setTotalFee(double allPrice) {
        double total = backinfoBean.getDealGoods_total_money();
        backinfoBean.setDealGoods_total_money(allPrice);
    }

    @Override
    public int getItemCount() {
        // One row per goods entry, plus the header, totals and footer rows. For example, 3 goods
        // give 6 rows: goods at positions 1 to 3, totals at 4 and the footer at 5.
        return mgoodList.size() + 3;
    }


    //保存发票信息
    public void setInvoice(InvoiceDeail invoice) {
        // Copies the chosen invoice details onto the order. The unit name goes into the invoice
        // title field that the footer shows. The content is written through both setter spellings,
        // and the footer reads the lower-case one. The refresh at the end redraws the footer with
        // the new values.
        backinfoBean.setInvoice_type(invoice.getInvoiceType());
        backinfoBean.setInvoice(invoice.getUnitName());
        backinfoBean.setInvoice_head(invoice.getInvoiceHead());
        backinfoBean.setInvoice_memo(invoice.getRemark());
        backinfoBean.setInvoice_content(invoice.getInvoiceContent());
        backinfoBean.setinvoice_content(invoice.getInvoiceContent());
        notifyDataSetChanged();
    }

    //获取订单数据
    public OrderDetail.BackinfoEntity getBackInfoBean() {
        // Returns the same order object the adapter edits, so it carries every change made through
        // the dialogs and setInvoice.
        return backinfoBean;
    }

    //订单底部布局的ViewHolder
    public static class ProductViewHoder1 extends RecyclerView.ViewHolder {
        /**
         * Each field is bound once in the constructor by view id, so the footer layout needs all
         * these ids; findViewById returns null for a missing id and leaves that field null.
         */
        public TextView order_supplierName_tv, order_delivery_man_tv, order_PhoneNum_tv, order_Invoice_Num_tv, order_remarks_tv, tv_order_real_name,
                order_Invoice, order_Invoice_type, order_orderNum_tv, order_orderState_tv, pay_time, cancel_time,
                order_orderbuyTime_tv, complete_time, send_time, receive_time, tv_invoice_setting, tv_remark_setting, invoice_memo, tv_call,
                tv_order_send_time, tv_order_send_time_setting;

        public ProductViewHoder1(View view) {
            super(view);
        /*
          这里是底部view
         */
            tv_order_send_time_setting = (TextView) view.findViewById(R.id.tv_order_send_time_setting);
            order_supplierName_tv = (TextView) view.findViewById(R.id.order_supplierName_tv);//供货商名字
            tv_order_real_name = (TextView) view.findViewById(R.id.tv_order_real_name);//下单人名字
            order_delivery_man_tv = (TextView) view.findViewById(R.id.order_delivery_man_tv);//送货人
            order_PhoneNum_tv = (TextView) view.findViewById(R.id.order_PhoneNum_tv);//电话
            order_Invoice_Num_tv = (TextView) view.findViewById(R.id.order_Invoice_Num_tv);//发票抬头
            order_remarks_tv = (TextView) view.findViewById(R.id.order_remarks_tv);//备注
            tv_call = (TextView) view.findViewById(R.id.tv_call);//联系商家
            order_Invoice_type = (TextView) view.findViewById(R.id.order_Invoice_type);//发票类型
            order_orderNum_tv = (TextView) view.findViewById(R.id.order_orderNum_tv);//订单号
            order_Invoice = (TextView) view.findViewById(R.id.order_Invoice);//发票内容
            order_orderState_tv = (TextView) view.findViewById(R.id.order_orderState_tv);//订单状态
            invoice_memo = (TextView) view.findViewById(R.id.invoice_memo);
            order_orderbuyTime_tv = (TextView) view.findViewById(R.id.order_orderbuyTime_tv);//提交时间
            send_time = (TextView) view.findViewById(R.id.send_time);  //发货时间
            receive_time = (TextView) view.findViewById(R.id.receive_time);  //收货时间
            pay_time = (TextView) view.findViewById(R.id.pay_time);                //支付时间
            cancel_time = (TextView) view.findViewById(R.id.cancel_time);   //取消时间
            complete_time = (TextView) view.findViewById(R.id.complete_time);  //完成时间
            tv_invoice_setting = (TextView) view.findViewById(R.id.tv_invoice_setting);//发票设置
            tv_remark_setting = (TextView) view.findViewById(R.id.tv_remark_setting);//备注设置
            tv_order_send_time = (TextView) view.findViewById(R.id.tv_order_send_time);//配送时间
        }
    }

    //底部总金额布局的ViewHolder
    public static class TotalViewHoder extends RecyclerView.ViewHolder {
        /**
         * These are bound by view id once per holder and reused on each rebind of the totals row.
         */
        public TextView user_all_money, user_all, tv_tips;

        public TotalViewHoder(View view) {
            super(view);
            //总价格
            user_all_money = (TextView) view.findViewById(R.id.user_all_money);
            //总商品数
            user_all = (TextView) view.findViewById(R.id.user_all);
            //起购金额提示
            tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        }
    }

    //商品列表的ViewHolder
    public static class ProductViewHoder extends RecyclerView.ViewHolder {
        //产品名,金额，数量等
        public TextView productName_detail_tv, productWeigh_detail_btn, productMoney_detail_tv, productNum_detail_tv
                , original_price, tv_rule, productNum_detail_tv_unit;

        public ProductViewHoder(View view) {
            super(view);
            //产品名
            productName_detail_tv = (TextView) view.findViewById(R.id.productName_detail_tv);
            //称重标识
            productWeigh_detail_btn = (TextView) view.findViewById(R.id.productWeigh_detail_btn);
            //原价格
            original_price = (TextView) view.findViewById(R.id.original_price);
            //规格
            tv_rule = (TextView) view.findViewById(R.id.tv_rule);
            //产品数量
            productNum_detail_tv = (TextView) view.findViewById(R.id.productNum_detail_tv);
            productNum_detail_tv_unit = (TextView) view.findViewById(R.id.productNum_detail_tv_unit);
        }
    }

    //顶部地址和订单状态的ViewHolder
    public static class ReceiveInfoViewHoder extends RecyclerView.ViewHolder {
        //地址，订单状态
        public TextView order_state, receive_name, receive_phone, receive_address;

        public ReceiveInfoViewHoder(View view) {
            super(view);
            //订单状态,收货人状态
            order_state = (TextView) view.findViewById(R.id.order_state);
            //收货人名字
            receive_name = (TextView) view.findViewById(R.id.receive_name);
            //收货人电话
            receive_phone = (TextView) view.findViewById(R.id.receive_phone);
            //收货人地址
            receive_address = (TextView) view.findViewById(R.id.receive_address);
        }
    }

    //条目类型
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, positions 1 through the goods count are goods rows, then come
        // the totals and footer rows; any position outside this range yields -1.
        if (position == 0) {
            return TYPE_RECEIVE;
        } else if (position > 0 && position < mgoodList.size() + 1) {
            return TYPE_NOMER;
        } else if (position == mgoodList.size() + 1) {
            return TYPE_CENTER;
        } else if (position == mgoodList.size() + 2) {
            return TYPE_FOOTER;
        }
        return -1;
    }


    //弹出输入框
    public void showInputDialog(final OrderDetail.BackinfoEntity.GoodsListEntity goodsListBean) {
        final PayDialog builder = new PayDialog(activity,
                R.style.dialog);
        View selectNumDialogView = View.inflate(activity, R.layout.dialog_selectnum, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
        TextView tv_goods_name = (TextView) selectNumDialogView.findViewById(R.id.tv_goods_name);
        tv_goods_name.setText(goodsListBean.getGoods_name());
        final AppCompatEditText tv_buy_num = (AppCompatEditText) selectNumDialogView.findViewById(R.id.tv_buy_num);
        tv_buy_num.clearFocus();


        // Prefills the current count and moves the cursor to the end of the text, so typing
        // appends to it.
        tv_buy_num.setText(goodsListBean.getGoods_count() + "");
        Editable etext = tv_buy_num.getText();
        Selection.setSelection(etext, etext.length());

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and changes nothing.
                if (!TextUtils.isEmpty(tv_buy_num.getText().toString())) {
                    // The old line amount must be computed before the count is replaced, since
                    // both amounts use the same price.
                    Double oldPrice = ArithUtils.mul(goodsListBean.getGoods_count(), goodsListBean.getGoods_price());
                    double num;
                    try {
                        num = Double.parseDouble(tv_buy_num.getText().toString());
                    } catch (NumberFormatException e) {
                        // Input that cannot be parsed, such as a lone dot, also leaves the dialog
                        // open and the order unchanged.
                        return;
                    }
                    goodsListBean.setGoods_count(num);
                    Double newPrice = ArithUtils.mul(goodsListBean.getGoods_count(), goodsListBean.getGoods_price());
                    // The new total is the old total minus the old line amount plus the new line
                    // amount. With a total of 100, a price of 5 and a count changed from 2 to 3,
                    // it becomes 100 - 10 + 15 = 105.
                    double allPrice = ArithUtils.add(ArithUtils.sub(getTotalFee(), oldPrice), newPrice);
                    setTotalFee(allPrice);
                    builder.dismiss();
                    notifyDataSetChanged();

                }
            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow()
                .getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    //弹出备注输入框
    public void showInputRemarksDialog() {
        final PayDialog builder = new PayDialog(activity,
                R.style.dialog);
        View selectNumDialogView = View.inflate(activity, R.layout.dialog_remark, null);
        TextView bt_cancel = (TextView) selectNumDialogView.findViewById(R.id.bt_cancel);
        TextView bt_sure = (TextView) selectNumDialogView.findViewById(R.id.bt_sure);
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
                // The text is stored even when it is empty; the footer then shows the placeholder
                // through isEmpty.
                backinfoBean.setMemo(tv_buy_num.getText().toString());
                builder.dismiss();
                notifyDataSetChanged();
            }
        });
        builder.setContentView(selectNumDialogView);
        WindowManager.LayoutParams lp = builder.getWindow()
                .getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(activity) * 0.8); // 宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }
}
