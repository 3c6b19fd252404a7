/*
 * Shows the screen after an order is placed and routes the user onward from it. onCreate binds the
 * layout, then initView finds the views and reads the serialized list of submitted-order records
 * from the "entity" extra. setListener runs after that, so the list is already in place before any
 * click can read it. The detail click branches on how many records came back: several go to
 * MainActivity, exactly one opens that order's detail screen, and none shows a toast.
 */
package com.calmeria.purchase.foodpurchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseActivity;
import com.calmeria.purchase.foodpurchasing.model.domain.SubmitOder;
import com.calmeria.purchase.ingredientspurchase.OrderDetailAcitvity;
import com.calmeria.purchase.ingredientspurchase.domain.OrderList;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.LocalCacheUtils;

import java.util.List;

public class ConfirmOrderSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_success);
        ButterKnife.bind(this);
        initView();
        setListener();
    }

    /**
     * Submitted-order records taken from the launching intent. initView sets them once, and only
     * the detail click reads them.
     */
    private List<SubmitOder.BackinfoEntity> entity;

    private void setListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With more than one order there is no single detail page. MainActivity is opened
                // with key 2, and the cached tab index is reset to 0 after the start call.
                if (entity.size() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mainactivity_key", 2);
                    startActivity(MainActivity.class, bundle);
                    LocalCacheUtils.getInstance().setTabIndex(0);
                } else if (entity.size() == 1) {
                    Intent intent = new Intent(ConfirmOrderSuccessActivity.this, OrderDetailAcitvity.class);
                    SubmitOder.BackinfoEntity submitbackEntity = entity.get(0);
                    // The detail screen receives an OrderList record under "backinfoEntity". Only
                    // the deal id and the state tag are copied over from the submit record, so
                    // every other field keeps its default.
                    OrderList.BackinfoEntity backsEntity=new OrderList.BackinfoEntity();
                    backsEntity.setDeal_id(submitbackEntity.getDeal_id());
                    backsEntity.setDeal_stateTag(submitbackEntity.getDeal_state_tag());
                    intent.putExtra("backinfoEntity",backsEntity);
                    startActivity(intent);
                    // Only this branch and the go-shopping branch finish this screen. The
                    // multi-order branch leaves it on the back stack.
                    finish();
                } else {
                    ToastUtils.show(ConfirmOrderSuccessActivity.this, "返回的数据为空");
                }
            }
        });
        mTvGoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Going back to shopping passes key 1 to MainActivity and then closes this screen.
                bundle.putInt("mainactivity_key", 1);
                startActivity(MainActivity.class, bundle);
                finish();
            }
        });
    }

    private ImageView mIvBack;
    private TextView mTvDetail;
    private TextView mTvGoShopping;
    private TextView tv_title;

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_title.setText("下单成功");
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mTvGoShopping = (TextView) findViewById(R.id.tv_go_shopping);
        // The extra is cast to the list type without a check. It has to be written under the key
        // "entity" as a serializable list of SubmitOder.BackinfoEntity.
        entity = (List<SubmitOder.BackinfoEntity>) getIntent().getSerializableExtra("entity");
    }
}
