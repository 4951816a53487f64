/*
 * Shows a list of strings in a RecyclerView, one row per string, inflated from layout_search_item1
 * with the text placed in tv_content. Row taps go to an optional listener that can be set at any
 * time after construction; it receives the tapped view and the row's position.
 */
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

public class ContentAdapter1 extends RecyclerView.Adapter<ContentAdapter1.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no row is ever bound and get is never called
     * on it.
     */
    private List<String> contentList;
    private Context context;
    private OnItemClickListener itemClickListener;

    public ContentAdapter1(Context context, List<String> contentList) {
        this.context = context;
        this.contentList = contentList;
    }

    @Override
    public int getItemCount() {
        return contentList == null ? 0 : contentList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A new listener is attached on every bind so a recycled row reports its current position.
        // The listener field is read only when the tap happens, so a listener set after rows are
        // bound still works. The position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
        holder.tvContent.setText(contentList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params
        // without being added to it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_item1, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
