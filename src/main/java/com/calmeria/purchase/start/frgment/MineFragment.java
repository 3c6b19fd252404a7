/*
 * Shows the signed-in user's account page. The view is built once and reused. Each resume asks the
 * account presenter to query user info, and each visible tab calls setUserInfo, which fills the
 * views from LocalCacheUtils. Taps open other screens, and the exit entry asks for confirmation
 * before calling the login presenter's logout. setUserInfo writes money, user_id and useName,
 * which later clicks, the logout dialog and onLogOutSuccess read. The loading dialog is opened
 * when the view is first built and closed in both query callbacks.
 */
package com.calmeria.purchase.start.frgment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.LoginActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.presenter.ILoginPresenter;
import com.calmeria.purchase.start.presenter.LoginPresenterImpl;
import com.calmeria.purchase.start.view.ILogOutView;
import com.calmeria.purchase.statistic.StatisticsActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.AboutUsActivity;
import com.calmeria.purchase.user.MessageCenterActivity;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.user.SetActivity;
import com.calmeria.purchase.user.UserInformationActivity;
import com.calmeria.purchase.user.VipTipsActivity;
import com.calmeria.purchase.user.WaterDeatilActivity;
import com.calmeria.purchase.user.model.domain.UserInfo;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IMyAccountView;
import com.calmeria.purchase.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

/**
 * MineFragment 个人中心
 */
