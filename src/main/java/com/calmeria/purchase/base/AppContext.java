/*
 * Application subclass that sets up the app's shared services at startup and tracks activities for
 * bulk closing. onCreate stores itself in the static instance first, then resolves the channel
 * value and requests storage permission. It then brings up AndFix patching, crash reporting, the
 * image loader, the LitePal database, the cache folder, location (not on emulators), the local
 * login cache and push. Last, it re-registers push with the saved login. finishingActivities
 * collects screens to close together, and addMainActivity keeps the main list at one entry. Both
 * memory callbacks empty the image loader cache.
 */
package com.calmeria.purchase.base;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.alipay.euler.andfix.patch.PatchManager;
import com.commonslibrary.commons.config.SystemConfig;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.geekandroid.sdk.jpushlibrary.push.impl.JPushImpl;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.maplocationlibrary.map.impl.BDLocationImpl;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

import rx.functions.Action1;

public class AppContext extends LitePalApplication {


    public List<Activity> finishingActivities = new ArrayList();
    public static PatchManager mPatchManager;
    private List<Activity> mainActivity = new ArrayList();
    public static AppContext instance;
    public int type = 0;
    public static String url = "";


    /**
     * Reads the "RELEASE_CHANNEL" manifest meta-data through instance, so it works only after
     * onCreate has set instance. The value is cached in url, but an empty result is looked up
     * again on every call.
     */
    public static String getUrl() {
        if (TextUtils.isEmpty(url)){
            url=DeviceUtils.getMetaValue(instance, "RELEASE_CHANNEL");
        }
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before getUrl, which reads meta-data through this instance.
        instance = this;
        url = getUrl();
        initPermissions();
        initAndFix();
        /**
         * 初始化腾讯BUGLY
         */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /**
         * 初始化 ImageLoader
         */
        ImageLoaderManager.getInstance().init(this);
        /**
         * 设置debug
         */
        SystemConfig.setDebug(false);
        /**
         * 初始化数据库
         */
        try {
            // Opens the LitePal database so its tables exist. Failures are only logged so that
            // startup continues.
            Connector.getDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 设置缓存文件夹
         */
        try {
            SystemConfig.setSystemRootDir("maicaime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 初始化百度地图
         */
        if(!DeviceUtils.isEmulator(this)) {
            // Location setup is skipped when DeviceUtils reports an emulator.
            BDLocationImpl.getInstance().init(this);
        }
        /**
         * 登陆信息本地储存
         */
        LocalCacheUtils.getInstance().init(this);

        /**
         * 推送服务
         */
        JPushImpl.getInstance().init(this);
        try {
            // The presenter is built with a null view only to bind push to the cached login info.
            // Any exception, such as one from missing login data, is logged and startup goes on.
            LoginPresenterImpl loginPresenter=new LoginPresenterImpl(null);
            loginPresenter.setLoginJPush(LocalCacheUtils.getInstance().getLoginInfo());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addFinishActivity(Activity activity) {
        finishingActivities.add(activity);
    }

    /**
     * 添加主项activity
     *
     * @param activity
     */
    public void addMainActivity(Activity activity) {
        // Clearing before adding keeps only the most recently registered main activity.
        mainActivity.clear();
        mainActivity.add(activity);
    }

    public List<Activity> getMainActivity() {
        return mainActivity;
    }

    public void removeMainActivity() {
        mainActivity.clear();
    }

    /**
     * Empties finishingActivities, finishing each entry only when isFinish is true. Removal goes
     * through the iterator, which avoids a ConcurrentModificationException. If a call throws
     * partway, the loop stops and the entries not yet reached stay in the list.
     */
    public void removeAllActivity(boolean isFinish) {
        try {

            Iterator<Activity> iterator = finishingActivities.iterator();
            while (iterator.hasNext()) {
                Activity a = iterator.next();
                if (isFinish) {

                    a.finish();
                }
                iterator.remove();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAndFix() {
        // The patch manager is keyed to the current app version name before stored patches are
        // loaded.
        mPatchManager = new PatchManager(this);
        mPatchManager.init(DeviceUtils.getAppVersionName(this));
        mPatchManager.loadPatch();
    }

    /**
     * 请求所有必须权限
     */
    private void initPermissions() {
        //1.请求存储
        RxPermissions.getInstance(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {

                        }
                    }
                });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoaderManager.getInstance().clearImageLoaderCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The cache is cleared at every trim level, not only at severe ones.
        ImageLoaderManager.getInstance().clearImageLoaderCache();
    }
}
