/*
 * Runs a product search screen. A typed keyword is saved to local history, and a typed or
 * history-picked keyword is sent through SearchPresenterImpl in pages of 10. Results fill an
 * XRecyclerView, and its pull-to-refresh and load-more share one page counter with the result and
 * failure callbacks. Each result page is merged with the local shopping-cart table, so goods_num
 * shows cart quantities before display. Collect toggles arrive as CollectedEvent over EventBus: an
 * uncollected item opens a SelectCollectDialog that is given this activity as its ICollectedView,
 * and a collected item goes to OneKeyPresenterImpl for cancellation, which reports back through
 * ICanleCollectView.
 */
package com.calmeria.purchase.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.ICanleCollectView;
import com.calmeria.purchase.search.adapter.ProductAdapter;
import com.calmeria.purchase.search.adapter.SearchKeyWordAdapter;
import com.calmeria.purchase.search.model.domain.KeyWord;
import com.calmeria.purchase.search.presenter.ISearchPresenter;
import com.calmeria.purchase.search.presenter.SearchPresenterImpl;
import com.calmeria.purchase.search.view.ISearchKeyWordView;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.SelectCollectDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters and for the collect dialog, so all of their result
 * callbacks land on this activity.
 */
public class SearchProductListActivity extends BaseActivity implements ISearchKeyWordView, View.OnClickListener, ICollectedView, ICanleCollectView {

