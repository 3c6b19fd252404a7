/*
 * A quantity stepper made of a plus image, a minus image and a number text, where the number can
 * also be typed into a dialog opened by tapping the text. The quantity lives only in the text
 * view: every button press reads it back with getNum, changes it by one and writes it with setNum
 * in two-decimal form. Each change is reported to an optional OnNumChangeListener together with
 * the previous value and a direction flag. The widget starts in a zero state showing only the plus
 * image; the first plus reveals minus and the number, and stepping down to zero collapses back.
 */
package com.calmeria.purchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AddAndSubView extends LinearLayout {

    /**
     * Receives the new value, the previous value and whether the change came from plus; it is
     * called from button presses and from the dialog's confirm button.
     */
    public interface OnNumChangeListener {
        /**
         * number change  数据的变化处理
         *
         * @param view the AddAndSubView
         * @param num  new number
         */
        void onNumChange(View view, double num, double numOld, boolean isAdd);
    }

    private Context context;
    /**
     * Direction of the last button change; the dialog path reports whatever value the last button
     * press left here.
     */
    private boolean isAdd = false;
    /**
     * Gates only whether tapping the number opens the edit dialog; it is set through
     * setTextViewOnClick and is separate from setEnableClick.
     */
    private boolean isEnabled = true;
    /**
     * When true, plus shows a toast and leaves the value unchanged; any minus press clears it
     * again.
     */
    public boolean limits_count = false;
    private ImageView addButton;
    private ImageView subButton;
    private TextView mTextView;
    /**
     * The button path reloads numOld from the text before each step, while the dialog path reports
     * the stored numOld and then advances it to numNew.
     */
    private double numNew = 0, numOld = 0;
    private OnNumChangeListener onNumChangeListener;
    /**
     * Set while changeData runs so that the button listeners ignore clicks until the current
     * change has finished; every exit path of changeData resets it.
     */
    boolean isChange = false;

    /**
     * US symbols keep the decimal separator a dot, so getNum's Double.parseDouble can read back
     * what setNum wrote; for example, 3 becomes "3.00" rather than "3,00" on a comma locale.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    public AddAndSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AddAndSubView(Context context) {
        this(context, null);
    }

    public AddAndSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public boolean isInEditMode() {
        return true;
    }

    //修改数量
    private void showDialogAlterInfo(final TextView tv_type) {
        // The dialog needs an Activity; with any other context, tapping the number does nothing.
        if (context instanceof Activity) {
            final Activity dialogActivity = (Activity) context;
            //默认内容样式
            final PayDialog builder = new PayDialog(dialogActivity, R.style.dialog);
            View payWayDialogView = View.inflate(dialogActivity, R.layout.tip_count_dialog, null);
            TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
            TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
            TextView view = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
            final AppCompatEditText ed_new_qq = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_new_phone);
            ed_new_qq.clearFocus();
            // The field is prefilled with the current text and the cursor is placed at its end, so
            // the user can edit the value in place.
            ed_new_qq.setText(tv_type.getText().toString());
            ed_new_qq.setSelection(tv_type.getText().toString().length());

            bt_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            bt_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ed_new_qq.getText().toString().trim();
                    // A blank entry is treated as 0, so clearing the field and confirming sets the
                    // quantity to zero.
                    if (text == null || text.length() == 0) {
                        text = "0";
                    }

                    // Input that cannot be parsed is swallowed here: the displayed text stays as
                    // it was, yet the dialog still closes.
                    try {
                        tv_type.setText(ArithUtils.convertTwoDecimal(Double.parseDouble(text)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    builder.dismiss();

                    // numNew and numOld are updated only when a listener is set; without one, the
                    // text changes but both fields keep their old values.
                    if (onNumChangeListener != null) {
                        try {
                            // On a parse failure, numNew falls back to the unchanged text through
                            // getNum, so the listener sees the current value again.
                            numNew = Double.parseDouble(ArithUtils.convertTwoDecimal(Double.parseDouble(text)));
                        } catch (Exception e) {
                            numNew = getNum();
                        }
                        onNumChangeListener.onNumChange(AddAndSubView.this, numNew, numOld, isAdd);
                        numOld = numNew;
                    }
                }
            });//确认
            builder.setContentView(payWayDialogView);
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            // The dialog takes 80% of the screen width; for example, a 1080 px screen gives a
            // width of 864.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8); // 宽度
            builder.getWindow().setAttributes(lp);
            builder.show();
        }
    }

    /**
     * Inflates view_add_sub directly into this layout, then wires the clicks and leaves the widget
     * in the zero state through InvisibleNull.
     */
    private void init(Context context) {
        this.context = context;
        //设置布局
        LayoutInflater.from(context).inflate(R.layout.view_add_sub, this, true);
        //获取控件
        addButton = (ImageView) findViewById(R.id.add_view_imgbtn);

        mTextView = (TextView) findViewById(R.id.value_tv);

        subButton = (ImageView) findViewById(R.id.reduce_view_imgbtn);


        // changeData decides the direction by comparing these tags, so renaming them breaks both
        // buttons.
        addButton.setTag("+");
        subButton.setTag("-");

        // The initial "0" parses to 0 in getNum; it is the only text not written in two-decimal
        // form.
        mTextView.setText(String.valueOf(0));

        addButton.setOnClickListener(new OnButtonClickListener());
        subButton.setOnClickListener(new OnButtonClickListener());

        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While isEnabled is false, tapping the number is ignored even if the text view
                // itself is enabled.
                if (isEnabled) {
                    showDialogAlterInfo(mTextView);
                }
            }
        });

        InvisibleNull();
    }

    /**
     * Enables or disables both images and the text view together; a disabled view receives no
     * clicks.
     */
    public void setEnableClick(boolean isEnabel) {

        addButton.setEnabled(isEnabel);
        subButton.setEnabled(isEnabel);

        mTextView.setEnabled(isEnabel);
    }

    /**
     * Despite its name, this turns the widget read-only: clicks are disabled, both images are
     * removed from layout with GONE, and only the number stays visible.
     */
    public void setInvisibleAll() {
        setEnableClick(false);
        setAddButtonGone();
        setSubButtonGone();
        setTextviewVisible();
    }

    /**
     * Returns to the zero state with only plus showing; it does not re-enable clicks turned off by
     * setInvisibleAll.
     */
    public void setVisibleAll() {
        InvisibleNull();
    }

    /**
     * 根据手机的分辨率单位 转成为 px像素
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率单位 转成为 dp
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     */
    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Writes the value in two-decimal form without notifying the listener; for example, 2 displays
     * as "2.00".
     */
    public void setNum(double num) {
        mTextView.setText(df.format(num));
    }


    /**
     * Empty or unparseable text yields 0 rather than an exception.
     */
    public double getNum() {
        double num = 0;
        try {
            if (!TextUtils.isEmpty(mTextView.getText().toString())) {
                num = Double.parseDouble(mTextView.getText().toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * TextView.setTextSize(float) interprets the value as sp.
     */
    public void setTextSize(int spValue) {
        mTextView.setTextSize(spValue);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized color string.
     */
    public void setTextColor(String color) {
        mTextView.setTextColor(Color.parseColor(color));
    }

    public void setButtonBgResource(int addBtnResource, int subBtnResource) {
        addButton.setImageResource(addBtnResource);
        subButton.setImageResource(subBtnResource);
    }

    class OnButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks that arrive while isChange is set are dropped rather than queued.
            if (!isChange) {
                changeData(v);
            }
        }
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    public void VisableValue() {
        setAddButtonVisible();
        setSubButtonVisible();
        setTextviewVisible();
    }

    /**
     * The zero state: plus stays visible, while minus and the number become INVISIBLE and keep
     * their layout space.
     */
    public void InvisibleNull() {
        setAddButtonVisible();
        setSubButtonInvisible();
        setTextviewInvisible();
    }

    /**
     * Worked cases: text "2.00" plus gives 3.00 and reports (3, 2, true); "1.00" minus gives 0,
     * collapses to the zero state and reports (0, 1, false); "0.50" minus gives -0.5, clamped to
     * 0.
     */
    private void changeData(View v) {
        isChange = true;
        numOld = getNum();
        if (v.getTag().equals("+")) {
            // The limit toast returns early, so isChange must be cleared here or later clicks
            // would be ignored.
            if (limits_count) {
                ToastUtils.show(context, "商品已达到最大限时抢购数量");
                isChange = false;
                return;
            }
            numNew = ArithUtils.add(numOld, 1);

            isAdd = true;
        } else if (v.getTag().equals("-")) {

            // Stepping down lifts the limit, so plus works again after any decrease.
            limits_count = false;
            // isChange is cleared early on this path because the zero branch below returns before
            // the final reset.
            isChange = false;
            numNew = ArithUtils.sub(numOld, 1);

            isAdd = false;

            // Values at or below zero are clamped to 0, so the quantity never goes negative
            // through the minus button.
            if (numNew <= 0) {
                numNew = 0;
                setNum(numNew);
                InvisibleNull();
                if (onNumChangeListener != null) {
                    onNumChangeListener.onNumChange(AddAndSubView.this, numNew, numOld, isAdd);
                }
                return;
            }
        }
        // Any nonzero result shows all three views, which is how the first plus leaves the zero
        // state.
        VisableValue();
        setNum(numNew);
        if (onNumChangeListener != null) {
            onNumChangeListener.onNumChange(AddAndSubView.this, numNew, numOld, isAdd);
        }
        isChange = false;
    }

    /**
     * Each visibility setter checks the current state first, so a call is skipped when the view is
     * already in that state.
     */
    public void setSubButtonInvisible() {
        if (subButton.getVisibility() != View.INVISIBLE) {
            subButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextviewInvisible() {
        if (mTextView.getVisibility() != View.INVISIBLE) {
            mTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setAddButtonInvisible() {
        if (addButton.getVisibility() != View.INVISIBLE) {
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE frees the view's layout space, unlike INVISIBLE, which is why setInvisibleAll uses the
     * GONE setters.
     */
    public void setSubButtonGone() {
        if (subButton.getVisibility() != View.GONE) {
            subButton.setVisibility(View.GONE);
        }
    }

    public void setTextviewGone() {
        if (mTextView.getVisibility() != View.GONE) {
            mTextView.setVisibility(View.GONE);
        }
    }

    public void setAddButtonGone() {
        if (addButton.getVisibility() != View.GONE) {
            addButton.setVisibility(View.GONE);
        }
    }

    public void setSubButtonVisible() {
        if (subButton.getVisibility() != View.VISIBLE) {
            subButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTextviewVisible() {
        if (mTextView.getVisibility() != View.VISIBLE) {
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setAddButtonVisible() {
        if (addButton.getVisibility() != View.VISIBLE) {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the isChange field; only isEnabled is written, so this controls only
     * the tap-to-edit dialog.
     */
    public void setTextViewOnClick(Boolean isChange) {
        isEnabled = isChange;
    }
}
