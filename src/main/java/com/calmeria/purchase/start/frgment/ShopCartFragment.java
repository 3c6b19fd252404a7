/*
 * Loads the shopping cart from the local store into a flat list. Each run of items from one
 * supplier gets a header row before it and a bottom row after it holding the group's price totals,
 * and the user can select, delete and check out items. onResume rebuilds the list through init.
 * After that, the select-all box, deletions and EventBus string events change row flags, group
 * totals and the footer labels in place. mShopCartTables is the list every method reads and
 * changes, and the adapter is built over it, so each change is followed by notifyDataSetChanged.
 * getSvipPrice must run before getAllprice, because the second appends to the label the first one
 * writes.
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


public class ShopCartFragment extends BaseFragment implements View.OnClickListener {

    private TextView close;
    /**
     * Flat display list where each group is a header row, that supplier's item rows, then a bottom
     * totals row. Header and bottom rows are built in init, and only item rows are written back to
     * the local store.
     */
    private List<ShopCartTable> mShopCartTables = new ArrayList<>();
    private ShopCarAdapter adapter;
    private LinearLayout ll_recharge;
    private LinearLayout ll_bottom_confirm;
    private RelativeLayout rl_no_product;
    private TextView tv_recharge;
    private TextView btn_look;
    private TextView btn_shopping;
    /**
     * Inflated once and reused when the fragment's view is created again, so listeners and the
     * EventBus registration are set up only the first time.
     */
    private View view;

    /**
     * Title bar button that toggles edit mode; it reads 编辑 or 完成 and is hidden when the cart is
     * empty.
     */
    private TextView tv_bar_right;
    private TextView tv_bar_title;
    private TextView tv_price;
    private TextView tv_delete;
    /**
     * Footer total label; getSvipPrice writes it and getAllprice may extend it with a maximum.
     */
    private TextView tv_allsvip_price;
    private CheckBox checkBox;
    /**
     * Latest state reported by the select-all box's change listener. It also follows the
     * programmatic setChecked calls made in changeAllCheckBox, because those fire the same
     * listener.
     */
    public boolean isNewChecked;
    private ListView mListView;
    private ImageView iv_back;
    /**
     * Checkout button whose text carries the number of checked item rows; it swaps places with
     * tv_delete in edit mode.
     */
    private TextView tv_confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_shop_car, container, false);
            EventBus.getDefault().register(this);
            initView(view);
            setListener();
        }
        // The cached view may still be attached to its old container. Adding a view that already
        // has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Rebuilds mShopCartTables from the local store. Rows are grouped by runs of equal supplier id
     * in the order the store returns them, so one supplier's rows that are not adjacent form two
     * groups. Example: suppliers A, A, B give header A, item, item, bottom A, header B, item,
     * bottom B.
     */
    private void init() {
        List<ShopCartTable> list = LocalCacheUtils.getInstance().queryAllShopCart();
        // Empties the previous rows and tells the adapter before the rebuild starts.
        if(mShopCartTables.size() > 0){
            mShopCartTables.clear();
            adapter.notifyDataSetChanged();
        }
        //根据供货商工行分组拆分
        String lastSupplier_id = "";
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;
        int shopCartCount = list.size();
        for (int i = 0; i < shopCartCount; i++) {
            ShopCartTable current = list.get(i);
            String currentSupplier_id = current.getSupplier_id();
            // The supplier id changed, so this opens a new group with a header that starts
            // checked; the pass after the loop unchecks it if any of its items is unchecked.
            if (!lastSupplier_id.equals(currentSupplier_id)) {
                lastSupplier_id = currentSupplier_id;
                //头部hand item
                ShopCartTable header = new ShopCartTable();
                header.setCheck(true);//默认全选中
                header.setHeader(true);
                header.setSupplier_id(currentSupplier_id);
                header.setSupplier_name(current.getSupplier_name());
                header.setSupplier_money(current.getSupplier_money());
                mShopCartTables.add(header);
            }

            // Only checked items add to the running group totals that the bottom row will show.
            if (current.isCheck()) {
                minTotalPrice = ArithUtils.add(minTotalPrice, current.getMinTotalPrice());//商品分组总价格
                maxTotalPrice = ArithUtils.add(maxTotalPrice, current.getMaxTotalPrice());
                minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, current.getSvipMinTotalPrice());
                maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, current.getSvipMaxTotalPrice());
            }

            // Stored rows are reset to plain item rows, and each gets show strings built from its
            // own min and max totals by componetPrice.
            current.setHeader(false);
            current.setBottom(false);
            current.setShowPrice(PriceFormatUtils.componetPrice(current.getMinTotalPrice(), current.getMaxTotalPrice()));//商品最终显示的价格
            current.setShowSvipPrice(PriceFormatUtils.componetPrice(current.getSvipMinTotalPrice(), current.getSvipMaxTotalPrice()));
            mShopCartTables.add(current);



            //商品
            if (i + 1 < shopCartCount) {//如果下一个item还有数据
                ShopCartTable next = list.get(i + 1);
                String nextSupplier_id = next.getSupplier_id();
                // The next row has another supplier, so this group is closed with a bottom row
                // carrying its totals, and the four accumulators are zeroed for the next group.
                if (!nextSupplier_id.equals(current.getSupplier_id())) {
                    //底部分组总价格item
                    ShopCartTable bottom = new ShopCartTable();
                    bottom.setBottom(true);
                    bottom.setSupplier_name(current.getSupplier_name());
                    bottom.setSupplier_id(currentSupplier_id);
                    bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));//商品最终总显示的价格
                    bottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                    bottom.setSupplier_money(current.getSupplier_money());
                    mShopCartTables.add(bottom);
                    minTotalSvipPrice = 0;
                    maxTotalSvipPrice = 0;
                    minTotalPrice = 0;
                    maxTotalPrice = 0;
                }
            } else if (i + 1 == shopCartCount) {//如果数据已经循环完毕，就需要在该分组的最后添加
                //底部分组总价格item
                ShopCartTable bottom = new ShopCartTable();
                bottom.setBottom(true);
                bottom.setSupplier_id(currentSupplier_id);
                bottom.setSupplier_name(current.getSupplier_name());
                bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));//商品最终总显示的价格
                bottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                bottom.setSupplier_money(current.getSupplier_money());
                mShopCartTables.add(bottom);
                minTotalSvipPrice = 0;
                maxTotalSvipPrice = 0;
                minTotalPrice = 0;
                maxTotalPrice = 0;
            }
        }
        //添加分组完全后，在验证一遍当前是否有商品没有被选中，且分组没有被选中
        int headerIndex=0;
        // headerIndex keeps the position of the header of the group being walked, so an unchecked
        // item clears the check state, through both setCheck and setIsCheck, of its own group's
        // header only.
        for (int i = 0; i < mShopCartTables.size(); i++) {
            ShopCartTable current =mShopCartTables.get(i);
            if(current.isHeader()){
                headerIndex=i;
            }else if(!current.isBottom()){
                if(!current.isCheck()) {
                    mShopCartTables.get(headerIndex).setCheck(false);
                    mShopCartTables.get(headerIndex).setIsCheck(false);
                }
            }
        }
        //更改全选按钮状态
        changeAllCheckBox();
        adapter.notifyDataSetChanged();
        // Order matters: getAllprice appends to the label text that getSvipPrice has just set.
        getSvipPrice();
        getAllprice();
    }



    /**
     * Counts checked item rows for the order button and finishes the label begun by getSvipPrice.
     * It appends "-" and the summed regular maximum unless the label already reads "¥" plus that
     * value. Example: "¥0.0" with a maximum of 0.0 stays "¥0.0"; "¥18.0" with a maximum of 20.5
     * becomes "¥18.0-20.5".
     */
    private void getAllprice() {
        int count = mShopCartTables.size();
        double minWeightPrice = 0L;
        double maxWeightPrice = 0L;
        int num = 0;
        for (int i = 0; i < count; i++) {
            ShopCartTable current = mShopCartTables.get(i);
            if (current.isCheck() && (!current.isHeader()) && (!current.isBottom())) {
                num++;
                minWeightPrice = ArithUtils.add(minWeightPrice, current.getMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, current.getMaxTotalPrice());
            }
        }
        if (!tv_allsvip_price.getText().toString().equals("¥" + maxWeightPrice)) {
            tv_allsvip_price.append("-" + maxWeightPrice);
        }
        tv_confirm.setText("去下单(" + num + ")");
    }

    /**
     * Sums the member min and max totals of checked item rows, skipping header and bottom rows. It
     * then overwrites the footer label with "¥" and the min sum, using Java's double-to-string
     * form such as "¥18.0".
     */
    private void getSvipPrice() {
        int count = mShopCartTables.size();
        double minWeightPrice = 0L;
        double maxWeightPrice = 0L;
        for (int i = 0; i < count; i++) {
            ShopCartTable current = mShopCartTables.get(i);
            if (current.isCheck() && (!current.isHeader()) && (!current.isBottom())) {
                minWeightPrice = ArithUtils.add(minWeightPrice, current.getSvipMinTotalPrice());
                maxWeightPrice = ArithUtils.add(maxWeightPrice, current.getSvipMaxTotalPrice());
            }
        }
        tv_allsvip_price.setText("¥" + minWeightPrice);
    }

    /**
     * Binds the views and builds the adapter over mShopCartTables. It then runs the two label
     * methods on the still-empty list, which leaves "¥0.0" and "去下单(0)" showing until data loads.
     */
    private void initView(View view) {
        tv_bar_right =  view.findViewById(R.id.tv_bar_right);
        tv_bar_title =  view.findViewById(R.id.tv_bar_title);
        tv_price =  view.findViewById(R.id.tv_price);
        tv_delete =  view.findViewById(R.id.tv_delete);
        tv_allsvip_price =  view.findViewById(R.id.tv_allsvip_price);
        checkBox =  view.findViewById(R.id.cb_all_select);

        tv_bar_right.setText("编辑");
        tv_bar_title.setText("购物车");
        mListView =  view.findViewById(R.id.lv_shopcar);

        iv_back =  view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);

        tv_confirm =  view.findViewById(R.id.tv_confirm);

        close =  view.findViewById(R.id.close);
        tv_recharge =  view.findViewById(R.id.tv_recharge);
        rl_no_product =  view.findViewById(R.id.rl_no_product);

        ll_recharge =  view.findViewById(R.id.ll_recharge);
        ll_bottom_confirm=view.findViewById(R.id.ll_bottom_confirm);
        btn_shopping = view.findViewById(R.id.btn_shopping);
        btn_look = view.findViewById(R.id.btn_look);
        adapter = new ShopCarAdapter(getActivity(), mShopCartTables);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);

        getSvipPrice();
        getAllprice();

        ImageLoaderManager.getInstance().setPauseOnScroll(mListView);
    }

    /**
     * Runs on every resume: it first sets the empty-state views from the store, then rebuilds the
     * list, so cart changes made on other screens appear on return.
     */
    private void checkHasData() {
        changeViewByShopCart();
        init();
    }

    /**
     * With an empty store, shows the placeholder and hides the list, checkout bar and edit button;
     * otherwise it does the reverse. It asks the store rather than mShopCartTables, so it reflects
     * deletions that have already reached the store.
     */
    private void changeViewByShopCart() {
        boolean hasData = LocalCacheUtils.getInstance().queryHasData();
        if (hasData) {
            rl_no_product.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            ll_bottom_confirm.setVisibility(View.VISIBLE);
            tv_bar_right.setVisibility(View.VISIBLE);
        } else {
            rl_no_product.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            ll_bottom_confirm.setVisibility(View.GONE);
            tv_bar_right.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        checkHasData();
    }

    private void setListener() {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_recharge.setVisibility(View.GONE);
            }
        });

        btn_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showTab(1);
            }
        });

        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showTab(0);
            }
        });

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RechargeActivity.class);
            }
        });

        tv_bar_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // A tap toggles the CompoundButton and fires this change listener before the click
        // listener runs, so onClick sees the state after the tap.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               isNewChecked = b;
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-applies that state, which is a no-op after a tap, then copies it to every
                // row, headers and bottoms included. Only item rows are persisted through
                // updateAllShopCart.
                checkBox.setChecked(isNewChecked);
                int count = mShopCartTables.size();
                for (int i = 0; i < count; i++) {
                    ShopCartTable current = mShopCartTables.get(i);
                    current.setCheck(isNewChecked);
                    if (!current.isHeader() && !current.isBottom()) {
                        LocalCacheUtils.getInstance().updateAllShopCart(current);
                    }
                }
                // Refreshes the footer label and order count, then getTotalPrice rewrites each
                // bottom row's group totals before the list redraws.
                getSvipPrice();//总会员价格显示
                getAllprice();//底部，去下单、删除
                getTotalPrice();
                adapter.notifyDataSetChanged();
            }
        });
        //购物车listview item点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes mShopCartTables directly because no list header views
                // are added; header and bottom rows open nothing.
                ShopCartTable cartTable = mShopCartTables.get(i);
                if (cartTable.isHeader() || cartTable.isBottom()) {
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putString("goodsId",cartTable.getGoods_id());
                bundle.putString("TFlashSaleCategoryID",cartTable.getTFlashSaleID());
                startActivity(GoodsDetailActivity.class,bundle);
            }
        });
    }

    /**
     * 获取购物车里面的总价格
     */
    private void getTotalPrice() {
        // Walks the list in order, summing checked item rows. At each bottom row it writes the
        // sums gathered since the previous bottom as that group's show strings, then resets them,
        // which depends on init's header, items, bottom order. Example: checked items of 10–12 and
        // 5–5 in one group put componetPrice(15, 17) on its bottom row.
        double minTotalPrice = 0L;
        double maxTotalPrice = 0L;
        double minTotalSvipPrice = 0L;
        double maxTotalSvipPrice = 0L;
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if (mShopCartTables.get(i).isHeader() || mShopCartTables.get(i).isBottom() || !mShopCartTables.get(i).isCheck()){
                if (mShopCartTables.get(i).isBottom()) {//每一组，价格显示处理
                    mShopCartTables.get(i).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                    mShopCartTables.get(i).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                    maxTotalPrice=0;
                    minTotalPrice=0;
                    minTotalSvipPrice=0;
                    maxTotalSvipPrice=0;
                }
            }else{
                minTotalPrice = ArithUtils.add(minTotalPrice, mShopCartTables.get(i).getMinTotalPrice());
                maxTotalPrice = ArithUtils.add(maxTotalPrice, mShopCartTables.get(i).getMaxTotalPrice());

                minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, mShopCartTables.get(i).getSvipMinTotalPrice());
                maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, mShopCartTables.get(i).getSvipMaxTotalPrice());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Checkout collects the checked item rows. Any with is_defect equal to 1 counts as
                // sold out and blocks the order with a toast. Next, an empty selection is refused,
                // and then suppliers returned by the adapter's getIllegalSupply open a dialog
                // instead of the order screen.
                List<ShopCartTable> checkedList = new ArrayList<>();//结算的数据
                int saleOutCount=0;//售罄的数据
                for(int i=0;i<mShopCartTables.size();i++){
                    ShopCartTable current =mShopCartTables.get(i);
                    if (current.isCheck() && (!current.isHeader()) && (!current.isBottom())) {
                        if(current.getIs_defect()==1){
                            saleOutCount++;
                        }else{
                            checkedList.add(current);
                        }
                    }
                }
                if(saleOutCount>0){
                    ToastUtils.show(getActivity(),"对不起,您有"+saleOutCount+"件商品无货,请在购物车里面删除");
                    return;
                }
                if (checkedList.isEmpty()) {
                    ToastUtils.show(getActivity(),"请选择要确认的商品");
                    return;
                }

                List<ShopCartSupply> list = adapter.getIllegalSupply();
                if (!list.isEmpty()){
                    showIllegalSupplyDialog(list);
                    return;
                }

                Bundle bundle=new Bundle();
                // ConfirmOrderActivity reads the goods as "parameters": goods ids, property ids and
                // quantities, each a comma list in the same order.
                StringBuilder goodsIds = new StringBuilder(), attrIds = new StringBuilder(), counts = new StringBuilder();
                // Example: rows with goods 7, attribute 3, count 2 and goods 9, attribute 0, count
                // 1 give "7,9", "3,0" and "2,1". The comma is picked once per row from goodsIds,
                // so the three strings stay aligned.
                for (ShopCartTable checked : checkedList) {
                    String comma = goodsIds.length() > 0 ? "," : "";
                    goodsIds.append(comma).append(checked.getGoods_id());
                    attrIds.append(comma).append(checked.getGoods_attr_id());
                    counts.append(comma).append(checked.getGoods_num());
                }
                bundle.putStringArray("parameters", new String[]{goodsIds.toString(), attrIds.toString(), counts.toString()});
                startActivity(ConfirmOrderActivity.class,bundle);
                break;
            case R.id.tv_delete://删除
                delete();
                break;
            case R.id.iv_back:
                ((MainActivity) getActivity()).showTab(1);
                break;
            case R.id.tv_bar_right:
                // The adapter holds the edit flag. Edit mode swaps the checkout button for the
                // delete button and relabels the bar button.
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

    /**
     * Shows a dialog pinned to the bottom of the screen that lists the given suppliers and shows
     * their count. The RecyclerView adapter receives the cart list view and the dialog itself. The
     * window spans the full screen width and 90% of its height, for example 1728 px on a 1920 px
     * screen.
     */
    private void showIllegalSupplyDialog(List<ShopCartSupply> list) {
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_select_illegal_supply, null);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_illegal_tips = (TextView) view.findViewById(R.id.tv_illegal_tips);
        TextView tv_total_count = (TextView) view.findViewById(R.id.tv_total_count);
        tv_total_count.setText(list.size()+"");
        setDrawableLeft(tv_illegal_tips,R.mipmap.prompt,10,50);
        RecyclerView rc_illegal = (RecyclerView) view.findViewById(R.id.rc_illegal);
        rc_illegal.setAdapter(new ShopCartSupplyAdapter(getActivity(),list,mListView,builder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_illegal.setLayoutManager(layoutManager);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.setContentView(view);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        lp.width = DeviceUtils.getScreenWidth(getActivity());//宽度
        lp.height = (int) (DeviceUtils.getScreenHeight(getActivity())*0.9);
        builder.getWindow().setAttributes(lp);
        Window window = builder.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogWindowAnim);//添加动画
        builder.show();
    }

    /**
     * Deletes every checked item row, one per step. The first checked row found goes to
     * updateDeleteTotalPriceBySupplyId, which removes it and calls delete() again while checked
     * items remain, so the calls nest once per deleted row. Each level posts a GoodsChangeEvent
     * and the "CHANGE_SHOPCAR_PRODUCT" string only after its nested calls return.
     */
    private void delete() {
        for (int i = 0; i < mShopCartTables.size(); i++) {
            if (!mShopCartTables.get(i).isHeader() && !mShopCartTables.get(i).isBottom() && mShopCartTables.get(i).isCheck()) {
                updateDeleteTotalPriceBySupplyId(mShopCartTables.get(i));

                //更新产品数据
                EventBus.getDefault().post(new GoodsChangeEvent());
                //通知购物车刷新数据
                EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
            }
        }
    }

    /**
     * Receives every String posted on the default bus while this fragment is registered. The
     * cart-change string refreshes the footer label and order count, and any string re-syncs the
     * select-all box and the empty-cart views.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        if(message.equals("CHANGE_SHOPCAR_PRODUCT")){
            getSvipPrice();
            getAllprice();
        }
        changeAllCheckBox();
        changeViewByShopCart();
    }

    /**
     * Unregisters in onDestroy, pairing with the single registration made when the cached view is
     * first inflated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Select-all ends up checked only when every group header is checked; the method returns at
     * the first unchecked header, leaving the box unchecked. With no rows, the box keeps its
     * state.
     */
    public void changeAllCheckBox(){
        for (int i = 0; i < mShopCartTables.size(); i++) {
            ShopCartTable current = mShopCartTables.get(i);
            if(current.isHeader()){
                if(!current.isCheck()) {
                    checkBox.setChecked(false);
                    return;
                }else{
                    checkBox.setChecked(true);
                }
            }
        }
    }

    //拿到删除的数据，看看是不是所在供货商只有自己一个，如果是一个，那么整个分组删除，如果不是只删自己一个item
    public void updateDeleteTotalPriceBySupplyId(ShopCartTable item){
        // Gathers every row sharing the item's supplier id, header and bottom included. Three or
        // fewer means header, this item and bottom, so the whole group is removed. Otherwise only
        // the item goes and the bottom totals are recomputed. Example: a header, two items and a
        // bottom make four rows, so the bottom then shows only the other item's prices, if that
        // item is checked.
        Set<ShopCartTable> groupSupply = new HashSet<>();
        String supplyId = item.getSupplier_id();
        int count = mShopCartTables.size();
        for(int i=0;i<count;i++){
            ShopCartTable current =mShopCartTables.get(i);
            String tmp=current.getSupplier_id();
            if(supplyId.equals(tmp)){
                groupSupply.add(current);
            }
        }
        if(groupSupply.size()<=3){
            mShopCartTables.removeAll(groupSupply);
        }else{
            mShopCartTables.remove(item);
            //重新设定总价格
            double minTotalPrice = 0;
            double maxTotalPrice = 0;
            double minTotalSvipPrice = 0;
            double maxTotalSvipPrice = 0;
            ShopCartTable bottom=null;
            for (ShopCartTable tmp: groupSupply) {
                if(tmp.isBottom()){
                    bottom = tmp;
                }else {
                    // Sums the checked items left in the group, skipping the deleted row
                    // itself.
                    if(!tmp.isHeader()&&tmp.isCheck()&&tmp!=item&&!TextUtils.isEmpty(tmp.getGoods_id())){
                        minTotalPrice = ArithUtils.add(minTotalPrice, tmp.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, tmp.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, tmp.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, tmp.getSvipMaxTotalPrice());
                    }
                }
            }
            if(bottom!=null) {
                bottom.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                bottom.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
            }
        }
        boolean isDeleteAll=true;
        // Called on the row itself after it has left mShopCartTables.
        item.delete();


        // Looks for any checked item row still in the list. If none is left, the adapter redraws
        // once. Otherwise delete() is entered again to remove the next one, so the redraw happens
        // only in the deepest call.
        for(int i = 0; i < mShopCartTables.size(); i++){
            if(mShopCartTables.get(i).isHeader() || mShopCartTables.get(i).isBottom() || !mShopCartTables.get(i).isCheck()){
                continue;
            }else{
                isDeleteAll = false;
            }
        }
        if(isDeleteAll == true){
            adapter.notifyDataSetChanged();
        }else {
            delete();

        }
    }
}
