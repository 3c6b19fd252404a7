/*
 * Base RecyclerView adapter for a sectioned goods list, where title rows and goods rows live in
 * one list. getItemViewType splits the rows by is_Title(). onBindViewHolder fills either holder
 * and saves it on the item with setHolder, so that subclass notify methods can reach visible rows.
 * It then sets SuperSLIM GridSLM layout params so each row joins its section. Subclasses must
 * supply onCreateViewHolder, which returns null here, and may override the empty bindData,
 * numberNotify and collectedNotify hooks. Goods images load through Universal Image Loader and
 * turn grey for defect goods.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.BaseHallListFragment;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderManager;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tonicartos.superslim.GridSLM;

import java.util.List;

/**
 * 首页Adapter的基类
 */
public class FoodShoppingGoodsBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType, and subclasses create holders from these values: 1 for title
     * rows, 0 for goods rows.
     */
    protected static final int VIEW_TYPE_HEADER = 1;
    protected static final int VIEW_TYPE_CONTENT = 0;

    protected final Context mContext;
    /**
     * The caller's list itself, not a copy. Changes to it show up once the caller notifies the
     * adapter.
     */
    protected List<GoodsList.BackinfoBean> goodsData;
    protected AdapterView.OnItemClickListener onItemClickListener;
    protected FragmentManager mFragmentManager;
    protected Fragment fragment;
    protected BaseHallListFragment baseHallListFragment;
    /**
     * Target decode size for goods images, set once in the constructor.
     */
    private ImageSize imageSize;

    public FoodShoppingGoodsBaseAdapter(Context context, List<GoodsList.BackinfoBean> foodShoppinnoGoodsListData, AdapterView.OnItemClickListener itemClickListener, BaseHallListFragment baseHallListFragment) {
        // baseHallListFragment must already be attached to an activity here, because getActivity()
        // is dereferenced.
        mFragmentManager = baseHallListFragment.getActivity().getSupportFragmentManager();
        mContext = context;
        onItemClickListener = itemClickListener;
        goodsData = foodShoppinnoGoodsListData;
        this.baseHallListFragment = baseHallListFragment;
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // Full screen width by a third of it. For example, a 1080 px wide screen gives 1080 x 360.
        imageSize = new ImageSize(screenWidth, screenWidth / 3);
    }

    /**
     * Loads url into iv, using the same placeholder for loading, empty-url and failure states.
     * When isGray is true, the image is desaturated once loading completes.
     */
    public void setUrl(String url, final boolean isGray,final ImageLoaderView iv) {
        final ImageViewAware imageViewAware = new ImageViewAware(iv);
        /**是否缓存 不做设置*/
        ImageLoader.getInstance().displayImage(url,
                imageViewAware, iv.getBuilder()
                        .showImageOnLoading(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageForEmptyUri(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .showImageOnFail(ImageLoaderManager.getInstance().getResIdOnFailUri())
                        .build(), imageSize,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if(isGray) {
                            ColorMatrix colorMatrix = new ColorMatrix();
                            // Saturation 0 drops all colour, leaving a greyscale picture. It is
                            // applied to the drawable only after it exists in onLoadingComplete.
                            colorMatrix.setSaturation(0);
                            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                            iv.getDrawable().setColorFilter(colorFilter);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, null);
    }


    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses must override this method, because a null holder cannot be bound.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        GoodsList.BackinfoBean goods = goodsData.get(position);
        View itemView;
        // The layout choice here matches getItemViewType, so the cast to the title or goods holder
        // agrees with what onCreateViewHolder built.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            FoodShoppingGoodsTitleViewHolder titleViewHolder = (FoodShoppingGoodsTitleViewHolder) holder;
            titleViewHolder.tv_name.setText(goods.getGoods_name());
            itemView = titleViewHolder.itemView;
            // Stored on the item so later notify calls can find the row's holder by list position.
            goods.setHolder(titleViewHolder);
        } else {
            FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder = (FoodShoppingGoodsBaseViewHolder) holder;

            foodShoppingGoodsViewHolder.iv_goods_img.setUrl(goods.getGoods_image(),3.0,goods.getIs_defect()==1);

            // Defect goods (is_defect == 1) ask this loader for a grey image.
            setUrl(goods.getGoods_image(),goods.getIs_defect()==1, foodShoppingGoodsViewHolder.iv_goods_img);

            foodShoppingGoodsViewHolder.tv_name.setText(goods.getGoods_name());//商品名
            foodShoppingGoodsViewHolder.iv_goods_img.setTag(goods);
            foodShoppingGoodsViewHolder.tv_price.setText("原价：¥" + goods.getGoods_price() + "元" + "/"
                    + goods.getGoods_unit_sale());
            /**
             * 显示是否是限购
             */
            if (goods.getLimits_count()!=1000000000&&goods.getLimits_count()>0) {
                foodShoppingGoodsViewHolder.tv_price.setVisibility(View.GONE);
                foodShoppingGoodsViewHolder.goods_platinum_price
                        .setText(PriceFormatUtils.formatPrice("", "元"+"/" +
                                        goods.getGoods_unit_buy(), mContext,
                                String.valueOf(goods.getGoods_price()), 50));
            }else {
                // The normal case shows the original price line together with the goods_svip
                // price, labelled with the "最低：" prefix, per sale unit.
                foodShoppingGoodsViewHolder.tv_price.setVisibility(View.VISIBLE);
                foodShoppingGoodsViewHolder.goods_platinum_price
                        .setText(PriceFormatUtils.formatPrice("最低：", "元" + "/" + goods.getGoods_unit_sale(), mContext, String.valueOf(goods.getGoods_svip()), 55));
            }

            // Covers the row with the shadow when any of the three flags is 1. The checks run in
            // order, so with several flags set the last one wins. For example, is_offline and
            // is_soldout both 1 show sold_out_icon.
            if (goods.getIs_defect() == 1 || goods.getIs_offline() == 1 || goods.getIs_soldout() == 1) {
                foodShoppingGoodsViewHolder.rl_shadow.setVisibility(View.VISIBLE);
                if (goods.getIs_defect() == 1) {
                    foodShoppingGoodsViewHolder.sale_out_image.setImageResource(R.mipmap.sold_out_black);
                }
                if (goods.getIs_offline() == 1) {
                    foodShoppingGoodsViewHolder.sale_out_image.setImageResource(R.mipmap.sold_out_shelf);
                }
                if (goods.getIs_soldout() == 1) {
                    foodShoppingGoodsViewHolder.sale_out_image.setImageResource(R.mipmap.sold_out_icon);
                }
            } else {
                // Recycled holders may still carry a shadow from an earlier item, so it is hidden
                // explicitly.
                foodShoppingGoodsViewHolder.rl_shadow.setVisibility(View.GONE);

            }
            if(goods.getIs_weighing()==1){
                foodShoppingGoodsViewHolder.iv_weight.setVisibility(View.VISIBLE);
            }else {
                foodShoppingGoodsViewHolder.iv_weight.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(goods.getGoods_attr())) {
                foodShoppingGoodsViewHolder.tv_format.setText("规格:" + goods.getGoods_attr());
            }else{
                // This text is always reset, so a recycled holder never keeps an old
                // specification.
                foodShoppingGoodsViewHolder.tv_format.setText("暂无规格");
            }



            itemView = foodShoppingGoodsViewHolder.itemView;
            foodShoppingGoodsViewHolder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives a null parent, and the bind-time position serves as
                    // both position and id.
                    onItemClickListener.onItemClick(null, view, position, position);
                }
            });
            // The subclass hook runs after the shared fields are filled, before the holder is
            // saved on the item.
            bindData(position, goods, foodShoppingGoodsViewHolder);
            goods.setHolder(foodShoppingGoodsViewHolder);
        }

        // Setup the GridSLMs LayoutParams
        setGridSLM(itemView, goods);
    }

    /**
     * Empty by default; subclasses bind their extra views here.
     */
    public void bindData(int position, GoodsList.BackinfoBean goods,FoodShoppingGoodsBaseViewHolder foodShoppingGoodsViewHolder) {
    }


    /**
     * Setup the GridSLMs LayoutParams
     *
     * @param itemView
     * @param lp
     */
    private void setGridSLM(View itemView, GoodsList.BackinfoBean lp) {
        // Wraps the row's existing params. Every item, title or not, must carry its section's
        // first position.
        GridSLM.LayoutParams sectionParams = GridSLM.LayoutParams.from(itemView.getLayoutParams());
        if (lp.is_Title()) {
            if (sectionParams.isHeaderInline()) {
                // Inline headers fill the whole width.
                sectionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                sectionParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Make section AND header start aligned so that there is no horizontal gap in non inline headers
            sectionParams.headerEndMarginIsAuto = true;
            sectionParams.headerStartMarginIsAuto = true;
        } else {
            // Normal items take three quarters of the screen width.
            sectionParams.width =  DeviceUtils.getScreenWidth(mContext)/4*3;
        }
        sectionParams.setSlm(GridSLM.ID);
        // One column per section, with each section anchored at the adapter position of its first
        // item.
        sectionParams.setNumColumns(1);
        sectionParams.setFirstPosition(lp.getSectionFirstPosition());
        itemView.setLayoutParams(sectionParams);
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows and goods rows are told apart only by is_Title() on the data item.
        boolean isHeader = goodsData.get(position).is_Title();
        return isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return goodsData.size();
    }



    /**
     * 通知数量
     *
     * @param num 数量
     * @param position 列表位置
     */
    public void numberNotify(int num, int position) {
    }
    /**
     * 通知收藏
     *
     * @param isCollected 是否已收藏
     * @param position 列表位置
     */
    public void collectedNotify(boolean isCollected, int position) {
    }

    class FoodShoppingGoodsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;

        public FoodShoppingGoodsTitleViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // The holder is kept as the view's tag so that code holding only the view can get back
            // to it.
            itemView.setTag(this);
        }
    }


}
