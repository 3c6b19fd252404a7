/*
 * Binds purchase groups and their goods to an animated expandable list, and manages editing of
 * each goods quantity with a custom keyboard. requestFocs opens a quantity field for input, and
 * clearFocs closes it again. clearFocs finds the focused field, checks its text, writes the number
 * into the row's bean and sends it to the presenter. The keyboard manager's done, hide and
 * next/previous callbacks drive hideAndRequest and performNext. Presenter callbacks then update
 * the beans and refresh the list. setListView must be called before any focus or navigation method
 * runs, because those methods read listView directly.
 */
package com.calmeria.purchase.start.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.commonslibrary.commons.utils.KeyBoadUtils;
import com.commonslibrary.commons.utils.LogUtils;
import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.IChildSelectView;
import com.calmeria.purchase.onekey.view.IEditCollectGoodsView;
import com.calmeria.purchase.onekey.view.IEditView;
import com.calmeria.purchase.onekey.view.IGroupSelectView;
import com.calmeria.purchase.uitls.BaseCompat;
import com.calmeria.purchase.uitls.KeyboardCustomManager;
import com.calmeria.purchase.view.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view through the four interfaces, so the presenter's results come back
 * here and change the beans in data before the list is refreshed.
 */
public class OneKeyAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements IEditCollectGoodsView, IEditView, IGroupSelectView, IChildSelectView {

    private LayoutInflater inflater;
    private Activity context;
    /**
     * Stored as the caller's own list; quantity edits and select results change the beans inside
     * it directly.
     */
    private List<PurchaseOrderListEntity.DataBean> data;
    /**
     * Assigned only by setListView and stays null until then.
     */
    AnimatedExpandableListView listView;
    private OneKeyPresenterImpl presenter;
    private BaseCompat baseCompat;

