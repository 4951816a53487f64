/*
 * Lists ItemsBeanXX entries as a rounded cover over a title, two per screen width.
 * onCreateViewHolder binds the parent's context and inflates item_tv_zhuanti. The holder
 * constructor sizes the cover once, at half the screen width less 20 px and a 16:9 height.
 * onBindViewHolder sets the title from getSpecialcnname and loads getImgs() through Glide. It
 * falls back to the defaut640_360 drawable when getImgs() is null.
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

public class TVZhuanTiAdapter extends BaseRecyclerViewAdapter {
    /**
     * Holds the caller's list by reference; null means no items.
     */
    private List<TVListBean.TVList.SpeciadbBean.ItemsBeanXX> _list = null;

    public TVZhuanTiAdapter(RecyclerView rv, List<TVListBean.TVList.SpeciadbBean.ItemsBeanXX> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so binding never touches it.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast is unchecked, so holders must come from this adapter's onCreateViewHolder.
        final TVLmAdapterViewHolder viewHolder = (TVLmAdapterViewHolder) holder;
        TVListBean.TVList.SpeciadbBean.ItemsBeanXX dataBean = _list.get(position);
        // A null entry binds nothing, leaving the recycled views as they were.
        if (dataBean != null) {
            viewHolder.titleText.setText(dataBean.getSpecialcnname());
            // getImgs() is passed to load() whole, with no index taken. Only null switches to the
            // placeholder branch; any non-null value goes straight to Glide.
            if (dataBean.getImgs() != null) {
                // DiskCacheStrategy.ALL keeps both source and transformed copies on disk.
                // dontAnimate avoids the crossfade when a recycled cover changes.
                GlideApp.with(getContext()).load(dataBean.getImgs())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(viewHolder.coverImage);
            } else {
                // Loading the placeholder itself through the same transform overwrites any cover
                // left from a previous bind and gives it the same rounding.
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

            // Example: a 1080 px screen gives (1080 - 20) / 2 = 530 px wide and 530 / 16 * 9 = 297
            // px tall. The division runs before the multiply, so the remainder is lost first.
            int coverWidth = (DisplayUtil.getScreenWidth(
                    TVZhuanTiAdapter.this.getContext()) - 20) / 2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(coverWidth,
                    coverWidth / 16 * 9);
            coverImage.setLayoutParams(layoutParams);

        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must precede the inflate and the holder constructor, since both call getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_tv_zhuanti,
                parent, false);
        return new TVLmAdapterViewHolder(v);
    }

}
