/*
 * Shows one page of recommended goods in a plain RecyclerView, with a keyword box whose search is
 * handed off to InquirySearchActivity. The recommendation request runs once from onCreate with
 * page 1 and size 15. onGetSearchRecommendSuccess fills the list and builds the adapter only if
 * none exists yet. A keyword submitted by the keyboard's send or Enter key or by the one-key
 * search button goes into a Bundle under "keyword"; the search screen is opened and this one
 * finishes. Follow and unfollow callbacks show a toast and redraw the rows.
 */
package com.calmeria.purchase.enquiry;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calmeria.purchase.enquiry.view.IInquirySearchRecommendView;

import java.util.ArrayList;
import java.util.List;

public class InquirySearchRecommendActivity extends BaseActivity implements IInquiryOperationView, IInquirySearchRecommendView {

    public EnquiryPresenterImpl presenter;
    private ImageView iv_back, iv_delete;
    private TextView tv_bar_title, tv_bar_right;
    private List<EnquiryGoods.BackinfoBean> list = new ArrayList<>();
    private EditText et_serch;
    private RecyclerView rv_recommend;
    private EnquiryGoodsSearchAdapter adapter;
    /**
     * page and pageSize are read only by requestData and never change, so only the first page of
     * recommendations is ever loaded.
     */
    private int page = 1;
    private int pageSize = 15;
    private TextView tv_onekey_search;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_search_recommend);
        initData();
        initView();
        requestData();
    }

    private void requestData() {
        // Called only from onCreate, so the dialog is always shown for this one load.
        presenter.openLoadingDialog(this);
        presenter.doGetRecommendGoodsList(page, pageSize);
    }

    private void initData() {
        setIsCanFinish(this,true);
        presenter = new EnquiryPresenterImpl(this);
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_bar_title.setText("查找您想要关注的商品");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_recommend = (RecyclerView) findViewById(R.id.rv_recommend);
        tv_onekey_search = (TextView) findViewById(R.id.tv_onekey_search);

        et_serch = (EditText) findViewById(R.id.et_serch);

        et_serch.setHint("请输入商品名称");
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_serch.setText("");
            }
        });

        et_serch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same send/Enter handling as the search screen, but with no page reset, because
                // the search itself runs in InquirySearchActivity.
                boolean actionSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP://如果不是ACTION_UP事件会执行两次，所以一定要设定只执行一次。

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

        tv_onekey_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        rv_recommend.setLayoutManager(new LinearLayoutManager(this));
    }

    private void doSearch() {
        String keyword = et_serch.getText().toString();
        // A blank or all-space keyword only shows a toast and keeps this screen open.
        if(TextUtils.isEmpty(keyword.trim())){
            ToastUtils.show(AppContext.instance,"请输入商品名称");
        }else{
            KeyBoadUtils.hideSoftKeyboard(this, et_serch);
            Bundle bundle = new Bundle();
            bundle.putString("keyword",keyword);
            // The untrimmed text is passed on, and InquirySearchActivity reads it from the
            // "keyword" extra to fill its box and search at once.
            startActivity(InquirySearchActivity.class,bundle);
            // Finishing removes this screen from the back stack, so Back from the search results
            // returns to the screen before it.
            finish();
        }

    }

    @Override
    public void onAddObserversSuccess() {
        ToastUtils.show(this, "关注商品成功");
        // Rows are redrawn whether the follow request succeeded or failed.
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
    public void onGetSearchRecommendSuccess(EnquiryGoods goods) {
        presenter.closeLoadingDialog();
        // The null check builds the adapter on the first success only; a null result list still
        // yields an adapter over the empty list.
        if(adapter == null){
            if (goods.getBackinfo() != null) {
                list.addAll(goods.getBackinfo());
            }
            adapter = new EnquiryGoodsSearchAdapter(this, list,presenter);
            rv_recommend.setAdapter(adapter);
        }
    }

    @Override
    public void onGetSearchRecommendFailed(String errorMessage) {
        // No adapter is built on failure, and nothing here requests again.
        ToastUtils.show(this, errorMessage);
        presenter.closeLoadingDialog();
    }
}
