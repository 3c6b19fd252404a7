package com.calmeria.purchase.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.google.gson.Gson;
import com.paylibrary.pay.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every presenter: backend URLs, request signing, JSON parsing and the loading dialog.
 */
public class BasePresenter {

    private Dialog loadingDialog;

    public String generateUrl(String path) {
        return AppContext.getUrl() + path;
    }

    /**
     * The compat endpoints (Collect/, Order/, Restaurant/) live on the same server.
     */
    public String generateCompatibleUrl(String path) {
        return AppContext.getUrl() + path;
    }

    public Map<String, Object> getNullParameters() {
        return new HashMap<>();
    }

    /**
     * Signature of a logged-in request: md5 of the signed text followed by the user's security key
     * from the cached login.
     */
    public String generatePortPassword(String text) {
        return md5(text + LocalCacheUtils.getInstance().getSecurityKey());
    }

    /**
     * Signature of a request made before login: md5 of the signed text.
     */
    public String generatePortPasswordNoLogin(String text) {
        return md5(text);
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    public String md5(String text) {
        return MD5.getMD5(text);
    }

    /**
     * Parses json into classOfT; null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a small loading dialog over the screen that host belongs to: an Activity, a support
     * Fragment, a View, or any Context. Any other host (or a finishing screen) shows nothing.
     */
    public void openLoadingDialog(Object host) {
        Context context = null;
        if (host instanceof Context) {
            context = (Context) host;
        } else if (host instanceof Fragment) {
            context = ((Fragment) host).getActivity();
        } else if (host instanceof View) {
            context = ((View) host).getContext();
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        closeLoadingDialog();
        loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            // A context that is not an Activity cannot host a dialog window.
            e.printStackTrace();
            loadingDialog = null;
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // The screen that showed it is already gone.
                e.printStackTrace();
            }
            loadingDialog = null;
        }
    }
}
