/*
 * Binds the detail row shown beneath one enquiry goods entry: the average price, a horizontally
 * scrolling strip with one column per quoted price interval, and three action buttons. The
 * constructor looks up the views once and places a single horizontal LinearLayout inside the
 * scroll view. bind then rebuilds that layout's columns each time the holder is reused. The follow
 * button hands the bean to the presenter, the cart button writes to the local cart cache and posts
 * a change event, and the detail button opens the goods detail screen.
 */
package com.calmeria.purchase.enquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.AppContext;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;
import com.calmeria.purchase.foodpurchasing.GoodsDetailActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EnquiryGoodsChildViewHolder extends ChildViewHolder {

    private TextView tv_avg_price;

    private HorizontalScrollView hs_inquiry_price;
    private TextView btn_cancel_attention;
    private TextView btn_add_shopcart;
    private TextView btn_goods_detail;
    private LayoutInflater inflater;
    /**
     * Single horizontal row that holds the price columns. A HorizontalScrollView accepts only one
     * direct child, so columns are added here and not to the scroll view.
     */
    private LinearLayout parent;
    private Context context;
    private BaseCompat helper;

    public EnquiryGoodsChildViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        helper = new BaseCompat(itemView.getContext());
        tv_avg_price = (TextView) itemView.findViewById(R.id.tv_avg_price);
        hs_inquiry_price = (HorizontalScrollView) itemView.findViewById(R.id.hs_inquiry_price);
        btn_cancel_attention = (TextView) itemView.findViewById(R.id.tv_cancel_attention);
        btn_add_shopcart = (TextView) itemView.findViewById(R.id.tv_add_shopcart);
        btn_goods_detail = (TextView) itemView.findViewById(R.id.tv_goods_detail);

        inflater = LayoutInflater.from(itemView.getContext());
        parent = new LinearLayout(itemView.getContext());
        parent.setOrientation(LinearLayout.HORIZONTAL);

        // Attached once here. bind only changes this row's children and never the scroll view's
        // own child.
        hs_inquiry_price.addView(parent);
    }


    /**
     * Called on each bind of this recycled holder, so every view state and listener is reset from
     * priceTrend and nothing is kept from an earlier item.
     */
    public void bind(final EnquiryGoods.BackinfoBean priceTrend, final EnquiryPresenterImpl presenter) {
        // An is_defect flag of 1 replaces the average price with a dash placeholder. Any other
        // value shows the average as given.
        if(priceTrend.getIs_defect()==1){
            tv_avg_price.setText("---");
        }else{
            tv_avg_price.setText( priceTrend.getGoods_average_price());
        }
        List<EnquiryGoods.BackinfoBean.GoodsPriceIntervalListBean> list  = priceTrend.getGoods_price_interval_list();
        // Clears the previous item's columns. Without this, a reused holder would show its old
        // columns followed by the new ones.
        parent.removeAllViews();
        // Builds one vertical column per interval, in list order, each with a date line carrying a
        // trend icon above a price line. An empty list leaves the strip blank.
        for(int i=0,size=list.size();i<size;i++){
            EnquiryGoods.BackinfoBean.GoodsPriceIntervalListBean price = list.get(i);
            /************************** 價格升降趨勢狀態 ****************************/
            TextView tv_status=new TextView(context);
            tv_status.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            tv_status.setPadding(10,10,10,10);
            tv_status.setTextColor(ContextCompat.getColor(context,R.color.C_808080));
            // Trend -1 shows the down icon and 0 the flat icon. Any other value, such as 1 or 2,
            // shows the up icon.
            if(price.getPrice_trend()==-1) {
                helper.setDrawableRight(tv_status, R.mipmap.inquiry_price_down, 10, 50);
            }else if(price.getPrice_trend()==0){
                helper.setDrawableRight(tv_status,R.mipmap.inquiry_price_flat,10,50);
            }else{
                helper.setDrawableRight(tv_status, R.mipmap.inquiry_price_up, 10, 50);
            }

            /*********************** 價格 ***********************************************/
            TextView tv_price=new TextView(context);
            tv_price.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            tv_price.setPadding(10,0,10,10);
            tv_price.setTextColor(ContextCompat.getColor(context, R.color.C_1ec551));
            LinearLayout item=new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.addView(tv_status);
            item.addView(tv_price);
            tv_status.setText(price.getQuot_datetime());
            tv_price.setText(price.getQuot_price());
            // Runs after the trend branch, so for a defective item the icon is overwritten with
            // the flat one and the price with a dash, whatever the interval's trend.
            if(priceTrend.getIs_defect()==1){
                helper.setDrawableRight(tv_status,R.mipmap.inquiry_price_flat,10,50);
                tv_price.setText("---");
            }

            parent.addView(item);
        }
        // An is_conc of 0 labels the button to add a follow. Any other value labels it to cancel
        // the follow.
        if(priceTrend.getIs_conc()==0){
            btn_cancel_attention.setText("添加关注");
        }else{
            btn_cancel_attention.setText("取消关注");
        }
        // setOnClickListener replaces the listener from an earlier bind, so each click acts on the
        // bean bound last. The flag is read at click time, so add or cancel is chosen from the
        // bean's value at that moment.
        btn_cancel_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(priceTrend.getIs_conc()==0){
                    presenter.doAddObservesPrice(priceTrend);
                }else{
                    presenter.doCancelObservesPrice(priceTrend);
                }

            }
        });
        btn_add_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items not marked defective can go into the cart. A goods id already in the
                // cart shows a notice and leaves the cart unchanged.
                if (priceTrend.getIs_defect()==0) {
                    if (!LocalCacheUtils.getInstance().existGoods(priceTrend.getGoods_id())) {
                        ShopCartTable shopCartTable = new ShopCartTable();
                        // Converts the bean to a cart row and stores it with the value 1.0. It
                        // then posts GoodsChangeEvent so EventBus subscribers can react to the
                        // cart change.
                        shopCartTable = shopCartTable.translate(priceTrend);
                        LocalCacheUtils.getInstance().insertOrReplaceShopCart(shopCartTable, 1.0);
                        ToastUtils.show(AppContext.instance, "加入购物车成功");
                        EventBus.getDefault().post(new GoodsChangeEvent());
                    } else {
                        ToastUtils.show(AppContext.instance, "此商品已经加入购物车");
                    }
                } else {
                    ToastUtils.show(AppContext.instance, "此商品已失效");
                }
            }
        });
        btn_goods_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the goods id and an empty flash-sale category id as string extras to
                // GoodsDetailActivity.
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", priceTrend.getGoods_id());
                bundle.putString("TFlashSaleCategoryID","");
                Intent intent1 = new Intent(context, GoodsDetailActivity.class);
                intent1.putExtras(bundle);
                context.startActivity(intent1);
            }
        });

    }
}
