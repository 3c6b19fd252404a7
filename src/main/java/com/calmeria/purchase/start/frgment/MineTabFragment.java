/*
 * Shows the signed-in user's account tab and routes its taps to other screens. The layout is
 * inflated once and reused across view re-creations. Each onResume asks the account presenter to
 * query the user info. The success callback and tab visibility both redraw the tab from
 * LocalCacheUtils, and that redraw fills user_id, useName and money. Those fields feed later
 * actions: money goes into the recharge bundle, and user_id and useName are used by the logout
 * confirmation flow and its success callback.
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
import com.calmeria.purchase.ingredientspurchase.VerifierAcitvity;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.GuideActivity;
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
 * Acts as the click handler for every tappable view, and as the view for the account presenter and
 * the login presenter.
 */
public class MineTabFragment extends BaseFragment implements View.OnClickListener, IMyAccountView,ILogOutView {


    /**
     * Cached root view; it stays non-null after the first onCreateView, so the views and listeners
     * are bound only once.
     */
    private View view;
    private ImageLoaderView iv_head;
    private TextView tv_bar_right, tv_bar_title, tv_draw_money, tv_balance, tv_name, tv_information, tv_exit, tv_adress, tv_message, tv_vip_tips;
    private RelativeLayout rl_aboutus, rl_help, rl_detail, rl_setting, rl_back, rl_collection, rl_verifier, rl_order, rl_recharge, rl_statistics;
    private IMyAccountPresenter presenter;
    private ILoginPresenter loginPresenter;
    /**
     * Reused by several click cases, so a "balance" put by one tap is still present when a later
     * tap passes this bundle on.
     */
    private Bundle bundle = new Bundle();
    /**
     * Refreshed on every onCreateView and read by showMessageDialog to size the dialog.
     */
    private int screenWidth;
    /**
     * Both stay null until setUserInfo has found cached user info with a backinfo entry.
     */
    private String user_id;
    private String money;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Presenters, title bar, views and listeners are created only on the first call; later
        // calls reuse everything.
        if (view == null) {
            view = inflater.inflate(R.layout.account_my, container, false);
            presenter = new MyAccountPresenterImpl(this);
            ((BasePresenter) presenter).openLoadingDialog(this);
            loginPresenter = new LoginPresenterImpl(this);
            // 初始化标题栏
            initTitleBar(view);
            // 初始化控件状态
            initView(view);
            setListener();
        }
        // 获得屏幕的宽
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        setDrawableLeft(tv_balance, R.mipmap.ye_money, 0, 0);
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initData() {
        // Uses the cached user id; the result arrives in onQueryUserInfoSucess or
        // onQueryUserInfoFail.
        presenter.doQueryUserInfo(LocalCacheUtils.getInstance().getUserId());
    }

    private void initTitleBar(View view) {

        ImageView tv_back = (ImageView) view.findViewById(R.id.iv_back);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);

        rl_back.setBackgroundResource(R.color.C_1ec551);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        tv_bar_right.setText("");
        // Starts with the red message icon; tapping it swaps in the plain icon, which then stays
        // for as long as the cached view lives.
        setDrawableLeft(tv_bar_right, R.mipmap.mine_message_red, 5, 100);
        tv_message = (TextView) view.findViewById(R.id.tv_message);

