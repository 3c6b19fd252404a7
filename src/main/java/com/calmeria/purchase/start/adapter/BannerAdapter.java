/*
 * Feeds a ViewPager with one full-width banner image per entry and turns taps into navigation.
 * Images are decoded at screen width by width / 2.185; a width of 1080 gives 494. A tap reads
 * action_key and action_value from the current list: "url" opens a web view, "category" switches
 * MainActivity to the shopping hall tab, and "goods_detail" opens the goods page. Pages are kept
 * in mHolderArray by position so that destroyItem can remove them, and getItemPosition forces
 * every page to be rebuilt when the data changes.
 */
package com.calmeria.purchase.start.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.ValidatorUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseWebViewActivity;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    /**
     * Pages by position; destroyItem removes the view but keeps the entry, and the next
     * instantiateItem at that position overwrites it.
     */
    private final SparseArray<ImageLoaderView> mHolderArray = new SparseArray<>();
    private List<IndexDataEntity.BackinfoEntity.BannersEntity> bannerEntities;
    private Context context;
    private ImageSize imageSize ;

    public BannerAdapter(List<IndexDataEntity.BackinfoEntity.BannersEntity> bannerEntities, Context context) {
        this.bannerEntities = bannerEntities;
        this.context = context;
        int w = DeviceUtils.getScreenWidth(context);
        imageSize = new ImageSize(w, (int) ((double)w / 2.185D));
    }

    /**
     * Does not notify the pager; a later notifyDataSetChanged rebuilds all pages because
     * getItemPosition returns POSITION_NONE.
     */
    public void setBannerEntities(List<IndexDataEntity.BackinfoEntity.BannersEntity> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    public void setUrl(String url, final ImageLoaderView loaderView) {
        ImageViewAware imageViewAware = new ImageViewAware(loaderView);
        // Loading, empty-URI and failure all show the same fallback resource, and the image is
        // decoded at imageSize.
        ImageLoader.getInstance().displayImage(url, imageViewAware, loaderView.getBuilder().
                showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri()).
                showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri()).
                showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri()).
                build(), imageSize, null, null);
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return bannerEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView(mHolderArray.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        ImageLoaderView loaderView = (ImageLoaderView) LayoutInflater.from(view.getContext()).inflate(R.layout.item_index_banner, view, false);
        view.addView(loaderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setUrl(bannerEntities.get(position).getPicture_url(), loaderView);
        loaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entity at click time, so a list swapped in by setBannerEntities
                // decides what a tap does.
                String action_key = bannerEntities.get(position).getAction_key();
                String action_value = bannerEntities.get(position).getAction_value();
                // A missing key or value makes the tap do nothing; so does any key other than the
                // three below.
                if(TextUtils.isEmpty(action_key) || TextUtils.isEmpty(action_value)) {
                    return ;
                }else
                {
                    if (TextUtils.equals(action_key, "url")){
                        goWebView(action_value);
                        return ;
                    }

                    if (TextUtils.equals(action_key, "category")){
                        goCategory(action_value);
                        return ;
                    }

                    if (TextUtils.equals(action_key, "goods_detail")){
                        goGoodsDetail(action_value);
                        return ;
                    }


                }
            }

        });
        mHolderArray.put(position, loaderView);
        return loaderView;
    }

    private void goWebView(String url) {
        // Only strings that ValidatorUtils accepts as URLs open the web view; anything else is
        // ignored.
        if (ValidatorUtils.isUrl(url)) {
            Intent jumpWebView = new Intent(context, BaseWebViewActivity.class);
            jumpWebView.putExtra("url", url);
            context.startActivity(jumpWebView);
        }
    }

    private void goGoodsDetail(String goodsId) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        // The flash-sale category id is passed as an empty string for banner taps.
        bundle.putString("TFlashSaleCategoryID", "");
        ((MainActivity) context).startActivity(GoodsDetailActivity.class, bundle);
    }


    private void goCategory(String categoryString){
        if (context instanceof MainActivity){
            try {
                // Only the first comma-separated part is used: "12,34" gives "12". Any exception
                // here is silently ignored.
                String categoryId = categoryString.split(",")[0];
                ((MainActivity) context).showTab(MainActivity.SHOPPINGHALL, categoryId);
            }catch (Exception e){

            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager rebuild every page after notifyDataSetChanged, instead of keeping cached
        // pages.
        return POSITION_NONE;
    }
}
