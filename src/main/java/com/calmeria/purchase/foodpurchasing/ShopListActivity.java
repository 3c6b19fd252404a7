/*
 * Shows a read-only shopping list built from the cart items and VIP total passed in the starting
 * Intent. init() regroups the items by supplier into a flat list: a header row, then the goods,
 * then a bottom row with that supplier's price range. initView() gives that list to
 * ShopListAdapter and fills the price label. getSvipPrice() writes the VIP minimum first, and
 * getAllprice() then appends the regular maximum, so that order must be kept. Tapping a goods row
 * opens its detail page. Tapping a header or bottom row does nothing.
 */
package com.calmeria.purchase.foodpurchasing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.adapter.ShopListAdapter;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.user.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *  获取购物车缓存的商品信息,重新封装
 */
public class ShopListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_recharge;

    /**
     * VIP total read from the Intent. It is only a guard in init(): if it is missing, nothing is
     * built.
     */
    private String sVipTotal;
    /**
     * Flat list backing the adapter, holding header, goods and bottom rows in display order. It is
     * built before initView() hands it to ShopListAdapter, and item clicks index it directly.
     */
    List<ShopCartTable> shopCarProduct = new ArrayList<>();
    private TextView tv_bar_right,tv_bar_title,tv_price;
    private ShopListAdapter adapter;
    private ListView mListView;
    private List<ShopCartTable> localShopCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        setIsCanFinish(this, true);
        init();
        initView();
        setListener();

    }

    /**
     * 获取购物车缓存的可用商品信息
     * isHeader代表是列表头, isBottom代表是列表底， 要在哪些地方加头布局， 哪些地方加底布局
     */
    private void init() {
        // Leave the list empty if either extra is missing. The screen then shows no rows, and the
        // price label reads "¥0.0".
        if (getIntent()==null||getIntent().getSerializableExtra("shopCarProducts")==null||
                getIntent().getStringExtra("svipTotal")==null){
            return;
        }
        // Items must arrive with equal supplier ids next to each other; a supplier that appears
        // twice apart gets two header and bottom pairs. Each item's supplier id must be non-null,
        // because nextSupplyId.equals is called on it.
        localShopCart = (List<ShopCartTable>) getIntent().getSerializableExtra("shopCarProducts");
        sVipTotal= getIntent().getStringExtra("svipTotal");
        // Starting from "" means the first item always differs and gets a header, unless its own
        // supplier id is "".
        String lastSupplyId = "";
        // Running range for the current supplier, reset to zero after each bottom row. Its minimum
        // adds getSvipMinTotalPrice and its maximum adds getMaxTotalPrice.
        double minTotalPrice = 0d;
        double maxTotalPrice = 0d;
        if(localShopCart != null && !localShopCart.isEmpty()){
            shopCarProduct.clear();
            int shopCartCount = localShopCart.size();
            for(int i = 0;i<shopCartCount ; i++){
                ShopCartTable current = localShopCart.get(i);
                String currentSupplyId = current.getSupplier_id();
                // A header row is inserted whenever the supplier id changes. For example, items
                // A(s1), B(s1), C(s2) become header s1, A, B, bottom s1, header s2, C, bottom s2,
                // which is seven rows.
                if(!lastSupplyId.equals(currentSupplyId)){
                    lastSupplyId = currentSupplyId;
                    ShopCartTable header = new ShopCartTable();
                    header.setCheck(true);
                    header.setHeader(true);
                    header.setSupplier_id(currentSupplyId);
                    header.setSupplier_name(current.getSupplier_name());
                    shopCarProduct.add(header);
                }
                minTotalPrice = ArithUtils.add(minTotalPrice,current.getSvipMinTotalPrice());
                maxTotalPrice = ArithUtils.add(maxTotalPrice,current.getMaxTotalPrice());
                // Every goods row is marked checked and as a plain row, so getAllprice() and
                // getSvipPrice() count it. The original Intent objects are changed in place.
                current.setCheck(true);
                current.setHeader(false);
                current.setBottom(false);
                current.setShowPrice(PriceFormatUtils.componetPrice(current.getMinTotalPrice(),current.getMaxTotalPrice()));
                current.setShowSvipPrice(PriceFormatUtils.componetPrice(current.getSvipMinTotalPrice(),current.getSvipMaxTotalPrice()));
                shopCarProduct.add(current);
                // Close the group with a bottom row when the next item belongs to another
                // supplier. The else branch closes the last group after the final item.
                if(i+1<shopCartCount){
                    ShopCartTable next = localShopCart.get(i+1);
                    String nextSupplyId = next.getSupplier_id();

                    if(!nextSupplyId.equals(currentSupplyId)){
                        ShopCartTable bottom = new ShopCartTable();
                        bottom.setCheck(true);
                        bottom.setBottom(true);
                        bottom.setSupplier_name(current.getSupplier_name());
                        bottom.setSupplier_id(currentSupplyId);
                        bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice,maxTotalPrice));
                        shopCarProduct.add(bottom);
                        minTotalPrice = 0d;
                        maxTotalPrice = 0d;
                    }
                }else if(i+1==shopCartCount){
                    ShopCartTable bottom = new ShopCartTable();
                    bottom.setCheck(true);
                    bottom.setBottom(true);
                    bottom.setSupplier_name(current.getSupplier_name());
                    bottom.setSupplier_id(currentSupplyId);
                    bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice,maxTotalPrice));
                    shopCarProduct.add(bottom);
                    minTotalPrice = 0d;
                    maxTotalPrice = 0d;
                }
            }

        }
    }
    /*
    全场价格范围计算
     */
    private void getAllprice() {
       // Sums the checked goods rows only. Of the two sums, only the maximum reaches the screen.
       int count=shopCarProduct.size();
        double minWeightPrice=0;
        double maxWeightPrice=0;
        for (int i=0;i<count;i++){
            ShopCartTable cartTable=shopCarProduct.get(i);
            if (cartTable.isCheck()&&!cartTable.isHeader()&&
                    !cartTable.isBottom()){
                minWeightPrice=ArithUtils.add(minWeightPrice,cartTable.getMinTotalPrice());
                maxWeightPrice=ArithUtils.add(maxWeightPrice,cartTable.getMaxTotalPrice());
            }
        }
        // Runs after getSvipPrice() has set "¥<svip min>". The maximum is appended unless the
        // label already equals it. For example, "¥12.5" with a maximum of 20.0 becomes
        // "¥12.5-20.0", while "¥20.0" with a maximum of 20.0 stays as it is.
        if (!tv_price.getText().toString().equals("¥"+maxWeightPrice)) {
            tv_price.append("-"+maxWeightPrice);
        }
    }
    /**
     * 获取VIP价格
     */
    private void getSvipPrice(){
        int count=shopCarProduct.size();
        double minWeightPrice=0;
        double maxWeightPrice=0;
        for (int i=0;i<count;i++){
           ShopCartTable cartTable=shopCarProduct.get(i);
            if (cartTable.isCheck()&&
                    !cartTable.isHeader()&&
                    !cartTable.isBottom()){
               minWeightPrice=ArithUtils.add(minWeightPrice,cartTable.getSvipMinTotalPrice());
                maxWeightPrice=ArithUtils.add(maxWeightPrice,cartTable.getSvipMaxTotalPrice());
            }
        }
        // Overwrites the label. getAllprice() relies on this text when it decides whether to
        // append.
        tv_price.setText("¥"+minWeightPrice);
    }


    private void initView() {
        tv_bar_right= (TextView) findViewById(R.id.tv_bar_right);
        ll_recharge =(LinearLayout)findViewById(R.id.ll_recharge);
        tv_bar_title= (TextView) findViewById(R.id.tv_bar_title);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_bar_right.setText("");
        tv_bar_title.setText("购物清单");
        mListView = (ListView) findViewById(R.id.lv_shopcar);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        // The adapter is given shopCarProduct itself, so init() must finish filling it before this
        // point.
        adapter=new ShopListAdapter(this,shopCarProduct);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // Order matters here: the minimum is set before the maximum is appended.
        getSvipPrice();
        getAllprice();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RechargeActivity.class);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes shopCarProduct directly, because the ListView has no
                // header views added.
                final ShopCartTable cartTable=shopCarProduct.get(i);
                // Supplier header rows, bottom rows and items with no goods id cannot be opened.
                if (cartTable.isBottom()||cartTable.isHeader()||TextUtils.isEmpty(cartTable.getGoods_id())){
                    return;
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("goodsId", cartTable.getGoods_id());
                    bundle.putString("TFlashSaleCategoryID", cartTable.getTFlashSaleID());
                    startActivity(GoodsDetailActivity.class, bundle);
                }

            }
        });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