        tv_back.setVisibility(View.GONE);
        tv_bar_title.setText("个人中心");
        tv_bar_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.C_FFFFFF));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions from the query are printed rather than thrown, so resuming the tab never
        // fails on them.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before onCreateView has bound the views, the exception from setUserInfo is
        // printed instead of thrown.
        if (isVisibleToUser) {
            try {
                setUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initView(View view) {
        iv_head = (ImageLoaderView) view.findViewById(R.id.iv_head);
        tv_draw_money = (TextView) view.findViewById(R.id.tv_draw_money);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_information = (TextView) view.findViewById(R.id.textView10);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_adress = (TextView) view.findViewById(R.id.tv_adress);
        //收支明细
        rl_detail = (RelativeLayout) view.findViewById(R.id.rl_detail);
        //设置
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        //收藏
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        //核销明细
        rl_verifier = (RelativeLayout) view.findViewById(R.id.rl_verifier);
        //充值记录
        rl_recharge = (RelativeLayout) view.findViewById(R.id.rl_recharge);
        //订单明细
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        //消费统计
        rl_statistics = (RelativeLayout) view.findViewById(R.id.rl_statistics);
        //关于我们
        rl_aboutus = (RelativeLayout) view.findViewById(R.id.rl_aboutus);
        //帮助中心
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        //会员等级
        tv_vip_tips = (TextView) view.findViewById(R.id.tv_vip_tips);
    }


    /**
     * Each listener is this fragment, so onClick tells the taps apart by view id.
     */
    private void setListener() {
        tv_information.setOnClickListener(this);
        tv_draw_money.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        tv_bar_right.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_verifier.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_statistics.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_vip_tips.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        rl_help.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The head image, the name and the information text all open the same user information
        // screen.
        switch (v.getId()) {
            case R.id.iv_head:
                startActivity(UserInformationActivity.class);
                break;
            case R.id.tv_name:
                startActivity(UserInformationActivity.class);
                break;
            case R.id.textView10:
                startActivity(UserInformationActivity.class);
                break;
            case R.id.tv_vip_tips:
                startActivity(VipTipsActivity.class);
                break;
            case R.id.tv_draw_money:
                // Only stores the current balance in the shared bundle; the bundle is passed on by
                // a later recharge or detail tap.
                bundle.putString("balance", money);
                break;
            case R.id.rl_recharge:
                // Refreshes the balance just before launching, so the recharge screen gets the
                // latest value from setUserInfo, or null if none was cached.
                bundle.putString("balance", money);
                startActivity(RechargeActivity.class, bundle);
                break;
            case R.id.rl_order: {
                // A local bundle shadows the shared field here, so no stored balance is sent to
                // MainActivity.
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
                // Runs after the launch request, so the cached tab index becomes 0 once
                // MainActivity has been asked to open.
                LocalCacheUtils.getInstance().setTabIndex(0);
                break;
            }

            case R.id.rl_collection:
                startActivity(CollectedHallActivity.class);
                break;
            case R.id.rl_verifier:
                startActivity(VerifierAcitvity.class);
                break;
            case R.id.rl_statistics:
                startActivity(StatisticsActivity.class);
                break;
            case R.id.rl_detail:
                // Passes the shared bundle, which holds "balance" only if a recharge or draw-money
                // tap came first.
                startActivity(WaterDeatilActivity.class, bundle);
                break;
            //设置
            case R.id.rl_setting:
                startActivity(SetActivity.class);
                break;

            case R.id.rl_aboutus:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_help:
                Bundle guideBind = new Bundle();
                guideBind.putBoolean("auto",true);
                startActivity(GuideActivity.class,guideBind);
                break;
            // 退出
            case R.id.tv_exit:
                showMessageDialog();
                break;
            // 消息栏
            case R.id.tv_bar_right:
                // Clears the red icon before opening the message center.
                setDrawableLeft(tv_bar_right, R.mipmap.mine_message, 5, 100);
                startActivity(MessageCenterActivity.class);
                break;
        }
    }

    private void showMessageDialog() {
        // Builds a confirmation dialog; cancel only dismisses it, while confirm dismisses it and
        // starts the logout.
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        final View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_close_payword, null);
        final TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        final TextView tv_dialogcontent = (TextView) payWayDialogView.findViewById(R.id.dialog_content);
        tv_dialogcontent.setText("您确定要退出买菜乎-商家版？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // 确定按钮
        final TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // Sends the user_id last set by setUserInfo; it is null if that never ran.
                loginPresenter.doLoginOut(user_id);
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        // The dialog takes 80 percent of the screen width; for example, 1080 px gives (int)(1080 ×
        // 0.8) = 864 px.
        lp.width = (int) (screenWidth * 0.8); // 设置宽度
        builder.getWindow().setAttributes(lp);
        builder.show();
    }


    /**
     * Redraws from LocalCacheUtils rather than from the backinfoEntity argument.
     */
    @Override
    public void onQueryUserInfoSucess(UserInfo.BackinfoBean backinfoEntity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        setUserInfo();
    }

    /**
     * Reads the cached UserInfo; a read exception leaves it null, and then nothing on screen
     * changes.
     */
    private void setUserInfo() {
        UserInfo userInfo = null;
        try {
            userInfo = LocalCacheUtils.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfo != null) {
            UserInfo.BackinfoBean backinfoEntity = userInfo.getBackinfo();
            if (backinfoEntity != null) {
                iv_head.setCircleUrl(backinfoEntity.getHead_image_orig());
                // A null or empty agent name blanks the address text, so no stale value from an
                // earlier user remains.
                if (backinfoEntity.getAgent_name() != null && !TextUtils.isEmpty(backinfoEntity.getAgent_name())) {
                    tv_adress.setText(backinfoEntity.getAgent_name());
                } else {
                    tv_adress.setText("");
                }
                // A null name leaves the previous text in place.
                if (backinfoEntity.getName() != null) {
                    tv_name.setText(backinfoEntity.getName());
                }
                // Maps grade 0 to ordinary, 1 to vip, 2 to gold and 3 to platinum. Any other
                // grade, for example 5 or -1, keeps the ordinary icon set above.
                int grade = LocalCacheUtils.getInstance().getUserGrade();
                int resid = R.mipmap.members_ordinary;
                if (grade == 0) {
                    resid = R.mipmap.members_ordinary;
                } else if (grade == 1) {
                    resid = R.mipmap.members_vip;
                } else if (grade == 2) {
                    resid = R.mipmap.members_gold;
                } else if (grade == 3) {
                    resid = R.mipmap.members_platinum;
                }
                setDrawableLeft(tv_vip_tips, resid, 0, 162, 50);
                // These fields are set here for later use by the logout dialog, onLogOutSuccess
                // and the recharge tap.
                user_id = backinfoEntity.getUser_id();
                useName = backinfoEntity.getUser_name();
                // money is assigned only when the server sends a non-empty value. Otherwise the
                // field is cleared, while the label shows 0.0.
                if (backinfoEntity.getMoney() != null && !backinfoEntity.getMoney().equals("")) {
                    money = backinfoEntity.getMoney();
                    tv_balance.setText(" 余额：¥" + money);
                } else {
                    money = null;
                    tv_balance.setText(" 余额：¥0.0");
                }
            }
        }
    }

    /**
     * Closes the loading dialog and shows the presenter's message; the tab keeps whatever it
     * displayed before.
     */
    @Override
    public void onQueryUserInfoFail(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(getActivity(), errorMessage);
    }
    /**
     * Filled by setUserInfo, and stored as the last user name when logout succeeds.
     */
    String useName;
    /**
     * Saves the last user name before leaving. It then opens the login screen, shows the toast
     * while the activity still exists, and finishes the host activity last.
     */
    @Override
    public void onLogOutSuccess(Object result) {
        LocalCacheUtils.getInstance().setLastUserName(useName);
        startActivity(LoginActivity.class);
        ToastUtils.show(getActivity(), "退出成功");
        getActivity().finish();
    }

    /**
     * Shows the error only; the user stays signed in on this tab.
     */
    @Override
    public void onLogOutFailed(String errorMessage) {
        ToastUtils.show(getActivity(),errorMessage);
    }
}
