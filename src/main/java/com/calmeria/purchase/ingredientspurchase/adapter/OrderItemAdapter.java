/*
 * Binds each order in a shared list to a row of the order list and turns taps on that row into
 * cancel, delete, confirm-receipt and payment actions. The status code of each order, its cash-pay
 * flag and the search_tag given at construction decide which status text, time label and buttons
 * the row shows. Cancel and delete first ask in a dialog and then go through the orders presenter.
 * Payment first loads the order detail, then opens a payment-method dialog backed by the pay
 * presenter. Both presenters report back to this adapter, which mostly posts "FRESH" on EventBus,
 * calls notifyDataSetChanged and shows a toast or a tip screen.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.ingredientspurchase.ConfirmOrderCountActivity;
import com.calmeria.purchase.ingredientspurchase.customview.OnTipsListener;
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
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.user.presenter.IPayPresenter;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.user.view.IPayAliView;
import com.calmeria.purchase.user.view.IPayCashView;
import com.calmeria.purchase.user.view.IPayWeiXinView;
import com.calmeria.purchase.user.view.IPayYuEView;
import com.calmeria.purchase.view.PayDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> implements ICancleOrderView, IPurchaseOrderDetailView, IPayWeiXinView, IAddBuyView,IPayAliView,IPayYuEView,IPayCashView,IDeleteOrderView {

    /**
     * Read only in onBindViewHolder: 2 lets state-2 rows show their checkbox, and 0 hides the
     * checkbox on every row once all state branches have run.
     */
    private int search_tag ;
    private Context context;

    /**
     * Stored by reference, not copied, and handed out unchanged by getBackinfoEntities, so the
     * adapter and its owner share one list; getItemCount treats null as empty.
     */
    private List<OrderList.BackinfoEntity> backinfoEntities;
    /**
     * Built with this adapter as its view, so cancel, delete and order-detail results arrive in
     * this class's callbacks.
     */
    private IOrdersPresenter presenter;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Holds the grade-based price from the most recent getOrderDetailSuccess; each detail load
     * overwrites it.
     */
    double svpMoney;
    private Fragment mFragment;
    /**
     * Handed to SelectPayDialogUtils, so WeChat, Alipay, balance and cash results come back to
     * this adapter's pay callbacks.
     */
    private IPayPresenter payPresenter;
    /**
     * Used only when a balance payment fails for lack of funds, so setTipsListener must be called
     * before a user can reach that path.
     */
    private OnTipsListener listener;
    /**
     * mainFragment must not be null, because getActivity() is called on it at once to build the
     * pay presenter.
     */
    public OrderItemAdapter(Context context ,List<OrderList.BackinfoEntity> backinfoEntities , int search_tag ,Fragment mainFragment) {
        this.context = context;
        this.search_tag = search_tag;
        this.backinfoEntities = backinfoEntities;
        mFragment = mainFragment;
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this , mFragment.getActivity());
    }
    public void setTipsListener(OnTipsListener listener){
        this.listener = listener;
    }

    /**
     * 取消订单成功之后更新界面
     *
     */
    @Override
    public void onCancleOrderSucess(Object msg) {
        // The event is posted before the local refresh. The list is not edited here, so rows
        // change only if whoever listens for "FRESH" replaces the data.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        ToastUtils.show(context, "订单已取消");
    }

    /**
     * 取消订单失败时
     *
     */
    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * 删除订单成功时
     */

    @Override
    public void onDeleteSucess(Object msg) {
        // Follows the same pattern as a cancel success: toast, "FRESH" event, then a redraw of the
        // current list.
        ToastUtils.show(context , "删除成功");
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteFails(String err) {
        ToastUtils.show(context , err);
    }

    //define interface
    public static interface OnItemClickLitener {
        /**
         * Receives the holder's current layout position at click time, not the position at bind
         * time.
         */
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent means the layout_* attributes on the root of order_item are
        // not applied against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.order_item, null);

        ViewHolder vh = new ViewHolder(view);

        return vh;

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {// 绑定数据到view

        // Row listeners are attached only if a listener was registered before this row was bound;
        // a listener set later reaches only rows bound after that.
        if (mOnItemClickLitener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the click happens, so a row that has moved since binding reports
                    // its current index.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returns false, so the long press is not consumed and the view can still run
                    // its normal click when the finger lifts.
                    return false;
                }
            });
        }
        // State 1, waiting for the supplier to ship: the only action is the cancel-order button,
        // and the time shown is when the order was placed.
        if (backinfoEntities.get(position).getDeal_stateTag() == 1) {
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.VISIBLE);
            holder.ll_finish.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_states.setText("等待供货商发货");
            holder.tv_shop_good_time1.setText("下单时间:   ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getOperate_time());
            // This closure and the others below use the position captured at bind time to look up
            // the order.
            holder.tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancleOrderDialog(backinfoEntities.get(position).getDeal_id());
                }
            });
        }
        // State 3, shipped: ll_wating holds two buttons, confirm receipt and cancel, and the time
        // shown is the shipping time.
        if (backinfoEntities.get(position).getDeal_stateTag() == 3) {
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.VISIBLE);
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.ll_finish.setVisibility(View.GONE);
            holder.tv_shop_good_time1.setText("发货时间:   ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getSend_time());
            holder.tv_states.setText("供货商已发货");
            holder.tv_get_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation screen gets the whole list entry as a Serializable extra,
                    // so the entity class must implement Serializable or the cast throws.
                    Intent intent = new Intent(context, ConfirmOrderCountActivity.class);

                    // Guards against the list having shrunk since binding; if it has, the tap does
                    // nothing.
                    if (backinfoEntities != null && backinfoEntities.size() > position) {
                        intent.putExtra("backinfoEntity", (Serializable) backinfoEntities.get(position));
                        context.startActivity(intent);
                        // Posted straight after the confirmation screen is launched, not after
                        // receipt is actually confirmed.
                        EventBus.getDefault().post("FRESH");
                    }
                }
            });
            holder.tv_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancleOrderDialog(backinfoEntities.get(position).getDeal_id());
                }
            });

        }
        // State 5, cancelled: only the delete button tv_cancle stays, and the time shown is the
        // cancel time.
        if (backinfoEntities.get(position).getDeal_stateTag() == 5){
            holder.tv_states.setText("已取消");
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.VISIBLE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.ll_finish.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_shop_good_time1.setText("取消时间:  ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getCancel_time());
            holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteOrder(backinfoEntities.get(position));
                }
            });

        }

        // State 2, awaiting payment: the checkbox appears only when search_tag is 2, and the
        // status text depends on whether the order is cash-pay.
        if (backinfoEntities.get(position).getDeal_stateTag() == 2) {
            if (search_tag == 2) {
                holder.cb_Order.setVisibility(View.VISIBLE);
            } else {
                holder.cb_Order.setVisibility(View.GONE);
            }
            if(backinfoEntities.get(position).getIs_cash_pay() == 0) {
                holder.tv_states.setText("等待商家付款");
                holder.tv_sure_pay.setVisibility(View.VISIBLE);
            } else {
                holder.tv_states.setText("等待供货商确认");
                holder.tv_sure_pay.setVisibility(View.GONE);
            }
            holder.tv_sure_pay.setVisibility(View.VISIBLE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            // The checkbox shows the entity's stored cb_order flag. No change listener is attached
            // here, so ticking the box does not write back to the entity.
            holder.cb_Order.setChecked(backinfoEntities.get(position).isCb_order());
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_shop_good_time1.setText("收货时间:   ");
            // The time label reads as receipt time and shows getReceive_time for this state.
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getReceive_time());
            holder.ll_finish.setVisibility(View.GONE);

            // Paying does not start straight away; it first requests the order detail, and the
            // method dialog opens from getOrderDetailSuccess.
            holder.tv_sure_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogSlecePayment(v, backinfoEntities.get(position));
                }
            });
        }
        /**
         * 已完成
         */
        if (backinfoEntities.get(position).getDeal_stateTag() == 4) {
            // State 4, completed: ll_finish holds the delete button and a buy-again button, and
            // buy-again is hidden below.
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);

            holder.ll_finish.setVisibility(View.VISIBLE);


            holder.tv_states.setText("商家已完成");
            holder.tv_shop_good_time1.setText("完成时间:   ");

            // Cash orders show when the supplier confirmed receiving the money; any other value
            // shows the online payment time.
            if(backinfoEntities.get(position).getIs_cash_pay() == 1) {
                holder.tv_shop_good_time.setText(backinfoEntities.get(position).getConfirm_receive_money_time());
            } else {
                holder.tv_shop_good_time.setText(backinfoEntities.get(position).getPay_time());
            }
            holder.tv_shop_good_pay_money.setVisibility(View.VISIBLE);
            // The paid amount comes from total_money, while the goods amount further down uses
            // total_money_original, so the two can differ. For example, a double of 12.5 is passed
            // to the formatter as "12.5".
            holder.tv_shop_good_pay_money.setText("实付金额:    " + PriceFormatUtils.formatPrice("", "", context, String.valueOf(backinfoEntities.get(position).getTotal_money())));
            holder.tv_shop_good_pay_money.setTextColor(Color.parseColor("#1ec551"));
            holder.tv_cancle_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteOrder(backinfoEntities.get(position));
                }
            });

            holder.tv_buy_again.setVisibility(View.GONE);
        }
        // Runs after all the state branches, so for a cash-pay order in any state other than 4 or 5 it
        // overrides what those branches set: actions are hidden and the status reads as waiting
        // for the supplier.
        if(backinfoEntities.get(position).getIs_cash_pay() == 1 && backinfoEntities.get(position).getDeal_stateTag() != 4 && backinfoEntities.get(position).getDeal_stateTag() != 5) {
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.tv_states.setText("等待供货商确认");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getReceive_time());
        }


        // Supplier name, order number, item count and goods amount are set for every row, whatever
        // its state.
        holder.tv_shop_name_order.setText(backinfoEntities.get(position).getSupplier_name());
        holder.tv_shop_order_number.setText("订单编号:   " + backinfoEntities.get(position).getDeal_sn());
        holder.tv_shop_good_number.setText("商品数量:    " + backinfoEntities.get(position).getDealDetail_count());
        holder.tv_shop_good_number.setTextColor(Color.parseColor("#1ec551"));
        holder.tv_shop_good_money.setText("商品金额:    " + PriceFormatUtils.formatPrice("", "", context,String.valueOf(backinfoEntities.get(position).getTotal_money_original())));
        holder.tv_shop_good_money.setTextColor(Color.parseColor("#1ec551"));
        // Null or empty names hide the line, but the text is still set, so it reads correctly if a
        // later binding makes it visible.
        if (TextUtils.isEmpty(backinfoEntities.get(position).getRealName()) ) {
            holder.tv_order_real_name.setVisibility(View.GONE);
        }else{
            holder.tv_order_real_name.setVisibility(View.VISIBLE);
        }
        holder.tv_order_real_name.setText("下单人："+backinfoEntities.get(position).getRealName());
        // Runs last, so with search_tag 0 it overrides the state-2 branch and no row shows its
        // checkbox.
        if (search_tag == 0) {
            holder.cb_Order.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return  backinfoEntities == null ? 0 :backinfoEntities.size();
    }

    /**
     * Returns the same list instance the adapter draws from, so changes made through it appear
     * after the next notify call.
     */
    public List<OrderList.BackinfoEntity> getBackinfoEntities() {
        return backinfoEntities;
    }

    /**
     * Looks up every child view once per inflated row, so binding only reuses these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shop_name_order;
        public TextView tv_order_real_name;
        public TextView tv_shop_order_number;
        public TextView tv_shop_good_number;
        public TextView tv_shop_good_time;
        public TextView tv_shop_good_money;
        public TextView tv_sure_pay;
        public TextView tv_ok;
        public TextView tv_sure_number;
        public TextView tv_cancle;
        public CheckBox cb_Order;
        public TextView tv_order_cancel;
        public TextView tv_get_goods;
        public LinearLayout ll_finish;
        public TextView tv_states;
        public TextView tv_cancle_finish;
        public TextView tv_buy_again;
        public TextView tv_shop_good_time1;
        public LinearLayout ll_wating;
        public TextView tv_cancle_order;
        public TextView tv_shop_good_pay_money;
        public ViewHolder(View view) {
            super(view);
            tv_shop_name_order = (TextView) view.findViewById(R.id.tv_shop_name_order);
            tv_order_real_name = (TextView) view.findViewById(R.id.tv_order_real_name);
            tv_shop_order_number = (TextView) view.findViewById(R.id.tv_shop_order_number);
            tv_shop_good_number = (TextView) view.findViewById(R.id.tv_shop_good_number);
            tv_shop_good_time = (TextView) view.findViewById(R.id.tv_shop_good_time);
            tv_shop_good_money = (TextView) view.findViewById(R.id.tv_shop_good_money);
            tv_sure_pay = (TextView) view.findViewById(R.id.tv_sure_pay);
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_sure_number = (TextView) view.findViewById(R.id.tv_sure_number);
            tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            // The field is named cb_Order but the layout id is cb_order.
            cb_Order = (CheckBox) view.findViewById(R.id.cb_order);
            tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);
            tv_get_goods = (TextView) view.findViewById(R.id.tv_get_goods);
            ll_finish = (LinearLayout) view.findViewById(R.id.ll_finish);
            tv_states = (TextView) view.findViewById(R.id.tv_states);
            tv_cancle_finish = (TextView) view.findViewById(R.id.tv_cancle_finish);
            tv_buy_again = (TextView) view.findViewById(R.id.tv_buy_again);
            tv_shop_good_time1 = (TextView) view.findViewById(R.id.tv_shop_good_time1);
            ll_wating = (LinearLayout) view.findViewById(R.id.ll_wating);
            tv_cancle_order = (TextView) view.findViewById(R.id.tv_cancle_order);
            tv_shop_good_pay_money = (TextView) view.findViewById(R.id.tv_shop_good_pay_money);
        }
    }


    /**
     * 取消订单对话框
     *
     * @param deal_id
     */
    private void showCancleOrderDialog(final String deal_id) {
        // Builds a cancel confirmation on the shared dialog_close_payword layout, sizes it to 80%
        // of the screen width and shows it.
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_close_payword, null);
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
                // The dialog closes before the request is sent; the result arrives later in
                // onCancleOrderSucess or onCancleOrderFail.
                builder.dismiss();
                // The user id comes from the local cache, and an empty string is passed as the
                // third argument.
                presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), deal_id, "");
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide; the cast truncates
        // any fraction.
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8); // 设置宽度

        // Attributes are set after setContentView and before show, so the dialog opens at its
        // final width.
        builder.getWindow().setAttributes(lp);
        builder.show();
    }
    /**
     * 删除订单对话框
     *
     * @param backinfoEntity
     */
    private void showDeleteOrder(final OrderList.BackinfoEntity  backinfoEntity) {
        // Uses the same dialog layout and width as the cancel dialog, with delete wording.
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_close_payword, null);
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
                // Even a single order is sent as a one-element JSON array; Gson turns a deal id of
                // 123 into ["123"].
                String [] string = {backinfoEntity.getDeal_id()};
                String jsonArray = new Gson().toJson(string);
                 // The request is sent before the dialog closes; the result comes back in
                 // onDeleteSucess or onDeleteFails. The 1 is passed unchanged.
                 presenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(), jsonArray, 1);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8); // 设置宽度

        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * 获取订单详情成功后展示选择支付方式的对话框
     */
    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity, int position) {

        //展示选择优惠支付方式的对话框
        svpMoney = getSvipTotalFee(backinfoEntity);

        // Sets the shared application-wide type field to 0 before the payment-method dialog opens.
        AppContext.instance.type = 0;
        // Passes both the full goods total and the grade price, so the dialog can show the two
        // amounts side by side.
        SelectPayDialogUtils.showSelectDialog(backinfoEntity.getDealGoods_total_money(), svpMoney, backinfoEntity.getDeal_id(), payPresenter, context, 1 , mFragment);

    }

    @Override
    public void getOrderDetailFailed(String error) {
        ToastUtils.show(context, error);
    }

    public void showDialogSlecePayment(View view, OrderList.BackinfoEntity backinfoEntity) {

        // Sends the order's state tag along with its deal id; the answer comes back in
        // getOrderDetailSuccess or getOrderDetailFailed.
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());
    }

    /**
     * 按用户等级计算实付金额
     *
     * @param backinfoEntity
     * @return
     */
    public double getSvipTotalFee(OrderDetail.BackinfoEntity backinfoEntity) {

        // Starts from the full goods total, which is kept for any grade outside 0–3. For example,
        // grade 2 swaps in the gold total, and grade 7 keeps the full total.
        double total = backinfoEntity.getDealGoods_total_money();
        // The grade is read from the local cache each time, so a grade change takes effect on the
        // next payment.
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        if (grade == 0) {
            total = backinfoEntity.getDealGoods_com_totalmoney();
        } else if (grade == 1) {
            total = backinfoEntity.getDealGoods_vip_totalmoney();
        } else if (grade == 2) {
            total = backinfoEntity.getDealGoods_gold_totalmoney();
        } else if (grade == 3) {
            total = backinfoEntity.getDealGoods_svip_totalmoney();
        }

        return total;
    }
    /**
     * 再次购买请求，往数据库中加入购物车
     *
     *
     * @param mgoodList
     */
    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity> mgoodList) {
        // Each returned good becomes a cart row that is inserted or replaced with its own
        // quantity. An empty list inserts nothing, but the main screen still opens.
        for (int i = 0; i <mgoodList.size() ; i++) {
            ShopCartTable shopCartTable = new ShopCartTable();
            shopCartTable.translate(mgoodList.get(i));
            LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(shopCartTable,shopCartTable.getGoods_num());

        }
        Bundle bundle = new Bundle();
        // Opens MainActivity with mainactivity_key 2 once the cart has been filled.
        bundle.putInt("mainactivity_key", 2);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);


    }
    /**
     * 添加购物车失败提示
     *
     *
     * @param error
     */
    @Override
    public void onAddBuyFailed(String error) {
         ToastUtils.show(context,error);
    }

    /**
     *Tip页面的跳转使用的
     */

    private void startTip( String title,String mainTips , String  tips,String right ,String left) {
        // Packs the five strings into extras for BaseTipActivity; the two button labels are passed
        // as "right" and "left".
        Bundle bundles = new Bundle();
        bundles.putString("title", title);
        bundles.putString("mainTips", mainTips);
        bundles.putString("tips", tips);
        bundles.putString("right", right);
        bundles.putString("left", left);

        Intent intent = new Intent(context, BaseTipActivity.class);
        intent.putExtras(bundles);
        context.startActivity(intent);
    }

    /**
     * 微信支付部分逻辑
     *
     */
    @Override
    public void onPayWeiXinSuccess(String msg) {

    }

    @Override
    public void onPayWeiXinFail(String err) {

    }


    /**
     * 支付宝支付部分逻辑
     *
     */
    @Override
    public void onPayAliSuccess(String msg) {
        // Alipay success refreshes the list and shows a success tip offering to keep shopping or
        // to view details.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");

    }

    @Override
    public void onPayAliFail(String err) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        // The error text is trimmed before it is shown, and the list is refreshed even though the
        // payment failed.
        startTip("支付失败","支付失败！", err.trim() , "继续支付", "返回商城首页");

    }

    /**
     * 余额支付部分逻辑
     *
     */
    @Override
    public void onYuESuccess(String result) {
        // Balance payment success takes the same route as Alipay success.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");
    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // Only an error message that contains the insufficient-balance text goes to the tips
        // listener; every other failure opens the failure tip screen.
        if (errorMessage.contains("余额不足")) {
            listener.onTipShow();
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }
    }

    /**
     * 现金支付部分逻辑
     *
     */

    @Override
    public void onPayCashSuccess(Object result) {
        // Choosing cash payment refreshes the list and shows a tip saying the order is waiting for
        // supplier confirmation.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        // A cash-selection failure shows only a toast, with no refresh and no tip screen.
        ToastUtils.show(context, errorMessage);
    }
}
