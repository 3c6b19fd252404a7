/*
 * Shows each saved keyword as one row and reuses recycled row views, since only the text differs
 * between rows. The list is held by reference, so its owner changes it and then calls
 * notifyDataSetChanged.
 */
package com.calmeria.purchase.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.search.model.domain.KeyWord;

import java.util.List;

/**
 * The search history: one row per saved keyword. Clicks are handled by the activity's list.
 */
public class SearchKeyWordAdapter extends BaseAdapter {

    private Context context;
    private List<KeyWord> keyWords;

    public SearchKeyWordAdapter(Context context, List<KeyWord> keyWords) {
        this.context = context;
        this.keyWords = keyWords;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return keyWords == null ? 0 : keyWords.size();
    }

    @Override
    public KeyWord getItem(int position) {
        return keyWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent gives the layout params, and false keeps the ListView in charge of
            // attaching the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_keyword)).setText(getItem(position).getKeyWord());
        return convertView;
    }
}
