/*
 * Shows a shopping hall page: a horizontal strip of first-level category tabs above a ViewPager
 * that holds one goods-list fragment per category. onCreateView builds the view once, registers
 * with EventBus and asks the presenter for the category list. onGoodsSortListSuccess then rebuilds
 * the tabs and pages, fills tab badges from LocalCacheUtils counts and opens a requested or stored
 * category. Tab clicks and page swipes both go through navigationChange, and each page selection
 * stores the chosen category id. Bus events for goods changes, a search-change string and category
 * selection refresh badge and list counts or move the pager.
 */
package com.calmeria.purchase.start.frgment;

import android.content.Context;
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
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.BaseHallListFragment;
import com.calmeria.purchase.foodpurchasing.FlashSaleListFragment;
import com.calmeria.purchase.foodpurchasing.ShoppingHallListFragment;
import com.calmeria.purchase.foodpurchasing.adapter.GoodsViewPagerAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.IShoppingHallSortView;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.start.CollectedHallActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.model.domain.ShopHallCategoryEvent;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IShoppingHallSortView so the presenter can report the category list result through
 * onGoodsSortListSuccess or onGoodsSortListFailed.
 */
public class ShoppingHallFragment  extends BaseFragment implements IShoppingHallSortView{


    private ViewPager mViewPager;

    private LinearLayout ll_first_navigation;
    private HorizontalScrollView horizontalScrollView;

    public TextView titleBarCollect;
    public ImageView tv_back;
    protected TextView tv_bar_title;
    /**
     * One page per entry of data, in the same order as the tab views in ll_first_navigation;
     * cleared and refilled by each successful load.
     */
    protected List<Fragment> fragments = new ArrayList<>();
    GoodsViewPagerAdapter adapter;
    public RelativeLayout ll_parent;
    public LinearLayout ll_collect_empty;
    private TextView tv_goto_collect;

