/*
 * Binds a list of search-result goods to RecyclerView rows, each showing a name, prices, units, a
 * spec, flags and a quantity stepper. The list passed in is held by reference, and row actions
 * both read and change it. A quantity change writes the cart through LocalCacheUtils, stores the
 * new count on the bean and posts a string event on the default EventBus. Tapping the collect icon
 * posts a CollectedEvent carrying the row's data and views. Rows flagged defective get a disabled
 * stepper, an overlay image and a grayscale picture, loaded through setUrl at a size fixed at
 * construction.
 */
package com.calmeria.purchase.search.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.search.SearchProductListActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.view.AddAndSubView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; the quantity listener writes new counts back into these
     * beans, so the caller's list sees the change.
     */
    private List<GoodsList.BackinfoBean> products;
    /**
     * Receives row taps; the AdapterView argument it is given is always null.
     */
    private AdapterView.OnItemClickListener itemClickLitener;
    /**
     * Decode target size for every row image, computed once from the screen width.
     */
    private ImageSize imageSize;
    private SearchProductListActivity searchProductListActivity;

    public ProductAdapter(Context context, List<GoodsList.BackinfoBean> products, AdapterView.OnItemClickListener itemClickLitener, SearchProductListActivity searchProductListActivity) {
        this.products = products;
        this.itemClickLitener = itemClickLitener;
        this.context = context;
        this.searchProductListActivity = searchProductListActivity;
        // Height is a third of the full screen width, so a 1080 pixel wide screen gives 1080 by
        // 360; it is not recomputed later, for example after a rotation.
        int width = DeviceUtils.getScreenWidth(context);
        imageSize = new ImageSize(width, width / 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        final ViewHolder viewholder = (ViewHolder) holder;
        // Listeners are set again on every bind, replacing those left from the holder's previous
        // row.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLitener.onItemClick(null, viewholder.itemView, position, viewholder.getItemId());
            }
        });

        viewholder.addAndSubView.setNum(products.get(position).getGoods_num());
        // A null or empty attribute shows the no-spec text instead of the label with its value.
        if (!TextUtils.isEmpty(products.get(position).getGoods_attr())) {
            viewholder.tv_rule.setText("规格:" + products.get(position).getGoods_attr());
        } else {
            viewholder.tv_rule.setText("暂无规格");
        }
        // A change is saved in order: the bean becomes a cart row, the cart is written with the
        // new count, the bean takes the new count, then the event is posted. If any step throws,
        // the stack trace is printed and later steps are skipped, so a failed cart write leaves
        // the bean unchanged and posts nothing.
        viewholder.addAndSubView.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                try {
                    ShopCartTable table = new ShopCartTable();
                    table = table.translate(products.get(position));
                    LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, numNew);
                    // Keeping the bean in step means a rebind of this row shows the new count, not
                    // the old one.
                    products.get(position).setGoods_num(numNew);
                    EventBus.getDefault().post("SREACH_CHANGE_PRODUCT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The member price goes to PriceFormatUtils as a string, with a fixed prefix and a
        // per-sale-unit suffix.
        viewholder.tv_svipprice.setText(PriceFormatUtils.formatPrice("最低：", "元/" + products.get(position).getGoods_unit_sale(), context, String.valueOf(products.get(position).getGoods_svip())));
        // Plain concatenation; for a price of 12.5 and sale unit kg this reads 原价:￥12.5元/kg.
        viewholder.tv_price.setText("原价:￥" + products.get(position).getGoods_price() + "元/" + products.get(position).getGoods_unit_sale());
        viewholder.tv_unit.setText("单位:" + products.get(position).getGoods_unit_buy());
        viewholder.tv_name.setText(products.get(position).getGoods_name());

        // Both branches set visibility and click state explicitly, since a recycled holder still
        // carries whatever the last row bound; only a flag of exactly 1 counts as defective.
        if (products.get(position).getIs_defect() == 1) {
            viewholder.addAndSubView.setEnableClick(false);
            viewholder.sale_out_image.setVisibility(View.VISIBLE);
        } else {
            viewholder.sale_out_image.setVisibility(View.GONE);
            viewholder.addAndSubView.setEnableClick(true);
            viewholder.addAndSubView.VisableValue();
        }
        // Only a flag of exactly 1 counts as collected; any other value shows the uncollected
        // icon.
        if (products.get(position).getIs_collect() == 1) {
            viewholder.iv_collection.setBackgroundResource(R.mipmap.collectiond);
        } else {
            viewholder.iv_collection.setBackgroundResource(R.mipmap.all_uncollection);
        }

        // The click only posts an event; neither the icon nor the bean's flag changes here, and
        // the event carries the icon view and the bean itself.
        viewholder.iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectedEvent collectedEvent = new CollectedEvent();
                collectedEvent.position = position;
                collectedEvent.isCollected = products.get(position).getIs_collect();
                collectedEvent.goods_id = products.get(position).getGoods_id();
                collectedEvent.goods_sort_id = products.get(position).getGoods_sort_id();
                collectedEvent.goods_parent_sort_id = products.get(position).getGoods_sort_id_parent();
                collectedEvent.goods_property_id = products.get(position).getGoods_attr_id();
                collectedEvent.checkBox = viewholder.iv_collection;
                collectedEvent.bean = products.get(position);
                EventBus.getDefault().post(collectedEvent);

            }
        });


        // The same defect flag decides whether the loaded picture is turned grayscale.
        setUrl(products.get(position).getGoods_image(), products.get(position).getIs_defect() == 1, viewholder.image);
        // The row's bean is attached as the image view's tag.
        viewholder.image.setTag(products.get(position));
        // The weighing badge shows only when the flag is 1.
        if (products.get(position).getIs_weighing() == 1) {
            viewholder.tv_weigh.setVisibility(View.VISIBLE);
        } else {
            viewholder.tv_weigh.setVisibility(View.GONE);
        }
    }

    /**
     * Loads url into loaderView at imageSize, showing the library's fail resource while loading,
     * for an empty url and on failure. When isGray is true, a completed load gets a color filter
     * on the view's drawable; the other callbacks do nothing.
     */
    public void setUrl(String url, final boolean isGray, final ImageLoaderView loaderView) {
        ImageViewAware viewAware = new ImageViewAware(loaderView);

        // Options start from the view's own builder, with the three placeholder images overridden;
        // the final null is the progress listener.
        ImageLoader.getInstance().displayImage(
                url,
                viewAware,
                loaderView.getBuilder()
                        .showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri()).build(),
                imageSize,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (isGray) {
                            ColorMatrix colorMatrix = new ColorMatrix();
                            // Saturation 0 removes all color, leaving only gray levels.
                            colorMatrix.setSaturation(0);
                            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                            loaderView.getDrawable().setColorFilter(colorMatrixColorFilter);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, null);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is read on every call, so changes to it reach the
        // view only after the adapter is notified.
        return products.size();
    }

    /**
     * RecyclerView 每项的ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageLoaderView image;
        TextView tv_unit;
        TextView tv_name;
        TextView tv_rule;
        TextView tv_price;
        TextView tv_svipprice;
        AddAndSubView addAndSubView;
        ImageView tv_weigh;//称重
        ImageView sale_out_image;//下架标示
        ImageView iv_collection;


        /**
         * Looks up every child view once per holder; VisableValue runs here at creation as well as
         * on each non-defective bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            addAndSubView = (AddAndSubView) itemView.findViewById(R.id.addAndSubView);
            addAndSubView.VisableValue();
            image = (ImageLoaderView) itemView.findViewById(R.id.image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_svipprice = (TextView) itemView.findViewById(R.id.tv_vipprice);
            tv_rule = (TextView) itemView.findViewById(R.id.tv_rule);
            tv_weigh = (ImageView) itemView.findViewById(R.id.tv_weigh);
            sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_collection);
        }
    }

}
