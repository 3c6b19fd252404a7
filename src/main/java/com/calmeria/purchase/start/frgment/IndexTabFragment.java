/*
 * Builds the home index tab: a title row linking to inquiry, search and collections, a
 * screen-sized image banner, a paged category strip with an indicator, and a grid of
 * newest-preference goods. The view is inflated and set up once. On that first creation the
 * presenter is made and cart goods are refreshed from the local cart. Cached index data is then
 * read off the main thread while the presenter is asked for fresh data, and onGetIndexDataSuccess
 * fills the adapters the first time and refreshes them afterwards. Banner taps route by action key
 * to a web page, a category tab in MainActivity or a goods detail screen.
 */
package com.calmeria.purchase.start.frgment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.BaseWebViewActivity;
import com.calmeria.purchase.enquiry.InquiryActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.MainActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexTabFragment extends BaseFragment implements IIndexView, IShopCartView {

    private ViewPager viewPagerCategory;
    private Banner banner;
    private CircleIndicator categoryIndicator;
    private final int AUTO_MSG = 1;
    private final int HANDLE_MSG = 2;
    private final int CANCEL_MSG = 3;

    private static final int PHOTO_CHANGE_TIME = 2000;

    private int index = 0;

    /**
     * Kept across onCreateView calls so the layout and its setup are built only once.
     */
    private View view;
    private MeasureGridView gridView;

    private IMainPresenter presenter;
    private IndexGoodsItemAdapter indexGoodsItemAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Held apart from the adapter so the grid click handler reads the goods of the latest result.
     */
    private List<IndexDataEntity.BackinfoEntity.NewestPreferencesEntity> newestPreferences;
    /**
     * Read once when the fragment is constructed, so a later change of user is not seen here.
     */
    private String userId = LocalCacheUtils.getInstance().getUserId();
    /**
     * Snapshot of the local cart sent for refresh; onGetShopCartDataSuccess matches the reply
     * against this same list.
     */
    private List<ShopCartTable> cartTables = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs setup; initData comes first so the presenter
        // exists before getIndexData uses it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, container, false);

            initData();
            initTitle(view);
            initCategory(view);
            initBanner(view);
            initGridView(view);
            getIndexData();
        }
        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initTitle(View view) {
        TextView wantbuy = (TextView) view.findViewById(R.id.tv_wantbuy);
        setDrawableLeft(wantbuy, R.mipmap.home_wanttobuy, 10, 80);
        LinearLayout ll_serch = (LinearLayout) view.findViewById(R.id.ll_serch);
        TextView iv_collect = (TextView) view.findViewById(R.id.iv_collection);
        TextView iv_inquiry = (TextView) view.findViewById(R.id.iv_inquiry);
        iv_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InquiryActivity.class);
            }
        });

        ll_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchProductListActivity.class));
            }
        });
        iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CollectedHallActivity.class);
            }
        });
    }

    private void initGridView(View view) {
        gridView = (MeasureGridView) view.findViewById(R.id.grid_view_index);
        //给GridView设置滚动监听时不加载
        ImageLoaderManager.getInstance().setPauseOnScroll(gridView);
    }

    private void initCategory(View view) {
        viewPagerCategory = (ViewPager) view.findViewById(R.id.viewpager_category);
        categoryIndicator = (CircleIndicator) view.findViewById(R.id.category_indicator);
    }

    private void initBanner(View view) {

        banner = (Banner) view.findViewById(R.id.banner);
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // Keeps the banner at a width-to-height ratio of 2.185 to 1, e.g. a 1080 px wide screen
        // gives 1080 / 2.185 ≈ 494.3, truncated to 494 px.
        params.height = (int) (DeviceUtils.getScreenWidth(getActivity()) / 2.185D);
        params.width = DeviceUtils.getScreenWidth(getActivity());
        banner.setLayoutParams(params);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The paths handed to the banner are the picture URL strings gathered in
                // onGetIndexDataSuccess, so the cast to String holds for them.
                ImageLoader.getInstance().displayImage((String) path, imageView);
            }
        });
    }

    private void initData() {
        presenter = new MainPresenterImpl(this);
        // updateShopCartData builds its own presenter, so this field is not needed there.
        updateShopCartData();
    }

    private void getIndexData() {
        // The cached JSON is parsed on an io thread and delivered on the main thread, so views are
        // touched only on the main thread; a parse failure reaches onError, which shows nothing.
        Observable<IndexDataEntity> observable = Observable.create(new Observable.OnSubscribe<IndexDataEntity>() {
            @Override
            public void call(Subscriber<? super IndexDataEntity> subscriber) {
                String json = LocalCacheUtils.getInstance().getIndexData();
                IndexDataEntity entity = new Gson().fromJson(json, IndexDataEntity.class);
                subscriber.onNext(entity);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<IndexDataEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IndexDataEntity indexDataEntity) {
                // A null result means no usable cache, so a loading dialog stays up until
                // onGetIndexDataSuccess or onGetIndexDataFailed closes it.
                if (indexDataEntity != null) {
                    onGetIndexDataSuccess(indexDataEntity);
                } else {
                    ((BasePresenter) presenter).openLoadingDialog(IndexTabFragment.this);
                }
            }
        });
        // Called right after subscribing, without waiting for the cached result, which also ends
        // in onGetIndexDataSuccess.
        presenter.doGetIndexData(userId);
    }

    @Override
    public void onGetIndexDataSuccess(final IndexDataEntity entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // A null backinfo leaves the screen as it was, apart from closing the loading dialog.
        if (null != entity.getBackinfo()) {

            List<String> imageUrl = new ArrayList<>();
            int size = entity.getBackinfo().getBanners().size();

            // One picture URL per banner, in list order, so image index and banner list index
            // match.
            for (int i = 0; i < size; i++) {
                imageUrl.add(entity.getBackinfo().getBanners().get(i).getPicture_url());
            }

            // Set again on every result and captures this entity, so taps follow the banners of
            // the latest data.
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // The code treats the tap position as one-based, e.g. a tap on the first
                        // image gives position 1 and banner index 0; a bad index or null is
                        // swallowed by the catch, so the tap does nothing.
                        int listPosition = position - 1;
                        String actionKey = entity.getBackinfo().getBanners().get(listPosition).getAction_key();
                        String actionValue = entity.getBackinfo().getBanners().get(listPosition).getAction_value();
                        // Both values must be non-empty, and a key other than url, category or
                        // goods_detail is ignored.
                        if (!TextUtils.isEmpty(actionKey) && !TextUtils.isEmpty(actionValue)) {
                            if (TextUtils.equals(actionKey, "url")) {
                                goWebView(actionValue);
                            } else if (TextUtils.equals(actionKey, "category")) {
                                goCategory(actionValue);
                            } else if (TextUtils.equals(actionKey, "goods_detail")) {
                                goGoodsDetail(actionValue);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            banner.setImages(imageUrl);
            // The banner builds its pages only in start().
            banner.start();

            // The first result creates the adapter and binds the indicator; later results only
            // swap the list and redraw, so the indicator is bound once.
            if (categoryAdapter == null) {

                categoryAdapter = new CategoryAdapter(entity.getBackinfo().getGoods_categorys(), getActivity());
                viewPagerCategory.setAdapter(categoryAdapter);
                categoryIndicator.setViewPager(viewPagerCategory);
            } else {
                categoryAdapter.setCategoryEntities(entity.getBackinfo().getGoods_categorys());
                categoryAdapter.notifyDataSetChanged();
            }


            // Updated on every result because the grid click listener is created only once and
            // reads this field.
            newestPreferences = entity.getBackinfo().getNewest_preferences();
            if (indexGoodsItemAdapter == null) {

                indexGoodsItemAdapter = new IndexGoodsItemAdapter(getActivity(), entity.getBackinfo().getNewest_preferences());
                gridView.setAdapter(indexGoodsItemAdapter);
                gridView.setFocusable(false);
                //设置每个item的点击事件
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // Taps with a null list or a position past its end are ignored.
                        if (newestPreferences != null && newestPreferences.size() > position) {
                            bundle.putString("goodsId", newestPreferences.get(position).getGoods_id());
                            bundle.putString("TFlashSaleCategoryID", newestPreferences.get(position).getTFlashSaleCategoryID());
                            startActivity(GoodsDetailActivity.class, bundle);
                        }
                    }
                });
            } else {
                indexGoodsItemAdapter.setNewestPreference(entity.getBackinfo().getNewest_preferences());
                indexGoodsItemAdapter.notifyDataSetChanged();
            }
        }
    }

    private void goWebView(String url) {
        // Text that ValidatorUtils does not accept as a URL is dropped without feedback.
        if (ValidatorUtils.isUrl(url)) {
            Intent jumpWebView = new Intent(getActivity(), BaseWebViewActivity.class);
            jumpWebView.putExtra("url", url);
            getActivity().startActivity(jumpWebView);
        }
    }

    private void goGoodsDetail(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        // Banner links carry no flash-sale category, so an empty value is sent where the grid
        // sends the item's own one.
        bundle.putString("TFlashSaleCategoryID", "");
        ((MainActivity) getActivity()).startActivity(GoodsDetailActivity.class, bundle);
    }

    private void goCategory(String categoryString) {
        // Outside MainActivity a category link does nothing.
        if (getActivity() instanceof MainActivity) {
            try {
                // Only the text before the first comma is used, e.g. "12,34" gives "12"; a string
                // without a comma is used whole.
                String categoryId = categoryString.split(",")[0];
                ((MainActivity) getActivity()).showTab(1, categoryId);
            } catch (Exception e) {

            }
        }
    }


    public void updateShopCartData() {
        // Reloads the whole local cart into cartTables, which the success callback later matches
        // against.
        cartTables = LocalCacheUtils.getInstance().queryAllShopCart();

        // Each cart row becomes one object with goods_id and goods_attr_id, sent as a single JSON
        // array string.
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

        // An empty cart sends no request, so no cart callback follows.
        if (array.length() > 0) {
            // Uses a fresh presenter bound to this fragment, separate from the presenter field.
            MainPresenterImpl mainPresenter = new MainPresenterImpl(this);
            mainPresenter.doUpdateShopCartData(array.toString());
        }
    }

    @Override
    public void onGetIndexDataFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // Closes any dialog opened for a missing cache before showing the server message.
        ToastUtils.show(getActivity(), errorMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetShopCartDataSuccess(GoodsList entity) {
        // With no local rows there is nothing to update.
        if (cartTables == null || cartTables.isEmpty()) {
            return;
        }

        // Every returned item is compared with every cart row by goods_id, so rows sharing a
        // goods_id but differing in attribute are all updated from that item, and each match is
        // written to the local cache right away.
        int listSize = entity.getBackinfo().size();
        for (int i = 0; i < listSize; i++) {
            GoodsList.BackinfoBean goods = entity.getBackinfo().get(i);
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
