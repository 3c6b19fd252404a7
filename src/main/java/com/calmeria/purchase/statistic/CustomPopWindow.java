/*
 * Builds a drop-down list inside a PopupWindow and shows it centred below a title bar. initWindow
 * must run before showTitlePop, because it creates the window that showTitlePop positions. Calling
 * initWindow again replaces the window. A tap on a row closes the window and then passes the tap
 * to the caller's listener.
 */
package com.calmeria.purchase.statistic;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calmeria.purchase.R;

/**
 * The drop-down list under a title bar (StatisticsActivity, WaterDeatilActivity). Choosing an
 * item closes it and hands the choice on.
 */
public class CustomPopWindow {
    private Activity activity;
    /**
     * Null until initWindow runs; the row listener reads it when a row is tapped.
     */
    private PopupWindow popupWindow;

    public CustomPopWindow(Activity activity) {
        this.activity = activity;
    }

    public void initWindow(String[] items, final AdapterView.OnItemClickListener listener) {
        View view = View.inflate(activity, R.layout.popup_title_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_pop);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_pop_title, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                popupWindow.dismiss();
                listener.onItemClick(parent, v, position, id);
            }
        });
        // This is 150 dp in pixels, so on a density-3 screen the list is 450 px wide.
        int width = (int) (150 * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /**
     * Shows the list under the title bar, centred.
     */
    public void showTitlePop(RelativeLayout anchor) {
        // With a 1080 px anchor and a 450 px window, the x offset is (1080 - 450) / 2 = 315, which
        // puts the list in the middle.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - popupWindow.getWidth()) / 2, 0);
    }
}
