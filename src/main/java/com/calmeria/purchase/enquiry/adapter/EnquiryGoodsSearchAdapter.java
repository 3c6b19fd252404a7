/*
 * Plain RecyclerView adapter for enquiry search results. It keeps the given list of goods beans
 * and the presenter, creates EnquirySearchViewHolder rows from item_enquiry_goods_search, and
 * binds the bean at each position together with the presenter.
 */
package com.calmeria.purchase.enquiry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeria.purchase.R;
import com.calmeria.purchase.enquiry.model.domain.EnquiryGoods;
import com.calmeria.purchase.enquiry.presenter.EnquiryPresenterImpl;

import java.util.List;

public class EnquiryGoodsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EnquiryGoods.BackinfoBean> enquiryGoodses;
    private Context context;
    private EnquiryPresenterImpl presenter;

    public EnquiryGoodsSearchAdapter(Context context, List<EnquiryGoods.BackinfoBean> enquiryGoodses,EnquiryPresenterImpl presenter) {
        this.context=context;
        this.enquiryGoodses=enquiryGoodses;
        this.presenter=presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_enquiry_goods_search, parent, false);
        return new EnquirySearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns EnquirySearchViewHolder, so this cast matches every
        // holder this adapter receives.
        EnquirySearchViewHolder h = (EnquirySearchViewHolder)holder;
        h.bind(enquiryGoodses.get(position),presenter);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the held list on every call, so changes to that list show once the
        // adapter is notified.
        return enquiryGoodses.size();
    }
}
