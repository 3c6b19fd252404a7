/*
 * Binds one page of category cells, each showing a circular image and a caption. Images go through
 * CircleBitmapDisplayer with a null stroke colour and a stroke width of 10. A circled
 * default_image is shown from the moment loading starts and again on failure. Rows reuse
 * convertView, with a ViewHolder stored as its tag.
 */
package com.calmeria.purchase.start.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.start.model.domain.IndexDataEntity;
import com.calmeria.purchase.uitls.BitmapErrorUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {

    private List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> categorysEntities ;
    private ImageSize imageSize;
    /**
     * Passed as null to every CircleBitmapDisplayer and CircleDrawable made here.
     */
    private Integer circleStrokeColor = null ;
    private float circleStrokeWidth = 10f ;
    private Context context ;

    public CategoryItemAdapter(final Context context , List<IndexDataEntity.BackinfoEntity.GoodsCategorysEntity> categorysEntities) {
        this.context = context ;
        this.categorysEntities = categorysEntities;
        int w = DeviceUtils.getScreenWidth(context);
        // Decode size is screen width by width / 5; 1080 gives 1080 × 216.
        imageSize= new ImageSize(w, (int) ((double) w / 5D));
    }

    public void setUrl(String url, final ImageLoaderView loaderView) {
        ImageViewAware imageViewAware = new ImageViewAware(loaderView);
        ImageLoader.getInstance().displayImage(url, imageViewAware, loaderView.getBuilder().displayer(new CircleBitmapDisplayer(circleStrokeColor, circleStrokeWidth)).
                build(), imageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Sets the placeholder as soon as loading starts, replacing whatever a recycled
                // cell was showing.
                Bitmap bitmap = BitmapErrorUtils.getBitmap(context.getResources(), R.drawable.default_image);
                loaderView.setImageDrawable(new CircleBitmapDisplayer.CircleDrawable(bitmap, circleStrokeColor, circleStrokeWidth));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap bitmap = BitmapErrorUtils.getBitmap(context.getResources(), R.drawable.default_image);
                loaderView.setImageDrawable(new CircleBitmapDisplayer.CircleDrawable(bitmap, circleStrokeColor, circleStrokeWidth));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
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
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // A new cell is inflated only when there is no view to reuse; otherwise the holder saved
        // in the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_category_griditem, parent, false);
            holder = new ViewHolder();
            holder.createHolder(convertView);
            convertView.setTag(holder);
        }  else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.bindView(categorysEntities.get(position));
        return convertView;
    }


    /**
     * An inner (non-static) class, so bindView can call the adapter's setUrl and share its size
     * and stroke settings.
     */
    public class ViewHolder {
        private ImageLoaderView loaderView;
        private TextView textView ;

        public void createHolder(View view) {
            loaderView = (ImageLoaderView)view.findViewById(R.id.grid_view_index_image);
            textView = (TextView)view.findViewById(R.id.grid_view_index_tv);
        }
        public void bindView(IndexDataEntity.BackinfoEntity.GoodsCategorysEntity categorysEntity) {
            setUrl(categorysEntity.getCategory_image(), loaderView);
            textView.setText(categorysEntity.getCategory_caption());
        }
    }


}
