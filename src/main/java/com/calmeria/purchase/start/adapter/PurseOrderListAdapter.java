/*
 * Backs a two-level animated expandable list in which each group is a collection (DataBean) and
 * each child is a collected goods item (CollectsListBean), both read straight from the shared data
 * list. Row taps (rename group, delete group, add goods, delete item, toggle item) either open a
 * dialog or start MainActivity, and the server-side actions go through an IOneKeyPresenter built
 * over this adapter. The presenter reports back through the view callbacks implemented here, and
 * only those callbacks change the data list and call notifyDataSetChanged, so the rows are redrawn
 * from the model. An optional select-all CheckBox, supplied through setCheckAll, is kept in step
 * with child selection.
 */
package com.calmeria.purchase.start.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.CollectedEvent;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.IOneKeyPresenter;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.ICanleCollectView;
import com.calmeria.purchase.onekey.view.IChildSelectView;
import com.calmeria.purchase.onekey.view.IDeleteView;
import com.calmeria.purchase.onekey.view.IEditCollectGoodsView;
import com.calmeria.purchase.onekey.view.IEditView;
import com.calmeria.purchase.start.MainActivity;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.uitls.LocalCacheUtils;
import com.calmeria.purchase.view.PayDialog;
import com.calmeria.purchase.view.widgets.AnimatedExpandableListView;

import java.util.Iterator;
import java.util.List;

/**
 * 分组及子商品的适配器
 */
public class PurseOrderListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements IEditCollectGoodsView, ICanleCollectView, IEditView, IDeleteView, IChildSelectView {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as given, so removals made by the success callbacks change that
     * same list object.
     */
    private List<PurchaseOrderListEntity.DataBean> data;
    /**
     * Built with this adapter as its view, so every presenter result comes back to the callbacks
     * below.
     */
    private IOneKeyPresenter presenter;
    /**
     * Stays null until setCheckAll is called, which is why every write to it is guarded.
     */
    private CheckBox cbAll = null;
    private BaseCompat baseCompat;

    public PurseOrderListAdapter(Activity context, List<PurchaseOrderListEntity.DataBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        presenter = new OneKeyPresenterImpl(this);
        baseCompat = new BaseCompat(context);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id repeats across groups and moves when an earlier
        // item is removed.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Feeds the animated list's real child count; a group whose collects list is empty shows
        // no children.
        return data.get(groupPosition).getCollectsList().size();
    }

