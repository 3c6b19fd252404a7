/*
 * Adapter for the expandable enquiry list. Each parent row is inflated from item_enquiry_goods and
 * bound through EnquiryGoodsViewHolder, and each child row is inflated from item_sub_enquiry_goods
 * and bound through EnquiryGoodsChildViewHolder. The constructor keeps the presenter and passes it
 * to every child bind so child buttons can call it. Parent rows receive only their bean.
 */
package com.calmeria.purchase.enquiry.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.calmeria.purchase.R;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;

import java.util.List;

public class EnquiryGoodsListAdapter extends ExpandableRecyclerAdapter<EnquiryGoodsViewHolder,EnquiryGoodsChildViewHolder> {

    private LayoutInflater mInflator;
    private EnquiryPresenterImpl presenter;

    public EnquiryGoodsListAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList, EnquiryPresenterImpl presenter) {
        super(parentItemList);
        mInflator = LayoutInflater.from(context);
        this.presenter = presenter;
    }

    @Override
    public EnquiryGoodsViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because the RecyclerView adds the returned view itself.
        View enquiryGoodsView = mInflator.inflate(R.layout.item_enquiry_goods, parentViewGroup, false);
        EnquiryGoodsViewHolder enquiryGoodsViewHolder = new EnquiryGoodsViewHolder(enquiryGoodsView);
        return enquiryGoodsViewHolder;
    }

    @Override
    public EnquiryGoodsChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View subEnquiryGoodsView = mInflator.inflate(R.layout.item_sub_enquiry_goods, childViewGroup, false);
        EnquiryGoodsChildViewHolder subEnquiryGoodsViewHolder = new EnquiryGoodsChildViewHolder(subEnquiryGoodsView);
        return subEnquiryGoodsViewHolder;
    }

    @Override
    public void onBindParentViewHolder(EnquiryGoodsViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // Parent items must be EnquiryGoods.BackinfoBean instances. Any other ParentListItem makes
        // this cast throw ClassCastException.
        EnquiryGoods.BackinfoBean data = (EnquiryGoods.BackinfoBean) parentListItem;
        parentViewHolder.bind(data);
    }


    @Override
    public void onBindChildViewHolder(EnquiryGoodsChildViewHolder childViewHolder, int position, Object childListItem) {
        // Child items are cast to the same bean type as parents, so each child entry must also be
        // a BackinfoBean.
        EnquiryGoods.BackinfoBean data = (EnquiryGoods.BackinfoBean) childListItem;
        childViewHolder.bind(data,presenter);
    }
}
