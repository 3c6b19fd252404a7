/*
 * Stand-in for the bank payment library (cmb.pb.util, the bank's secure keyboard for its pay
 * page): the bank is never reached; no URL is handled here, so the WebView loads it itself.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** false: not handled. */
    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
