/*
 * Shows an order list grouped by supplier, built from a flat goods list with three kinds of rows:
 * a supplier header, goods items, and a bottom row holding the supplier's price range and memo.
 * The constructor calls updateGoodsList, which inserts header and bottom rows in place into the
 * caller's list and adds each group's totals to the shared minAllPrice and maxAllPrice fields
 * shown in tv_price_svip. Check box clicks and count changes recompute one supplier's totals, then
 * shift the shared totals by the difference from the bottom row's previous strings, and then sync
 * the header and all-select boxes before notifyDataSetChanged redraws. cleanAllPrice zeroes those
 * totals and showAllMoney rebuilds them from every item row.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ArithUtils;
import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.OrderInfo;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.view.AddAndSubView;
import com.calmeria.purchase.view.PayDialog;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends BaseAdapter {

    Context context;
    /**
     * Receives the grand total text and is written only by setAllMoney.
     */
    private TextView tv_price_svip;
    /**
     * The screen's select-all box: checkHeadSelect ticks it only when every header row in the list
     * is checked.
     */
    private CheckBox allCheckBox;
    /**
     * The caller's own list, which is replaced in the constructor and then grown in place with
     * header and bottom rows, so the caller sees those extra rows too.
     */
    List<OrderInfo.DataBean.GoodsListBean> goodsList = new ArrayList<>();
    /**
     * Holds the last result from setTotalPriceByItemCheck: whether every goods item of that
     * supplier is checked.
     */
    private boolean allCheck;
    /**
     * In edit mode goods rows show the AddAndSubView stepper instead of the "x" count text.
     */
    boolean isEdit = false;
    /**
     * Running grand totals, with min taken from SVIP price strings and max from normal price
     * strings; after setup they are changed by differences, so they stay consistent only while
     * bottom-row strings change through this adapter's methods.
     */
    public double minAllPrice = 0, maxAllPrice = 0;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * getItemViewType returns these, and they must stay within 0 to getViewTypeCount() - 1 as
     * BaseAdapter requires.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_BOTTOM = 2;
    private LayoutInflater inflater;
    /**
     * Target decode size handed to the image loader for goods pictures.
     */
    private ImageSize imageSize;

    /**
     * Rows of one supplier must be adjacent in goodsList, because updateGoodsList closes a group
     * and opens a new one whenever two neighbouring rows have different supplier ids.
     */
    public OrderInfoAdapter(Context context, List<OrderInfo.DataBean.GoodsListBean> goodsList, CheckBox allCheckBox, TextView tv_price_svip) {
        this.context = context;
        this.goodsList = goodsList;
        this.allCheckBox = allCheckBox;
        this.tv_price_svip = tv_price_svip;
        this.inflater = LayoutInflater.from(context);
        int width = DeviceUtils.getScreenWidth(context);
        // The target is as wide as the screen and a third as tall, e.g. 1080 px gives 1080 x 360.
        imageSize = new ImageSize(width, width / 3);
        updateGoodsList();
    }

    /**
     * Flips the mode and redraws, so getView swaps each goods row between the count text and the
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
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag wins over the bottom flag; a row with neither flag is a goods item.
        return goodsList.get(position).isHeader() ? TYPE_HEADER : goodsList.get(position).isBottom() ? TYPE_BOTTOM : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three TYPE constants so ListView hands back recycled views only to rows
        // of the same type; otherwise the tag casts in getView could fail.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    /**
     * A new view gets its type's layout inflated and its holder stored as the tag; a recycled view
     * gets its holder back from the tag. After that, all widgets are bound from the row's model.
     * Listeners are set again on every call so they capture the current position, not that of the
     * row the recycled view showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderProduct viewHolderProduct = null;
        ViewHolderShop viewHolderShop = null;
        ViewHolderAllPrice viewHolderAllPrice = null;
        int type = getItemViewType(position);
        // Only one of the three holders is non-null after this block, chosen by the row type.
        if (convertView == null) {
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
                    viewHolderProduct.view = convertView.findViewById(R.id.view);
                    viewHolderProduct.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);
                    viewHolderProduct.tv_productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                    viewHolderProduct.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                    viewHolderProduct.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    viewHolderProduct.buy_count_tv = (TextView) convertView.findViewById(R.id.buy_count_tv);
                    viewHolderProduct.image = (ImageLoaderView) convertView.findViewById(R.id.image);
                    viewHolderProduct.show_count_tv = (TextView) convertView.findViewById(R.id.show_count_tv);
                    viewHolderProduct.sale_out_image = (ImageView) convertView.findViewById(R.id.sale_out_image);
                    convertView.setTag(viewHolderProduct);
                    break;
                case TYPE_BOTTOM:
                    viewHolderAllPrice = new ViewHolderAllPrice();
                    convertView = inflater.inflate(R.layout.itme_shopcar_allprice, parent, false);
                    viewHolderAllPrice.tv_allprice = (TextView) convertView.findViewById(R.id.tv_shop_allprice);
                    viewHolderAllPrice.supplier_memo = (TextView) convertView.findViewById(R.id.supplier_memo);
                    convertView.setTag(viewHolderAllPrice);
                    break;
            }
        } else {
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
        if (type == TYPE_HEADER) {
            // Header check state comes from the model, which setTotalPriceByItemCheck and
            // setTotalPriceBySupplyId keep up to date.
            viewHolderShop.checkBox.setChecked(goodsList.get(position).isCheck());
            viewHolderShop.checkBox.setText(goodsList.get(position).getSupplierName());
            // Concatenating with an empty string turns the minimum buy amount into text, whatever
            // its numeric type.
            viewHolderShop.item_shop_min_money.setText(goodsList.get(position).getSupplierMiniBuyMoney() + "");
            headCheckBox(position, viewHolderShop);
        } else if (type == TYPE_ITEM) {
            // Outside edit mode the read-only count text is shown; in edit mode it gives way to
            // the stepper and its separator view.
            if (!isEdit) {
                viewHolderProduct.addAndSubView.setVisibility(View.GONE);
                viewHolderProduct.tv_unit.setVisibility(View.VISIBLE);
                viewHolderProduct.view.setVisibility(View.GONE);
                viewHolderProduct.show_count_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.addAndSubView.setVisibility(View.VISIBLE);
                viewHolderProduct.view.setVisibility(View.VISIBLE);
                viewHolderProduct.tv_unit.setVisibility(View.VISIBLE);
                viewHolderProduct.show_count_tv.setVisibility(View.GONE);
                viewHolderProduct.addAndSubView.VisableValue();
            }
            // The stepper always starts from the model's count, so a redraw resets it to the
            // stored value.
            viewHolderProduct.addAndSubView.setNum(goodsList.get(position).getGoodsCount());

            // A weighing flag of exactly 1 shows the scale icon; any other value hides it.
            if (goodsList.get(position).getIsWeighing() == 1) {
                viewHolderProduct.iv_weight.setVisibility(View.VISIBLE);
            } else {
                viewHolderProduct.iv_weight.setVisibility(View.GONE);
            }
            // The count text is "x" followed directly by the count and the buying unit.
            viewHolderProduct.show_count_tv.setText("x" + goodsList.get(position).getGoodsCount()
                    + goodsList.get(position).getGoodsUnitBuy()
            );

            viewHolderProduct.checkBox.setChecked(goodsList.get(position).isCheck());
            viewHolderProduct.tv_price.setText("原价：¥" + goodsList.get(position).getGoodsPrice() + "元/" + goodsList.get(position).getGoodsUnitSale());
            viewHolderProduct.tv_svipPrice.setText(PriceFormatUtils.formatPrice("最低：", "元/" + goodsList.get(position).getGoodsUnitSale(), context, goodsList.get(position).getGoodsSVip() + "", 50));
            viewHolderProduct.tv_productName.setText(goodsList.get(position).getGoodsName());
            viewHolderProduct.tv_unit.setText("单位：" + goodsList.get(position).getGoodsUnitBuy());
            viewHolderProduct.buy_count_tv.setText("最低购买量:" + goodsList.get(position).getMiniBuyCount() + goodsList.get(position).getGoodsUnitBuy());
            setUrl(goodsList.get(position).getGoodsImage(), false, viewHolderProduct.image);

            // Tapping the name, image, spec, count or price opens this row's goods detail page.
            viewHolderProduct.tv_productName.setOnClickListener(new DetailClick(position));
            viewHolderProduct.image.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_rule.setOnClickListener(new DetailClick(position));
            viewHolderProduct.show_count_tv.setOnClickListener(new DetailClick(position));
            viewHolderProduct.tv_price.setOnClickListener(new DetailClick(position));
            //显示规格
            String attr = "暂无规格";
            if (!TextUtils.isEmpty(goodsList.get(position).getGoodsAttr())) {
                attr = "规格:" + goodsList.get(position).getGoodsAttr();
            }
            viewHolderProduct.tv_rule.setText(attr);
            // The effectively final copies let the anonymous listeners capture the holder.
            ViewHolderProduct finalViewHolderProduct = viewHolderProduct;
            goodCheckBox(position, viewHolderProduct, finalViewHolderProduct);
            ViewHolderProduct finalViewHolderProduct1 = viewHolderProduct;

            viewHolderProduct.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
                @Override
                public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                    // A new count of zero is not stored: the list is only redrawn, so rebinding
                    // calls setNum with the previous count.
                    if (numNew == 0) {
                        finalViewHolderProduct1.addAndSubView.VisableValue();
                        notifyDataSetChanged();
                    } else {
                        // Any other count is stored and the supplier's totals are recomputed; an
                        // exception is only printed, which skips the redraw.
                        try {
                            goodsList.get(position).setGoodsCount(numNew);
                            setTotalPriceByItemCheck(goodsList.get(position).getSupplierId());
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else if (type == TYPE_BOTTOM) {
            // Without a "-", a string is used whole; with one, min is the SVIP part before it and
            // max is the normal-price part after it.
            String min = goodsList.get(position).getShowSvipPrice();
            String max = goodsList.get(position).getShowPrice();
            if (goodsList.get(position).getShowPrice().contains("-")) {
                max = goodsList.get(position).getShowPrice().split("-")[1];
            }
            if (goodsList.get(position).getShowSvipPrice().contains("-")) {
                min = goodsList.get(position).getShowSvipPrice().split("-")[0];
            }
            // e.g. SVIP "8.0-9.5" and normal "10.0-12.0" give "合计：¥8.0-12.0", while "10.0" and
            // "10.0" give "合计：¥10.0".
            if (min.equals(max)) {
                viewHolderAllPrice.tv_allprice.setText("合计：¥" + min);
            } else {
                viewHolderAllPrice.tv_allprice.setText("合计：¥" + min + "-" + max);
            }
            TextView memo = viewHolderAllPrice.supplier_memo;
            // The memo lives on the goods rows; the row just above a bottom row is its group's
            // last item, because updateGoodsList puts the bottom right after it.
            memo.setText(goodsList.get(position - 1).getSupplierMemo());
            // The memo view and position are captured so the dialog can write the edited text back
            // to this row.
            viewHolderAllPrice.supplier_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogMemoInfo(memo, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Goes from the start of the list and copies the memo view's trimmed text onto every goods
     * item whose supplier id equals the id of the row at position. Header and bottom rows are left
     * unchanged. It returns at the first bottom row with that id, so this relies on bottom copies
     * keeping their group's supplier id.
     */
    private void setMemo(int position, TextView memo) {
        String supplierId = goodsList.get(position).getSupplierId();
        for (int i = 0; i < goodsList.size(); i++) {
            String id = goodsList.get(i).getSupplierId();
            if (id.equals(supplierId)) {
                if (!goodsList.get(i).isHeader() && !goodsList.get(i).isBottom()) {
                    String text = memo.getText().toString().trim();
                    if (text != null || text.length() > 0) {
                        goodsList.get(i).setSupplierMemo(text);
                    }
                }
                if (goodsList.get(i).isBottom()) {
                    return;
                }
            }
        }
    }

    private void showDialogMemoInfo(TextView memo, int position) {
        // The dialog needs an Activity, so with any other context the tap does nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            PayDialog builder = new PayDialog(activity, R.style.dialog);
            View payWayDialogView = View.inflate(activity, R.layout.tip_memo_dialog, null);
            TextView bt_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
            TextView bt_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
            AppCompatEditText ed_memo = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_new_phone);
            // The text is pre-filled from the item row above the bottom row, the same row getView
            // shows, with the cursor put at the end.
            String memoText = goodsList.get(position - 1).getSupplierMemo();
            if (memoText != null) {
                ed_memo.setText(memoText);
                ed_memo.setSelection(ed_memo.getText().length());
            }
            ed_memo.clearFocus();
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = ed_memo.getText().toString().trim();
                    // An empty confirm only changes the hint; the row's current memo text and the
                    // stored memos stay as they were.
                    if (text == null || text.length() == 0) {
                        memo.setHint("点击输入备注信息!");
                    } else {
                        // The view is updated first because setMemo reads the text back from this
                        // view, not from the edit box.
                        memo.setText(text);
                        setMemo(position, memo);
                    }
                    builder.dismiss();
                }
            });
            builder.setContentView(payWayDialogView);
            WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
            // The dialog is 80% of the screen width, e.g. 1080 px gives 864.
            lp.width = (int) (DeviceUtils.getScreenWidth(context) * 0.8);
            builder.getWindow().setAttributes(lp);
            builder.show();
        }
    }

    /**
     * The box state is read after the click has toggled it and stored on the row; the supplier's
     * totals and header state are then recomputed. getView passes the same holder for both holder
     * parameters.
     */
    private void goodCheckBox(int position, ViewHolderProduct viewHolderProduct, ViewHolderProduct finalViewHolderProduct) {
        viewHolderProduct.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = finalViewHolderProduct.checkBox.isChecked();
                goodsList.get(position).setCheck(isCheck);
                String supplier_id = goodsList.get(position).getSupplierId();
                setTotalPriceByItemCheck(supplier_id);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Flips the model's flag instead of reading the widget, then applies the new state to every
     * row of that supplier, which also rebuilds the totals.
     */
    private void headCheckBox(int position, ViewHolderShop viewHolderShop) {
        viewHolderShop.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = goodsList.get(position).isCheck();
                boolean setCheck = !isCheck ? true : false;
                goodsList.get(position).setCheck(setCheck);
                String supplier_id = goodsList.get(position).getSupplierId();
                setTotalPriceBySupplyId(supplier_id, setCheck);
                notifyDataSetChanged();
            }
        });
    }

    /*** 加载网络图片**/
    public void setUrl(String url, final boolean isGray, final ImageLoaderView loaderView) {
        // Wrapping the view lets Universal Image Loader decode to imageSize and tie the request to
        // this view; the trailing null is the progress listener.
        ImageViewAware viewAware = new ImageViewAware(loaderView);
        ImageLoader.getInstance().displayImage(url, viewAware, loaderView.getBuilder().build(), imageSize,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is set explicitly on success. With isGray a zero-saturation
                        // filter turns it grey; getView always passes false.
                        loaderView.setImageBitmap(loadedImage);
                        if (isGray) {
                            ColorMatrix colorMatrix = new ColorMatrix();
                            colorMatrix.setSaturation(0f);
                            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                            loaderView.getDrawable().setColorFilter(colorMatrixColorFilter);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, null);
    }

    /**
     * When checking, it sets the flag on each matching row and sums the goods items' min/max and
     * SVIP min/max totals, stopping at the supplier's bottom row after flagging it. When
     * unchecking, it only clears flags through the end of the list and notes the bottom row, so
     * all new totals stay zero. If no bottom row matches, bottomPosition stays 0.
     */
    public void setTotalPriceBySupplyId(String supplier_id, boolean isCheck) {
        int size = goodsList.size();
        double minTotalPrice = 0, maxTotalPrice = 0;
        double minTotalSvipPrice = 0, maxTotalSvipPrice = 0;
        int bottomPosition = 0;
        for (int i = 0; i < size; i++) {
            OrderInfo.DataBean.GoodsListBean current = goodsList.get(i);
            String tmp = current.getSupplierId();

            if (supplier_id.equals(tmp)) {
                current.setCheck(isCheck);
                if (isCheck) {
                    if (current.isBottom() || current.isHeader()) {
                        if (current.isBottom()) {
                            bottomPosition = i;
                            break;
                        }
                    } else {
                        minTotalPrice = ArithUtils.add(minTotalPrice, current.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, current.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, current.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, current.getSvipMaxTotalPrice());
                    }
                } else {
                    if (current.isBottom()) {
                        bottomPosition = i;
                    }
                }
            }
        }
        // The previous strings are kept so getNewAllPrice can subtract the group's old share of
        // the grand totals; "0" is used when no normal-price string exists yet.
        String lastMaxMoney = "0";
        String lastMinMoney = "0";
        if (goodsList.get(bottomPosition).getShowPrice() != null) {
            lastMaxMoney = goodsList.get(bottomPosition).getShowPrice();
        }
        if (goodsList.get(bottomPosition).getShowPrice() != null) {
            lastMinMoney = goodsList.get(bottomPosition).getShowSvipPrice();
        }
        // The new group strings must be written before getNewAllPrice runs, because it reads them
        // back from the same bottom row.
        goodsList.get(bottomPosition).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        goodsList.get(bottomPosition).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
        getNewAllPrice(bottomPosition, lastMaxMoney, lastMinMoney);
        setAllMoney();
        checkHeadSelect();
    }

    /**
     * Adds new minus old to each grand total: SVIP low ends for min, normal-price high ends for
     * max. e.g. old SVIP "10.0-12.0" and new "4.0" add 4.0 - 10.0 = -6.0 to minAllPrice; old
     * normal "15.0" and new "5.0-6.0" add 6.0 - 15.0 = -9.0 to maxAllPrice. Any part that is not a
     * number makes parseDouble throw.
     */
    private void getNewAllPrice(int bottomPosition, String lastMaxMoney, String lastMinMoney) {
        //  获取新的当前供应商所有的钱，替换到底部合计
        if (lastMinMoney.contains("-")) {
            double min;
            String svipMin = goodsList.get(bottomPosition).getShowSvipPrice();
            min = Double.parseDouble(lastMinMoney.substring(0, lastMinMoney.indexOf("-")));
            if (svipMin.contains("-")) {
                svipMin = svipMin.substring(0, (svipMin.indexOf("-")));
            }
            minAllPrice = ArithUtils.add(minAllPrice, ArithUtils.sub(Double.parseDouble(svipMin), min));
        } else {
            String svipMin = goodsList.get(bottomPosition).getShowSvipPrice();
            if (svipMin.contains("-")) {
                svipMin = svipMin.substring(0, (svipMin.indexOf("-")));
            }
            minAllPrice = ArithUtils.add(minAllPrice, ArithUtils.sub(Double.parseDouble(svipMin), Double.parseDouble(lastMinMoney)));
        }
        //  max
        if (lastMaxMoney.contains("-")) {
            double max;
            String svipMax = goodsList.get(bottomPosition).getShowPrice();
            max = Double.parseDouble(lastMaxMoney.substring(lastMaxMoney.indexOf("-") + 1, lastMaxMoney.length()));
            if (svipMax.contains("-")) {
                svipMax = svipMax.substring((svipMax.indexOf("-") + 1), svipMax.length());
            }
            maxAllPrice = ArithUtils.add(maxAllPrice, ArithUtils.sub(Double.parseDouble(svipMax), max));
        } else {
            String svipMax = goodsList.get(bottomPosition).getShowPrice();
            if (svipMax.contains("-")) {
                svipMax = svipMax.substring((svipMax.indexOf("-") + 1), svipMax.length());
            }
            maxAllPrice = ArithUtils.add(maxAllPrice, ArithUtils.sub(Double.parseDouble(svipMax), Double.parseDouble(lastMaxMoney)));
        }
    }

    /**
     * Sums only the checked goods items of the supplier, counting all items and checked ones, and
     * notes the header row. It stops at the bottom row, which limits the scan to the group, writes
     * the new range strings, shifts the grand totals and syncs the header and select-all boxes.
     * header and bottom positions default to 0 if not found.
     */
    public void setTotalPriceByItemCheck(String supplier_id) {
        int size = goodsList.size();
        double minTotalPrice = 0, maxTotalPrice = 0;
        double minTotalSvipPrice = 0, maxTotalSvipPrice = 0;
        int bottomPosition = 0, headerPosition = 0, supplyCount = 0, checkedCount = 0;
        for (int i = 0; i < size; i++) {
            OrderInfo.DataBean.GoodsListBean current = goodsList.get(i);
            String tmp = current.getSupplierId();
            if (supplier_id.equals(tmp)) {
                if (current.isHeader() || current.isBottom()) {
                    if (current.isBottom()) {
                        bottomPosition = i;
                        break;
                    }
                    if (current.isHeader()) {
                        headerPosition = i;
                    }
                } else {
                    supplyCount++;
                    if (current.isCheck()) {
                        checkedCount++;
                        minTotalPrice = ArithUtils.add(minTotalPrice, current.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, current.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, current.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, current.getSvipMaxTotalPrice());
                    }
                }
            }
        }
        String lastMaxMoney = "0";
        String lastMinMoney = "0";
        if (goodsList.get(bottomPosition).getShowPrice() != null) {
            lastMaxMoney = goodsList.get(bottomPosition).getShowPrice();
        }
        if (goodsList.get(bottomPosition).getShowPrice() != null) {
            lastMinMoney = goodsList.get(bottomPosition).getShowSvipPrice();
        }
        //判断是否全选
        allCheck = supplyCount == checkedCount ? true : false;
        goodsList.get(headerPosition).setCheck(allCheck);
        goodsList.get(bottomPosition).setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
        goodsList.get(bottomPosition).setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
        getNewAllPrice(bottomPosition, lastMaxMoney, lastMinMoney);
        setAllMoney();
        checkHeadSelect();
    }

    /**
     * Ticks select-all unless some header is unchecked, so a list with no headers also ticks it.
     */
    private void checkHeadSelect() {
        boolean checkOut = true;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isHeader()) {
                if (!goodsList.get(i).isCheck()) {
                    checkOut = false;
                }
            }
        }
        allCheckBox.setChecked(checkOut);
    }

    /**
     * Inserts a header copy of each group's first item and, after its last, a bottom copy whose
     * range strings hold the group's summed totals. It also adds each group's ends to the grand
     * totals. Example: [A1, A2, B1] becomes [HA, A1, A2, BA, HB, B1, BB]. The loop bound is read
     * again on each pass because inserts grow the list.
     */
    public void updateGoodsList() {
        if (goodsList != null && goodsList.size() > 0) {
            double minTotalPrice = 0, maxTotalPrice = 0;
            double minTotalSvipPrice = 0, maxTotalSvipPrice = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                OrderInfo.DataBean.GoodsListBean bean = goodsList.get(i);
                // Inserting at 0 shifts the first item to index 1, so this pass adds nothing and
                // the next pass sums that item.
                if (i == 0) {//首个数据，添加头部
                    OrderInfo.DataBean.GoodsListBean beanOne = new OrderInfo.DataBean.GoodsListBean();
                    beanOne = beanOne.translate(bean);
                    beanOne.setHeader(true);
                    goodsList.add(0, beanOne);
                } else {
                    // The last row closes the final group; the break is needed because the append
                    // would otherwise be visited as a goods row.
                    if (i == goodsList.size() - 1) {//末已数据,添加底部
                        //累加
                        minTotalPrice = ArithUtils.add(minTotalPrice, bean.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, bean.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, bean.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, bean.getSvipMaxTotalPrice());
                        OrderInfo.DataBean.GoodsListBean beanLast = new OrderInfo.DataBean.GoodsListBean();
                        beanLast = beanLast.translate(bean);
                        beanLast.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                        beanLast.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                        //获取合计的中钱
                        getAllGoodsPrice(beanLast);
                        beanLast.setBottom(true);
                        goodsList.add(beanLast);
                        break;
                    } else {//否则，比较其前后两个数据的供应商ID
                        // Neighbours with the same supplier id only add to the sums; a change of
                        // id closes the group here.
                        OrderInfo.DataBean.GoodsListBean nextBean = goodsList.get(i + 1);
                        if (bean.getSupplierId().equals(nextBean.getSupplierId())) {//如果前后两个数据的供应商ID一致，累加
                            minTotalPrice = ArithUtils.add(minTotalPrice, bean.getMinTotalPrice());
                            maxTotalPrice = ArithUtils.add(maxTotalPrice, bean.getMaxTotalPrice());
                            minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, bean.getSvipMinTotalPrice());
                            maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, bean.getSvipMaxTotalPrice());
                        } else {//否则，添加底部和头部
                            //1.累加
                            minTotalPrice = ArithUtils.add(minTotalPrice, bean.getMinTotalPrice());
                            maxTotalPrice = ArithUtils.add(maxTotalPrice, bean.getMaxTotalPrice());
                            minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, bean.getSvipMinTotalPrice());
                            maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, bean.getSvipMaxTotalPrice());
                            //2.添加底部数据
                            OrderInfo.DataBean.GoodsListBean beanLast = new OrderInfo.DataBean.GoodsListBean();
                            beanLast = beanLast.translate(bean);
                            beanLast.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                            beanLast.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                            getAllGoodsPrice(beanLast);
                            beanLast.setBottom(true);
                            // The bottom row goes right after the current item and the next
                            // group's header goes after it. The two increments plus the loop's own
                            // step land on the next group's first item, e.g. i = 2 moves on to 5.
                            goodsList.add(i + 1, beanLast);

                            // The sums are reset so each bottom row holds only its own group's
                            // totals.
                            minTotalPrice = 0;
                            maxTotalPrice = 0;
                            minTotalSvipPrice = 0;
                            maxTotalSvipPrice = 0;
                            //3.添加下一个数据的首部
                            OrderInfo.DataBean.GoodsListBean beanOne = new OrderInfo.DataBean.GoodsListBean();
                            beanOne = beanOne.translate(nextBean);
                            beanOne.setHeader(true);
                            goodsList.add(i + 2, beanOne);
                            i++;
                            i++;
                        }
                    }
                }
            }
            setAllMoney();
        }
    }

    /**
     * Adds a group's low end (the SVIP string before "-") and high end (the normal string after
     * "-") to the grand totals. e.g. SVIP "8.0-9.5" and normal "10.0-12.0" add 8.0 and 12.0. A
     * string without "-" is used whole.
     */
    private void getAllGoodsPrice(OrderInfo.DataBean.GoodsListBean beanLast) {
        String min = beanLast.getShowSvipPrice();
        String max = beanLast.getShowPrice();
        if (min.contains("-")) {
            int index = min.indexOf("-");
            min = min.substring(0, index).trim();
        }
        if (max.contains("-")) {
            int index = max.indexOf("-");
            max = max.substring(index + 1, max.length()).trim();
        }
        minAllPrice = ArithUtils.add(minAllPrice, Double.parseDouble(min));
        maxAllPrice = ArithUtils.add(maxAllPrice, Double.parseDouble(max));
    }

    /**
     * Equal ends show one number, e.g. 8.0; different ends show "8.0-12.0", in Java's default
     * double text form.
     */
    private void setAllMoney() {
        if (minAllPrice == maxAllPrice) {
            tv_price_svip.setText("" + minAllPrice);
        } else {
            tv_price_svip.setText(minAllPrice + "-" + maxAllPrice);
        }
    }

    /**
     * Holds the header row's widgets, stored as the view tag so recycled views skip the
     * findViewById lookups.
     */
    class ViewHolderShop {
        private CheckBox checkBox;
        private TextView item_shop_min_money;
    }

    /**
     * Holds the goods row's widgets, stored as the view tag so recycled views skip the
     * findViewById lookups.
     */
    class ViewHolderProduct {
        private CheckBox checkBox;

        private TextView tv_productName, tv_rule;

        private AddAndSubView addAndSubView;

        private TextView tv_svipPrice;

        private TextView tv_price, tv_unit;

        private View view;

        private ImageView iv_weight;

        private TextView buy_count_tv;

        private ImageLoaderView image;

        public ImageView sale_out_image;

        private TextView show_count_tv;

    }

    /**
     * Holds the bottom row's total and memo views.
     */
    class ViewHolderAllPrice {
        private TextView tv_allprice;
        private TextView supplier_memo;
    }

    /**
     * Stores the position given at bind time and looks up the row when clicked, then passes that
     * row's goods id to the detail screen under the key "goodsId".
     */
    class DetailClick implements View.OnClickListener {
        private int position;

        public DetailClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            OrderInfo.DataBean.GoodsListBean cartTable = goodsList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", cartTable.getGoodsId());
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Zeroes both grand totals and every bottom row's range strings but leaves check flags alone,
     * so later difference updates in getNewAllPrice start from "0.0".
     */
    public void cleanAllPrice() {
        minAllPrice = 0;
        maxAllPrice = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isBottom()) {
                goodsList.get(i).setShowSvipPrice("0.0");
                goodsList.get(i).setShowPrice("0.0");
            }
        }
        setAllMoney();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every bottom row's strings from all goods items before it, whether checked or not,
     * and rebuilds the grand totals from zero. Header rows are skipped, and the group sums reset
     * after each bottom row.
     */
    public void showAllMoney() {
        if (goodsList != null && goodsList.size() > 0) {
            minAllPrice = 0;
            maxAllPrice = 0;
            double minTotalPrice = 0, maxTotalPrice = 0;
            double minTotalSvipPrice = 0, maxTotalSvipPrice = 0;
            for (int i = 0; i < goodsList.size(); i++) {
                OrderInfo.DataBean.GoodsListBean bean = goodsList.get(i);
                if (!bean.isHeader()) {
                    if (!(bean.isHeader()) && !(bean.isBottom())) {
                        //累加
                        minTotalPrice = ArithUtils.add(minTotalPrice, bean.getMinTotalPrice());
                        maxTotalPrice = ArithUtils.add(maxTotalPrice, bean.getMaxTotalPrice());
                        minTotalSvipPrice = ArithUtils.add(minTotalSvipPrice, bean.getSvipMinTotalPrice());
                        maxTotalSvipPrice = ArithUtils.add(maxTotalSvipPrice, bean.getSvipMaxTotalPrice());
                    }
                    if (bean.isBottom()) {
                        bean.setShowPrice(PriceFormatUtils.componetPrice(minTotalPrice, maxTotalPrice));
                        bean.setShowSvipPrice(PriceFormatUtils.componetPrice(minTotalSvipPrice, maxTotalSvipPrice));
                        //获取合计的中钱
                        getAllGoodsPrice(bean);

                        // Resetting here keeps one group's items from adding to the next group's
                        // bottom row.
                        minTotalPrice = 0;
                        maxTotalPrice = 0;
                        minTotalSvipPrice = 0;
                        maxTotalSvipPrice = 0;
                    }
                }
            }
            setAllMoney();
        }
    }
}
