/*
 * Shows one product's details and lets the user change its cart quantity and add or remove it from
 * a collection. onCreate finishes immediately when the intent has no extras. Otherwise it sets up
 * the title, creates the two presenters and the collect dialog, finds the views, wires the
 * listeners, and then requests the product detail and the collection groups. The detail arrives in
 * onGetDetailSuccess, which stores localEntity, and the collect, quantity and go-shopping handlers
 * all read that stored entity. Quantity changes are written to the LocalCacheUtils cart, refresh
 * the count badge and post a GoodsChangeEvent. The collect callbacks update is_collect, so the
 * next tap on the icon chooses between collecting and cancelling.
 */
package com.calmeria.purchase.foodpurchasing;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.base.BasePresenter;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsChangeEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsEntity;
import com.calmeria.purchase.foodpurchasing.model.domain.ShopCartTable;
import com.calmeria.purchase.foodpurchasing.presenter.IShoppingPresenter;
import com.calmeria.purchase.foodpurchasing.presenter.ShoppingPresenterImpl;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.foodpurchasing.view.IGoodsDetailView;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderGropEntity;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.IOneKeyPresenter;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.ICanleCollectView;
import com.calmeria.purchase.onekey.view.IGetView;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.uitls.PriceFormatUtils;
import com.calmeria.purchase.uitls.SelectCollectDialog;
import com.calmeria.purchase.user.RechargeActivity;
import com.calmeria.purchase.view.AddAndSubView;
import com.imagerloaderlibrary.imagerloader.ImageLoaderView;
import com.wigetlibrary.wiget.AutoWebView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商品详情
 */

public class GoodsDetailActivity extends BaseActivity implements IGoodsDetailView, ICanleCollectView, IGetView, ICollectedView {

    private ImageLoaderView goods_image;
    private TextView goods_unit;
    private TextView goods_name;
    private ImageView goods_collect;
    private TextView goods_attr;
    private TextView goods_price;
    private TextView goods_vip_price;
    private TextView goods_gold_price;
    private TextView goods_platinum_price;
    private String imgUrl;
    private LinearLayout no_product_ll;
    private Button see_more_btn;
    private TextView tv_title_all_num;
    private ImageView car;
    private AutoWebView webView;
    private IShoppingPresenter presenter;
    private IOneKeyPresenter oneKeypresenter;
    private LinearLayout ll_recharge;
    private ImageView sale_out_image;
    private TextView tv_confirm_gotoCar;
    private LinearLayout goods_detail_web_linear;
    private TextView money_bg;
    private TextView goods_info_title;

    private AddAndSubView number_icon;
    /**
     * Collect dialog created in init. The collect icon opens it only while the goods are not yet
     * collected.
     */
    SelectCollectDialog dialog;

    /**
     * Becomes true once onGetDetailSuccess has filled the views without throwing.
     */
    private boolean isFirstSet = false;
    /**
     * Quantity of these goods already in the local cart, read in onGetDetailSuccess and used as
     * the stepper's starting value.
     */
    private double oldNumber = 0;

