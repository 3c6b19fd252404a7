/*
 * Shows one supplier order's details in a bottom sheet dialog. `init` inflates the layout once and
 * caches its views. `setOrderDetail` fills those views from an `OrderDetail.BackinfoEntity`, wires
 * the close and call actions, and picks which time rows to show from the deal state. `show`
 * applies the content view and window size just before display. Until `setOrderDetail` runs, the
 * close label has no listener and the fields keep their layout text.
 */
package com.calmeria.purchase.uitls;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.PhoneUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.tbruyelle.rxpermissions.RxPermissions;

public class OrderDetailDialog extends Dialog {
    Context context;
    private BaseCompat baseCompat;

    public TextView tv_shop_name;
    public TextView tv_send_time;
    public TextView tv_phone;
    public TextView tv_sender;
    public TextView tv_invoice;
    public TextView tv_memo;
    public TextView tv_receive_address;
    public TextView tv_receiver_time;
    public TextView tv_complete_time;
    public TextView tv_operate_time;
    public TextView tv_pay_time;
    public TextView tv_receiver_get_time;
    public TextView tv_real_name;
    public TextView tv_cancel_time;
    public TextView tv_close;
    public LinearLayout ll_sender;
    public LinearLayout ll_cancel_time;
    public LinearLayout ll_receiver_time;
    public LinearLayout ll_receiver_get_time;
    public LinearLayout ll_pay_time;
    public LinearLayout ll_complete_time;
    public LinearLayout ll_real_name;

    private View confirmView;

