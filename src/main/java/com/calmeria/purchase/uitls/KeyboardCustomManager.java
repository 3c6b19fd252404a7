/*
 * Shows a custom numeric keypad as an overlay at the bottom of an Activity's content frame and
 * routes its key presses into whichever EditText is attached. attachTo stores the target field and
 * shows the keypad; showing scrolls the activity's own layout up so the field is not covered, and
 * hiding scrolls it back by the tracked total. Digit keys enforce one decimal place and a maximum
 * value, the add and subtract keys step by 1 or 0.1 depending on the mode label, and a seek bar
 * writes its progress as the value. attachEditText, isShow and moveTotalHeight are shared by all
 * these paths, and listeners report show, hide, done and next/previous requests to the caller.
 */
package com.calmeria.purchase.uitls;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.view.ProgressTextView;
import com.calmeria.purchase.view.widgets.AnimatedExpandableListView;

import java.text.DecimalFormat;

/**
 * 自定义键盘
 */
public class KeyboardCustomManager implements View.OnClickListener {
    private Activity attachActivity;
    private BaseCompat baseCompat;
    /**
     * Inflated once and reused: each show adds this same view to mRootView and each hide removes
     * it, so its child views and listeners persist across shows.
     */
    private View container;
    /**
     * Guards showCustomKeyBoard so a second call while shown does not re-add the view, replay the
     * animation or scroll again; hideCustomKeyBoard clears it.
     */
    private boolean isShow;
    /**
     * Upper bound for typed digits and the add key; a value equal to it is accepted, only larger
     * values are rejected.
     */
    private double MaxInput = 10000;//输入最大设置
    private onFocusChangeListener onFocusChangeListener;
    private onDoneListener onDoneListener;
    private onHideListener onHideListener;
    private onShowListener onShowListener;

    //滚动条最大值
    private int maxSeekBar=100;

    DecimalFormat df = new DecimalFormat("#0.0");

    private EditText attachEditText;
    private FrameLayout.LayoutParams mKeyboardViewLayoutParams;
    /**
     * The activity's content frame; the keypad is overlaid on it, and its first child, the
     * activity's own layout, is what gets scrolled.
     */
    private ViewGroup mRootView;
    /**
     * Natural height of the keypad layout, measured before it is attached; getMoveHeight and
     * nextPreviousHeight use it as the space the keypad will cover.
     */
    private int mKeyboardHeight;
    private SeekBar number_seek_bar;

    private LinearLayout ll_keyboard;
    private TextView tv_hide; // 隐藏键盘
    private TextView tv_delete; // 删除
    private LinearLayout ll_delelete;
    private TextView tv_previous; // 上一个
    private TextView tv_next; // 下一个
    //自定义
    private TextView tv_add; // 增加
    private TextView tv_sub; // 减少
    private TextView tv_change; // 整数小数
    private TextView tv_done; // 完成

    // 0~9、小数点
    private TextView tv_num0;
    private TextView tv_num1;
    private TextView tv_num2;
    private TextView tv_num3;
    private TextView tv_num4;
    private TextView tv_num5;
    private TextView tv_num6;
    private TextView tv_num7;
    private TextView tv_num8;
    private TextView tv_num9;
    private TextView tv_dot;


    public KeyboardCustomManager(Activity act) {
        init(act);
    }

