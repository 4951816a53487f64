/*
 * Renders comment rows in a RecyclerView and forwards taps to a MyItemClickListener. Each bind
 * fills avatar, name, collapsible content, time, reply label and like count from the Comment at
 * that position. It attaches new click handlers that capture that comment, so a recycled row
 * reports the comment it currently shows. A delete control is shown only for comments flagged as
 * the user's own. The listener may come through the constructor or be replaced later with
 * setOnItemClickListener; while it is null, taps do nothing.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;

import java.util.List;

public class LiveCommentAdapter extends BaseRecyclerViewAdapter {

    /**
     * Receives text, like and delete taps; may be null, which every handler checks.
     */
    private MyItemClickListener mItemClickListener;

    private List<CommentList.Comment> _list = null;


    public LiveCommentAdapter(RecyclerView sender, List<CommentList.Comment> list, MyItemClickListener mItemClickListener) {
        super(sender);
        _list = list;
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LmTypeItemViewHolder) {
            final LmTypeItemViewHolder itemHolder = (LmTypeItemViewHolder) holder;
            final CommentList.Comment comment = _list.get(position);
            if (comment != null) {

                // With a face URL, Glide loads it circle-cropped with the default icon as
                // placeholder. Without one, clearing the view first stops a pending request from
                // the row's earlier comment from replacing the default icon later.
                if (comment.getUserface() != null) {
                    GlideApp.with(this.getContext())
                            .load(comment.getUserface())
                            .fitCenter() // 等比例缩放
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_myicon) // 设置占位图
                            .transform(new GlideCircleTransform(this.getContext()))
                            .dontAnimate()
                            .into(itemHolder.avatar);
                } else {
                    GlideApp.with(this.getContext()).clear(itemHolder.avatar);
                    itemHolder.avatar.setImageResource(R.mipmap.default_myicon);
                }

                itemHolder.name.setText(comment.getUsername());

                // Tapping the comment text reports only the comment, through the one-argument
                // onItemClick.
                itemHolder.content.setFullString(comment.getContent());
                itemHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(comment);
                        }
                    }
                });

                // The stored time is multiplied by 1000 to turn seconds into milliseconds; the
                // long literal keeps the product in long arithmetic so it cannot overflow int.
                itemHolder.time.setText(DateUtil.getDate(comment.getTime() * 1000L));

                // Only isself == 1 shows delete. Any other value hides it with GONE, so it takes
                // no space in the row.
                if (comment.getIsself() == 1) {
                    itemHolder.deleteView.setVisibility(View.VISIBLE);
                    itemHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                mItemClickListener.onDeleteClick(itemHolder, comment);
                            }
                        }
                    });
                } else {
                    itemHolder.deleteView.setVisibility(View.GONE);
                }

                // A positive reply count is put before the reply label, so 3 gives "   3回复   ".
                // Zero or less shows the label alone; spaces pad both sides.
                if (comment.getReplys() > 0) {
                    itemHolder.reply.setText("   "+comment.getReplys()+"回复   ");
                }else{
                    itemHolder.reply.setText("   回复   ");
                }

                // The empty-string concatenation turns the count into text; an int passed straight
                // to setText would be read as a resource id.
                itemHolder.tv_like_count.setText(comment.getDiggs()+"");

                Drawable drawableZan = null;
                // isdigg 0 picks the zan icon; any other value picks zan_nor.
                if (comment.getIsdigg() == 0){
                    drawableZan = getContext().getResources().getDrawable(R.drawable.zan);
                }else{
                    drawableZan = getContext().getResources().getDrawable(R.drawable.zan_nor);
                }
                // Bounds must be set before setCompoundDrawables, which draws at those bounds;
                // halving makes a 48 by 48 icon draw at 24 by 24.
                drawableZan.setBounds(0, 0, (int) (drawableZan.getIntrinsicWidth() * .5), (int) (drawableZan.getIntrinsicHeight() * .5));
                itemHolder.tv_like_count.setCompoundDrawables(drawableZan, null, null, null);
                // Tapping the like count reports holder and comment through the two-argument
                // onItemClick.
                itemHolder.tv_like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(itemHolder, comment);
                        }
                    }
                });

                drawableZan.setBounds(0, 0, (int) (drawableZan.getIntrinsicWidth() * .5), (int) (drawableZan.getIntrinsicHeight() * .5));
                itemHolder.tv_like_count.setCompoundDrawables(drawableZan, null, null, null);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        bindContext(context);

        return new LmTypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_comment, parent, false));
    }

    public class LmTypeItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public TextView name ;
        public TextView tv_like_count ;
        public TextView time ;
        public CollapsibleTextView content;
        public ImageView avatar ;
        public TextView reply ;
        public TextView deleteView;

        public LmTypeItemViewHolder(View itemView) {
            super(itemView);

            name = $(R.id.tv_name);
            tv_like_count = $(R.id.tv_like_count);
            time = $(R.id.tv_time);
            content = $(R.id.tv_content);
            avatar = $(R.id.iv_avatar);
            reply = $(R.id.tv_reply);
            deleteView = $(R.id.tv_delete);

        }
    }

    /**
     * Callbacks for the three tap targets: like count (holder and comment), delete (holder and
     * comment) and comment text (comment only).
     */
    public interface MyItemClickListener {
        void onItemClick(LmTypeItemViewHolder holder, CommentList.Comment comment);

        void onDeleteClick(LmTypeItemViewHolder holder, CommentList.Comment comment);

        void onItemClick(CommentList.Comment comment);
    }
    public void setOnItemClickListener(MyItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
