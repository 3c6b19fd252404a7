/*
 * Shows a list of purchase orders as RecyclerView rows, and also acts as the view for the order
 * and payment presenters it creates. Each row's status text, visible buttons and time field depend
 * on the order's state tag and cash-pay flag. Row buttons open confirm dialogs or send presenter
 * requests, and the presenters answer through the callbacks here, which show toasts, post "FRESH"
 * on EventBus, redraw rows or open later screens. For pending-payment orders, a row checkbox
 * writes its selection into the shared entity list and keeps an outside select-all checkbox and
 * pay bar in step. Paying one order first fetches its detail, then opens a payment dialog priced
 * by the user's grade.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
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
import com.calmeria.purchase.user.PayWebViewActivity;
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

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * Implements nine view interfaces, so that OrdersPresenterImpl and PayPresenterImpl, both built
 * with this adapter as their view, report cancel, delete, detail, buy-again and payment results to
 * the callback methods below.
 */
public class OrderItemPayAdapter extends RecyclerView.Adapter<OrderItemPayAdapter.ViewHolder> implements ICancleOrderView, IPurchaseOrderDetailView, IPayWeiXinView, IAddBuyView, IPayAliView, IPayYuEView, IPayCashView, IDeleteOrderView, IPayBankView {
    private Activity context;
    /**
     * The list is held by reference and not copied: checkbox toggles write selection flags back
     * into these entities, and getBackinfoEntities returns this same list.
     */
    private List<OrderList.BackinfoEntity> backinfoEntities;
    /**
     * Mode flag for the selection checkbox: 2 shows it on pending-payment rows, any other value
     * hides it there, and 0 also hides it on every row at the end of binding.
     */
    private int search_tag;
    /**
     * Pay bar that sits outside the list; a checkbox toggle slides it in when at least one
     * non-cash order is checked and slides it out when none is.
     */
    private RelativeLayout mTvCheckPay;
    /**
     * Select-all checkbox that sits outside the list; after each row toggle it is checked exactly
     * when no non-cash order in the list is left unchecked.
     */
    private CheckBox all_cb_order;
    private Fragment mFragment;
    private IOrdersPresenter presenter;
    private IPayPresenter payPresenter;
    /**
     * Gets onTipShow when a balance payment fails for lack of funds; it must be set before that
     * callback can arrive.
     */
    private OnTipsListener listener;

    public void setTipsListener(OnTipsListener listener) {
        this.listener = listener;

    }
    public OrderItemPayAdapter(Activity context, List<OrderList.BackinfoEntity> backinfoEntities, RelativeLayout mTvCheckPay, int search_tag, CheckBox all_cb_order, Fragment fragment) {
        this.context = context;
        this.search_tag = search_tag;
        this.mTvCheckPay = mTvCheckPay;
        this.all_cb_order = all_cb_order;
        this.backinfoEntities = backinfoEntities;
        mFragment = fragment;
        // Both presenters get this adapter as their view, so their results come back to this
        // class; the fragment must already be attached, because its activity is read here.
        presenter = new OrdersPresenterImpl(this);
        payPresenter = new PayPresenterImpl(this, mFragment.getActivity());
    }

