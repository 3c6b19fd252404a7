/*
 * Shows the user's observed goods as a paged list with pull-to-refresh and load-more. Taps on the
 * empty-state layout or the right bar button open InquirySearchRecommendActivity. Each request
 * goes through EnquiryPresenterImpl with the current page and a size of 15, and the answer comes
 * back through the IInquiryListView callbacks below. Page 1 replaces the shared list and builds a
 * new adapter over it, later pages append to it, and page advances only after a non-empty result.
 * The first load runs from onResume rather than onCreate, so the list is rebuilt from page 1 every
 * time the screen returns to the front.
 */
package com.calmeria.purchase.enquiry;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.enquiry.adapter.EnquiryGoodsListAdapter;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;
import com.calmeria.purchase.enquiry.view.IInquiryListView;
import com.calmeria.purchase.enquiry.view.IInquiryOperationView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InquiryActivity extends BaseActivity implements IInquiryListView, IInquiryOperationView {


    public EnquiryPresenterImpl presenter;
    private ImageView iv_back;
    private TextView tv_bar_title, tv_bar_right;
    private XRecyclerView rc_inquiry;
    private EnquiryGoodsListAdapter adapter;
    private LinearLayout ll_inquiry_empty;
    /**
     * Next page to request. It is set to 1 on resume or refresh and raised by one only after a
     * response with items, so an empty or failed page is asked for again on the next load.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter; the same list object is handed to the adapter built on page 1,
     * and later pages add to it.
     */
    private List<EnquiryGoods.BackinfoBean> list = new ArrayList<>();
    private int pageSize = 15;
    private TextView tv_top_tip;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before requesting so that coming back from another screen reloads from the first
        // page instead of continuing to page.
        page = 1;
        requestData();
    }

    /**
     * The blocking loading dialog is shown only for a first-page load; load-more runs without it
     * so the list stays in view.
     */
    private void requestData() {
        if(page == 1){
            presenter.openLoadingDialog(this);
        }
        presenter.doGetObservesPriceList(page,pageSize);
    }


    private void initData() {
        presenter = new EnquiryPresenterImpl(this);
        ButterKnife.bind(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        rc_inquiry = (XRecyclerView) findViewById(R.id.rc_inquiry);
        ll_inquiry_empty = (LinearLayout) findViewById(R.id.ll_inquiry_empty);
        tv_top_tip = (TextView) findViewById(R.id.tv_top_tip);
        tv_bar_right.setText("关注更多");

        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(InquirySearchRecommendActivity.class);
            }
        });
        tv_bar_title.setText("询价");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ll_inquiry_empty.setVisibility(View.GONE);
        ll_inquiry_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(InquirySearchRecommendActivity.class);
            }
        });


        rc_inquiry.setLoadingMoreEnabled(true);
        rc_inquiry.setPullRefreshEnabled(true);
        rc_inquiry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // page is not reset here; it already holds the next page after the last successful
                // load.
                requestData();
            }
        });
        rc_inquiry.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onGetInquiryListSuccess(EnquiryGoods goods) {
        // Both indicators are ended whichever one started the request, since refresh and load-more
        // share this callback.
        presenter.closeLoadingDialog();
        rc_inquiry.loadMoreComplete();
        rc_inquiry.refreshComplete();
        // page exceeds 1 only after a non-empty first page has created the adapter, so the else
        // branch below is in practice the page-1 path.
        if (page == 1) {
            list.clear();
        }
        // Later pages are appended to the existing adapter; the first page builds a new one
        if(adapter != null && page != 1){
            // An empty later page ends paging, and returning early leaves page unchanged. Example:
            // page 2 brings 15 items and page becomes 3, then page 3 brings none and the list
            // shows no more, with page still 3.
            if (goods == null || goods.getBackinfo() == null || goods.getBackinfo().isEmpty()) {
                rc_inquiry.setNoMore(true);
                return;
            } else {
                rc_inquiry.setNoMore(false);
                int size = goods.getBackinfo().size();
                for(int i = 0; i < size;i++){
                    EnquiryGoods.BackinfoBean tempBean = goods.getBackinfo().get(i);
                    // Every item from this response gets is_conc set to 1 before it is shown.
                    tempBean.setIs_conc(1);
                    list.add(tempBean);
                    adapter.notifyParentItemInserted(adapter.getParentItemList().size() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        }else {
            // Empty first page: the top tip is hidden and the empty layout, which opens the
            // recommend screen, is shown instead.
            if (goods == null || goods.getBackinfo() == null || goods.getBackinfo().isEmpty()) {
                tv_top_tip.setVisibility(View.GONE);
                ll_inquiry_empty.setVisibility(View.VISIBLE);
                // The adapter keeps its own rows, so an emptied list must leave the view too.
                rc_inquiry.setAdapter(null);
                rc_inquiry.setNoMore(true);
                return;
            } else {
                ll_inquiry_empty.setVisibility(View.GONE);
                tv_top_tip.setVisibility(View.VISIBLE);
                rc_inquiry.setNoMore(false);
                List<EnquiryGoods.BackinfoBean> tmpList = goods.getBackinfo();
                for (EnquiryGoods.BackinfoBean tempBean:tmpList) {
                    tempBean.setIs_conc(1);
                    list.add(tempBean);
                }
                adapter = new EnquiryGoodsListAdapter(this, list, presenter);
                rc_inquiry.setAdapter(adapter);
                adapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                    @Override
                    public void onListItemExpanded(int i) {

                    }

                    @Override
                    public void onListItemCollapsed(int i) {

                    }
                });

            }
        }
        // Reached only when the response had items; both empty branches return before this.
        page++;
    }

    @Override
    public void onGetInquiryListFailed(String errorMessage) {

        ToastUtils.show(this, errorMessage);
        // page is left as it was, so the next refresh or load-more asks for the same page again.
        presenter.closeLoadingDialog();
        rc_inquiry.loadMoreComplete();
        rc_inquiry.refreshComplete();
    }

    @Override
    public void onAddObserversSuccess() {
        ToastUtils.show(this, "关注商品成功");
        // The rows are redrawn on success and on failure alike.
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onAddObserversFailed(String errorMessage) {
        ToastUtils.show(this, errorMessage);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelObserversSuccess() {
        ToastUtils.show(this, "取消关注成功");
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onCancelObserversFailed(String errorMessage) {
        ToastUtils.show(this, errorMessage);

        adapter.notifyDataSetChanged();
    }
}
