/*
 * Screen for managing purchase-order groups. It asks the presenter for the grouped list, then
 * shows either an empty-state panel or an expandable list with a select-all checkbox, delete, and
 * add-group actions. The presenter reports results through the view-interface callbacks here, and
 * most of them end by requesting the list again. The list field and the current adapter are shared
 * state: loads replace them, and selection and deletion read or update them.
 */
package com.calmeria.purchase.start.frgment;

import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.commonslibrary.commons.utils.ToastUtils;
import com.calmeria.purchase.R;
import com.calmeria.purchase.base.BaseTabFragment;
import com.calmeria.purchase.onekey.model.doman.PurchaseOrderListEntity;
import com.calmeria.purchase.onekey.presenter.OneKeyPresenterImpl;
import com.calmeria.purchase.onekey.view.IAddGroupView;
import com.calmeria.purchase.onekey.view.IAllSelectView;
import com.calmeria.purchase.onekey.view.IDeleteSelectedView;
import com.calmeria.purchase.onekey.view.IGetPurchaseListView;
import com.calmeria.purchase.start.adapter.PurseOrderListAdapter;
import com.calmeria.purchase.uitls.DialogFactory;
import com.calmeria.purchase.view.PayDialog;
import com.calmeria.purchase.view.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class PurchseOrderMangerFragment extends BaseTabFragment implements IGetPurchaseListView,IAddGroupView,IDeleteSelectedView,IAllSelectView {
    /**
     * Created in onCreateView. Every load, delete, select-all and add-group request goes through
     * it.
     */
    OneKeyPresenterImpl presenter;
    @BindView(R.id.listView)
    AnimatedExpandableListView listView;
    PurseOrderListAdapter adapter;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_bar_title)
    TextView tvBarTitle;
    @BindView(R.id.tv_bar_right_second)
    TextView tvBarRightSecond;
    @BindView(R.id.tv_bar_right)
    TextView tvBarRight;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_go_order)
    TextView tvGoOrder;
    @BindView(R.id.add_group)
    TextView addGroup;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.all_cb_goods)
    CheckBox allCbGoods;
    @BindView(R.id.rl_xiadan)
    RelativeLayout rlXiadan;
    @BindView(R.id.ll_addgroup)
    LinearLayout llAddgroup;
    /**
     * Assigned only when navigating back, and only if the parent is a OneKeyTabFragment.
     */
    OneKeyTabFragment parentFragment;
    /**
     * Starts empty, so hasSelected returns false before the first load. A non-empty load stores
     * the presenter's list reference here rather than a copy.
     */
    List<PurchaseOrderListEntity.DataBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_order_manger,container,false);
        // Binding must happen before initTitle and the callbacks touch any @BindView field.
        ButterKnife.bind(this,view);
        // Must exist before getNetData runs on the next line.
        presenter = new OneKeyPresenterImpl(this);
        getNetData();
        initTitle();
        return view;
    }

    private void getNetData(){
        // The loading dialog opened here is closed in both onGetPurchaseListSuccess and
        // onGetPurchaseListFail.
        presenter.openLoadingDialog(this);
        presenter.doGetPurchaseList();
    }

    private void initTitle(){
        setDrawableLeft(addGroup,R.mipmap.add_group,5,70);
        ivBack.setVisibility(View.VISIBLE);
        tvBarRight.setVisibility(View.GONE);
        tvBarTitle.setText("管理采购单");
        setDrawableLeft(allCbGoods, R.drawable.checkbox_green_selector,10,60);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches only when the inherited view reference is non-null and the page becomes
        // visible. Failures while loading are printed, not rethrown.
        if (view != null&&isVisibleToUser){
            try{
                getNetData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Together with onCreateView and setUserVisibleHint, this can request the list more than
        // once when the fragment appears.
        try{
            getNetData();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onGetPurchaseListSuccess(List<PurchaseOrderListEntity.DataBean> dataBeanList) {
        presenter.closeLoadingDialog();
        // An empty result only toggles visibility. The list field and adapter keep their previous
        // contents, so hasSelected and onSelectAllSuccess still see the old data.
        if (dataBeanList.size()<=0){
            noData.setVisibility(View.VISIBLE);
            llAddgroup.setVisibility(View.GONE);
            rlXiadan.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }else {
            noData.setVisibility(View.GONE);
            llAddgroup.setVisibility(View.VISIBLE);
            rlXiadan.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            list = dataBeanList;
            // Counts groups that have at least one child with neither isDefault nor isDefect set.
            // The inner break stops after the first such child, so each group adds at most one.
            // For example, group A [default, plain] and group B [default] give count 1, so the
            // checkbox ends up unchecked.
            int count=0;
            for (int i = 0; i < list.size(); i++) {
                List<PurchaseOrderListEntity.DataBean.CollectsListBean> childList = list.get(i).getCollectsList();
                if (!childList.isEmpty()){
                    for (int j = 0; j < childList.size(); j++) {
                        if (!childList.get(j).isDefault()&&!childList.get(j).isDefect()){
                            count++;
                            break;
                        }
                    }
                }
            }
            // A new adapter is built on every successful load, which resets expansion so only
            // group 0 is opened below.
            adapter = new PurseOrderListAdapter(getActivity(),list);
            if (count==0){
                allCbGoods.setChecked(true);
            }else {
                allCbGoods.setChecked(false);
            }
            adapter.setCheckAll(allCbGoods);
            listView.setAdapter(adapter);
            listView.expandGroupWithAnimation(0);
            // A null indicator removes the default group arrow.
            listView.setGroupIndicator(null);

            // Listview Group click listener
            rlXiadan.setVisibility(View.VISIBLE);
            tvBarTitle.setText("管理采购单");
            // Returning true consumes the click, so the list's own expand/collapse does not run
            // and only the animated versions are used.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (listView.isGroupExpanded(groupPosition)){
                        listView.collapseGroupWithAnimation(groupPosition);
                    }else {
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public void onGetPurchaseListFail(String err) {
        ToastUtils.show(getContext(),err);
        presenter.closeLoadingDialog();
    }

    @OnClick({R.id.tv_delete, R.id.iv_back, R.id.tv_go_order,R.id.all_cb_goods,R.id.no_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // The confirmation dialog only appears when at least one child is selected;
                // otherwise a toast asks the user to pick items.
                if (hasSelected()){
                    // setNagetive is called twice: first with the listener that sends the delete
                    // request, then with the button label.
                    DialogFactory.createDialog(getActivity()).setTitle("删除商品")
                            .setNagetive(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenter.doDeleteSelected(1);
                                }
                            }).setPositive("点错了").setNagetive("删除").setMessage("是否确定删除所选商品？")
                            .show();
                }else {
                    ToastUtils.show(getActivity(),"请选择需要删除的商品");
                }
                break;
            case R.id.iv_back:
                // The back arrow and the go-order button both return to the parent's one-key page.
                backOneKeyFragment();
                break;
            case R.id.tv_go_order:
                backOneKeyFragment();
                break;
            case R.id.all_cb_goods:
                // When this runs, the checkbox has already toggled, so isChecked is the newly
                // requested state. onSelectAllFail flips it back if the request fails.
                if (!allCbGoods.isChecked()){
                    presenter.doSelectAll(1,"false",false);
                }else {
                    presenter.doSelectAll(1,"true",true);
                }
                break;
            case R.id.no_data:
                showAddCollectGroup();
                ivBack.setVisibility(View.VISIBLE);
                tvBarTitle.setText("管理采购单");
            default:
                break;
        }
    }

    /**
     * A child counts as selected when its isDefault flag is set. The break only leaves the inner
     * loop, but the result stays true once found. An empty list returns false.
     */
    private boolean hasSelected(){
        boolean hasSelected = false;
        for(PurchaseOrderListEntity.DataBean dataBean:list){
            List<PurchaseOrderListEntity.DataBean.CollectsListBean> collectList = dataBean.getCollectsList();
            for (PurchaseOrderListEntity.DataBean.CollectsListBean collectsListBean:collectList){
                if (collectsListBean.isDefault()){
                    hasSelected = true;
                    break;
                }
            }
        }
        return hasSelected;
    }
    private void backOneKeyFragment(){
        // The instanceof check also rejects a null parent, in which case nothing happens.
        if (getParentFragment() instanceof OneKeyTabFragment){
            parentFragment = (OneKeyTabFragment) getParentFragment();
            parentFragment.goToOnekeyFragment();
        }
    }
    private void showAddCollectGroup() {
        // A fresh dialog is built on each call, so no group name carries over between openings.
        final PayDialog builder = new PayDialog(getActivity(), R.style.dialog);
        View payWayDialogView = View.inflate(getActivity(), R.layout.dialog_addgroup, null);
        TextView tv_cancel = (TextView) payWayDialogView
                .findViewById(R.id.tv_cancel);
        TextView title = (TextView) payWayDialogView.findViewById(R.id.dialog_title);
        title.setText("新建分组");
        final AppCompatEditText edtext = (AppCompatEditText) payWayDialogView.findViewById(R.id.ed_groupname);
        // setMaxEms limits the field's width in ems, not the number of characters typed.
        edtext.setMaxEms(20);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        TextView tv_sure = (TextView) payWayDialogView
                .findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String groupName = edtext.getText().toString();
                // Only an empty string is rejected; a name of spaces is sent as-is.
                if (groupName.isEmpty()){
                    ToastUtils.show(getActivity(),"请输入采购单名称");
                }else {
                    // The list is requested right after the add request, and
                    // onAddGroupCollectSuccess requests it again once the add succeeds.
                    presenter.doAddCollectType(groupName);
                    builder.dismiss();
                    presenter.doGetPurchaseList();
                }

            }
        });
        builder.setContentView(payWayDialogView);
        WindowManager.LayoutParams lp = builder.getWindow()
                .getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The dialog takes 80% of the screen width; for example, a 1080-pixel-wide screen gives
        // 864 pixels.
        lp.width = (int) (screenWidth * 0.8);
        // The attributes are applied after setContentView and before show, so the width holds when
        // the dialog first appears.
        builder.getWindow().setAttributes(lp);
        builder.show();
    }

    @Override
    public void onAddGroupCollectSuccess() {
        // Reloading rebuilds the adapter and recomputes the select-all checkbox from the new data.
        getNetData();
        ToastUtils.show(getActivity(),"新增成功！");
    }

    @Override
    public void onAddGroupCollectFail(String err) {
        ToastUtils.show(getActivity(),err);
    }

    @OnClick(R.id.ll_addgroup)
    public void onClick() {
        showAddCollectGroup();
    }

    @Override
    public void onDelectSuccess() {
        // Deleted items disappear only through this reload; nothing is removed from the local list
        // directly.
        getNetData();
    }

    @Override
    public void onDelectFail(String err) {
        ToastUtils.show(getActivity(),err);
    }

    @Override
    public void onSelectAllSuccess(boolean isCheck) {
        // Mirrors the server-side change locally by setting the group flag and every child's
        // isDefault to the requested state, then redraws through the current adapter.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCb_isCheck(isCheck);
            List<PurchaseOrderListEntity.DataBean.CollectsListBean> childList = list.get(i).getCollectsList();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setDefault(isCheck);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectAllFail(String err,boolean isCheck) {
        ToastUtils.show(getActivity(),err);
        // Restores the checkbox to the state it had before the failed toggle.
        allCbGoods.setChecked(!isCheck);
    }
}
