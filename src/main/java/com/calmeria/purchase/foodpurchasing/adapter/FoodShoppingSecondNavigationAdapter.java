/*
 * Adapter for the second-level category list. The constructor copies the given entities into its
 * own list and marks only the first one selected. On each bind an entity remembers its holder, so
 * selection changes can repaint visible rows directly without notifying the adapter. A click
 * reports the position to the OnItemClickListener and then moves the selection there.
 * notifySectionSelected lets outside code select by each entity's own position value instead of by
 * list index.
 */
package com.calmeria.purchase.foodpurchasing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.foodpurchasing.model.domain.GoodsSortList;

import java.util.ArrayList;
import java.util.List;

public class FoodShoppingSecondNavigationAdapter extends RecyclerView.Adapter<FoodShoppingSecondNavigationAdapter.FoodShoppingSecondViewHolder> {

    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Set only here and never reassigned, so it is never null.
     */
    private List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData = new ArrayList<>();

    public FoodShoppingSecondNavigationAdapter(Context context, List<GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity> secondNavigationData, AdapterView.OnItemClickListener onItemClickListener) {
        if (this.secondNavigationData != null && this.secondNavigationData.size() > 0) {
            this.secondNavigationData.clear();
        }
        // The argument must not be null. The entity objects themselves are shared, so setting the
        // select flag also changes the caller's objects: for three entities the first gets true
        // and the other two get false.
        for (int i = 0; i < secondNavigationData.size(); i++) {
            GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            categoryChildrensEntity.setIsSelect(i == 0);
            this.secondNavigationData.add(categoryChildrensEntity);
        }
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FoodShoppingSecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_second_navigation, parent, false);
        FoodShoppingSecondViewHolder holder = new FoodShoppingSecondViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FoodShoppingSecondViewHolder holder, final int position) {
        boolean isSelect = secondNavigationData.get(position).isSelect();
        // Stores the holder on the entity so notifySelected and notifySectionSelected can find the
        // row's views later.
        secondNavigationData.get(position).setHolder(holder);
        holder.tv_name.setText(secondNavigationData.get(position).getSecond_category_caption());
        if (isSelect) {
            // Selected rows get green text on a light gray background; unselected rows get dark
            // text on white.
            holder.tv_name.setTextColor(0xff1ec551);
            holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
        } else {
            holder.tv_name.setTextColor(0xff222222);
            holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
        }

        // Tags the row with its category id so the click listener can read it from the clicked
        // view.
        holder.rl_second_navigation.setTag(secondNavigationData.get(position).getSecond_category_id());
        holder.rl_second_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no parent and the position as both position and id; it runs before
                // notifySelected, so the listener still sees the old selection flags.
                onItemClickListener.onItemClick(null, v, position, position);
                // Repaints only backgrounds; text colors follow the new flags on the next bind.
                notifySelected(position);
            }
        });

    }

    /**
     * Selects by list index: the entity at position gets true and all others get false. Only rows
     * whose stored holder is still bound to them are repainted right away.
     */
    public void notifySelected(int position) {
        for (int i = 0; i < secondNavigationData.size(); i++) {
            GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            FoodShoppingSecondViewHolder holder = (FoodShoppingSecondViewHolder) categoryChildrensEntity.getHolder();
            // A holder recycled for another row, or one with NO_POSITION (-1), is dropped so the
            // wrong row is not painted; the flag still changes and is applied on the next bind.
            if (holder != null && holder.getAdapterPosition() != i) holder = null;
            if (i == position) {
                categoryChildrensEntity.setIsSelect(true);
                if (holder != null) {
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
                }
            } else {
                categoryChildrensEntity.setIsSelect(false);
                if (holder != null) {
                    holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
                }
            }
        }
    }

    /**
     * Matches each entity's getPosition value instead of its index, so zero, one or several
     * entities can end up selected; if none match, all are deselected.
     */
    public void notifySectionSelected(int position) {
        for (int i = 0; i < secondNavigationData.size(); i++) {
            GoodsSortList.BackinfoEntity.FirstCategoryChildrensEntity categoryChildrensEntity = secondNavigationData.get(i);
            FoodShoppingSecondViewHolder holder = (FoodShoppingSecondViewHolder) secondNavigationData.get(i).getHolder();
            // Same recycled-holder guard as in notifySelected.
            if (holder != null && holder.getAdapterPosition() != i) holder = null;
            if (categoryChildrensEntity.getPosition() == position) {
                categoryChildrensEntity.setIsSelect(true);
                if (holder != null) {
                    if (holder.rl_second_navigation != null) {
                        holder.tv_name.setTextColor(0xff1ec551);
                        holder.rl_second_navigation.setBackgroundResource(R.color.C_f2f2f2);
                    }
                }
            } else {
                if (holder != null) {
                    if (holder.rl_second_navigation != null) {
                        holder.rl_second_navigation.setBackgroundResource(R.color.C_FFFFFFFF);
                        holder.tv_name.setTextColor(0xff222222);
                    }
                }
                categoryChildrensEntity.setIsSelect(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return secondNavigationData == null ? 0 : secondNavigationData.size();
    }

    /**
     * Inner class so the adapter's generic type can name it; it only caches the name text and the
     * row layout.
     */
    class FoodShoppingSecondViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public RelativeLayout rl_second_navigation;

        public FoodShoppingSecondViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            rl_second_navigation = (RelativeLayout) view.findViewById(R.id.rl_second_navigation);

        }
    }
}