    /**
     * Collection groups: the list starts empty and is replaced as a whole by onGetCollectSuccess.
     */
    List<PurchaseOrderGropEntity.DataBean> gropList = new ArrayList<>();
    private RelativeLayout ll_goods_details;
    private TextView tv_recharge;//去充值
    private TextView goods_info_syn;
    private TextView goods_info_syn_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);
        // Every later step reads extras (goodsId or TFlashSaleCategoryID), so without extras the
        // activity closes before any view is looked up.
        if (getIntent() != null && getIntent().getExtras() != null) {
            initTitle();
            // init must run before listenerView and doGetDetailInfo because both use the
            // presenters and the dialog it creates. initView must run before listenerView because
            // the listeners attach to the views it finds.
            init();
            initView(); //初始化view
            listenerView();//对view监听
            doGetDetailInfo();//获取商品详情
        } else {
            finish();
        }

    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_bar_title)).setText("商品详情");
        // Both right-hand title bar actions are hidden on this screen.
        findViewById(R.id.tv_bar_right).setVisibility(View.GONE);
        findViewById(R.id.tv_bar_right_second).setVisibility(View.GONE);  // default unVisible
    }

    private void doGetDetailInfo() {
        String userId = LocalCacheUtils.getInstance().getUserId();
        String goodsId = getIntent().getExtras().getString("goodsId");
        String TFlashSaleCategoryID = getIntent().getExtras().getString("TFlashSaleCategoryID");
        // A non-empty flash-sale category id selects the flash-sale detail request; otherwise the
        // plain detail is fetched by goodsId. Either way the loading dialog is opened, and it is
        // closed again in onGetDetailSuccess or onGetDetailFailed.
        if (!TextUtils.isEmpty(TFlashSaleCategoryID)) {
            presenter.doGetFlashSaleGoodsDetail(TFlashSaleCategoryID, userId);
            ((BasePresenter) presenter).openLoadingDialog(this);
        } else {
            presenter.doGetGoodsDetail(goodsId, userId);
            ((BasePresenter) presenter).openLoadingDialog(this);
        }
        //采集
        oneKeypresenter.doGetCollectType();
    }

    private void init() {
        setIsCanFinish(this, true);
        // Each presenter gets this activity as its view, so results come back through the
        // interface methods implemented below.
        presenter = new ShoppingPresenterImpl(this);
        oneKeypresenter = new OneKeyPresenterImpl(this);
        dialog = DialogFactory.createSelect(this);
    }

    private void initView() {
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_collect = (ImageView) findViewById(R.id.goods_collect);
        goods_attr = (TextView) findViewById(R.id.goods_attr);
        goods_price = (TextView) findViewById(R.id.goods_price);
        number_icon = (AddAndSubView) findViewById(R.id.number_icon);
        goods_vip_price = (TextView) findViewById(R.id.goods_vip_price);  //vip商品价格
        goods_gold_price = (TextView) findViewById(R.id.goods_gold_price); //黄金商品价格
        goods_platinum_price = (TextView) findViewById(R.id.goods_platinum_price);   //铂金商品价格
        goods_info_title = (TextView) findViewById(R.id.goods_info_title);
        goods_info_syn = (TextView) findViewById(R.id.goods_info_syn);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        goods_info_syn_content = (TextView) findViewById(R.id.goods_info_syn_content);
        goods_unit = (TextView) findViewById(R.id.goods_unit);
        ll_goods_details = (RelativeLayout) findViewById(R.id.ll_goods_details);
        no_product_ll = (LinearLayout) findViewById(R.id.no_product_ll);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        see_more_btn = (Button) findViewById(R.id.see_more_btn);
        goods_image = (ImageLoaderView) findViewById(R.id.goods_image);
        tv_title_all_num = (TextView) findViewById(R.id.tv_title_all_num);
        car = (ImageView) findViewById(R.id.car);
        sale_out_image = (ImageView) findViewById(R.id.sale_out_image);
        tv_confirm_gotoCar = (TextView) findViewById(R.id.tv_confirm_gotoCar);
        money_bg = (TextView) findViewById(R.id.money_bg);
        setDrawableLeft(money_bg, R.mipmap.vipred, 10, 60);
        goods_detail_web_linear = (LinearLayout) findViewById(R.id.goods_detail_web_linear);
        // The web view is created in code with the application context and added to its container.
        // onDestroy detaches and destroys it.
        webView = new AutoWebView(getApplicationContext());
        goods_detail_web_linear.addView(webView);
    }

    private void listenerView() {
        /**
         * 去购物车列表页
         */
        tv_title_all_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
            }
        });
        ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeActivity.class);
            }
        });
        see_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         * 采集
         */
        goods_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_collect 0 opens the dialog. This activity is registered as the dialog's
                // ICollectedView, and the dialog is given the goods, sort and attribute ids. Any
                // other value cancels the collection directly.
                if (localEntity.getBackinfo().getIs_collect() == 0) {
                    dialog.setiCollectedView(GoodsDetailActivity.this);
                    dialog.setImageView(goods_collect, null);
                    dialog.setParameters(
                            localEntity.getBackinfo().getGoods_id(),
                            localEntity.getBackinfo().getGoods_sort_id(),
                            localEntity.getBackinfo().getGoods_attr_id());
                    dialog.show();
                } else {
                    // The cancel request reuses the same three ids. Its result returns through
                    // onCancleCollectSuccess or onCancleCollectFail.
                    oneKeypresenter.doCanleCollect(
                            localEntity.getBackinfo().getGoods_id(),
                            localEntity.getBackinfo().getGoods_sort_id(),
                            localEntity.getBackinfo().getGoods_attr_id(),
                            "", null, -1, null);
                }
            }
        });

        number_icon.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, double numNew, double numOld, boolean isAdd) {
                number_icon.VisableValue();
                // Only a positive limit other than 1000000000 switches off the stepper's text
                // click. With a limit of 5, reaching numNew 5 sets limits_count; a limit of 0 or
                // 1000000000 skips this block entirely.
                if (localEntity.getBackinfo().getLimits_count() != 1000000000
                        && localEntity.getBackinfo().getLimits_count() > 0) {
                    number_icon.setTextViewOnClick(false);
                    if (numNew == localEntity.getBackinfo().getLimits_count()) {
                        number_icon.limits_count = true;
                    }
                }
                // A fresh cart row is built from the detail on every change, then inserted or
                // replaced with numNew as its quantity.
                ShopCartTable table = new ShopCartTable();
                table = table.translate(localEntity.getBackinfo());
                LocalCacheUtils.getInstance().insertOrReplaceShopCart(table, numNew);
                // The badge shows the total cart count re-read from the cache, not this item's
                // quantity alone.
                int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
                tv_title_all_num.setText("" + shopCartCount);
                // Tells EventBus subscribers that cart contents changed.
                EventBus.getDefault().post(new GoodsChangeEvent());
            }
        });

        tv_confirm_gotoCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localEntity != null) {
                    // is_defect 1 blocks the navigation and only shows a toast. Otherwise
                    // MainActivity opens with key 0 and this screen finishes.
                    if (localEntity.getBackinfo().getIs_defect() == 1) {  //1 :已失效 0：未失效
                        showToast("此商品已失效");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("mainactivity_key", 0);
                        startActivity(MainActivity.class, bundle);
                        finish();
                    }
                }
            }
        });

        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 2);
                startActivity(MainActivity.class, bundle);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the badge matches the local cart when the user returns to
        // this screen.
        int shopCartCount = LocalCacheUtils.getInstance().queryTotalCount();
        tv_title_all_num.setText("" + shopCartCount);
    }

    @Override
    protected void onDestroy() {

        // The web view is removed from its container, then cleared and destroyed, before
        // super.onDestroy runs.
        if (goods_detail_web_linear != null) {
            goods_detail_web_linear.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    /**
     * Detail from the last successful request. It stays null until onGetDetailSuccess runs.
     */
    private GoodsEntity localEntity;

    @Override
    public void onGetDetailSuccess(GoodsEntity entity) {
        ((BasePresenter) presenter).closeLoadingDialog();
        // A null entity still reaches the try block after the toast. Its first dereference throws
        // there, which ends in the catch branch.
        if (entity == null) {
            ToastUtils.show(this, "订单为空");

        }
        try {
            localEntity = entity;

            ShopCartTable table = new ShopCartTable();
            table = table.translate(localEntity.getBackinfo());
            // The translated row is used as the lookup key for the cached quantity. If the cart
            // already holds 3, the stepper starts at 3.
            oldNumber = LocalCacheUtils.getInstance().queryGoodsCount(table);

            table.setGoods_num(oldNumber);

            //判断限购数
            if (localEntity.getBackinfo().getLimits_count() != 1000000000
                    && localEntity.getBackinfo().getLimits_count() > 0) {
                number_icon.setTextViewOnClick(false);
                if (oldNumber == localEntity.getBackinfo().getLimits_count()) {
                    number_icon.limits_count = true;
                }
            }

            number_icon.setNum(oldNumber);
            number_icon.setAddButtonVisible();
            number_icon.setSubButtonVisible();
            number_icon.setTextviewVisible();

            //判断是否失效
            if (localEntity.getBackinfo().getIs_defect() == 1) {
                //失效就灰
                number_icon.setEnableClick(false);
                sale_out_image.setVisibility(View.VISIBLE);
            } else {
                number_icon.setEnableClick(true);
                sale_out_image.setVisibility(View.GONE);
            }
            imgUrl = entity.getBackinfo().getGoods_image();

            goods_image.setUrl(imgUrl, 1.0, localEntity.getBackinfo().getIs_defect() == 1);

            goods_name.setText(entity.getBackinfo().getGoods_name());
            // An empty attribute shows a placeholder; otherwise it is prefixed with the spec
            // label. The synopsis follows the same rule, but its row is hidden further down.
            if (TextUtils.isEmpty(entity.getBackinfo().getGoods_attr())) {
                goods_attr.setText("规格:暂无规格");
            } else {
                goods_attr.setText("规格:" + entity.getBackinfo().getGoods_attr());
            }
            if (TextUtils.isEmpty(entity.getBackinfo().getGoods_synopsis())) {
                goods_info_syn_content.setText("无");
            } else {
                goods_info_syn_content.setText(entity.getBackinfo().getGoods_synopsis());
            }

            goods_unit.setText("单位：" + entity.getBackinfo().getGoods_unit_buy());
            // The original price gets a label prefix and a per-sale-unit suffix. The three
            // member-tier prices use the plain formatter.
            goods_price.setText(PriceFormatUtils.formatPrice("原价：",
                    "元/" + entity.getBackinfo().getGoods_unit_sale(), this, "" +entity.getBackinfo().getGoods_price(), 70));
            goods_vip_price.setText(PriceFormatUtils.formatPrice(this, String.valueOf(entity.getBackinfo().getGoods_price_vip())));
            goods_gold_price.setText(PriceFormatUtils.formatPrice(this, String.valueOf(entity.getBackinfo().getGoods_price_gold())));
            goods_platinum_price.setText(PriceFormatUtils.formatPrice(this, String.valueOf(entity.getBackinfo().getGoods_price_platinum())));

            // Goods content is rendered as HTML in the web view.
            webView.loadHtml(entity.getBackinfo().getGoods_content());
            //判断是否收藏
            if (entity.getBackinfo().getIs_collect() == 1) {
                goods_collect.setBackgroundResource(R.mipmap.collectiond);
            } else {
                goods_collect.setBackgroundResource(R.mipmap.all_uncollection);
            }
            isFirstSet = true;

            setDrawableLeft(goods_vip_price, R.mipmap.vip, 10, 50);
            setDrawableLeft(goods_gold_price, R.mipmap.gold, 10, 50);
            setDrawableLeft(goods_platinum_price, R.mipmap.platinum, 10, 50);

            // These views are shown only once every step above has succeeded.
            goods_collect.setVisibility(View.VISIBLE);
            goods_info_title.setVisibility(View.VISIBLE);
            goods_unit.setVisibility(View.VISIBLE);
            ll_recharge.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any exception while filling the views ends up here and shows the no-product view.
            // Views that were set before the failure keep their values.
            e.printStackTrace();
            // 显示无商品信息视图
            no_product_ll.setVisibility(View.VISIBLE);
        }

        // Runs after both the success path and the exception path, so the synopsis row is hidden
        // whatever text was set.
        goods_info_syn.setVisibility(View.GONE);
        goods_info_syn_content.setVisibility(View.GONE);


    }

    @Override
    public void onGetDetailFailed(String errorMessage) {
        ((BasePresenter) presenter).closeLoadingDialog();
        ToastUtils.show(this, errorMessage);
    }

    //取消采集成功
    @Override
    public void onCancleCollectSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean collectsListBean, int groupPosition, CollectedEvent collectedEvent) {
        // Resetting is_collect to 0 makes the next tap on the icon open the collect dialog again.
        // The callback's arguments are not read.
        goods_collect.setBackgroundResource(R.mipmap.all_uncollection);
        localEntity.getBackinfo().setIs_collect(0);
        ToastUtils.show(this, "取消成功");
    }

    //采集成功
    @Override
    public void onCollectedSuccess(CollectedEvent event) {
        // Only the flag changes here, so the next tap cancels. This method does not touch the
        // icon.
        localEntity.getBackinfo().setIs_collect(1);
    }

    //采集失败
    @Override
    public void onCollectedFailed(String errorMessage) {

    }

    //取消采集成功
    @Override
    public void onCancelCollectedSuccess(CollectedEvent event) {
        // Same reset as onCancleCollectSuccess, but for a cancel result delivered through
        // ICollectedView.
        goods_collect.setBackgroundResource(R.mipmap.all_uncollection);
        localEntity.getBackinfo().setIs_collect(0);
        ToastUtils.show(this, "取消成功");
    }

    @Override
    public void onCancelCollectedFailed(String errorMessage) {

    }

    private PointF startP;
    private PointF baseP;
    private PointF endP;

    @Override
    public void onGetCollectSuccess(PurchaseOrderGropEntity purchaseOrderListEntity) {
        // Replaces the collection groups with the list from the response.
        gropList = purchaseOrderListEntity.getData();
    }

    @Override
    public void onGetCollectFail(String errorMsg) {

    }

    //取消采集失败
    @Override
    public void onCancleCollectFail(String errorMsg) {

    }

}
