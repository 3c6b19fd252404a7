/*
 * Adapts a flat list of ShopCartTable rows to a ListView, drawing each row as a shop header, a
 * product line or a subtotal footer. getItemViewType picks the kind from the row's header and
 * bottom flags. getView then inflates or reuses the matching layout and caches its child views in
 * a holder stored as the view's tag. Product rows load their picture through setUrl, which scales
 * the request to the screen and greys it for defective rows. The adapter keeps the caller's list
 * itself, so later edits to that list are what getCount and getView read.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义购物车或其他listview的适配器
 */
public class ShopListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The initial empty list is overwritten by the constructor, which stores the caller's list
     * reference; passing null would make getCount throw.
     */
    private List<ShopCartTable> shopCarProducts = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * These three values must stay within 0..2, because getViewTypeCount reports 3 and the list
     * view keeps one pool of recycled views per value.
     */
    private final int TYPE_HEADER = 0;//商家名称
    private final int TYPE_ITEM = 1;//普通商品
    private final int TYPE_BOTTOM = 2;//底部结算

    /**
     * Target decode size for product pictures: full screen width by a third of it, e.g. a 1080 px
     * wide screen gives 1080 x 360.
     */
    private ImageSize imageSize;

    public ShopListAdapter(Context context, List<ShopCartTable> shopCarProducts) {
        this.context = context;
        this.shopCarProducts = shopCarProducts;
        this.inflater = LayoutInflater.from(context);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        imageSize = new ImageSize(screenWidth, screenWidth/3);
    }


    /**
     * Starts an asynchronous load of url into v through Universal Image Loader, using display
     * options built from v's own builder and the shared imageSize. Only completion is handled: the
     * bitmap is set on v and, when isGray is true, its drawable gets a zero-saturation filter so
     * it shows in grey. Start, failure and cancel callbacks do nothing, so v keeps whatever it
     * showed before.
     */
    public void setUrl(String url, final boolean isGray, final ImageLoaderView v){
        ImageViewAware imageViewAware = new ImageViewAware(v);
        ImageLoader.getInstance().displayImage(url,imageViewAware ,v.getBuilder().build(),imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap goes in first because the grey filter is applied to whichever
                // drawable v holds at that moment.
                v.setImageBitmap(loadedImage);
                if (isGray){
                    //灰度
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0.0f);// 0 变为黑白，1.0 为原来的图片
                    ColorMatrixColorFilter cMatrixColorFilter = new ColorMatrixColorFilter(cm);
                    v.getDrawable().setColorFilter(cMatrixColorFilter);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
    }

    @Override
    public int getCount() {
        return shopCarProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header is tested before bottom, so a row flagged as both is drawn as a header; a row
        // with neither flag is a product.
        return shopCarProducts.get(position).isHeader() ? TYPE_HEADER : shopCarProducts.get(position).isBottom() ? TYPE_BOTTOM : TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return shopCarProducts.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, so each row kind is
        // only ever handed a recycled view of its own layout.
        return 3;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for this row's type gets filled in below; the other two stay null and
        // are never read on this call.
        ViewHolderProduct vh = null;
        ViewHolderShop vhs = null;
        ViewHolderAllPrice vha = null;
        int type = getItemViewType(position);

        // A fresh view inflates the layout for this type and looks up its children once; storing
        // the holder as the tag lets reuse skip findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEADER:
                    vhs = new ViewHolderShop();
                    convertView = inflater.inflate(R.layout.itme_shoplist_shopname, parent, false);
                    vhs.cb_shop = (TextView) convertView.findViewById(R.id.cb_shop);
                    convertView.setTag(vhs);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.item_shoplist_product, parent, false);
                    vh = new ViewHolderProduct();
                    vh.tv_price = (TextView) convertView.findViewById(R.id.tv_svip_price);
                    vh.original_price = (TextView) convertView.findViewById(R.id.tv_product_price);
                    vh.iv_weight = (ImageView) convertView.findViewById(R.id.iv_weight);
                    vh.tv_productName = (TextView) convertView.findViewById(R.id.tv_product_name);
                    vh.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
                    vh.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
                    vh.show_count_tv = (TextView) convertView.findViewById(R.id.show_count_tv);
                    vh.image = (ImageLoaderView) convertView.findViewById(R.id.image);
                    convertView.setTag(vh);
                    break;
                case TYPE_BOTTOM:
                    vha = new ViewHolderAllPrice();
                    convertView = inflater.inflate(R.layout.itme_shoplist_allprice, parent, false);
                    vha.tv_allprice = (TextView) convertView.findViewById(R.id.tv_shop_allprice);
                    convertView.setTag(vha);
                    break;

            }
        } else {
            // A recycled view comes from the pool of the same type, so its tag holds the holder
            // class cast in each branch.
            switch (type) {
                case TYPE_HEADER:
                    vhs = (ViewHolderShop) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    vh = (ViewHolderProduct) convertView.getTag();
                    break;
                case TYPE_BOTTOM:
                    vha = (ViewHolderAllPrice) convertView.getTag();
                    break;

            }
        }

        if (type == TYPE_HEADER) {//表示是商家
            vhs.cb_shop.setText(shopCarProducts.get(position).getSupplier_name());
        } else if (type == TYPE_ITEM) {//表示是商品

            vh.tv_unit.setText("单位:"+shopCarProducts.get(position).getGoods_unit_buy());
            // Only is_weighing equal to 1 shows the weighing icon. Both branches are needed
            // because a recycled view keeps the visibility it had for its previous row.
            if (shopCarProducts.get(position).getIs_weighing() == 1){
                vh.iv_weight.setVisibility(View.VISIBLE);
            }else {
                vh.iv_weight.setVisibility(View.GONE);
            }
            vh.show_count_tv.setText("x"+shopCarProducts.get(position).getGoods_num());
            // The member price text is built by PriceFormatUtils from a fixed prefix, a suffix
            // ending in the sale unit, the svip price turned into text, and the number 50.
            vh.tv_price.setText(PriceFormatUtils.formatPrice("最低：", "元/"+shopCarProducts.get(position).getGoods_unit_sale(), context, shopCarProducts.get(position).getGoods_svip() + "", 50));
            vh.original_price.setText("原价：¥" + shopCarProducts.get(position).getGoods_price() + "元/"+shopCarProducts.get(position).getGoods_unit_sale());
            // The member price stays visible when limits_count equals 1000000000 or is not above
            // zero, and is hidden for any other positive count. For example, 5 hides it, while 0
            // or 1000000000 shows it.
            vh.tv_price.setVisibility(shopCarProducts.get(position).getLimits_count()!=1000000000 && shopCarProducts.get(position).getLimits_count()>0?View.GONE:View.VISIBLE);
            // Rows whose is_defect equals 1 get a greyed picture; every other value shows the
            // picture in color.
            setUrl(shopCarProducts.get(position).getGoods_image(),shopCarProducts.get(position).getIs_defect() == 1, vh.image);
            vh.tv_productName.setText(shopCarProducts.get(position).getGoods_name());
            // TextUtils.isEmpty counts both null and an empty attribute as missing, so such rows
            // show this default text.
            String rule = "暂无规格";
            if (!TextUtils.isEmpty(shopCarProducts.get(position).getGoods_attr())) {
                rule = "规格:" + shopCarProducts.get(position).getGoods_attr();
            }
            vh.tv_rule.setText(rule);
        } else if (type == TYPE_BOTTOM) {
            // The footer shows the row's own getShowPrice text after the subtotal label; no sum
            // over the product rows is computed here.
            vha.tv_allprice.setText("小计：" + shopCarProducts.get(position).getShowPrice());
        }
        return convertView;
    }


    /**
     * One holder class per row type, each keeping the child views found when its layout was
     * inflated.
     */
    class ViewHolderShop {
        private TextView cb_shop;
    }

    class ViewHolderAllPrice {
        private TextView tv_allprice;
    }

    class ViewHolderProduct {
        private TextView tv_price;
        private TextView original_price;
        private ImageView iv_weight;
        private TextView tv_unit;
        private TextView tv_productName;
        private TextView tv_rule;
        private TextView show_count_tv;
        private ImageLoaderView image;
    }
}
