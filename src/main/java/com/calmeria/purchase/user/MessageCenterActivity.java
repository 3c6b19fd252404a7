/*
 * Shows the cached user's messages in a pull-to-refresh, load-more XRecyclerView and marks a
 * message as seen when it is tapped. Requests go through MyAccountPresenterImpl, which answers
 * through the IMessageCenterView callbacks below. The fields page, isFlag, pos and backinfoEntity
 * carry state from a request to its callback. The first page is fetched from onCreate by calling
 * onUserLeaveHint directly.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.adapter.PurchaseAdapter;
import com.calmeria.purchase.user.model.domain.MessageCenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IMessageCenterView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends FragmentActivity implements IMessageCenterView {
    private XRecyclerView rv_purchase;
    private TextView tv_bar_title;
    PurchaseAdapter purchaseAdapter;
    private MyAccountPresenterImpl mMyAccountPresenter;
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a full page arrives, so
     * onLoadMore can ask for it as is.
     */
    int page;
    /**
     * Backing list given to PurchaseAdapter; it is cleared and refilled in place, then announced
     * with notifyDataSetChanged.
     */
    List<MessageCenter.BackinfoEntity> tempList = new ArrayList<>();
    RelativeLayout ll_nodata;
    int screenWidth;
    /**
     * Item and raw list position of the last tap, kept for onSeeMessageSucess; a second tap before
     * the reply overwrites both.
     */
    MessageCenter.BackinfoEntity backinfoEntity;
    int pos;
    boolean isFlag = false;   //防止多次点击的布尔值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;


        setContentView(R.layout.messaget_center);
        // Views must exist before initData attaches the adapter, and initData must run before
        // onUserLeaveHint, whose null checks would otherwise skip the first load.
        initTitleBar();
        initView();
        initData();
        setOnlick();
        // The system also calls this when the user sends the activity to the background, which
        // reloads page 1 again.
        onUserLeaveHint();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Loads only when no such load is pending; both result callbacks clear isFlag, and so does
        // a thrown exception, so a later call can retry.
        if (!isFlag && purchaseAdapter != null) {
            if (mMyAccountPresenter != null) {
                try {
                    isFlag = true;
                    page = 1;
                    getNetData(page);
                } catch (Exception e) {
                    e.printStackTrace();
                    isFlag = false;
                }
            }
        }
    }

    /**
     * 设置头部标题栏
     */
    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);

        tv_bar_right.setVisibility(View.GONE);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        //标题栏的设置
        tv_bar_title.setText("消息中心");
    }

    private void initView() {
        rv_purchase = (XRecyclerView) findViewById(R.id.rv_purchase);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_purchase.setLayoutManager(layoutManager);

        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        rv_purchase.setEmptyView(ll_nodata);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                rv_purchase.setVisibility(View.VISIBLE);
                rv_purchase.setRefreshing(true);
            }
        });
    }

    /**
     * 设置监听
     */
    private void setOnlick() {
        rv_purchase.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                // Example: a first page of 15 items leaves page at 2, so this requests page 2.
                getNetData(page);
            }
        });
    }

    /**
     * 初始化数据与列表（第一页由 onUserLeaveHint 加载）
     */
    public void initData() {
        mMyAccountPresenter = new MyAccountPresenterImpl(this);

        purchaseAdapter = new PurchaseAdapter(tempList);
        rv_purchase.setAdapter(purchaseAdapter);
        purchaseAdapter.setOnItemClickLitener(new PurchaseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                pos = position;
                // Positions are one higher than tempList indices: position 1 maps to
                // tempList.get(0).
                backinfoEntity = tempList.get(position - 1);
                mMyAccountPresenter.doSeeMessage(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getMessage_id());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    @Override
    public void onGetMessageSucess(List<MessageCenter.BackinfoEntity> backInfoList) {
        isFlag = false;

        if (page == 1) {
            mMyAccountPresenter.closeLoadingDialog();
            tempList.clear();
            rv_purchase.refreshComplete();
        } else {
            rv_purchase.loadMoreComplete();
        }
        tempList.addAll(backInfoList);
        purchaseAdapter.notifyDataSetChanged();


        //判断是否还有下一页
        if (backInfoList != null) {
            // 15 acts as the page size. Example: 15 items on page 2 makes page 3; 9 items sets no
            // more and leaves page at 2.
            if (backInfoList.size() < 15) {
                rv_purchase.setNoMore(true);
            } else {
                rv_purchase.setNoMore(false);
                page++;
            }
        }
    }

    @Override
    public void onGetMessageFail(String msg) {
        isFlag = false;
        // Page is unchanged on failure, so the next refresh or load-more retries the same page.
        if (page == 1) {
            rv_purchase.refreshComplete();
        } else {
            rv_purchase.loadMoreComplete();
        }
        ToastUtils.show(this, msg);
    }

    @Override
    public void onSeeMessageSucess(Object msg) {
        backinfoEntity.setIs_see(1);
        purchaseAdapter.notifyItemChanged(pos - 1);
    }

    @Override
    public void onSeeMessageFail(String msg) {
        ToastUtils.show(this, msg);
    }

    public void getNetData(int page) {
        if (page == 1) {
            // Clearing no-more on page 1 lets load-more work again after an earlier short page
            // disabled it.
            rv_purchase.setNoMore(false);
        }
        mMyAccountPresenter.doMessageCenter(LocalCacheUtils.getInstance().getUserId(), page);
    }
}