    private ImageView iv_finish;
    /**
     * 搜索
     */
    private TextView tv_search;
    /**
     * 搜索历史记录
     */
    private TextView tv_clear;
    /**
     * 购物车
     */
    private TextView tv_go_shopcar;
    private LinearLayout linearLayout2;
    private ListView lv_keyWords;
    private XRecyclerView xrv_product_detial;
    private List<KeyWord> keyWords;
    private SearchKeyWordAdapter adapter;
    private EditText et_search;
    private ImageView iv_delete;
    private ISearchPresenter presenter;
    private List<GoodsList.BackinfoBean> products;
    private ProductAdapter productAdapter;
    /**
     * Page size sent with every search request; a returned page shorter than this marks the end of
     * the results.
     */
    private final int PAGINATION = 10;//默认分页数量
    /**
     * 1-based page of the current query: reset to 1 by each new search or refresh, incremented by
     * load-more, and decremented again if that load fails.
     */
    private int page = 1;
    /**
     * Last submitted keyword, reused by refresh and load-more so that later pages query the same
     * term.
     */
    private String keyWord = "";//搜索关键字
    public RelativeLayout rl_search;
    /**
     * Recreated by every CollectedEvent, before the null check.
     */
    SelectCollectDialog dialog;
    private ShoppingPresenterImpl iShoppingPresenter;
    private OneKeyPresenterImpl oneKeyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
        // initView must run first because initData and setListener use the views it looks up;
        // initHistroy comes last and creates the keyword list and adapter that onGetKeyWordSuccess
        // later refills.
        initView();
        initData();
        setListener();
        initHistroy();
    }

    private void initData() {
        setIsCanFinish(this,true);
        products = new ArrayList<>();
        // Item clicks open GoodsDetailActivity with the goods_id of the product in products at the
        // tapped position.
        productAdapter = new ProductAdapter(this, products, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", products.get(position).getGoods_id());
                startActivity(GoodsDetailActivity.class, bundle);
            }
        }, this);
        xrv_product_detial.setLayoutManager(new LinearLayoutManager(this));
        xrv_product_detial.setPullRefreshEnabled(true);
        xrv_product_detial.setLoadingMoreEnabled(true);
        xrv_product_detial.setAdapter(productAdapter);
        // Each presenter is given this activity as its view, so their results come back to the
        // callbacks below.
        presenter = new SearchPresenterImpl(this);
        iShoppingPresenter = new ShoppingPresenterImpl(this);
        oneKeyPresenter = new OneKeyPresenterImpl(this);
        ImageLoaderManager.getInstance().setPauseOnScroll(xrv_product_detial);
    }

    /***
     * 重新统计购物车数量
     * @param string
     */
    @Subscribe
    public void onEventMainThread(String string){
        // Only the SREACH_CHANGE_PRODUCT string triggers a cart total recount; any other String
        // event is ignored.
        if (string.equals("SREACH_CHANGE_PRODUCT")) {
            LocalCacheUtils.getInstance().queryTotalCount();
        }
    }

    @Subscribe
    public void onEventMainThread(CollectedEvent collectedEvent) {
        dialog = DialogFactory.createSelect(this);
        if (collectedEvent == null){
            return;
        }
        try {
            // The event is acted on only if the product at its position still has the same goods,
            // attribute and sort ids. For example, if the list was reloaded and index 3 now holds
            // a different item, nothing happens. Any exception, such as an out-of-range position,
            // is printed and swallowed.
            if (products.get(collectedEvent.position).getGoods_id().equals(collectedEvent.goods_id) &&
                    products.get(collectedEvent.position).getGoods_attr_id().equals(collectedEvent.goods_property_id) &&
                    products.get(collectedEvent.position).getGoods_sort_id().equals(collectedEvent.goods_sort_id)) {
                // An isCollected of 0 means the item is not collected, so the dialog is configured
                // with the ids, this view and the event's checkBox and bean, then shown; otherwise
                // the collection is cancelled directly.
                if (collectedEvent.isCollected == 0) {
                    dialog.setiCollectedView(this);
                    dialog.setParameters(collectedEvent.goods_id, collectedEvent.goods_sort_id, collectedEvent.goods_property_id);
                    dialog.setImageView(collectedEvent.checkBox,collectedEvent.bean);
                    dialog.show();
                } else {
                    // No collects-list bean or group position applies here, so null and -1 are
                    // passed; the event travels through so that onCancleCollectSuccess can update
                    // the product at event.position.
                    oneKeyPresenter.doCanleCollect(collectedEvent.goods_id, collectedEvent.goods_sort_id, collectedEvent.goods_property_id, "", null, -1, collectedEvent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {
        lv_keyWords.setOnItemClickListener(new KeyWordsOnItemClickListener());
        tv_go_shopcar.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        xrv_product_detial.setLoadingListener(new LoadingListener());
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for any other action, so the event is not consumed and the EditText
                // keeps its default handling.
                boolean handled = false;
                // The IME send action and a hardware Enter key both submit; an empty trimmed
                // keyword only shows a toast and is neither saved nor searched.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    keyWord = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.show(AppContext.instance, "请输入关键字");
                    } else {
                        LocalCacheUtils.getInstance().saveKeyWord(keyWord);
                        searchDetail(keyWord);
                        handled = true;
                    }
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Only Enter's ACTION_UP submits; ACTION_DOWN and other actions are consumed,
                    // so one key press runs a single search.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            keyWord = et_search.getText().toString().trim();
                            if (TextUtils.isEmpty(keyWord)) {
                                ToastUtils.show(AppContext.instance, "请输入关键字");
                            } else {
                                LocalCacheUtils.getInstance().saveKeyWord(keyWord);
                                searchDetail(keyWord);
                                handled = true;
                            }
                            break;
                        default:
                            handled = true;
                            break;
                    }
                }
                return handled;
            }
        });
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        setDrawableLeft(tv_clear,R.mipmap.qingchu_black,10,45,50);
        tv_go_shopcar = (TextView) findViewById(R.id.tv_go_shopcar);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        lv_keyWords = (ListView) findViewById(R.id.lv_keyWords);
        xrv_product_detial = (XRecyclerView) findViewById(R.id.xrv_product_detial);
        et_search = (EditText) findViewById(R.id.et_serch);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        // The history list and the results container both start hidden; initHistroy may show the
        // list again.
        lv_keyWords.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
    }

    @Override
    public void onGetKeyWordSuccess(List<KeyWord> keyWords) {
        // The list is cleared and refilled in place rather than the field being reassigned, then
        // the adapter is refreshed and the list is shown.
        this.keyWords.clear();
        this.keyWords.addAll(keyWords);
        adapter.notifyDataSetChanged();
        lv_keyWords.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetProductDetialSuccess(List<GoodsList.BackinfoBean> product) {
        // On the first page, a null or empty result hides the results container, shows a not-found
        // toast naming keyWord and leaves the old products in place; otherwise the old list is
        // cleared so the new search replaces it.
        if (page == 1) {
            xrv_product_detial.refreshComplete();
            if (product==null||product.isEmpty()) {
                linearLayout2.setVisibility(View.GONE);
                ToastUtils.show(this, "没有搜索到相关\"" + keyWord + "\"信息,请重试");
                return;
            }
            products.clear();
        } else {
            // Later pages append to products without clearing it.
            xrv_product_detial.loadMoreComplete();
        }
        // A short page is the last one: for example, 7 items against PAGINATION 10 turns load-more
        // off until the next search or refresh calls setNoMore(false).
        if (product.size() < PAGINATION) {
            xrv_product_detial.setNoMore(true);
        }
        // 添加数据的时候检验是否在购物车中
       List<GoodsList.BackinfoBean> updateProducts =  updateListCount(product);
        products.addAll(updateProducts);
        productAdapter.notifyDataSetChanged();
        // Recounts the cart total after each page is shown.
        LocalCacheUtils.getInstance().queryTotalCount();
    }

    /***
     * 用购物车中的数量更新商品数量
     * @param product
     * @return
     */
    private List<GoodsList.BackinfoBean> updateListCount(List<GoodsList.BackinfoBean> product) {
        // Builds a new list instead of editing the input. The cart is read once per page and
        // scanned for every product, and when several cart rows match, the last one wins. For
        // example, cart rows for id 5 with num 2 and then num 3 leave goods_num at 3. A product
        // that is not in the cart keeps its server value.
        List<GoodsList.BackinfoBean>tmp = new ArrayList<>();
        int size = product.size();
        List<ShopCartTable> allInShopCart = LocalCacheUtils.getInstance().queryAllShopCart();
        int cartSize = allInShopCart.size();
        for (int i = 0; i <size ; i++) {
            GoodsList.BackinfoBean current = product.get(i);
            String goods_id= current.getGoods_id();
            if(TextUtils.isEmpty(goods_id)){//没有id的不显示
                continue;
            }
            for (int j = 0; j <cartSize ; j++) {
                ShopCartTable cartTable = allInShopCart.get(j);
                String c_goods_id = cartTable.getGoods_id();
                // Matches on goods_id alone, so cart rows for other attributes or sorts of the
                // same goods also match.
                if(goods_id.equals(c_goods_id)){
                    current.setGoods_num(cartTable.getGoods_num());
                }
            }
            tmp.add(current);
        }
        return tmp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_shopcar://购物车
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 0);
                startActivity(MainActivity.class, bundle);
                // Finishing removes the search screen from the back stack once MainActivity is
                // started with mainactivity_key 0.
                finish();
                break;
            case R.id.tv_clear://清楚搜索记录
                clearHistory();
                break;
            case R.id.iv_delete://清除关键字
                et_search.setText("");
                lv_keyWords.setVisibility(View.GONE);
                break;
            case R.id.iv_finish://退出搜索界面
                finish();
                break;
            case R.id.tv_search://搜索
                // Same rule as the keyboard path: an empty keyword only shows a toast; otherwise
                // the keyword is saved to history before searching.
                keyWord = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils.show(AppContext.instance, "请输入关键字");
                } else {
                    LocalCacheUtils.getInstance().saveKeyWord(keyWord);
                    searchDetail(keyWord);
                }
                break;
        }
    }

    /***
     * 初始化缓存的搜索记录
     */
    private void initHistroy() {
        // keyWords and adapter are assigned only here, from the locally cached history; with no
        // history, the list and the clear button are hidden and no adapter is created.
        keyWords = LocalCacheUtils.getInstance().findAllKey();
        if (keyWords != null && keyWords.size() > 0) {
            tv_clear.setVisibility(View.VISIBLE);
            lv_keyWords.setVisibility(View.VISIBLE);
            adapter = new SearchKeyWordAdapter(this, keyWords);
            lv_keyWords.setAdapter(adapter);
        } else {
            lv_keyWords.setVisibility(View.GONE);
            tv_clear.setVisibility(View.GONE);
        }
    }

    private void clearHistory() {
        // Deletes the cached keywords, then hides the list and the clear button.
        LocalCacheUtils.getInstance().clearSearchKeyword();
        ToastUtils.show(this, "清除成功");
        lv_keyWords.setVisibility(View.GONE);
        tv_clear.setVisibility(View.GONE);
    }

    @Override
    public void onCollectedSuccess(CollectedEvent collectedEvent) {
        // Marks the product at the event position as collected and refreshes the adapter; the
        // event's checkBox and bean are updated only when present.
        if (collectedEvent != null) {
            products.get(collectedEvent.position).setIs_collect(1);
            productAdapter.notifyDataSetChanged();
            if(collectedEvent.checkBox != null){
                collectedEvent.checkBox.setBackgroundResource(R.mipmap.all_uncollection);
            }
            if(collectedEvent.bean != null){
                collectedEvent.bean.setIs_collect(0);
            }
        }
    }

    @Override
    public void onCollectedFailed(String errorMessage) {
    }


    @Override
    public void onCancelCollectedSuccess(CollectedEvent collectedEvent) {
        // Reached directly or through onCancleCollectSuccess; it marks the product at
        // event.position as not collected and refreshes the adapter.
        ToastUtils.show(this, "取消成功");
        if (collectedEvent != null) {
            products.get(collectedEvent.position).setIs_collect(0);
            productAdapter.notifyDataSetChanged();
            if(collectedEvent.checkBox != null){
                collectedEvent.checkBox.setBackgroundResource(R.mipmap.all_uncollection);
            }
        }
    }

    @Override
    public void onCancelCollectedFailed(String errorMessage) {
        ToastUtils.show(this, "取消失败");
    }

    @Override
    public void onCancleCollectSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean bean, int groupPosition, CollectedEvent collectedEvent) {
        // Cancellation through OneKeyPresenterImpl reuses the same handling; bean and
        // groupPosition are not used here.
        onCancelCollectedSuccess(collectedEvent);
    }

    @Override
    public void onCancleCollectFail(String msg) {
        // The failure toast is fixed text, so msg itself is never shown.
        onCancelCollectedFailed(msg);
    }

    class KeyWordsOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a history entry searches it and puts it in the edit box without saving it to
            // history again.
            keyWord = keyWords.get(position).getKeyWord();
            searchDetail(keyWord);
            et_search.setText(keyWord);
        }
    }

    /**
     * Every new search resets page to 1, turns load-more back on, hides the history list, the
     * clear button and the keyboard, and shows the results area before the response arrives.
     */
    private void searchDetail(String keyWord) {
        lv_keyWords.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.VISIBLE);
        xrv_product_detial.setVisibility(View.VISIBLE);
        xrv_product_detial.setNoMore(false);
        page = 1;
        // Requests page 1, so onGetProductDetialSuccess clears the previous results when this
        // response arrives.
        presenter.doGetProductDetial(PAGINATION, page, keyWord);
        KeyBoadUtils.hideSoftKeyboard(SearchProductListActivity.this,et_search);
        tv_clear.setVisibility(View.GONE);
    }

    @Override
    public void onGetProductDetialFaild(String msg) {
        ToastUtils.show(this, msg);
        // A failed first page only ends the refresh. A failed load-more rolls the counter back, so
        // if page 3 fails, page returns to 2 and the next load-more asks for 3 again.
        if (page == 1) {
            xrv_product_detial.refreshComplete();
        } else {
            xrv_product_detial.loadMoreComplete();
            page--;
        }
    }

    /**
     * Both gestures reuse keyWord: refresh restarts at page 1, and load-more increments page
     * before requesting, which relies on onGetProductDetialFaild to undo the increment on failure.
     */
    class LoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Turns load-more back on after an earlier short page turned it off.
            xrv_product_detial.setNoMore(false);
            page = 1;
            presenter.doGetProductDetial(PAGINATION, page, keyWord);
        }

        @Override
        public void onLoadMore() {
            page++;
            presenter.doGetProductDetial(PAGINATION, page, keyWord);
        }
    }
}
