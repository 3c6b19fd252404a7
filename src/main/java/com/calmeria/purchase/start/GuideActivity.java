/*
 * Shows four full-screen guide pictures in a banner that the user steps through by tapping. Each
 * picture is a drawable resource id, loaded through Universal Image Loader at screen size. Tapping
 * advances to the next picture until the click position reaches the number of pictures. At that
 * point the activity closes, first opening login when no user id is cached or the main screen
 * otherwise, unless the caller set the "auto" extra.
 */
package com.calmeria.purchase.start;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *     功能介绍页Activity
 */

public class GuideActivity extends BaseActivity {


    @BindView(R.id.banner)
    Banner banner;
    /**
     * 为true时，引导页结束后不跳转其他页面
     */
    private boolean auto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid_banner);
        ButterKnife.bind(this);

        // Without extras, auto stays false, so the guide routes on to login or main when it ends.
        if (getIntent() != null && getIntent().getExtras() != null) {
            auto = getIntent().getExtras().getBoolean("auto");
        }



        //清空缓存
        ImageLoader.getInstance().clearDiskCache();


        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED);

        //设置高度
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner fills the whole screen in both directions, matching the decode size used for
        // each image below.
        params.height = DeviceUtils.getScreenHeight(this);
        params.width = DeviceUtils.getScreenWidth(this);
        banner.setLayoutParams(params);

        banner.setImageLoader(new com.youth.banner.loader.ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {

                ImageViewAware viewAware = new ImageViewAware(imageView);
                int height = DeviceUtils.getScreenHeight(GuideActivity.this);
                int width = DeviceUtils.getScreenWidth(GuideActivity.this);

                ImageSize imageSize = new ImageSize(width, height);
                String imageUrl = "drawable://" + (int) path;
                ImageLoader.getInstance().displayImage(imageUrl, viewAware, builder.build(), imageSize, null, null);
            }
        });

        final List<Integer> resIds = new ArrayList<>();
        resIds.add(R.mipmap.guide_one);
        resIds.add(R.mipmap.guide_two);
        resIds.add(R.mipmap.guide_three);
        resIds.add(R.mipmap.guide_four);

        // Autoplay is off, so the five-second delay has no effect and pictures change only on tap.
        banner.setDelayTime(5000);
        banner.isAutoPlay(false);
        banner.setBannerStyle(2);
        banner.setImages(resIds);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

                // Example with four pictures: a click at position 2 moves to item 3, while a click
                // at position 4 or higher ends the guide.
                if (position < resIds.size()) {
                    banner.setCurrentItem(position + 1);
                } else {

                    if (!auto) {
                        String userId = LocalCacheUtils.getInstance().getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(MainActivity.class);
                        }
                    }
                    // finish runs whether or not auto is set, so with auto the guide simply closes
                    // and returns to the screen beneath it.
                    finish();
                }
            }
        });
        // start comes last so the banner builds its pages from the loader, images and listener set
        // above.
        banner.start();

    }

    /**
     * Pager adapter whose page objects are the ImageViews themselves, so isViewFromObject is an
     * identity check and each position maps to one list entry. The list passed to the constructor
     * replaces the empty initial one.
     */
    private class GuideAdapter extends PagerAdapter {
        private List<ImageView> images = new ArrayList<>();

        public GuideAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(images.get(position));
            return images.get(position);
        }
    }


}
