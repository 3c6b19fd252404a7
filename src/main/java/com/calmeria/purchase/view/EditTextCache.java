/*
 * An EditText that carries two caller-set references, an arbitrary entity object and an associated
 * price TextView, which callers store and read back. It adds no behavior of its own beyond holding
 * them.
 */
package com.calmeria.purchase.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextCache extends EditText {

    /**
     * Held as an untyped Object, so callers must cast it back to whatever type they stored.
     */
    private Object object;
    private TextView textView;

    public EditTextCache(Context context) {
        super(context);
    }

    public EditTextCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCache(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * EditText's four-argument constructor exists only from API 21, so this constructor must not
     * be used below that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextCache(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPriceTextView(TextView textView) {
        this.textView = textView;
    }

    public TextView getPriceTextView() {
        return this.textView;
    }
    public void setEntity(Object object){
        this.object=object;
    }
    public Object getEntity(){
        return this.object;
    }

}
