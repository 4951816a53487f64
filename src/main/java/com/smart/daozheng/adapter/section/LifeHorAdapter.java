/*
 * Shows a RecyclerView of image URL strings, one fixed-size image cell per string.
 * onCreateViewHolder binds the parent's context and inflates a cell sized from the screen width.
 * onBindViewHolder loads the URL at that position through Glide or shows the default picture
 * instead.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LifeHorAdapter extends BaseRecyclerViewAdapter {


    private List<String> _list = null;

    public LifeHorAdapter(RecyclerView sender, List<String> list) {
        super(sender);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked for a position in a
        // null list.
        return _list == null ? 0 : _list.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ImgItemViewHolder) {
            ImgItemViewHolder itemHolder = (ImgItemViewHolder) holder;
            String image = _list.get(position);
            // A null or empty string skips Glide and sets the default picture directly. Any other
            // string goes to GlideOptions.applyOptions with full disk caching and the same default
            // resource.
            if (image != null && image.length() > 0) {
                GlideOptions.applyOptions(GlideApp.with(this.getContext()).load(image), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(itemHolder.icon);
            } else {
                itemHolder.icon.setImageResource(R.mipmap.defaut500_500);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // bindContext runs before inflating because the inflater here and the holder constructor
        // both read getContext().
        Context context = parent.getContext();
        bindContext(context);
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_hor_grid_item, parent, false));
    }

    public class ImgItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public ImageView icon;

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            icon =  $(R.id.home_item_icon);
            // Cell size comes from the screen width: on a 1080-pixel screen the cell is
            // (1080-120)/3 = 320 wide and (1080-240)/3 = 280 tall.
            itemView.setLayoutParams(new LinearLayout.LayoutParams((DisplayUtil.getScreenWidth(getContext()) - 120) / 3, (DisplayUtil.getScreenWidth(getContext()) - 240) / 3));
        }
    }
}
