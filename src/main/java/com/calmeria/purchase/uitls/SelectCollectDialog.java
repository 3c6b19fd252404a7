/*
 * Shows the user's purchase-order groups as a full-width list at the bottom of the screen and adds
 * one goods item to the group the user taps. The group list first comes from LocalCacheUtils, and
 * it is replaced after a new group is created and the presenter refetches the list. Call
 * setParameters and setImageView before a row is tapped, because the item click sends the goods
 * ids and the last registered icon at that moment. The presenter is built with this dialog as its
 * view, so add-group, list and add-goods results all come back through the interface methods here.
 * On a successful add, the icon and its cached goods bean are marked as collected.
 */
package com.calmeria.purchase.uitls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonslibrary.commons.utils.DeviceUtils;
import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsList;
import com.calmeria.purchase.foodpurchasing.view.ICollectedView;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.IAddCollectView;
import com.calmeria.purchase.onekey.view.IAddGroupView;
import com.calmeria.purchase.onekey.view.IGetPurchaseListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:选择采购清单的Dialog
 */

public class SelectCollectDialog extends Dialog implements IGetPurchaseListView ,IAddGroupView,IAddCollectView{

    /**
     * Maps each icon passed to setImageView to its goods bean so onAddCollectSuccess can mark that
     * bean; entries are removed only on success. HashMap accepts a null key, so a null icon is
     * stored as well.
     */
    public Map<ImageView,GoodsList.BackinfoBean> cacheImageView=new HashMap<>();
    private BaseCompat baseCompat;
    private AddCollectAdapter adapter;
    public TextView tv_confirm_title,tv_right;
    TextView tv_add_group;
    private Context context;
    private View confirmView;
    public ListView lvgroup_name;
    private boolean isCancel = true;
    AppCompatEditText editText;
    private OneKeyPresenterImpl oneKeypresenter;
    private CollectedEvent collectedEvent;
    private ICollectedView iCollectedView;
    /**
     * Goods identifiers sent with every add request; they start empty and keep their last values
     * until setParameters is called again.
     */
    String goodsId = "";
    String attrId = "";
    String sortId = "";

    /**
     * Must run before a group row is tapped, because doCollectByGroupId reads these three fields
     * at tap time.
     */
    public void setParameters(String goodsId, String attrId, String sortId) {
        this.goodsId = goodsId;
        this.attrId = attrId;
        this.sortId = sortId;
    }
    /**
     * Last icon given to setImageView; the item click passes it to the presenter, which returns it
     * in onAddCollectSuccess.
     */
    ImageView current;
    public void setImageView(ImageView imageView,GoodsList.BackinfoBean bean){
        cacheImageView.put(imageView,bean);
        current=imageView;
    }
    /**
     * Field initializers run before the constructor body, so the setAdapter call in init already
     * sees this cached list; it may be null.
     */
    List<PurchaseOrderListEntity.DataBean> dataBeen= LocalCacheUtils.getInstance().getCollectionGroup();
    public SelectCollectDialog(Context context) {
        super(context);
        init(context);
    }

