/*
 * Searches goods by the keyword in the text box, which starts from the "keyword" extra, and runs
 * the first search straight from onCreate. The search button, the keyboard's send or Enter key and
 * pull-to-refresh restart at page 1, while load-more continues from the current page. doSearch
 * rejects a blank keyword; otherwise it hides the keyboard and asks EnquiryPresenterImpl for one
 * page of 15. onGetSearchSuccess then clears on page 1, appends results to the one list the
 * adapter was built on, and advances page after a non-empty result.
 */
package com.calmeria.purchase.enquiry;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.enquiry.adapter.EnquiryGoodsSearchAdapter;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;
import com.calmeria.purchase.enquiry.view.IInquiryOperationView;
import com.calmeria.purchase.enquiry.view.IInquirySearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InquirySearchActivity extends BaseActivity implements IInquiryOperationView, IInquirySearchView {

    private ImageView iv_finish, iv_delete;
    public EnquiryPresenterImpl presenter;
    /**
     * Next page to request; it moves only after a response that had items.
     */
    private int page = 1;
    private int pageSize = 15;
    private EditText et_serch;
    private XRecyclerView rc_inquiry;
    private List<EnquiryGoods.BackinfoBean> list = new ArrayList<>();
    private EnquiryGoodsSearchAdapter adapter;

    private TextView tv_search;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_search);
        initData();
        initView();
        doSearch();
    }

    private void initData() {
        setIsCanFinish(this,true);
        presenter = new EnquiryPresenterImpl(this);
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_serch = (EditText) findViewById(R.id.et_serch);
        tv_search = (TextView) findViewById(R.id.tv_search);
        rc_inquiry = (XRecyclerView) findViewById(R.id.rc_inquiry);
        // Filled here, before onCreate calls doSearch, so the first search uses the passed
        // keyword.
        if(getIntent() != null && getIntent().getExtras() != null){
            String keyword = getIntent().getStringExtra("keyword");
            et_serch.setText(keyword);
            et_serch.setSelection(keyword.length());
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_serch.setText("");
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                doSearch();
            }
        });
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for send and Enter so the event is consumed. A null event, as an
                // IME action may deliver, counts as ACTION_UP so the search still runs. Example: a
                // hardware Enter press gives ACTION_DOWN then ACTION_UP, and only the second one
                // searches.
                boolean actionSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP://如果不是ACTION_UP事件会执行两次，所以一定要设定只执行一次。
                            page = 1;
                            doSearch();

                            break;
                        default:
                            break;
                    }
                    actionSearch = true;
                }
                return actionSearch;
            }
        });

        rc_inquiry.setLayoutManager(new LinearLayoutManager(this));
        rc_inquiry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                doSearch();
            }

            @Override
            public void onLoadMore() {
                // No reset: page already holds the next page after the last successful load.
                doSearch();
            }
        });

    }

    private void doSearch() {
        // The keyword is read from the box on every call, including load-more.
        String keyword = et_serch.getText().toString();
        if(TextUtils.isEmpty(keyword.trim())){
            ToastUtils.show(AppContext.instance,"请输入商品名称");
            // A blank keyword sends no request, so no callback would end the refresh or load-more
            // that may have called this; both are ended here.
            rc_inquiry.refreshComplete();
            rc_inquiry.loadMoreComplete();
        }else{
            KeyBoadUtils.hideSoftKeyboard(this, et_serch);
            // The loading dialog is shown for first-page loads only.
            if(page == 1){
                presenter.openLoadingDialog(this);
            }
            presenter.doGetSearchGoodsList(page,pageSize,keyword);
        }
    }


    @Override
    public void onAddObserversSuccess() {
        ToastUtils.show(this, "关注商品成功");
        // Rows are redrawn whether following succeeded or failed.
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

    @Override
    public void onGetSearchSuccess(EnquiryGoods goods) {
        presenter.closeLoadingDialog();
        rc_inquiry.loadMoreComplete();
        rc_inquiry.refreshComplete();
        // Clearing on page 1 and notifying an existing adapter removes the old rows even when the
        // new search comes back empty.
        if(page == 1){
            list.clear();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        // No results: paging stops, and only a first-page search tells the user nothing was found;
        // page is not advanced.
        if(goods == null || goods.getBackinfo() == null || goods.getBackinfo().isEmpty()){
            rc_inquiry.setNoMore(true);
            if(page == 1){
                ToastUtils.show(AppContext.instance,"暂未搜索到相关商品,请重试");
            }
        }else{
            rc_inquiry.setNoMore(false);
            list.addAll(goods.getBackinfo());
            // The adapter is created once over list; later searches and pages reuse it and only
            // notify it. Example: 15 results make page 2, then a load-more of 7 grows list to 22
            // and page to 3.
            if(adapter == null){
                adapter = new EnquiryGoodsSearchAdapter(this, list, presenter);
                rc_inquiry.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

            page++;
        }
    }

    @Override
    public void onGetSearchFailed(String errorMessage) {
        ToastUtils.show(this, errorMessage);
        // page is unchanged, so a retry asks for the same page.
        rc_inquiry.refreshComplete();
        rc_inquiry.loadMoreComplete();
        presenter.closeLoadingDialog();
    }
}
