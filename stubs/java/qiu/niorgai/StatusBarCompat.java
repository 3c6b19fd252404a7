// Stands in for StatusBarCompat (qiu.niorgai): colours the status bar, or lets the content draw under a
// transparent one.
package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {

    /** Content drawn under a transparent status bar. */
    public static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int statusColor) {
        // Below API 21 this stub leaves the status bar untouched, unlike the library, which tints
        // it on API 19 and 20 through an added view.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    /** statusColor darkened by alpha (0 keeps it, 255 gives black). */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        float keep = 1 - alpha / 255f;
        int color = Color.argb(Color.alpha(statusColor), (int) (Color.red(statusColor) * keep + 0.5f),
                (int) (Color.green(statusColor) * keep + 0.5f), (int) (Color.blue(statusColor) * keep + 0.5f));
        setStatusBarColor(activity, color);
    }
}
