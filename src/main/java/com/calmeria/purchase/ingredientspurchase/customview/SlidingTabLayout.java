/*
 * Builds one tab for each page of the ViewPager's adapter inside a horizontal LinearLayout. Each
 * tab is a FrameLayout with the title TextView as child 0 and the badge TextView as child 1, and
 * getTitleView and getMsgView rely on that order. A tap calls setCurrentItem, and the page
 * listener recolours the titles on onPageSelected, so taps and swipes both end in
 * updateTabSelection. setViewPager must run after the pager has its adapter and before showMsg or
 * setMsgMargin, because those look tabs up by index.
 */
package com.calmeria.purchase.ingredientspurchase.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;

/**
 * Tab strip over a ViewPager: one tab per page title, the current page highlighted, a tap selects
 * the page; each tab can show a small count (showMsg).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The tabs are in page order, so a child's index equals its page position.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Kept as one instance so that it can be removed from the old pager when setViewPager is
     * called again.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the scroll view's width, so the weighted tabs share that
        // width whenever they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        // Unhooks the old pager so it no longer recolours tabs that now belong to the new one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        // Rebuilds every tab from the adapter; pages the adapter gains later get no tab until
        // setViewPager runs again.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView msg = new TextView(getContext());
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setTextColor(ContextCompat.getColor(getContext(), R.color.C_FFFFFF));
            msg.setBackgroundResource(R.drawable.tab_msg_bg);
            msg.setGravity(Gravity.CENTER);
            // The badge stays hidden until showMsg is given a positive count.
            msg.setVisibility(View.GONE);
            tab.addView(msg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share; four tabs in 360dp get 90dp
            // each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Sets the first highlight, because onPageSelected does not fire for the page that is
        // already current.
        updateTabSelection(vp.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleView(i);
            // The selected title takes the green colour resource and all others take fixed grey
            // 0xff666666; setSelected also lets state-based drawables follow.
            title.setTextColor(i == position ? ContextCompat.getColor(getContext(), R.color.C_1ec551) : 0xff666666);
            title.setSelected(i == position);
        }
    }

    public TextView getTitleView(int position) {
        // The position must be an existing tab index.
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView getMsgView(int position) {
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /**
     * Shows num on the tab's badge; 0 or less hides it.
     */
    public void showMsg(int position, int num) {
        TextView msg = getMsgView(position);
        // The number is written even when it is 0 or less, but the badge is hidden then.
        msg.setText(String.valueOf(num));
        msg.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the tab's badge left and down by the given dp from the tab's top right corner.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        TextView msg = getMsgView(position);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) msg.getLayoutParams();
        // With top|right gravity, a larger right margin moves the badge left; 8dp at density 3
        // gives 24px, and the cast cuts off any fraction.
        lp.rightMargin = (int) (leftPadding * density);
        // A larger top margin moves the badge down from the top edge.
        lp.topMargin = (int) (bottomPadding * density);
        msg.setLayoutParams(lp);
    }
}
