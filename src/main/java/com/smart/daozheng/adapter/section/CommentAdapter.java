/*
 * Binds each news comment to a list row, filling in the avatar, reply count, content, delete
 * button, author, like count and time. Taps on the content, like count and delete button are
 * passed to the MyItemClickListener given to the constructor; a null listener makes those taps do
 * nothing. Rows are recycled, so each branch in convert resets the state that another branch may
 * have set.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;

import java.util.List;

/**
 * 描述：新闻评论列表适配器
 */

public class CommentAdapter extends BaseQuickAdapter<CommentList.Comment,BaseViewHolder> {

    private Context mContext;
    private MyItemClickListener mListener;
    public CommentAdapter(Context context,@LayoutRes int layoutResId, @Nullable List<CommentList.Comment> data,MyItemClickListener listener) {
        super(layoutResId, data);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CommentList.Comment item) {
        // Loads the avatar cropped to a circle, showing the default icon until the image arrives.
        GlideApp.with(mContext).load(item.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(mContext)).dontAnimate().
                into((ImageView) holder.getView(R.id.iv_avatar));
        // For example, 3 replies gives "   3回复   ", and 0 replies gives "   回复   ".
        holder.setText(R.id.tv_reply,item.getReplys()>0?new StringBuilder().append("   ").append(item.getReplys()).append("回复   ").toString()
                :"   回复   ");
        // A reply shows as one HTML line: the comment text in black, then "//@" and the replied
        // user's name in blue, then the replied text in black.
        if(item.getReplyusername()!=null&&item.getReplyusername().length()>0){
            holder.setText(R.id.tv_content, Html.fromHtml(new StringBuilder().append("<font color='black'>").append(item.getContent()).append("//</font><font color='#4a6ba0'>@")
                    .append(item.getReplyusername()).append("</font><font color='black'>:").append(item.getReplycontent()).append("</font>").toString()));
            // Clears any click listener a recycled row kept from a non-reply comment, so reply
            // rows do not open.
            holder.getView(R.id.tv_content).setOnClickListener(null);
            holder.getView(R.id.tv_content).setClickable(false);
        }else {
            ((CollapsibleTextView)holder.getView(R.id.tv_content)).setFullString(item.getContent());
            ((CollapsibleTextView)holder.getView(R.id.tv_content)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener!=null){
                        mListener.onItemClick(item);
                    }
                }
            });
        }

        // The delete button appears only when isself is 1, and it is hidden otherwise so a
        // recycled row does not keep it.
        if(item.getIsself()==1){
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener!=null){
                        mListener.onDeleteClick(holder,item);
                    }
                }
            });
        }else {
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        }
        // The timestamp is multiplied by 1000L, which turns seconds into milliseconds in long
        // arithmetic: 1500000000 becomes 1500000000000.
        holder.setText(R.id.tv_name,item.getUsername()).setText(R.id.tv_like_count,item.getDiggs()+"").
                setText(R.id.tv_time, DateUtil.getDate(item.getTime()*1000L));

        // An isdigg of 0 picks the zan drawable, and any other value picks zan_nor.
        Drawable drawable = mContext.getResources().getDrawable(item.getIsdigg()==0 ? R.drawable.zan : R.drawable.zan_nor);
        // setCompoundDrawables draws the icon only inside these bounds, which are half its natural
        // size: a 48x48 icon is drawn at 24x24.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
        ((TextView)holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable,null,null,null);
        ((TextView)holder.getView(R.id.tv_like_count)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(holder,item);
                }
            }
        });
    }

    /**
     * The one-argument onItemClick handles content taps. The two-argument overload handles like
     * taps and receives the row holder as well.
     */
    public interface MyItemClickListener{
        public void onItemClick(CommentList.Comment comment);
        public void onItemClick(BaseViewHolder holder,CommentList.Comment comment);
        public void onDeleteClick(BaseViewHolder holder,CommentList.Comment comment);
    }
}
