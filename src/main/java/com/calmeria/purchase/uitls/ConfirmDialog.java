/*
 * Confirmation dialog whose title, message, cancel and OK views come from one layout inflated in
 * init, which each constructor calls. Setters change those views and return the dialog so calls
 * can be chained before show. By default both buttons only dismiss; the listener setters wrap the
 * caller's listener so it runs first and the dialog still dismisses afterwards. show attaches the
 * layout, applies the outside-touch flag and sizes the window to 80% of screen width, so setCancel
 * must be called before show to take effect.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;

public class ConfirmDialog extends Dialog
{
    
    private Context context;
    
    /**
     * Inflated once in init and only attached as content in show, so every setter works on it
     * before the dialog is shown.
     */
    private View confirmView;
    
    /**
     * Public so callers can style these views directly.
     */
    public TextView tv_confirm_title, tv_confirm_title_line;
    
    public TextView tv_confirm_content;
    
    public TextView tv_confirm_cancel, tv_confirm_gap, tv_confirm_ok;
    
    /**
     * Defaults to true; read only in show, so a change made after show waits for the next show.
     */
    private boolean isCancel = true;
    
    public ConfirmDialog(Context context)
    {
        super(context);
        init(context);
    }
    
    public ConfirmDialog(Context context, int style)
    {
        super(context, style);
        init(context);
    }
    
    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        init(context);
    }
    
    /**
     * Shared by all three constructors, so the views exist before any setter runs.
     */
    private void init(final Context context)
    {
        this.context = context;
        confirmView = View.inflate(context, R.layout.dialog_common_confirm, null);
        tv_confirm_title = (TextView) confirmView.findViewById(R.id.tv_confirm_title);
        tv_confirm_title_line = (TextView) confirmView.findViewById(R.id.tv_confirm_title_line);
        
        tv_confirm_content = (TextView) confirmView.findViewById(R.id.tv_confirm_content);
        
        tv_confirm_cancel = (TextView) confirmView.findViewById(R.id.tv_confirm_cancel);
        tv_confirm_gap = (TextView) confirmView.findViewById(R.id.tv_confirm_gap);
        tv_confirm_ok = (TextView) confirmView.findViewById(R.id.tv_confirm_ok);
        // Default handlers: without them the buttons would do nothing until a caller sets a
        // listener.
        setNagetive(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dismiss();
                
            }
        });
        setPositive(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }
    
    public void show()
    {
        setContentView(confirmView);
        setCanceledOnTouchOutside(isCancel);
        // Sizing is skipped when the dialog has no window.
        if (getWindow() != null)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Truncated to an int: a screen width of 1081 gives 864.8, so 864.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            getWindow().setAttributes(lp);
        }
        // Called after sizing so the dialog first appears at the new width.
        super.show();
    }
    
    public ConfirmDialog setTitle(String title)
    {
        tv_confirm_title.setText(title);
        return this;
    }
    
    /**
     * Changes only the cancel label; the current click handler is kept.
     */
    public ConfirmDialog setNagetive(String nagative)
    {
        tv_confirm_cancel.setText(nagative);
        return this;
    }
    
    public ConfirmDialog setMessage(String message)
    {
        tv_confirm_content.setText(message);
        return this;
    }
    
    /**
     * Replaces the cancel handler; a null listener still leaves a button that dismisses.
     */
    public ConfirmDialog setNagetive(final View.OnClickListener onclick)
    {
        tv_confirm_cancel.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onclick != null)
                {
                    onclick.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
    
    /**
     * Restores the default dismiss-only cancel handler.
     */
    public ConfirmDialog setNagetive()
    {
        tv_confirm_cancel.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        return this;
    }
    
    /**
     * Sets label and handler together, with the same wrapping as the listener-only overload.
     */
    public ConfirmDialog setNagetive(String nagative, final View.OnClickListener onclick)
    {
        tv_confirm_cancel.setText(nagative);
        tv_confirm_cancel.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onclick != null)
                {
                    onclick.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
    
    /**
     * Changes only the OK label; the current handler is kept.
     */
    public ConfirmDialog setPositive(String positive)
    {
        tv_confirm_ok.setText(positive);
        return this;
    }
    
    /**
     * Replaces the OK handler; the caller's listener runs before the dismiss, and null just
     * dismisses.
     */
    public ConfirmDialog setPositive(final View.OnClickListener onclick)
    {
        tv_confirm_ok.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onclick != null)
                {
                    onclick.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
    
    /**
     * Label plus handler for OK, with the same wrapping as the listener-only overload.
     */
    public ConfirmDialog setPositive(String positive, final View.OnClickListener onclick)
    {
        tv_confirm_ok.setText(positive);
        tv_confirm_ok.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (onclick != null)
                {
                    onclick.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
    
    /**
     * Hides both the cancel button and the gap view beside it, leaving OK alone.
     */
    public ConfirmDialog setNoNagative()
    {
        tv_confirm_cancel.setVisibility(View.GONE);
        tv_confirm_gap.setVisibility(View.GONE);
        return this;
    }
    
    /**
     * Hides the title together with its divider line.
     */
    public ConfirmDialog setNoTitle()
    {
        tv_confirm_title.setVisibility(View.GONE);
        tv_confirm_title_line.setVisibility(View.GONE);
        return this;
    }
    
    /**
     * Only stored here; show applies it.
     */
    public ConfirmDialog setCancel(boolean cancel)
    {
        isCancel = cancel;
        return this;
    }
}
