/*
 * Backs a shopping-cart list whose rows are grouped per supplier: a header row with the supplier's
 * check box and minimum amount, then that supplier's goods rows, then a bottom row with the
 * checked subtotal. getView inflates one of three layouts by row type and rebinds the listeners on
 * every call. Those listeners change the shared list of ShopCartTable rows, write through
 * LocalCacheUtils, recompute subtotals and post EventBus notices. The subtotal methods scan the
 * whole list for one supplier's rows, sum the range prices of checked goods and write the
 * formatted result into that supplier's bottom row; they run before notifyDataSetChanged so the
 * redraw shows fresh totals. getIllegalSupply walks the same grouping to find suppliers whose
 * checked subtotal is below their minimum amount.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.start.model.domain.ShopCartSupply;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.view.AddAndSubView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Row types come only from each ShopCartTable's own header and bottom flags, so the order of the
 * list alone decides the grouping; this class never sorts the list or inserts header and bottom
 * rows.
 */
public class ShopCarAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list by reference, so rows that either side adds or
     * removes are what the adapter counts and draws; every index below is a position in this list.
     */
    List<ShopCartTable> mShopCartTables = new ArrayList<>();
    /**
     * Only changes how product rows are bound, switching them between a plain count text and a
     * quantity stepper; the data is untouched.
     */
    boolean isEdit = false;
    Context context;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * These three values are used as view types and must stay within 0 to getViewTypeCount() minus
     * 1 for ListView recycling to work.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_BOTTOM = 2;
    /**
     * Target decode size for product images, full screen width by a third of it, e.g. 1080 by 360
     * on a screen 1080 pixels wide.
     */
    private ImageSize imageSize;

    private LayoutInflater inflater;

    public ShopCarAdapter(Context context, List<ShopCartTable> mShopCartTables) {
        this.context = context;
        this.mShopCartTables = mShopCartTables;
        inflater = LayoutInflater.from(context);
        int width = DeviceUtils.getScreenWidth(context);
        imageSize = new ImageSize(width, width / 3);
    }

    /**
     * Flips edit mode and redraws every row, so product rows switch between the count text and the
     * stepper.
     */
    public void toggleEdit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public int getCount() {
        // Header and bottom rows are list entries like the goods, so they are counted too.
        return mShopCartTables.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row with the header flag is a header even if its bottom flag is also set; a row with
        // neither flag is a goods item.
        return mShopCartTables.get(position).isHeader() ? TYPE_HEADER : mShopCartTables.get(position).isBottom() ? TYPE_BOTTOM : TYPE_ITEM;
    }

    /**
     * Loads the image at imageSize through Universal Image Loader with the view's own display
     * options; when isGray is true the loaded bitmap is shown desaturated, which getView requests
     * for sold-out goods.
     */
    public void setUrl(String url, final boolean isGray, final ImageLoaderView loaderView) {
        ImageViewAware imageAware = new ImageViewAware(loaderView);
        ImageLoader.getInstance().displayImage(url, imageAware, loaderView.getBuilder().build(), imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is set before the filter because the filter goes onto whatever
                // drawable the view holds after this call.
                loaderView.setImageBitmap(loadedImage);
                if (isGray) {
                    ColorMatrix cm = new ColorMatrix();
                    // Saturation 0 turns the matrix into a greyscale transform that keeps each
                    // pixel's brightness.
                    cm.setSaturation(0);
                    ColorMatrixColorFilter colorMatrix = new ColorMatrixColorFilter(
                            cm);
                    loaderView.getDrawable().setColorFilter(colorMatrix);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        }, null);
    }

    @Override
    public Object getItem(int position) {
        return mShopCartTables.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ values, so ListView keeps a separate recycle pool per
        // layout and only hands back a convertView of the same type.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderProduct viewHolderProduct = null;
        ViewHolderShop viewHolderShop = null;
        ViewHolderAllPrice viewHolderAllPrice = null;


        //1、获取type  2、设置 convertView  3、viewHolder->tag  4、viewHolder->Tag

        int type = getItemViewType(position);

        //convertView的复用

        if (convertView == null) {
            // Fresh inflate: each holder field is looked up once and the holder is kept as the
            // view's tag, so later reuses skip findViewById.
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = new ViewHolderShop();
                    convertView = inflater.inflate(R.layout.itme_shopcar_shopname, parent, false);
                    viewHolderShop.checkBox = (CheckBox) convertView.findViewById(R.id.cb_shop);
                    viewHolderShop.item_shop_min_money = (TextView) convertView.findViewById(R.id.item_shop_min_money);
                    convertView.setTag(viewHolderShop);

                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_shopcar_product, parent, false);
                    viewHolderProduct = new ViewHolderProduct();


                    viewHolderProduct.addAndSubView = (AddAndSubView) convertView.findViewById(R.id.addAndSubView);
                    viewHolderProduct.checkBox = (CheckBox) convertView.findViewById(R.id.cb_product);
                    viewHolderProduct.tv_price = (TextView) convertView.findViewById(R.id.tv_product_price);
                    viewHolderProduct.tv_svipPrice = (TextView) convertView.findViewById(R.id.tv_svip_price);
                    viewHolderProduct.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);
                    viewHolderProduct.tv_productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                    viewHolderProduct.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                    viewHolderProduct.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolderProduct.view = convertView.findViewById(R.id.view);
                    viewHolderProduct.image = (ImageLoaderView) convertView.findViewById(R.id.image);
                    viewHolderProduct.show_count_tv = (TextView) convertView.findViewById(R.id.show_count_tv);
                    viewHolderProduct.sale_out_image = (ImageView) convertView.findViewById(R.id.sale_out_image);
                    convertView.setTag(viewHolderProduct);
                    break;
                case TYPE_BOTTOM:
                    viewHolderAllPrice = new ViewHolderAllPrice();
                    convertView = inflater.inflate(R.layout.itme_shopcar_allprice, parent, false);
                    viewHolderAllPrice.tv_allprice = (TextView) convertView.findViewById(R.id.tv_shop_allprice);
                    convertView.setTag(viewHolderAllPrice);
                    break;
            }
        } else {
            // Reuse: the cast holds because getViewTypeCount and getItemViewType keep the pools
            // separate, so the tag always matches the type.
            switch (type) {
                case TYPE_HEADER:
                    viewHolderShop = (ViewHolderShop) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    viewHolderProduct = (ViewHolderProduct) convertView.getTag();
                    break;
                case TYPE_BOTTOM:
                    viewHolderAllPrice = (ViewHolderAllPrice) convertView.getTag();
                    break;
            }
        }


        //到此，针对不同的TYPE&&convertView，已经实例化了viewHolder

        // viewHolder的 view 以及 onClick 重新定义

        if (type == TYPE_HEADER) {
            // viewholderShop

            viewHolderShop.checkBox.setChecked(mShopCartTables.get(position).isCheck());
            viewHolderShop.checkBox.setText(mShopCartTables.get(position).getSupplier_name());
            // Appending an empty string turns whatever getSupplier_money returns into text.
            viewHolderShop.item_shop_min_money.setText(mShopCartTables.get(position).getSupplier_money() + "");
            viewHolderShop.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is derived from the model rather than the widget.
                    // setTotalPriceBySupplyId then pushes it to every row of this supplier and
                    // recomputes the bottom subtotal before the redraw.
                    boolean isCheck = !mShopCartTables.get(position).isCheck();
                    mShopCartTables.get(position).setIsCheck(isCheck);

                    String supplier_id = mShopCartTables.get(position).getSupplier_id();
                    setTotalPriceBySupplyId(supplier_id, isCheck);
                    EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                    notifyDataSetChanged();
                }
            });

        } else if (type == TYPE_ITEM) {

            // In view mode only the count text shows; in edit mode the stepper, the unit label and
            // the separator view show instead.
            if (!isEdit) {
                viewHolderProduct.addAndSubView.setVisibility(View.GONE);
                viewHolderProduct.tv_unit.setVisibility(View.GONE);
                viewHolderProduct.view.setVisibility(View.GONE);
                viewHolderProduct.show_count_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.addAndSubView.setVisibility(View.VISIBLE);
                viewHolderProduct.view.setVisibility(View.VISIBLE);
                viewHolderProduct.tv_unit.setVisibility(View.VISIBLE);
                viewHolderProduct.show_count_tv.setVisibility(View.GONE);
                viewHolderProduct.addAndSubView.VisableValue();
            }

            // The stepper value is set on every bind in both modes, so a recycled stepper never
            // shows another row's quantity.
            viewHolderProduct.addAndSubView.setNum(mShopCartTables.get(position).getGoods_num());
            if (mShopCartTables.get(position).getIs_weighing() == 1) {//称重开关
                viewHolderProduct.iv_weight.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.iv_weight.setVisibility(View.GONE);
            }
            // A positive limits_count other than 1000000000 turns off the stepper's text tap, and
            // once goods_num equals that limit exactly it sets the stepper's limits_count flag;
            // e.g. with a limit of 5, a quantity of 5 sets the flag and 4 does not.
            if (!(mShopCartTables.get(position).getLimits_count() == 1000000000) && mShopCartTables.get(position).getLimits_count() > 0) {
                viewHolderProduct.addAndSubView.setTextViewOnClick(false);
                if (mShopCartTables.get(position).getGoods_num() == mShopCartTables.get(position).getLimits_count()) {
                    viewHolderProduct.addAndSubView.limits_count = true;
                }
            } else {
                viewHolderProduct.addAndSubView.setTextViewOnClick(true);
            }
            // Sold-out rows (is_defect == 1) get a disabled stepper and the sold-out badge, and
            // setUrl below greys their image.
            if (mShopCartTables.get(position).getIs_defect() == 1) {//售完
                viewHolderProduct.addAndSubView.setEnableClick(false);
                viewHolderProduct.sale_out_image.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.sale_out_image.setVisibility(View.GONE);
                viewHolderProduct.addAndSubView.setEnableClick(true);
            }
            // Joins "x", goods_num and the buy unit with no separator between them.
            viewHolderProduct.show_count_tv.setText("x" + mShopCartTables.get(position).getGoods_num() + mShopCartTables.get(position).getGoods_unit_buy());
            viewHolderProduct.checkBox.setChecked(mShopCartTables.get(position).isCheck());
            viewHolderProduct.tv_price.setText("原价：" + "" + "¥" + mShopCartTables.get(position).getGoods_price() + "元/" + mShopCartTables.get(position).getGoods_unit_sale());
            // formatPrice builds the text from the label, the "元/" plus sale-unit suffix and the
            // svip price converted to a string.
            viewHolderProduct.tv_svipPrice.setText(PriceFormatUtils.formatPrice("最低：", "元/" + mShopCartTables.get(position).getGoods_unit_sale(), context, mShopCartTables.get(position).getGoods_svip() + "", 50));
            viewHolderProduct.tv_productName.setText(mShopCartTables.get(position).getGoods_name());
            viewHolderProduct.tv_unit.setText("单位：" + mShopCartTables.get(position).getGoods_unit_buy());
            setUrl(mShopCartTables.get(position).getGoods_image(), mShopCartTables.get(position).getIs_defect() == 1, viewHolderProduct.image);
            // Five views open the goods detail page, and each gets a new DetailClick holding this
            // bind's position.
            viewHolderProduct.tv_productName.setOnClickListener(new DetailClick(position));
            viewHolderProduct.image.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_rule.setOnClickListener(new DetailClick(position));
            viewHolderProduct.show_count_tv.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_price.setOnClickListener(new DetailClick(position));
            // Falls back to the no-spec label when goods_attr is null or empty, because
            // TextUtils.isEmpty treats both cases the same.
            String goods_attr = "暂无规格";
            if (!TextUtils.isEmpty(mShopCartTables.get(position).getGoods_attr())) {
                goods_attr = "规格:" + mShopCartTables.get(position).getGoods_attr();
            }
            viewHolderProduct.tv_rule.setText(goods_attr);


            // The holder is copied into final locals so the anonymous listeners can reach it; both
            // locals refer to the same holder.
            final ViewHolderProduct finalViewHolderProduct = viewHolderProduct;
            viewHolderProduct.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself by the time onClick runs, so its
                    // state is the new value here, whereas the header listener inverts the model
                    // instead.
                    boolean isCheck = finalViewHolderProduct.checkBox.isChecked();
                    mShopCartTables.get(position).setCheck(isCheck);
                    String supplier_id = mShopCartTables.get(position).getSupplier_id();
                    //更新选中的商品
                    LocalCacheUtils.getInstance().updateCheckShopCartTable(mShopCartTables.get(position));
                    // Recomputes the supplier's subtotal and header check state from all of its
                    // items, so checking the last unchecked item also checks the header.
                    setTotalPriceByItemCheck(supplier_id);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new GoodsChangeEvent());
                    EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                }
            });
            final ViewHolderProduct finalViewHolderProduct1 = viewHolderProduct;
            viewHolderProduct.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {

                    // A new quantity of 0 is neither stored nor cached; the redraw calls setNum
                    // from the unchanged model, so the row shows its previous goods_num again.
                    if (numNew == 0) {
                        finalViewHolderProduct1.addAndSubView.VisableValue();
                        notifyDataSetChanged();
                        return;
                    }
                    try {
                        // The model is updated first, because the subtotal, redraw and cache write
                        // below all read this row.
                        mShopCartTables.get(position).setGoods_num(numNew);
                        //是否包含限购量
                        if (!(mShopCartTables.get(position).getLimits_count() == 1000000000) && mShopCartTables.get(position).getLimits_count() > 0) {
                            finalViewHolderProduct.addAndSubView.setTextViewOnClick(false);
                            if (mShopCartTables.get(position).getGoods_num() == mShopCartTables.get(position).getLimits_count()) {
                                finalViewHolderProduct.addAndSubView.limits_count = true;
                            }
                        }
                        setTotalPriceByItemCheck(mShopCartTables.get(position).getSupplier_id());
                        notifyDataSetChanged();
                        EventBus.getDefault().post("CHANGE_SHOPCAR_PRODUCT");
                        LocalCacheUtils.getInstance().insertOrReplaceShopCart(mShopCartTables.get(position), numNew);
                        EventBus.getDefault().post(new GoodsChangeEvent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } else if (type == TYPE_BOTTOM) {


            // The total combines the low end of the svip range with the high end of the normal
            // range; e.g. svip "8.00-12.00" and price "10.00-15.00" give "合计：¥8.00-15.00", while
            // single values "10.00" and "10.00" give "合计：¥10.00".
            String min = mShopCartTables.get(position).getShowSvipPrice();
            String max = mShopCartTables.get(position).getShowPrice();
            if (mShopCartTables.get(position).getShowPrice().contains("-")) {
                max = mShopCartTables.get(position).getShowPrice().split("-")[1];
            }
            if (mShopCartTables.get(position).getShowSvipPrice().contains("-")) {
                min = mShopCartTables.get(position).getShowSvipPrice().split("-")[0];
            }
            if (min.equals(max)) {
                viewHolderAllPrice.tv_allprice.setText("合计：¥" + min + "");
            } else {
                viewHolderAllPrice.tv_allprice.setText("合计：¥" + min + "-" + max + "");
            }
        }

        return convertView;
    }

    public String getCheckedTotalPrice() {

        return "0";
    }

    /**
     * Returns one ShopCartSupply for each supplier whose checked items' summed minimum total is
     * below the supplier's minimum amount, recording the header index, the name, the current sum
     * and the required amount; a supplier with nothing checked is skipped because isPrice stays
     * false.
     */
    public List<ShopCartSupply> getIllegalSupply() {
        List<ShopCartSupply> sorts = new ArrayList<>();
        int position = 0;
        int count = mShopCartTables.size();
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        boolean isPrice = false;
        for (int i = 0; i < count; i++) {
            if (mShopCartTables.get(i).isHeader()) {// 现在数据都是按供应商排序的，所有不需要加入供应商的判断
                // The sums reset at each header, so each group is totalled on its own, and
                // position keeps the header index for the result.
                minTotalPrice = 0;
                maxTotalPrice = 0;
                position = i;
                isPrice = false;
            }
            if (mShopCartTables.get(i).isCheck() && !(mShopCartTables.get(i).isBottom()) && !(mShopCartTables.get(i).isHeader())) {
                minTotalPrice = ArithUtils.add(minTotalPrice, mShopCartTables.get(i).getMinTotalPrice());
                maxTotalPrice = ArithUtils.add(maxTotalPrice, mShopCartTables.get(i).getMaxTotalPrice());
                isPrice = true;
            }
            if (mShopCartTables.get(i).isBottom() && isPrice) {
                isPrice = false;
                ShopCartTable tb = mShopCartTables.get(i);
                // The sum is compared by parsing its text back to a double; e.g. checked items of
                // 30 and 20 against a supplier amount of 100 give 50.0 < 100, so that supplier is
                // reported with current money "50.0".
                String minTotalPrice_mm = minTotalPrice + "";

                String money = tb.getSupplier_money() + "";

                if (minTotalPrice_mm.contains("-")) {
                    minTotalPrice_mm = minTotalPrice_mm.substring(0, minTotalPrice_mm.indexOf("-"));
                }
                try {
                    if (Double.parseDouble(minTotalPrice_mm) < Double.parseDouble(money)) {
                        String supplyName = mShopCartTables.get(i).getSupplier_name();
                        ShopCartSupply shopCartSupply = new ShopCartSupply();
                        shopCartSupply.setPosition(position);
                        shopCartSupply.setSupplyName(supplyName);
                        shopCartSupply.setCurrentMoney(minTotalPrice_mm);
                        shopCartSupply.setLimitMoney(money);
                        sorts.add(shopCartSupply);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                minTotalPrice = 0;
                maxTotalPrice = 0;
            }
        }
        return sorts;
    }

    /**
     * Sets every row of the supplier to isCheck, header and bottom included, and writes each row
     * to the cache. Goods prices are summed only when checking, so unchecking leaves all four sums
     * at zero and the bottom row shows the formatted zero price.
     */
    public void setTotalPriceBySupplyId(String supplier_id, boolean isCheck) {
        //获取指定供应商的底部索引
        int bottomPosition = 0;
        int count = mShopCartTables.size();
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;

        for (int i = 0; i < count; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supplyId = shopCartTable.getSupplier_id();
            if (supplier_id.equals(supplyId)) {
                shopCartTable.setCheck(isCheck);
                if (isCheck) {
                    if (!(shopCartTable.isBottom()) && !(shopCartTable.isHeader())) {
                        minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());
                    } else if (shopCartTable.isBottom()) {
                        bottomPosition = i;
                    }
                } else {
                    if (shopCartTable.isBottom()) {
                        bottomPosition = i;
                    }
                }
                // Every matching row is written to the cache, not just the goods rows.
                LocalCacheUtils.getInstance().updateAllShopCart(shopCartTable);

            }
        }

        //更新商品总价
        mShopCartTables.get(bottomPosition).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        mShopCartTables.get(bottomPosition).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));

    }

    /**
     * Removes one goods row and keeps its supplier group consistent. If the group is only the
     * header, this row and the bottom, the whole group goes; otherwise only the row goes and the
     * bottom subtotal is recomputed from the other checked items. In both cases the row's delete()
     * is called and the list is redrawn.
     */
    public void updateDeleteTotalPriceBySupplyId(ShopCartTable shopCartTable) {
        Set<ShopCartTable> deleteSupplys = new HashSet<>();
        String deleteSupplyId = shopCartTable.getSupplier_id();
        int count = mShopCartTables.size();
        for (int i = 0; i < count; i++) {
            ShopCartTable tb = mShopCartTables.get(i);
            String supplyId = tb.getSupplier_id();
            if (deleteSupplyId.equals(supplyId)) {
                deleteSupplys.add(tb);
            }
        }
        if (deleteSupplys.size() <= 3) {//当前供应商只有一个商品的时候, 直接删除这个供应商下的所有商品信息(包括头部和底部信息)
            mShopCartTables.removeAll(deleteSupplys);
        } else {// 当前供应商有两个或以上的商品的时候, 更新供应商的总金额
            mShopCartTables.remove(shopCartTable);//移除该数据
            double updatePriceMin = 0.0;
            double updatePriceMax = 0.0;
            double updateSvipPriceMin = 0.0;
            double updateSvipPriceMax = 0.0;
            ShopCartTable bottemShopCarttable = null;
            // Besides the goods rows, the set still holds the header and the bottom; the bottom is
            // picked out here to receive the new totals.
            for (ShopCartTable shopCartTableItem : deleteSupplys) {
                if (shopCartTableItem.isBottom()) {
                    bottemShopCarttable = shopCartTableItem;
                } else if (!(shopCartTableItem.isHeader())) {
                    // The deleted row was already removed from the list, but it is still in the
                    // set. It is skipped here by goods_id, along with any item whose goods_id is
                    // empty. Every other remaining item is summed only if it is checked.
                    String goods_id = shopCartTableItem.getGoods_id();
                    String goodsId = shopCartTable.getGoods_id();
                    if (shopCartTableItem.isCheck() && !TextUtils.isEmpty(goods_id) && !goods_id.equals(goodsId)) {
                        updatePriceMin = ArithUtils.add(updatePriceMin, shopCartTableItem.getMinTotalPrice());
                        updatePriceMax = ArithUtils.add(updatePriceMax, shopCartTableItem.getMaxTotalPrice());
                        updateSvipPriceMin = ArithUtils.add(updateSvipPriceMin, shopCartTableItem.getSvipMinTotalPrice());
                        updateSvipPriceMax = ArithUtils.add(updateSvipPriceMax, shopCartTableItem.getSvipMaxTotalPrice());
                    }
                }
            }
            // If the group had no bottom row, the sums are computed but written nowhere.
            if (bottemShopCarttable != null) {
                bottemShopCarttable.setShowSvipPrice(PriceFormatUtils.componetPrice(updateSvipPriceMin, updateSvipPriceMax));
                bottemShopCarttable.setShowPrice(PriceFormatUtils.componetPrice(updatePriceMin, updatePriceMax));
            }
        }
        shopCartTable.delete();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds one supplier's state from its goods rows. It sums the four range prices of the
     * checked items and refreshes each checked item's own show prices. It then checks the header
     * only when every item is checked and writes the subtotal into the bottom row.
     */
    public void setTotalPriceByItemCheck(String supplier_id) {
        double minTotalPrice = 0;
        double maxTotalPrice = 0;
        double minTotalSvipPrice = 0;
        double maxTotalSvipPrice = 0;
        int topPosition = 0; // 供应商名称
        int bottomPosition = 0;//底部
        //获取指定供应商的头部和底部索引
        int count = mShopCartTables.size();
        int checknum = 0;//选中表示数量
        int itemCounts = 0;//供应商的总数
        for (int i = 0; i < count; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supplyId = shopCartTable.getSupplier_id();
            if (supplier_id.equals(supplyId)) {
                if (!(shopCartTable.isHeader()) && !(shopCartTable.isBottom())) {
                    itemCounts++;
                    if (shopCartTable.isCheck()) {
                        checknum++;
                        minTotalPrice = ArithUtils.add(minTotalPrice, shopCartTable.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, shopCartTable.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, shopCartTable.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, shopCartTable.getSvipMaxTotalPrice());


                        shopCartTable.setShowPrice(PriceFormatUtils.componetPrice(shopCartTable.getMinTotalPrice(), shopCartTable.getMaxTotalPrice()));
                        shopCartTable.setShowSvipPrice(PriceFormatUtils.componetPrice(shopCartTable.getSvipMinTotalPrice(), shopCartTable.getSvipMaxTotalPrice()));

                    }
                } else {
                    if (shopCartTable.isBottom()) {
                        bottomPosition = i;
                    }
                    if (shopCartTable.isHeader()) {
                        topPosition = i;
                        // The header is cleared here and overwritten after the loop with the
                        // all-checked result.
                        shopCartTable.setIsCheck(false);
                    }
                }
            }
        }
        // e.g. 2 of 3 items checked gives false; a supplier with no goods rows counts as all
        // selected, since 0 equals 0.
        boolean isSelectedAll = checknum == itemCounts;
        mShopCartTables.get(topPosition).setCheck(isSelectedAll);//更新供应商选中状态
        mShopCartTables.get(bottomPosition).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        mShopCartTables.get(bottomPosition).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
    }

    private boolean isAllSelectedBySupplyName(String supplier_name) {
        int count = mShopCartTables.size();
        for (int i = 0; i < count; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supplyName = shopCartTable.getSupplier_name();
            if (supplier_name.equals(supplyName)) {
                if (!shopCartTable.isBottom() && !shopCartTable.isHeader()) {
                    if (!shopCartTable.isCheck()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean isNotAllSelectedBySupplyName(String supplier_name) {
        int count = mShopCartTables.size();
        for (int i = 0; i < count; i++) {
            ShopCartTable shopCartTable = mShopCartTables.get(i);
            String supplyName = shopCartTable.getSupplier_name();
            if (supplier_name.equals(supplyName)) {
                if (!shopCartTable.isBottom() && !shopCartTable.isHeader()) {
                    if (shopCartTable.isCheck()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Holders cache the inflated child views for each row type and are stored as the row view's
     * tag.
     */
    class ViewHolderShop {
        private CheckBox checkBox;
        private TextView item_shop_min_money;
    }

    class ViewHolderProduct {
        private TextView tv_productName;
        private TextView tv_price;
        private TextView tv_unit;
        private TextView tv_svipPrice;
        private TextView tv_rule;
        private ImageLoaderView image;
        private View view;
        private ImageView iv_weight;
        private CheckBox checkBox;
        private AddAndSubView addAndSubView;
        private TextView show_count_tv;
        public ImageView sale_out_image;
    }

    class ViewHolderAllPrice {
        private TextView tv_allprice;
    }

    /**
     * Opens GoodsDetailActivity for the row at the position captured at bind time, passing the
     * goods id and the flash-sale id as extras.
     */
    class DetailClick implements View.OnClickListener {
        private int position;

        public DetailClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The row is read at click time, so it is whatever sits at that index in the list when
            // the tap happens.
            ShopCartTable shopCartTable = mShopCartTables.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", shopCartTable.getGoods_id());
            bundle.putString("TFlashSaleCategoryID", shopCartTable.getTFlashSaleID());
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
