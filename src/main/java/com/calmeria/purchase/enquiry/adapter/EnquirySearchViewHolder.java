/*
 * Binds one search result row: the goods image, name, attribute and unit, the latest quoted price
 * with a trend icon, the sold-out and weighing markers, and a follow toggle. The follow control
 * passes the bean to the presenter to add or cancel a follow. Clicks on the image, name,
 * attribute, unit or price all go through goDetail to open the goods detail screen. Every bind
 * sets each view and replaces each listener, so a recycled holder keeps nothing from its previous
 * item.
 */
package com.calmeria.purchase.enquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;

public class EnquirySearchViewHolder extends RecyclerView.ViewHolder {

    private ImageLoaderView img_enquiry_goods;
    private TextView tv_enquiry_goods_name;
    private TextView tv_enquiry_goods_attr;
    private TextView tv_enquiry_goods_unit;
    private TextView tv_enquiry_goods_price_status;
    private TextView tv_enquiry_goods_price;
    private TextView tv_concern;
    private BaseCompat baseCompat;
    private Context context;
    private ImageView sale_out_image;
    private ImageView iv_weight;

    public EnquirySearchViewHolder(View itemView) {
        super(itemView);
        baseCompat = new BaseCompat(itemView.getContext());
        context = itemView.getContext();
        img_enquiry_goods= (ImageLoaderView) itemView.findViewById(R.id.img_enquiry_goods);
        tv_enquiry_goods_name= (TextView) itemView.findViewById(R.id.tv_enquiry_goods_name);
        tv_enquiry_goods_attr= (TextView) itemView.findViewById(R.id.tv_enquiry_goods_attr);
        tv_enquiry_goods_unit = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_unit);
        tv_enquiry_goods_price_status = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_price_status);
        tv_enquiry_goods_price = (TextView) itemView.findViewById(R.id.tv_enquiry_goods_price);
        tv_concern = (TextView) itemView.findViewById(R.id.tv_concern);
        sale_out_image = (ImageView) itemView.findViewById(R.id.sale_out_image);
        iv_weight = (ImageView) itemView.findViewById(R.id.iv_weight);
    }

    public void bind(final EnquiryGoods.BackinfoBean goods,final EnquiryPresenterImpl presenter) {
        tv_enquiry_goods_name.setText(goods.getGoods_name());
        tv_enquiry_goods_attr.setText(goods.getGoods_attr());
        tv_enquiry_goods_unit.setText(goods.getGoods_unit_buy());
        img_enquiry_goods.setUrl(goods.getGoods_image(),3,goods.getIs_defect()==1);
        if (goods.getIs_weighing()==1){
            iv_weight.setVisibility(View.VISIBLE);
        }else {
            iv_weight.setVisibility(View.GONE);
        }
        // The interval list must not be empty. Its last entry is taken as the current quote, and
        // get(size - 1) on an empty list throws IndexOutOfBoundsException.
        EnquiryGoods.BackinfoBean.GoodsPriceIntervalListBean today = goods.getGoods_price_interval_list().get(goods.getGoods_price_interval_list().size()-1);
        // Trend -1 shows the down icon and 0 the flat icon. Any other value shows the up icon.
        if(today.getPrice_trend()==-1) {
            baseCompat.setDrawableRight(tv_enquiry_goods_price_status, R.mipmap.inquiry_price_down, 10, 50);
        }else if(today.getPrice_trend()==0){
            baseCompat.setDrawableRight(tv_enquiry_goods_price_status,R.mipmap.inquiry_price_flat,10,50);
        }else{
            baseCompat.setDrawableRight(tv_enquiry_goods_price_status, R.mipmap.inquiry_price_up, 10, 50);
        }

        // Runs after the trend choice, so a defective item is forced to the flat icon and a dash
        // price, with the sold-out image shown. Other items show the formatted latest quote with
        // the 元/ sale-unit suffix and hide the image.
        if(goods.getIs_defect()==1){
            baseCompat.setDrawableRight(tv_enquiry_goods_price_status,R.mipmap.inquiry_price_flat,10,50);
            tv_enquiry_goods_price.setText("---");
            sale_out_image.setVisibility(View.VISIBLE);
        }else{
            tv_enquiry_goods_price.setText(PriceFormatUtils.formatPrice("","元/"+goods.getGoods_unit_sale(),context, today.getQuot_price()));
            sale_out_image.setVisibility(View.GONE);
        }
        // An is_conc of 1 shows the cancel-follow label in grey with the cancel icon. Any other
        // value shows the add-follow label with the follow icon and its own text colour.
        if(goods.getIs_conc()==1){
            tv_concern.setText("取消关注");
            tv_concern.setTextColor(ContextCompat.getColor(context,R.color.C_808080));
            baseCompat.setDrawableTop(tv_concern,R.mipmap.cancel_concern,10,100);
        }else{
            tv_concern.setTextColor(ContextCompat.getColor(context,R.color.C_ff5b60));
            tv_concern.setText("添加关注");
            baseCompat.setDrawableTop(tv_concern,R.mipmap.inquiry_concern,10,100);
        }
        // Reads is_conc at click time. A value of 0 asks the presenter to add a follow, and any
        // other value asks it to cancel the follow.
        tv_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goods.getIs_conc()==0) {
                    presenter.doAddObservesPrice(goods);
                }else{
                    presenter.doCancelObservesPrice(goods);
                }
            }
        });
        // The image, price, unit, name and attribute all open the same detail screen for this
        // bean.
        img_enquiry_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(goods);
            }
        });
        tv_enquiry_goods_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(goods);
            }
        });
        tv_enquiry_goods_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(goods);
            }
        });
        tv_enquiry_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(goods);
            }
        });
        tv_enquiry_goods_attr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goDetail(goods);
            }
        });
    }

    /**
     * Starts GoodsDetailActivity from the row's context, passing the goods id and an empty
     * TFlashSaleCategoryID as string extras.
     */
    private void goDetail(EnquiryGoods.BackinfoBean goods){
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goods.getGoods_id());
        bundle.putString("TFlashSaleCategoryID","");
        Intent intent1 = new Intent(context, GoodsDetailActivity.class);
        intent1.putExtras(bundle);
        context.startActivity(intent1);
    }
}
