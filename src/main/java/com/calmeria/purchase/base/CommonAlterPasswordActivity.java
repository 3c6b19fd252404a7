/*
 * Abstract change-password screen with current, new and confirm fields, all masked as passwords. A
 * bitmask tracks which fields are empty, and the ensure button is enabled only when all three hold
 * text. Clicking ensure calls the subclass's doAlter, which reads the trimmed values through the
 * getters. The subclass may also call setTitle to fill the title bar.
 */
package com.calmeria.purchase.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;

public abstract class CommonAlterPasswordActivity extends BaseActivity {

    private EditText et_current_password;
    private EditText et_new_password;
    private EditText et_ensure_password;
    private TextView tv_Title;
    private TextView tv_Right;
    private ImageView tv_back;
    private Button tv_ensure;
    /**
     * Bit 0 means the current field is empty, bit 4 the new field and bit 8 the confirm field. All
     * three start set because the fields start empty.
     */
    private int flag=0b100010001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alter_password);
        hideKeyboardByLayout(findViewById(R.id.ll_lot));
        setIsCanFinish(this,true);
        initView();
        initTitleBar();
        hide();
        setLister();
        // checkRegister is not called here, so until the first text change the button keeps
        // whatever enabled state the layout gives it.
        listenerTextChange();
    }

    private void setLister() {
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAlter();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        et_current_password = (EditText) findViewById(R.id.et_current_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_ensure_password = (EditText) findViewById(R.id.et_ensure_password);
        tv_ensure = (Button) findViewById(R.id.bt_ensure);
    }

    private void initTitleBar() {
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_bar_title);
        tv_Right = (TextView) findViewById(R.id.tv_bar_right);
        tv_Right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title) {
        setText(tv_Title, title);
    }

    public void setText(TextView textView, String string) {
        textView.setText(string);
    }


    /**
     * The value is trimmed, but the watchers test the untrimmed text. A field holding only spaces
     * therefore counts as filled for the button, yet returns "" here.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getCurrentPassword() {
        return getText(et_current_password);
    }

    public String getEnsurePassword() {
        return getText(et_ensure_password);
    }

    public String getNewPassword() {
        return getText(et_new_password);
    }

    private void hide() {
        // Input type is the text class plus the password variation, so typed characters are
        // masked.
        et_current_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_ensure_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private void show() {
        et_current_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_ensure_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    private void listenerTextChange() {
        et_current_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The mask clears bit 0 and keeps bits 4 and 8. For example, 0b100010001
                    // becomes 0b100010000 after typing in the current field.
                    flag=flag&0b100010000;
                }else{
                    // Emptying the field sets bit 0 again, which disables the button on the next
                    // check.
                    flag=flag|0b000000001;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The mask clears bit 4 and keeps bits 0 and 8.
                    flag=flag&0b100000001;
                }else{
                    flag=flag|0b000010000;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_ensure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The mask clears bit 8 and keeps bits 0 and 4.
                    flag=flag&0b000010001;
                }else{
                    flag=flag|0b100000000;
                }
                checkRegister();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkRegister() {

        // Example: once all three fields have text, flag is 0 and the button is enabled. Clearing
        // the confirm field then gives 0b100000000, which is non-zero, so the button is disabled.
        if ((flag&0b100010001)==0b000000000){
            tv_ensure.setEnabled(true);
        }else{
            tv_ensure.setEnabled(false);
        }
    }

    /**
     * Runs on each ensure click. Checks such as whether the new and confirm values match are left
     * to the subclass.
     */
    public abstract void doAlter();
}
