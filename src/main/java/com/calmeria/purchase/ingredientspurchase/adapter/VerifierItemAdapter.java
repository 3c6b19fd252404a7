/*
 * Binds a list of order entries into RecyclerView rows inflated from item_verifier. Each row shows
 * the shop name, order number, item count, amount, submit time, the orderer and a state label. The
 * constructor keeps the caller's list as given, and getBackinfoEntities returns that same list.
 * The click listener is read only in onBindViewHolder, so rows bound before setOnItemClickLitener
 * is called get no click handlers until they are bound again.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;

import java.util.List;

public class VerifierItemAdapter extends RecyclerView.Adapter<VerifierItemAdapter.ViewHolder> {


    /**
     * Null until setOnItemClickLitener is called; while null, rows are bound without click or
     * long-click handlers.
     */
    private OnItemClickLitener mOnItemClickLitener;


    private Context context;
    private List<OrderList.BackinfoEntity> backinfoEntities;

    public VerifierItemAdapter(Context context, List<OrderList.BackinfoEntity> backinfoEntities) {
        this.context = context;
        this.backinfoEntities = backinfoEntities;
    }



    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view; the RecyclerView attaches the returned row itself.
        View view = View.inflate(parent.getContext(), R.layout.item_verifier, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Handlers are attached at bind time, so a listener set after binding reaches only rows
        // bound again afterwards.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it matches the row's current place even if items have shifted since
                    // binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();

                            mOnItemClickLitener.onItemLongClick(holder.itemView,
                                    pos);
                            // Returning false leaves the long press unconsumed, so the view may
                            // also treat the release as a normal click and call onItemClick.
                            return false;
                        }
                    });
        }

        holder.tv_shop_name_order.setText(backinfoEntities.get(position).getSupplier_name() );
        holder.tv_shop_order_number.setText("订单编号:"+backinfoEntities.get(position).getDeal_sn());
        // Concatenating with an empty string turns the int count into text; passing the int alone
        // to setText would be treated as a string resource id.
        holder.tv_shop_good_number.setText(""+backinfoEntities.get(position).getDealDetail_count());
        holder.tv_shop_good_money.setText(backinfoEntities.get(position).getTotal_money_original());
        holder.tv_shop_good_time.setText("提交时间:"+backinfoEntities.get(position).getOperate_time());
        // A null or empty orderer name hides the whole orderer row; the text is still set below
        // either way.
        if (TextUtils.isEmpty(backinfoEntities.get(position).getRealName())){
            holder.tv_order_real_name.setVisibility(View.GONE);
        }else {
            holder.tv_order_real_name.setVisibility(View.VISIBLE);
        }
        holder.tv_order_real_name.setText("下单人:"+backinfoEntities.get(position).getRealName() );
        holder.tv_order_real_name.setText("下单人:"+backinfoEntities.get(position).getRealName() );
        // Only state tag 5 shows the cancelled label; every other tag shows the
        // waiting-for-merchant-review label.
        if (backinfoEntities.get(position).getDeal_stateTag()==5){
            holder.tv_states.setText("已取消订单");
        }else {
            holder.tv_states.setText("等待商家审核");
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return backinfoEntities != null? backinfoEntities.size():0;
    }
    public List<OrderList.BackinfoEntity>  getBackinfoEntities() {
        return backinfoEntities;
    }

    /**
     * Looks up every row view once; the count and money captions are fixed text set here, not in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shop_name_order,
                tv_sure_number,
                tv_shop_order_number,
                tv_shop_good_number,
                tv_shop_good_money,
                tv_shop_good_time;
        private TextView tv_states,
                tv_shop_good,
                tv_shop_money,
                tv_order_real_name;//下单人；

        public ViewHolder(View view) {
            super(view);
            tv_shop_name_order = (TextView) view.findViewById(R.id.tv_shop_name_order);
            tv_states = (TextView) view.findViewById(R.id.tv_states);
            tv_shop_order_number = (TextView) view.findViewById(R.id.tv_shop_order_number);
            tv_shop_good_number = (TextView) view.findViewById(R.id.tv_shop_good_number);
            tv_shop_good_money = (TextView) view.findViewById(R.id.tv_shop_good_money);
            tv_shop_good_time = (TextView) view.findViewById(R.id.tv_shop_good_time);
            tv_shop_good = (TextView) view.findViewById(R.id.tv_shop_good);
            tv_shop_money = (TextView) view.findViewById(R.id.tv_shop_money);
            tv_order_real_name = (TextView) view.findViewById(R.id.tv_order_real_name);
            tv_shop_good.setText("商品数量:");
            tv_shop_money.setText("商品金额:");
        }
    }

    /**
     * Both callbacks receive the row view and its layout position at the moment of the click.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