    /**
     * 初始化弹窗
     */
    private void init(Activity act) {
        attachActivity = act;
        // android.R.id.content is a FrameLayout, which is why FrameLayout.LayoutParams with bottom
        // gravity place the keypad along the bottom edge.
        mRootView = (ViewGroup) ((ViewGroup) attachActivity.getWindow()
                .getDecorView())
                .findViewById(android.R.id.content);
        container = LayoutInflater.from(attachActivity).inflate(
                R.layout.layout_keyboard, null);
        ProgressTextView progressTextView=(ProgressTextView)container.findViewById(R.id.ptv_open_persentage);
        // UNSPECIFIED specs let the unattached layout report its full wanted height, since no
        // parent exists yet to constrain it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        container.measure(w, h);

        mKeyboardHeight = container.getMeasuredHeight();

        baseCompat=new BaseCompat(attachActivity);

        number_seek_bar= (SeekBar) container.findViewById(R.id.number_seek_bar);
        ll_keyboard=(LinearLayout) container.findViewById(R.id.ll_keyboard);
        tv_hide = (TextView) container.findViewById(R.id.tv_hide);
        tv_delete = (TextView) container.findViewById(R.id.tv_delete);
        ll_delelete= (LinearLayout) container.findViewById(R.id.ll_delelete);
        tv_previous = (TextView) container.findViewById(R.id.tv_previous);
        tv_next = (TextView) container.findViewById(R.id.tv_next);
        //自定义
        tv_add = (TextView) container.findViewById(R.id.tv_add);
        tv_sub = (TextView) container.findViewById(R.id.tv_sub);
        tv_num1 = (TextView) container.findViewById(R.id.tv_num1);
        tv_num2 = (TextView) container.findViewById(R.id.tv_num2);
        tv_num3= (TextView) container.findViewById(R.id.tv_num3);
        tv_num4 = (TextView) container.findViewById(R.id.tv_num4);
        tv_num5 = (TextView) container.findViewById(R.id.tv_num5);
        tv_num6 = (TextView) container.findViewById(R.id.tv_num6);
        tv_num7= (TextView) container.findViewById(R.id.tv_num7);
        tv_num8 = (TextView) container.findViewById(R.id.tv_num8);
        tv_num9 = (TextView) container.findViewById(R.id.tv_num9);
        tv_num0 = (TextView) container.findViewById(R.id.tv_num0);
        tv_dot = (TextView) container.findViewById(R.id.tv_dot);
        tv_change= (TextView) container.findViewById(R.id.tv_change);
        tv_done = (TextView) container.findViewById(R.id.tv_done);

        // Full width and wrapped height, so the keypad covers only the bottom strip of the content
        // frame rather than the whole screen.
        mKeyboardViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        mKeyboardViewLayoutParams.gravity = Gravity.BOTTOM;


        //设置图标大小
        baseCompat.setDrawableRight(tv_hide,R.mipmap.backdown_icon,10,60);
        baseCompat.setDrawableRight(tv_delete,R.mipmap.backup_icon,10,80,60);


        // The seek bar and ll_keyboard have no case in onClick; registering them still makes them
        // clickable, so taps on them are consumed rather than reaching views underneath.
        number_seek_bar.setOnClickListener(this);

        tv_add.setOnClickListener(this);
        tv_sub.setOnClickListener(this);
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_num0.setOnClickListener(this);
        tv_dot.setOnClickListener(this);
        tv_change.setOnClickListener(this);



        tv_hide.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_previous.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        ll_delelete.setOnClickListener(this);
        ll_keyboard.setOnClickListener(this);

        number_seek_bar.setMax(maxSeekBar);
        tv_hide.setText(maxSeekBar+"");
        // Dragging the bar replaces the field's text with the integer progress, for example
        // progress 42 gives "42"; the decimal rules and the MaxInput check in onClick are not
        // applied here.
        number_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressTextView.setProgress(progress,progress+"");
                // Progress 0 leaves the field unchanged instead of writing "0".
                if(progress!=0){
                    // The catch also absorbs the NullPointerException thrown if the bar moves
                    // before any field has been attached.
                    try {
                        String money=progress+"";
                        attachEditText.getText().clear();
                        attachEditText.getText().append(money + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * 选择不同的输入框自动切换，并显示数字键盘
     */
    public void attachTo(EditText attachEdit) {
        // A null field means hide, so callers can dismiss the keypad through the same entry point.
        if (attachEdit == null) {
            hideCustomKeyBoard();
        } else {
            // Closes the system soft keyboard for the previously attached field so it does not
            // stay open alongside the custom keypad.
            if(attachEditText!=null){
                KeyBoadUtils.hideSoftKeyboard(attachActivity,attachEditText);
            }
            attachEditText = attachEdit;

            // If the keypad is already visible this call returns at once, so switching fields does
            // not scroll for the new field; nextOffsetHeight handles that case.
            showCustomKeyBoard(attachEdit);
        }
    }

    public void showCustomKeyBoard(EditText attachEdit) {
        // The parameter is not read; moveKeyboard measures the field stored in attachEditText, so
        // that field must be set before this call.
        if (!isShow) {
            isShow = true;
            try {
                // removeView while an exit animation is running keeps the view as a disappearing
                // child; clearing those first stops a leftover hide animation from drawing over
                // the new show.
                mRootView.clearDisappearingChildren();
                // addView throws if the view already has a parent, so it is detached first in case
                // it is still attached.
                mRootView.removeView(container);
                mRootView.addView(container, mKeyboardViewLayoutParams);
                container.setAnimation(AnimationUtils.loadAnimation(attachActivity, R.anim.dialog_enter_anim));
                    moveKeyboard();

                if(onShowListener!=null){
                    onShowListener.onShow();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    int moveTotalHeight = 0;
    public void moveKeyboard(){
        // The content is scrolled by the amount the keypad would cover below the field, and the
        // amount is added to moveTotalHeight so retriveKeybord can undo it.
        int moveHeight = getMoveHeight(attachEditText);
        if (moveHeight > 0) {
            mRootView.getChildAt(0).scrollBy(0,moveHeight);
        }else{
            moveHeight=0;
        }

        moveTotalHeight += moveHeight;
    }
    public void retriveKeybord(){
        // Scrolls back by exactly the accumulated amount and resets it, so calling this twice in a
        // row moves nothing the second time.
        if (moveTotalHeight != 0) {
            mRootView.getChildAt(0).scrollBy(0,moveTotalHeight*-1);
        }
        moveTotalHeight=0;
    }
    public void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }
    AnimatedExpandableListView listView;
    /**
     * Adds to the tracked total so retriveKeybord undoes it with the rest.
     */
    public void scrollBy(int height){
        moveTotalHeight+=height;
        mRootView.getChildAt(0).scrollBy(0,height);
    }

    /**
     * Returns how far the field's bottom would sit below the keypad's top. Example: visible bottom
     * 1920, keypad 600, field top 1400, height 100, paddings 10 and 10 give resultY 1520 and 1520
     * + 600 - 1920 = 200. If resultY is less than the keypad height, the result is 0 without
     * checking.
     */
    public int getMoveHeight(View view) {
        int moveHeight = 0;
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        // Padding is added on top of getHeight, which already includes it, so the computed bottom
        // is a little lower than the drawn bottom and leaves a margin.
        int resultY = l[1] + view.getHeight() + view.getPaddingBottom()+view.getPaddingTop();
        if(resultY-mKeyboardHeight>=0){
            moveHeight = resultY + mKeyboardHeight - r.bottom;
            // Fields already above the keypad give a negative difference, which is clamped so the
            // content is never scrolled downward here.
            if (moveHeight <= 0) {
                moveHeight = 0;
            }
        }
        return moveHeight;
    }

    /**
     * 上一个和下一个 折叠键盘
     */
    public void nextPreviousHeight(View view) {
        // Only acts while some scroll is in effect; the field's position is read in its scrolled
        // place.
        if (moveTotalHeight > 0){
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int[] l = new int[2];
            view.getLocationOnScreen(l);
                int resultY = l[1] + view.getHeight()+view.getPaddingBottom()+view.getPaddingTop();

                // Spare room between the field and the keypad after also taking off the current
                // scroll. Example: visible bottom 1920, resultY 800, keypad 600, total 200 gives
                // 320, so all scroll is undone at once rather than partially.
                int moveHeight = r.bottom - resultY-mKeyboardHeight - moveTotalHeight;
                if(moveHeight>0){
                    retriveKeybord();
                }
        }
    }

    /**
     * 上一个和下一个 折叠键盘
     */
    public int nextOffsetHeight(View view) {
        // Scrolls further for a newly focused field and returns the extra amount; the total keeps
        // growing so a later hide undoes every step together.
        int moveHeight = getMoveHeight(view);
            if (moveHeight > 0) {
                mRootView.getChildAt(0).scrollBy(0, moveHeight );
        }
        moveTotalHeight = moveTotalHeight+moveHeight;
        return moveHeight;
    }


    public void hideCustomKeyBoard() {
        // Captured before isShow is cleared so onHide fires only for a real shown-to-hidden
        // change, not for a hide call while already hidden.
        boolean wasShown = isShow;
        isShow = false;
            // Scroll is undone before the view is removed, so the layout returns to its place even
            // when the keypad was not shown.
            retriveKeybord();
       container.startAnimation(AnimationUtils.loadAnimation(attachActivity, R.anim.dialog_exit_anim));
            // Because an animation was just started, removeView keeps the keypad drawing as a
            // disappearing child until the exit animation ends.
            mRootView.removeView(container);
        if (wasShown && onHideListener != null) {
            onHideListener.onHide();
        }
    }

    /**
     * Maximum digits allowed after the decimal point.
     */
    private int dotCount=1;
    @Override
    public void onClick(View v) {
        // Keys do nothing until attachTo has supplied a field.
        if (attachEditText == null)
            return;

        // The cursor position is read once and used for the decimal check, the insert and delete.
        int start = attachEditText.getSelectionStart();
        switch (v.getId()) {
            case R.id.tv_add:
                addValue();
                break;
            case R.id.tv_sub:
                subValue();
                break;
            case R.id.tv_change:
                toggleInteger(v);
                break;
            case R.id.tv_next:
                if(onFocusChangeListener!=null){
                    onFocusChangeListener.onChange(true);
                }
                break;
            case R.id.tv_previous:
                if(onFocusChangeListener!=null){
                    onFocusChangeListener.onChange(false);
                }
                break;
            case R.id.tv_dot:
            case R.id.tv_num1:
            case R.id.tv_num2:
            case R.id.tv_num3:
            case R.id.tv_num4:
            case R.id.tv_num5:
            case R.id.tv_num6:
            case R.id.tv_num7:
            case R.id.tv_num8:
            case R.id.tv_num9:
            case R.id.tv_num0:
                String insertValue = ((TextView) v).getText().toString();
                String oldValue = attachEditText.getText().toString();
                // A second decimal point is refused anywhere in the text.
                if(v.getId()==R.id.tv_dot){
                    if(oldValue.contains(".")){
                        return;
                    }
                }else{
                    if(oldValue.contains(".")){
                        // Counts digits after the point. Example: "12.3" with the cursor at 4
                        // gives diff 1, which reaches dotCount, and the cursor is past the point,
                        // so the text is rewritten as substring(0, 4) = "12.3" and the digit is
                        // dropped; digits typed before the point still go in.
                        int diff=oldValue.length()-1-oldValue.indexOf(".");
                        if(diff>=dotCount && start>oldValue.indexOf(".")){
                            String value=oldValue.substring(0,oldValue.indexOf(".")+dotCount+1);
                            // Clearing and appending moves the cursor to the end of the text.
                            attachEditText.getText().clear();
                            attachEditText.getText().append(value + "");
                            return;
                        }
                    }
                }
                // The limit is checked against the text with the key inserted at the cursor. Example: "1000"
                // plus "1" is 10001, so the key is ignored. Unparseable text such as "." counts as
                // 0, so the key goes in.
                try {
                    double editValue = getEditDouble(insertValue);
                    if (editValue > MaxInput) {
                            return;
                    }
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                }
                attachEditText.getText().insert(start, insertValue);
                break;
            case R.id.tv_hide:
            case R.id.tv_done:
                // onDone receives the field before hiding, so the listener sees the final text
                // while the keypad is still attached; attachEditText stays set afterwards.
                if (onDoneListener != null)
                    onDoneListener.onDone(attachEditText);
                hideCustomKeyBoard();
                break;
            case R.id.tv_delete:
            case R.id.ll_delelete:
                delete(start);
                break;
            default:
                break;
        }
    }
    /**
     * Deletes only the character just before the cursor; at position 0 or on empty text nothing
     * happens.
     */
    private void delete(int start) {
        if (attachEditText.getText() != null && attachEditText.getText().length() > 0) {
            if (start > 0) {
                attachEditText.getText().delete(start - 1, start);
            }
        }
    }
    /**
     * Steps the value up by 1 in integer mode or 0.1 otherwise and writes it back as a double
     * string, so "5" becomes "6.0". Returns true when the step is refused for exceeding MaxInput,
     * leaving the text unchanged; onClick ignores the return value.
     */
    private boolean addValue(){
        try {
            double oldValue = getEditDouble();
            double sumValue;
            if (isInteger()) {
                sumValue = ArithUtils.add(oldValue, 1);
            } else {
                sumValue = ArithUtils.add(oldValue, 0.1);
            }
            if (sumValue >MaxInput) {
                return true;
            }
            attachEditText.getText().clear();
                attachEditText.getText().append(sumValue + "");

        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Steps down by 1 in integer mode only when the value is at least 1, so "0.5" stays 0.5;
     * decimal mode subtracts 0.1. Results at or below zero become 0, written as "0.0".
     */
    private void subValue() {
        try {
            double oldValue = getEditDouble();
            Double sumValue=oldValue;
            if (isInteger()) {
                if(oldValue>=1){
                    sumValue = ArithUtils.sub(oldValue, 1);
                }
            } else {
                sumValue = ArithUtils.sub(oldValue, 0.1);
            }
            if (sumValue <= 0) {
                sumValue = 0d;
            }
            attachEditText.getText().clear();
                attachEditText.getText().append(sumValue + "");

        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Empty or unparseable text counts as 0, so add and subtract start from zero rather than
     * failing.
     */
    private double getEditDouble() {
        try {
            if (!TextUtils.isEmpty(attachEditText.getText().toString())) {
                return Double.parseDouble(attachEditText.getText().toString());
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return 0d;
    }

    /**
     * Parses the current text with the key inserted at the cursor; empty or unparseable results give
     * 0.
     */
    private double getEditDouble(String insertValue) {
        try {
            String newValue = new StringBuilder(attachEditText.getText()).insert(attachEditText.getSelectionStart(), insertValue).toString();
            if (!TextUtils.isEmpty(newValue)) {
                return Double.parseDouble(newValue);
            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return 0d;
    }

    /**
     * The mode is read from tv_change's label, not from a field; the label "整数" means steps of 1.
     */
    private boolean isInteger() {
        return tv_change.getText().toString().equals("整数");
    }

    /**
     * Flips the label between "整数" and "小数" and returns true when the label was "整数" before the
     * flip; onClick ignores the return value.
     */
    private boolean toggleInteger(View view) {
        TextView changeView = (TextView) view;
        boolean isInteger;
        if (changeView.getText().toString().equals("整数")) {
            changeView.setText("小数");
            isInteger = true;
        } else {
            changeView.setText("整数");
            isInteger = false;
        }
        return isInteger;
    }

    /**
     * 上下焦点切换
     *
     */
    public interface onFocusChangeListener {

        /**
         * true,为下一个
         * 否则上一个
         */
        void onChange(boolean isNext);
    }
    /**
     * Called by the done and hide keys with the attached field, just before the keypad hides.
     */
    public interface onDoneListener {

        void onDone(EditText attachEditText);
    }

    /**
     * Called after the keypad is removed, only when it had been shown.
     */
    public interface onHideListener {

        void onHide();
    }

    /**
     * Called after the keypad is added and the content has been scrolled for the attached field.
     */
    public interface onShowListener {

        void onShow();
    }

    /**
     * Each listener slot holds one listener; a new call replaces the old one and null turns the
     * callback off.
     */
    public void setOnFocusChangeListener(KeyboardCustomManager.onFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setOnDoneListener(KeyboardCustomManager.onDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    public void setOnHideListener(KeyboardCustomManager.onHideListener onHideListener){
        this.onHideListener=onHideListener;
    }

    public void setOnShowListener(KeyboardCustomManager.onShowListener onShowListener){
        this.onShowListener=onShowListener;
    }

}
