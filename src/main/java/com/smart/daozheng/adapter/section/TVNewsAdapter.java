/*
 * Shows news items from a TV listing as a title with a rounded image. Only the first image of each
 * item is used, and it falls back to a bundled default. The holder constructor sets a fixed image
 * size from the screen width. onBindViewHolder sets the title and starts a Glide load for the item
 * at its position, then defers to the base adapter.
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
import com.smart.core.cmsdata.model.v1_1.TVListBean;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TVNewsAdapter extends BaseRecyclerViewAdapter {

    /**
     * A null list makes getItemCount return 0, so no position is ever bound.
     */
    private List<TVListBean.TVList.NewsdbBean.ItemsBean> _list = null;

    public TVNewsAdapter(RecyclerView rv, List<TVListBean.TVList.NewsdbBean.ItemsBean> list) {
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
        // This cast is unchecked. It holds because onCreateViewHolder here only creates
        // TVNewsAdapterViewHolder.
        TVNewsAdapterViewHolder tvHoler = (TVNewsAdapterViewHolder) holder;

        TVListBean.TVList.NewsdbBean.ItemsBean item = _list.get(position);
        // A null item skips the title and the image, so a recycled holder keeps what it last
        // showed.
        if (item != null) {
            tvHoler.titleText.setText(item.getTitle());

            // Only the first URL is loaded. Both a null list and an empty list load the default
            // mipmap with the same radius-4 rounding.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                GlideApp.with(getContext())
                        .load(item.getImgs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(tvHoler.img);
            } else {
                GlideApp.with(getContext())
                        .load(R.mipmap.defaut500_500)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(tvHoler.img);
            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before the holder is constructed, because its constructor measures the screen
        // through TVNewsAdapter.this.getContext().
        bindContext(parent.getContext());
        return new TVNewsAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_tv_news, parent, false));
    }

    public class TVNewsAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public TextView titleText = $(R.id.name);
        public ImageView img = $(R.id.img);

        public TVNewsAdapterViewHolder(View itemView) {
            super(itemView);
            // The unit w is one fifth of the screen width less 20 px. The image is 2w wide and 9/8
            // of w tall, with the division first. On a 1080 px screen: w = 1060 / 5 = 212, so the
            // image is 424 wide and 212 / 8 = 26, times 9 = 234 tall.
            int w = (DisplayUtil.getScreenWidth(TVNewsAdapter.this.getContext()) - 20) / 5;
            RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(w * 2, w / 8 * 9);
            img.setLayoutParams(vipLp);
        }
    }
}
