/*
 * RecyclerView adapter for a grid of column entries. Each cell sizes its image from the screen
 * width, loads the entry's picture through Glide, and shows the entry's name.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.daozheng.R;

import java.util.List;

public  class XWMGirdAdapter  extends BaseRecyclerViewAdapter {
    /**
     * Held by reference; when it is null the adapter reports zero items.
     */
    private List<LmInforList.LmData> _list = null;

    public XWMGirdAdapter(RecyclerView recyclerView,List<LmInforList.LmData> item) {
        super(recyclerView);
        _list = item;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so that getContext works for inflating here and for Glide
        // during binding.
        bindContext(parent.getContext());
        VodGirdAdapterViewHolder holder = new VodGirdAdapterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwm_gv_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof VodGirdAdapterViewHolder) {
            VodGirdAdapterViewHolder vodGirdAdapterViewHolder = (VodGirdAdapterViewHolder) holder;
            LmInforList.LmData item = _list.get(position);
            // Splits the screen width minus 120 px into three equal cells. Height is width/16*9 in
            // integer steps: a 1080 px screen gives width 320 and height 180, and width 330 also
            // gives 180 because 330/16 truncates to 20.
            int width  = (DisplayUtil.getScreenWidth(getContext())-40*3)/3;
            RelativeLayout.LayoutParams  cLayoutParams = new RelativeLayout.LayoutParams(width, width/16*9);
            cLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            vodGirdAdapterViewHolder.imageView.setLayoutParams(cLayoutParams);
            // Passes DiskCacheStrategy.ALL and the xwmdefaut640_360 drawable to
            // GlideOptions.applyOptions before loading the image into the cell.
            GlideOptions.applyOptions(GlideApp.with(getContext())
                    .load(item.getImg()), DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_360)
                    .into(vodGirdAdapterViewHolder.imageView);
            vodGirdAdapterViewHolder.titleView.setText(item.getName());

        }
        // The base adapter's binding still runs for every holder, including ones that are not
        // VodGirdAdapterViewHolder.
        super.onBindViewHolder(holder, position);
    }


    public class VodGirdAdapterViewHolder extends BaseViewHolder {
        public NiceImageView imageView;
        public TextView titleView;
        public VodGirdAdapterViewHolder(View itemView) {
            super(itemView);
            imageView = $(R.id.vod_lm_img);
            titleView = $(R.id.vod_lm_title);
        }
    }
}
