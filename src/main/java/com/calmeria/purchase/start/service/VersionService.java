/*
 * Runs as a started, unbound service that does one of two jobs per start: it checks the server for
 * a newer app version and leads the user through download and install, or it downloads hot patches
 * and hands them to the app's patch manager. onStartCommand picks the job from the CHECK_PATCH_KEY
 * extra. The version job parses the server reply on a worker thread, then posts message codes to
 * weakHandlerNew, which opens the matching dialog on the foreground activity; dialog buttons lead
 * on to dodownLoad, doDownLoadNewVersion and the install dialogs. The patching and updateing flags
 * record which jobs are still running, and stopSelfWhenOpreated stops the service only when both
 * are clear.
 */
package com.calmeria.purchase.start.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.commonslibrary.commons.config.SystemConfig;
import com.commonslibrary.commons.handler.WeakHandlerNew;
import com.commonslibrary.commons.net.BaseRemoteModel;
import com.commonslibrary.commons.net.RequestCallBack;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.StringUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.start.model.domain.PatchEntity;
import com.calmeria.purchase.start.model.domain.VersionEntity;
import com.calmeria.purchase.start.presenter.MainPresenterImpl;
import com.calmeria.purchase.view.PayDialog;
import com.google.gson.Gson;
import com.paylibrary.pay.utils.MD5;
import com.wigetlibrary.wiget.AutoWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Started service whose fields (activity, flags, patch lists) are shared by both jobs, since every
 * start request is delivered to the same running instance.
 */
public class VersionService extends Service {
    /**
     * Boolean extra on the start intent; true selects the patch check, while an absent or false
     * extra selects the version check.
     */
    public static final String CHECK_PATCH_KEY = "com.calmeria.purchase.patch.key";
    /**
     * Prefix of every downloaded APK name, so version 2.1.0 is saved as maicaime210.apk once the
     * dots have been removed.
     */
    public static final String FILE_PRFIX_KEY = "maicaime";
    // 用于显示对话框的界面
    private Activity activity;
    /**
     * Performs the file downloads for both the new APK and the patches.
     */
    private BaseRemoteModel mBaseRemoteModel;
    /**
     * Sends the version-check and patch-check requests.
     */
    private MainPresenterImpl mMainPresenter;

