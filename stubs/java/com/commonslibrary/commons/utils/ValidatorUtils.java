// Stands in for the commons library's ValidatorUtils (com.commonslibrary.commons.utils): mobile number and
// URL checks.
package com.commonslibrary.commons.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /** An http or https URL with a host. */
    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
