/*
 * Shows LmData entries as a grid of cropped 16:9 covers with titles, two per row width.
 * onCreateViewHolder binds the parent's context and inflates vod_gv_item. On every bind, for its
 * own holder type, onBindViewHolder resizes the cover from the screen width. It then loads
 * getImg() with centerCrop through GlideOptions.applyOptions and sets the title from getName.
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
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class VodGirdAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list by reference; null means zero items.
     */
    private List<LmInforList.LmData> _list = null;

    public VodGirdAdapter(RecyclerView rv, List<LmInforList.LmData> list) {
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

        // Other holder types skip binding here but still pass through to the base class.
        if (holder instanceof VodGirdAdapterViewHolder) {
            VodGirdAdapterViewHolder viewHolder = (VodGirdAdapterViewHolder) holder;
            LmInforList.LmData item = _list.get(position);

            // Example: a 1080 px screen gives (1080 - 35) / 2 = 522 px wide. The height is 522 /
            // 16 * 9 = 32 * 9 = 288 px, with truncation at each division.
            int coverContainerWidth = (DisplayUtil.getScreenWidth(getContext()) - 35) / 2;
            int coverContainerHeight = coverContainerWidth / 16 * 9;

            // RelativeLayout params, which fit only a RelativeLayout parent of the cover in
            // vod_gv_item.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(coverContainerWidth,
                    coverContainerHeight);
            viewHolder.coverImage.setLayoutParams(layoutParams);

            // centerCrop goes on the request before it reaches applyOptions with
            // DiskCacheStrategy.ALL and defaut640_360. This scales the image to fill the fixed box
            // and crops the overflow.
            GlideOptions.applyOptions(GlideApp.with(getContext()).load(item.getImg()).centerCrop(),
                    DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(viewHolder.coverImage);

            viewHolder.titleText.setText(item.getName());
        }
        super.onBindViewHolder(holder, position);
    }


    public class VodGirdAdapterViewHolder extends BaseViewHolder {

        public ImageView coverImage;
        public TextView titleText;

        public VodGirdAdapterViewHolder(View itemView) {
            super(itemView);
            coverImage = $(R.id.vod_lm_img);
            titleText = $(R.id.vod_lm_title);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before the inflate, which reads getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vod_gv_item,
                parent, false);
        return new VodGirdAdapterViewHolder(v);
    }


}