    public OrderDetailDialog(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected OrderDetailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Each constructor calls this, so every view field is set before any other method can run. The
     * same `confirmView` is reused for the dialog's whole life.
     */
    private void init(Context activity) {
        baseCompat = new BaseCompat(activity);
        this.context = activity;
        //加载Dialog的布局文件
        confirmView = View.inflate(activity, R.layout.dialog_order_detail, null);

        tv_shop_name = (TextView) confirmView.findViewById(R.id.tv_shop_name);
        tv_send_time = (TextView) confirmView.findViewById(R.id.tv_send_time);
        tv_phone = (TextView) confirmView.findViewById(R.id.tv_phone);
        tv_sender = (TextView) confirmView.findViewById(R.id.tv_sender);
        tv_invoice = (TextView) confirmView.findViewById(R.id.tv_invoice);
        tv_memo = (TextView) confirmView.findViewById(R.id.tv_memo);
        tv_receive_address = (TextView) confirmView.findViewById(R.id.tv_receive_address);
        tv_operate_time = (TextView) confirmView.findViewById(R.id.tv_operate_time);
        tv_receiver_time = (TextView) confirmView.findViewById(R.id.tv_receiver_time);
        tv_pay_time = (TextView) confirmView.findViewById(R.id.tv_pay_time);
        tv_receiver_get_time = (TextView) confirmView.findViewById(R.id.tv_receiver_get_time);
        tv_real_name = (TextView) confirmView.findViewById(R.id.tv_real_name);
        tv_cancel_time = (TextView) confirmView.findViewById(R.id.tv_cancel_time);
        tv_complete_time = (TextView) confirmView.findViewById(R.id.tv_complete_time);
        tv_close = (TextView) confirmView.findViewById(R.id.tv_close);
        ll_sender = (LinearLayout) confirmView.findViewById(R.id.ll_sender);
        ll_cancel_time = (LinearLayout) confirmView.findViewById(R.id.ll_cancel_time);
        ll_receiver_time = (LinearLayout) confirmView.findViewById(R.id.ll_receiver_time);
        ll_receiver_get_time = (LinearLayout) confirmView.findViewById(R.id.ll_receiver_get_time);

        ll_pay_time = (LinearLayout) confirmView.findViewById(R.id.ll_pay_time);
        ll_complete_time = (LinearLayout) confirmView.findViewById(R.id.ll_complete_time);
        ll_real_name = (LinearLayout) confirmView.findViewById(R.id.ll_real_name);
    }

    /**
     * A null object, or one whose string form is empty, becomes "". Any other object becomes its
     * string form, so the word "null" never reaches a `TextView`.
     */
    public String isEmpty(Object object) {
        if (object == null || TextUtils.isEmpty(String.valueOf(object))) {
            return "";
        } else {
            return String.valueOf(object);
        }
    }

    /**
     * This overload returns the fixed placeholder "无" for null or empty input, whatever `def` is
     * passed. Other input becomes its string form.
     */
    public String isEmpty(Object object, String def) {
        if (object == null || TextUtils.isEmpty(String.valueOf(object))) {
            return "无";
        } else {
            return String.valueOf(object);
        }
    }


    /**
     * Fills the views and returns this dialog so a call to `show` can follow directly. Rows are
     * only ever made visible here, apart from the sender row, which is hidden, and the real-name
     * row, which is set both ways. So reusing one dialog for several orders keeps rows shown by an
     * earlier order.
     */
    public OrderDetailDialog setOrderDetail(OrderDetail.BackinfoEntity entity) {

        tv_close.setOnClickListener(view -> {
            dismiss();
        });

        baseCompat.setDrawableRight(tv_phone, R.mipmap.sender_call, 1, 100);
        baseCompat.setDrawableRight(tv_sender, R.mipmap.sender_phone, 1, 60);


        // The phone number is read from the entity at click time. An empty number gives a toast
        // with no permission request; otherwise `CALL_PHONE` is requested through RxPermissions,
        // and the call is placed only when it is granted.
        tv_phone.setOnClickListener(view -> {
            final String phone = entity.getSupplier_phone();
            if (TextUtils.isEmpty(phone))
                ToastUtils.show(context,"该商家暂未填写手机号");
            else
                RxPermissions.getInstance(context).request(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                    if (permission)
                        PhoneUtils.call(context, phone);
                    else
                        ToastUtils.show(context,"请在设置中打开拨打电话权限");
                });

        });


        tv_shop_name.setText("供货商信息:" + entity.getSupplier_name());
        tv_send_time.setText("订单编号:" + isEmpty(entity.getDeal_sn(), ""));
        // Name and phone are joined with no separator, so "name" and "123" show as "name123". A
        // missing part becomes "", so a missing phone leaves the name alone.
        tv_sender.setText(isEmpty(entity.getSendUser_name()) + isEmpty(entity.getSendUser_phone()));
        tv_sender.setOnClickListener(view -> {
            final String phone = entity.getSendUser_phone();
            if (TextUtils.isEmpty(phone))
                ToastUtils.show(context,"该配送员暂未填写手机号");
            else
                RxPermissions.getInstance(context).request(Manifest.permission.CALL_PHONE).subscribe(permission -> {
                    if (permission)
                        PhoneUtils.call(context, phone);
                    else
                        ToastUtils.show(context,"请在设置中打开拨打电话权限");
                });

        });


        // Invoice type 1 builds tab-separated parts: title, the "(纸质)" marker, content and memo,
        // each followed by a tab. For example, "A", "B" and an empty memo give "A\t(纸质)\tB\t\t".
        // Every other type shows "不开发票".
        StringBuilder invoice = new StringBuilder();
        if (entity.getInvoice_type() == 1) {
            invoice.append(isEmpty(entity.getInvoice()));
            invoice.append("\t");
            invoice.append("(纸质)");
            invoice.append("\t");
            invoice.append(isEmpty(entity.getinvoice_content()));
            invoice.append("\t");
            invoice.append(isEmpty(entity.getInvoice_memo()));
            invoice.append("\t");
        } else {
            invoice.append("不开发票");
        }

        tv_invoice.setText(invoice.toString());
        tv_memo.setText(isEmpty(entity.getMemo(), ""));
        tv_receive_address.setText(isEmpty(entity.getReceiveUser_address(), ""));
        tv_operate_time.setText(isEmpty(entity.getOperate_time(), ""));
        tv_receiver_time.setText(isEmpty(entity.getSend_time(), ""));


        // The completion time is the pay time when `getIs_cash_pay()` is 0, and the money-received
        // confirmation time otherwise.
        String completeTime;
        if (entity.getIs_cash_pay() == 0)
            completeTime = entity.getPay_time();
        else
            completeTime = entity.getConfirm_receive_money_time();

        tv_complete_time.setText(isEmpty(completeTime, ""));
        tv_pay_time.setText(isEmpty(entity.getPay_time(), ""));
        tv_cancel_time.setText(isEmpty(entity.getCancel_time(), ""));
        tv_receiver_get_time.setText(isEmpty(entity.getReceive_time(), ""));
        tv_real_name.setText(isEmpty(entity.getRealName(), ""));


        // State 1 changes no row. State 3 shows the send-time row, and state 2 adds the
        // receive-time row. State 4 also shows the pay and completion rows. State 5 shows the
        // cancel row and hides the sender row. Any other value leaves every row as it was.
        if (entity.getDealState_int() == 1) {

        } else if (entity.getDealState_int() == 3) {
            ll_receiver_time.setVisibility(View.VISIBLE);
        } else if (entity.getDealState_int() == 2) {
            ll_receiver_get_time.setVisibility(View.VISIBLE);
            ll_receiver_time.setVisibility(View.VISIBLE);
        } else if (entity.getDealState_int() == 4) {
            ll_receiver_get_time.setVisibility(View.VISIBLE);
            ll_receiver_time.setVisibility(View.VISIBLE);
            ll_pay_time.setVisibility(View.VISIBLE);
            ll_complete_time.setVisibility(View.VISIBLE);
        } else if (entity.getDealState_int() == 5) {
            ll_cancel_time.setVisibility(View.VISIBLE);
            ll_sender.setVisibility(View.GONE);
        }

        // The real-name row is set on every call, both ways, so it follows the current entity
        // whether or not the state branch above ran.
        if (TextUtils.isEmpty(entity.getRealName())) {
            ll_real_name.setVisibility(View.GONE);
        } else {
            ll_real_name.setVisibility(View.VISIBLE);
        }

        return this;
    }


    /**
     * Runs on every `show`, because the window attributes can only be set through `getWindow`. The
     * width is the full screen width and the height is 60% of the screen height, so a
     * 1920-pixel-high screen gives 1152. The window is pinned to the bottom with the dialog's
     * window animation.
     */
    public void intiView() {
        // 将布局设置给Dialog
        setContentView(confirmView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DeviceUtils.getScreenWidth(context);
            lp.height = (int) (DeviceUtils.getScreenHeight(context) * 0.6);

            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setAttributes(lp);
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Setting the content view and window here means callers only need `setOrderDetail` and
     * `show`, with no separate layout call.
     */
    @Override
    public void show() {
        intiView();
        super.show();
    }
}
