/*
 * Asks for a reminder on one order, with an optional extra reason typed by the user.
 * `setPresenter` supplies the presenter and deal id, and the confirm button sends them with the
 * reason through `doReminds`. The result is reported by toast, and `show` sizes the window just
 * before display.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IRemindOrderView;

public class OrderHurryDialog extends Dialog {
    private BaseCompat baseCompat;
    private Context context;
    private OrdersPresenterImpl presenter;


    private TextView tv_top_close;
    private EditText et_extra_reason;
    private TextView tv_confirm;
    private TextView tv_tip;

    /**
     * Stays "" until `setPresenter` is called.
     */
    private String dealId = "";

    /**
     * Must be called before confirm is tapped. Without a presenter, confirm only closes the dialog
     * and sends nothing.
     */
    public void setPresenter(OrdersPresenterImpl presenter, String dealId) {
        this.presenter = presenter;
        this.dealId = dealId;
    }

    private View confirmView;

    public OrderHurryDialog(Context context) {
        super(context);
        init(context);
    }

    public OrderHurryDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OrderHurryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context activity) {
        baseCompat = new BaseCompat(activity);
        this.context = activity;
        //加载Dialog的布局文件
        confirmView = View.inflate(activity, R.layout.dialog_order_hurry, null);

        tv_top_close = (TextView) confirmView.findViewById(R.id.tv_top_close);
        et_extra_reason = (EditText) confirmView.findViewById(R.id.et_extra_reason);
        tv_confirm = (TextView) confirmView.findViewById(R.id.tv_confirm);
        tv_tip = (TextView) confirmView.findViewById(R.id.tv_tip);

        baseCompat.setDrawableRight(tv_top_close, R.mipmap.white_close, 10, 80);
        baseCompat.setDrawableLeft(tv_tip, R.mipmap.tip_icon, 10, 45);


        tv_top_close.setOnClickListener(view -> {
            dismiss();
        });

        // The reason text is read when confirm is tapped, and an empty field is sent as "". The
        // dialog is dismissed right after the request is made, without waiting for the result. The
        // callback's toasts use the stored context, so they can still appear after the dialog has
        // closed.
        tv_confirm.setOnClickListener(view -> {
            String remind = et_extra_reason.getText().toString();
            if (presenter != null) {
                presenter.doReminds(dealId, 21, remind, new IRemindOrderView() {
                    @Override
                    public void onRemindOrderSucess() {
                        ToastUtils.show(context,"催单成功！");
                    }

                    @Override
                    public void onRemindOrderFail(String msg) {
                        ToastUtils.show(context,msg);
                    }
                });
            }


            dismiss();
        });
    }


    /**
     * Runs on every `show`. It sets the width to 80% of the screen width, so 1080 becomes 864, and
     * leaves the height from the window's own attributes.
     */
    public void intiView() {
        // 将布局设置给Dialog
        setContentView(confirmView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        intiView();
        super.show();
    }
}
