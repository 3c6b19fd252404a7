/*
 * Shows a purchase-order list in which header rows (type 0) carry a date and an amount, and order
 * rows (type 1) expand to show that order's detail. Tapping an order row either fetches the detail
 * through OrdersPresenterImpl or reuses the one cached on its holder. It then fills the row with a
 * top block, one row per goods line and an action bar that depends on the order's state, collapses
 * the other rows and toggles this one. Quantity boxes are registered in the caches map, and
 * hideAndRequest and clearFocs write a typed quantity back to its goods entry and redraw the order
 * total. The adapter is also the view for both presenters, so cancel, delete, re-buy and payment
 * results arrive at its callbacks, which show toasts or a tip screen and several of which post
 * "FRESH" on EventBus.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTipActivity;
import com.calmeria.purchase.base.LazyFragment;
import com.calmeria.purchase.foodpurchasing.CalculateGoodsPrice;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.ingredientspurchase.customview.OnTipsListener;
import com.calmeria.purchase.ingredientspurchase.domain.AddGoods;
import com.calmeria.purchase.ingredientspurchase.domain.OrderConfirmBean;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderExpand;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IAddBuyView;
import com.calmeria.purchase.ingredientspurchase.view.ICancleOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IConfirmOrderCountView;
import com.calmeria.purchase.ingredientspurchase.view.IDeleteOrderView;
import com.calmeria.purchase.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.OrderCancelDialog;
import com.calmeria.purchase.uitls.OrderDetailDialog;
import com.calmeria.purchase.uitls.OrderHurryDialog;
import com.calmeria.purchase.uitls.OrderPayDialog;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.user.PayWebViewActivity;
import com.calmeria.purchase.user.model.domain.PayBankBean;
import com.calmeria.purchase.user.presenter.PayPresenterImpl;
import com.calmeria.purchase.user.view.IPayAliView;
import com.calmeria.purchase.user.view.IPayBankView;
import com.calmeria.purchase.user.view.IPayCashView;
import com.calmeria.purchase.user.view.IPayWeiXinView;
import com.calmeria.purchase.user.view.IPayYuEView;
import com.calmeria.purchase.view.EditTextCache;
import com.calmeria.purchase.view.ExpandableLayout;
import com.calmeria.purchase.view.PayDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both presenters are constructed with this adapter as their view, so every cancel, delete, re-buy
 * and payment result the presenters report comes back to the on...Success and on...Fail methods of
 * this class.
 */
