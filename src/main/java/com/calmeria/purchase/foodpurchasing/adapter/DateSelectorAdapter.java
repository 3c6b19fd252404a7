/*
 * Turns a list of send-time entries into rows of item_selector: getView reads each entry's name
 * and checked flag and passes them to bindRow, which OrderInfoSelectorAdapter also calls for its
 * own entry type, so both send-time lists look and recycle alike. The adapter only reads isChecked
 * and never changes it, so which row is ticked is kept on the entries themselves.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.ConfirmOrderInfo;

import java.util.List;

/**
 * The send times of an order under review: one row each, the chosen one ticked.
 */
public class DateSelectorAdapter extends BaseAdapter {

    private List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> list;
    private Context context;

    public DateSelectorAdapter(List<ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfirmOrderInfo.BackinfoEntity.SendTimeListEntity bean = list.get(position);
        return bindRow(context, convertView, parent, bean.getSend_time_name(), bean.isChecked());
    }

    /**
     * The row of item_selector shared by both send-time lists: the name, and the tick when chosen.
     */
    static View bindRow(Context context, View convertView, ViewGroup parent, String name, boolean checked) {
        // Reuses a recycled row when the list offers one and inflates only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selector, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_selector_name)).setText(name);
        // Set on every bind, in both states, so a recycled row that was ticked before is cleared;
        // INVISIBLE keeps the tick's space in the layout.
        convertView.findViewById(R.id.tv_selector_check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
