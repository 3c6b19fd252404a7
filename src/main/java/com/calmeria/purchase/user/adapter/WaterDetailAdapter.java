/*
 * Feeds a RecyclerView with account-flow entries, filling each row's remark, time and amount from
 * one BackinfoBean.
 */
package com.calmeria.purchase.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.user.model.domain.WaterDetailBean;

import java.util.List;

/**
 * Rows of the account flow: what the entry was, when, and the signed amount.
 */
public class WaterDetailAdapter extends RecyclerView.Adapter<WaterDetailAdapter.ViewHolder> {
    /**
     * May be null, which shows as an empty list.
     */
    private List<WaterDetailBean.BackinfoBean> list;

    public WaterDetailAdapter(List<WaterDetailBean.BackinfoBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WaterDetailBean.BackinfoBean bean = list.get(position);
        holder.tv_remark.setText(bean.getRemark());
        holder.tv_time.setText(bean.getCreate_time());
        // The sign is always printed and two decimals kept: 12.5 becomes "+12.50", -3 becomes
        // "-3.00", and 0 becomes "+0.00" and counts as money in.
        holder.tv_money.setText(String.format("%+.2f", bean.getMoney()));
        // money in green, money out in red
        holder.tv_money.setTextColor(bean.getMoney() >= 0 ? 0xff1ec551 : 0xffFA5E65);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks the three TextViews up once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_remark, tv_time, tv_money;

        ViewHolder(View itemView) {
            super(itemView);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