public class OrderExpandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ICancleOrderView,IPayWeiXinView,IAddBuyView,IPayAliView, IPayYuEView,IPayCashView,
                        IDeleteOrderView,IPayBankView {
    private LayoutInflater inflater;
    /**
     * A single flat list that mixes header items and order items. getItemViewType reads the type
     * from each item, and the isExpand and check flags stored on the items are what bind uses to
     * redraw a row after it is recycled.
     */
    private List<OrderExpand>  expands;
    /**
     * Set by expandCurrent to the holder toggled most recently. collapseOther closes and empties
     * this holder's layout only.
     */
    private ItemViewHolder expandHolder;
    /**
     * Belongs to this adapter. Each ItemViewHolder receives it in onCreateViewHolder, so bind
     * draws with this adapter's context.
     */
    private BaseCompat baseCompat;
    Activity  context;
    private OrdersPresenterImpl ordersPresenter;
    private Fragment mFragment;
    /**
     * The select-all box shown outside the list. ItemViewHolder.bind updates it whenever an order
     * checkbox is tapped on tab 2.
     */
    private CheckBox all_cb_order;
    /**
     * Tab selector passed to every ItemViewHolder.bind. A value of 4 shows the re-buy button and a
     * value of 2 shows the per-order checkboxes.
     */
    private int  search_tag;
    private PayPresenterImpl payPresenter;

    /**
     * Used only to scroll an expanded row into view after a short delay.
     */
    private RecyclerView  recyclerView;

    /**
     * mFragment must not be null, because its activity is read here for PayPresenterImpl and
     * onAddBuySuccess later casts it to LazyFragment.
     */
    public OrderExpandAdapter(Activity context, List<OrderExpand> expands, RecyclerView recyclerView, Fragment mFragment, int  search_tag, CheckBox all_cb_order) {
        this.recyclerView = recyclerView;
        baseCompat = new BaseCompat(context);
        this.mFragment = mFragment;
        this.search_tag = search_tag;
        this.all_cb_order = all_cb_order;
        inflater = LayoutInflater.from(context);
        // Passing this adapter as the view makes the presenter's results arrive at the callbacks
        // below.
        ordersPresenter = new OrdersPresenterImpl(this);
        this.context = context;
        this.expands = expands;
        payPresenter = new PayPresenterImpl(this,mFragment.getActivity());
    }


    /**
     * Read only by onYuEFailed, which calls it without a null check, so setTipsListener has to run
     * before a balance payment can fail.
     */
    private OnTipsListener listener;
    public void setTipsListener(OnTipsListener listener){
      this.listener = listener;
    }
    @Override
    public void onCancleOrderSucess(Object msg) {
        // Posts the plain string "FRESH" on the default bus for any subscriber to react to, then
        // redraws the rows that are currently bound and shows a toast.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        ToastUtils.show(context,"订单已取消");
    }

    @Override
    public void onCancleOrderFail(String msg) {
        ToastUtils.show(context,msg);
    }

    @Override
    public void onDeleteSucess(Object msg) {
        ToastUtils.show(context,"删除成功");
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
    }

    @Override
    public void onDeleteFails(String err) {
        ToastUtils.show(context,err);
    }

    @Override
    public void onPayByBankSuccess(PayBankBean.DataBean result) {
        // The bank payment result travels as the serializable extra "data" to PayWebViewActivity.
        Intent intent = new Intent(context, PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",result);
        intent.putExtras(bundle);
        // Started for a result, so when the web page finishes, the hosting activity's
        // onActivityResult receives request code 1122.
        context.startActivityForResult(intent,1122);
    }

    @Override
    public void onPayByBankFailed(String errorMessage) {
        ToastUtils.show(context,errorMessage);
        // The argument order is title, main tip, secondary tip, then the texts stored under
        // "right" and "left". The secondary tip is empty here.
        startTip("支付失败","支付失败！","","继续支付","返回商城首页");
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an id is not tied to an order once rows are inserted or
        // removed.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // The item type must be 0 for headers and 1 for orders to match the two branches in
        // onCreateViewHolder.
        return expands.get(position).getItemType();
    }

    /**
     * One listener shared by every order row. Each ExpandableLayout carries its ItemViewHolder as
     * its tag, which is how the listener finds the arrow to swap.
     */
    private ExpandableLayout.OnExpandListener mOnExpandListener = new ExpandableLayout.OnExpandListener() {
        // While a delayed scroll is pending, further offset callbacks schedule no other scroll.
        // The runnable resets the flag when it runs.
        private boolean isScrollingToBottom = false;

        @Override
        @Deprecated
        public void onToggle(ExpandableLayout parent, View view, boolean isExpanded) {
            //这里可以不处理
        }

        @Override
        public void onExpandOffset(ExpandableLayout view, View holder, float offset, boolean isExpanding) {
            // Layouts whose tag is not an ItemViewHolder are ignored, which is why
            // onCreateViewHolder sets the tag before it attaches the listener.
            if (view.getTag() instanceof ItemViewHolder) {
                final ItemViewHolder holder1 = (ItemViewHolder) view.getTag();
                if (isExpanding) {
                    baseCompat.setDrawableLeft(holder1.tvArrow, R.mipmap.expand_icon, 10, 109, 50);
                } else {
                    baseCompat.setDrawableLeft(holder1.tvArrow, R.mipmap.collapse_icon, 10, 109, 50);
                }

                //展开到底部的时候展开项自动滚到底部
                if (holder1.getAdapterPosition() - 1 == expands.size() - 1) {
                    if (!isScrollingToBottom) {
                        isScrollingToBottom = true;
                        // The scroll runs 100 ms later and uses the holder's adapter position at
                        // that moment, not the position at the time it was scheduled.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isScrollingToBottom = false;
                                recyclerView.scrollToPosition(holder1.getAdapterPosition());
                            }
                        }, 100);
                    }
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Header rows need no listeners. Order rows get their click forwarding and expand listener
        // once here, while the listener on tvShopName is replaced on every bind.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.order_expand_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.order_expand_item, parent, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            // ItemViewHolder.bind calls methods on this field directly, so it must be assigned
            // before the first onBindViewHolder.
            itemViewHolder.baseCompat = baseCompat;
            holder = itemViewHolder;

            //箭头点击
            itemViewHolder.tvArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.tvShopName.performClick();
                }
            });
            //现金付款标识点击
            itemViewHolder.tvCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.tvShopName.performClick();
                }
            });

            //价格点击
            itemViewHolder.tvShopPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.tvShopName.performClick();
                }
            });
            //父布局点击展开
            itemViewHolder.rlArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemViewHolder.tvShopName.performClick();
                }
            });

            //商家名称点击展开,需要手动调用expandCurrent
            itemViewHolder.tvShopName.setTag(holder);

            //展开与收缩监听必须要设置
            itemViewHolder.expandLayout.setTag(holder);
            // onExpandOffset reads the holder back from the tag set just above.
            itemViewHolder.expandLayout.setOnExpandListener(mOnExpandListener);
        }

        return holder;
    }


    /**
     * 展开
     * @param holder
     * @param position
     */
    private void expandCurrent(ItemViewHolder holder, int position) {
        // Toggles the holder's layout and stores the new state on the item. The flag becomes true
        // when the toggle result differs from the stored flag: a stored false with a result of
        // true gives true, and a stored true with a result of true gives false. An exception, such
        // as a position out of range, is printed, and then neither the flag nor expandHolder
        // changes.
        try {
            boolean result = holder.expandLayout.toggleExpansion();//切换子布局的显示和隐藏，这个要跟布局结合好使用
            OrderExpand selectItem = expands.get(position);
            //控制展开和收缩的状态
            selectItem.isExpand = (result != selectItem.isExpand);
            // Remembered so that the next collapseOther knows which layout to close.
            expandHolder = holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收缩其余
     */
    public void collapseOther() {
        // Clears the isExpand flag on every item so that the next bind draws each row collapsed.
        // The only layout that is closed and emptied at once is expandHolder's, and only when at
        // least one item was flagged as expanded.
        for (OrderExpand sItem : expands) {
            if (sItem.isExpand && expandHolder != null) {
                expandHolder.expandLayout.setExpanded(false, true);//全部收起来
                // An emptied content area is rebuilt by the tap handler in onBindViewHolder the
                // next time the row expands.
                expandHolder.llExpandContent.removeAllViews();

            }
            sItem.isExpand = false;
        }
    }

    /**
     * Date header row bound from the header of an OrderExpand. bind assumes header is non-null on
     * every type-0 item.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads time, money and dealStatus from the item at the given position. The money text is
         * always set, and only its visibility changes.
         */
        public void bind(List<OrderExpand> expands, int position) {
            tvTime.setText(expands.get(position).header.time);
            tvMoney.setText("￥" + expands.get(position).header.money);//首选要判断dealStatus=4才显示节省
            if(expands.get(position).header.dealStatus==4){
                tvMoney.setVisibility(View.VISIBLE);
            }else{
                tvMoney.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 动态改变总钱数
     * @param view
     */
    private void updateTotalPrice(EditTextCache view) {
        // Recomputes the price text under an order from the goods list attached to the edit box.
        // Each entry is converted with CalculateGoodsPrice, the maximum totals and the svip
        // minimum totals are summed separately with ArithUtils.add, and
        // PriceFormatUtils.componetPrice formats the two sums. Nothing is written when the box has
        // no price view or its list is null or empty.
        List<OrderDetail.BackinfoEntity.GoodsListEntity> list = null;
        Object obj = view.getEntity();
        // Only the raw List type can be checked here. The element type is assumed to be
        // GoodsListEntity.
        if (obj instanceof List) {
            try {
                list = (List<OrderDetail.BackinfoEntity.GoodsListEntity>) obj;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        TextView tvPrice = view.getPriceTextView();
        if ( tvPrice!= null && list != null && !list.isEmpty()) {

            double totalPrice = 0;
            double totalSvipPrice = 0;
            for (OrderDetail.BackinfoEntity.GoodsListEntity entry : list){
                CalculateGoodsPrice bean = new CalculateGoodsPrice();
                bean.convert(entry);
                totalPrice = ArithUtils.add(totalPrice,bean.getMaxTotalPrice());
                totalSvipPrice = ArithUtils.add(totalSvipPrice,bean.getSvipMinTotalPrice());
            }

            tvPrice.setText("￥" + PriceFormatUtils.componetPrice(totalSvipPrice, totalPrice));
        }

    }


    /**
     * 头部视图
     * @param backinfoBean
     * @param item
     * @param l
     */
    @NonNull
    private void addTopView(OrderDetail.BackinfoEntity backinfoBean, OrderExpand item, final LinearLayout l) {
        /*添加头部*/
        View topView = inflater.inflate(R.layout.layout_expand_order_top, l, false);
        // Fills the top block of an expanded order from the detail and appends it to l, so it
        // lands above the goods rows that are added next. With state tag 3 the name line shows the
        // delivery person, and taps on the text rows commit an open quantity edit. With any other
        // tag it shows the supplier.
        TextView tv_cash_tips = (TextView)topView.findViewById(R.id.tv_cash_tips);
        final TextView tv_shop_name = (TextView)topView.findViewById(R.id.tv_shop_name);
        TextView tv_send_time = (TextView)topView.findViewById(R.id.tv_send_time);
        TextView tv_phone = (TextView)topView.findViewById(R.id.tv_phone);
        TextView tv_memo = (TextView)topView.findViewById(R.id.tv_memo);
        TextView tv_order_detail_more = (TextView)topView.findViewById(R.id.tv_order_detail_more);

        // The cash tip shows only for state tag 2 with is_cash_pay equal to 1, the same rule
        // ItemViewHolder.bind uses for the cash mark.
        if(item.item.getDeal_stateTag()==2&&item.item.getIs_cash_pay()==1){
            tv_cash_tips.setVisibility(View.VISIBLE);
        }else{
            tv_cash_tips.setVisibility(View.GONE);
        }
        // A one-element array lets the dial listener below read a value that can be replaced after
        // declaration. It starts as the supplier phone and becomes the delivery person's phone
        // only for tag 3 when both the name and the phone are present.
        final String[] phone = {backinfoBean.getSupplier_phone()};
        //待收货状态显示送货员信息，其余显示供货商信息
        if(item.item.getDeal_stateTag()==3){
            //获取送货员信息
            if (TextUtils.isEmpty(backinfoBean.getSendUser_name())) {
                // With no delivery name, the phone stays the supplier's even in state tag 3.
                tv_shop_name.setText("送货员：" + "无");
            } else {
                if(TextUtils.isEmpty(backinfoBean.getSendUser_phone())){
                    tv_shop_name.setText("送货员：" + backinfoBean.getSendUser_name() );
                }else{
                    phone[0] =  backinfoBean.getSendUser_phone();
                    tv_shop_name.setText("送货员：" + backinfoBean.getSendUser_name() + "(" + backinfoBean.getSendUser_phone() + ")");
                }
            }
            // These tap handlers are attached only in the tag-3 branch. They close the keyboard
            // and commit a focused quantity box without starting any other action.
            tv_cash_tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });
            tv_shop_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });
            tv_send_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });
            tv_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });

        }else {
            tv_shop_name.setText("供货商信息：" + backinfoBean.getSupplier_name());
        }
        // An empty send-time name falls back to the same placeholder text that the memo uses.
        String send_time = TextUtils.isEmpty(backinfoBean.getSendTime_type_name())?"无":backinfoBean.getSendTime_type_name();
        SpannableString sbf = new SpannableString("送货时间" + ":" + send_time);
        // The label before send_time is four characters plus a colon, so index 5 is the first
        // character of send_time. A three-character send_time is coloured from index 5 up to index
        // 8, exclusive of 8.
        sbf.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 5, 5 + send_time .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_send_time.setText(sbf);
        baseCompat.setDrawableRight(tv_order_detail_more, R.mipmap.tip_icon,10,40);
        baseCompat.setDrawableRight(tv_phone, R.mipmap.sender_call,1,100);
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. The number is read when the tap happens.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone[0])));
            }
        });
        // One detail dialog is created each time this block is built and is reused for every tap
        // on "more".
        final OrderDetailDialog dialog = DialogFactory.createOrderDetail(context);

        dialog.setOrderDetail(backinfoBean);
        tv_order_detail_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any half-typed quantity is committed before the dialog covers the list.
                hideAndRequest();
                dialog.show();
            }
        });
        tv_memo.setText(TextUtils.isEmpty(backinfoBean.getMemo()) ? "无" : backinfoBean.getMemo());

        l.addView(topView);
    }

    /**
     * 子视图，返回以明细id为key的数量输入框集合
     * @param backinfoBean
     * @param l
     * @return
     */
    private Map<String,EditTextCache> addItemView(OrderDetail.BackinfoEntity backinfoBean, LinearLayout l) {
        /*添加子条目*/
        final Map<String,EditTextCache> editMap = new HashMap<>();
        // Adds one row per goods line and returns the quantity boxes keyed by dealDetail_id, which
        // is what the confirm-receipt request sends. An empty goods list adds no rows and returns
        // an empty map.
        int goodsSize = backinfoBean.getGoods_list().size();
        for (int i = 0; i < goodsSize; i++) {
            final OrderDetail.BackinfoEntity.GoodsListEntity goods = backinfoBean.getGoods_list().get(i);
            View itemView = inflater.inflate(R.layout.layout_expand_order_item, l, false);

            TextView    tv_goods_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            TextView   tv_goods_attr = (TextView) itemView.findViewById(R.id.tv_goods_attr);
            TextView    tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            LinearLayout   ll_input = (LinearLayout) itemView.findViewById(R.id.ll_input);
            final EditTextCache    et_count = (EditTextCache) itemView.findViewById(R.id.et_count);
            TextView    tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            TextView   tv_goods_count = (TextView) itemView.findViewById(R.id.tv_goods_count);

            tv_goods_name.setText(goods.getGoods_name());//描述
            tv_unit.setText(TextUtils.isEmpty(goods.getGoods_unitSale()) ? "" : goods.getGoods_unitSale());

            /**
             * 商品数量
             */
            String goodscount = " x " + goods.getGoods_count() + (TextUtils.isEmpty(goods.getGoods_unitSale()) ? "" : goods.getGoods_unitSale());
            // A count of 2.0 with unit kg reads " x 2.0kg". An empty unit adds nothing after the
            // count.
            tv_goods_count.setText(goodscount);

            /**
             * 商品价格
             */
            if (backinfoBean.getDealState_int() == 4) {
                // For state 4 the line shows the settled price. The label is three characters, so
                // the colour span starts at the currency sign. A price that prints as 12.5 gives a
                // span from 3 to 3+4+1=8, which covers the currency sign and 12.5.
                SpannableString   sbf = new SpannableString("价格:" + "￥" + goods.getGoods_price());
                sbf.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 3,  3 + String.valueOf(goods.getGoods_price()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(sbf);
            } else {
                // For other states the line shows the svip price and the common price separated by
                // a tab, and only the first amount is coloured. An svip price of 8.0 gives a span
                // from 3 to 3+3+1=7.
                SpannableString sbf = new SpannableString("最低:" + "￥" + goods.getGoods_svip() + "\t" + "原价:" + "￥" + goods.getGoods_comprice());
                sbf.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), 3, 3 + String.valueOf(goods.getGoods_svip()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(sbf);
            }


            // The count is printed as a number joined to an empty string, so a double count of 2
            // shows as "2.0".
            et_count.setText(goods.getGoods_count() + "");

            tv_unit.setText(TextUtils.isEmpty(goods.getGoods_unitSale()) ? "" : goods.getGoods_unitSale());
            tv_goods_attr.setText(goods.getGoods_property());

            // Only detail state 3 shows the editable box. Every other state shows the fixed count
            // text built above.
            if (backinfoBean.getDealState_int() == 3) {
                //收货
                ll_input.setVisibility(View.VISIBLE);
                tv_goods_count.setVisibility(View.GONE);
            } else {
                tv_goods_count.setVisibility(View.VISIBLE);
                ll_input.setVisibility(View.GONE);
            }

            // A box that already carries a tag is put straight back into edit mode by the same
            // sequence the click handler uses.
            if (et_count.getTag() != null) {
                clearFocs(null);
                et_count.setTag(goods.getGoods_count() + "");
                et_count.setText("");
                requestFocs(et_count,goods);
            }
            tv_goods_attr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });


            tv_goods_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });

            tv_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAndRequest();
                }
            });

            ll_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the input area, and on the unit below, act as a tap on the box
                    // itself.
                    et_count.performClick();

                }
            });

            tv_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_count.performClick();
                }
            });

            et_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     * 监听点击事件请求焦点，同时隐藏掉之前的其他焦点，并清空文字
                     */

                    clearFocs(null);
                    // Other open boxes are committed first by clearFocs. Then the current count is
                    // stored as the tag, the text is blanked and this box is focused. If the box
                    // is left blank, clearFocs later restores the count from the cached goods
                    // entry.
                    et_count.setTag(goods.getGoods_count() + "");
                    et_count.setText("");
                    requestFocs(et_count,goods);
                }
            });

            et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Puts the cursor after the existing text whenever the box gains focus.
                        et_count.setSelection(et_count.getText().toString().length());
                    }
                }
            });

            et_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // A value of 10000 or more is replaced with "1.00". Text that does not
                        // parse, such as a lone ".", is logged and passes on to the decimal check.
                        if (s.toString().length() > 0 && Double.parseDouble(s.toString()) >= 10000) {
                            et_count.setText("1.00");
                            et_count.setSelection("1.00".length());
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (s.toString().contains(".")) {
                        // Keeps at most two decimals. For "3.456" the dot is at index 1, and
                        // 5-1-1=3 is more than 2, so the text is cut at index 1+3 to "3.45". The
                        // setText call re-enters this watcher, which then finds two decimals and
                        // stops.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            et_count.setText(s);
                            et_count.setSelection(s.length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // SEND and DONE commit the edit at once. A hardware Enter commits only on key-up, but
            // key-down is also reported as handled, so one press commits once. Any other action
            // returns false and is handled by default.
            et_count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isEntered = true;
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                        hideAndRequest();
                    } else if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            hideAndRequest();
                        }
                    } else {
                        isEntered = false;
                    }
                    return isEntered;
                }
            });

            // Lines without a dealDetail_id all share the key "localId", so only the last such box
            // stays in the map.
            editMap.put(TextUtils.isEmpty(goods.getDealDetail_id())?"localId":goods.getDealDetail_id(),et_count);
            l.addView(itemView);
        }
        return editMap;
    }

    /**
     * Restores focusability, which clearFocs turns off, then focuses the box and opens the
     * keyboard. Registering the box in caches with its goods entry is how clearFocs and
     * hideAndRequest find it later.
     */
    private void requestFocs(EditTextCache et_count, OrderDetail.BackinfoEntity.GoodsListEntity goods) {
        et_count.setFocusable(true);
        et_count.setFocusableInTouchMode(true);
        et_count.requestFocus();
        et_count.findFocus();
        KeyBoadUtils.showSoftKeyboard(context, et_count);
        caches.put(et_count,goods);
    }

    /**
     * 核心
     * 存放集合
     */
    Map<EditTextCache,OrderDetail.BackinfoEntity.GoodsListEntity>  caches = new HashMap<>();

    /**
     * 判断当前是否有请求焦点的
     * @return
     */
    public boolean hideAndRequest(){
        // Reports whether any registered box had focus, then commits through clearFocs and closes
        // the keyboard in every case. Other handlers call it before their own action so that a
        // typed quantity is saved first. An exception is printed, and the flag found so far is
        // returned.
        boolean hasFocus = false;
        try{
            for(Map.Entry<EditTextCache,OrderDetail.BackinfoEntity.GoodsListEntity> entry : caches.entrySet()){
                if(entry.getKey().hasFocus()){
                    hasFocus = true;
                    break;
                }
            }
            clearFocs(null);
            KeyBoadUtils.closeSoftKeyboard(context);

        }catch (Exception e){
            e.printStackTrace();
        }
        return hasFocus;
    }

    /**
     * 清楚焦点
     */
    private void clearFocs(EditTextCache focsView){

        // Walks every registered box. A blank box gets its goods count back, and every tag is
        // cleared. A box found holding focus becomes the one to commit; the argument is used only
        // when no box has focus. That box then loses focusability, and its text is parsed and
        // checked against the stored count.
        try{
            /**
             * 清楚所有的焦点
             */
            EditTextCache  view = focsView;
            OrderDetail.BackinfoEntity.GoodsListEntity value =  null;
            for(Map.Entry<EditTextCache,OrderDetail.BackinfoEntity.GoodsListEntity> entry : caches.entrySet()){
                if(TextUtils.isEmpty(entry.getKey().getText().toString())){
                    entry.getKey().setText(""+entry.getValue().getGoods_count());
                }
                if(entry.getKey().hasFocus()){
                    view = entry.getKey();
                    value = entry.getValue();
                }
                entry.getKey().setTag(null);
            }
            if(view!=null){
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
                if(caches.containsKey(view)){
                    OrderDetail.BackinfoEntity.GoodsListEntity bean =  caches.get(view);
                    if(bean!=null){
                        String count = view.getText().toString();
                        try {
                            // Typing 2.5 over a stored count of 2.0 writes "2.5", sets the entry's
                            // count to 2.5 and redraws the total. A box that was blank was already
                            // refilled in the loop, so it parses as the old count and nothing
                            // changes. Text that does not parse, such as ".", is left as typed.
                            if(Double.valueOf(count)>100000){
                                ToastUtils.show(context,"你输入的数字过大");
                                view.setText("");
                            }else{
                                if(Double.parseDouble(count)==bean.getGoods_count()){
                                    view.setText(""+bean.getGoods_count());
                                }else{
                                    view.setText(Double.parseDouble(count)+"");
                                    bean.setGoods_count(Double.parseDouble(count));
                                    updateTotalPrice(view);//动态改变钱数
                                }

                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Appends the action bar for the detail's deal state. States 1, 2 and 3 use the confirm layout
     * and return its price view. States 4 and 5 use the finish layout, and any other state adds
     * nothing; in those cases null is returned, so the caller does not link the quantity boxes to
     * a price view.
     */
    private TextView addBottomView(final OrderDetail.BackinfoEntity backinfoEntity, final LinearLayout l, final String dealId, final Map<String, EditTextCache> editMap) {
        TextView view = null;
        if (backinfoEntity.getDealState_int() == 1) {
            View confirmView = inflater.inflate(R.layout.layout_expand_order_bottom_confirm, l, false);
            // In every confirm-layout state this view first shows the svip total followed by the
            // common total. updateTotalPrice overwrites it after a quantity edit.
            view = (TextView) confirmView.findViewById(R.id.tv_total_price);
            TextView tv_green = (TextView) confirmView.findViewById(R.id.tv_hurry);
            TextView tv_red = (TextView) confirmView.findViewById(R.id.tv_cancel);
            //set content
            view.setText("￥" + backinfoEntity.getDealGoods_svip_totalmoney() + " - " + backinfoEntity.getDealGoods_com_totalmoney());
            //set listener
            tv_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog gets ordersPresenter and the deal id. The presenter's view is
                    // this adapter, so a cancel issued from the cancel dialog below reports back
                    // to onCancleOrderSucess or onCancleOrderFail.
                    OrderHurryDialog remind = DialogFactory.createOrderRemind(context);
                    remind.setPresenter(ordersPresenter, backinfoEntity.getDeal_id());
                    remind.show();
                }
            });

            tv_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCancelDialog dialog = DialogFactory.createOrderCancel(context);
                    dialog.setPresenter(ordersPresenter, backinfoEntity.getDeal_id());
                    dialog.show();
                }
            });
            l.addView(confirmView);
        } else if (backinfoEntity.getDealState_int() == 3) {

            // State 3 reuses the same layout but relabels the buttons: the green one sends a
            // reminder and the red one confirms receipt.
            View confirmView = inflater.inflate(R.layout.layout_expand_order_bottom_confirm, l, false);
            view = (TextView) confirmView.findViewById(R.id.tv_total_price);
            TextView tv_green = (TextView) confirmView.findViewById(R.id.tv_hurry);
            TextView tv_red = (TextView) confirmView.findViewById(R.id.tv_cancel);
            //set content
            tv_green.setText("催单");
            tv_red.setText("确认收货");
            view.setText("￥" + backinfoEntity.getDealGoods_svip_totalmoney() + " - " + backinfoEntity.getDealGoods_com_totalmoney());
            //set listener
            tv_red.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The focused box is committed before any text is read. Each box becomes an
                    // object with dealDetail_id and quantity_sale, the latter holding the box text
                    // as a string, so two boxes give a two-element array. An empty map shows a
                    // toast instead of sending a request.
                    hideAndRequest();
                    JSONArray array = new JSONArray();
                    for(Map.Entry<String, EditTextCache> entry: editMap.entrySet()){
                        try {
                            JSONObject object = new JSONObject();
                            object.put("dealDetail_id",entry.getKey());
                            object.put("quantity_sale",entry.getValue().getText().toString());
                            array.put(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if(array.length()==0){
                        ToastUtils.show(context,"您没有商品需要收货");
                    }else{
                        ordersPresenter.openLoadingDialog(context);
                        ordersPresenter.doConfirmOrderCount(LocalCacheUtils.getInstance().getUserId(), array.toString(), new IConfirmOrderCountView() {
                            @Override
                            public void onConfirmOrderCountSucess(Object msg) {
                                ordersPresenter.closeLoadingDialog();
                                // On success the pay dialog gets the common total as the full fee
                                // and the grade-based total as the fee to pay. A result of any
                                // other type only closes the loading dialog.
                                if(msg instanceof OrderConfirmBean.BackinfoBean){
                                    OrderConfirmBean.BackinfoBean  confirmBean = (OrderConfirmBean.BackinfoBean)msg;
                                    double totalFee = confirmBean.getDealGoods_com_totalmoney();
                                    double currentFee = getSvipTotalFee(confirmBean);
                                    int pay_deal_type = 1;
                                    OrderPayDialog paydialog = DialogFactory.createOrderPay(context);
                                    paydialog.setParameters(totalFee,currentFee,dealId,payPresenter,pay_deal_type,mFragment);
                                    paydialog.show();
                                }

                            }
                            @Override
                            public void onConfirmOrderCountFail(String msg) {
                                ordersPresenter.closeLoadingDialog();
                                ToastUtils.show(context,msg);
                            }
                        });
                    }
                }
            });

            tv_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    OrderHurryDialog remind = DialogFactory.createOrderRemind(context);
                    remind.setPresenter(ordersPresenter, backinfoEntity.getDeal_id());
                    remind.show();
                }
            });
            l.addView(confirmView);
        } else if (backinfoEntity.getDealState_int() == 2) {
            View confirmView = inflater.inflate(R.layout.layout_expand_order_bottom_confirm, l, false);
            view = (TextView) confirmView.findViewById(R.id.tv_total_price);
            TextView tv_green = (TextView) confirmView.findViewById(R.id.tv_hurry);
            TextView tv_red = (TextView) confirmView.findViewById(R.id.tv_cancel);
            //set content
            if(backinfoEntity.getIs_cash_pay() == 1){
                // Cash orders hide the pay button, and the red button is hidden in this state
                // whatever the payment type.
                tv_green.setVisibility(View.GONE);
            }else{
                tv_green.setVisibility(View.VISIBLE);
            }
            tv_green.setText("付款");
            tv_red.setVisibility(View.GONE);
            view.setText("￥" + backinfoEntity.getDealGoods_svip_totalmoney() + " - " + backinfoEntity.getDealGoods_com_totalmoney());
            //set listener
            tv_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 判断用户等级
                     */
                    double totalFee = backinfoEntity.getDealGoods_total_money();
                    // No quantity confirmation is sent in this state. The fees come straight from
                    // the loaded detail, with getDealGoods_total_money as the full amount.
                    double currentFee = getSvipTotalFee(backinfoEntity);
                    int pay_deal_type = 1;
                    OrderPayDialog paydialog = DialogFactory.createOrderPay(context);
                    paydialog.setJustPay();
                    paydialog.setParameters(totalFee,currentFee,dealId,payPresenter,pay_deal_type,mFragment);
                    paydialog.show();
                }
            });
            l.addView(confirmView);
        } else if (backinfoEntity.getDealState_int() == 4) {
            View finishView = inflater.inflate(R.layout.layout_expand_order_bottom_finish, l, false);
            TextView tv_pay_way = (TextView) finishView.findViewById(R.id.tv_pay_way);
            TextView tv_origin_price = (TextView) finishView.findViewById(R.id.tv_origin_price);
           String payway = backinfoEntity.getPay_type()+":";
           String allPayWay = payway+"￥"+backinfoEntity.getDealGoods_total_money();
            SpannableString   sbf = new SpannableString(allPayWay);
            // The span starts right after the pay-type label and its colon and runs to the end, so
            // the currency sign and the amount are coloured. A four-character pay type starts the
            // span at 5.
            sbf.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5E65")), payway.length(), allPayWay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pay_way.setText(sbf);
            // The icon is chosen by an exact match on the pay-type text. A text that matches no
            // branch leaves the line without an icon.
            if(backinfoEntity.getPay_type().equals("微信支付")){
                baseCompat.setDrawableLeft(tv_pay_way, R.mipmap.weixinp,10,60);
            }else if(backinfoEntity.getPay_type().equals("支付宝支付")){
                baseCompat.setDrawableLeft(tv_pay_way, R.mipmap.zfbp,10,60);
            }else if(backinfoEntity.getPay_type().equals("网银支付")||backinfoEntity.getPay_type().equals("信用卡支付")){
                baseCompat.setDrawableLeft(tv_pay_way, R.mipmap.cmbkb_logo,10,60);
            }else if(backinfoEntity.getPay_type().equals("现金支付")){
                baseCompat.setDrawableLeft(tv_pay_way, R.mipmap.moneyp,10,60);
            }else if(backinfoEntity.getPay_type().equals("余额支付")){
                baseCompat.setDrawableLeft(tv_pay_way, R.mipmap.ye_money,10,60);
            }

            tv_origin_price.setText("￥"+backinfoEntity.getDealGoods_com_totalmoney());
            l.addView(finishView);
        } else if (backinfoEntity.getDealState_int() == 5) {
            View finishView = inflater.inflate(R.layout.layout_expand_order_bottom_finish, l, false);
            TextView tv_pay_way = (TextView) finishView.findViewById(R.id.tv_pay_way);
            // State 5 hides the payment line and shows only the original total.
            tv_pay_way.setVisibility(View.GONE);
            TextView tv_origin_price = (TextView) finishView.findViewById(R.id.tv_origin_price);
            tv_origin_price.setText("￥" + backinfoEntity.getDealGoods_com_totalmoney());
            l.addView(finishView);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows only draw text. Order rows are bound first, and then tvShopName gets a new
        // listener that captures this bind's position, not getAdapterPosition.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(expands, position);
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(expands, position,search_tag,all_cb_order,ordersPresenter,mFragment);

            //列表点击展开详情
            itemViewHolder.tvShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemViewHolder holder = itemViewHolder;
                    // isRequest ignores taps while a detail request for this holder is in flight.
                    // Both request callbacks clear it.
                    if(!holder.isRequest()){
                        final LinearLayout l = holder.llExpandContent;
                        LogUtils.i("点击的是："+expands.get(position).item.getTotal_money_original()+"    --   "+position);
                        LogUtils.i("linear tag:"+l.getTag()+"   ,view tag: "+v.getTag());
                        // An item that is not flagged as expanded has its content rebuilt. A
                        // flagged item goes to the branch at the bottom, which runs the same
                        // commit, collapse and toggle calls without rebuilding.
                        if (!expands.get(position).isExpand) {
                            final int tag = expands.get(position).item.getDeal_stateTag();
                            final String dealId = expands.get(position).item.getDeal_id();
                            // Leftover views are dropped so that a rebuild does not stack a second
                            // copy under the first.
                            if (l.getChildCount() > 0) {
                                l.removeAllViews();
                                LogUtils.i("清除掉所有view");
                            }
                            if (holder.getEntity() == null) {
                                // The position is passed to the presenter and handed back in the
                                // success callback, which reads the item by the returned position.
                                holder.setRequest(true);
                                //未请求过接口
                                ordersPresenter.doGetOrdersDetail(dealId, tag,position,new IPurchaseOrderDetailView() {
                                    @Override
                                    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoBean,int position) {
                                        LogUtils.i("返回来的是："+backinfoBean.getDealGoods_com_totalmoney()+"    --   "+position);
                                        //添加头部
                                        OrderExpand item = expands.get(position);
                                        // The top block, the goods rows and the action bar are
                                        // appended to l in that order, because each helper adds
                                        // its views at the end.
                                        addTopView(backinfoBean, item, l);
                                        //添加中间子条目
                                        Map<String, EditTextCache> editList = addItemView(backinfoBean, l);
                                        //添加底部
                                        TextView view = addBottomView(backinfoBean, l, dealId, editList);
                                        // Only states with a price view get linked. Each box then
                                        // knows the goods list and the text view that
                                        // updateTotalPrice should redraw.
                                        if(view!=null){
                                            for(Map.Entry<String,EditTextCache> map:editList.entrySet()){
                                                map.getValue().setEntity(mgoodList);
                                                map.getValue().setPriceTextView(view);
                                            }
                                        }
                                        hideAndRequest();
                                        // collapseOther clears every isExpand flag, this item's
                                        // included, and expandCurrent then sets this item's flag
                                        // from the toggle result. Building the content first means
                                        // the layout opens already filled.
                                        collapseOther();
                                        expandCurrent(itemViewHolder, position);
                                        itemViewHolder.setRequest(false);
                                        l.setTag(itemViewHolder);
                                    }

                                    @Override
                                    public void getOrderDetailFailed(String error) {
                                        ToastUtils.show(context, error);
                                        itemViewHolder.setRequest(false);
                                    }
                                });
                            } else {
                                // The detail already cached on the holder is used, and its own
                                // goods list is linked to the boxes.
                                LogUtils.i("加载缓存数据－－－－－");
                                /**
                                 * 加载缓存的数据
                                 */
                                OrderExpand item = expands.get(position);
                                addTopView(holder.getEntity(), item, l);
                                //添加中间子条目
                                Map<String, EditTextCache> editList = addItemView(holder.getEntity(), l);
                                //添加底部
                                TextView view = addBottomView(holder.getEntity(), l, dealId, editList);
                                if(view!=null){
                                    for(Map.Entry<String,EditTextCache> map:editList.entrySet()){
                                        map.getValue().setEntity(holder.getEntity().getGoods_list());
                                        map.getValue().setPriceTextView(view);
                                    }
                                }
                                hideAndRequest();
                                collapseOther();
                                expandCurrent(holder, position);
                                holder.setRequest(false);
                                l.setTag(holder);

                            }
                        } else {
                            holder.setRequest(false);
                            hideAndRequest();
                            collapseOther();
                            expandCurrent(holder, position);
                        }
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return expands == null ? 0 : expands.size();
    }


    /**
     * Order row. Besides its views it holds the detail cached for the row and the in-flight flag,
     * both read by the tap handler in onBindViewHolder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_shop_price)
        TextView tvShopPrice;
        @BindView(R.id.tv_arrow)
        TextView tvArrow;
        @BindView(R.id.rl_arrow)
        RelativeLayout rlArrow;
        @BindView(R.id.cb_order)
        CheckBox cb_order;
        @BindView(R.id.tv_bug_again)
        TextView tvBugAgain;
        @BindView(R.id.ll_expand_top)
        LinearLayout llExpandTop;
        @BindView(R.id.ll_expand_content)
        LinearLayout llExpandContent;
        @BindView(R.id.expand_layout)
        ExpandableLayout expandLayout;
        @BindView(R.id.tv_cash)
        TextView tvCash;


        private OrderDetail.BackinfoEntity entity;
        private boolean isRequest = false;
        private BaseCompat baseCompat;
        public void  setEntity(OrderDetail.BackinfoEntity  entity){
            this.entity = entity;
        }

        public OrderDetail.BackinfoEntity  getEntity(){
            return entity;
        }
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setRequest(boolean request) {
            isRequest = request;
        }

        public boolean isRequest() {
            return isRequest;
        }

        /**
         * Draws one order row: the re-buy button on tab 4, the checkbox on tab 2, the supplier
         * name with its detail count, the price, the arrow and expansion state, and the cash mark.
         */
        public void bind(final List<OrderExpand> expands, final int position, final int search_tag,
                         final CheckBox all_cb_order ,final OrdersPresenterImpl ordersPresenter,Fragment mFragment) {
            if (search_tag == 4) {
                tvBugAgain.setVisibility(View.VISIBLE);
            } else {
                tvBugAgain.setVisibility(View.GONE);
            }

            tvBugAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvBugAgain.setClickable(false);
                    final String dealId = expands.get(position).item.getDeal_id();
                    // The re-buy result comes back to onAddBuySuccess or onAddBuyFailed on the
                    // adapter, the presenter's view.
                    ordersPresenter.doAddBuy(LocalCacheUtils.getInstance().getUserId(), dealId);

                    tvBugAgain.setClickable(true);
                }
            });


            if (search_tag == 2) {
                //待付款
                cb_order.setVisibility(View.VISIBLE);
                cb_order.setChecked(expands.get(position).isCheck());
                baseCompat.setDrawableLeft(cb_order, R.drawable.checkbox_green_selector,10,60);
                cb_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox state is stored on the item and drawn from there. Walking
                        // the list, select-all is unchecked at the first unchecked non-header
                        // item. Until then it is checked at each non-header item while the last
                        // item is checked. So [header, A checked, B checked] ends checked, and
                        // [header, A checked, B unchecked] ends unchecked.
                        expands.get(position).setCheck(cb_order.isChecked());
                        LogUtils.i(expands.get(position).isCheck()+"");
                        cb_order.setChecked(expands.get(position).isCheck());
                        for (int i = 0; i < expands.size(); i++) {
                            if (!expands.get(i).isCheck()
                                    && !expands.get(i).isHeader()) {

                                all_cb_order.setChecked(false);
                                break;

                            }
                            if (expands.get(expands.size() - 1).isCheck()) {
                                if (!expands.get(i).isHeader()) {
                                    all_cb_order.setChecked(true);
                                }
                            }
                        }
                    }
                });
            } else {
                cb_order.setVisibility(View.GONE);
            }

            // For a supplier with a detail count of 3 the text reads "name (3)".
            tvShopName.setText(expands.get(position).item.getSupplier_name() + " ("
                    + expands.get(position).item.getDealDetail_count() + ")");
            if (expands.get(position).item.getDeal_stateTag() == 4) {
               //交易完成状态下仅仅显示数据
                tvShopPrice.setText("￥" + expands.get(position).item.getTotal_money());
            } else {
                tvShopPrice.setText("￥" + expands.get(position).item.getTotal_money_original());
            }

            // The item's isExpand flag, not the state left on a recycled view, decides the arrow
            // icon and the layout state on every bind.
            if (expands.get(position).isExpand) {
                baseCompat.setDrawableLeft(tvArrow, R.mipmap.expand_icon, 10, 109, 50);
                expandLayout.setExpanded(true, false);
            } else {
                baseCompat.setDrawableLeft(tvArrow, R.mipmap.collapse_icon, 10, 109, 50);
                expandLayout.setExpanded(false, false);
            }

            // Cash rows have no checkbox; the others keep it only on the awaiting-payment tab.
            if(expands.get(position).item.getDeal_stateTag()==2&&expands.get(position).item.getIs_cash_pay()==1){
                baseCompat.setDrawableLeft(tvCash,R.mipmap.cash_pay_icon,10,40,50);
                cb_order.setVisibility(View.GONE);
            }else{
                baseCompat.setDrawableLeft(tvCash,-1,10,40,50);
                cb_order.setVisibility(search_tag == 2 ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Asks for confirmation before deleting one order. Gson wraps the deal id in a one-element
     * JSON array, so an id X gives ["X"]. The result arrives at onDeleteSucess or onDeleteFails.
     */
    private void showDeleteOrder(final OrderList.BackinfoEntity backinfoEntity) {
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context,
                R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView
                .findViewById(R.id.tv_cancel);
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
                String[]  string = new String[]{backinfoEntity.getDeal_id()};
                String jsonArray = new Gson().toJson(string);
                ordersPresenter.dodeleteOrder(LocalCacheUtils.getInstance().getUserId(),jsonArray,1);
                builder.dismiss();

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog is 80% of the screen width, truncated to an int, so a 1080-pixel screen gives
        // 864.
        lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();

    }

    /**
     * 跳转支付
     * @param v
     * @param backinfoEntity
     */
    public void showDialogSlecePayment(View v, OrderList.BackinfoEntity backinfoEntity) {
        // Forwards the user id, the deal id and the state tag to doGetOrdersDetail.
        ordersPresenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(),backinfoEntity.getDeal_id(),backinfoEntity.getDeal_stateTag());
    }



     /**
      * Picks the total that matches the cached user grade: 0 for common, 1 for vip, 2 for gold and
      * 3 for svip. Any other grade keeps getDealGoods_total_money. For example, grade 2 returns
      * the gold total.
      */
     public double  getSvipTotalFee(OrderDetail.BackinfoEntity backinfoEntity){
         double total = backinfoEntity.getDealGoods_total_money();
          int grade  = LocalCacheUtils.getInstance().getUserGrade();
         if(grade == 0){
             total =  backinfoEntity.getDealGoods_com_totalmoney();
         }else if(grade ==1){
             total =  backinfoEntity.getDealGoods_vip_totalmoney();
         }else if(grade ==2){
             total =  backinfoEntity.getDealGoods_gold_totalmoney();
         }else if(grade ==3){
             total =  backinfoEntity.getDealGoods_svip_totalmoney();
         }

         return total;
     }

    /**
     * 按用户等级取应付金额
     * @param backinfoEntity
     * @return
     */
     public double  getSvipTotalFee(OrderConfirmBean.BackinfoBean backinfoEntity){
         // Uses the same grade mapping for a confirmation result, but an unknown grade falls back
         // to the common total.
         double total = backinfoEntity.getDealGoods_com_totalmoney();
         int grade  = LocalCacheUtils.getInstance().getUserGrade();
         if(grade == 0){
             total =  backinfoEntity.getDealGoods_com_totalmoney();
         }else if(grade ==1){
             total =  backinfoEntity.getDealGoods_vip_totalmoney();
         }else if(grade ==2){
             total =  backinfoEntity.getDealGoods_gold_totalmoney();
         }else if(grade ==3){
             total =  backinfoEntity.getDealGoods_svip_totalmoney();
         }

         return total;
     }
    @Override
    public void onAddBuySuccess(List<AddGoods.BackinfoEntity>  mgoodList) {
        //循环判断选中的商品，订单中的商品ID，规格ID，数量都传输过去。并且订单中数量不能为0；
        StringBuilder GoodsIdBuilder = new StringBuilder();
        // Three parallel comma lists are built from the entries with a positive goods_num, so the
        // values at the same index belong to the same goods. Goods 7 with attribute 2 and num 3,
        // plus goods 9 with num 0, give "7", "2" and "3".
        StringBuilder PropertyBuilder = new StringBuilder();
        StringBuilder GoodsCountBuilder = new StringBuilder();

        if (mgoodList != null && mgoodList.size() > 0) {
            for (int j = 0; j < mgoodList.size(); j++) {
                AddGoods.BackinfoEntity bean = mgoodList.get(j);
                if (bean.getGoods_num()> 0) {
                    GoodsIdBuilder.append(bean.getGoods_id()).append(",");
                    PropertyBuilder.append(bean.getGoods_attr_id()).append(",");
                    GoodsCountBuilder.append(bean.getGoods_num()).append(",");
                }
                        }
            // The trailing comma is removed only when something was appended. If every quantity
            // was 0, the request is rejected.
            if(GoodsIdBuilder.length()==0){
                ToastUtils.show(mFragment.getContext(), "商品数量为空");
                return;
            }
            if(GoodsIdBuilder.length()>0){
                //删除末尾的，
                GoodsIdBuilder.deleteCharAt(GoodsIdBuilder.toString().length() - 1);
                PropertyBuilder.deleteCharAt(PropertyBuilder.toString().length() - 1);
                GoodsCountBuilder.deleteCharAt(GoodsCountBuilder.toString().length() - 1);
            }
            LogUtils.i("当前总数 " + mgoodList.size());
            // Ids, attribute ids and counts are passed in that order under "parameters". The
            // fragment must be a LazyFragment for the cast that starts ConfirmOrderActivity.
            String[] strings = new String[]{GoodsIdBuilder.toString(), PropertyBuilder.toString(), GoodsCountBuilder.toString()};
            Bundle bundle = new Bundle();
            bundle.putStringArray("parameters", strings);
            ((LazyFragment)mFragment).startActivity(ConfirmOrderActivity.class, bundle);

        } else {
            // A null or empty result shows the same toast as the case where every quantity is
            // zero.
            ToastUtils.show(mFragment.getContext(), "商品数量为空");
        }
    }

    @Override
    public void onAddBuyFailed(String error) {
        ToastUtils.show(context,error);

    }

    /**
     * Opens BaseTipActivity with five string extras. The payment callbacks fill them in the order
     * title, main tip, secondary tip, right text and left text.
     */
    private void startTip(String title,String mainTips,String tips,String right,String left){
        Bundle bundles = new Bundle();
        bundles.putString("title",title);
        bundles.putString("mainTips",mainTips);
        bundles.putString("tips",tips);
        bundles.putString("right",right);
        bundles.putString("left",left);
        Intent intent = new Intent(context, BaseTipActivity.class);
        intent.putExtras(bundles);
        context.startActivity(intent);
    }
    @Override
    public void onPayAliSuccess(String msg) {
        // The success paths for Alipay, cash and balance all refresh the same way: "FRESH" on
        // EventBus, a redraw, then the tip screen.
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");

    }

    @Override
    public void onPayAliFail(String err) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        // The error text is trimmed before it is shown, so err must not be null.
        startTip("支付失败","支付失败！",err.trim(),"继续支付","返回商城首页");
    }

    @Override
    public void onPayCashSuccess(Object result) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("选择现金付款成功","选择现金付款成功！","选择现金付款成功，等待供货商确认！","查看详情","返回商城首页");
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

    /**
     * 余额支付成功，刷新列表并跳转提示页
     * @param result
     */
    @Override
    public void onYuESuccess(String result) {
        EventBus.getDefault().post("FRESH");
        notifyDataSetChanged();
        startTip("支付成功","支付成功！","支付成功，等待供货商确认","继续购物","查看详情");
    }

    @Override
    public void onYuEFailed(String errorMessage) {
        // A message containing the insufficient-balance text goes to the tips listener. Every
        // other failure opens the tip screen with the trimmed message.
        if(errorMessage.contains("余额不足")){
            listener.onTipShow();
        }else{
            startTip("支付失败","支付失败！",errorMessage.trim(),"继续支付","返回商城首页");
        }
    }
}
