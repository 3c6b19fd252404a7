/*
 * Shows the locally cached shopping cart as one list grouped by supplier, and lets the user
 * select, order or delete its goods. init reads the cache on a background thread and wraps each
 * supplier's run of items in a made-up header row and a bottom row that carries the supplier's
 * subtotal. The flattened rows then replace the contents of mShopCartTables on the main thread,
 * and ShopCarAdapter draws that same list. The price line, order count and select-all box are
 * recomputed from the list after each load, each select-all click and each
 * "CHANGE_SHOPCAR_PRODUCT" event. onResume refreshes the empty or filled layout and reloads the
 * rows every time the fragment resumes.
 */
package com.calmeria.purchase.start.frgment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseFragment;
import com.calmeria.purchase.foodpurchasing.ConfirmOrderActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.adapter.ShopCarAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.adapter.ShopCartSupplyAdapter;
import com.calmeria.purchase.start.model.domain.ShopCartSupply;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopCartTabFragment extends BaseFragment implements View.OnClickListener {

    private TextView               close;
    private TextView               btn_look;
    private TextView               btn_shopping;
    private TextView               tv_recharge;
    private TextView               tv_bar_right;
    private TextView               tv_bar_title;
    private TextView               tv_confirm;
    private ImageView              iv_back;
    private TextView               tv_price;
    private TextView               tv_delete;
    private LinearLayout           ll_bottom_confirm;
    /**
     * 所有的
     */
    private TextView               tv_allsvip_price;
    /**
     * Select-all box. changeAllCheckBox derives its state from the header rows, and its click
     * listener pushes the new state down to every row.
     */
    private CheckBox               checkBox;
    /**
     * Built in initView over the mShopCartTables instance itself, so every change to that list
     * must be followed by notifyDataSetChanged before the adapter draws it.
     */
    private ShopCarAdapter         adapter;
    private LinearLayout           ll_recharge;
    private ListView               mListView;
    private RelativeLayout         rl_no_product;
    /**
     * Root view kept across onCreateView calls. A non-null value means inflation, listener wiring
     * and EventBus registration have already been done.
     */
    private View                   view;
    /**
     * Flattened rows: for each supplier, one header row, its item rows, then one bottom row. Only
     * item rows are written back through LocalCacheUtils; header and bottom rows exist only in
     * this list.
     */
    private List<ShopCartTable> mShopCartTables = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, registration and listener setup run only on the first call, so the fragment
        // registers with EventBus once and unregisters in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_shop_car, container, false);
            EventBus.getDefault().register(this);
            initView(view);
            setListener();
        }
        //因为共用一个Fragment视图，所以当前这个视图可能已被加载到Activity中，所以必须先清除后在加入到Activity中
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void init() {
        // The query and the grouping run on the io scheduler, and the finished list is delivered
        // on the main thread.
        Observable<List<ShopCartTable>> observable = Observable.create(new Observable.OnSubscribe<List<ShopCartTable>>() {
            @Override
            public void call(Subscriber<? super List<ShopCartTable>> subscriber) {
                List<ShopCartTable> list = LocalCacheUtils.getInstance().queryAllShopCart();
                // This local list shadows the field, so the background thread never touches the
                // list the adapter is reading; onNext swaps the contents in on the main thread.
                List<ShopCartTable> mShopCartTables = new ArrayList<>();
                // A header row is inserted whenever an item's supplier id differs from the
                // previous item's. The rows of one supplier must come back from the query next to
                // each other, or that supplier is split into several groups.
                String lastSupplier_id = "";
                // Running subtotals for the current supplier. Only checked items add to them, and
                // they are reset to zero after each bottom row is written.
                double minTotalPrice = 0;
                double maxTotalPrice = 0;
                double minTotalSvipPrice = 0;
                double maxTotalSvipPrice = 0;
                int shopCartCount = list.size();
                for (int i=0;i<shopCartCount;i++){
                    ShopCartTable item = list.get(i);
                    String currentSupplier_id = item.getSupplier_id();
                    if (!lastSupplier_id.equals(currentSupplier_id)) {
                        lastSupplier_id = currentSupplier_id;
                        ShopCartTable shopCartTableHead = new ShopCartTable();
                        // Headers start checked; the second pass below unchecks any header that
                        // has an unchecked item under it.
                        shopCartTableHead.setCheck(true);
                        shopCartTableHead.setHeader(true);
                        shopCartTableHead.setSupplier_id(currentSupplier_id);
                        //供应商名称
                        shopCartTableHead.setSupplier_name(item.getSupplier_name());
                        //该供货商品名的起送价
                        shopCartTableHead.setSupplier_money(item.getSupplier_money());
                        mShopCartTables.add(shopCartTableHead);
                    }//需要根据供货商统计好应该的价钱
                    // Unchecked items are still listed but add nothing to the supplier's subtotal.
                    if (item.isCheck()) {
                        minTotalPrice = ArithUtils.add(minTotalPrice, item.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, item.getMaxTotalPrice());

                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, item.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, item.getSvipMaxTotalPrice());
                    }
                    // Item rows are forced to be neither header nor bottom, because every later
                    // pass tells the row kinds apart by these two flags alone.
                    item.setHeader(false);
                    item.setBottom(false);
                    // The shown prices combine the min and max totals through
                    // PriceFormatUtils.componetPrice; the svip pair is formatted the same way
                    // below.
                    item.setShowPrice(PriceFormatUtils.componetPrice(item.getMinTotalPrice(), item.getMaxTotalPrice()));
                    item.setShowSvipPrice(PriceFormatUtils.componetPrice(item.getSvipMinTotalPrice(), item.getSvipMaxTotalPrice()));
                    mShopCartTables.add(item);

                    // A bottom row closes the group when the next item has another supplier, or,
                    // in the else branch, after the last item. Example: suppliers A, A, B give
                    // header A, item, item, bottom A, header B, item, bottom B, which is seven
                    // rows.
                    if (i + 1 < shopCartCount) {
                        ShopCartTable nextItem = list.get(i + 1);
                        String nextSuplyId = nextItem.getSupplier_id();
                        if (!nextSuplyId.equals(item.getSupplier_id())) {
                            ShopCartTable shopCartTableBottom = new ShopCartTable();
                            shopCartTableBottom.setBottom(true);
                            shopCartTableBottom.setSupplier_name(item.getSupplier_name());
                            shopCartTableBottom.setSupplier_id(currentSupplier_id);
                            shopCartTableBottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                            shopCartTableBottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                            shopCartTableBottom.setSupplier_money(item.getSupplier_money());
                            mShopCartTables.add(shopCartTableBottom);
                            minTotalSvipPrice =0;
                            maxTotalSvipPrice =0;
                            minTotalPrice =0;
                            maxTotalPrice =0;
                        }
                    } else if( i + 1 == shopCartCount) {
                        ShopCartTable shopCartTableBottom = new ShopCartTable();
                        shopCartTableBottom.setBottom(true);
                        shopCartTableBottom.setSupplier_id( currentSupplier_id);
                        shopCartTableBottom.setSupplier_name(item.getSupplier_name());
                        shopCartTableBottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                        shopCartTableBottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                        shopCartTableBottom.setSupplier_money(item.getSupplier_money());
                        mShopCartTables.add(shopCartTableBottom);
                        minTotalSvipPrice =0;
                        maxTotalSvipPrice =0;
                        minTotalPrice =0;
                        maxTotalPrice =0;
                    }
                }
                // Second pass: headerIndex follows the most recent header. Any unchecked item row
                // clears both check flags on that header, and bottom rows are skipped.
                int headerIndex = 0;
                int listSize = mShopCartTables.size();
                for (int i = 0;i<listSize;i++) {
                    ShopCartTable mShopCartTable = mShopCartTables.get(i);
                    if (mShopCartTable.isHeader()) {
                        headerIndex = i;
                    } else if(!mShopCartTable.isBottom()) {
                        if( !mShopCartTable.isCheck() ){
                            ShopCartTable headerShopCartTable = mShopCartTables.get(headerIndex);
                            headerShopCartTable.setCheck(false);
                            headerShopCartTable.setIsCheck(false);
                        }
                    }
                }
                // An empty cache produces an empty list here, so onNext still clears the old rows.
                subscriber.onNext(mShopCartTables);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<List<ShopCartTable>>() {
            @Override
            public void onCompleted() {
                // changeAllCheckBox reads the header flags set above. getSvipPrice must run before
                // getAllprice, because getAllprice compares against and appends to the text that
                // getSvipPrice writes.
                changeAllCheckBox();
                adapter.notifyDataSetChanged();
                getSvipPrice();
                getAllprice();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<ShopCartTable> shopCartTables) {
                // The old rows are cleared and announced before addAll; the new contents are
                // announced in onCompleted.
                if (mShopCartTables.size() > 0) {
                    mShopCartTables.clear();
                    adapter.notifyDataSetChanged();
                }
                mShopCartTables.addAll(shopCartTables);
            }
        });
    }


    /**
     * Counts the checked item rows, sold-out ones included, and sums their regular max totals. The
     * sum completes the price line that getSvipPrice started, and the count goes onto the confirm
     * button.
     */
    private void getAllprice() {
        int count = mShopCartTables.size();
        double minWeightPrice = 0.0;
        double maxWeightPrice = 0.0;
        int num = 0;
        for (int i = 0; i < count; i++) {
            ShopCartTable shopCart = mShopCartTables.get(i);
            if (shopCart.isCheck() && !shopCart.isHeader() && !shopCart.isBottom()) {
                num++;
                minWeightPrice = ArithUtils.add(minWeightPrice, shopCart.getMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, shopCart.getMaxTotalPrice());
            }
        }
        // Example: svip min sum 12.5 and regular max sum 20.0 give "¥12.5", which differs from
        // "¥20.0", so the text becomes "¥12.5-20.0". If both sums are 8.0, the text stays "¥8.0".
        if (!tv_allsvip_price.getText().toString().equals("¥"+maxWeightPrice)){
            tv_allsvip_price.append("-"+maxWeightPrice);
        }
        tv_confirm.setText("去下单(" + num + ")");
    }

    /**
     * Sums the svip min totals of the checked item rows and overwrites the price line with "¥"
     * plus the sum, printed as a double, so 3 shows as "3.0".
     */
    private void getSvipPrice() {
        int count = mShopCartTables.size();
        double minWeightPrice = 0.0;
        double maxWeightPrice = 0.0;
        for (int i = 0; i < count; i++) {
            ShopCartTable shopCart = mShopCartTables.get(i);
            if (shopCart.isCheck() && !shopCart.isHeader() && !shopCart.isBottom()) {
                minWeightPrice = ArithUtils.add(minWeightPrice, shopCart.getSvipMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, shopCart.getSvipMaxTotalPrice());
            }
        }
        tv_allsvip_price.setText("¥"+minWeightPrice);
    }

    /**
     * Looks up the views and binds the adapter to the shared list. The price calls here run while
     * the list is still empty, so they show "¥0.0" and a count of 0 until the first load.
     */
    private void initView(View view) {
        tv_bar_right = (TextView) view.findViewById(R.id.tv_bar_right);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_allsvip_price = (TextView) view.findViewById(R.id.tv_allsvip_price);
        checkBox = (CheckBox) view.findViewById(R.id.cb_all_select);

        tv_bar_right.setText("编辑");
        tv_bar_title.setText("购物车");
        mListView = (ListView) view.findViewById(R.id.lv_shopcar);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        close = (TextView) view.findViewById(R.id.close);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        rl_no_product = (RelativeLayout) view.findViewById(R.id.rl_no_product);
        ll_recharge = (LinearLayout) view.findViewById(R.id.ll_recharge);
        ll_bottom_confirm = (LinearLayout) view.findViewById(R.id.ll_bottom_confirm);
        btn_shopping = (TextView) view.findViewById(R.id.btn_shopping);
        btn_look = (TextView) view.findViewById(R.id.btn_look);

        adapter = new ShopCarAdapter(getActivity(), mShopCartTables);
        mListView.setAdapter(adapter);
        // The divider is removed, so rows sit directly against each other.
        mListView.setDividerHeight(0);
        mListView.setDivider(null);

        getSvipPrice();
        getAllprice();

        ImageLoaderManager.getInstance().setPauseOnScroll(mListView);
    }

    /**
     * Updates the layout first, from the cache's own data check, then reloads the rows
     * asynchronously, so the layout can change before the new rows arrive.
     */
    private void checkHasData() {
        changeViewByShopCart();
        init();
    }

    /**
     * 有数据和没数据两种视图变化
     */

    private void changeViewByShopCart() {
        // The answer comes from the cache, not from mShopCartTables, so it is right even while the
        // list still holds the previous rows.
        boolean hasData = LocalCacheUtils.getInstance().queryHasData();
        if (hasData) {
            rl_no_product.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            ll_bottom_confirm.setVisibility(View.VISIBLE);
            // Edit mode is offered only when there is something in the cart.
            tv_bar_right.setVisibility(View.VISIBLE);
        } else {
            rl_no_product.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            ll_bottom_confirm.setVisibility(View.GONE);
            tv_bar_right.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads on every resume, so the list always reflects the cache when the tab becomes visible
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkHasData();
    }

    private void setListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the recharge bar only for the life of this view; nothing is stored.
                ll_recharge.setVisibility(View.GONE);
            }
        });
        btn_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showTab(1);
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showTab(0);
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
            }
        });
        tv_bar_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // A CompoundButton toggles itself before its click listener runs, so by the time the click
        // listener runs, isNewChecked already holds the new state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isNewChecked = isChecked;
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(isNewChecked);
                //修改数据库数据
                int count = mShopCartTables.size();
                for (int i = 0; i < count; i++) {
                    ShopCartTable shopCartTable = mShopCartTables.get(i);
                    shopCartTable.setCheck(isNewChecked);
                    if( !shopCartTable.isHeader() && !shopCartTable.isBottom() ){
                        LocalCacheUtils.getInstance().updateAllShopCart(shopCartTable);
                    }
                }
                // getTotalPrice rewrites every bottom row's subtotal before the adapter redraws.
                getSvipPrice();
                getAllprice();
                getTotalPrice();
                adapter.notifyDataSetChanged();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mShopCartTables directly, which holds as long as the
                // ListView has no header views of its own. Header and bottom rows open nothing.
                ShopCartTable shopCartTable = mShopCartTables.get(position);
                if (shopCartTable.isHeader() || shopCartTable.isBottom()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Opens the goods detail page with the item's goods id and its TFlashSaleID under
                // these two keys.
                bundle.putString("goodsId", shopCartTable.getGoods_id());
                bundle.putString("TFlashSaleCategoryID", shopCartTable.getTFlashSaleID());
                startActivity(GoodsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Single pass that depends on row order: it sums the checked items until it reaches a bottom
     * row, writes the subtotal there and starts again from zero. Header rows fall into neither
     * branch.
     */
    private void getTotalPrice() {
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if( !mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck()) {
                minTotalPrice = ArithUtils.add(minTotalPrice, mShopCartTables.get(i).getMinTotalPrice());
                maxTotalPrice = ArithUtils.add(maxTotalPrice, mShopCartTables.get(i).getMaxTotalPrice());

                minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, mShopCartTables.get(i).getSvipMinTotalPrice());
                maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, mShopCartTables.get(i).getSvipMaxTotalPrice());
            }else if( mShopCartTables.get(i).isBottom()){
                mShopCartTables.get(i).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                mShopCartTables.get(i).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                maxTotalPrice =0;
                minTotalPrice =0;
                minTotalSvipPrice =0;
                maxTotalSvipPrice =0;
            }
        }
    }

    /**
     * Latest state of the select-all box: the change listener writes it, and the click listener
     * reads it.
     */
    public boolean isNewChecked;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                //确认订单
                List<ShopCartTable> checkedList = new ArrayList<>();
                // Checked items with is_defect equal to 1 are counted rather than ordered; even
                // one of them stops the order.
                int saleOutCount = 0;
                int listSize = mShopCartTables.size();
                for (int i = 0;i<listSize;i++) {
                    ShopCartTable mShopCartTable = mShopCartTables.get(i);
                    if( mShopCartTable.isCheck() && !mShopCartTable.isHeader () && !mShopCartTable.isBottom() ) {
                        if( mShopCartTable.getIs_defect() == 1 ){
                            saleOutCount++;
                        }else {
                            checkedList.add(mShopCartTable);
                        }
                    }
                }
                // The checks run in order: sold-out goods, then an empty selection, then the
                // supplier list from the adapter. The first one that fails stops with a toast or a
                // dialog.
                if( saleOutCount > 0 ){
                    ToastUtils.show(getActivity(),"对不起,您有"+ saleOutCount+"件商品无货,请在购物车里面删除");
                    break;
                }
                if (checkedList.isEmpty()) {
                    ToastUtils.show(getActivity(), "请选择要确认的商品");
                    break;
                }
                // Any supplier that getIllegalSupply returns blocks the order, and those suppliers
                // are listed in a dialog instead.
                List<ShopCartSupply> list = adapter.getIllegalSupply();
                if (!list.isEmpty()) {
                    showIllegalSupplyDialog(list);
                    break;
                }
                Bundle bundle = new Bundle();
                // ConfirmOrderActivity reads the goods as "parameters": goods ids, property ids and
                // quantities, each a comma list in the same order.
                StringBuilder goodsIds = new StringBuilder(), attrIds = new StringBuilder(), counts = new StringBuilder();
                for (ShopCartTable checked : checkedList) {
                    // All three lists take the separator together, so they stay aligned. Example:
                    // (g1, a1, 2) and (g2, a2, 1) give "g1,g2", "a1,a2" and "2,1".
                    String comma = goodsIds.length() > 0 ? "," : "";
                    goodsIds.append(comma).append(checked.getGoods_id());
                    attrIds.append(comma).append(checked.getGoods_attr_id());
                    counts.append(comma).append(checked.getGoods_num());
                }
                bundle.putStringArray("parameters", new String[]{goodsIds.toString(), attrIds.toString(), counts.toString()});
                startActivity(ConfirmOrderActivity.class, bundle);
                break;
            // Deletion acts on the same check flags as ordering, so whatever is checked when the
            // button is pressed is removed.
            case R.id.tv_delete:
                //删除时内容只要选中就需要删除
                delete();
                break;
            case R.id.iv_back:
                //返回主页
                ((MainActivity)getActivity()).showTab(1);
                break;
            case R.id.tv_bar_right:
                //要改变两种视图
                adapter.toggleEdit();
                if (adapter.isEdit()) {
                    tv_bar_right.setText("完成");
                    tv_confirm.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_bar_right.setText("编辑");
                    tv_delete.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showIllegalSupplyDialog(List<ShopCartSupply> list) {
        // Bottom dialog listing the suppliers. ShopCartSupplyAdapter receives the list view and
        // the dialog itself.
        PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_select_illegal_supply, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_illegal_tips = (TextView) view.findViewById(R.id.tv_illegal_tips);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);

        // The count is turned into a String, because TextView.setText(int) would treat a bare int
        // as a string resource id.
        tv_total_count.setText(list.size() + "");
        setDrawableLeft(tv_illegal_tips, R.mipmap.prompt, 10, 50);

        RecyclerView rc_illegal = (RecyclerView) view.findViewById(R.id.rc_illegal);
        rc_illegal.setAdapter(new ShopCartSupplyAdapter(getActivity(), list, mListView, builder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_illegal.setLayoutManager(layoutManager);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.setContentView(view);
        // The size is set after setContentView: full screen width and 90 percent of screen height,
        // so a 1920-pixel screen gives 1728.
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(getActivity());
        lp.height = (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.9);
        builder.getWindow().setAttributes(lp);

        Window window = builder.getWindow();
        //设置弹出位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        builder.show();
    }


    /**
     * 删除商品
     */
    private void delete() {
        // Finds the first checked item row and hands it to updateDeleteTotalPriceBySupplyId. That
        // method calls delete() again while checked items remain, so n checked items lead to n
        // nested calls, and the outer loops then find no checked rows left.
        for (int i =0 ;i <mShopCartTables.size();i++){
            if( !mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck() ){
                updateDeleteTotalPriceBySupplyId( mShopCartTables.get(i) );
                // Both events are posted once per deleted item; the String event brings this
                // fragment's prices, select-all box and layout up to date.
                EventBus.getDefault().post(new GoodsChangeEvent());
                EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
            }
        }
    }

    /**
     * 修改加减号的时候也需要修改价钱
     */
    @Subscribe
    public void onEventMainThread(String string) {
        // Only this String refreshes the prices. Any other String event still updates the
        // select-all box and the empty or filled layout.
        if (string.equals("CHANGE_SHOPCAR_PRODUCT")) {
            //价钱总数
            getSvipPrice();
            getAllprice();
        }
        changeAllCheckBox();
        changeViewByShopCart();
    }


    /**
     * 如果去下订单的时候需要修改全选按钮
     */
    public void changeAllCheckBox() {
        // The box ends up checked only if every header is checked, and it stops at the first
        // unchecked one. With no header rows, as in an empty cart, the box keeps its current
        // state.
        int munLength = mShopCartTables.size();
        for (int i = 0; i < munLength; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            if (shopCartTable.isHeader()) {
                if (!shopCartTable.isCheck()) {
                    checkBox.setChecked(false);
                    break;
                } else {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreateView. Because the view is kept, events keep
        // arriving until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 根据供货商的品名Id,修改数据库相关起送价的问题
     * @param item
     */
    public void updateDeleteTotalPriceBySupplyId(ShopCartTable item) {
        //1.拿到当前品名Id再次找品名下面的所有商品
        Set<ShopCartTable> shopCartTableList = new HashSet<>();
        // Collects every row of the item's supplier, header and bottom rows included, since init
        // gave both of them the supplier id.
        String supplyId                      = item.getSupplier_id();
        int munLength = mShopCartTables.size();
        for (int i = 0; i < munLength; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String        tmp           = shopCartTable.getSupplier_id();
            if (  supplyId.equals(tmp)) {
                shopCartTableList.add(shopCartTable);
            }
        }
        //2. 如果只剩下三个的话移除也没有关系 (1个下冒, 一个头, 一个商品)
        if( shopCartTableList.size() <= 3 ){
            // Unchecked items count toward this size as well. A supplier with one item has exactly
            // three rows, so the whole group goes; with two items there are four rows, so only the
            // item is removed and its bottom row is recalculated.
            mShopCartTables.removeAll(shopCartTableList);
        }else {	//3.取得当前所有的
            // The item row leaves the list first; the bottom row's subtotal is then rebuilt from
            // the remaining checked rows of the group.
            mShopCartTables.remove(item);

            double         minTotalPrice     = 0.0;
            double         maxTotalPrice     = 0.0;

            //Svip价格
            double minTotalSvipPrice    = 0.0;
            double maxTotalSvipPrice    = 0.0;

            ShopCartTable bottomShopCart = null;
            // The new subtotal sums the remaining checked items of the supplier. It skips rows
            // without a goods id and the deleted item itself.
            for( ShopCartTable tmp : shopCartTableList) {
                if (tmp.isBottom()) {
                    bottomShopCart = tmp;
                } else if( !tmp.isHeader() && tmp.isCheck() && !TextUtils.isEmpty( tmp.getGoods_id() ) ) {
                    if( tmp != item ) {	//排除当前要删除的
                        minTotalPrice = ArithUtils.add(minTotalPrice, tmp.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, tmp.getMaxTotalPrice());

                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, tmp.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, tmp.getSvipMaxTotalPrice());
                    }
                }
            }
            // Writes the new subtotal onto the group's bottom row.
            if( bottomShopCart != null ){
                bottomShopCart.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                bottomShopCart.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
            }
        }
        //4。最后删除他的本身
        item.delete();

        // Scans for any checked item row still in the list. If there are none, the adapter redraws
        // once; otherwise delete() runs again and takes the next checked row, so the list is
        // redrawn only after the last checked item is gone.
        boolean isDeleteAll = true;
        int listSize        = mShopCartTables.size();
        for (int i = 0 ;i < listSize; i++) {
            if ( !mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck() ) {
                isDeleteAll = false;
            }
        }
        if( isDeleteAll ) {
            adapter.notifyDataSetChanged();
        }else {
            delete();
        }
    }
}
