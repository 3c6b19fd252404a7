// Stand-in for the Bugly crash-report SDK (com.tencent.bugly.crashreport): the served 4.1.9.3 starts threads that
// contact the crash-report service at init, and no outside service is reached here. Reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
