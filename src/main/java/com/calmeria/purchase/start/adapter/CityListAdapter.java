/*
 * Presents a location row at position 0 followed by the cities, so every city index is offset by
 * one: position p shows cities.get(p - 1). The location row's text and click follow locateState,
 * which updateLocateState sets before redrawing; a click on a failed location resets it to
 * locating and asks the listener to locate again. getLetterPosition turns a SideLetterBar letter
 * into the row to scroll to. Letter headers come from comparing each city with the one before it,
 * so the list must be sorted by pinyin for every letter to head exactly one group.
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
import com.calmeria.purchase.start.model.domain.LocateState;

import java.util.List;

/**
 * The city list: row 0 is the location ("定位"), then the cities sorted by pinyin, each letter's
 * first row headed by the letter. A city is picked as "city--district".
 */
public class CityListAdapter extends BaseAdapter {

    /**
     * The same string as the first entry of SideLetterBar, which lets getLetterPosition map it to
     * row 0.
     */
    private static final String LOCATE = "定位";

    private final Context context;
    private final List<City> cities;
    /**
     * Starts as locating, so row 0 shows the waiting text until updateLocateState is called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public void updateLocateState(int state, String text) {
        locateState = state;
        locatedCity = text;
        notifyDataSetChanged();
    }

    /** The row of the first city under letter, 0 for the location, -1 when no city has it. */
    public int getLetterPosition(String letter) {
        if (LOCATE.equals(letter)) {
            return 0;
        }
        for (int i = 0; i < cities.size(); i++) {
            // The scan stops at the first match; with cities [Anshan, Chengdu], letter "c" matches
            // at i = 1 and returns row 2, because row 0 is the location.
            if (letterOf(cities.get(i)).equalsIgnoreCase(letter)) {
                return i + 1;
            }
        }
        return -1;
    }

    private static String letterOf(City city) {
        // Each city's pinyin must be non-empty; its first character, uppercased, is the city's
        // letter.
        return city.getPinying().substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        // One extra row for the location, so an empty city list still gives a count of 1.
        return cities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : cities.get(position - 1);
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
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_city_name);
        if (position == 0) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(LOCATE);
            tvName.setText(locateState == LocateState.LOCATING ? "正在定位…" : locatedCity);
            // The click listener is set on every bind, because a recycled view may still hold a
            // listener for another row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    // While the state is locating, a click does nothing.
                    if (locateState == LocateState.SUCCESS) {
                        onCityClickListener.onCityClick(locatedCity);
                    } else if (locateState == LocateState.FAILED) {
                        // The state is reset before the callback, so the row shows the waiting
                        // text while the listener starts locating again.
                        updateLocateState(LocateState.LOCATING, null);
                        onCityClickListener.onLocateClick();
                    }
                }
            });
            return convertView;
        }
        final City city = cities.get(position - 1);
        String letter = letterOf(city);
        // For rows 1 Anshan, 2 Anyang and 3 Baoding, row 2 hides its letter because A follows A,
        // and row 3 shows "B".
        boolean first = position == 1 || !letterOf(cities.get(position - 2)).equals(letter);
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(letter);
        tvName.setText(city.getCityName() + " " + city.getDistrict());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    // A picked city is passed as "name--district", whereas the location click
                    // passes locatedCity as it stands.
                    onCityClickListener.onCityClick(city.getCityName() + "--" + city.getDistrict());
                }
            }
        });
        return convertView;
    }

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }
}
