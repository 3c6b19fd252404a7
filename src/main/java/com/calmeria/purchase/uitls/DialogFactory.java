/*
 * Static factories that each build a new dialog with the shared R.style.dialog theme; nothing is
 * cached, so each call returns a fresh, unshown instance that the caller configures and shows.
 */
package com.calmeria.purchase.uitls;

import android.app.Activity;

import com.calmeria.purchase.R;

public class DialogFactory
{
    /**
     * The returned ConfirmDialog keeps dismiss-only buttons until its listener setters are called.
     */
    public static ConfirmDialog create(Activity context)
    {
        return new ConfirmDialog(context, R.style.dialog);
    }
    
    public static DeleteDialog createDialog(Activity context)
    {
        return new DeleteDialog(context, R.style.dialog);
    }
    
    public static SelectCollectDialog createSelect(Activity context)
    {
        return new SelectCollectDialog(context, R.style.dialog);
    }
    
    public static OrderDetailDialog createOrderDetail(Activity context)
    {
        return new OrderDetailDialog(context, R.style.dialog);
    }
    
    public static OrderCancelDialog createOrderCancel(Activity context)
    {
        return new OrderCancelDialog(context, R.style.dialog);
    }
    
    public static OrderHurryDialog createOrderRemind(Activity context)
    {
        return new OrderHurryDialog(context, R.style.dialog);
    }
    
    public static OrderPayDialog createOrderPay(Activity context)
    {
        return new OrderPayDialog(context, R.style.dialog);
    }
    
    public static TipDialog createTipDialog(Activity context)
    {
        return new TipDialog(context, R.style.dialog);
    }
}
