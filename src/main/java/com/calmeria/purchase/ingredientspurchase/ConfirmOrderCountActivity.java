/*
 * Shows the goods of one order for receipt confirmation and submits the confirmed counts. onCreate
 * binds the views, then intData reads the order summary passed as the "backinfoEntity" extra, asks
 * the presenter for its detail and wires the sure button. getOrderDetailSuccess fills the list and
 * the total. A tap on the sure button sends the adapter's JSON back through the presenter. On
 * success the order's state tag becomes 2, the order and the string "FRESH" are posted on
 * EventBus, and the screen closes.
 */
package com.calmeria.purchase.ingredientspurchase;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.ingredientspurchase.adapter.ConfirmOrderCountAdapter;
import com.calmeria.purchase.ingredientspurchase.domain.OrderDetail;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.ingredientspurchase.presenter.IOrdersPresenter;
import com.calmeria.purchase.ingredientspurchase.presenter.OrdersPresenterImpl;
import com.calmeria.purchase.ingredientspurchase.view.IConfirmOrderCountView;
import com.calmeria.purchase.ingredientspurchase.view.IPurchaseOrderDetailView;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConfirmOrderCountActivity extends BaseActivity implements IPurchaseOrderDetailView, IConfirmOrderCountView, View.OnClickListener {

    ListView listView;
    TextView tv_sure;
    TextView total_money;
    TextView tv_cancle;
    /**
     * Null until the detail request succeeds, so onClick ignores taps made before the list exists.
     */
    ConfirmOrderCountAdapter adapter;
    /**
     * Order summary from the launching intent. Its id and state tag drive the detail request, and
     * it is the object posted back after confirmation.
     */
    OrderList.BackinfoEntity backinfoEntity;
    IOrdersPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_count);
        hideKeyboardByLayout(findViewById(R.id.ll_confirmcount));
        setIsCanFinish(this, true);
        //标题栏
        initTitleBar();
        // initView must run before intData, because intData attaches the click listener to
        // tv_sure, which initView looks up.
        initView();
        intData();


    }


    private void intData() {
        backinfoEntity = (OrderList.BackinfoEntity) getIntent().getSerializableExtra("backinfoEntity");
        // Without the extra there is nothing to load, so the screen closes instead of requesting
        // details.
        if (backinfoEntity == null) {
            finish();
        } else {
            presenter = new OrdersPresenterImpl(this);
            //获取订单详情
            presenter.doGetOrdersDetail(LocalCacheUtils.getInstance().getUserId(), backinfoEntity.getDeal_id(),
                    backinfoEntity.getDeal_stateTag());
            // The listener is attached only in this branch, after presenter is created, so
            // presenter is set whenever onClick runs.
            tv_sure.setOnClickListener(this);

        }


    }


    private void initView() {

        listView = (ListView) findViewById(R.id.listView);
        tv_sure = (TextView) findViewById(R.id.tv_sure1);
        total_money = (TextView) findViewById(R.id.total_money);

    }

    private void initTitleBar() {
        ImageView tv_back = (ImageView) findViewById(R.id.iv_back);
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.GONE);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmOrderCountActivity.this.finish();
            }
        });
        tv_bar_title.setText("收货确认");
    }


    @Override
    public void getOrderDetailSuccess(List<OrderDetail.BackinfoEntity.GoodsListEntity> mgoodList, OrderDetail.BackinfoEntity backinfoEntity, int position) {
        // The total comes from the detail parameter, which shadows the order summary field of the
        // same name.
        total_money.setText("总金额:￥" + backinfoEntity.getDealGoods_total_money());
        adapter = new ConfirmOrderCountAdapter(this, mgoodList);
        listView.setAdapter(adapter);

    }

    @Override
    public void getOrderDetailFailed(String error) {
        ToastUtils.show(this, error);
    }


    @Override
    public void onConfirmOrderCountSucess(Object msg) {
        // The tag is changed on the same object that arrived in the intent, and that object is
        // then posted, so subscribers receive the order with its new tag; "FRESH" follows as a
        // separate event.
        backinfoEntity.setDeal_stateTag(2);
        EventBus.getDefault().post(backinfoEntity);
        EventBus.getDefault().post("FRESH");
        finish();
    }

    @Override
    public void onConfirmOrderCountFail(String msg) {
        ToastUtils.show(this, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure1:

                if (adapter != null) {


                    // A null JSON from the adapter means nothing is sent and the screen stays
                    // open.
                    String json = adapter.getArrayJson();
                    if (json != null)
                        presenter.doConfirmOrderCount(LocalCacheUtils.getInstance().getUserId(), json);
                }
                break;
            default:
                break;
        }
    }


}
