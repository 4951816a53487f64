package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.daozheng.R;

import java.util.List;

/**
 * 搜索历史的列表：同 ContentAdapter1，另可限制显示条数，并在编辑时每行显示删除按钮
 */
public class ContentAdapter2 extends RecyclerView.Adapter<ContentAdapter2.ViewHolder> {

    private List<String> contentList;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener itemDeleteListener;
    private int displayCount = Integer.MAX_VALUE;
    private boolean showDelete = false;

    public ContentAdapter2(Context context, List<String> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getItemCount() {
        int size = contentList == null ? 0 : contentList.size();
        return Math.min(size, displayCount);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
        holder.tvDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDeleteListener != null)
                    itemDeleteListener.onItemDelete(v, position);
            }
        });
        holder.tvContent.setText(contentList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_item2, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    /** 最多显示的条数 */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;
        private TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDelete = (TextView) itemView.findViewById(R.id.item_delete);
        }
    }
}
