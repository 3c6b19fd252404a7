/*
 * Runs the app's main screen: a FragmentTabHost with four tabs whose fragment classes, labels and
 * icons are matched by index across tabFragments, mTextviewArray and mImageViewArray. onCreate
 * fills the fragment list, builds the tabs, and then jumps to a tab if the launch intent carries
 * TAB_KEY. onNewIntent and the tab-change listener share the spcifyOrderTab flag, so a jump
 * requested by intent does not reset the stored order-tab index. The status bar colour follows the
 * current tab and is cached in lastColor to avoid repeated calls. Back presses use a two-press
 * exit within two seconds.
 */
package com.calmeria.purchase.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.start.frgment.MineTabFragment;
import com.calmeria.purchase.start.frgment.OneKeyTabFragment;
import com.calmeria.purchase.start.frgment.OrderTabFragment;
import com.calmeria.purchase.start.frgment.ShoppingHallTabFragment;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.service.VersionService;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * FragmentTabHost的使用
 */
public class MainActivity extends BaseActivity implements IMyAccountView ,ICollectedView{
    /**
     * Created in initView; methods that touch it before then (showTab, changeStatusBarColor) would
     * fail, and onResume checks for null.
     */
    private FragmentTabHost mTabHost;
    // 声明一个布局填充器对象
    private LayoutInflater inflater;
    // 上次按返回键的时间
    private long exitTime = 0;
    /**
     * Extra read in onNewIntent (and in onCreate) as a tab index. Bundle.getInt returns 0 when the
     * key is missing, so such an intent opens the first tab.
     */
    public static final String TAB_KEY = "mainactivity_key";

    // 与存放选项卡对应
    public static final int INDEX = 0;
    /**
     * Tab positions, matching the order in which initData adds fragments; 2 is the order tab and 3
     * is the tab that gets the green status bar.
     */
    public static final int SHOPPINGHALL = 1;
    public static final int SHOPPINGCART = 2;
    public static final int MINE = 3;
    /*
    * 存放Fragment 页面
    */
    private List<Class<?>> tabFragments = new ArrayList<Class<?>>();

    // 存放按钮名称
    private String mTextviewArray[] = {"一键下单", "全部食材", "我的订单", "个人中心"};
    /**
     * Icon selectors, one for each entry of mTextviewArray and in the same order.
     */
    private int mImageViewArray[] = {R.drawable.tab_index_selector, R.drawable.tab_shop_hall_selector, R.drawable.tab_shop_cart_selector, R.drawable.tab_shop_mine_selector};

