/*
 * Lists orders awaiting the user's review, fetched page by page from the presenter with search tag
 * 7, and opens OrderVerifierAcitvity for a tapped row. tempList backs the adapter: a page-1
 * response replaces it, later pages append to it, and the page counter advances only when a
 * response is full. When the review screen returns a position, that row is removed.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.ingredientspurchase.adapter.VerifierItemAdapter;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IOrderListView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VerifierAcitvity extends BaseActivity implements IOrderListView {
    private ImageView tv_back;
    private TextView tv_bar_title;
    private TextView tv_bar_right;
    private XRecyclerView xRecyclerView;
    private VerifierItemAdapter verifierItemAdapter;
    private IOrdersPresenter presenter;
    private RelativeLayout ll_nodata;
    boolean isFlag = false;
    /**
     * Next page to request; refresh resets it to 1, and a full response moves it on by one.
     */
    private int page = 1;
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<OrderList.BackinfoEntity> tempList = new ArrayList<>();
    private int search_tag = 7;
    /**
     * 1234 marks review requests; 1235 matches the result code OrderVerifierAcitvity sets on
     * success.
     */
    public static final int CHECK_ORDER_REQUEST = 1234;
    public static final int CHECK_ORDER_RESULT = 1235;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifier);
        initView();
        setListener();
        getNetData(page);
    }

    private void initView() {
        presenter = new OrdersPresenterImpl(this);
        tv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_title.setText("我的审核");
        xRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        ll_nodata = (RelativeLayout) findViewById(R.id.ll_nodata);
        // The no-data layout is shown while the list has no rows.
        xRecyclerView.setEmptyView(ll_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        verifierItemAdapter = new VerifierItemAdapter(this, tempList);
        xRecyclerView.setAdapter(verifierItemAdapter);
    }

    private void setListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                xRecyclerView.setRefreshing(true);
            }
        });
        verifierItemAdapter.setOnItemClickLitener(new VerifierItemAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VerifierAcitvity.this, OrderVerifierAcitvity.class);
                // The click position is one past the list index, e.g. position 1 gives tempList
                // index 0; that index is also passed as "position" and comes back in the result.
                OrderList.BackinfoEntity backinfoEntity = tempList.get(position - 1);
                intent.putExtra("backinfoEntity", backinfoEntity);
                intent.putExtra("position", position - 1);
                startActivityForResult(intent, CHECK_ORDER_REQUEST);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, whose response clears the list before adding rows.
                page = 1;
                getNetData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the current page value, already advanced by the last full
                // response.
                getNetData(page);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderVerifierAcitvity attaches an Intent only on success; closing through its dialog
        // sets none, so data is null and no row is removed. The result code itself is not checked.
        if (requestCode == CHECK_ORDER_REQUEST && data != null && data.getExtras() != null) {
            int position = data.getExtras().getInt("position");
            // Removes by index, which relies on tempList not having been reloaded since the row
            // was opened.
            tempList.remove(position);
            verifierItemAdapter.notifyDataSetChanged();
            //审核成功的话就将item删除
        }
    }

    public void getNetData(int page) {
        if (page == 1) {
            // Requesting page 1 turns load-more back on after an earlier no-more state.
            xRecyclerView.setNoMore(false);
        }
        presenter.doGetOrders(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }

    @Override
    public void onOrderListSucess(List<OrderList.BackinfoEntity> backinfoEntities) {
        if (this.page == 1) {
            ((BasePresenter) presenter).closeLoadingDialog();
            tempList.clear();
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        tempList.addAll(backinfoEntities);
        verifierItemAdapter.notifyDataSetChanged();
        // 15 rows count as a full page: 15 rows move page to 2, while 9 rows stop load-more and
        // leave page unchanged.
        if (backinfoEntities.size() < 15) {
            xRecyclerView.setNoMore(true);
        } else {
            page++;
        }
    }

    @Override
    public void onOrderListFail(String err) {
        // Stops whichever indicator is running; page is unchanged, so a retry requests the same
        // page.
        if (this.page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        isFlag = false;
    }
}
