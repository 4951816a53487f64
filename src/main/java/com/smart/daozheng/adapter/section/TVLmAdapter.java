/*
 * Shows column entries from a TV listing as a named square image, with rounded corners of radius
 * 4. onCreateViewHolder binds the context and inflates item_tv_lanmu. The holder constructor fixes
 * the image size once from the screen width, and onBindViewHolder fills the name and starts a
 * Glide load per position.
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

public class TVLmAdapter extends BaseRecyclerViewAdapter {

    private List<TVListBean.TVList.LmdbBean.ItemsBeanX> _list = null;

    public TVLmAdapter(RecyclerView rv, List<TVListBean.TVList.LmdbBean.ItemsBeanX> list) {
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
        // Unlike the guarded adapters, this casts without an instanceof check. It relies on this
        // class's onCreateViewHolder, which only ever produces TVLmAdapterViewHolder.
        TVLmAdapterViewHolder tvHoler = (TVLmAdapterViewHolder) holder;

        TVListBean.TVList.LmdbBean.ItemsBeanX itemsBean = _list.get(position);
        // A null entry leaves the holder exactly as it was, and only the base adapter's binding
        // runs.
        if (itemsBean != null) {
            tvHoler.nameText.setText(itemsBean.getColcnname());

            // Only null triggers the default image here. Any non-null value from getImgs() is
            // handed to Glide as it is.
            if (itemsBean.getImgs() != null) {
                GlideApp.with(getContext())
                        .load(itemsBean.getImgs())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(tvHoler.img);
            } else {
                GlideApp.with(getContext())
                        .load(R.mipmap.defaut640_360)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .transform(new GlideRoundTransform(getContext(), 4))
                        .dontAnimate()
                        .into(tvHoler.img);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor uses TVLmAdapter.this.getContext(), so the context must be bound
        // before the holder is created below.
        bindContext(parent.getContext());
        return new TVLmAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_tv_lanmu, parent, false));
    }

    public class TVLmAdapterViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public TextView nameText = $(R.id.name);
        public ImageView img = $(R.id.img);

        public TVLmAdapterViewHolder(View itemView) {
            super(itemView);
            // Four equal squares fit across the screen after 80 px is removed. On a 1080 px
            // screen: (1080 - 80) / 4 = 250, giving a 250 x 250 image.
            int w = (DisplayUtil.getScreenWidth(TVLmAdapter.this.getContext()) - 80) / 4;
            LinearLayout.LayoutParams vipLp = new LinearLayout.LayoutParams(w, w);
            img.setLayoutParams(vipLp);
        }
    }
}
