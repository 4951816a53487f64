/*
 * Shows ColInfo channels in a two-column grid: a name, plus a rounded 16:9 icon over a background
 * view of the same size. The holder constructor computes the tile size once from the screen width,
 * so binding only sets text and starts Glide loads. The holder's constructor needs the adapter's
 * context, which onCreateViewHolder binds before creating it.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TVGirdAdapter extends BaseRecyclerViewAdapter {

    private List<ColInfoList.ColInfo> _list = null;

    public TVGirdAdapter(RecyclerView rv, List<ColInfoList.ColInfo> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of other types get only the base adapter's binding.
        if (holder instanceof TVGirdViewHolder) {
            TVGirdViewHolder viewHolder = (TVGirdViewHolder) holder;
            ColInfoList.ColInfo liveChannel = _list.get(position);
            viewHolder.channelName.setText(liveChannel.getName());
            // A null or empty icon URL loads the default 16:9 mipmap with the same rounded
            // transform, so a recycled cell never keeps another channel's icon.
            if (liveChannel.getIcon() != null && liveChannel.getIcon().length() > 0) {
                GlideApp.with(getContext())
                        .load(liveChannel.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate()
                        .into(viewHolder.channelImg);
            } else {
                GlideApp.with(getContext())
                        .load(R.mipmap.defaut640_360)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate()
                        .into(viewHolder.channelImg);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This has to come before the holder is built, because TVGirdViewHolder's constructor
        // reads TVGirdAdapter.this.getContext() to size its views.
        bindContext(parent.getContext());
        return new TVGirdViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.liveitem_channel, parent, false));
    }

    public class TVGirdViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public TextView channelName = $(R.id.tvChannel);
        public ImageView channelImg = $(R.id.tvimg);
        /**
         * This view receives the same size and margins as the channel image in the constructor
         * below.
         */
        public View channelBg = $(R.id.tvbg);

        public TVGirdViewHolder(View itemView) {
            super(itemView);
            // By the time this body runs, the field initializers above have already executed after
            // super(itemView), so channelImg and channelBg are set.
            int margin = DisplayUtil.dip2px(TVGirdAdapter.this.getContext(), 6);
            // Six margins are taken off the screen width, and the rest is split into two columns.
            // If dip2px returned 18 on a 1080 px screen: (1080 - 108) / 2 = 486 wide, and the
            // height is 486 / 16 = 30, times 9 = 270.
            int w = (DisplayUtil.getScreenWidth(TVGirdAdapter.this.getContext()) - margin * 6) / 2;
            RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(w, w / 16 * 9);
            vipLp.setMargins(margin, margin, margin, margin);
            channelImg.setLayoutParams(vipLp);
            // A separate LayoutParams object is used, because a view keeps the params instance it
            // is given. Sharing one instance would tie the background's size and margins to the
            // image's.
            RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(w, w / 16 * 9);
            linearLayoutParams.setMargins(margin, margin, margin, margin);
            channelBg.setLayoutParams(linearLayoutParams);
        }
    }
}
