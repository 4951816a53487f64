/*
 * Adapter for a grid that shows one card per circle item: a cover with rounded corners, the
 * author's round avatar, name, text and the count from getDiggs. onCreateViewHolder inflates each
 * card and sizes it from the screen width. onBindViewHolder fills it from the list given to the
 * constructor, loading images with Glide or clearing them to defaults when an item has no URL. The
 * list is held by reference, so callers change it and notify the adapter; the adapter itself never
 * edits it.
 */
package com.smart.core.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LivingVideoAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference; null gives an item count of zero.
     */
    private List<CircleItem.Circle> _list = null;
    private int type = 0;
    private Activity mActivity;

    public LivingVideoAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list) {
        super(recyclerView);
        this._list = list;
    }

    /**
     * The two-argument constructor leaves type at 0 and mActivity null; onBindViewHolder reads
     * neither.
     */
    public LivingVideoAdapter(RecyclerView recyclerView, List<CircleItem.Circle> list, int type, Activity activity) {
        super(recyclerView);
        _list = list;
        this.type = type;
        mActivity = activity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if(holder instanceof TextItemViewHolder){
            TextItemViewHolder itemViewHolder = (TextItemViewHolder)holder;
            // A null entry skips all setting, so the card keeps the values from the holder's
            // previous binding.
            CircleItem.Circle item = _list.get(position);
            if (item != null ) {
                //set video image
                if (item.getMediaurl() != null && item.getMediaurl().length() > 0) {
                    // The cover is cached on disk in both source and transformed form, shows the
                    // placeholder while loading and gets corners of radius 6.
                    GlideApp.with(getContext())
                            .load(item.getMediaurl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut375_667)
                            .transform(new GlideRoundTransform(getContext(), 6))
                            .dontAnimate()
                            .into(itemViewHolder.videoImageView);
                } else {
                    // The placeholder here is set as a background; an earlier Glide image from a
                    // recycled holder is cleared first so it does not stay on top of it.
                    GlideApp.with(getContext()).clear(itemViewHolder.videoImageView);
                    itemViewHolder.videoImageView.setBackgroundResource(R.mipmap.defaut375_667);
                }
                //set avatar image
                if (item.getUserface() != null && item.getUserface().length() > 0) {
                    // GlideOptions.applyOptions receives the disk cache strategy and the default
                    // avatar, and the result is cropped to a circle.
                    GlideOptions.applyOptions(GlideApp.with(getContext())
                            .load(item.getUserface())
                            .fitCenter(), DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(itemViewHolder.avatarView);
                } else {
                    // Clearing cancels a pending or earlier avatar load on the recycled view, so a
                    // late result cannot replace the default set next.
                    GlideApp.with(getContext()).clear(itemViewHolder.avatarView);
                    itemViewHolder.avatarView.setImageResource(R.mipmap.default_myicon);
                }

                itemViewHolder.usernameView.setText(item.getUsername());
                itemViewHolder.descriptionView.setText(item.getContent());
                // Concatenating with "" turns the count into text; passing the int directly to
                // setText would make it a string resource id.
                itemViewHolder.hitsView.setText(""+item.getDiggs());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getContext, used for inflating here and by Glide in onBindViewHolder, is bound from the
        // parent, so it is set before any holder is bound.
        bindContext(parent.getContext());
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.livingvideo_item_layout, parent, false);
        TextItemViewHolder itemViewHolder = new TextItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        } else {
            return _list.size();
        }
    }

    public class TextItemViewHolder extends BaseViewHolder {

        public ImageView videoImageView;

        //作者头像
        public ImageView avatarView;
        //作者名字
        public TextView usernameView;
        //人气
        public TextView hitsView;
        //视频信息
        public TextView descriptionView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            // Each card is half the screen width wide and eight ninths of the screen width tall;
            // on a 1080-wide screen that is 540 by 960.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(LivingVideoAdapter.this.getContext())/2, DisplayUtil.getScreenWidth(LivingVideoAdapter.this.getContext())*8/9));

            usernameView = (TextView) $(R.id.video_username);
            hitsView = (TextView)$(R.id.video_hits);
            descriptionView = (TextView) $(R.id.video_des);
            videoImageView = (ImageView) $(R.id.video_img);
            avatarView = (ImageView) $(R.id.video_icon);
        }
    }

}
