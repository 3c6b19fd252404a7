/*
 * Lists the goods lines of an order as rows, each with an editable received quantity that is
 * written straight back into its goods entity as the user types. The list is held by reference,
 * not copied, so the edits change the same objects that getArrayJson later reads. Call
 * getArrayJson after editing has finished: it turns each line's id and current quantity into the
 * JSON array sent for the confirmation.
 */
package com.calmeria.purchase.ingredientspurchase.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Goods of an order with an editable received quantity each (starting at the ordered count), for
 * Purchase/order/confirmOrderCount.ashx.
 */
public class ConfirmOrderCountAdapter extends BaseAdapter {

    private final Activity context;
    /**
     * Shared with the caller: the quantity edits made in the rows land in these very elements.
     */
    private final List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsList;

    public ConfirmOrderCountAdapter(Activity context, List<OrderDetail.BackinfoEntity.GoodsListEntity> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, which also makes getArrayJson return null.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public OrderDetail.BackinfoEntity.GoodsListEntity getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not recycled: each keeps the watcher of its own goods line.
        final OrderDetail.BackinfoEntity.GoodsListEntity goods = getItem(position);
        View view = View.inflate(context, R.layout.item_confirm_order_count, null);
        ((TextView) view.findViewById(R.id.tv_goods_name)).setText(goods.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_unit)).setText(goods.getGoods_unitSale());
        EditText et_count = (EditText) view.findViewById(R.id.et_count);
        // The text is set before the watcher is added, so filling in the starting count does not
        // fire afterTextChanged.
        et_count.setText(goods.getGoods_count() + "");
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Each keystroke that leaves a parseable number stores it at once; typing
                    // "2.5" sets 2.5, while clearing the field leaves "" and throws.
                    goods.setGoods_count(Double.parseDouble(s.toString()));
                } catch (NumberFormatException e) {
                    // an unfinished number keeps the last valid quantity
                }
            }
        });
        return view;
    }

    /**
     * [{"dealDetail_id", "quantity_sale"}, ...] of every line, or null when there is none.
     */
    public String getArrayJson() {
        // No lines give null, not an empty "[]".
        if (getCount() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (OrderDetail.BackinfoEntity.GoodsListEntity goods : goodsList) {
                JSONObject object = new JSONObject();
                object.put("dealDetail_id", goods.getDealDetail_id());
                // The quantity goes out as its string form, not as a JSON number.
                object.put("quantity_sale", goods.getGoods_count() + "");
                array.put(object);
            }
        } catch (JSONException e) {
            // One failing put drops the whole array, so the caller gets the same null as for no
            // lines.
            return null;
        }
        return array.toString();
    }
}
