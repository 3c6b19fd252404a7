/*
 * Shows a cancel-order dialog with four reason buttons and a text field, and on confirm sends the
 * chosen reason through OrdersPresenterImpl.docancleOrder with the cached user id and the deal id.
 * Each constructor calls init, which builds the view and wires its listeners; show attaches the
 * view and sets the width to 80% of the screen. setPresenter must be called before confirming;
 * without a presenter, confirm only dismisses.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;

public class OrderCancelDialog extends Dialog {
    private Context context;
    private BaseCompat baseCompat;
    private TextView tv_recharge;
    private TextView tv_confirm;
    private TextView tv_top_close;
    private View confirmView;
    private EditText et_extra_reason;
    private RadioButton rb_one;
    private RadioButton rb_two;
    private RadioButton rb_three;
    private RadioButton rb_four;
    private RadioGroup rg_cancel;
    /**
     * Text of the checked radio button; confirm sends it as the cancel reason.
     */
    String reason;
    private OrdersPresenterImpl presenter;
    private String dealId = "";

    public void setPresenter(OrdersPresenterImpl presenter, String dealId) {
        this.presenter = presenter;
        this.dealId = dealId;
    }

    public OrderCancelDialog(Context context) {
        super(context);
        init(context);
    }


    public OrderCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OrderCancelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        baseCompat = new BaseCompat(context);
        this.context = context;
        confirmView = View.inflate(context, R.layout.dialog_order_cancel, null);
        rg_cancel = (RadioGroup) confirmView.findViewById(R.id.rg_cancel);
        TextView tv_cancel_tip = (TextView) confirmView.findViewById(R.id.tv_cancel_tip);
        tv_top_close = (TextView) confirmView.findViewById(R.id.tv_top_close);
        rb_one = (RadioButton) confirmView.findViewById(R.id.rb_one);
        rb_two = (RadioButton) confirmView.findViewById(R.id.rb_two);
        rb_three = (RadioButton) confirmView.findViewById(R.id.rb_three);
         rb_four = (RadioButton) confirmView.findViewById(R.id.rb_four);
         et_extra_reason = (EditText)confirmView.findViewById(R.id.et_extra_reason);
        tv_confirm = (TextView) confirmView.findViewById(R.id.tv_confirm);


        // The view with id tv_cancel is kept in tv_recharge; like the top close view, it only
        // dismisses the dialog.
        tv_recharge = (TextView) confirmView.findViewById(R.id.tv_cancel);

        baseCompat.setDrawableRight(tv_top_close, R.mipmap.white_close, 10, 80);
        baseCompat.setDrawableLeft(tv_cancel_tip, R.mipmap.tip_icon, 10, 50);
        tv_top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 选择第四项时使用用户输入的原因
                String cancelReason = reason;
                // Reasons are compared by text, so when the fourth button is checked the typed
                // text is sent instead, even if it is empty.
                if(reason.equals(rb_four.getText().toString()))
                {
                    cancelReason =et_extra_reason.getText().toString();
                }
                if (presenter != null) {
                    // The user id is read from the LocalCacheUtils singleton at click time, so it
                    // reflects the current login.
                    presenter.docancleOrder(LocalCacheUtils.getInstance().getUserId(), dealId, cancelReason);
                }
                dismiss();

            }
        });
        baseCompat.setDrawableLeft(rb_one, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_three, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_two, R.drawable.checkbox_green_selector, 10, 70);
        baseCompat.setDrawableLeft(rb_four, R.drawable.checkbox_green_selector, 10, 70);
        // reason starts as rb_one's text before any change event, so confirming without touching
        // the group sends that text.
        reason =  rb_one.getText().toString();

        rg_cancel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb13 = (RadioButton) group.findViewById(checkedId);
                 reason = rb13.getText().toString();

            }
        });

    }


    public void intiView() {

        setContentView(confirmView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Width is 80% of the screen: a screen 1080 pixels wide gives 864.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        // The content view is attached here rather than in init, so it is set again on every show.
        intiView();
        super.show();
    }


}
