/*
 * Gives every screen shared helpers for starting other screens, toasts, logging, keyboard hiding,
 * compound images and bitmaps, plus optional swipe-right-to-close. The swipe path begins in
 * dispatchTouchEvent: once setIsCanFinish has turned the flag on, each touch event also goes to a
 * GestureDetector, whose onFling may call finish(). The compound-image methods delegate to
 * BaseCompat. hideKeyboardByLayout walks a view tree and attaches keyboard-hiding touch listeners.
 */
package com.calmeria.purchase.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmeria.purchase.uitls.BaseCompat;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;

/**
 * Base of the app's screens: shortcuts for starting screens, toasts, keyboard hiding and
 * compound images, and swipe-right-to-close for the screens that turn it on (setIsCanFinish).
 */
public class BaseActivity extends FragmentActivity {

    /**
     * False by default, so swipes do nothing until a screen calls setIsCanFinish(this, true).
     */
    private boolean isCanFinish = false;
    /**
     * Built on the first touch after swiping is enabled, then reused for later events.
     */
    private GestureDetector swipeDetector;

    /**
     * Turns swipe-right-to-close on or off for activity (the screens pass themselves).
     */
    public void setIsCanFinish(Activity activity, boolean isCanFinish) {
        // Sets the flag on the activity that is passed in, not on this one; an activity that is
        // not a BaseActivity is ignored.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).isCanFinish = isCanFinish;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanFinish) {
            if (swipeDetector == null) {
                swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // The first event can be null when the detector never saw the down event.
                        if (e1 == null || e2 == null) {
                            return false;
                        }
                        float dx = e2.getX() - e1.getX();
                        // Example on a 1080 px window: the threshold is 360 px. With dx 400 and dy
                        // 150, 400 > 360 and 400 > 300, so the screen closes. With dy 250, 400 <
                        // 500, so it stays open.
                        float dy = Math.abs(e2.getY() - e1.getY());
                        // A clear rightward swipe over a third of the screen closes the page.
                        if (isCanFinish && dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy) {
                            finish();
                            return true;
                        }
                        return false;
                    }
                });
            }
            // The detector's result is ignored, so the event still reaches the normal dispatch
            // below.
            swipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Opens cls with bundle as the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle gives an intent with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens cls as the only screen of a new task (after logout or a password change).
     */
    public void startActivityClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TASK works only together with NEW_TASK. It removes every activity already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    public void logI(String message) {
        LogUtils.i(message);
    }

    public void hideKeyboardByLayout(final View view) {
        // EditTexts get no listener, so tapping a field does not close its own keyboard. Every
        // other view's own touch listener is replaced.
        if (view != null && !(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    view.clearFocus();
                    KeyBoadUtils.hideSoftKeyboard(BaseActivity.this, view);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // work.
                    return false;
                }
            });
        }

        // The recursion covers the whole subtree, so one call on the root layout is enough.
        if (view != null && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardByLayout(innerView);
            }
        }
    }

    /**
     * Gives the view with id the same keyboard-hiding touch listener.
     */
    public void findViewAndSetTouchListener(int id) {
        // An unknown id gives null, which both null checks turn into a no-op.
        hideKeyboardByLayout(findViewById(id));
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int size) {
        // A new BaseCompat is made on each call; it holds nothing but this context.
        new BaseCompat(this).setDrawableLeft(view, resId, padding, size);
    }

    public void setDrawableLeft(TextView view, int resId, int padding, int width, int height) {
        new BaseCompat(this).setDrawableLeft(view, resId, padding, width, height);
    }

    public void setDrawableRight(TextView view, int resId, int padding, int size) {
        new BaseCompat(this).setDrawableRight(view, resId, padding, size);
    }

    public void setDrawableTop(TextView view, int resId, int padding, int size) {
        new BaseCompat(this).setDrawableTop(view, resId, padding, size);
    }

    /**
     * Decodes resId, scaled to width x height when both are above 0.
     */
    public Bitmap getBitmap(int resId, float width, float height) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The bitmap is null when the resource is not a bitmap. A width or height of 0 or below
        // keeps the bitmap's own size.
        if (bitmap != null && width > 0 && height > 0) {
            // The float sizes are truncated, so 99.9 becomes 99.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
        }
        return bitmap;
    }
}