    private Context mContext;//上下文
    protected ShoppingPresenterImpl iShoppingPresenter;
    private View view;
    /**
     * Stays null until the first successful load, so the event handlers check it before reading
     * counts or ids.
     */
    List<GoodsSortList.BackinfoEntity> data;


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                          Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation, bus registration and the category
        // request run only on the first call, even if the fragment's view is requested again.
        if(view == null){
            view = inflater.inflate(
                    R.layout.activity_shopping_hall, container, false);

            // The order matters: initData creates the presenter, initListener needs the ViewPager
            // found by initView, and the request needs both the presenter and the views its
            // callback fills.
            initData();
            initView(view);
            initListener();


            doGetGoodsSortList();


        }
        // A cached view may still be attached to an earlier container; Android refuses to add a
        // view that already has a parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent != null){
            parent.removeView(view);
        }


        return view;
    }

    private void initData() {
        mContext = getActivity();


        iShoppingPresenter = new ShoppingPresenterImpl(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the cached user id; the answer comes back through onGoodsSortListSuccess or
     * onGoodsSortListFailed.
     */
    public void doGetGoodsSortList() {
        iShoppingPresenter.doGetGoodsSortList(LocalCacheUtils.getInstance().getUserId());
    }

    private void initView(View view) {
        //标题栏
        initTitleBar(view);
        horizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
        ll_first_navigation = (LinearLayout)view.findViewById(R.id.ll_first_navigation);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);

        ll_parent = (RelativeLayout)view.findViewById(R.id.ll_parent);
        ll_collect_empty = (LinearLayout)view.findViewById(R.id.ll_collect_empty);
        tv_goto_collect = (TextView)view.findViewById(R.id.tv_goto_collect);
        tv_goto_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens MainActivity with the int 1 under "mainactivity_key", through the base
                // class's startActivity helper.
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class,bundle);
            }
        });
    }




    /**
     * Colours the tab at index go green and every other tab dark grey, then scrolls the strip only
     * when there are more than three tabs and go is above 2 or below count minus 3. With 5 tabs,
     * indexes 0, 1, 3 and 4 scroll but index 2 does not; with 6 tabs every index scrolls. The
     * offset is (go - 1) times the selected tab's width, e.g. index 4 with a 100px tab gives 300;
     * for index 0 the negative offset is clamped to 0 by HorizontalScrollView.
     */
    public void navigationChange(int go){
        for(int i = 0 ; i < ll_first_navigation.getChildCount() ; i ++){
            View v = ll_first_navigation.getChildAt(i);
            TextView tv_name = (TextView)v.findViewById(R.id.tv_name);
            TextView  tv_num = (TextView)v.findViewById(R.id.tv_num);

            if(i == go ){
                tv_name.setTextColor(0xFF1EC551);
                if(ll_first_navigation.getChildCount() > 3 && ( i > 2 || i < ( ll_first_navigation.getChildCount() -3 )) ){
                    horizontalScrollView.scrollTo((i-1) * v.getWidth() ,0);
                }
            }else{
                tv_name.setTextColor(0xFF222222);
            }
        }
    }

    /**
     * 标题栏
     * @param view
     */
    public void initTitleBar(View view) {
        // Although named tv_back, this is an ImageView; it is hidden, so its finish listener below
        // cannot be reached while hidden.
        tv_back = (ImageView)view.findViewById(R.id.iv_back);
        tv_back.setVisibility(View.GONE);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        // The right-hand title button shows only the search icon, with its text cleared, and opens
        // the product search screen.
        tv_bar_right.setText("");
        setDrawableLeft(tv_bar_right,R.mipmap.search_icon,10,60);
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SearchProductListActivity.class);
            }
        });

        titleBarCollect = (TextView) view.findViewById(R.id.tv_bar_right_second);
        titleBarCollect.setText("我的收藏");
        // Hidden on start; the click listener is attached anyway, so showing the view elsewhere
        // makes it work at once.
        titleBarCollect.setVisibility(View.GONE);
        titleBarCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CollectedHallActivity.class);
            }
        });

            String title =  "全部食材";

        tv_bar_title.setText(title);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });




    }

    private void initListener() {
        // Only page selection does work; scroll progress and scroll state are ignored.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab highlight and strip scroll in step with swipes as well as tab
                // clicks.
                navigationChange(arg0);



                try {
                    // Stores the id of the selected first-level category. The catch covers
                    // data not yet loaded or an index beyond it.
                    LocalCacheUtils.getInstance().setTabCategory(data.get(arg0).getFirst_category_id());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 跳转到购物车
     */
    public void jumpShopCart() {
        //切换到购物车主页签
        ((MainActivity) getActivity()).showTab(2);
    }

    /**
     * @param firstTabId 一级页签id
     * @param number     一级页签所关联得数字
     */
    public void updateFirstTabCount(String firstTabId, int number) {
        // For every tab, the badge's visibility is first reapplied from its current text: below 1
        // or unparseable, since oldNumber then stays 0, hides it. Then only the tab whose tag (the
        // category id set in generateHeaderView) equals firstTabId gets the new number, and only
        // if its text differs. Example: badge "3", number 0 → shown by the first step, then set to
        // "0" and hidden.
        int count = ll_first_navigation.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_first_navigation.getChildAt(i);
            String categoryId = (String)view.getTag();
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
            int oldNumber = 0;
            try{
                String string = tv_num.getText().toString().trim();
                oldNumber = Integer.parseInt(string);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
                if(oldNumber < 1){
                    tv_num.setVisibility(View.INVISIBLE);
                }else{
                    tv_num.setVisibility(View.VISIBLE);
                }


            if (categoryId.equals(firstTabId)) {
                if(!tv_num.getText().toString().equals(String.valueOf(number))){
                    tv_num.setText(String.valueOf(number));
                    if(number > 0 ){
                        tv_num.setVisibility(View.VISIBLE);
                    }else {
                        tv_num.setVisibility(View.INVISIBLE);
                    }

                }



            }
        }
    }

    /**
     * @param secondTabId 二级页签id
     */
    public void updateSecondTabCount(String secondTabId) {

    }

    public void updateShopCartCount(int sum) {

    }

    /**
     * Ignores null events; the rest of the work is in updateCount.
     */
    @Subscribe
    public void onEventMainThread(GoodsChangeEvent goodsChangeEvent) {
        if(goodsChangeEvent != null){
            updateCount(goodsChangeEvent);
        }
    }



    @Subscribe
    public void onEventMainThread(String string) {
        // Only this exact string triggers a full refresh, once the category list has loaded.
        // Other String events posted on the bus are ignored.
        if(string.equals("SREACH_CHANGE_PRODUCT") && data != null){
            updateFirstCategoryCount();
            updateSecondCategoryCount();
            updateTotalCount();
            updateGoodsCount();
        }
    }

    /**
     * Does nothing until the category list has loaded with at least one entry, as every step below
     * reads data or the tab views built from it.
     */
    private void updateCount(GoodsChangeEvent goodsChangeEvent) {
        if (data == null || data.isEmpty()) {
            return;
        }
        //更新上边一级分类的数量
        updateFirstCategoryCount();

        //更新上边二级分类的数量
        updateSecondCategoryCount();

        //更新购物车数量
        updateTotalCount();

        //更新中间所有商品的数量
        updateGoodsCount(goodsChangeEvent);
    }

    /**
     * Reads the cart total from the local cache and passes it to updateShopCartCount, whose body
     * here is empty.
     */
    private void updateTotalCount() {
        int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
        updateShopCartCount(shopCartCount);
    }

    private void updateSecondCategoryCount() {

    }

    /**
     * The id "FlashSaleCategoryID" is counted with the flash-sale query; every other id is counted
     * by its own category id.
     */
    private void updateFirstCategoryCount() {
        //数据中有几组商品就代表有几个一级页签
        int firstCategoryCount = data.size();
        //1:从从该分组中数据库中查询数据个数
        for (int i = 0; i < firstCategoryCount; i++) {
            String first_category_id = data.get(i).getFirst_category_id();

            if (first_category_id.equals("FlashSaleCategoryID")) {
                //如果是限时抢购分类
                int count = LocalCacheUtils.getInstance().queryFlashFirstCategoryCount();

                //2:更新该一级页签上的数字
                updateFirstTabCount(first_category_id, count);
            } else {
                //普通分类
                int count = LocalCacheUtils.getInstance().queryFirstCategoryCount(first_category_id);

                //2:更新该一级页签上的数字
                updateFirstTabCount(first_category_id, count);
            }
        }
    }

    /**
     * Compares by identity, so only the page that posted the event is updated, and its adapter is
     * redrawn afterwards.
     */
    private void updateGoodsCount(GoodsChangeEvent goodsChangeEvent) {
        for (int i = 0 ;i < fragments.size();i++){
            Fragment tmp =  fragments.get(i);
            if(tmp instanceof BaseHallListFragment && tmp == goodsChangeEvent.fragment){
                BaseHallListFragment fragment = (BaseHallListFragment) tmp;
                fragment.updateListCount(goodsChangeEvent);

                fragment.goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateGoodsCount() {
        for (int i = 0 ;i < fragments.size();i++){
            Fragment tmp =  fragments.get(i);
            // Every page is cast without a check, so each fragment in the list must extend
            // BaseHallListFragment.
            BaseHallListFragment fragment = (BaseHallListFragment) tmp;
            // Each page gets a fresh GoodsChangeEvent here, unlike the overload above, which
            // forwards the posted event only to its sender and also redraws its adapter.
            fragment.updateListCount(new GoodsChangeEvent());
        }
    }

    /**
     * Calls the category handler directly with an empty event, so the stored tab category is used;
     * before the list has loaded the handler returns early.
     */
    @Override
    public void onStart() {
        super.onStart();
        onEventMainThread(new ShopHallCategoryEvent());
    }

    /**
     * The event's category wins over the stored one; with neither, or before data and views exist,
     * nothing moves. The first entry with a matching id is selected, and with no match the current
     * page stays.
     */
    @Subscribe
    public void onEventMainThread(ShopHallCategoryEvent event) {
        if(event != null){
            String firstCategory = null;
            if(!TextUtils.isEmpty(event.first_goods_category)){
                firstCategory = event.first_goods_category;
            }
            if(TextUtils.isEmpty(firstCategory)){
                firstCategory = LocalCacheUtils.getInstance().getTabCategory();
            }

            if(TextUtils.isEmpty(firstCategory)||data == null||mViewPager == null||ll_first_navigation==null){
                return;
            }
            int size = data.size();
            for (int i =0; i < size ;i++){
                if(data.get(i).getFirst_category_id().equals(firstCategory)){
                    // navigationChange is also called directly, so the highlight is set even when
                    // i is already the current item and no page-selected callback fires.
                    mViewPager.setCurrentItem(i,true);
                    navigationChange(i);
                    return;
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, matching the one-time registration
        // made with the cached view.
        EventBus.getDefault().unregister(this);
    }



    /**
     * Clears the pages and tab views, then adds a tab header with 15dp top, left and bottom
     * margins and its page for each entry, so tab index, page index and data index stay equal.
     */
    @Override
    public void onGoodsSortListSuccess(GoodsSortList result) {
        fragments.clear();
        if (result != null && result.getBackinfo().size() >= 1) {
            ll_collect_empty.setVisibility(View.GONE);
        } else {
            ll_collect_empty.setVisibility(View.VISIBLE);
        }
        ll_first_navigation.removeAllViews();
        data = result.getBackinfo();

        //布局Header
        for (int i = 0; i < data.size(); i++) {
            GoodsSortList.BackinfoEntity entity = data.get(i);
            View view = generateHeaderView(i, entity);
            //加布局Header
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.D_15DP);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.D_15DP);
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.D_15DP);
            ll_first_navigation.addView(view, layoutParams);
            //填充Fragment
            addFragments(i, entity);
        }

        //创建adapter
        adapter = new GoodsViewPagerAdapter(getChildFragmentManager(), fragments);
        //填充adapter
        mViewPager.setAdapter(adapter);
        // A new adapter over the same fragments list is created on each load, using the child
        // fragment manager because the pages sit inside this fragment.
        adapter.notifyDataSetChanged();

        // Resets the highlight to tab 0 in green, replacing the orange that generateHeaderView
        // gave it.
        navigationChange(0);
        // The limit equals the number of pages, so every page stays loaded; the count updates loop
        // over all of them.
        mViewPager.setOffscreenPageLimit(data.size());

        // Fills the tab badges and list counts from the cache right after the pages exist.
        updateCount(new GoodsChangeEvent());

        // Then jumps to the stored category, if one is set and still present in the new list.
        onEventMainThread(new ShopHallCategoryEvent());


    }

    /**
     * Forwards onResume to the current page, whose index in fragments equals the pager position,
     * and reloads the category list when the first page has no second-level data. Any exception is
     * printed, not thrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(fragments==null||fragments.isEmpty()){
                return;
            }
            fragments.get(mViewPager.getCurrentItem()).onResume();
            //二级分类数据为空时重新请求分类列表
            if(fragments.get(0) instanceof BaseHallListFragment){
                LogUtils.i("发送请求onResume");
                BaseHallListFragment fragment = (BaseHallListFragment) fragments.get(0);
                if(fragment.secondNavigationData==null||fragment.secondNavigationData.isEmpty()){
                    doGetGoodsSortList();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The flash-sale id gets a FlashSaleListFragment; any other id gets a
     * ShoppingHallListFragment. Both receive the second-level list, the first-level id and the
     * position i.
     */
    private void addFragments(int i, GoodsSortList.BackinfoEntity entity) {
        String sortId = data.get(i).getFirst_category_id();//获取当前一级列表的分类Id
        List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList = entity.getFirst_category_childrens();  //获取二级分类列表
        //先判断是不是限时抢购,如果是按限时抢购的方式进行加载
        if (sortId.equals("FlashSaleCategoryID")) { //限时特惠
            //参数:二级分类列表,一级列表ID,第几个一级列表位置
            fragments.add(FlashSaleListFragment.newInstance(secondList, sortId, i));
        } else { //普通食材
            //新增Fragment
            addShopFragment(i, sortId, secondList);
        }
    }



    public void addShopFragment(int index, String sortId, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondList) {
        fragments.add(ShoppingHallListFragment.newInstance(secondList, sortId, index));
    }

    /**
     * Builds one tab: caption, badge set to "0" and hidden, and the first-level category id as
     * tag, which updateFirstTabCount matches against. Clicking selects page i and highlights it.
     */
    @NonNull
    private View generateHeaderView(int i, GoodsSortList.BackinfoEntity entity) {
        //获取Header数据
        View view = View.inflate(getActivity(), R.layout.item_shoping_hall_first_navigation, null);


        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        if (i == 0) {
            tv_name.setTextColor(0xFFFF7043);
        }
        tv_name.setText(entity.getFirst_category_caption());
        tv_name.setTextSize(14);

        tv_num.setVisibility(View.INVISIBLE);
        tv_num.setText("0");
        tv_num.setTextSize(14);

        view.setTag(entity.getFirst_category_id());
        // The index is copied to a final local so the anonymous click listener can use it.
        final int item = i;//Header的条目进行点击，实现viewPager的页面显示
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(item, true);
                navigationChange(item);
            }
        });
        return view;
    }

    @Override
    public void onGoodsSortListFailed(String errorMessage) {
        // This one message shows the empty-state layout instead of a toast; any other message is
        // toasted.
        if(errorMessage.equals("暂无相关数据")){
            ll_collect_empty.setVisibility(View.VISIBLE);
        }else {
            ToastUtils.show(mContext, errorMessage);
        }


    }


}