    /**
     * The manager is created first because each listener registered below calls into it or into
     * the focus helpers.
     */
    public OneKeyAdapter(Activity context, List<PurchaseOrderListEntity.DataBean> data) {
        manager = new KeyboardCustomManager(context);
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        presenter = new OneKeyPresenterImpl(this);
        baseCompat = new BaseCompat(context);
        // Guards the empty case; with no groups innerSize stays 0, so the navigation retry loops
        // run zero times.
        if (data.size() > 0) {
            innerSize = data.get(0).getCollectsList().size();
        }
        // Done and hide both commit the edited value and close both keyboards.
        manager.setOnDoneListener(new KeyboardCustomManager.onDoneListener() {
            @Override
            public void onDone(EditText currentView) {
                hideAndRequest();
            }
        });
        manager.setOnHideListener(new KeyboardCustomManager.onHideListener() {
            @Override
            public void onHide() {
                hideAndRequest();
            }
        });
        // performNext returns 1 when it stopped on a defect row, so stepping repeats up to
        // innerSize more times until a call returns something else. Example: innerSize 4 and the
        // next two rows are defect, so the loop runs twice more and breaks on the third call.
        manager.setOnFocusChangeListener(new KeyboardCustomManager.onFocusChangeListener() {
            @Override
            public void onChange(boolean isNext) {
                int size = innerSize;
                int flag = performNext(isNext);
                if (flag == 1) {
                    for (int i = 0; i < size; i++) {
                        if (performNext(isNext) != 1) {
                            LogUtils.i("循环次数：" + i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * gPosition and cPosition hold the group and child last tapped; navigation moves cPosition
     * afterwards. innerSize is the child count of the current group and caps the retry loops.
     */
    int cPosition = 0;
    int gPosition = 0;
    int innerSize = 0;

    /**
     * 进入下一个 或者上一个
     *
     * @return 1 需要重新刷新一下
     */
    private int performNext(final boolean isNext) {
        // One-element arrays let the anonymous runnables below write the flag and the field found.
        // The flag set inside the delayed runnable is only written after this method has already
        // returned.
        final int[] flag = {0};
        // doClickNext gives the neighbouring quantity field among the rows now on screen, or null.
        final EditText[] text = {doClickNext(isNext)};
        if (data.size() > 0) {
            // Takes the child count from the group in gPosition, so the retry bounds follow the
            // group being edited.
            innerSize = data.get(gPosition).getCollectsList().size();
        }

        // No neighbour is on screen, so the list is scrolled by selecting a child; the search is
        // retried after 50 ms, once the rows have been laid out again.
        if (text[0] == null) {
            //1 判断当前 已显示的item  是否还有剩余项
            if (isNext) {
                listView.setSelectedChild(gPosition, cPosition, false);
                cPosition++;
            } else {
                // Going back jumps five children and clamps at zero, so cPosition never becomes
                // negative. Example: 8 becomes 3, and 3 becomes 0.
                cPosition = cPosition > 5 ? cPosition - 5 : 0;
                listView.setSelectedChild(gPosition, cPosition, false);
            }
            LogUtils.i("没有找到 可用对editview ： " + cPosition);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each pass searches again from whichever field now has focus, at most
                    // innerSize times.
                    for (int i = 0; i < innerSize; i++) {
                        text[0] = doClickNext(isNext);
                        //text[0] 有可能是null 如果当前view 已获取到焦点  再次清除焦点
                        if (text[0] == null) {
                            // Still nothing found: the current field is committed, the custom
                            // keyboard is hidden, and the search stops.
                            clearFocs();
                            manager.hideCustomKeyBoard();
                            break;
                        }
                        clearFocs();
                        final PurchaseOrderListEntity.DataBean.CollectsListBean tag = (PurchaseOrderListEntity.DataBean.CollectsListBean) text[0].getTag();
                        // A non-defect field is scrolled into place and focused after 20 ms, which
                        // ends the search. A defect field is focused only so the next pass starts
                        // after it.
                        if (!tag.isDefect()) {
                            if (isNext) {
                                manager.nextOffsetHeight(text[0]);
                            } else {
                                manager.nextPreviousHeight(text[0]);
                            }
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestFocs(text[0], tag.getQuantity() + "");
                                }
                            }, 20);
                            break;
                        } else {
                            requestFocs(text[0], tag.getQuantity() + "");
                            flag[0] = 1;
                        }
                    }
                }
            }, 50);
        } else {
            //2 判断是否 当前可见
            int tepm = manager.getMoveHeight(text[0]);
            //tepm== 0 当前在可见范围
            if (tepm != 0) {
                // The neighbour is only partly visible, so the offset is adjusted and the list is
                // scrolled before the field is focused.
                if (isNext) {
                    manager.nextOffsetHeight(text[0]);
                } else {
                    manager.nextPreviousHeight(text[0]);
                    listView.getFirstVisiblePosition();
                }
                final PurchaseOrderListEntity.DataBean.CollectsListBean tag = (PurchaseOrderListEntity.DataBean.CollectsListBean) text[0].getTag();
                if (tag.isDefect()) {
                    flag[0] = 1;
                }
                if (isNext) {
                    listView.setSelectedChild(gPosition, cPosition, false);
                    cPosition++;
                } else {
                    cPosition = cPosition > 5 ? cPosition - 5 : 0;
                    listView.setSelectedChild(gPosition, cPosition, false);
                }
                // Commits the value of the field being left before focus moves to the neighbour.
                clearFocs();
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFocs(text[0], tag.getQuantity() + "");
                    }
                }, 50);
            } else {
                final PurchaseOrderListEntity.DataBean.CollectsListBean tag = (PurchaseOrderListEntity.DataBean.CollectsListBean) text[0].getTag();
                if (tag.isDefect()) {
                    flag[0] = 1;
                }
                // The neighbour is already visible, so only cPosition moves by one and no scroll
                // selection is made.
                cPosition = isNext ? cPosition + 1 : cPosition - 1;
                if (isNext) {
                    manager.nextOffsetHeight(text[0]);
                } else {
                    manager.nextPreviousHeight(text[0]);
                    int localPosition = listView.getFirstVisiblePosition();
                    LogUtils.i(localPosition + " －－－ " + cPosition);
                }
                clearFocs();
                LogUtils.i("直接移动位置：" + cPosition);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFocs(text[0], tag.getQuantity() + "");
                    }
                }, 50);
            }
        }
        return flag[0];
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as its id, so ids are only unique within one group even though
        // hasStableIds returns true.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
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

    static class GroupHolder {
        TextView title;
        CheckBox checkBox;
        TextView tv_group_icon;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final PurchaseOrderListEntity.DataBean bean = data.get(groupPosition);
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item_onekey, null);
            groupHolder.title = (TextView) convertView.findViewById(R.id.name);
            groupHolder.tv_group_icon = (TextView) convertView.findViewById(R.id.tv_group_icon);
            groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();

        }
        groupHolder.checkBox.setText(bean.getCollecName());
        if (isExpanded) {
            baseCompat.setDrawableLeft(groupHolder.tv_group_icon, R.mipmap.group_open, 10, 109, 50);
        } else {
            baseCompat.setDrawableLeft(groupHolder.tv_group_icon, R.mipmap.group_close, 10, 109, 50);
        }
        return convertView;
    }

    /**
     * Four-argument form passed straight to baseCompat, for callers outside the adapter.
     */
    public void setDrawableLeft(TextView textView, int resId, int padding, int bounds) {
        baseCompat.setDrawableLeft(textView, resId, padding, bounds);
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final PurchaseOrderListEntity.DataBean.CollectsListBean collectsListBean = data.get(groupPosition).getCollectsList().get(childPosition);

        final ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.child_item_onekey, null);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goodname);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.num_Ll = (LinearLayout) convertView.findViewById(R.id.num_Ll);
            holder.cb_order = (CheckBox) convertView.findViewById(R.id.cb_order);
            holder.count = (EditText) convertView.findViewById(R.id.et_count);
            convertView.setTag(holder);
            holder.cb_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAndRequest();
                }
            });

        } else {
            holder = (ChildHolder) convertView.getTag();

        }

        // Putting the bean on the field lets clearFocs, performNext and the presenter callbacks
        // reach the row's data from the EditText alone; it must be set before requestFocs below.
        holder.count.setTag(collectsListBean);
        holder.goodsName.setText("￥" + collectsListBean.getPrice());
        // The sign of isUp picks the arrow: positive means price up, negative means price down,
        // and zero clears the icon with -1.
        if (collectsListBean.isUp() > 0) {
            baseCompat.setDrawableRight(holder.goodsName, R.mipmap.price_up, 10, 30, 40);
        } else if (collectsListBean.isUp() < 0) {
            baseCompat.setDrawableRight(holder.goodsName, R.mipmap.price_down, 10, 30, 40);
        } else {
            baseCompat.setDrawableRight(holder.goodsName, -1, 10, 60);
        }

        holder.cb_order.setText(collectsListBean.getGoodsName());
        holder.count.setText(collectsListBean.getQuantity() + "");
        holder.count.setTextColor(Color.parseColor("#ff5b60"));

        // Only rows that are not defect and have a quantity above zero get the green frame.
        if (!collectsListBean.isDefect() && collectsListBean.getQuantity() > 0) {
            holder.num_Ll.setBackgroundResource(R.drawable.et_green_bg);
        } else {
            holder.num_Ll.setBackgroundResource(R.drawable.et_bg);
        }
        // requestFocs sets the edit_count tag and clearFocs clears it, so a non-null tag means
        // this field was being edited; focus is given back after notifyDataSetChanged rebinds the
        // row.
        if (holder.count.getTag(R.id.edit_count) != null) {
            clearFocs();
            requestFocs(holder.count, collectsListBean.getQuantity() + "");
        }

        holder.unit.setText(collectsListBean.getUnit());
        // A defect row is forced to quantity 0 and its name is struck through; it is unchecked and
        // left out of getCloneResult.
        if (collectsListBean.isDefect()) {
            //显示删除线，无法输入，不选中，不加入采购清单
            collectsListBean.setQuantity(0);
            holder.count.setText(collectsListBean.getQuantity() + "");
            holder.cb_order.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.cb_order.setChecked(false);

        } else {
            holder.cb_order.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        // A tap on the unit acts like a tap on the quantity field.
        holder.unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.count.performClick();
            }
        });
        holder.goodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndRequest();
            }
        });
        // Records the row's positions for keyboard navigation, commits any other open field, then
        // opens this one.
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPosition = groupPosition;
                cPosition = childPosition;
                clearFocs();
                requestFocs(holder.count, collectsListBean.getQuantity() + "");
            }
        });
        // The touch is consumed, so the checkbox does not toggle, when it only closed an open
        // field or when the row is defect.
        holder.cb_order.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return hideAndRequest() || collectsListBean.isDefect();
            }
        });
        // Defect rows cannot be opened by touch; the touch only commits and closes.
        holder.count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (collectsListBean.isDefect()) {
                    hideAndRequest();
                    return true;
                }
                return false;
            }
        });
        // Done, send or Enter commit the field. For Enter, both the down and up events are
        // consumed, but the commit runs only on ACTION_UP.
        holder.count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    hideAndRequest();
                    return true;
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            hideAndRequest();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        holder.unit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (collectsListBean.isDefect()) {
                    hideAndRequest();
                    return true;
                }
                return false;
            }
        });
        holder.cb_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndRequest();
            }
        });

        return convertView;
    }


    /**
     * 查找当前获取聚焦的 editText 并返回下一个或上一个EditText
     */
    private EditText doClickNext(boolean isNext) {
        // Scans the visible child views for the focused field and returns the one at the next or
        // previous visible index. The result is null if nothing has focus, at the ends of the
        // list, or when that neighbour is a group row. Example: focus at visible index 3 returns
        // the field at index 4.
        int current = -1;
        int size = listView.getChildCount();
        for (int i = 0; i < size; i++) {
            EditText editText = getEditText(i);
            if (editText != null) {
                if (editText.hasFocus()) {
                    current = i;
                    break;
                }
            }
        }
        LogUtils.i("current :" + current + "--cPosition" + cPosition);
        return current != -1 ? getEditText(isNext ? current + 1 : current - 1) : null;
    }

    /**
     * Follows a fixed path through the child row layout: the row's LinearLayout, its child 0, that
     * view's child 2, then its child 0.
     */
    private EditText getEditText(int current) {
        EditText text = null;
        try {
            // Any view that does not fit this path throws a cast, null or index exception, which
            // is caught so the method returns null; group rows are skipped this way.
            text = (EditText) ((LinearLayout) ((LinearLayout) ((LinearLayout) listView.getChildAt(current)).getChildAt(0)).getChildAt(2)).getChildAt(0);
        } catch (Exception e) {
            // 不是子项布局，返回 null
        }
        return text;
    }


    /**
     * 得到最终结果   包括已经修改过的清单
     */
    public List<PurchaseOrderListEntity.DataBean.CollectsListBean> getCloneResult() {
        // Clones every child and keeps only clones with a quantity above zero that are not defect.
        // The beans shown in the list are left unchanged.
        List<PurchaseOrderListEntity.DataBean.CollectsListBean> list = new ArrayList<>();
        for (PurchaseOrderListEntity.DataBean dataBean : data) {
            for (PurchaseOrderListEntity.DataBean.CollectsListBean bean : dataBean.getCollectsList()) {
                PurchaseOrderListEntity.DataBean.CollectsListBean clone = bean.clone();
                if (clone != null && clone.getQuantity() > 0 && !clone.isDefect()) {
                    list.add(clone);
                }
            }
        }
        return list;
    }

    public static class ChildHolder {
        TextView goodsName, unit;
        public EditText count;
        CheckBox cb_order;
        LinearLayout num_Ll;
    }

    /**
     * Returns true when a field was open, which the checkbox touch handler uses to consume the
     * touch.
     */
    public boolean hideAndRequest() {
        EditText text = clearFocs();
        KeyBoadUtils.closeSoftKeyboard(context);
        manager.hideCustomKeyBoard();
        return text != null;
    }

    /**
     * 清除对焦  并更新数据
     */
    private EditText clearFocs() {
        // Makes the focused field unfocusable, so it stays closed until requestFocs opens it
        // again. Empty text or text above 100000 keeps the old quantity; exactly 100000 is
        // accepted. Text equal to the stored quantity is only redrawn. Any other number is saved
        // to the bean and sent to the presenter, with isDefault passed as "true" or "false".
        // Example: "12.5" against 10 sets the bean to 12.5 and sends "12.5".
        int current = -1;
        EditText currentView = null;
        int size = listView.getChildCount();
        for (int i = 0; i < size; i++) {
            EditText editText = getEditText(i);
            if (editText != null) {
                if (editText.hasFocus()) {
                    current = i;
                    currentView = editText;
                    break;
                }
            }
        }

        if (current != -1) {
            currentView.setFocusable(false);
            currentView.setFocusableInTouchMode(false);
            PurchaseOrderListEntity.DataBean.CollectsListBean bean = (PurchaseOrderListEntity.DataBean.CollectsListBean) currentView.getTag();
            if (bean != null) {
                String count = currentView.getText().toString();
                try {
                    // Double.valueOf throws NumberFormatException on text such as "-" or "."; the
                    // catch below skips the save, and the field is redrawn from the bean.
                    if (TextUtils.isEmpty(count) || Double.valueOf(count) > 100000) {
                        if (!TextUtils.isEmpty(count)) {
                            ToastUtils.show(context, "你输入的数字过大");
                        }
                        currentView.setText(bean.getQuantity() + "");
                    } else if (Double.parseDouble(count) == bean.getQuantity()) {
                        currentView.setText(bean.getQuantity() + "");
                    } else {

                        //保存当前 用户输入的数字
                        bean.setQuantity(Double.parseDouble(count));

                        if (bean.isDefault()) {
                            presenter.doEditCollectGoods(bean.getID(), "true", count, bean, count, currentView);
                        } else {
                            presenter.doEditCollectGoods(bean.getID(), "false", count, bean, count, currentView);

                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Redraws the bean's quantity and clears the edit_count tag, so rebinding does not
            // open this field again.
            currentView.setText(bean.getQuantity() + "");
            currentView.setTag(R.id.edit_count, null);
        }
        return currentView;
    }

    /**
     * Assigned in the constructor before any listener can use it, although the field is declared
     * here.
     */
    private KeyboardCustomManager manager;

    /**
     * 对 当前editView 请求焦点
     */

    private void requestFocs(EditText view, String tagCount) {
        // Keeps the old quantity in the tag and empties the field, so the user types a new value;
        // the tag also marks the field to be opened again on rebind.
        view.setTag(R.id.edit_count, tagCount);
        view.setText("");

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.findFocus();
        // Sets up the custom keyboard on this field.
        manager.attachTo(view);
    }

    @Override
    public void onSelectGroupSuccess(int groupPosition, boolean isCheck) {
        //把所有的子 全部 设置为同一选中状态
        for (int i = 0; i < data.get(groupPosition).getCollectsList().size(); i++) {
            data.get(groupPosition).getCollectsList().get(i).setDefault(isCheck);
        }
        data.get(groupPosition).setCb_isCheck(isCheck);
        notifyDataSetChanged();

    }

    @Override
    public void onSelectGroupFail(String err, boolean isCheck, int groupPosition) {
        // Sets the group checkbox back to the opposite of the requested state and shows the error.
        data.get(groupPosition).setCb_isCheck(!isCheck);
        notifyDataSetChanged();
        ToastUtils.show(context, err);
    }

    @Override
    public void onChildSelectSuccess(int groupPosition, int childPosion, boolean isCheck) {
        data.get(groupPosition).getCollectsList().get(childPosion).setDefault(isCheck);
        if (isCheck) {
            boolean isCheckAll = true;
            for (PurchaseOrderListEntity.DataBean.CollectsListBean bean : data.get(groupPosition).getCollectsList()) {
                if (!(bean.isDefault() || bean.isDefect())) {
                    isCheckAll = false;
                    break;
                }
            }
            //当子集全选时  
            data.get(groupPosition).setCb_isCheck(isCheckAll);

        } else {
            data.get(groupPosition).setCb_isCheck(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onChildSelectFail(String err, int groupPosition, int childPosion, boolean isCheck) {
        // Stores the passed state without calling notifyDataSetChanged.
        data.get(groupPosition).getCollectsList().get(childPosion).setDefault(isCheck);
        ToastUtils.show(context, err);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onEditCollectGoodsSuccess(PurchaseOrderListEntity.DataBean.CollectsListBean bean, String goods, EditText editText) {
        ToastUtils.show(context, "修改成功");
        //保存当前 用户输入的数字
        bean.setQuantity(Double.parseDouble(goods));
        notifyDataSetChanged();
    }

    @Override
    public void onEditCollectGoodsFail(String err, EditText editText, PurchaseOrderListEntity.DataBean.CollectsListBean bean) {
        editText.setText(bean.getQuantity() + "");
        ToastUtils.show(context, err);
    }

    @Override
    public void onEditCollectSuccess(PurchaseOrderListEntity.DataBean bean, String name) {
        bean.setCollecName(name);
        notifyDataSetChanged();

    }

    @Override
    public void onEditCollectFail(String err) {

    }

    /**
     * Gives the same list to the keyboard manager, which uses it to measure and adjust scrolling.
     */
    public void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
        manager.setListView(listView);
    }

}
