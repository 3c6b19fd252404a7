// Stands in for LitePal's LitePalApplication (org.litepal): the Application whose context the LitePal
// replacement opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    /** The running application. */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("the application must extend LitePalApplication");
        }
        return context;
    }
}
