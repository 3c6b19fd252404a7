/*
 * Shows one image for each row of a shopping-cart list. The adapter keeps the caller's list by
 * reference, finds the single ImageView when a holder is created, and has Universal Image Loader
 * fill it from the row's goods_image at bind time.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsGalleryAdapter extends RecyclerView.Adapter<GoodsGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ShopCartTable> mShopCarProducts;

    public GoodsGalleryAdapter(Context context, List<ShopCartTable> shopCarProducts) {
        mInflater = LayoutInflater.from(context);
        // Kept by reference, so the caller's later changes show after a notify call; a null list
        // makes getItemCount throw.
        mShopCarProducts = shopCarProducts;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in onCreateViewHolder, not in the constructor, so a holder made elsewhere has a
         * null image.
         */
        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gallery_goods, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.index_gallery_item_image);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads by URL into the recycled view; rebinding a row starts a new load for that row's
        // image.
        ImageLoader.getInstance().displayImage(mShopCarProducts.get(position).getGoods_image(),holder.mImg);
    }

    @Override
    public int getItemCount() {
        // One cell per cart row, with no header or footer.
        return mShopCarProducts.size();
    }
}