    @Override
    public PurchaseOrderListEntity.DataBean getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public PurchaseOrderListEntity.DataBean.CollectsListBean getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getCollectsList().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final PurchaseOrderListEntity.DataBean bean = data.get(groupPosition);
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, null);
            groupHolder.title = (TextView) convertView.findViewById(R.id.name);
            groupHolder.edit_group = (TextView) convertView.findViewById(R.id.edit_group);
            groupHolder.delete_group = (TextView) convertView.findViewById(R.id.tv_delete_group);
            groupHolder.tv_group_icon = (TextView) convertView.findViewById(R.id.tv_group_icon);
            groupHolder.addGoods = (TextView) convertView.findViewById(R.id.add_goods);


            setDrawableLeft(groupHolder.delete_group, R.mipmap.delete, 10, 80);
            setDrawableLeft(groupHolder.addGoods, R.mipmap.small_add, 10, 60);
            setDrawableLeft(groupHolder.edit_group, R.mipmap.modify, 10, 60);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // Listeners are set again on every bind, not only when the holder is created, because a
        // recycled row may now show a different group and the captured bean must be the current
        // one.
        final String str = bean.getCollecName();
        groupHolder.edit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCollectGroup(bean, bean.getID(), str);
            }
        });
        if (isExpanded) {
            // The open and closed icons follow the expanded state on each bind, so a reused row
            // never keeps the other group's icon.
            baseCompat.setDrawableLeft(groupHolder.tv_group_icon, R.mipmap.group_open, 10, 109, 50);
        } else {
            baseCompat.setDrawableLeft(groupHolder.tv_group_icon, R.mipmap.group_close, 10, 109, 50);
        }

        groupHolder.addGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group id is left in the LocalCacheUtils singleton before MainActivity
                // starts, with the extra "mainactivity_key" set to 1.
                LocalCacheUtils.getInstance().setGoupId(bean.getID());
                Bundle bundle = new Bundle();
                bundle.putInt("mainactivity_key", 1);
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        groupHolder.delete_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is bound to the negative button, which is then labelled 删除;
                // the positive button only gets the 点错了 label here.
                DialogFactory.createDialog(context).setTitle("删除分组").setNagetive(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean itself goes to the presenter so onDeleteCollectSuccess can
                        // remove that exact object from data.
                        presenter.doDeleteCollectType(bean.getID(), bean);
                    }
                }).setPositive("点错了").setNagetive("删除").setMessage("是否确定删除该分组？").show();
            }
        });
        groupHolder.title.setText(bean.getCollecName());
        return convertView;
    }

    public void setDrawableLeft(TextView btn, int drawableID, int left, int size) {
        // Four-argument form passed on to BaseCompat; the group icon instead uses BaseCompat's
        // five-argument form directly.
        baseCompat.setDrawableLeft(btn, drawableID, left, size);
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PurchaseOrderListEntity.DataBean.CollectsListBean collectsListBean = data.get(groupPosition).getCollectsList().get(childPosition);
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item, null);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goodname);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.cb_order = (CheckBox) convertView.findViewById(R.id.cb_order);
            baseCompat.setDrawableLeft(holder.cb_order, R.drawable.checkbox_green_selector, 10, 60);
            setDrawableLeft(holder.delete, R.mipmap.delete_dish, 10, 60);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.cb_order.setText(collectsListBean.getGoodsName());
        // The box is drawn from the model's isDefault flag, not from its own previous state, since
        // the view may be recycled.
        if (collectsListBean.isDefault()) {
            holder.cb_order.setChecked(true);
        } else {
            holder.cb_order.setChecked(false);
        }
        // A defect item shows as unchecked, struck through and disabled, but its isDefault flag in
        // the model is left as it is.
        if (collectsListBean.isDefect()) {
            // setFlags replaces the paint's whole flag set, so the other branch must reset it to
            // anti-alias only to clear a strike-through left by a recycled row.
            holder.cb_order.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.cb_order.setChecked(false);
            holder.cb_order.setEnabled(false);
        } else {
            holder.cb_order.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.cb_order.setEnabled(true);
        }
        // CheckBox toggles itself before this listener runs, so the box already shows the new
        // state; the model changes only when the presenter calls onChildSelectSuccess or
        // onChildSelectFail.
        holder.cb_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectsListBean.isDefault()) {
                    // Requests the opposite of the current isDefault, once as the string "false"
                    // or "true" and once as a boolean, together with the row's positions for the
                    // callback.
                    presenter.doChildSelect(collectsListBean.getID(), "false", groupPosition, childPosition, false);
                } else {
                    presenter.doChildSelect(collectsListBean.getID(), "true", groupPosition, childPosition, true);
                }

            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.createDialog(context).setTitle("删除商品").setNagetive(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the item bean and group position so the success callback can
                        // remove it from that group; the last argument is null.
                        presenter.doCanleCollect(collectsListBean.getGoodsID(), collectsListBean.getGoodsCategoryID(), collectsListBean.getGoodsPropertyID(), collectsListBean.getID(), collectsListBean, groupPosition, null);
                    }
                }).setPositive("点错了").setNagetive("删除").setMessage("是否确定删除该商品？").show();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void onCancleCollectSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean result, int gruopPosition, CollectedEvent collectedEvent) {
        // Removes by equals from the list at the reported group position; the event argument is
        // not used.
        data.get(gruopPosition).getCollectsList().remove(result);
        notifyDataSetChanged();
        ToastUtils.show(context, "删除成功！");
    }

    @Override
    public void onCancleCollectFail(String err) {
        ToastUtils.show(context, err);
    }

    @Override
    public void onEditCollectSuccess(PurchaseOrderListEntity.DataBean result, String name) {
        ToastUtils.show(context, "修改成功！");
        // The new name is applied only after the presenter reports success, so a failed rename
        // keeps the old title.
        result.setCollecName(name);
        notifyDataSetChanged();
    }

    @Override
    public void onEditCollectFail(String err) {
        ToastUtils.show(context, err);
    }

    @Override
    public void onDeleteCollectSuccess(PurchaseOrderListEntity.DataBean result) {
        // Removes the group object handed to doDeleteCollectType, and the list shifts up with it.
        data.remove(result);
        notifyDataSetChanged();
        ToastUtils.show(context, "删除分组成功！");
    }

    @Override
    public void onDeleteCollectFail(String err) {

    }

    public void setCheckAll(CheckBox isCheckAll) {
        this.cbAll = isCheckAll;
    }

    @Override
    public void onChildSelectSuccess(int groupPosition, int childPosion, boolean isCheck) {
        // Returns early when there are no groups or this group has no children, for example after
        // the item was deleted while the request was running.
        if (data.size() == 0 || data.get(groupPosition).getCollectsList().size() == 0) {
            return;
        }
        data.get(groupPosition).getCollectsList().get(childPosion).setDefault(isCheck);
        notifyDataSetChanged();
        // After the model flag is set, the select-all box is brought in line with every item's
        // isDefault.
        updateAllCheckBox(isCheck);
    }

    /**
     * With isCheck true, scans every child of every group and unchecks the select-all box at the
     * first one not marked default; only when all are default is it checked. For example, groups
     * of 2 and 1 items with the last one just selected and the other two already default end with
     * the box checked. With isCheck false, one unselected item is enough to uncheck it.
     */
    private void updateAllCheckBox(boolean isCheck) {
        if (isCheck) {
            for (PurchaseOrderListEntity.DataBean group : data) {
                for (PurchaseOrderListEntity.DataBean.CollectsListBean child : group.getCollectsList()) {
                    if (!child.isDefault()) {
                        if (cbAll != null) {
                            cbAll.setChecked(false);
                        }
                        return;
                    }
                }
            }
            if (cbAll != null) {
                cbAll.setChecked(true);
            }
        } else {
            if (cbAll != null) {
                if (cbAll.isChecked()) {
                    cbAll.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onChildSelectFail(String err, int groupPosition, int childPosion, boolean isCheck) {
        // The request failed: the item keeps its old state and the box is redrawn to match it.
        data.get(groupPosition).getCollectsList().get(childPosion).setDefault(!isCheck);
        notifyDataSetChanged();
        ToastUtils.show(context, err);
    }


    @Override
    public void onEditCollectGoodsSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean bean, String count, EditText editText) {

    }

    @Override
    public void onEditCollectGoodsFail(String err, EditText editText, PurchaseOrderListEntity.DataBean.CollectsListBean bean) {

    }

    /**
     * Opens the rename dialog prefilled with the current name and the cursor at its end;
     * confirming sends the typed text to the presenter and closes the dialog at once, without
     * waiting for the reply.
     */
    private void showEditCollectGroup(PurchaseOrderListEntity.DataBean bean, String ID, String str) {
        final PayDialog builder = new PayDialog(context, R.style.dialog);
        View payWayDialogView = View.inflate(context, R.layout.dialog_addgroup, null);
        TextView tv_cancel = (TextView) payWayDialogView.findViewById(R.id.tv_cancel);
        TextView dialogTitle = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        dialogTitle.setText("修改分组");
        final AppCompatEditText edtext = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_groupname);
        edtext.clearFocus();
        edtext.setText(str);
        // Places the cursor after the existing text, e.g. a 4-character name gives index 4.
        edtext.setSelection(str.length());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = edtext.getText().toString();
                presenter.doEditCollectType(bean, groupName, ID);
                builder.dismiss();
            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The dialog takes 80% of the screen width, e.g. 1080 px wide gives (int)(1080 * 0.8) =
        // 864 px.
        lp.width = (int) (screenWidth * 0.8);
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    /**
     * View references cached in the group row's tag so findViewById runs only when the row is
     * first inflated.
     */
    static class GroupHolder {
        TextView title;
        TextView delete_group;
        TextView edit_group;
        TextView tv_group_icon;
        TextView addGoods;
    }

    /**
     * The same caching for a child row; the goods name is shown as the CheckBox text.
     */
    static class ChildHolder {
        CheckBox cb_order;
        TextView delete;
        TextView goodsName;
    }


}
