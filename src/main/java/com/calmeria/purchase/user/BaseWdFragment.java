/*
 * Shows a paged list of account flow records for the cached user, filtered by a search tag that
 * the subclass supplies. The first page loads when the fragment becomes visible, pull-to-refresh
 * reloads page 1, and load-more requests the current page. Results are added in place to tempList,
 * which backs the adapter. page advances only after a full page of 15 rows, and a shorter page
 * turns off load-more. isFlag blocks repeated visibility-triggered loads while one is pending.
 */
package com.calmeria.purchase.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.user.adapter.WaterDetailAdapter;
import com.calmeria.purchase.user.model.domain.WaterDetailBean;
import com.calmeria.purchase.user.presenter.IMyAccountPresenter;
import com.calmeria.purchase.user.presenter.MyAccountPresenterImpl;
import com.calmeria.purchase.user.view.IWaterDetailView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWdFragment extends Fragment implements IWaterDetailView {

    private XRecyclerView xRecyclerView;
    private RelativeLayout ll_nodata;
    /**
     * The adapter is built on this list, so it is changed in place and the adapter is notified
     * rather than replaced.
     */
    private List<WaterDetailBean.BackinfoBean> tempList = new ArrayList<>();
    private IMyAccountPresenter presenter;
    private WaterDetailAdapter waterDetailAdapter;
    /**
     * The next page to request: reset to 1 on refresh and first load, and incremented after each
     * full page.
     */
    public int page;
    private int search_tag;
    /**
     * True while a visibility-triggered load is pending; both callbacks clear it so the next time
     * the fragment becomes visible it can load again.
     */
    boolean isFlag=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_wd, container, false);
        search_tag = getSearchTag();
        initDada(view);
        setOnclick();
        // Calling with true once the views exist starts the first load; earlier calls find the
        // adapter null and skip.
        setUserVisibleHint(true);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isFlag&&isVisibleToUser&&waterDetailAdapter!=null&&presenter!=null){
           // If starting the request throws, the flag is reset so the next time the fragment
           // becomes visible it retries.
           try {
               isFlag=true;
               page=1;
               getNetData(page);
           }catch (Exception e){
               e.printStackTrace();
               isFlag=false;
           }
        }
    }

    private void initDada(View view) {
        this.presenter = new MyAccountPresenterImpl(this);
        ll_nodata = (RelativeLayout) view.findViewById(R.id.ll_nodata);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.id_recyclerview);
        xRecyclerView.setEmptyView(ll_nodata);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        waterDetailAdapter = new WaterDetailAdapter(tempList);
        xRecyclerView.setAdapter(waterDetailAdapter);
        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_nodata.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void setOnclick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // getNetData receives 1 directly, so setting page afterwards does not change the
                // request, and page is 1 again when the response arrives.
                getNetData(1);
                page = 1;
            }

            @Override
            public void onLoadMore() {
                getNetData(page);
            }
        });

    }

    @Override
    public void onWaterDeatailSucess(List<WaterDetailBean.BackinfoBean> backInfoList) {
        isFlag=false;
        if (backInfoList != null) {
            // page 1 marks a first load or a refresh: the loading dialog closes, the refresh
            // indicator stops and old rows are cleared before the new ones are added.
            if (page == 1) {
                ((BasePresenter) presenter).closeLoadingDialog();
                xRecyclerView.refreshComplete();
                tempList.clear();
            } else {
                xRecyclerView.loadMoreComplete();
            }
            // For example, page 1 returning 15 rows sets page to 2 for the next load-more, while 9
            // rows sets no-more and leaves page unchanged.
            if (backInfoList.size() < 15) {
                xRecyclerView.setNoMore(true);
            } else {
                page++;
            }
            tempList.addAll(backInfoList);
            waterDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetGetWaterDeatailFail(String err) {
        isFlag=false;
        // page tells which indicator, refresh or load-more, the failed request belongs to.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        ToastUtils.show(getActivity(), err);
    }

    public abstract int getSearchTag();

    public void getNetData(int page) {
        // Requesting page 1 turns load-more back on after an earlier short page had turned it off.
        if (page == 1) {
            xRecyclerView.setNoMore(false);
        }
        presenter.doGetWaterDeatail(LocalCacheUtils.getInstance().getUserId(), search_tag, page);
    }

}
