/*
 * Shows search results in the same row layout as the city list, with the letter header hidden.
 * changeData swaps the list reference and redraws, so each search replaces all the rows.
 */
package com.calmeria.purchase.start.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.start.model.domain.City;

import java.util.List;

/**
 * Rows of the city search result: city and district.
 */
public class ResultListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not final, because changeData replaces it; whichever list is set is used by reference.
     */
    private List<City> cities;

    public ResultListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void changeData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so changeData(null) clears the results.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        City city = getItem(position);
        // Hidden on every bind, because item_city also carries the letter view that the city list
        // shows.
        convertView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.getCityName() + " " + city.getDistrict());
        return convertView;
    }
}
