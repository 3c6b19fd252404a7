/*
 * Lists suppliers in a RecyclerView, each row showing a supplier name, its current money and its
 * limit money straight from ShopCartSupply getters. Tapping a row's modify view closes the given
 * PayDialog and smoothly scrolls a separate ListView to the entry after the supplier's stored
 * position, so the dialog and the list it steers must both exist while rows can be tapped.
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
import com.calmeria.purchase.start.model.domain.ShopCartSupply;
import com.calmeria.purchase.view.PayDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopCartSupplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Despite its name this is the ListView to scroll when modify is tapped, not the list this
     * adapter fills.
     */
    private ListView recyclerView;
    private PayDialog builder;
    private List<ShopCartSupply> list = new ArrayList<>();

    public ShopCartSupplyAdapter(Context context, List<ShopCartSupply> list, ListView recyclerView, PayDialog builder) {
        this.context = context;
        this.builder = builder;
        this.recyclerView = recyclerView;
        // A null list keeps the empty default, so the adapter shows zero rows instead of failing
        // in getItemCount.
        if (list!=null){
            this.list = list;
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent and false gives the row its layout parameters without
        // attaching it twice.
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

        public void bind(final ShopCartSupply supply, final ListView recyclerView) {
            tv_supply_name.setText(supply.getSupplyName());
            tv_current_money.setText(supply.getCurrentMoney());
            tv_limit_money.setText(supply.getLimitMoney());
            tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // Adds one to the stored position, so a supply with position 3 scrolls the
                    // list to row 4.
                    recyclerView.smoothScrollToPosition(supply.getPosition()+1);
                }
            });
        }
    }
}
