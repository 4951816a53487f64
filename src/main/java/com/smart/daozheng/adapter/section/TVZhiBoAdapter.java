/*
 * Lists ItemsBeanXXX entries as a cover image over a title, two per screen width.
 * onCreateViewHolder binds the parent's context and inflates item_tv_zhuanti. The holder
 * constructor sizes the cover once, at half the screen width less 20 px and a 16:9 height.
 * onBindViewHolder sets the title and loads the first image URL through Glide with a
 * GlideRoundTransform. When there is no image, it loads the defaut640_360 drawable through the
 * same pipeline instead.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.TVListBean;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TVZhiBoAdapter extends BaseRecyclerViewAdapter {
    /**
     * Holds the caller's list by reference, without copying; null counts as empty.
     */
    private List<TVListBean.TVList.LivedbBean.ItemsBeanXXX> _list = null;

    public TVZhiBoAdapter(RecyclerView rv, List<TVListBean.TVList.LivedbBean.ItemsBeanXXX> list) {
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
        // The cast is unchecked, so it relies on every holder coming from onCreateViewHolder
        // below.
        final TVLmAdapterViewHolder viewHolder = (TVLmAdapterViewHolder) holder;
        TVListBean.TVList.LivedbBean.ItemsBeanXXX dataBean = _list.get(position);
        // A null entry skips both the title and the image, so a recycled holder keeps its previous
        // content.
        if (dataBean != null) {
            viewHolder.titleText.setText(dataBean.getTitle());
            // Only the first element of getImgs() is shown. A null or empty list falls back to the
            // placeholder branch.
            if (dataBean.getImgs() != null && dataBean.getImgs().size() > 0) {
                // DiskCacheStrategy.ALL caches both the source and the transformed result.
                // dontAnimate drops Glide's default fade, so recycled rows swap covers without a
                // transition.
                GlideApp.with(getContext()).load(dataBean.getImgs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(viewHolder.coverImage);
            } else {
                // The placeholder is loaded as a real image with the same GlideRoundTransform, so
                // the fallback matches real covers and replaces any bitmap left over from an
                // earlier bind.
                GlideApp.with(getContext()).load(R.mipmap.defaut640_360)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(viewHolder.coverImage);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    public class TVLmAdapterViewHolder extends BaseViewHolder {

        public ImageView coverImage;
        public TextView titleText;

        public TVLmAdapterViewHolder(View itemView) {
            super(itemView);
            titleText = $(R.id.title);
            coverImage = $(R.id.img);
            // Example: on a 1080 px screen the width is (1080 - 20) / 2 = 530. The height is 530 /
            // 16 * 9 = 33 * 9 = 297; dividing first truncates, which gives 297 rather than 298.
            int coverWidth = (DisplayUtil.getScreenWidth(
                    TVZhiBoAdapter.this.getContext()) - 20) / 2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverWidth,
                    coverWidth / 16 * 9);
            coverImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before the inflate and the holder constructor, both of which read
        // getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_tv_zhuanti,
                parent, false);
        return new TVLmAdapterViewHolder(v);
    }

}
