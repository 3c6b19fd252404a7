/*
 * Builds the home tab: a title row with inquiry, search and collection shortcuts, an
 * auto-scrolling banner pager, a category pager and a grid of newest goods. On first view creation
 * it shows any cached home data, parsed off the main thread, then asks the presenter for fresh
 * data. Each success fills the three adapters, creating them once and refreshing them afterwards,
 * and restarts banner scrolling. It also sends locally cached cart items to the server and writes
 * the returned goods data back into matching cart rows. A handler loop advances the banner every
 * two seconds and stops on pause.
 */
package com.calmeria.purchase.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.handler.WeakHandlerNew;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.enquiry.InquiryActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.start.adapter.BannerAdapter;
import com.calmeria.purchase.start.adapter.CategoryAdapter;
import com.calmeria.purchase.start.adapter.IndexGoodsItemAdapter;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.start.presenter.IMainPresenter;
import com.calmeria.purchase.start.presenter.MainPresenterImpl;
import com.calmeria.purchase.start.view.IIndexView;
import com.calmeria.purchase.start.view.IShopCartView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.MeasureGridView;
import com.gizthon.light.circleindicator.CircleIndicator;
import com.google.gson.Gson;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexTabFragment extends BaseFragment implements IIndexView,IShopCartView{
    private View view;
    private ViewPager viewPagerBanner;
    private ViewPager viewPagerCategory;
    private CircleIndicator bannerIndicator;
    private CircleIndicator categoryIndicator;
    private BannerAdapter bannerAdapter;
    private IMainPresenter presenter;
    private CategoryAdapter categoryAdapter;
    private List<IndexDataEntity.BackinfoEntity.NewestPreferencesEntity> newestPreferences;
    private MeasureGridView gridView;
    private IndexGoodsItemAdapter indexGoodsItemAdapter;
    /**
     * Read once when the fragment is constructed, so a later login or logout is not reflected
     * until a new instance is made.
     */
    private String userId = LocalCacheUtils.getInstance().getUserId();//获取用户id;
    /**
     * Rows loaded by updateShopCartData; onGetShopCartDataSuccess matches server results against
     * this same list, so it must be filled first.
     */
    private List<ShopCartTable> cartTables = new ArrayList<>();//存放本地购物车的缓存数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls so data and adapters survive view recreation;
        // setup and loading run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, container, false);
            initData();
            initTitle(view);
            initCategory(view);
            initBanner(view);
            initGridView(view);
            getIndexData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view still attached to its old container must be detached, or returning it to a
        // new container fails because a view can have only one parent.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initTitle(View view){
        TextView wantbuy =(TextView) view.findViewById(R.id.tv_wantbuy);
        setDrawableLeft(wantbuy, R.mipmap.home_wanttobuy, 10, 80);
        LinearLayout ll_serch = (LinearLayout) view.findViewById(R.id.ll_serch);
        TextView iv_collect = (TextView) view.findViewById(R.id.iv_collection);
        TextView iv_inquiry = (TextView) view.findViewById(R.id.iv_inquiry);
        iv_inquiry.setOnClickListener(new View.OnClickListener() {//询价
            @Override
            public void onClick(View view) {
                startActivity(InquiryActivity.class);
            }
        });
        ll_serch.setOnClickListener(new View.OnClickListener() {//搜索
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchProductListActivity.class));
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {//我的收藏
            @Override
            public void onClick(View v) {
                startActivity(CollectedHallActivity.class);
            }
        });
    }

    private void initGridView(View view) {
        gridView = (MeasureGridView) view.findViewById(R.id.grid_view_index);
        ImageLoaderManager.getInstance().setPauseOnScroll(gridView);
    }

    private void initCategory(View view) {
        viewPagerCategory = (ViewPager) view.findViewById(R.id.viewpager_category);
        categoryIndicator = (CircleIndicator) view.findViewById(R.id.category_indicator);
    }

    private void initBanner(View view) {
        RelativeLayout rlBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        ViewGroup.LayoutParams params = rlBanner.getLayoutParams();
        // Keeps the banner at a fixed aspect ratio: a 1080 px wide screen gives 1080 / 2.185 ≈
        // 494.28, truncated to 494 px high.
        params.height = (int) (DeviceUtils.getScreenWidth(getActivity()) / 2.185);
        params.width = DeviceUtils.getScreenWidth(getActivity());
        rlBanner.setLayoutParams(params);
        viewPagerBanner = (ViewPager) view.findViewById(R.id.viewpager_banner);
        bannerIndicator = (CircleIndicator) view.findViewById(R.id.banner_indicator);
    }

    private void initData() {
        presenter = new MainPresenterImpl(this);
        updateShopCartData();//与服务器比较库存价格并更新本地数据库购物车缓存
    }

    private void getIndexData() {
        // Reads the cached home JSON on an io thread and delivers the parsed entity on the main
        // thread, so older data can show before the network reply.
        Observable<IndexDataEntity> observable = Observable.create(new Observable.OnSubscribe<IndexDataEntity>() {
            @Override
            public void call(Subscriber<? super IndexDataEntity> subscriber) {
                String json = LocalCacheUtils.getInstance().getIndexData();
                IndexDataEntity entity = new Gson().fromJson(json,IndexDataEntity.class);
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<IndexDataEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(IndexDataEntity indexDataEntity) {
                // With cached data the page renders at once; without it a loading dialog covers
                // the wait for the server request below.
                if(indexDataEntity!=null){
                    onGetIndexDataSuccess(indexDataEntity);
                }else{
                    ((BasePresenter) presenter).openLoadingDialog(this);
                }
            }
        });
        // Issued right after subscribing, so the cached and fresh results can arrive in either
        // order; both go through onGetIndexDataSuccess.
        presenter.doGetIndexData(userId);
    }

    @Override
    public void onGetIndexDataSuccess(final IndexDataEntity entity) {//获取首页数据成功
        ((BasePresenter) presenter).closeLoadingDialog();
        // A reply without backinfo leaves the page as it was and does not restart scrolling.
        if (entity.getBackinfo() != null) {
            // The first reply creates each adapter and binds its indicator; later replies swap the
            // list into the existing adapter and notify it, so the pagers keep their state.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter(entity.getBackinfo().getBanners(), getActivity());
                viewPagerBanner.setAdapter(bannerAdapter);
                bannerIndicator.setViewPager(viewPagerBanner);
            } else {
                bannerAdapter.setBannerEntities(entity.getBackinfo().getBanners());
                bannerAdapter.notifyDataSetChanged();
            }
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(entity.getBackinfo().getGoods_categorys(), getActivity());
                viewPagerCategory.setAdapter(categoryAdapter);
                categoryIndicator.setViewPager(viewPagerCategory);
            } else {
                categoryAdapter.setCategoryEntities(entity.getBackinfo().getGoods_categorys());
                categoryAdapter.notifyDataSetChanged();
            }
            // The click listener below is set only once but reads this field, so after a refresh
            // it resolves positions against the latest list.
            newestPreferences = entity.getBackinfo().getNewest_preferences();
            if (indexGoodsItemAdapter == null) {
                indexGoodsItemAdapter = new IndexGoodsItemAdapter(getActivity(), entity.getBackinfo().getNewest_preferences());
                gridView.setAdapter(indexGoodsItemAdapter);
                gridView.setFocusable(false);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle =new Bundle();
                        bundle.putString("goodsId",newestPreferences.get(position).getGoods_id());
                        bundle.putString("TFlashSaleCategoryID",newestPreferences.get(position).getTFlashSaleCategoryID());
                        startActivity(GoodsDetailActivity.class,bundle);
                    }
                });
            } else {
                indexGoodsItemAdapter.setNewestPreference(entity.getBackinfo().getNewest_preferences());
                indexGoodsItemAdapter.notifyDataSetChanged();
            }
            startScroll();
        }
    }

    //获取购物车本地所有缓存数据，通过与服务器数据对比，更新数据并生成本地缓存数据
    public void updateShopCartData() {
        // Each cart row becomes {goods_id, goods_attr_id} in a JSON array sent as one string; with
        // an empty cart no request is made.
        cartTables = LocalCacheUtils.getInstance().queryAllShopCart();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < cartTables.size(); i++) {
                ShopCartTable tmp = cartTables.get(i);
                JSONObject obj = new JSONObject();
                obj.put("goods_id", tmp.getGoods_id());
                obj.put("goods_attr_id", tmp.getGoods_attr_id());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array.length() > 0) {
            // A separate presenter handles the cart request; its results arrive in
            // onGetShopCartDataSuccess or onGetShopCartDataFailed.
            MainPresenterImpl p = new MainPresenterImpl(this);
            p.doUpdateShopCartData(array.toString());
        }
    }

    @Override
    public void onGetIndexDataFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Errors from the home request are shown as a toast; any cached data already on screen
        // stays.
        ToastUtils.show(getActivity(), errorMessage);
    }

    /**
     * Delay in milliseconds between banner pages.
     */
    private static final int PHOTO_CHANGE_TIME = 2000;
    private final int AUTO_MSG = 1;
    private final int HANDLE_MSG = 2;
    private final int CANCEL_MSG = 3;

    private void startScroll(){
        // Clearing pending messages first keeps repeated calls from stacking several scroll ticks.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(AUTO_MSG,PHOTO_CHANGE_TIME);
    }

    private void stopScroll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Next banner position to show; it runs one ahead of the displayed page.
     */
    private int index=0;

    private WeakHandlerNew mHandler = new WeakHandlerNew(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_MSG:
                    // Cycles through the pages: with 3 banners the ticks show 0, 1 and 2, then
                    // index 3 resets to 0 and jumps back without animation, leaving index 1 for
                    // the next tick.
                    if (index >= viewPagerBanner.getAdapter().getCount()) {
                        index = 0;
                        viewPagerBanner.setCurrentItem(index++, false);
                    } else {
                        viewPagerBanner.setCurrentItem(index++, true);
                    }
                    // Rescheduling from inside the handler keeps the loop going until stopScroll
                    // or onDestroy clears it.
                    startScroll();
                    break;
                case HANDLE_MSG:
                    mHandler.sendEmptyMessageDelayed(AUTO_MSG, PHOTO_CHANGE_TIME);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling restarts only once the banner adapter exists, since each tick reads the pager
        // adapter's count.
        if (bannerAdapter != null) {
            startScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps the banner from advancing while the fragment is paused.
        stopScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the queue here stops a pending tick from touching the pager after the fragment
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onGetShopCartDataSuccess(GoodsList entity) {
        // With no local rows there is nothing to update.
        if (cartTables == null || cartTables.isEmpty()) {
            return;
        }
        List<GoodsList.BackinfoBean> infoBeans = entity.getBackinfo();
        int listSize = infoBeans.size();
        for (int i = 0; i < listSize; i++) {
            GoodsList.BackinfoBean goods = infoBeans.get(i);
            // Every cart row with a matching goods_id is updated and saved, so rows for the same
            // goods with different attributes all take the server data.
            for (int j = 0; j < cartTables.size(); j++) {
                ShopCartTable cart = cartTables.get(j);
                if (goods.getGoods_id().equals(cart.getGoods_id())) {
                    cart.updateTranslate(goods);
                    LocalCacheUtils.getInstance().updateAllShopCart(cart);
                }
            }
        }
    }

    @Override
    public void onGetShopCartDataFailed(String errorMessage) {

    }


}
