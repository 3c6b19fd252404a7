// Stands in for the commons library's SystemConfig (com.commonslibrary.commons.config): the debug switch and the
// app's folders on shared storage (<storage>/<root>/file/ and <storage>/<root>/image/).
package com.commonslibrary.commons.config;

import android.os.Environment;

import java.io.File;

public class SystemConfig {
    private static boolean debug = true;
    private static String systemRootDir = "commons";

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setSystemRootDir(String rootDir) {
        systemRootDir = rootDir;
    }

    /** The folder for downloads, ending with "/". */
    public static String getSystemFileDir() {
        return dir("file");
    }

    /** The folder for images, ending with "/". */
    public static String getSystemImageDir() {
        return dir("image");
    }

    private static String dir(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), systemRootDir), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
