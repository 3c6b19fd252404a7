/*
 * Builds a shopping hall screen that shows a goods list split into titled sections, with a
 * second-level category menu beside it, and defers building its views until the fragment is first
 * visible to the user. The Android lifecycle methods are final and forward to overridable lazy
 * hooks; onCreateViewLazy builds the views, and onResumeLazy asks the subclass to fetch goods
 * through getGoodsList. The fetched list is merged with local cart quantities on an IO thread,
 * gets title rows inserted, and is handed back on the main thread. Collect and cancel-collect
 * actions arrive over EventBus and go through a selection dialog or the one-key presenter, whose
 * results update the matching list row.
 */
package com.calmeria.purchase.foodpurchasing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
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
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.ICanleCollectView;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.SelectCollectDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.tonicartos.superslim.LayoutManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseHallListFragment extends BaseFragment implements IShoppingHallListFragmentView, ICollectedView, ICanleCollectView {
    protected View contentView;//内容视图
    /**
     * Argument key read in onCreateView; when it is absent the current isLazyLoad value, initially
     * true, is kept.
     */
    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";
    //左边商品分区的数据
    public List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData = new ArrayList<>();

    //购物中心的分区数据
    public List<GoodsList.BackinfoBean> goodsData;
    /**
     * Created in initData, so it is null until onCreateViewLazy has run.
     */
    public ShoppingPresenterImpl iShoppingPresenter;
    public GoodsList result;
    public String sortId = "";
    public RecyclerView rv_goods;
    public RecyclerView rv_second_navigation;
    public FoodShoppingGoodsBaseAdapter goodsAdapter;
    public FoodShoppingSecondNavigationAdapter secondAdapter;
    /**
     * Placeholder root used only on the deferred path; later setContentView calls swap their
     * content inside it instead of replacing the root view.
     */
    private FrameLayout layout;
    /**
     * Kept from the first onCreateView so the deferred onCreateViewLazy call in setUserVisibleHint
     * receives the same bundle.
     */
    private Bundle savedInstanceState;
    /**
     * True once the real views exist; onDestroyView resets it so a recreated view is built again.
     */
    private boolean isInit = false;
    private boolean isLazyLoad = true;// 是否懒加载
    /**
     * Tracks whether onFragmentStartLazy was the last visibility hook fired, so onStart and onStop
     * do not repeat a start or stop already sent by setUserVisibleHint.
     */
    private boolean isStart = false;

    /**
     * Chooses between building the real layout now and showing a loading placeholder. With lazy
     * loading on and the fragment not yet visible, it sets a full-size FrameLayout holding
     * fragment_lazy_loading as the content view, and the real layout is built later by
     * setUserVisibleHint.
     */
    protected final void onCreateView(Bundle savedInstanceState) {
        Log.d("TAG", "onCreateView() : getUserVisibleHint():" + getUserVisibleHint());
        // 在这里实现Fragment数据的缓加载.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        if (isLazyLoad) {
            // The !isInit check stops a second build when the view is recreated while visible and
            // isInit is still true.
            if (getUserVisibleHint() && !isInit) {// 可见的才去初始化视图控件
                this.savedInstanceState = savedInstanceState;
                onCreateViewLazy(savedInstanceState);
                isInit = true;
            } else {
                layout = new FrameLayout(getApplicationContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_lazy_loading, null);
                layout.addView(view);
                setContentView(layout);
            }
        } else {// 这是直接加载的视图控件
            onCreateViewLazy(savedInstanceState);
            isInit = true;
        }
    }

    /**
     * 主动去调用方法(相对于前一个显示的)
     * <li>首次初始化会先调用这个方法</li>
     * <li>切换viewpage的时候</li>
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call must run first so that getUserVisibleHint elsewhere reflects the new
        // value.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "setUserVisibleHint() called with: " + "isVisibleToUser = [" + isVisibleToUser + "]");
        // Fragment视图已经初始化完
        if (isVisibleToUser && !isInit && getContentView() != null) {
            onCreateViewLazy(savedInstanceState);
            isInit = true;
            // On the deferred path the goods request is started here, because onResume has already
            // passed while isInit was false.
            onResumeLazy();
        }
        // 已经初始化ok了
        if (isInit && getContentView() != null) {
            if (isVisibleToUser) {
                isStart = true;
                onFragmentStartLazy();
            } else {
                isStart = false;
                onFragmentStopLazy();
            }
        }
    }


    /**
     * Fragment对用户可见的时候
     */
    protected void onFragmentStartLazy() {
        Log.d("TAG", "onFragmentStartLazy() called with: ");
    }

    /**
     * Fragment对用户不可见的时候
     */
    protected void onFragmentStopLazy() {
        Log.d("TAG", "onFragmentStopLazy() called with: ");
    }


    /**
     * Order matters: setContentView must run before initView so the RecyclerViews can be looked
     * up, and initData needs them to attach layout managers and adapters. On the deferred path
     * contentView stays the placeholder FrameLayout, and the lookups still work because they
     * search its children.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_shopping_hall);
        initView(contentView);
        initData();
        // 每次显示的时候去加载数据,这里需要去关闭加载图
        iShoppingPresenter.openLoadingDialog(BaseHallListFragment.this);

        Log.d("TAG", "onCreateViewLazy() called with: " + "savedInstanceState = [" + savedInstanceState + "]");
    }

    /**
     * Any override must assume onCreateViewLazy has already run, because getGoodsList works on
     * views and presenters it sets up.
     */
    protected void onResumeLazy() {// 延迟动作要在onCreateViewLazy调用后执行
        Log.d("TAG", "onResumeLazy() called with: ");
        getGoodsList();
    }

    protected void onPauseLazy() {
        Log.d("TAG", "onPauseLazy() called with: ");
    }

    protected void onDestroyViewLazy() {
    }

    /**
     * @deprecated 请复写 {@link #onResumeLazy()} 方法
     */
    @Deprecated
    @Override
    public final void onResume() {
        Log.d("TAG", "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        super.onResume();
        // Skipped until the views exist; the deferred build in setUserVisibleHint starts the first
        // load on its own.
        if (isInit) {
            // Refreshes cart quantities on rows already shown before a new goods request is
            // issued.
            updateListCount(new GoodsChangeEvent());
            onResumeLazy();// 调用延迟的方法
        }
    }

    /**
     * @deprecated 请复写 {@link #onPauseLazy()}方法
     */
    @Override
    @Deprecated
    public final void onPause() {
        Log.d("TAG", "onPause() : getUserVisibleHint():" + getUserVisibleHint());
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    /**
     * @deprecated 请复写{@link #onDestroyViewLazy()}方法
     */
    @Override
    @Deprecated
    public final void onDestroyView() {
        Log.d("TAG", "onDestroyView() : getUserVisibleHint():" + getUserVisibleHint());
        // Drops the view references so the old hierarchy is not held after the view is destroyed.
        contentView = null;
        container = null;
        inflater = null;

        super.onDestroyView();

        if (isInit) {
            onDestroyViewLazy();
        }

        // Cleared last so onDestroyViewLazy still runs only for a view that was really built.
        isInit = false;
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        Log.d("TAG", "onStop() called: getUserVisibleHint():" + getUserVisibleHint());
        // Sends a stop only if a start was sent and the page is the visible one, so pages hidden
        // in a ViewPager receive no extra stop.
        if (isInit && isStart && getUserVisibleHint()) {
            isStart = false;
            onFragmentStopLazy();
        }
    }

    /**
     * 滑动ViewPage调用方法
     */
    @Override
    @Deprecated
    public final void onStart() {
        Log.d("TAG", "onStart() : getUserVisibleHint():" + getUserVisibleHint());
        super.onStart();
        // 在切换的时候执行 触发事件发送不是很准,主动发送，会多发送
        if (isInit && !isStart && getUserVisibleHint()) {
            isStart = true;
            onFragmentStartLazy();// 搂数据.(表征状态时触发)
        }

    }


    /******************************************         分界      ******************************************/

    private ViewGroup container;
    protected LayoutInflater inflater;

    // 继承于Fragment时需要开发者自己调用这几个方法，注意null判断
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // inflater and container are stored before delegating because setContentView(int) inflates
        // with them.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // If no content view was set, the base Fragment result is returned instead.
        return contentView == null ? super.onCreateView(inflater, container,
                savedInstanceState) : contentView;
    }

    /**
     * Returns the application context captured in onCreate, so it is null before onCreate and does
     * not hold the Activity.
     */
    public Context getApplicationContext() {
        return context;
    }

    private Context context;

    public void setContentView(int layoutResID) {
        // A content view that already has a parent is the attached placeholder; the new layout is
        // inflated into it rather than replacing the root that was already returned from
        // onCreateView.
        if (isLazyLoad && getContentView() != null && getContentView().getParent() != null) {
            layout.removeAllViews();
            View view = inflater.inflate(layoutResID, layout, false);
            layout.addView(view);
        } else {
            setContentView((ViewGroup) inflater
                    .inflate(layoutResID, container, false));
        }
    }


    /**
     * The same rule as setContentView(int): once the placeholder is attached, only its children
     * change.
     */
    public void setContentView(View view) {
        if (isLazyLoad && getContentView() != null && getContentView().getParent() != null) {
            layout.removeAllViews();
            layout.addView(view);
        } else {
            contentView = view;
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Returns null instead of throwing when no content view exists yet.
     */
    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    /**
     * 分离时通过反射清空内部的 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        Log.d("TAG", "onDetach() : ");
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 网络获取成功块数据
     *
     * @param goodsList
     */
    @Override
    public void onGoodsListSuccess(final GoodsList goodsList) {
        // 关闭掉加载图
        iShoppingPresenter.closeLoadingDialog();
        // An empty or missing result leaves the list and the menu untouched, though the loading
        // dialog is still closed above.
        if (goodsList != null && goodsList.getBackinfo() != null && !goodsList.getBackinfo().isEmpty()) {
            // The menu adapter is rebuilt first so findSecondNameBySortId below writes section
            // positions into the same entries it shows.
            setSecondAdapter();
            /**
             * 需要进行异步请求
             */
            final Observable<List<GoodsList.BackinfoBean>> observable = Observable.create(new Observable.OnSubscribe<List<GoodsList.BackinfoBean>>() {
                @Override
                public void call(Subscriber<? super List<GoodsList.BackinfoBean>> subscriber) {
                    List<GoodsList.BackinfoBean> goodsData = new ArrayList<>();
                    List<GoodsList.BackinfoBean> data = goodsList.getBackinfo();
                    if (data != null && data.size() > 0) {
                        List<ShopCartTable> allInShopCart = queryShopCart();
                        int cartSize = 0;

                        if (allInShopCart != null && !allInShopCart.isEmpty()) {
                            cartSize = allInShopCart.size();
                        }
                        int secondSize = secondNavigationData.size();
                        String lastSecondSortId = "";
                        int headerCount = 0;
                        int sectionFirstPosition = 0;
                        String sectionSortId = "";
                        for (int i = 0; i < data.size(); i++) {
                            GoodsList.BackinfoBean entity;
                            String goods_sort_id = data.get(i).getGoods_sort_id();
                            // A title row is inserted whenever the sort id changes from the
                            // previous item, but only if menu data exists. Example with sort ids
                            // A, A, B: A gives title at 0 (headerCount becomes 1) and goods at 1
                            // and 2; B gives sectionFirstPosition 2 + 1 = 3, a title at 3 and its
                            // goods at 4.
                            if (!TextUtils.equals(lastSecondSortId, goods_sort_id) && secondSize > 0) {
                                // headerCount is added because every earlier title row shifts the
                                // adapter positions of later goods by one.
                                sectionFirstPosition = i + headerCount;// sectionFirstPosition 为当前在adapter中的position
                                lastSecondSortId = goods_sort_id;
                                // 查找二级目录对应的名称.（并且这里需要记录分区信息）
                                sectionSortId = lastSecondSortId;
                                // Also stores sectionFirstPosition on the matching menu entry,
                                // which links the menu to the list.
                                String childEntity = findSecondNameBySortId(sectionSortId, sectionFirstPosition);
                                headerCount++;
                                // 创建一个标记，表示当前这里是二级目录的标签。可以查找到相关商品信息。
                                entity = new GoodsList.BackinfoBean();
                                entity.setIs_Title(true);
                                entity.setGoods_name(childEntity);
                                entity.setSectionFirstPosition(sectionFirstPosition);
                                goodsData.add(entity);
                            }

                            // The server item itself is reused as the goods row, so its title flag
                            // and section position are overwritten in place.
                            entity = data.get(i);
                            entity.setIs_Title(false);
                            entity.setSectionFirstPosition(sectionFirstPosition);
                            String goods_id = getGoodsId(entity);
                            // Every cart row is checked, so if several cart rows share one goods
                            // id, the last one's quantity wins; goods absent from the cart keep
                            // their server quantity.
                            for (int j = 0; j < cartSize; j++) {
                                // 获取服务器信息和本地的标识信息。如果服务器存在对应变量信息，将本地数量赋值
                                ShopCartTable cartTable = allInShopCart.get(j);
                                String c_goods_id = getCartGoodsId(cartTable);
                                String c_goods_property = cartTable.getGoods_attr_id();
                                String c_goods_sort_id = cartTable.getGoods_sort_id();
                                if (goods_id.equals(c_goods_id)) {
                                    entity.setGoods_num(cartTable.getGoods_num());
                                }
                            }
                            goodsData.add(entity);
                        }
                    }
                    subscriber.onNext(goodsData);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


            Subscriber<List<GoodsList.BackinfoBean>> subscriber2 = new Subscriber<List<GoodsList.BackinfoBean>>() {
                @Override
                public void onCompleted() {
                    // The adapter is refreshed only after onNext has replaced the data.
                    goodsAdapter.notifyDataSetChanged();
                    goodsAdapter.setFragment(BaseHallListFragment.this);
                }

                @Override
                public void onError(Throwable e) {
                    // Closing the dialog again is harmless here and keeps it from staying on
                    // screen if the build fails.
                    iShoppingPresenter.closeLoadingDialog();
                    ToastUtils.show(getActivity(), "加载失败");
                }

                @Override
                public void onNext(List<GoodsList.BackinfoBean> backinfoBeen) {
                    // Clears and refills the field list rather than assigning a new one, so an
                    // adapter holding the goodsData reference sees the new rows.
                    if (!goodsData.isEmpty()) {
                        goodsData.clear();
                    }
                    goodsData.addAll(backinfoBeen);
                }
            };

            observable.subscribe(subscriber2);

        }

    }

    /**
     * Hook for subclasses that match cart rows by a different key; notifyNumber and the list build
     * compare its result with getGoodsId.
     */
    public String getCartGoodsId(ShopCartTable cartTable) {
        return cartTable.getGoods_id();
    }

    public String getGoodsId(GoodsList.BackinfoBean entity) {
        return entity.getGoods_id();
    }

    /**
     * Linear search over the menu for the first entry whose second category id equals sortId; it
     * records the section's adapter position on that entry as a side effect. Returns an empty
     * caption when sortId is null or nothing matches, so the title row shows no text.
     */
    public String findSecondNameBySortId(String sortId, int secontionFirstPosition) {
        String second_category_caption;
        int size = secondNavigationData.size();
        for (int i = 0; i < size; i++) {
            if(secondNavigationData.get(i).getSecond_category_id()!=null&&sortId!=null&&secondNavigationData.get(i).getSecond_category_id().equals(sortId)){
                // 记录右侧数据分区与商品数据分区的关系。
                secondNavigationData.get(i).setPosition(secontionFirstPosition);
                second_category_caption =  secondNavigationData.get(i).getSecond_category_caption();
                return second_category_caption;
            }
        }
        return "";
    }

    /**
     * 更新列表数据
     *
     * @param goodsChangeEvent
     */
    public void updateListCount(GoodsChangeEvent goodsChangeEvent) { // 接口回调
        // Nothing is done before the adapter exists, while the list is empty, or when the event
        // does not ask for a list update.
        if (goodsAdapter == null || goodsData.isEmpty() || !goodsChangeEvent.isUpdateList) {
            return;
        }

        // 事件指定了其他Fragment时不处理
        if (goodsChangeEvent.fragment != null && goodsChangeEvent.fragment != BaseHallListFragment.this) {
            return;
        }

        List<ShopCartTable> allInShopCart = queryShopCart();// 查询购物车数量

        notifyNumber(allInShopCart);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so the fragment must be attached when onCreate runs.
        context = getActivity().getApplicationContext();
        // Registration here is balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);// 收藏、取消收藏的回调在这里监听
    }

    /**
     * Subclasses issue the goods request; the result is expected to come back through
     * onGoodsListSuccess or onGoodsListFailed.
     */
    public abstract void getGoodsList();

    public void setSecondAdapter() {
        secondAdapter = new FoodShoppingSecondNavigationAdapter(getActivity(), secondNavigationData, new SecondNavigationOnItemClickListener());
        rv_second_navigation.setAdapter(secondAdapter);
    }


    /**
     * Opens the goods detail screen for the row whose bean is stored in the clicked view's tag.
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

    /**
     * Menu item clicks scroll the goods list to the section start recorded for that menu entry.
     */
    class SecondNavigationOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //更新商品列表
            scrollToGoodsItem(position);
        }
    }

    public void initData() {
        iShoppingPresenter = new ShoppingPresenterImpl(this);
        oneKeypresenter = new OneKeyPresenterImpl(this);
        // The dialog is created once per built view and reused for every collect action.
        dialog = DialogFactory.createSelect(getActivity());
        rv_second_navigation.setLayoutManager(new LinearLayoutManager(getActivity()));
        LayoutManager manager = new LayoutManager(getActivity());
        manager.setSmoothScrollEnabled(false);
        // When a section header becomes sticky, the matching menu item is highlighted, keeping the
        // menu in step with scrolling.
        manager.setOnHeaderListener(new LayoutManager.StickyHeaderWatcher() {
            @Override
            public void onStickyStateChanged(View header, int position) {
                scrollToMenuItem(position);
            }
        });
        rv_goods.setLayoutManager(manager);
        // The list must exist before initGoodsAdapter so a subclass adapter can be built around
        // it.
        goodsData = new ArrayList<>();
        initGoodsAdapter();
        rv_goods.setAdapter(goodsAdapter);
        ImageLoaderManager.getInstance().setPauseOnScroll(rv_goods);
    }


    /**
     * Empty hook; a subclass must set goodsAdapter here, since later code calls it without null
     * checks except in updateListCount.
     */
    public void initGoodsAdapter() {
    }


    public abstract List<ShopCartTable> queryShopCart();

    /**
     * Quantities are rebuilt in two passes. The first sets every row, titles included, to zero and
     * notifies each position, so goods removed from the cart show zero. The second copies cart
     * quantities onto rows whose ids match.
     */
    public void notifyNumber(List<ShopCartTable> allInShopCart) {
        int size = goodsData.size();
        int cartSize = allInShopCart.size();

        for(int i = 0;i<goodsData.size();i++){
            goodsData.get(i).setGoods_num(0);
            goodsAdapter.numberNotify(0, i);
        }

        for (int i = 0; i < size; i++) {
            GoodsList.BackinfoBean current = goodsData.get(i);
            String goods_id = getGoodsId(current);

            // Rows with a null or empty id are skipped, so they keep the zero set above.
            if (TextUtils.isEmpty(goods_id)) {
                continue;
            }

            for (int j = 0; j < cartSize; j++) {
                // 获取服务器信息和本地的标识信息。如果服务器存在对应变量信息，将本地数量赋值
                ShopCartTable cartTable = allInShopCart.get(j);
                String c_goods_id = getCartGoodsId(cartTable);
                String c_goods_property = cartTable.getGoods_attr_id();
                String c_goods_sort_id = cartTable.getGoods_sort_id();
                if (goods_id.equals(c_goods_id)) {
                    current.setGoods_num(cartTable.getGoods_num());
                }
            }
        }

        // One full refresh after all quantities are applied.
        goodsAdapter.notifyDataSetChanged();

    }

    public void initView(View rootView) {
        rv_second_navigation = (RecyclerView) rootView.findViewById(R.id.rv_second_navigation);
        rv_goods = (RecyclerView) rootView.findViewById(R.id.rv_goods);
    }

    /**
     * The index is a menu position; the target is the list position stored by
     * findSecondNameBySortId when the list was built.
     */
    public void scrollToGoodsItem(int secondPosition) {
        rv_goods.scrollToPosition(secondNavigationData.get(secondPosition).getPosition());
    }

    public void scrollToMenuItem(int position) {
        secondAdapter.notifySectionSelected(position);
    }

    @Override
    public void onGoodsListFailed(String errorMessage) {

        // 关闭掉加载图
        iShoppingPresenter.closeLoadingDialog();
        // The presenter's message is shown as given.
        ToastUtils.show(getActivity(), errorMessage);
    }


    /**
     * 收藏成功回调
     *
     * @param collectedEvent
     */
    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
        // Marks the row at the event's position as collected and refreshes only that row; the
        // position must still be valid in goodsData.
        if (collectedEvent != null) {
            goodsData.get(collectedEvent.position).setIs_collect(1);
            goodsAdapter.collectedNotify(true, collectedEvent.position);//刷新现在界面

            ImageView imageView = collectedEvent.checkBox;
            if (imageView != null) {
                imageView.setBackgroundResource(R.mipmap.all_uncollection);
            }
            if (collectedEvent.bean != null) {
                //更新状态  再次点击收藏
                collectedEvent.bean.setIs_collect(0);
            }
        }
    }

    @Override
    public void onCollectedFailed(String errorMessage) {
        ToastUtils.show(getActivity(), "收藏失败");
    }

    /**
     * 取消收藏成功回调
     *
     * @param collectedEvent
     */
    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
        // After updating the row, the cancel request is passed to the one-key presenter, which
        // reports back through onCancleCollectSuccess or onCancleCollectFail.
        if (collectedEvent != null) {
            goodsData.get(collectedEvent.position).setIs_collect(0);
            goodsAdapter.collectedNotify(false, collectedEvent.position);//刷新现在界面
            oneKeypresenter.doCanleCollect(collectedEvent.goods_id, collectedEvent.goods_sort_id, collectedEvent.goods_property_id, "", null, -1, collectedEvent);
        }
    }

    @Override
    public void onCancelCollectedFailed(String errorMessage) {
        ToastUtils.show(getActivity(), "取消收藏失败");
    }


    SelectCollectDialog dialog;
    OneKeyPresenterImpl oneKeypresenter;


    /**
     * 点击收藏或者取消收藏触发事件
     *
     * @param collectedEvent
     */
    @Subscribe
    public void onEventMainThread(CollectedEvent collectedEvent) {
        //避免数组越界 添加的二层判断
        try {
            // The id, attribute and sort id checks make sure the row at the event's position is
            // still the same goods after the list was rebuilt; a stale position that runs past the
            // list, or a null field, throws and is caught below, so the event is dropped.
            if (collectedEvent != null
                    && goodsData.get(collectedEvent.position).getGoods_id().equals(collectedEvent.goods_id)
                    && goodsData.get(collectedEvent.position).getGoods_attr_id().equals(collectedEvent.goods_property_id)
                    && goodsData.get(collectedEvent.position).getGoods_sort_id().equals(collectedEvent.goods_sort_id)) {
                // The bean's current flag chooses the action: zero starts a collect, any other
                // value cancels.
                int collected = collectedEvent.bean.getIs_collect();
                if (collected == 0) {//收藏
                    //选择套餐对话框
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("goods_sort_id", collectedEvent.goods_sort_id);
                    parameters.put("goods_parent_sort_id", collectedEvent.goods_parent_sort_id);
                    parameters.put("goods_id", collectedEvent.goods_id);
                    parameters.put("goods_property_id", collectedEvent.goods_property_id);
                    dialog.setiCollectedView(BaseHallListFragment.this);
                    dialog.setParameters(collectedEvent.goods_id, collectedEvent.goods_sort_id, collectedEvent.goods_property_id);
                    // Without a cached group id the user picks a group in the dialog; with one,
                    // the collect goes straight to that group without showing it.
                    if (TextUtils.isEmpty(LocalCacheUtils.getInstance().getGoupId())) {
                        dialog.setImageView(collectedEvent.checkBox, collectedEvent.bean);
                        dialog.setCollectedEvent(collectedEvent);
                        dialog.show();
                    } else {// 直接进行收藏判断
                        dialog.setImageView(collectedEvent.checkBox, collectedEvent.bean);
                        dialog.setCollectedEvent(collectedEvent);
                        dialog.doCollectByGroupId(LocalCacheUtils.getInstance().getGoupId(), collectedEvent.checkBox);
                    }

                } else {
                    oneKeypresenter.doCanleCollect(collectedEvent.goods_id, collectedEvent.goods_sort_id, collectedEvent.goods_property_id, "", null, -1, collectedEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消收藏回调接口.
     *
     * @param bean
     * @param gruopPosition
     */
    @Override
    public void onCancleCollectSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean bean, int gruopPosition, CollectedEvent collectedEvent) {
        // Resets the event, its icon and its bean to the not-collected state so a later tap starts
        // a collect, then refreshes that row. The success message is shown even when the event is
        // null.
        if (collectedEvent != null) {
            collectedEvent.isCollected = 0;// 表示没有进行收藏了
            if (collectedEvent.checkBox != null) {
                collectedEvent.checkBox.setBackgroundResource(R.mipmap.all_uncollection);//刷新现在界面
            }

            if (collectedEvent.bean != null) {
                //更新状态  再次点击收藏
                collectedEvent.bean.setIs_collect(0);
            }
            goodsAdapter.collectedNotify(false, collectedEvent.position);
        }
        ToastUtils.show(getActivity(), "取消成功");
    }

    @Override
    public void onCancleCollectFail(String err) {

    }


    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate, so events stop reaching the
        // fragment after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
