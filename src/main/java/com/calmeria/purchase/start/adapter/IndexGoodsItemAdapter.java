/*
 * Feeds a grid of goods entries to an Android list widget, one cell per entry in the list held by
 * the adapter. getView inflates or recycles a cell and hands the entry to a ViewHolder, whose
 * bindView fills in the image, name, price, spec text and two status icons. Images are loaded
 * through Universal Image Loader at a size fixed in the constructor, and setUrl greys out the
 * picture of entries whose defect flag is 1. setNewestPreference swaps in a new list, which
 * getCount, getItem and getView then read.
 */
package com.calmeria.purchase.start.adapter;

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
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class IndexGoodsItemAdapter extends BaseAdapter {
   private Context context;
    private List<IndexDataEntity.BackinfoEntity.NewestPreferencesEntity> categorysEntities;
    private BaseCompat baseCompat;
    /**
     * Target decode size for every cell image, built once in the constructor and passed to each
     * displayImage call in setUrl.
     */
    private ImageSize imageSize;

    public IndexGoodsItemAdapter(Context context, List<IndexDataEntity.BackinfoEntity.NewestPreferencesEntity> categorysEntities) {
        this.context = context;
        this.categorysEntities = categorysEntities;;
      this.baseCompat=new BaseCompat(context);
        // Integer division by three gives a square edge of one third of the screen width; a
        // 1080-pixel screen gives 360, so images are requested at 360x360.
        int width= DeviceUtils.getScreenWidth(context)/3;
        imageSize=new ImageSize(width,width);

    }

    /**
     * Only the list reference is replaced; later calls to getCount and getView read from the new
     * list.
     */
    public void setNewestPreference(List<IndexDataEntity.BackinfoEntity.NewestPreferencesEntity> categorysEntities ) {
        this.categorysEntities = categorysEntities;
    }


    @Override
    public int getCount() {
        return categorysEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return categorysEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the current list rather than a
        // particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh cell: it is inflated, its holder looks up the child
        // views once and is stored in the tag. A recycled cell gets its holder back from the tag,
        // so no further lookups are made.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_goods_griditem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.createHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for fresh and recycled cells alike, so every field must be set each time or
        // old values from a reused cell would stay visible.
        viewHolder.bindView(categorysEntities.get(position));
        return convertView;

    }





    public class ViewHolder {
        private ImageLoaderView iv_goods_img;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_format;
        private ImageView tv_weigh;
        private ImageView sale_out_image;
        public void createHolder(View view) {
            iv_goods_img = (ImageLoaderView) view.findViewById(R.id.iv_goods_img);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_format = (TextView) view.findViewById(R.id.tv_format);
            tv_weigh = (ImageView) view.findViewById(R.id.tv_weigh);
            sale_out_image = (ImageView) view.findViewById(R.id.sale_out_image);

        }

        /**
         * An entry with is_defect equal to 1 gets both the greyed image and the visible overlay
         * image; any other value shows the image in colour with the overlay hidden.
         */
        public void bindView(IndexDataEntity.BackinfoEntity.NewestPreferencesEntity categorysEntity) {
            setUrl(categorysEntity.getGoods_image(), categorysEntity.getIs_defect() == 1, iv_goods_img);
            tv_name.setText(categorysEntity.getGoods_name());
            // The price is turned into a string by concatenating it with an empty string before
            // formatting, and a space is put in front of the formatted text.
            tv_price.setText(" "+ PriceFormatUtils.formatPrice("", "", context, categorysEntity.getGoods_price_platinum() + ""));
            // Adds a 40 by 40 left drawable with padding 5 on every bind, through the shared
            // BaseCompat helper.
            setDrawableLeft(tv_price, R.mipmap.di_green, 5, 40, 40);
            if (categorysEntity.getIs_weighing() == 1) {
                tv_weigh.setVisibility(View.VISIBLE);
            } else {
                tv_weigh.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty is true for both null and empty text, so either case shows the
            // fallback label.
            if (!TextUtils.isEmpty(categorysEntity.getGoods_attr())) {
                tv_format.setText("规格:" + categorysEntity.getGoods_attr());
            } else {
                tv_format.setText("暂无规格");
            }
            if (categorysEntity.getIs_defect() == 1) {
                sale_out_image.setVisibility(View.VISIBLE);
            } else {
                sale_out_image.setVisibility(View.GONE);
            }

        }
    }



    public void setUrl(String url, final boolean isGray, final ImageLoaderView loaderView) {
        ImageViewAware imageAware = new ImageViewAware(loaderView);
        // One resource from ImageLoaderManager is used for the loading, empty-URI and failure
        // states, and imageSize limits the decoded bitmap to the one-third-width square.
        ImageLoader.getInstance().displayImage(url, imageAware, loaderView.getBuilder().showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri()).showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri()).showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri()).build(), imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The filter goes on the drawable the view holds once loading has completed, so
                // the placeholder shown while loading keeps its colour.
                if (isGray) {
                    //处理成灰白色
                    ColorMatrix cm = new ColorMatrix();
                    // A saturation of 0 strips all colour and leaves only brightness.
                    cm.setSaturation(0);
                    ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                    loaderView.getDrawable().setColorFilter(grayColorFilter);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, null);


    }
    /**
     * Passes straight through to BaseCompat, which was created with this adapter's context.
     */
    public void setDrawableLeft(TextView textView, int res, int padding, int width, int height) {
        baseCompat.setDrawableLeft(textView,res,padding,width,height);
    }
}
