/*
 * Shared base for goods hall fragments that show a second-level category menu beside a sectioned
 * goods list with sticky headers. onCreateView inflates once, then runs initView, initData and the
 * subclass's getGoodsList in that order. onGoodsListSuccess interleaves title rows into goodsData
 * and copies cart quantities onto goods rows. Subclasses supply the goods request, the cart query
 * and the goods adapter through initGoodsAdapter, and may override the id getters used for cart
 * matching. The menu and list stay linked through header positions stored in secondNavigationData,
 * while collect requests arrive as EventBus events and are answered through the presenter
 * callbacks.
 */
package com.calmeria.purchase.foodpurchasing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.adapter.FoodShoppingGoodsBaseAdapter;
import com.calmeria.purchase.foodpurchasing.adapter.FoodShoppingSecondNavigationAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.foodpurchasing.view.IShoppingHallListFragmentView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.tonicartos.superslim.LayoutManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @DEC: 公共的Fragment的内容
 */
public abstract class BaseHallFragment extends BaseFragment implements IShoppingHallListFragmentView, ICollectedView {

    public RecyclerView rv_second_navigation;
    public RecyclerView rv_goods;
    public ShoppingPresenterImpl iShoppingPresenter;
    /**
     * Flat list backing the goods adapter, with title rows and goods rows interleaved; it stays
     * null until initData creates it, so use it only after onCreateView.
     */
    public List<GoodsList.BackinfoBean> goodsData;
    /**
     * Menu entries; findSecondNameBySortId stores each section's header position into the matching
     * entry, which scrollToGoodsItem later reads.
     */
    public List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData = new ArrayList<>();
    public FoodShoppingGoodsBaseAdapter goodsAdapter;
    public FoodShoppingSecondNavigationAdapter secondAdapter;
    public String sortId = "";
    /**
     * Inflated root kept across view recreation, so the list is built and loaded only once per
     * fragment instance.
     */
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shopping_hall, container, false);
            initView(view);
            initData();
            getGoodsList();


        }

        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    /**
     * Re-applies cart quantities each time the fragment resumes, so the shown counts follow the
     * current cart contents; updateListCount applies its own guards.
     */
    @Override
    public void onResume() {
        super.onResume();
        //更新数量
        updateListCount(new GoodsChangeEvent());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    /**
     * Rebuilds goodsData from the response, inserting a title row before each run of goods that
     * share a sort id. A null or empty response leaves the list untouched, but the loading dialog
     * is still closed.
     */
    @Override
    public void onGoodsListSuccess(GoodsList goodsList) {
        iShoppingPresenter.closeLoadingDialog();
        if (goodsList == null || goodsList.getBackinfo() == null || goodsList.getBackinfo().isEmpty()) {
            return;
        }
        //1.设置二级分类显示
        setSecondAdapter();
        //2.设置商品数据显示
        List<GoodsList.BackinfoBean> data = goodsList.getBackinfo();
        int dataSize = goodsList.getBackinfo().size();
        if (data == null || data.size() <= 0) {
            return;
        }
        List<ShopCartTable> allInShopCart = queryShopCart();
        int cartSize = 0;
        if (allInShopCart != null && !allInShopCart.isEmpty()) {
            cartSize = allInShopCart.size();
        }
        // Old rows are dropped so that a repeated load replaces the list rather than appending to
        // it.
        if (goodsData.size() > 0) {
            goodsData.clear();
        }

        int secondSize = secondNavigationData.size();
        GoodsList.BackinfoBean entity;
        String lastSecondSortId = "";
        int sectionFirstPosition = 0;
        // headerCount counts the title rows already inserted, which turns a response index into an
        // adapter position. Example: sorts A, A, B give headers at 0 and 3 and goods at 1, 2 and
        // 4, because B's header sits at index 2 plus one earlier header.
        int headerCount = 0;
        for (int i = 0; i < dataSize; i++) {
            String goods_sort_id = data.get(i).getGoods_sort_id();

            //判断是否跟上一个商品同一个分类，如果同一个分类，则不设置分类名称，直接添加即可
            if (!TextUtils.equals(lastSecondSortId, goods_sort_id)) {
                // Title rows are only added when menu data exists; otherwise every goods row keeps
                // section position 0 and lastSecondSortId is never advanced.
                if (secondSize > 0) {
                    sectionFirstPosition = i + headerCount;
                    lastSecondSortId = goods_sort_id;
                    // Besides returning the caption, this records the header position in the menu
                    // entry, so that a menu click can scroll here.
                    String childEntity = findSecondNameBySortId(goods_sort_id, sectionFirstPosition);
                    headerCount++;
                    entity = new GoodsList.BackinfoBean();
                    entity.setIs_Title(true);
                    entity.setGoods_name(childEntity);
                    entity.setSectionFirstPosition(sectionFirstPosition);
                    goodsData.add(entity);
                }
            }
            // The response object itself becomes the row, so its title flag, section position and
            // count are changed in place.
            entity = data.get(i);
            entity.setIs_Title(false);
            entity.setSectionFirstPosition(sectionFirstPosition);
            String goods_id = getGoodsId(entity);
            // Each cart entry with the same goods id overwrites the quantity in turn, so the last
            // match wins; unmatched rows keep the count the response carried.
            for (int j = 0; j < cartSize; j++) {
                ShopCartTable cartTable = allInShopCart.get(j);
                String c_goods_id = getCartGoodsId(cartTable);
                String c_goods_attr_id = cartTable.getGoods_attr_id() + "";
                String c_goods_sort_id = cartTable.getGoods_sort_id() + "";
                if (goods_id.equals(c_goods_id)) {
                    entity.setGoods_num(cartTable.getGoods_num());
                }

            }
            goodsData.add(entity);
        }
        goodsAdapter.notifyDataSetChanged();
        goodsAdapter.setFragment(this);
        LogUtils.i(getClass().getName() + this);

    }

    /**
     * Overridable cart-side key for matching; it must yield the same kind of id as getGoodsId.
     */
    public String getCartGoodsId(ShopCartTable cartTable) {
        return cartTable.getGoods_id();
    }

    /**
     * Overridable goods-side key; it is compared with equals in onGoodsListSuccess, so it must not
     * be null for response rows there.
     */
    public String getGoodsId(GoodsList.BackinfoBean entity) {
        return entity.getGoods_id();
    }

    /**
     * Linear search of the menu for sortId. Entries with a null id never match, and neither does a
     * null sortId; no match returns an empty caption and records no position.
     */
    public String findSecondNameBySortId(String sortId, int secontionFirstPosition) {
        String second_category_caption;
        int size = secondNavigationData.size();
        for (int i = 0; i < size; i++) {
            if (secondNavigationData.get(i).getSecond_category_id() == null) {
                continue;
            }
            if (sortId == null) {
                continue;
            }
            if (secondNavigationData.get(i).getSecond_category_id().equals(sortId)) {
                secondNavigationData.get(i).setPosition(secontionFirstPosition);
                second_category_caption = secondNavigationData.get(i).getSecond_category_caption();
                return second_category_caption;
            }
        }
        return "";
    }

    /**
     * Re-syncs row quantities with the cart. It skips when there is no adapter or no rows, when
     * the event does not ask for a list update, or when the event names another fragment; an event
     * naming no fragment applies to every instance.
     */
    public void updateListCount(GoodsChangeEvent goodsChangeEvent) {
        if (goodsAdapter == null || goodsData.isEmpty()) {
            return;
        }
        if (!goodsChangeEvent.isUpdateList) {
            return;
        }
        if (goodsChangeEvent.fragment != null && goodsChangeEvent.fragment != this) {
            return;
        }
        List<ShopCartTable> allInShopCart = queryShopCart();
        notifyNumber(allInShopCart);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

    }

    /**
     * Called once from onCreateView after initData, so the presenter and adapters already exist
     * when the request starts.
     */
    public abstract void getGoodsList();

    /**
     * A new menu adapter is built on each successful load, wrapping the same secondNavigationData
     * list.
     */
    public void setSecondAdapter() {
        secondAdapter = new FoodShoppingSecondNavigationAdapter(getActivity(), secondNavigationData, new SecondNavigationOnItemClickListener());
        rv_second_navigation.setAdapter(secondAdapter);
    }

    /**
     * Must run after initView, since it configures both RecyclerViews; the EventBus registration
     * here is paired with the unregister in onDestroy.
     */
    public void initData() {

        EventBus.getDefault().register(this);

        iShoppingPresenter = new ShoppingPresenterImpl(this);
        rv_second_navigation.setLayoutManager(new LinearLayoutManager(getActivity()));

        LayoutManager manager = new LayoutManager(getActivity());

        manager.setSmoothScrollEnabled(false);
        // When a sticky header changes, its list position goes to the menu adapter so that the
        // menu can mark the matching category.
        manager.setOnHeaderListener(new LayoutManager.StickyHeaderWatcher() {
            @Override
            public void onStickyStateChanged(View view, int position) {
                scrollToMenuItem(position);
            }
        });
        rv_goods.setLayoutManager(manager);
        goodsData = new ArrayList<>();

        // Hook for subclasses to assign goodsAdapter; it has to run before setAdapter. The base
        // version leaves the adapter null, which updateListCount tolerates.
        initGoodsAdapter();
        rv_goods.setAdapter(goodsAdapter);
        ImageLoaderManager.getInstance().setPauseOnScroll(rv_goods);

    }

    public void initGoodsAdapter() {

    }

    /**
     * Returns the current cart rows; notifyNumber calls size on the result directly, so it must
     * not return null when reached from updateListCount.
     */
    public abstract List<ShopCartTable> queryShopCart();


    /**
     * Works in two passes: it first zeroes every row and notifies the adapter per position, then
     * copies quantities from cart entries whose goods id matches. Rows with an empty goods id,
     * such as the title rows built here, are skipped in the second pass.
     */
    public void notifyNumber(List<ShopCartTable> allInShopCart) {

        int size = goodsData.size();
        int cartSize = allInShopCart.size();
        int i;
        for (i = 0; i < goodsData.size(); i++) {
            goodsData.get(i).setGoods_num(0.0);
            goodsAdapter.numberNotify(0, i);

        }
        for (i = 0; i < size; i++) {
            GoodsList.BackinfoBean current = goodsData.get(i);
            String goods_id = getGoodsId(current);
            if (!TextUtils.isEmpty(goods_id)) {
                for (int j = 0; j < cartSize; j++) {
                    ShopCartTable cartTable = allInShopCart.get(j);
                    String c_goods_id = getCartGoodsId(cartTable);
                    if (goods_id.equals(c_goods_id)) {
                        current.setGoods_num(cartTable.getGoods_num());
                    }
                }
            }
        }
        goodsAdapter.notifyDataSetChanged();
    }

    public void initView(View rootView) {
        rv_second_navigation = ((RecyclerView) rootView.findViewById(R.id.rv_second_navigation));
        rv_goods = ((RecyclerView) rootView.findViewById(R.id.rv_goods));
    }

    /**
     * secondPosition indexes the menu; the target is the header position that
     * findSecondNameBySortId recorded, and categories with no goods in the last load never get one
     * recorded here.
     */
    public void scrollToGoodsItem(int secondPosition) {
        rv_goods.scrollToPosition(secondNavigationData.get(secondPosition).getPosition());
    }

    public void scrollToMenuItem(int position) {
        secondAdapter.notifySectionSelected(position);
    }

    @Override
    public void onGoodsListFailed(String errorMsg) {
        iShoppingPresenter.closeLoadingDialog();
        ToastUtils.show(getActivity(), errorMsg);
    }

    /**
     * collectedEvent.position is an index into goodsData, so the row must still sit at the
     * position the event was raised for.
     */
    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(getActivity(), "收藏成功");
        if (collectedEvent != null) {
            goodsData.get(collectedEvent.position).setIs_collect(1);
            goodsAdapter.collectedNotify(true, collectedEvent.position);
        }
    }

    @Override
    public void onCollectedFailed(String errorMsg) {
        ToastUtils.show(getActivity(), "收藏失败");
    }

    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
        ToastUtils.show(getActivity(), "取消收藏成功");
        if (collectedEvent != null) {
            goodsData.get(collectedEvent.position).setIs_collect(0);
            goodsAdapter.collectedNotify(false, collectedEvent.position);

        }
    }

    @Override
    public void onCancelCollectedFailed(String errorMsg) {
        ToastUtils.show(getActivity(), "取消收藏失败");
    }


    /**
     * Every registered hall fragment receives the same event, so the ids at the event's position
     * are compared first. Only the fragment showing that exact goods row sends the request.
     */
    @Subscribe
    public void onEventMainThread(CollectedEvent collectedEvent) {
        try {
            if (collectedEvent != null && goodsData.get(collectedEvent.position).getGoods_id().equals(collectedEvent.goods_id) && goodsData.get(collectedEvent.position).getGoods_attr_id().equals(collectedEvent.goods_property_id) && goodsData.get(collectedEvent.position).getGoods_sort_id().equals(collectedEvent.goods_sort_id)) {
                // isCollected 0 leads to a collect request carrying the sort, parent sort, goods
                // and property ids; any other value cancels the collection.
                if (collectedEvent.isCollected == 0) {
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("goods_sort_id", collectedEvent.goods_sort_id);
                    parameters.put("goods_parent_sort_id", collectedEvent.goods_parent_sort_id);
                    parameters.put("goods_id", collectedEvent.goods_id);
                    parameters.put("goods_property_id", collectedEvent.goods_property_id);
                    iShoppingPresenter.doCollected(parameters, collectedEvent);
                } else {

                    iShoppingPresenter.doCancelCollected(collectedEvent.goods_id, collectedEvent.goods_property_id, collectedEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Menu click handler that jumps the goods list to the header recorded for that category.
     */
    class SecondNavigationOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            scrollToGoodsItem(position);
        }
    }

    /**
     * Opens the goods detail screen for the tapped row, which is read from the item view's tag,
     * after hiding the soft keyboard.
     */
    class GoodsOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KeyBoadUtils.hideSoftKeyboard(getActivity(), view);
            GoodsList.BackinfoBean goods = (GoodsList.BackinfoBean) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", goods.getGoods_id());
            bundle.putString("TFlashSaleCategoryID", goods.getTFlashSaleID());
            startActivity(GoodsDetailActivity.class, bundle);
        }
    }

}