public class MineFragment extends BaseFragment
        implements View.OnClickListener, IMyAccountView, ILogOutView {

    /**
     * Balance string from the last setUserInfo, or null when the cached money was null or empty;
     * it is sent as "balance" to the recharge screen.
     */
    private String money;
    private RelativeLayout rl_order;//我的进货单
    private TextView tv_bar_right;
    private View view;
    private TextView tv_adress;
    private TextView tv_exit;
    private RelativeLayout rl_detail;//流水细节
    private RelativeLayout rl_recharge;//我要充值
    private RelativeLayout rl_collection;//收藏大厅

    private RelativeLayout rl_back;//返回
    private TextView tv_bar_title;
    private TextView tv_vip_tips;//vip
    private RelativeLayout rl_statistics;//我的统计
    private RelativeLayout rl_setting;//设置
    private RelativeLayout rl_aboutus;//关于我们
    /**
     * One bundle shared by several clicks, so a balance put here by one tap is still present when
     * a later tap starts the detail or recharge screen with it.
     */
    private Bundle bundle = new Bundle();//传递参数使用
    private TextView tv_name;
    private TextView tv_information;
    private TextView tv_balance;
    /**
     * Filled by setUserInfo and passed to logout; it stays null if user info was never loaded.
     */
    private String user_id;
    private TextView tv_draw_money;
    private ImageLoaderView iv_head;

    private IMyAccountPresenter presenter;
    private ILoginPresenter loginPresenter;
    /**
     * Read by showMessageDialog to size the dialog, so onCreateView must have run first.
     */
    private int screenWidth;
    private TextView tv_message;
    /**
     * Saved as the last user name when logout succeeds.
     */
    String useName;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Presenters, view lookups and listeners are
        // also set up only then, so later calls return the same views and fields.
        if (view == null) {
            view = inflater.inflate(R.layout.account_my, container, false);
            presenter = new MyAccountPresenterImpl(this);
            ((BasePresenter) presenter).openLoadingDialog(this);
            loginPresenter = new LoginPresenterImpl(this);
            initTitleBar(view);
            initView(view);
            setListener();
        }

        // Screen width is read again on every call, not only on the first inflate.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        //余额左侧图片
        setDrawableLeft(tv_balance, R.mipmap.ye_money, 0, 0);


        // A reused view can still be attached to the old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    /**
     * Starts the query for the cached user id; the result arrives in onQueryUserInfoSucess or
     * onQueryUserInfoFail.
     */
    private void initData() {
        presenter.doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
    }

    //标题设置
    private void initTitleBar(View view) {
        ImageView tv_back = (ImageView) view.findViewById(R.id.iv_back);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        rl_back.setBackgroundResource(R.color.C_1ec551);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);

        // The right title item shows no text, only an icon: the red variant here, which onClick
        // swaps for the plain one when messages are opened.
        tv_bar_right.setText("");
        setDrawableLeft(tv_bar_right, R.mipmap.mine_message_red, 5, 100);

        tv_message = (TextView) view.findViewById(R.id.tv_message);

        tv_back.setVisibility(View.GONE);
        tv_bar_title.setText("个人中心");
        tv_bar_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_FFFFFF));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from starting the query is printed and swallowed, so the resume still
        // completes.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before onCreateView has found the views and cached info exists, setUserInfo
        // hits null views; the catch swallows that, and onResume later refreshes the page.
        if (isVisibleToUser) {
            try {
                setUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //初始化控件
    private void initView(View view) {
        iv_head = (ImageLoaderView) view.findViewById(R.id.iv_head);
        tv_draw_money = (TextView) view.findViewById(R.id.tv_draw_money);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        // The information text is looked up by the id textView10, which is the id onClick matches
        // for it.
        tv_information = (TextView) view.findViewById(R.id.textView10);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_adress = (TextView) view.findViewById(R.id.tv_adress);

        rl_detail = (RelativeLayout) view.findViewById(R.id.rl_detail);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_recharge = (RelativeLayout) view.findViewById(R.id.rl_recharge);
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        rl_statistics = (RelativeLayout) view.findViewById(R.id.rl_statistics);
        rl_aboutus = (RelativeLayout) view.findViewById(R.id.rl_aboutus);
        tv_vip_tips = (TextView) view.findViewById(R.id.tv_vip_tips);
    }

    private void setListener() {
        tv_information.setOnClickListener(this);
        tv_draw_money.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        tv_bar_right.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_statistics.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_vip_tips.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
    }

    //按钮监听事件
    @Override
    public void onClick(View v) {
        // Head image, name and information text all open the same user information screen.
        switch (v.getId()) {
            case R.id.iv_head:
                startActivity(UserInformationActivity.class);//管理资料
                break;
            case R.id.tv_name:
                startActivity(UserInformationActivity.class);//管理资料
                break;
            case R.id.textView10:
                startActivity(UserInformationActivity.class);//管理资料
                break;
            case R.id.tv_vip_tips:
                startActivity(VipTipsActivity.class);//vip详情
                break;
            // Only stores the balance in the shared bundle; nothing is started for this tap.
            case R.id.tv_draw_money:
                bundle.putString("balance",money);
                break;
            case R.id.rl_recharge:
                bundle.putString("balance",money);
                startActivity(RechargeActivity.class, bundle);//我要充值
                break;
            // This local bundle shadows the shared field, so key 2 goes only to MainActivity. The
            // cached tab index is then set to 0 after the start.
            case R.id.rl_order: {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
                LocalCacheUtils.getInstance().setTabIndex(0);
                break;
            }
            case R.id.rl_collection:
                startActivity(CollectedHallActivity.class);//收藏大厅
                break;
            case R.id.rl_statistics:
                startActivity(StatisticsActivity.class);//我的统计
                break;
            case R.id.rl_detail:
                startActivity(WaterDeatilActivity.class, bundle);//流水细节
                break;
            case R.id.rl_setting:
                startActivity(SetActivity.class);//设置
                break;
            case R.id.rl_aboutus:
                startActivity(AboutUsActivity.class);//关于我们
                break;
            case R.id.tv_exit: //退出
                showMessageDialog();
                break;
            // The icon is switched to the plain version before the message center opens. The red
            // version is set again only when the view is first built.
            case R.id.tv_bar_right://消息
                setDrawableLeft(tv_bar_right, R.mipmap.mine_message, 5, 100);
                startActivity(MessageCenterActivity.class);
                break;
        }
    }

    /**
     * Builds the logout confirmation. Cancel only dismisses; confirm dismisses and then requests
     * logout for user_id, whose result comes back in onLogOutSuccess or onLogOutFailed.
     */
    private void showMessageDialog() {
        final PayDialog builder = new PayDialog(getActivity(),R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_close_payword, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);

        TextView dialog_content = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        dialog_content.setText("您确定要退出账户吗？");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                loginPresenter.doLoginOut(user_id);
            }
        });


        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog takes 80% of the screen width; for example, a 1080 px screen gives (int)(1080
        // * 0.8) = 864 px.
        lp.width = (int) (screenWidth * 0.8);// 设置宽度 
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * The bean passed in is not read; the views are refreshed from the cached user info instead.
     */
    @Override
    public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        setUserInfo();
    }

    /**
     * Fills the page from cached user info. A failed cache read is printed and treated as missing,
     * and a missing user or backinfo returns before any view is changed.
     */
    private void setUserInfo() {
        UserInfo userInfo = null;
        try {
            userInfo = LocalCacheUtils.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfo == null) return;
        UserInfo.BackinfoBean backinfoEntity = userInfo.getBackinfo();
        if (backinfoEntity == null) return;
        iv_head.setCircleUrl(backinfoEntity.getHead_image_orig());//头像
        // An empty or null agent name clears the text, so an old value does not stay on screen.
        if (backinfoEntity.getAgent_name() != null && !TextUtils.isEmpty(backinfoEntity.getAgent_name())) {
            tv_adress.setText(backinfoEntity.getAgent_name());
        } else {
            tv_adress.setText("");//经销商
        }
        // A null name leaves the previous name text in place.
        if (backinfoEntity.getName() != null)
            tv_name.setText(backinfoEntity.getName()); //收货人

        // The badge icon follows the cached grade: 1 gives vip, 2 gold, 3 platinum. Grade 0 and
        // any value outside 0–3 keep the ordinary icon.
        int grade = LocalCacheUtils.getInstance().getUserGrade();
        int resid = R.mipmap.members_ordinary;
        if(grade == 0) {
            resid = R.mipmap.members_ordinary;
        }else if(grade == 1) {
            resid = R.mipmap.members_vip;
        }else if(grade == 2) {
            resid = R.mipmap.members_gold;
        }else if(grade == 3) {
            resid = R.mipmap.members_platinum;
        }

        setDrawableLeft(tv_vip_tips,resid,0,162,50);

        user_id = backinfoEntity.getUser_id();
        useName = backinfoEntity.getUser_name();
        // A null or empty money value sets money to null and shows 0.0. For example, "12.5" is
        // stored as is and shown as " 余额：¥12.5".
        if (backinfoEntity.getMoney() != null && !backinfoEntity.getMoney().equals("")) {
            money = backinfoEntity.getMoney();
            tv_balance.setText(" 余额：¥" + money);
        } else {
            money = null;
            tv_balance.setText(" 余额：¥0.0");
        }
    }

    @Override
    public void onQueryUserInfoFail(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(getActivity(), errorMessage);
    }

    @Override
    public void onLogOutSuccess(Object result) {
        // Stores the user name before the login screen opens, then finishes the host activity so
        // Back does not return to this account page.
        LocalCacheUtils.getInstance().setLastUserName(useName);
        startActivity(LoginActivity.class);
        getActivity().finish();
    }

    @Override
    public void onLogOutFailed(String errorMessage) {
        // On failure only the message is shown; the page and its user data stay as they were.
        ToastUtils.show(getActivity(),errorMessage);
    }
}
