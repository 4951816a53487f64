/*
 * Shows a list of NewsInfo items as image-only rows, each a rounded banner whose height comes from
 * the screen width. onCreateViewHolder binds the parent's context and inflates shop_item into a
 * ShopHolder. onBindViewHolder then resizes that holder's image and starts a Glide load of the
 * item's first image, or of a bundled default picture when the item has none. The constructor
 * stores the caller's list reference directly.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class ShopAdapter extends BaseRecyclerViewAdapter {

    /**
     * Null is allowed: getItemCount then reports 0, so the RecyclerView never asks
     * onBindViewHolder to read from it.
     */
    private List<NewsInfoList.NewsInfo> _list = null;

    public ShopAdapter(RecyclerView rv, List<NewsInfoList.NewsInfo> list) {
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
        if (holder instanceof ShopHolder) {
            ShopHolder sh = (ShopHolder) holder;
            NewsInfoList.NewsInfo ni = _list.get(position);
            // Height is three eighths of the screen width less 40 px, and the division happens
            // first. On a 1080 px screen: 1040 / 8 = 130, times 3 = 390 px.
            int width = DisplayUtil.getScreenWidth(getContext()) - 40;
            RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 8 * 3);
            sh.img.setLayoutParams(vipLp);
            // A null or empty image list still starts a load, of the default mipmap through the
            // same rounded transform. Either way, a recycled holder's previous picture is
            // replaced.
            if (ni.getImgs() != null && ni.getImgs().size() > 0) {
                GlideApp.with(getContext())
                        .load(ni.getImgs().get(0))
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_240)
                        .transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate()
                        .into(sh.img);

            } else {
                GlideApp.with(getContext())
                        .load(R.mipmap.defaut640_240)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_240)
                        .transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate()
                        .into(sh.img);
            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before getContext() is used, both in the inflate below and later in
        // onBindViewHolder.
        bindContext(parent.getContext());
        return new ShopHolder(LayoutInflater.from(getContext()).inflate(R.layout.shop_item, parent, false));
    }

    public class ShopHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so this lookup happens on a holder
         * that is already constructed.
         */
        public ImageView img = $(R.id.hd_img);

        public ShopHolder(View itemView) {
            super(itemView);

        }
    }
}
