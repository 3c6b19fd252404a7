// Stands in for the commons library's StringUtils (com.commonslibrary.commons.utils): byte counts in KB.
package com.commonslibrary.commons.utils;

public class StringUtils {

    public static int formatKBInt(long bytes) {
        return (int) (bytes / 1024);
    }
}
