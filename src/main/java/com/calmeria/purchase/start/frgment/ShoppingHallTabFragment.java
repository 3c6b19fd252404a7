/*
 * Shows a tabbed goods hall. A horizontal strip of first-level category headers sits above a
 * ViewPager that holds one list fragment per category, and a scrolling caption banner runs
 * alongside them. On the first onCreateView the fragment creates two presenters, registers on the
 * EventBus and requests both the category list and the index data; their callbacks build the
 * headers and pages and fill the banner. The category list in data fixes the order of the headers,
 * the fragments and the pages, so index i in each refers to the same category. Cart-change events
 * and the search-change string recompute counts from LocalCacheUtils, while ShopHallCategoryEvent
 * and the cached tab category pick the page that is shown.
 */
package com.calmeria.purchase.start.frgment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.base.BaseWebViewActivity;
import com.calmeria.purchase.foodpurchasing.BaseHallListFragment;
import com.calmeria.purchase.foodpurchasing.FlashSaleListFragment;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.ShoppingHallListFragment;
import com.calmeria.purchase.foodpurchasing.adapter.GoodsViewPagerAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.IShoppingHallSortView;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.start.model.domain.ShopHallCategoryEvent;
import com.calmeria.purchase.start.presenter.IMainPresenter;
import com.calmeria.purchase.start.presenter.MainPresenterImpl;
import com.calmeria.purchase.start.view.IIndexView;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.MarqueeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHallTabFragment extends BaseFragment implements IShoppingHallSortView, IIndexView {
    private Context mContext;
    protected ShoppingPresenterImpl iShoppingPresenter;
    /**
     * One list fragment per entry of data, in the same order; the list is cleared and rebuilt on
     * each successful category load and handed to a new pager adapter.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    GoodsViewPagerAdapter adapter;
    private LinearLayout ll_first_navigation;
    /**
     * First-level categories from the last successful sort-list load. The field is null until
     * then, and the event handlers check it before touching headers or pages.
     */
    List<GoodsSortList.BackinfoEntity> data;
    protected TextView tv_bar_title;
    public LinearLayout ll_collect_empty;
    public TextView titleBarCollect;
    public ImageView tv_back;
    private ViewPager mViewPager;

    // 滑动栏
    private MarqueeView marqueeView;
    private TextView tv_horn;
    private IMainPresenter presenter;
    public RelativeLayout ll_parent;
    private TextView tv_goto_collect;
    /**
     * Root view kept across onCreateView calls, so inflation, presenter setup, EventBus
     * registration and both network requests happen once per fragment instance.
     */
    private View view;
    private HorizontalScrollView horizontalScrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused. It is first detached from its previous parent,
        // because a View can have only one parent and the container will add it again.
        if(view==null) {
            view = inflater.inflate(R.layout.activity_shopping_hall, container, false);
            // initData must run before the two requests below because it creates both presenters,
            // and initView must run before initListener because the listener is attached to
            // mViewPager.
            initData();
            initView(view);
            initListener();
            doGetGoodsSortList();
            getAdsData();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the cached group id to an empty string each time the fragment pauses.
        LocalCacheUtils.getInstance().setGoupId("");
    }

    private void getAdsData() {
        // The result comes back through onGetIndexDataSuccess, which fills the banner.
        presenter.doGetIndexData(LocalCacheUtils.getInstance().getUserId());
    }

    private void initData() {
        mContext = getActivity();
        iShoppingPresenter = new ShoppingPresenterImpl(this);
        presenter = new MainPresenterImpl(this);
        // Paired with the unregister in onDestroy rather than onDestroyView, so events keep
        // arriving while the view is cached between view recreations.
        EventBus.getDefault().register(this);
    }
    public void doGetGoodsSortList() {
        // Answered by onGoodsSortListSuccess or onGoodsSortListFailed. onResume calls this again
        // when the first list fragment has no second-level data yet.
        iShoppingPresenter.doGetGoodsSortList(LocalCacheUtils.getInstance().getUserId());
    }

    private void initView(View view) {
        initTitleBar(view);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        ll_first_navigation = (LinearLayout) view.findViewById(R.id.ll_first_navigation);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tv_horn = (TextView) view.findViewById(R.id.tv_horn);
        setDrawableLeft(tv_horn, R.mipmap.laba, 10, 60);
        ll_parent = (RelativeLayout) view.findViewById(R.id.ll_parent);
        ll_collect_empty = (LinearLayout) view.findViewById(R.id.ll_collect_empty);
        tv_goto_collect = (TextView) view.findViewById(R.id.tv_goto_collect);
        tv_goto_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class, bundle);
            }
        });
    }


    /**
     * Builds one caption per banner. When there are no banners, no adapter or click handler is set
     * and the marquee is left as it was.
     */
    private void setMarqueeView(final IndexDataEntity entity) {
        List<String> adUrls = new ArrayList<>();
        int size = entity.getBackinfo().getBanners().size();
        for (int i = 0;i<size;i++){
            adUrls.add(entity.getBackinfo().getBanners().get(i).getCaption());
        }
        if(!adUrls.isEmpty()) {
            final MarqueeView.InnerAdapter adapter = new MarqueeView.InnerAdapter(adUrls,
                    getActivity());
            marqueeView.setAdapter(adapter);
            marqueeView.setOnItemClick(new MarqueeView.OnItemClick() {
                @Override
                public void onClick(int position, String content) {
                    try {
                        // The adapter converts the marquee's display position into an index into
                        // the banner list, and both action fields are read at that index.
                        int listPosition = adapter.getRealPosition(position);
                        String actionKey = entity.getBackinfo().getBanners().get(listPosition).getAction_key();
                        String actionValue = entity.getBackinfo().getBanners().get(listPosition).getAction_value();
                        // A banner with an empty action key or value does nothing, as does an
                        // unrecognised key. Any exception from the lookup is swallowed, so a bad
                        // banner only makes the click do nothing.
                        if (!TextUtils.isEmpty(actionKey) && !TextUtils.isEmpty(actionValue)) {
                            if (TextUtils.equals(actionKey, "url")) {  // 普通连接
                                goWebView(actionValue);
                            } else if (TextUtils.equals(actionKey, "category")) { // 类目
                                goCategory(actionValue);
                            } else if (TextUtils.equals(actionKey, "goods_detail")) { // 商品详情
                                goGoodsDetail(actionValue);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private void goWebView(String url) {
        // Only strings that ValidatorUtils.isUrl accepts open the web view; anything else is
        // ignored.
        if (ValidatorUtils.isUrl(url)) {
            Intent jumpWebView = new Intent(getActivity(), BaseWebViewActivity.class);
            jumpWebView.putExtra("url", url);
            getActivity().startActivity(jumpWebView);
        }
    }
    private void goGoodsDetail(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        // Goods detail opened from a banner carries an empty flash-sale category id.
        bundle.putString("TFlashSaleCategoryID", "");
        ((MainActivity) getActivity()).startActivity(GoodsDetailActivity.class, bundle);
    }

    private void goCategory(String categoryString) {
        // Category jumps only work when the host is MainActivity; otherwise the click has no
        // effect.
        if (getActivity() instanceof MainActivity) {
            try {
                // Only the text before the first comma is used, so "12,34" selects category "12".
                // It is routed through the same handler as EventBus category events, so the
                // selection rules stay in one place.
                String categoryId = categoryString.split(",")[0];
                ShopHallCategoryEvent event = new ShopHallCategoryEvent();
                event.first_goods_category = categoryId;
                onEventMainThread(event);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Recolours every header: the one at index go gets the highlight colour and all others the
     * plain colour. When the strip is long enough, it also scrolls so the selection stays in view.
     */
    public void navigationChange(int go) {
            for (int i = 0; i < ll_first_navigation.getChildCount(); i++) {
                View v = ll_first_navigation.getChildAt(i);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView view = (TextView) v.findViewById(R.id.tv_num);
                if (i == go) {
                    tv_name.setTextColor(0xff1ec551);

                    // Scrolls only with more than three headers, and only when i>2 or i<count-3.
                    // With 6 headers, index 1 scrolls to 0 and index 3 scrolls to 2 times the
                    // header width. With 5 headers, index 2 meets neither test and leaves the
                    // strip where it is.
                    if(ll_first_navigation.getChildCount()>3&&(i>2||i<ll_first_navigation.getChildCount()-3)){
                        horizontalScrollView.scrollTo((i-1)*v.getWidth(),0);
                    }


                } else {
                    tv_name.setTextColor(0xff222222);
                }
            }
    }
    public void initTitleBar(View view) {
        tv_back = (ImageView) view.findViewById(R.id.iv_back);
        // The back arrow is hidden on this tab; the finish handler attached below has effect only
        // if something shows it again.
        tv_back.setVisibility(View.GONE);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        // The right-hand text is emptied so only the search icon appears; a tap opens the product
        // search screen.
        tv_bar_right.setText("");
        setDrawableLeft(tv_bar_right, R.mipmap.search_green, 10, 60);
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchProductListActivity.class);
            }
        });
        titleBarCollect = (TextView) view.findViewById(R.id.tv_bar_right_second);
        titleBarCollect.setText("我的收藏");
        // The favourites entry starts hidden even though its click handler is attached.
        titleBarCollect.setVisibility(View.GONE);
        titleBarCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CollectedHallActivity.class);
            }
        });
        String title = "全部食材";
        tv_bar_title.setText(title);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
    private void initListener() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the header highlight in step with pages changed by swiping, not just by
                // tapping headers.
                navigationChange(arg0);

                try {
                    // Stores the id of the selected category in the cache. Before data loads,
                    // the access throws and is caught, so the page change itself still goes
                    // through.
                    LocalCacheUtils.getInstance().setTabCategory(data.get(arg0).getFirst_category_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    /**
     * Switches the host MainActivity to tab index 2. The cast fails if the host is any other
     * activity.
     */
    public void jumpShopCart() {
        ((MainActivity)getActivity()).showTab(2);
    }


    public void updateFirstTabCount(String first_category_id,int number) {
        int count = ll_first_navigation.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_first_navigation.getChildAt(i);
            // Each header's tag holds its first-level category id, set in generateHeaderView.
            String categoryId = (String) view.getTag();
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

            int oldNumber = 0;
            try {
                String numStr = tv_num.getText().toString().trim();
                // Text that is not a number leaves oldNumber at 0.
                oldNumber =  Integer.parseInt(numStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if(oldNumber<1){
                tv_num.setVisibility(View.INVISIBLE);
            }else{
                tv_num.setVisibility(View.INVISIBLE);
            }

            // Only the header whose tag equals first_category_id gets the new number, and only
            // when its text actually differs.
            if (categoryId.equals(first_category_id)) {
                if (!tv_num.getText().toString().equals(String.valueOf(number))) {
                    tv_num.setText(String.valueOf(number));
                    if (number>0) {
                        tv_num.setVisibility(View.INVISIBLE);
                    } else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    public void updateSecondTabCount(String second_category_id) {

    }



    public void updateShopCartCount(int sum) {

    }
    @Subscribe
    public void onEventMainThread(GoodsChangeEvent goodsChangeEvent) {
        // A null event is ignored.
        if(goodsChangeEvent!=null) {
            updateCount(goodsChangeEvent);
        }
    }
    @Subscribe
    public void onEventMainThread(String string) {
        // A plain-string event with this exact value refreshes every count, but only once data has
        // loaded. Unlike updateCount, it refreshes every list fragment, not just the one that
        // posted a change.
        if(string.equals("SREACH_CHANGE_PRODUCT") && data != null){
            updateFirstCategoryCount();
            updateSecondCategoryCount();
            updateTotalCount();
            updateGoodsCount();
        }
    }

    private void updateCount(GoodsChangeEvent goodsChangeEvent) {
        // Null or empty data means no headers or pages exist yet, so nothing is updated.
        if (data!=null&&!data.isEmpty()){
            updateFirstCategoryCount();
            updateSecondCategoryCount();
            updateTotalCount();
            updateGoodsCount(goodsChangeEvent);
        }
    }

    private void updateTotalCount() {
        // Reads the cart total from the local cache and hands it to updateShopCartCount.
        int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
        updateShopCartCount(shopCartCount);
    }

    private void updateSecondCategoryCount() {
    }

    /**
     * Walks every loaded category and pushes its cached count into its header. The special
     * flash-sale id uses its own count query instead of the per-category one.
     */
    private void updateFirstCategoryCount() {
        int firstCategoryCount =  data.size();
        for (int i = 0;i<firstCategoryCount;i++){
            String first_category_id = data.get(i).getFirst_category_id();
            if(first_category_id.equals("FlashSaleCategoryID")){
               int count = LocalCacheUtils.getInstance().queryFlashFirstCategoryCount();
               updateFirstTabCount(first_category_id,count);
            }else {
                int count = LocalCacheUtils.getInstance().queryFirstCategoryCount(first_category_id);
                updateFirstTabCount(first_category_id,count);
            }

        }
    }

    private void updateGoodsCount(GoodsChangeEvent goodsChangeEvent) {
        for (int i = 0; i < fragments.size(); i++) {
                Fragment tmp = fragments.get(i);
                if (tmp instanceof BaseHallListFragment) {
                    // Only the page whose fragment instance posted the event is updated, matched
                    // by identity, and its goods adapter is then redrawn.
                    if(tmp == goodsChangeEvent.fragment){
                        BaseHallListFragment fragment = (BaseHallListFragment) tmp;
                        fragment.updateListCount(goodsChangeEvent);
                        fragment.goodsAdapter.notifyDataSetChanged();
                    }
                }
        }
    }
    private void updateGoodsCount() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment tmp = fragments.get(i);
                BaseHallListFragment fragment = (BaseHallListFragment) tmp;
                // Hands every page a new, empty GoodsChangeEvent so it recomputes its list counts
                // from scratch.
                fragment.updateListCount(new  GoodsChangeEvent());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the cached tab category each time the fragment starts, using an event with no
        // category of its own.
        onEventMainThread(new ShopHallCategoryEvent());
    }

    @Subscribe
    public void onEventMainThread(ShopHallCategoryEvent event) {
        if (event!=null) {
            String firstCategory = null;
            if(!TextUtils.isEmpty(event.first_goods_category)) {
                firstCategory = event.first_goods_category;
            }
            if (TextUtils.isEmpty(firstCategory)) {
                firstCategory = LocalCacheUtils.getInstance().getTabCategory();
            }

            if (!TextUtils.isEmpty(firstCategory)&&data!=null&&mViewPager!=null&&ll_first_navigation!=null) {
                int size = data.size();
                for(int i=0; i<size; i++) {
                    if (data.get(i).getFirst_category_id().equals(firstCategory)) {
                        mViewPager.setCurrentItem(i, true);
                        navigationChange(i);
                        return;
                    }
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGoodsSortListSuccess(GoodsSortList result) {
        try {
            // Fragments and header views are both cleared first, so a reload replaces the pages
            // instead of appending to them.
            fragments.clear();
            if (result == null || result.getBackinfo().size() < 1) {
                ll_collect_empty.setVisibility(View.VISIBLE);
            } else {
                ll_collect_empty.setVisibility(View.GONE);
            }
            ll_first_navigation.removeAllViews(); //防止被刷新时 重复添加刷新。
            data = result.getBackinfo();
            for (int i = 0; i < data.size(); i++) {
                GoodsSortList.BackinfoEntity entity = data.get(i);
                View view = generateHeaderView(i, entity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each header gets 15dp margins on the top, left and bottom, taken from a
                // dimension resource.
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.D_15DP);
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.D_15DP);
                layoutParams.bottomMargin =  (int) getResources().getDimension(R.dimen.D_15DP);

                ll_first_navigation.addView(view, layoutParams);

                // The header and its fragment are added in the same iteration, so header index,
                // page index and data index always match.
                addFragments(i, entity);
            }

            // A fresh adapter is built over the shared fragments list each time the categories
            // load.
            adapter = new GoodsViewPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            navigationChange(0);
            // The offscreen limit equals the category count, so the pager keeps every page's
            // fragment alive instead of destroying those far from the current page.
            mViewPager.setOffscreenPageLimit(data.size());
            // The counts are filled in first, and then the requested or cached category is
            // reselected, which overrides the selection of index 0 made just above.
            updateCount(new GoodsChangeEvent());
            onEventMainThread(new ShopHallCategoryEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            if (fragments != null && !fragments.isEmpty()) {
                // Forwards onResume by hand to the fragment of the page currently shown.
                fragments.get(mViewPager.getCurrentItem()).onResume();
                if (fragments.get(0) instanceof BaseHallListFragment) {
                    LogUtils.i("发送请求onResume");
                    BaseHallListFragment fragment = (BaseHallListFragment) fragments.get(0);
                    // If the first list fragment still has no second-level navigation data, the
                    // category list is requested again.
                    if (fragment.secondNavigationData == null || fragment.secondNavigationData.isEmpty()) {
                        doGetGoodsSortList();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void addFragments(int i, GoodsSortList.BackinfoEntity entity) {

        String sortId = data.get(i).getFirst_category_id();
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList = entity.getFirst_category_childrens();

        // The special flash-sale id gets a FlashSaleListFragment; every other id gets a
        // ShoppingHallListFragment.
        if (sortId.equals("FlashSaleCategoryID")) {
            fragments.add(FlashSaleListFragment.newInstance(secondList, sortId, i));
        } else {
            addShopFragment(i, sortId, secondList);
        }
    }

    public void addShopFragment(int i, String sortId, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList) {
        fragments.add(ShoppingHallListFragment.newInstance(secondList, sortId, i));
    }

    @NonNull
    private View generateHeaderView(final int item, GoodsSortList.BackinfoEntity entity) {
        View view;
        if (getActivity() != null) {
            // Inflated without a parent; the caller supplies the layout params when adding the
            // view.
            view = View.inflate(getActivity(), R.layout.item_shoping_hall_first_navigation, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            // The first header gets a distinct starting colour, which the navigationChange(0) call
            // after loading then replaces.
            if (item == 0) {
                tv_name.setTextColor(0xffff7043);
            }
            tv_name.setText(entity.getFirst_category_caption());
            tv_name.setTextSize(14);
            // The count badge starts at "0" and hidden.
            tv_num.setVisibility(View.INVISIBLE);
            tv_num.setText("0");
            tv_num.setTextSize(14);
            // The tag is what updateFirstTabCount matches against a category id.
            view.setTag(entity.getFirst_category_id());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a header moves the pager to its page and highlights it.
                    mViewPager.setCurrentItem(item, true);
                    navigationChange(item);
                }
            });
        } else {
            // Returns null when the fragment has no attached activity.
            view = null;
        }
        return view;
    }

    @Override
    public void onGoodsSortListFailed(String errorMessage) {
        // The server's no-data message shows the empty-state layout; any other error is shown as a
        // toast.
        if(errorMessage.equals("暂无相关数据")){
           ll_collect_empty.setVisibility(View.VISIBLE);
        }else{
            ToastUtils.show(mContext,errorMessage);
        }
    }

    @Override
    public void onGetIndexDataSuccess(IndexDataEntity entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // The banner is only built when the response carries a backinfo body.
        if (entity.getBackinfo() != null) {
            setMarqueeView(entity);
        }
    }

    @Override
    public void onGetIndexDataFailed(String errorMessage) {

    }
}
