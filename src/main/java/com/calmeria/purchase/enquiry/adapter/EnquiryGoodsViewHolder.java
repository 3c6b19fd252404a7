/*
 * Binds the collapsed parent row of an enquiry goods entry and drives its expand arrow. bind fills
 * the image, name, attribute and unit, shows the latest quoted price with a trend icon, and
 * toggles the sold-out and weighing markers. A click on ll_arrow expands or collapses the row.
 * setExpanded snaps the arrow to 90 or 0 degrees, while onExpansionToggled plays a short rotation
 * animation; both do so only on API 11 and above.
 */
package com.calmeria.purchase.enquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.calmeria.purchase.R;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

public class EnquiryGoodsViewHolder extends ParentViewHolder  {
    /**
     * Arrow angles in degrees: 0 when collapsed, 90 when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 90f;
    private ImageLoaderView img_enquiry_goods;
    private TextView tv_enquiry_goods_name;
    private TextView tv_enquiry_goods_attr;
    private TextView tv_enquiry_goods_unit;
    private TextView tv_enquiry_goods_price_status;
    private TextView tv_enquiry_goods_price;
    private LinearLayout ll_arrow;
    private ImageView img_arrow;
    private BaseCompat helper;
    private Context context;
    private ImageView sale_out_image;
    private ImageView iv_weight;
    public EnquiryGoodsViewHolder(View itemView) {
        super(itemView);
        setmCompatibleXRecylerView(true);
        helper = new BaseCompat(itemView.getContext());
        context = itemView.getContext();
        img_enquiry_goods = (ImageLoaderView) itemView.findViewById(R.id.img_enquiry_goods);
        tv_enquiry_goods_name = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_name);
        tv_enquiry_goods_attr = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_attr);
        tv_enquiry_goods_unit = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_unit);
        tv_enquiry_goods_price_status = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_price_status);
        tv_enquiry_goods_price = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_price);
        ll_arrow = (LinearLayout) itemView.findViewById(R.id.ll_arrow);
        img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
        sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
        iv_weight = (ImageView) itemView.findViewById(R.id.iv_weight);
    }

    /**
     * Resets every view from goods on each bind, since the holder is reused across items.
     */
    public void bind(final EnquiryGoods.BackinfoBean goods) {
        img_enquiry_goods.setUrl(goods.getGoods_image(),3,goods.getIs_defect()==1);
        tv_enquiry_goods_name.setText(goods.getGoods_name());
        tv_enquiry_goods_attr.setText(goods.getGoods_attr());
        tv_enquiry_goods_unit.setText(goods.getGoods_unit_buy());
        // The last entry of the interval list is taken as the current quote. The list must hold at
        // least one entry, because get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        EnquiryGoods.BackinfoBean.GoodsPriceIntervalListBean today = goods.getGoods_price_interval_list().get(goods.getGoods_price_interval_list().size()-1);
        // Trend -1 picks the down icon and 0 the flat icon. Any other value picks the up icon.
        if(today.getPrice_trend()==-1) {
            helper.setDrawableRight(tv_enquiry_goods_price_status, R.mipmap.inquiry_price_down, 10, 50);
        }else if(today.getPrice_trend()==0){
            helper.setDrawableRight(tv_enquiry_goods_price_status,R.mipmap.inquiry_price_flat,10,50);
        }else{
            helper.setDrawableRight(tv_enquiry_goods_price_status, R.mipmap.inquiry_price_up, 10, 50);
        }
        // Checked after the trend icon, so a defective item always ends with the flat icon, a dash
        // price and the sold-out image. Otherwise the image is hidden and the latest quote is
        // formatted with a suffix of 元/ (yuan per) plus the sale unit.
        if(goods.getIs_defect()==1){
            tv_enquiry_goods_price.setText("---");
            sale_out_image.setVisibility(View.VISIBLE);
            helper.setDrawableRight(tv_enquiry_goods_price_status,R.mipmap.inquiry_price_flat,10,50);
        }else{
            sale_out_image.setVisibility(View.GONE);
            tv_enquiry_goods_price.setText(PriceFormatUtils.formatPrice("","元/"+goods.getGoods_unit_sale(),context, today.getQuot_price()));
        }
        if (goods.getIs_weighing()==1){
            iv_weight.setVisibility(View.VISIBLE);
        }else {
            iv_weight.setVisibility(View.GONE);
        }
        // Expansion is driven from this arrow container. The holder's own onClick below does
        // nothing.
        ll_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapseView();
                }
                else {
                    expandView();
                }
            }
        });
    }

    /**
     * Has an empty body, so clicks routed to this holder's onClick have no effect. Toggling is
     * handled by the ll_arrow listener set in bind.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the arrow angle at once, with no animation, to match the given state. View.setRotation
     * needs API 11, which is why there is a version check and the NewApi lint suppression.
     */
    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (Build.VERSION.SDK_INT >= 11) {
            if (expanded) {
                img_arrow.setRotation(ROTATED_POSITION);
            } else {
                img_arrow.setRotation(INITIAL_POSITION);
            }
        }
    }

    /**
     * Perform non-default animation on the dropdown arrow for expand/collapse for compatible versions
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        // When expanded is true, the arrow turns from 90 to 0 degrees; otherwise it turns from -90
        // to 0. Both rotations pivot on the arrow's centre and last 200 ms.
        super.onExpansionToggled(expanded);
        if (Build.VERSION.SDK_INT >= 11) {
            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // Keeps the arrow at the animation's last frame once it ends, so it does not snap back
            // to its start.
            rotateAnimation.setFillAfter(true);
            img_arrow.startAnimation(rotateAnimation);
        }
    }
}
