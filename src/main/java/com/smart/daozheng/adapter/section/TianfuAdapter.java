/*
 * Shows LmData entries as full-width banner images in a RecyclerView. onCreateViewHolder binds the
 * parent's context and inflates tianfu_listview_item. On each bind, for holders of its own type,
 * onBindViewHolder sets the image height from the screen width. It then passes a Glide load of
 * getImg() with DiskCacheStrategy.ALL and defaut640_240 to GlideOptions.applyOptions.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TianfuAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list by reference, without copying; null is treated as empty.
     */
    private List<LmInforList.LmData> _list = null;

    public TianfuAdapter(RecyclerView rv, List<LmInforList.LmData> list) {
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

        // Holders of any other type skip the sizing and loading but still reach the base class's
        // onBindViewHolder.
        if (holder instanceof TianfuAdapterViewHolder) {
            TianfuAdapterViewHolder tianfuAdapterViewHolder = (TianfuAdapterViewHolder) holder;
            LmInforList.LmData tianfuBean = _list.get(position);

            // The 40 px margin only feeds the height; the width below stays MATCH_PARENT.
            int staticWidth = 40;
            int coverContainerWidth = DisplayUtil.getScreenWidth(getContext()) - staticWidth;
            // Example: on a 1080 px screen, 1080 - 40 = 1040, then 1040 / 16 * 6 = 65 * 6 = 390 px
            // tall. This is recomputed on every bind rather than once per holder.
            int coverContainerHeight = coverContainerWidth / 16 * 6;

            // LinearLayout params, so they fit only if the image's parent in tianfu_listview_item
            // is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    coverContainerHeight);
            tianfuAdapterViewHolder.tianfuImage.setLayoutParams(layoutParams);

            GlideOptions.applyOptions(GlideApp.with(getContext()).load(tianfuBean.getImg()),
                    DiskCacheStrategy.ALL, R.mipmap.defaut640_240)
                    .into(tianfuAdapterViewHolder.tianfuImage);
        }
        super.onBindViewHolder(holder, position);
    }


    public class TianfuAdapterViewHolder extends BaseViewHolder {

        public ImageView tianfuImage;

        public TianfuAdapterViewHolder(View itemView) {
            super(itemView);
            tianfuImage = $(R.id.tianfu_img);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before the inflate, which reads getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tianfu_listview_item,
                parent, false);
        return new TianfuAdapterViewHolder(v);
    }
}