    /**
     * Colour resource last applied to the status bar; -1 means none, which forces the next
     * changeStatusBarColor call to apply a colour.
     */
    int lastColor = -1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initData must run first because initView builds one tab for each fragment class it adds.
        initData();
        initView();
        // A fresh start honours the requested tab too; onNewIntent alone sees only a running screen.
        if (getIntent().hasExtra(TAB_KEY)) {
            onNewIntent(getIntent());
        }
        // Failures while registering the cached login for push are only printed and do not stop
        // startup.
        try {
            LoginPresenterImpl loginPresenter = new LoginPresenterImpl(null) ;
            loginPresenter.setLoginJPush(LocalCacheUtils.getInstance().getLoginInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers this screen with the application object; onDestroy removes it again.
        AppContext.instance.addMainActivity(this);

        //启动更新版本的服务
        Intent intent = new Intent(this, VersionService.class);
        startService(intent);
    }

    private void initData() {
        // Order matters: position i becomes tab i, labelled mTextviewArray[i] and drawn with
        // mImageViewArray[i].
        tabFragments.add(OneKeyTabFragment.class) ;
        tabFragments.add(ShoppingHallTabFragment.class) ;
        tabFragments.add(OrderTabFragment.class) ;
        tabFragments.add(MineTabFragment.class) ;

        //加载用户信息
        MyAccountPresenterImpl presenter = new MyAccountPresenterImpl(this) ;
        // Both outcomes of this query reach the empty IMyAccountView callbacks below, so the
        // result is not used on this screen.
        presenter.doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before showTab so the tab-change listener skips resetting the stored tab index once.
        // The flag is cleared again afterwards, so it never outlives this call when no change
        // event fires.
        spcifyOrderTab = true ;
        Bundle bundle = intent.getExtras() ;
        if(null != bundle) {
            // The extra must be an int; showTab catches what setCurrentTab throws for a bad index.
            int tab = bundle.getInt(TAB_KEY) ;
            showTab(tab);
        }
        spcifyOrderTab = false ;
    }

    private void initView() {
        // 实例化布局对象
        inflater = LayoutInflater.from(this);

        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
        // Both label arrays are indexed by i, so they need at least tabFragments.size() entries.
        mTabHost.getTabWidget().setDividerDrawable(null) ;

        for (int i = 0; i < tabFragments.size(); i++) {
            // 为每一个Tab按钮设置图标、文字和内容

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, tabFragments.get(i), null);
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                changeStatusBarColor();
                // A change made by onNewIntent only consumes the flag; a change the user makes to
                // the order tab (label at index 2) resets the stored tab index to 0.
                if(spcifyOrderTab) {
                    spcifyOrderTab = false ;
                } else {
                    if (s.equals(mTextviewArray[2])) {
                        LocalCacheUtils.getInstance().setTabIndex(0);
                    }
                }
            }
        });
    }

    /**
     * Inflated with no parent; the label text and the top icon share one TextView.
     */
    private View getTabItemView(int index) {
        View view = inflater.inflate(R.layout.item_main_tab, null);
        TextView imageView = (TextView) view.findViewById(R.id.item_main_tab_view);
        setDrawableTop(imageView, mImageViewArray[index],1,90);
        imageView.setText(mTextviewArray[index]);
        return view;
    }


    /**
     * 切换到第几页
     * @param index 页
     */
    public void showTab(int index  ) {
        try {
            mTabHost.setCurrentTab(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the first-grade category through LocalCacheUtils before switching, so the value is
     * already set when the tab change happens.
     */
    public void showTab(int index  , String firstGrade) {
        try {
            LocalCacheUtils.getInstance().setTabCategory(firstGrade);
            mTabHost.setCurrentTab(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Clears the image loader's cache each time the screen is paused.
        ImageLoaderManager.getInstance().clearImageLoaderCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(null != mTabHost){
                // Calls onResume on every fragment the support manager holds, and not just the
                // visible one; getTabFragments returns null when there are none.
                List<Fragment> list = getTabFragments() ;
                if(null != list) {
                    for (Fragment f : list) {
                        f.onResume();
                    }
                }
                // Reapplies the tab's colour, which matters after onStart has cleared lastColor.
                changeStatusBarColor();
            }

        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the cache forces onResume to set the status bar colour again, even for the same
        // tab.
        lastColor = -1 ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = getTabFragments() ;
        if(null != list) {
            for(Fragment f : list) {
                // Only OrderTabFragment instances receive the forwarded result.
                if(f instanceof OrderTabFragment){
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

    public void changeStatusBarColor() {
        // Only tab 3 gets the green colour; every other tab gets white, passed with an extra
        // argument of 50.
        if (mTabHost.getCurrentTab()==3) {
            if(lastColor != R.color.C_1ec551)
            {
                lastColor = R.color.C_1ec551 ;
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.C_1ec551));
            }

        } else {
            if(lastColor != R.color.C_FFFFFF)
            {
                lastColor = R.color.C_FFFFFF ;
                StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.C_FFFFFF), 50);
            }

        }
    }

    /**
     * Index is a position in the fragment manager's list, which holds only the fragments added so
     * far, so null is returned when it is out of range.
     */
    public Fragment getTabFragment(int index)   {
        Fragment fragment = null ;
        try{
            fragment = (null == getSupportFragmentManager().getFragments() || getSupportFragmentManager().getFragments().isEmpty())? null : (getSupportFragmentManager().getFragments().size() <= index ? null: getSupportFragmentManager().getFragments().get(index));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return fragment ;
    }

    /**
     * Returns null rather than an empty list when the manager holds no fragments, so callers must
     * check for null.
     */
    public List<Fragment> getTabFragments() {
        List<Fragment> list = null ;
        try{
            list = null == getSupportFragmentManager().getFragments() || getSupportFragmentManager().getFragments().isEmpty()? null : getSupportFragmentManager().getFragments();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return list ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.instance.removeMainActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at t=10000 ms shows the toast and records 10000; a second press at
        // 11500 ms is within 2000 ms and ends the process. Because exitTime starts at 0, the first
        // press always shows the toast.
        if (keyCode == event.KEYCODE_BACK&&event.getAction()==event.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.show(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                // Posts the plain string "HideKeyboard" on the default EventBus for any
                // subscribers.
                EventBus.getDefault().post("HideKeyboard");
            } else {
                this.finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set and cleared by onNewIntent and cleared by the tab-change listener; true only during an
     * intent-driven tab switch.
     */
    private boolean spcifyOrderTab = false ;

    @Override
    public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {

    }

    @Override
    public void onQueryUserInfoFail(String err) {

    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The ICollectedView callbacks are no-ops here.
     */
    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {

    }

    @Override
    public void onCollectedFailed(String errorMessage) {

    }

    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {

    }

    @Override
    public void onCancelCollectedFailed(String errorMessage) {

    }
}