    /**
     * Receives the message codes posted from the worker thread in getServerData. Codes 2 and 3
     * carry the path of an APK already on disk whose MD5 matched, for a forced or an optional
     * install. Codes 4 and 5 carry the parsed VersionEntity when a download is still needed, for a
     * forced or an optional update. The dialogs are built here rather than on the worker thread.
     */
    private WeakHandlerNew weakHandlerNew = new WeakHandlerNew(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                String localFilePath = (String) msg.obj;
                showMustInstallDialog(localFilePath);
            } else if (msg.what == 3) {
                String localFilePath = (String) msg.obj;
                showInstallDialog(localFilePath);
            } else if (msg.what == 4) {
                VersionEntity serverVersionEntity = (VersionEntity) msg.obj;
                onMustUpdateDialog(serverVersionEntity);
            } else if (msg.what == 5) {
                VersionEntity serverVersionEntity = (VersionEntity) msg.obj;
                showVersionDialog(serverVersionEntity);
            }
            // Every message is reported as handled, including unknown codes, which are simply
            // dropped.
            return true;
        }
    });
    /**
     * 提示dialog是否可以关闭
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Swallows the first back-key event, so the forced-update and forced-install dialogs
            // cannot be closed with the back key; repeated events and other keys fall through to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };
    /**
     * Patch list from the latest server reply; its size is the number of downloads patch() waits
     * for before applying any of them.
     */
    List<PatchEntity.BackinfoBean> remoteUrl = new ArrayList<>();
    /**
     * Local paths of the patches downloaded so far in this service instance, filled in by the
     * doDownLoadPatch callbacks.
     */
    List<String> localPatchList = new ArrayList<>();
    /**
     * True from checkPatchUpdate until the patch job ends, whether by success or by failure; while
     * it is set, stopSelfWhenOpreated will not stop the service.
     */
    private boolean patching = false;
    /**
     * True while an update is being offered, downloaded or installed; volatile because the worker
     * thread in getServerData writes it and the dialog callbacks read and clear it.
     */
    private volatile boolean updateing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and reused by every start request.
        mBaseRemoteModel = new BaseRemoteModel();
        mMainPresenter = new MainPresenterImpl();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent falls to the version branch; there the request is still sent, but the
        // worker thread does nothing when the intent is null.
        if (intent != null && intent.getBooleanExtra(CHECK_PATCH_KEY, false)) {
            checkPatchUpdate();
        } else {
            getServerData(intent);
        }
        // Not sticky: if the process is killed, the service is not restarted, so an unfinished
        // check is dropped.
        return START_NOT_STICKY;
    }


    /***
     * 获取数据开始
     */
    private void getServerData(final Intent intent) {
        // Before checking, removes the APK named after the currently installed version and all
        // cached images.
        deleteLocalFile();
        // 取列表中最后一个界面
        List<Activity> list = AppContext.instance.getMainActivity();
        // The loop leaves activity set to the last entry; with an empty list, the field keeps
        // whatever activity an earlier start stored, possibly null.
        for (int i = 0; i < list.size(); i++) {
            activity = list.get(i);
        }
        // Without a live activity no dialog could be shown, so the check request is not sent at
        // all.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        mMainPresenter.doCheckVersionCode(this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                // JSON parsing and MD5 hashing of the file run on a separate thread; every UI step
                // is posted back through weakHandlerNew.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VersionEntity serverVersionEntity = fromJson(result, VersionEntity.class);
                        if (serverVersionEntity == null || serverVersionEntity.getBackinfo() == null) {
                            return;
                        }
                        if (intent!=null) {
                            // The dotted form is kept for the version comparison, while the
                            // entity's copy is stripped of dots (2.1.0 becomes 210). That way
                            // every later file name, including the one built in
                            // doDownLoadNewVersion, uses the compact form.
                            String serverVersionCode = serverVersionEntity.getBackinfo().getApp_version_new();
                            serverVersionEntity.getBackinfo().setApp_version_new(serverVersionEntity.getBackinfo().getApp_version_new().replace(".", ""));
                            if (isServerVerHigher(serverVersionCode)) {
                                // Looks for an APK for this server version that was downloaded on
                                // an earlier run.
                                String localFilePath = SystemConfig.getSystemFileDir() + getLocalFileName(serverVersionEntity.getBackinfo().getApp_version_new());
                                File localFile = new File(localFilePath);
                                boolean canInstall = false;
                                // Set before any dialog is posted, so a patch job that finishes in
                                // the meantime does not stop the service under the update.
                                updateing = true;
                                if (localFile.exists()) {
                                    String md5 = serverVersionEntity.getBackinfo().getMd5();
                                    try {
                                        String fileMd5 = MD5.getFileMD5(localFile);
                                        // The cached APK is reused only when its MD5 matches the
                                        // server's value; a mismatch or a hashing error leaves
                                        // canInstall false.
                                        boolean isSame = MD5.checkPassword(fileMd5, md5);
                                        if (isSame) {
                                            canInstall = true;
                                        } else {
                                            canInstall = false;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Codes 2 and 3 skip the download and go straight to the forced or
                                // the optional install dialog.
                                if (canInstall) {
                                    Message msg = new Message();
                                    if (serverVersionEntity.getBackinfo().isForce()) {
                                        msg.what = 2;
                                    } else {
                                        msg.what = 3;
                                    }

                                    msg.obj = localFilePath;
                                    weakHandlerNew.sendMessage(msg);
                                } else {
                                    try {
                                        // A missing, stale or mismatching file is removed, so the
                                        // new download writes to an empty slot.
                                        localFile.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The server must also flag the update as offered
                                    // (app_is_update == 1); otherwise the job ends without a
                                    // prompt, even though the version is higher.
                                    if (serverVersionEntity.getBackinfo().getApp_is_update() == 1) {
                                        Message msg = new Message();
                                        if (serverVersionEntity.getBackinfo().isForce()) {
                                            msg.what = 4;
                                        } else {
                                            msg.what = 5;
                                        }
                                        msg.obj = serverVersionEntity;
                                        weakHandlerNew.sendMessage(msg);
                                    } else {
                                        // No update is offered, so the flag set above is cleared
                                        // and a running patch job, if any, decides when the
                                        // service stops.
                                        updateing = false;stopSelfWhenOpreated();
                                    }
                                }
                            } else {
                                // 服务器版本不高于本地版本时删除本地安装包和图片
                                deleteLocalFile();
                                // Not newer, so there is nothing to offer; updateing was never set
                                // on this path, so only the patch flag can keep the service alive.
                                stopSelfWhenOpreated();
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(String errorMessage, Exception exception) {
                // Stops the service directly rather than through stopSelfWhenOpreated, so the
                // patching flag is not consulted here.
                stopSelf();
            }
        });
    }

    /**
     * 删除与当前版本同名的本地安装包，并删除本地图片。
     */
    private void deleteLocalFile() {
        try {
            // Current version name without dots, e.g. 2.0.1 becomes 201, which matches the name
            // format getLocalFileName produces for downloads.
            String versionCode = DeviceUtils.getAppVersionName(this).replace(".", "");
            String localFilePath = SystemConfig.getSystemFileDir();
            File localFile = new File(localFilePath);
            // listFiles returns null when the folder is missing or cannot be listed; in that case
            // no APK is deleted.
            File[] files = localFile.listFiles();
            if (files != null) {
                // 删除与当前版本同名的本地apk
                for (File file : files) {
                    // Only the APK for the installed version is removed; APKs for other versions
                    // stay and can be reused by the MD5 check in getServerData.
                    if (file.exists() && file.isFile() && file.getName().endsWith("apk") && file.getName().equals(getLocalFileName(versionCode + ""))) {
                        boolean deleteSuccess = file.delete();
                        LogUtils.i(file.getName() + " 删除 " + deleteSuccess);
                    }
                }
            }
            // Image deletion runs on its own thread, so it may still be in progress when the
            // version request goes out.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String localImagePath = SystemConfig.getSystemImageDir();
                    File localImageFile = new File(localImagePath);
                    File[] imagefiles = localImageFile.listFiles();
                    if (imagefiles != null) {
                        // 删除本地image
                        for (File file : imagefiles) {
                            if (file.exists() && file.isFile()) {
                                boolean deleteSuccess = file.delete();
                                LogUtils.i(file.getName() + " 删除 " + deleteSuccess);
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getLocalFileName(String versionCode) {
        // E.g. versionCode 210 gives maicaime210.apk; callers pass the dot-free form, because this
        // method does no stripping itself.
        String locaFileName = FILE_PRFIX_KEY + versionCode + ".apk";
        return locaFileName;
    }

    private boolean isServerVerHigher(String serverVersionCode) {
        boolean flag = false;
        // An empty value, or the literal text null from the server, counts as not newer.
        if (!TextUtils.isEmpty(serverVersionCode) && !serverVersionCode.equals("null")) {
            // The dot-separated parts are compared as numbers, so "1.10" is newer than "1.9.1".
            String[] server = serverVersionCode.split("\\.");
            // Leading non-digits are cut from the local name, so v1.9.1 is compared as 1.9.1.
            String[] local = DeviceUtils.getAppVersionName(this).replaceFirst("^[^0-9]+", "").split("\\.");
            try {
                // Missing parts count as zero, so 1.2 equals 1.2.0 and gives false. The first
                // differing part decides: 1.10 against 1.9.1 stops at 10 > 9 and returns true.
                for (int i = 0; i < Math.max(server.length, local.length); i++) {
                    int s = i < server.length ? Integer.parseInt(server[i]) : 0;
                    int l = i < local.length ? Integer.parseInt(local[i]) : 0;
                    if (s != l) {
                        flag = s > l;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                // A part that is not a plain number, such as 2b, aborts the comparison before flag
                // is set, so the answer is false.
                e.printStackTrace();
            }
        }
        return flag;
    }

    /***
     * 下载新版本APK
     *
     * @param serverVersionEntity
     */
    public void doDownLoadNewVersion(final VersionEntity serverVersionEntity, final ProgressDialog pd) {

        final String downLoadUrl = serverVersionEntity.getBackinfo().getApp_network_url();
        String md5 = serverVersionEntity.getBackinfo().getMd5();
        // Uses the dot-free version set in getServerData, so the file lands at the same path the
        // MD5 check looks for on the next run.
        String fileName = getLocalFileName(serverVersionEntity.getBackinfo().getApp_version_new());
        Map<String, Object> map = new HashMap<>();
        map.put("fileName", fileName); // 文件名
        // The md5 entry is sent only when the server supplied one.
        if (!TextUtils.isEmpty(md5)) {
            map.put("md5", md5); // 文件校验值
        }
        mBaseRemoteModel.doDownLoad(downLoadUrl, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String localFilePath) {
                        File file = new File(localFilePath);
                        // The progress dialog is closed and the install prompt opened only when
                        // the downloaded file is actually present at the reported path.
                        if (file.exists()) {
                            pd.dismiss();

                            // The server's force flag picks which install dialog follows, as in
                            // getServerData.
                            if (serverVersionEntity.getBackinfo().isForce()) {
                                showMustInstallDialog(localFilePath);
                            } else {
                                showInstallDialog(localFilePath);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        pd.dismiss();
                        updateing = false;
                        // Failure clears updateing, so a pending patch job, if any, decides when
                        // the service stops.
                        ToastUtils.show(activity, "新版本下载失败，请重新下载");
                        stopSelfWhenOpreated();
                    }

                    @Override
                    public void onProgress(long byteWrite, long contentLength, boolean isDone) {
                        int byteWriteInt = (int) byteWrite;
                        if (byteWriteInt > 0 && contentLength > 0) {
                            long max = contentLength;
                            if (contentLength > 0) {
                                if (byteWriteInt > 0) {
                                    // Updates stop once the user hides the dialog, but the
                                    // download keeps going, and onSuccess still dismisses it.
                                    if (pd.isShowing()) {
                                        // Both values go through StringUtils.formatKBInt so the
                                        // bar counts in KB; the max is set again on every tick,
                                        // and the label then reads e.g. 512 KB/2048 KB.
                                        pd.setMax(StringUtils.formatKBInt(max));//设置此进度对话框的最大进度值
                                        pd.setProgressNumberFormat("%1d KB/%2d KB");
                                        pd.setProgress(StringUtils.formatKBInt(byteWriteInt));//设置此进度对话框中的进度值。
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 显示新版本提示
     */
    private void showVersionDialog(final VersionEntity serverVersionEntity) {
        // The activity chosen in getServerData hosts the dialog; if it is gone or finishing, no
        // offer is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View versionDialogView = View.inflate(activity, R.layout.dialog_version_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        AutoWebView webView = (AutoWebView) versionDialogView.findViewById(R.id.web_view);
        tv_sure_version.setText("马上下载");
        bt_cancel_version.setText("下次提醒");
        dialog_version_title.setText("有新版本:");
        // The server's update notes are rendered as HTML in an AutoWebView.
        webView.loadHtml(serverVersionEntity.getBackinfo().getApp_update_description());
        setWebViewHeight(webView);
        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Declining clears updateing, so the service stops unless a patch job is still
                // running.
                updateing = false;
                stopSelfWhenOpreated();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer dialog stays open here; dodownLoad decides whether to close it, based
                // on the network type.
                dodownLoad(builder, serverVersionEntity);
            }
        });
        setDialogWH(builder, versionDialogView);
        // The web view is destroyed whenever the dialog closes, for any reason.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.removeAllViews();
                webView.destroy();
            }
        });

        builder.show();
    }

    // 强制升级的dialog
    public void onMustUpdateDialog(final VersionEntity versionEntity) {
        // Forced variant of showVersionDialog: the only button starts the download, and back-key
        // and cancel closing are disabled, so the user cannot go on without updating.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View versionDialogView = View.inflate(activity, R.layout.dialog_mustupdateversion_info, null);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        AutoWebView webView = (AutoWebView) versionDialogView.findViewById(R.id.web_view);
        dialog_version_title.setText("有新版本(此版本必须升级)");
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dodownLoad(builder, versionEntity);
            }
        });
        webView.loadHtml(versionEntity.getBackinfo().getApp_update_description());
        setWebViewHeight(webView);
        setDialogWH(builder, versionDialogView);
        builder.setOnKeyListener(keylistener);
        builder.setCancelable(false);
        builder.show();
        // Registered after show(); it still takes effect because the dialog can only be dismissed
        // later, by dodownLoad.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.removeAllViews();
                webView.destroy();
            }
        });
    }

    private void setWebViewHeight(AutoWebView  webView) {
    }

    /**
     * 决策
     * 看下载是否依然在wifi下进行，如果不是，则再提示框提示是否继续下载。
     */
    @Deprecated
    private void dodownLoad(final PayDialog builder, final VersionEntity serverVersionEntity) {
        // Checks the network type first. On WIFI the download starts at once; on a 2G, 3G or 4G
        // mobile link the user is asked first; on anything else the download is refused.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Returns a label string; only WIFI and the three MOBILE- values are recognised below.
        String netSate = new MainPresenterImpl().doCheckNetState(activity);
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 进度条
        pd.setTitle("正在下载，请稍候...");
        // Hiding only cancels the progress dialog; the download continues in the background and
        // ends with the install prompt.
        pd.setButton("点击隐藏进度对话框", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                dialog.cancel();
                ToastUtils.show(activity, "程序在后台下载，下载完成后请安装");
            }
        });
        if ("WIFI".equals(netSate)) {
            pd.show();
            // The download starts before the offer is dismissed, so the progress dialog is already
            // visible when the offer closes.
            doDownLoadNewVersion(serverVersionEntity, pd);
            builder.dismiss();
        } else if ("MOBILE-4G".equals(netSate) || "MOBILE-2G".equals(netSate) || "MOBILE-3G".equals(netSate)) {
            // The progress dialog is shown behind the data-usage prompt, and the offer dialog
            // stays open; show4GRemindDialog then either starts the download or closes the
            // progress dialog.
            pd.show();
            show4GRemindDialog(serverVersionEntity, pd);
        } else {
            ToastUtils.show(activity, "您的网络状况不佳，取消下载");
            // A forced offer stays on screen so the user can tap again once the network improves;
            // an optional offer is closed and the update job ends.
            if (!serverVersionEntity.getBackinfo().isForce()) {
                builder.dismiss();
                updateing = false;
                stopSelfWhenOpreated();
            }
        }

    }

    /**
     * 显示安装的dialog
     */
    private void showInstallDialog(final String filePath) {
        // An empty path also cancels the prompt, since there would be nothing to install.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(filePath)) {
            return;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View versionDialogView = View.inflate(activity, R.layout.dialog_install_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        TextView dialog_version_content = (TextView) versionDialogView.findViewById(R.id.dialog_version_content);
        dialog_version_content.setVisibility(View.GONE);
        builder.setContentView(versionDialogView);
        tv_sure_version.setText("立即安装");
        bt_cancel_version.setText("稍后安装");
        dialog_version_title.setText("新版本已下载完成，请问是否现在安装?");
        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // DeviceUtils.install is given the APK path; the dialog is then dismissed, which
                // ends the update job through the dismiss listener.
                DeviceUtils.install(activity, filePath);
                builder.dismiss();
            }
        });
        setDialogWH(builder, versionDialogView);
        builder.show();
        // Both buttons end here: whether the user installs or postpones, updateing is cleared and
        // the service may stop. The downloaded APK stays on disk for the next check to reuse.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {updateing = false;stopSelfWhenOpreated();
            }
        });

    }

    /**
     * 显示强制安装的dialog
     */
    private void showMustInstallDialog(final String filePath) {
        // Unlike showInstallDialog, an empty path is not rejected here; callers pass the path of a
        // file that was just found or downloaded.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View versionDialogView = View.inflate(activity, R.layout.dialog_mustinstall_info, null);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        TextView dialog_version_content = (TextView) versionDialogView.findViewById(R.id.dialog_version_content);
        dialog_version_content.setVisibility(View.GONE);
        builder.setContentView(versionDialogView);
        tv_sure_version.setText("立即安装");
        dialog_version_title.setText("新版本已下载完成，请问是否现在安装?");
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                DeviceUtils.install(activity, filePath);
                builder.dismiss();
            }
        });
        setDialogWH(builder, versionDialogView);
        // No cancel button, back key swallowed and not cancelable, so the install button is the
        // only way out.
        builder.setOnKeyListener(keylistener);
        builder.setCancelable(false);
        builder.show();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateing = false;
                stopSelfWhenOpreated();
            }
        });
    }

    /**
     * 显示一个4G提示
     */
    private void show4GRemindDialog(final VersionEntity serverVersionEntity, final ProgressDialog pd) {
        // Asks before downloading over mobile data; the ProgressDialog passed in has already been
        // shown by dodownLoad.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final PayDialog builder = new PayDialog(activity, R.style.dialog);
        final View versionDialogView = View.inflate(activity, R.layout.dialog_version_info, null);
        TextView bt_cancel_version = (TextView) versionDialogView.findViewById(R.id.bt_cancel_version);
        TextView tv_sure_version = (TextView) versionDialogView.findViewById(R.id.tv_sure_version);
        TextView dialog_version_title = (TextView) versionDialogView.findViewById(R.id.dialog_version_title);
        tv_sure_version.setText("继续下载");
        bt_cancel_version.setText("取消下载");
        dialog_version_title.setText("您当前使用的是数据流量，请问是否继续下载新版本");
        bt_cancel_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes both this prompt and the waiting progress dialog; the offer
                // dialog left open by dodownLoad is not touched.
                builder.dismiss();
                pd.dismiss();
                updateing = false;
                stopSelfWhenOpreated();
            }
        });
        tv_sure_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Reuses the progress dialog that is already showing, so the progress ticks appear
                // in it.
                doDownLoadNewVersion(serverVersionEntity, pd);
            }
        });
        setDialogWH(builder, versionDialogView);
        builder.show();
    }


    /**
     * 对话框的宽度根据屏幕而定
     *
     */
    private void setDialogWH(PayDialog builder, View versionDialogView) {
        // Sets the content view itself, so callers need not do it. The width is 80% of the screen,
        // e.g. 864 px on a 1080 px wide screen, and the height keeps the window's default.
        builder.setContentView(versionDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = (int) (DeviceUtils.getScreenWidth(this) * 0.8);  //屏幕宽度

        builder.getWindow().setAttributes(lp);
    }


    private void checkPatchUpdate() {
        // Set before the request, so a version job that ends in the meantime does not stop the
        // service.
        patching = true;
        // The newest stored patch name for this build, or empty text, is sent along with the
        // request.
        String patchversion = getLastPatchVersion();
        mMainPresenter.doCheckPatchUpdate(this,
                patchversion,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        PatchEntity entity = fromJson(result, PatchEntity.class);
                        // A missing or empty patch list ends the patch job right away.
                        if (entity == null || entity.getBackinfo() == null || entity.getBackinfo().isEmpty()) {
                            patching = false;
                            stopSelfWhenOpreated();
                            return;
                        }
                        if (!remoteUrl.isEmpty()) {
                            remoteUrl.clear();
                        }
                        // The server list replaces the old one; its size is the count patch() must
                        // reach before applying anything.
                        remoteUrl = entity.getBackinfo();
                        // All downloads start together; their completions can arrive in any order
                        // and are counted in patch().
                        for (PatchEntity.BackinfoBean p : remoteUrl) {
                            String url = p.getPatches_network_url();
                            doDownLoadPatch(url);
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        patching = false;
                        stopSelfWhenOpreated();
                    }
                }
        );
    }

    private String getLastPatchVersion() {
        // Patch files live in an apatch folder under the app's private files directory.
        File apatchFile = new File(getApplicationContext().getFilesDir(), "apatch");
        File[] fileArray = apatchFile.listFiles();
        // No folder or no files means no patch is stored yet, which is reported as empty text.
        if (fileArray == null || fileArray.length<=0) {
            return "";
        }
        // Sorts by the text before the first dot, compared as strings, so a name starting with 10
        // sorts before one starting with 9. A name without a dot makes substring throw, and that
        // pair is then treated as equal.
        Arrays.sort(fileArray, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                int i = 0;
                try {
                    String l = lhs.getName().substring(0,lhs.getName().indexOf("."));
                    String r = rhs.getName().substring(0,rhs.getName().indexOf("."));
                    i = l.compareTo(r);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                return i;
            }
        });
        // The last entry after sorting is taken as the newest patch.
        File lastFile = fileArray[fileArray.length-1];
        String s = lastFile.getName().replace(".apatch", "");
        if (s.contains("_")) {
            // E.g. 1.0_2.apatch gives s = 1.0_2 and old = v1.0, and 1.0_2 is returned only when
            // old equals the installed version name. Otherwise every patch is removed from the
            // patch manager and empty text is returned.
            String old = "v" + s.substring(0,s.indexOf("_"));
            if (!old.equals(DeviceUtils.getAppVersionName(this))) {
                AppContext.mPatchManager.removeAllPatch();
                return "";
            }
            return s;
        }
        // A name without an underscore carries no version prefix and is reported as no patch.
        return "";
    }

    public void doDownLoadPatch(String downLoadUrl) {

        // The name keeps the leading slash, e.g. .../p/3.apatch gives /3.apatch.
        String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/"));
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("fileName", fileName); // 文件名
        mBaseRemoteModel.doDownLoad(downLoadUrl, map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // Records the downloaded file path; patch() acts only once the last
                        // expected file has arrived.
                        localPatchList.add(result);
                        patch();
                    }

                    @Override
                    public void onFailure(String errorMessage, Exception exception) {
                        // One failed download ends the patch job, and the files already downloaded
                        // are not applied.
                        patching = false;
                        stopSelfWhenOpreated();
                    }
                });
    }
    private void patch() {
        // Waits until every patch in remoteUrl has a local file; each earlier callback returns
        // here.
        if (localPatchList.size()!=remoteUrl.size()) {
            return;
        }
        // Sorted by path, so patches are added in name order, e.g. /1.apatch before /2.apatch.
        Collections.sort(localPatchList);
        for (String local: localPatchList) {
            try {
                // A patch that fails to load is logged and skipped; the remaining patches are
                // still added.
                AppContext.mPatchManager.addPatch(local);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Downloaded files are deleted once every patch has been handed to the patch manager.
        for (String patch : localPatchList) {
            File file = new File(patch);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        patching = false;
        stopSelfWhenOpreated();
    }

    private void stopSelfWhenOpreated() {
        // Both jobs can run in one service instance; each calls this when it ends, and only the
        // last one to finish actually stops the service.
        if (!patching && !updateing) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }

    /**
     * Returns null instead of throwing on bad JSON, which is why each caller checks the result for
     * null.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        T o = null;
        try {
            o = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