    public SelectCollectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected SelectCollectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * 初始化操作
     */
    private void init(Context activity) {
        // The presenter gets this dialog as its view, so its results arrive through the callback
        // methods below.
        this.oneKeypresenter = new OneKeyPresenterImpl(this);
        this.context = activity;
        baseCompat = new BaseCompat(context);
        confirmView = LayoutInflater.from(context).inflate(R.layout.dialog_listvew, null);
        tv_confirm_title = (TextView) confirmView.findViewById(R.id.tv_confirm_title);
        lvgroup_name = (ListView) confirmView.findViewById(R.id.lv_group_name);
        tv_right = (TextView) confirmView.findViewById(R.id.right);
        tv_add_group = (TextView) confirmView.findViewById(R.id.tv_add_group);
        editText = (AppCompatEditText) confirmView.findViewById(R.id.ed_groupname);
        setDrawableLeft(tv_right, R.mipmap.close, 10, 80);
        setNagetive(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setAdapter();
        // An empty name only shows a toast and sends nothing; in both cases the field is cleared
        // and the keyboard hidden. A created group leads to onAddGroupCollectSuccess, which
        // refetches the list.
        setAddGroup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = getGroupName();
                if (text.isEmpty()) {
                    ToastUtils.show(context, "请输入采购单名称");
                } else {
                    oneKeypresenter.doAddCollectType(text);
                }
                getGroupEditText().setText("");
                KeyBoadUtils.hideSoftKeyboard(context, getGroupEditText());
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a null list or a position past its end; in that case nothing is
                // sent, but the dialog still closes.
                if (dataBeen != null && position < dataBeen.size()) {
                    String groupId = dataBeen.get(position).getID();
                    doCollectByGroupId(groupId, current);
                }
                // The dialog closes right after the request is sent; the outcome comes later
                // through onAddCollectSuccess or onAddCollectFail.
                dismiss();
            }
        });
        // A context that implements ICollectedView is registered automatically; other callers can
        // use setiCollectedView.
        if (activity instanceof ICollectedView) {
            setiCollectedView((ICollectedView) activity);
        }
    }

    public void doCollectByGroupId(String groupId, ImageView imageView) {
        oneKeypresenter.doAddGoodsToCollect(goodsId, attrId, sortId, groupId, imageView);
    }

    public void setCollectedEvent(CollectedEvent collectedEvent){
        this.collectedEvent=collectedEvent;
    }
    public void setiCollectedView(ICollectedView iCollectedView) {
        this.iCollectedView = iCollectedView;
    }

    /**
     * Builds a new adapter around the current dataBeen reference on each call instead of notifying
     * the old one, so every replacement of the list needs another call.
     */
    public SelectCollectDialog setAdapter() {
        adapter = new AddCollectAdapter(context, dataBeen);
        lvgroup_name.setAdapter(adapter);
        return this;
    }

    public AddCollectAdapter getAdapter() {
        return adapter;
    }

    /**
     * 给TextView设置DrawableLeft属性
     *
     * @param textView
     * @param drawableID
     * @param paddingLeft
     * @param paddingBottom
     */
    public void setDrawableLeft(TextView textView, int drawableID, int paddingLeft, int paddingBottom) {
        baseCompat.setDrawableLeft(textView, drawableID, paddingLeft, paddingBottom);
    }


    public SelectCollectDialog setNagetive(final View.OnClickListener onclick) {
        return this;
    }

    public SelectCollectDialog setCancle(final View.OnClickListener onclick) {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    public SelectCollectDialog setAddGroup(final View.OnClickListener onclick) {
        tv_add_group.setOnClickListener(onclick);
        return this;
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        lvgroup_name.setOnItemClickListener(clickListener);
    }

    public String getGroupName() {
        return editText.getText().toString();
    }

    public EditText getGroupEditText() {
        return editText;
    }

    @Override
    public void show() {
        // The window is sized on every show: full screen width, anchored at the bottom, with the
        // dialog animation style.
        setContentView(confirmView);
        setCanceledOnTouchOutside(isCancel);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            int screenWidth = DeviceUtils.getScreenWidth(context);
            lp.width = screenWidth * 1; // 宽度
            this.getWindow().setAttributes(lp);
            this.getWindow().setGravity(Gravity.BOTTOM);
            this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
        // With no list, the adapter is rebuilt. Otherwise the cached groups are re-read and the
        // adapter is rebuilt on them.
        if(dataBeen==null){
            setAdapter();
        }else{
            notifyDataSetChange();
        }
        super.show();
    }
    /**
     * Re-reads the cached groups so that groups stored since the last show appear; the adapter is
     * non-null after construction because init always calls setAdapter.
     */
    public void notifyDataSetChange() {
        if (adapter != null) {
            dataBeen=LocalCacheUtils.getInstance().getCollectionGroup();
            setAdapter();
        }
    }

    @Override
    public void onAddGroupCollectSuccess() {
        ToastUtils.show(context,"添加分组成功");
        // After a group is created the list is fetched again, and onGetPurchaseListSuccess swaps
        // it in.
        oneKeypresenter.doGetPurchaseList();
    }

    @Override
    public void onAddGroupCollectFail(String err) {
        ToastUtils.show(context,err);
    }


    @Override
    public void onGetPurchaseListSuccess(List<PurchaseOrderListEntity.DataBean> entity) {
        // The item click indexes this same list, so row positions stay aligned with group ids
        // after the swap.
        dataBeen=entity;
        setAdapter();
    }

    @Override
    public void onGetPurchaseListFail(String err) {

    }

    @Override
    public void onAddCollectSuccess(ImageView imageView) {
        ToastUtils.show(context,"添加成功");
        if(iCollectedView!=null){
            // collectedEvent is whatever setCollectedEvent last stored and may be null.
            iCollectedView.onCollectedSuccess(collectedEvent);
        }
        if(imageView!=null){
            imageView.setBackgroundResource(R.mipmap.collectiond);
        }
        // Sets is_collect to 1 on the cached bean so the list item reflects it, then drops the
        // entry. Rows without an icon (my collection) are cached under null.
        if(cacheImageView.get(imageView)!=null){
            cacheImageView.get(imageView).setIs_collect(1);
            cacheImageView.remove(imageView);
        }
    }

    @Override
    public void onAddCollectFail(String err) {
        ToastUtils.show(context,err);
        if (iCollectedView != null) {
            iCollectedView.onCollectedFailed(err);
        }
    }

}
