package com.calmeria.purchase.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.purchase.R;
import com.calmeria.purchase.user.model.domain.MessageCenter;

import java.util.List;

/**
 * Rows of the message centre; an unread message (is_see 0) shows a red dot and a dark title.
 * Clicks report the holder's layout position, which inside XRecyclerView counts its header.
 */
public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {
    private List<MessageCenter.BackinfoEntity> list;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public PurchaseAdapter(List<MessageCenter.BackinfoEntity> list) {
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    return false;
                }
            });
        }
        MessageCenter.BackinfoEntity entity = list.get(position);
        boolean unread = entity.getIs_see() != 1;
        holder.tv_title.setText(entity.getTitle());
        holder.tv_title.setTextColor(unread ? 0xff222222 : 0xff999999);
        holder.tv_content.setText(entity.getContent());
        holder.tv_time.setText(entity.getCreate_time());
        holder.v_unread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_content, tv_time;
        View v_unread;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            v_unread = itemView.findViewById(R.id.v_unread);
        }
    }
}
