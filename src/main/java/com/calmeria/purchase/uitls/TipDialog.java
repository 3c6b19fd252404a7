/*
 * Shows a notice that items in the purchase list have been taken off sale. setParameters stores a
 * count and a text, and each show writes them into the inflated layout, sizes the window to 80% of
 * the screen width and displays it. Both the close icon and the confirm button dismiss the dialog.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;

/**
 * 描写：购买清单商品下架的提示对话框
 */

public class TipDialog extends Dialog {

    private BaseCompat baseCompat;
    private View tipView;
    private TextView tv_top_close;
    private Context context;
    private TextView tv_know;
    private TextView tv_num;
    private TextView tv_content;
    /**
     * Set by setParameters; a null or empty value leaves the layout's own text in place.
     */
    private String num;
    private String content;

    public TipDialog(Context context) {
        super(context);
        init(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected TipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    private void init(Context activity) {
        this.baseCompat = new BaseCompat(activity);
        this.context = activity;
        tipView = View.inflate(context, R.layout.dialog_order_tip, null);
        tv_top_close = (TextView) tipView.findViewById(R.id.tv_top_close);
        tv_know = (TextView) tipView.findViewById(R.id.tv_know);
        tv_num = (TextView) tipView.findViewById(R.id.tv_num);
        tv_content = (TextView) tipView.findViewById(R.id.tv_content);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        baseCompat.setDrawableRight(tv_top_close, R.mipmap.white_close, 10, 80);
        tv_top_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setParameters(String num,String content) {
        this.num = num;
        this.content=content;
    }

    /**
     * Runs on every show, so values changed between shows take effect the next time. For example,
     * num "3" fills the count line with 3.
     */
    public void intiView() {
        if (!TextUtils.isEmpty(num)) {
            tv_num.setText("购买清单中有" + num + "个商品已经下架，下架商品如下:");
        }
        if(!TextUtils.isEmpty(content)){
            tv_content.setText(content);
        }
        setContentView(tipView);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // For example, a 1080 px wide screen gives a window 864 px wide, with the fraction
            // cast down to int.
            int screenWidth = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            lp.width = screenWidth; // 宽度
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        intiView();
        super.show();
    }
}
