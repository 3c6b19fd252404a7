/*
 * Lets the user choose invoice settings and returns them as an InvoiceDeail posted on EventBus.
 * The invoice content options come from one of two serializable extras and become radio buttons at
 * runtime. Choosing type1 sets invoice_type to 1 and shows the header section. Choosing type2
 * resets it to 0 and hides the header and content sections. btn_next records the unit name and
 * switches to the content section, and btn_OK checks the input, builds the result, posts it and
 * closes. Leaving by the back icon asks for confirmation and posts nothing.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.ConfirmOrderInfo;
import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.ingredientspurchase.domain.InvoiceDeail;
import com.calmeria.purchase.view.PayDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class InvoiceInfoActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_next, btn_ok;
    private RadioGroup rb_invoice_head;
    private RadioGroup rb_invoice_info;
    private LinearLayout ll_invoice_head;
    private LinearLayout ll_invoice_info;
    private LinearLayout ll_invoice_type;
    private TextView tv_type;
    private EditText et_unit_name;
    private EditText et_remark;
    private LinearLayout type1;
    private TextView type2;

    /**
     * 0 means no invoice and 1 an ordinary VAT invoice, as set by the type2 and type1 clicks; it
     * starts at 0.
     */
    private int invoice_type = 0;
    private RadioButton head_1, head_2;
    /**
     * Header text sent with the result. initData sets it to 个人, and the header group listener
     * switches it between 个人 and 单位.
     */
    private String invoice_head;
    /**
     * Read from et_unit_name only when btn_next is pressed, so it stays null if the user confirms
     * without passing that step.
     */
    private String unit_name;
    /**
     * Text of the checked content button, or null until a content selection is reported; btn_OK
     * falls back to 无.
     */
    private String invoice_info;
    /**
     * Content option names from the intent, one per radio button. It stays null when neither extra
     * has entries, and in that case btn_OK skips the content check.
     */
    private String[] arrayStr;
    private TextView tv_right;
    private TextView tv_invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        // initView must look up the views before initData adds buttons to rb_invoice_info and
        // before setListener attaches handlers to them.
        if (getIntent() != null) {
            hideKeyboardByLayout(findViewById(R.id.ll_layout));
            initTitleBar();
            initView();
            initData();
            setListener();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // The list extra is checked first, so when both extras are present the lists extra is
            // ignored.
            if (getIntent().getExtras().containsKey("list")) {
                List<OrderInfo.DataBean.InvoiceListBean> list = (List<OrderInfo.DataBean.InvoiceListBean>) getIntent().getSerializableExtra("list");
                if (list != null && !list.isEmpty()) {
                    arrayStr = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        arrayStr[i] = list.get(i).getInvoiceName();
                    }
                }
            } else if (getIntent().getExtras().containsKey("lists")) {
                List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity> lists = (List<ConfirmOrderInfo.BackinfoEntity.InvoiceEntity>) getIntent().getSerializableExtra("lists");
                if (lists != null && !lists.isEmpty()) {
                    arrayStr = new String[lists.size()];
                    for (int i = 0; i < lists.size(); i++) {
                        arrayStr[i] = lists.get(i).getInvoice_name();
                    }
                }
            }
            // Each name becomes an unchecked button. With three entries the user sees three
            // options and must tap one before a paper invoice can be confirmed.
            if (arrayStr != null && arrayStr.length > 0)
                for (int i = 0; i < arrayStr.length; i++) {
                    RadioButton tempButton = new RadioButton(this);
                    tempButton.setButtonDrawable(R.drawable.checkbox_green_selector);
                    tempButton.setPadding(20, 20, 0, 20);
                    tempButton.setText(arrayStr[i]);
                    tempButton.setTextSize(14);
                    tempButton.setTextColor(Color.parseColor("#999999"));
                    // RadioGroup gives an id to each button added without one, which lets the
                    // content listener find the checked button with findViewById.
                    rb_invoice_info.addView(tempButton, RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);

                }
            else {
                // With no options a single placeholder is shown already checked. It is checked
                // before setListener registers the group listener, so no content callback fires,
                // invoice_info stays null, and btn_OK then sends 无.
                RadioButton tempButton = new RadioButton(this);
                tempButton.setButtonDrawable(R.drawable.checkbox_green_selector);
                tempButton.setPadding(20, 20, 0, 20);
                tempButton.setText("无发票内容");
                tempButton.setTextSize(14);
                tempButton.setChecked(true);
                tempButton.setTextColor(Color.parseColor("#999999"));
                rb_invoice_info.addView(tempButton, RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);

            }
        }
        // Default header; it changes only when the header group reports head_1 or head_2 as
        // checked.
        invoice_head = "个人";

    }

    private void setListener() {

        btn_ok.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        et_unit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // btn_next is enabled only while the unit name field has text; clearing the field
                // disables it again.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rb_invoice_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Both buttons are set explicitly so that exactly one stays checked; an id
                // matching neither leaves the header unchanged.
                if (head_1.getId() == checkedId) {
                    invoice_head = "个人";
                    head_1.setChecked(true);
                    head_2.setChecked(false);
                }
                if (head_2.getId() == checkedId) {
                    invoice_head = "单位";
                    head_1.setChecked(false);
                    head_2.setChecked(true);
                }

            }
        });
        rb_invoice_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tempButton = (RadioButton) findViewById(checkedId);
                // Stores the visible label of the chosen option, so the posted content is the
                // option's name, not its position.
                invoice_info = tempButton.getText().toString();
            }
        });

    }


    private void initView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_ok = (Button) findViewById(R.id.btn_OK);
        ll_invoice_head = (LinearLayout) findViewById(R.id.ll_invoice_head);
        ll_invoice_info = (LinearLayout) findViewById(R.id.ll_invoice_info);
        ll_invoice_type = (LinearLayout) findViewById(R.id.ll_invoice_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rb_invoice_head = (RadioGroup) findViewById(R.id.rb_invoice_head);
        rb_invoice_info = (RadioGroup) findViewById(R.id.rb_invoice_info);
        et_unit_name = (EditText) findViewById(R.id.et_unit_name);
        et_remark = (EditText) findViewById(R.id.et_remark);
        type1 = (LinearLayout) findViewById(R.id.type1);
        type2 = (TextView) findViewById(R.id.type2);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        head_1 = (RadioButton) findViewById(R.id.head_1);
        head_2 = (RadioButton) findViewById(R.id.head_2);
    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon asks for confirmation instead of closing at once.
                showMessageDialog();

            }
        });
        tv_bar_title.setText("设置发票信息");
    }


    /**
     * 退出确认弹出框
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(this,
                R.style.dialog);
        View payWayDialogView = View.inflate(this,
                R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView
                .findViewById(R.id.tv_cancel);
        TextView dialog_content = (TextView) payWayDialogView
                .findViewById(R.id.dialog_content);
        dialog_content.setText("确认退出发票信息设置？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, leaving the screen and its choices as they
                // were.
                builder.dismiss();
            }
        });

        TextView tv_sure = (TextView) payWayDialogView
                .findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Confirm closes the screen without posting an InvoiceDeail, so subscribers
                // receive nothing.
                finish();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The width is 80 percent of the screen; for example, a screen 1080 px wide gives 864 px.
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8); //设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting the VAT invoice shows the header step; the content section stays hidden
            // until btn_next is pressed.
            case R.id.type1:
                //增值税普通发票
                tv_right.setVisibility(View.VISIBLE);
                invoice_type = 1;
                ll_invoice_head.setVisibility(View.VISIBLE);
                tv_invoice.setTextColor(0xff1ec551);
                type2.setTextColor(0xff999999);
                type1.setBackgroundResource(R.drawable.green_bg);
                type2.setBackgroundResource(R.drawable.gray_bg);
                break;
            case R.id.type2:
                //不开发票
                tv_right.setVisibility(View.GONE);
                type1.setBackgroundResource(R.drawable.gray_bg);
                type2.setBackgroundResource(R.drawable.green_bg);
                invoice_type = 0;
                tv_invoice.setTextColor(0xff999999);
                type2.setTextColor(0xff1ec551);
                ll_invoice_head.setVisibility(View.GONE);
                ll_invoice_info.setVisibility(View.GONE);
                break;

            case R.id.btn_next:
                // Captures the unit name now, the only place it is read, then hides the type and
                // header steps and shows the content step.
                unit_name = et_unit_name.getText().toString();
                if (!TextUtils.isEmpty(invoice_head) && !TextUtils.isEmpty(unit_name)) {
                    btn_next.setEnabled(true);
                }

                btn_next.setVisibility(View.GONE);
                ll_invoice_type.setVisibility(View.GONE);
                tv_type.setVisibility(View.GONE);
                ll_invoice_head.setVisibility(View.GONE);
                ll_invoice_info.setVisibility(View.VISIBLE);

                KeyBoadUtils.closeSoftKeyboard(this);
                break;
            case R.id.btn_OK:
                // The object is filled from the current fields (the content once defaulted), and it is posted
                // only if every check below passes.
                InvoiceDeail invoiceDeail = new InvoiceDeail();
                invoiceDeail.setInvoiceType(invoice_type);
                invoiceDeail.setInvoiceHead(invoice_head);
                invoiceDeail.setUnitName(unit_name);
                // Unlike the unit name, the remark is read at confirm time.
                String remark = et_remark.getText().toString();
                invoiceDeail.setRemark(remark);

                // Content must be chosen for a paper invoice when real options were offered.
                if (invoice_type == 1 && arrayStr != null && arrayStr.length > 0) {
                    if (TextUtils.isEmpty(invoice_info)) {
                        ToastUtils.show(this, "请选择发票内容");
                        break;
                    }
                }
                // Reached for type 0 or when no options were offered. For example, with no options
                // and type 1, the placeholder never set invoice_info, so 无 is sent.
                if (TextUtils.isEmpty(invoice_info)) {
                    invoice_info = "无";
                }
                invoiceDeail.setInvoiceContent(invoice_info);
                // A paper invoice needs its remark. break keeps the screen open so the user can
                // fill it in.
                if (invoice_type == 1 && TextUtils.isEmpty(remark)) {

                    ToastUtils.show(this, "发票备注不能为空");
                    break;
                }
                // Subscribers for InvoiceDeail receive the result; the success toast and finish
                // happen only after the post.
                EventBus.getDefault().post(invoiceDeail);
                ToastUtils.show(this, "设置成功");
                finish();
                break;
            default:
                break;
        }

    }


}
