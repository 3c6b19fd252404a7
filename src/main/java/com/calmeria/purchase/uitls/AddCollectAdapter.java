/*
 * Binds a list of purchase lists to a ListView, with one row per entry showing its collection
 * name; rows are recycled through convertView.
 */
package com.calmeria.purchase.uitls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;

import java.util.List;

/**
 * The purchase lists offered by SelectCollectDialog, one row per list name. The list may be null.
 */
public class AddCollectAdapter extends BaseAdapter {

    private Context context;
    private List<PurchaseOrderListEntity.DataBean> groups;

    public AddCollectAdapter(Context context, List<PurchaseOrderListEntity.DataBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView are only reached when the list
        // exists.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public PurchaseOrderListEntity.DataBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row takes the parent's layout
            // params; a recycled row only gets its text replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_collect, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(getItem(position).getCollecName());
        return convertView;
    }
}
