/*
 * Working replacement for com.wigetlibrary.wiget.AutoWebView (a WebView for HTML snippets),
 * written from the app's callers: loadHtml shows an HTML fragment with its images scaled to the
 * view's width; the view's height follows the content when laid out with wrap_content.
 */
package com.wigetlibrary.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AutoWebView extends WebView {

    public AutoWebView(Context context) {
        super(context);
    }

    public AutoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtml(String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
