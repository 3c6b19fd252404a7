/*
 * Shows one supplier row per goods entry in a RecyclerView, reusing the item_shopcart_supply
 * layout and its view ids. Each row shows the supplier name, a price cut from the goods' show
 * price and the supplier's minimum buy amount. Tapping modify closes the given PayDialog and
 * smoothly scrolls a separate ListView to the entry after the goods' stored position.
 */
package com.calmeria.purchase.start.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.view.PayDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopSupplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * The ListView that modify taps scroll, distinct from the RecyclerView this adapter fills.
     */
    private ListView recyclerView;
    private PayDialog builder;
    private List<OrderInfo.DataBean.GoodsListBean> list = new ArrayList<>();

    public ShopSupplyAdapter(Context context, List<OrderInfo.DataBean.GoodsListBean> list, ListView recyclerView, PayDialog builder) {
        this.context = context;
        this.builder = builder;
        this.recyclerView = recyclerView;
        // A null list keeps the empty default, so no rows are shown rather than failing on size.
        if (list!=null){
            this.list = list;
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_shopcart_supply,viewGroup,false);
        RecyclerView.ViewHolder viewHolder = new ShopCartSupplyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ShopCartSupplyViewHolder holder = (ShopCartSupplyViewHolder) viewHolder;
        holder.bind(list.get(i),recyclerView);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    private class ShopCartSupplyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_supply_name,tv_current_money,tv_limit_money,tv_modify;
        public ShopCartSupplyViewHolder(View itemView) {
            super(itemView);
            tv_supply_name = (TextView) itemView.findViewById(R.id.tv_supply_name);
            tv_current_money = (TextView) itemView.findViewById(R.id.tv_current_money);
            tv_limit_money = (TextView) itemView.findViewById(R.id.tv_limit_money);
            tv_modify = (TextView) itemView.findViewById(R.id.tv_modify);
        }

        public void bind(final OrderInfo.DataBean.GoodsListBean supply, final ListView recyclerView) {
            // When the show price holds a dash, only the second piece of the split is shown, e.g.
            // "12.0-15.0" becomes "15.0"; without a dash the whole string is shown.
            String svipShow = supply.getShowPrice();
            if (svipShow.contains("-")) {
                String[] s = svipShow.split("-");
                svipShow = s[1];
            }
            tv_supply_name.setText(supply.getSupplierName());
            tv_current_money.setText(svipShow);
            // Joining the value with an empty string gives setText its text form.
            tv_limit_money.setText(supply.getSupplierMiniBuyMoney()+"");
            tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // The offset of one is added here too, so a goods entry at position 0 scrolls
                    // the list to row 1.
                    recyclerView.smoothScrollToPosition(supply.getPosition()+1);
                }
            });
        }
    }
}