    @Override
    public void onCancleOrderSucess(Object msg) {
        // The list is not changed here: the "FRESH" string goes to any EventBus subscriber, and
        // the rows are redrawn from the current entities before the toast.
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
        ToastUtils.show(context, "订单已取消");

    }

    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(context, msg);
    }

    @Override
    public void onDeleteSucess(Object msg) {
        // Same pattern as a cancel: toast, "FRESH" event, redraw of the current list, with no
        // entity removed here.
        ToastUtils.show(context, "删除成功");
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
    }


    @Override
    public void onDeleteFails(String err) {
        ToastUtils.show(context, err);
    }

    @Override
    public void onPayByBankSuccess(PayBankBean.DataBean result) {
        // The bank payment bean goes to the web payment screen under "data"; request code 1122
        // sends the result to the hosting activity's onActivityResult, not to this adapter.
        Intent intent = new Intent(context, PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", result);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1122);
    }

    @Override
    public void onPayByBankFailed(String errorMessage) {
        ToastUtils.show(context, errorMessage);
    }


    /**
     * Row tap callbacks; the position they get is read from the holder at tap time.
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public OrderItemPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_ attributes on the root of order_item are not
        // resolved against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.order_item, null);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Listeners are attached only if one was registered before this row was bound; rows bound
        // earlier have none until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the tap happens, so it follows moves made
                    // after binding, unlike the captured position parameter.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed, so the view's normal
                    // handling still runs after the callback.
                    return false;
                }
            });
        }
        //        待发货
        if (backinfoEntities.get(position).getDeal_stateTag() == 1) {
            // State 1, labelled awaiting shipment: every action is hidden except the cancel-order
            // button, and the time line shows the order time from getOperate_time.
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.VISIBLE);//取消订单
            holder.ll_finish.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_states.setText("等待供货商发货");
            holder.tv_shop_good_time1.setText("下单时间:   ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getOperate_time());
            holder.tv_order_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index captured by this anonymous class; the entity
                    // is read from the list when the tap happens.
                    showCancleOrderDialog(backinfoEntities.get(position).getDeal_id());
                }
            });
        }
        if (backinfoEntities.get(position).getDeal_stateTag() != 2) {
            mTvCheckPay.setVisibility(View.GONE);
        }
//        已发货
        if (backinfoEntities.get(position).getDeal_stateTag() == 3) {
            // State 3, labelled shipped: the ll_wating group with its confirm-receipt and cancel
            // buttons is shown, and the time line shows the send time.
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
                    Intent intent = new Intent(context, ConfirmOrderCountActivity.class);
                    // Checks the index against the current list size before reading, then passes
                    // the whole entity as Serializable under "backinfoEntity".
                    if (backinfoEntities != null && backinfoEntities.size() > position) {
                        intent.putExtra("backinfoEntity", (Serializable) backinfoEntities.get(position));
                        context.startActivity(intent);
                        // "FRESH" is posted right after the confirm screen starts, not when it
                        // finishes.
                        EventBus.getDefault().post("FRESH");
                    }
                }
            });
            holder.tv_cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel button inside the ll_wating group uses the same confirm dialog as
                    // state 1.
                    showCancleOrderDialog(backinfoEntities.get(position).getDeal_id());
                }
            });
        }
//       已取消
        if (backinfoEntities.get(position).getDeal_stateTag() == 5) {
            // State 5, labelled cancelled: only tv_cancle stays visible, and here it opens the
            // delete dialog; the time line shows the cancel time.
            holder.tv_states.setText("已取消");
            holder.cb_Order.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.VISIBLE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_shop_good_pay_money.setVisibility(View.GONE);
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.ll_finish.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_sure_number.setVisibility(View.GONE);
            holder.tv_shop_good_time1.setText("取消时间:  ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getCancel_time());
            holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已取消订单：删除订单
                    showDeleteOrder(backinfoEntities.get(position));
                }
            });
        }
//       待付款
        if (backinfoEntities.get(position).getDeal_stateTag() == 2) {
            // State 2, labelled pending payment: the checkbox appears only in search_tag mode 2.
            if (search_tag == 2) {
                holder.cb_Order.setVisibility(View.VISIBLE);
            } else {
                holder.cb_Order.setVisibility(View.GONE);
            }
            // is_cash_pay 0 gets the waiting-for-merchant-payment text, and any other value gets
            // the waiting-for-supplier text.
            if (backinfoEntities.get(position).getIs_cash_pay() == 0) {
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
            // The box is set from the stored flag, so a reused holder shows this order's selection
            // and not the previous row's.
            holder.cb_Order.setChecked(backinfoEntities.get(position).isCb_order());
            // Binding any unchecked non-cash row clears select-all; cash rows never change it
            // while binding.
            if (!backinfoEntities.get(position).isCb_order()&&backinfoEntities.get(position).getIs_cash_pay() == 0){
                all_cb_order.setChecked(false);
            }
            holder.tv_shop_good_time1.setText("收货时间:   ");
            holder.tv_shop_good_time.setText(backinfoEntities.get(position).getReceive_time());
            holder.ll_finish.setVisibility(View.GONE);//交易已完成
            holder.ll_wating.setVisibility(View.GONE);
            holder.cb_Order.setOnClickListener(new View.OnClickListener() {
                public TranslateAnimation mShowAction;
                public TranslateAnimation mHiddenAction;

                @Override
                public void onClick(View v) {
                    // Flips the stored flag; the checkbox's own checked state is not read, so the
                    // entity stays the source of truth.
                    boolean isChecked = backinfoEntities.get(position).isCb_order();
                    if (!isChecked) {
                        isChecked = true;
                    } else {
                        isChecked = false;
                    }
                    backinfoEntities.get(position).setCb_order(isChecked);
                    // The show animation slides the bar up from one own-height below its resting
                    // place, and the hide animation slides it down by one own-height, each over
                    // 500 ms.
                    mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
                    mShowAction.setDuration(500);
                    mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
                    mHiddenAction.setDuration(500);
                    // numCheck counts checked non-cash orders and all counts unchecked non-cash
                    // ones; cash orders count in neither. For three non-cash orders with two
                    // checked, numCheck is 2 and all is 1, so select-all is cleared and the bar is
                    // shown.
                    int numCheck = 0;
                    int all = 0;
                    for (int i = 0; i < backinfoEntities.size(); i++) {
                        if (backinfoEntities.get(i).isCb_order() && backinfoEntities.get(i).getIs_cash_pay() == 0) {
                            numCheck += 1;
                        }
                        if (!backinfoEntities.get(i).isCb_order()&&backinfoEntities.get(i).getIs_cash_pay() == 0){
                            all_cb_order.setChecked(false);
                            all += 1;
                        }
                    }
                    // No unchecked non-cash order remains, so select-all is checked; this also
                    // happens when the list holds only cash orders.
                    if (all == 0){
                        all_cb_order.setChecked(true);
                    }
                    // The visibility checks start each animation only on a real change, so
                    // toggling while the bar is already in place does not replay it.
                    if (numCheck == 0 && mTvCheckPay.getVisibility() == View.VISIBLE) {
                        mTvCheckPay.startAnimation(mHiddenAction);
                        mTvCheckPay.setVisibility(View.GONE);
                    }
                    if (numCheck > 0 && mTvCheckPay.getVisibility() != View.VISIBLE) {
                        mTvCheckPay.startAnimation(mShowAction);
                        mTvCheckPay.setVisibility(View.VISIBLE);
                    }
                }
            });
//            选择支付方式
            holder.tv_sure_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped entity is passed; the payment dialog opens later, from the
                    // detail callback.
                    showDialogSlecePayment(v, backinfoEntities.get(position));
                }
            });

        }

//        订单完成
        if (backinfoEntities.get(position).getDeal_stateTag() == 4) {
            // State 4, labelled completed: the ll_finish group with its delete and buy-again
            // buttons is shown, together with the paid amount.
            holder.tv_order_cancel.setVisibility(View.GONE);
            holder.ll_wating.setVisibility(View.GONE);
            holder.tv_sure_pay.setVisibility(View.GONE);
            holder.tv_ok.setVisibility(View.GONE);
            holder.tv_cancle.setVisibility(View.GONE);
            holder.ll_finish.setVisibility(View.VISIBLE);//交易已完成
            holder.tv_states.setText("商家已完成");
            holder.tv_shop_good_time1.setText("完成时间:   ");
            // Cash orders (is_cash_pay 1) show when the supplier confirmed getting the money;
            // others show the pay time.
            if (backinfoEntities.get(position).getIs_cash_pay() == 1) {
                holder.tv_shop_good_time.setText(backinfoEntities.get(position).getConfirm_receive_money_time());
            } else {
                holder.tv_shop_good_time.setText(backinfoEntities.get(position).getPay_time());
            }
            holder.tv_shop_good_pay_money.setVisibility(View.VISIBLE);//订单支付金额
            // The paid amount uses getTotal_money, while the goods-amount line below uses
            // getTotal_money_original, so the two can differ for one order.
            holder.tv_shop_good_pay_money.setText("实付金额:    " + PriceFormatUtils.formatPrice("", "", context, String.valueOf(backinfoEntities.get(position).getTotal_money())));
            holder.tv_shop_good_pay_money.setTextColor(Color.parseColor("#1ec551"));
            holder.tv_cancle_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteOrder(backinfoEntities.get(position));

                }
            });
            holder.tv_buy_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the user id and this order's deal id; the goods come back in
                    // onAddBuySuccess or an error in onAddBuyFailed.
                    presenter.doAddBuy(LocalCacheUtils.getInstance().getUserId(), backinfoEntities.get(position).getDeal_id());
                }
            });
        }
//      现金付款且未完成
        if (backinfoEntities.get(position).getIs_cash_pay() == 1 && backinfoEntities.get(position).getDeal_stateTag() != 4 && backinfoEntities.get(position).getDeal_stateTag() != 5) {
            // This runs after the state blocks, so for cash orders that are neither completed nor cancelled it
            // overrides the buttons and status text those blocks set.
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
        // These fields are filled for every row, whatever its state, after the state blocks have
        // run.
        holder.tv_shop_name_order.setText(backinfoEntities.get(position).getSupplier_name());//供货商：
        holder.tv_shop_order_number.setText("订单编号:   " + backinfoEntities.get(position).getDeal_sn());//订单：
        holder.tv_shop_good_number.setText("商品数量:    " + backinfoEntities.get(position).getDealDetail_count());//商品数量：
        holder.tv_shop_good_number.setTextColor(Color.parseColor("#1ec551"));
        holder.tv_shop_good_money.setText("商品金额:    " + PriceFormatUtils.formatPrice("", "", context, String.valueOf(backinfoEntities.get(position).getTotal_money_original())));//商品金额
        holder.tv_shop_good_money.setTextColor(Color.parseColor("#1ec551"));
        // A null or empty real name hides the orderer line; its text is still set, so it only
        // shows the prefix until a name exists.
        if (TextUtils.isEmpty(backinfoEntities.get(position).getRealName())){
            holder.tv_order_real_name.setVisibility(View.GONE);
        }else {
            holder.tv_order_real_name.setVisibility(View.VISIBLE);
        }
        holder.tv_order_real_name.setText("下单人：" + backinfoEntities.get(position).getRealName());//下单人
        // Runs last, so mode 0 hides the checkbox even on pending-payment rows where the state 2
        // block showed it.
        if (search_tag == 0) {
            holder.cb_Order.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return backinfoEntities == null ? 0 : backinfoEntities.size();
    }

    public List<OrderList.BackinfoEntity> getBackinfoEntities() {
        // Returns the live list, so a caller that edits it must call a notify method for the rows
        // to match.
        return backinfoEntities;
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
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
        public TextView tv_shop_good_pay_money;//订单支付金额


        public ViewHolder(final View view) {
            super(view);
            tv_shop_name_order = (TextView) view.findViewById(R.id.tv_shop_name_order);//供货商名称
            tv_order_real_name = (TextView) view.findViewById(R.id.tv_order_real_name);//下单人
            tv_shop_order_number = (TextView) view.findViewById(R.id.tv_shop_order_number);//订单：
            tv_shop_good_number = (TextView) view.findViewById(R.id.tv_shop_good_number);//商品数量：
            tv_shop_good_time = (TextView) view.findViewById(R.id.tv_shop_good_time);//时间
            tv_shop_good_money = (TextView) view.findViewById(R.id.tv_shop_good_money);//商品金额
            tv_sure_pay = (TextView) view.findViewById(R.id.tv_sure_pay);//确认付款
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_sure_number = (TextView) view.findViewById(R.id.tv_sure_number);
            tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            cb_Order = (CheckBox) view.findViewById(R.id.cb_order);//对订单进行付款
            tv_order_cancel = (TextView) view.findViewById(R.id.tv_order_cancel);//取消订单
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
     * 取消订单
     *
     * @param deal_id
     */
    private void showCancleOrderDialog(final String deal_id) {
        // The confirm dialog uses the shared dialog_close_payword layout with the cancel title and
        // message filled in.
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
                builder.dismiss();
                // The dialog closes before the request is sent; the result arrives in
                // onCancleOrderSucess or onCancleOrderFail, and the third argument is always an
                // empty string here.
                presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), deal_id, "");
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // Width is 80% of the screen width, cut to an int: a 1080 px screen gives a 864 px dialog.
        lp.width = (int) (0.8 * DeviceUtils.getScreenWidth(context));

        builder.getWindow().setAttributes(lp);
        builder.show();

    }

    /**
     * 删除订单
     *
     * @param backinfoEntity
     */
    private void showDeleteOrder(final OrderList.BackinfoEntity backinfoEntity) {
        // Same dialog layout and sizing as the cancel dialog, with delete text.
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
                // The single deal id is wrapped in a one-element array and turned into a JSON
                // array by Gson, so an id A1 is sent as ["A1"].
                String[] string = {backinfoEntity.getDeal_id()};
                String jsonArray = new Gson().toJson(string);
                // The third argument is always 1 from this adapter; the outcome arrives in
                // onDeleteSucess or onDeleteFails.
                presenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(), jsonArray, 1);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (0.8 * DeviceUtils.getScreenWidth(context));

        builder.getWindow().setAttributes(lp);
        builder.show();

    }


    /**
     * The grade-based price from the most recent detail callback, also passed straight into the
     * payment dialog.
     */
    double svpMoney;

    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity, int position) {
        // The dialog gets both the plain goods total and the price for the user's grade, with deal
        // type 1 for paying a single order.
        svpMoney = getSvipTotalFee(backinfoEntity);
        double totalFee = backinfoEntity.getDealGoods_total_money();
        double total_SvipFee = svpMoney;
        int pay_deal_type = 1;
        SelectPayDialogUtils.showSelectDialog(totalFee, total_SvipFee, backinfoEntity.getDeal_id(), payPresenter, context, pay_deal_type, mFragment);

    }


    @Override
    public void getOrderDetailFailed(String error) {
        ToastUtils.show(context, error);
    }

    /**
     * 跳转到选择支付方式
     *
     * @param backinfoEntity
     */

    public void showDialogSlecePayment(View v, OrderList.BackinfoEntity backinfoEntity) {
        // The payment dialog is not opened here. It opens in getOrderDetailSuccess once the detail
        // arrives, and if the request fails, getOrderDetailFailed shows the error.
        presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(), backinfoEntity.getDeal_stateTag());

    }

    /**
     * Picks the goods total for the cached user grade: 0 gives the common total, 1 vip, 2 gold and
     * 3 svip. Any other grade, such as 7, keeps the plain getDealGoods_total_money value.
     */
    public double getSvipTotalFee(OrderDetail.BackinfoEntity backinfoEntity) {
        double total = backinfoEntity.getDealGoods_total_money();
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

    //  再次购买
    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity> mgoodList) {
        // Each returned goods item is turned into a cart row and inserted or replaced in the local
        // cart with its own goods_num; an empty list adds nothing but still opens the main screen.
        for (int i = 0; i < mgoodList.size(); i++) {
            ShopCartTable shopCartTable = new ShopCartTable();
            shopCartTable.translate(mgoodList.get(i));
            LocalCacheUtils.getInstance().insertOrReplaceAddShopCart(shopCartTable, shopCartTable.getGoods_num());
        }
        Bundle bundle = new Bundle();
        // mainactivity_key 2 is read by MainActivity to pick its starting screen.
        bundle.putInt("mainactivity_key", 2);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onAddBuyFailed(String error) {
        ToastUtils.show(context, error);
    }

    /**
     * Opens the shared tip screen, passing the title, the two message lines and the right and left
     * button labels under fixed keys.
     */
    private void startTip(String title, String mainTips, String tips, String right, String left) {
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


    @Override
    public void onPayAliSuccess(String msg) {
        // An Alipay success refreshes like the other outcomes, then opens the success tip screen.
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    @Override
    public void onPayAliFail(String err) {
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
        // A failure refreshes just as a success does, then shows the trimmed error with retry and
        // home labels.
        startTip("支付失败", "支付失败！", err.trim(), "继续支付", "返回商城首页");

    }

    @Override
    public void onPayCashSuccess(Object result) {
        // Choosing cash payment refreshes the list and shows a tip that the order now waits for
        // the supplier to confirm.
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
        startTip("选择现金付款成功", "选择现金付款成功！", "选择现金付款成功，等待供货商确认！", "查看详情", "返回商城首页");
    }

    @Override
    public void onPayCashFailed(String errorMessage) {
        ToastUtils.show(context, errorMessage);
    }


    @Override
    public void onPayWeiXinSuccess(String msg) {

    }

    @Override
    public void onPayWeiXinFail(String err) {

    }


    @Override
    public void onYuESuccess(String result) {
        EventBus.getDefault().post("FRESH");
        this.notifyDataSetChanged();
        startTip("支付成功", "支付成功！", "支付成功，等待供货商确认", "继续购物", "查看详情");
    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // A message containing 余额不足 goes to the tips listener instead of the tip screen; any other
        // message opens the failure tip with its trimmed text.
        if (errorMessage.contains("余额不足")) {
            listener.onTipShow();
        } else {
            startTip("支付失败", "支付失败！", errorMessage.trim(), "继续支付", "返回商城首页");
        }

    }
}
