/*
 * Adapts the order confirmation's send-time entries to item_selector rows, drawing each with
 * DateSelectorAdapter.bindRow from the entry's send time name and checked flag; the adapter reads
 * the flag but never sets it.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;

import java.util.List;

/**
 * The send times of the order confirmation: one row each, the chosen one ticked.
 */
public class OrderInfoSelectorAdapter extends BaseAdapter {

    private List<OrderInfo.DataBean.SendInfoListBean> list;
    private Context context;

    public OrderInfoSelectorAdapter(List<OrderInfo.DataBean.SendInfoListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfo.DataBean.SendInfoListBean bean = list.get(position);
        // bindRow has package access, which works because both adapters share this package.
        return DateSelectorAdapter.bindRow(context, convertView, parent, bean.getSendTimeName(), bean.isChecked());
    }
}
