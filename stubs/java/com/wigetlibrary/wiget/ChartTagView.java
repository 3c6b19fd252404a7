/*
 * Working replacement for com.wigetlibrary.wiget.ChartTagView (a legend tag under a line chart),
 * written from the app's callers: a label and a value, with a mark in the colour of the chart line
 * it stands for. When a line is set, a tap switches the line off or on again (the tag fades while
 * off) and tells the listener.
 */
package com.wigetlibrary.wiget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.model.Line;

public class ChartTagView extends LinearLayout {

    public interface onToggleListener {
        void onToggle(boolean enabled);
    }

    private final View mark;
    private final TextView label;
    private final TextView value;
    private Line line;
    private boolean enabled = true;
    private onToggleListener toggleListener;

    public ChartTagView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mark = new View(context);
        mark.setVisibility(GONE);
        LayoutParams markLp = new LayoutParams(pad * 2, pad * 2);
        markLp.rightMargin = pad;
        top.addView(mark, markLp);
        label = new TextView(context);
        label.setTextColor(0xff808080);
        top.addView(label);
        addView(top);
        value = new TextView(context);
        value.setTextColor(0xff333333);
        addView(value);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (line == null) {
                    return;
                }
                enabled = !enabled;
                setAlpha(enabled ? 1f : 0.4f);
                if (toggleListener != null) {
                    toggleListener.onToggle(enabled);
                }
            }
        });
    }

    public void setChartLine(Line line) {
        this.line = line;
        mark.setBackgroundColor(line.getColor());
        mark.setVisibility(VISIBLE);
    }

    public Line getLine() {
        return line;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setValueText(String text) {
        value.setText(text);
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    /** Size in pixels. */
    public void setLabelSize(int px) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Size in pixels. */
    public void setValueSize(int px) {
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setOnToggleListener(onToggleListener listener) {
        toggleListener = listener;
    }
}
