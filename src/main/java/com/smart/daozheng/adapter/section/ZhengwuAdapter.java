/*
 * Shows LmData entries as list rows with an image and a name. onCreateViewHolder binds the
 * parent's context and inflates zhengwu_listview_item. For holders of its own type,
 * onBindViewHolder hands a Glide load of getImg() to GlideOptions.applyOptions with
 * DiskCacheStrategy.ALL and defaut640_360, then sets the title from getName. No sizes are set in
 * code, so the row layout alone decides the dimensions.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class ZhengwuAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list by reference, without copying; null counts as empty.
     */
    private List<LmInforList.LmData> _list = null;

    public ZhengwuAdapter(RecyclerView rv, List<LmInforList.LmData> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so binding never reaches it.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Holders of any other type skip the image and title but still reach the base class.
        if (holder instanceof ZhengwuAdapterViewHolder) {
            ZhengwuAdapterViewHolder zhengwuAdapterViewHolder = (ZhengwuAdapterViewHolder) holder;
            LmInforList.LmData data = _list.get(position);

            // The request is built first and only then handed to applyOptions together with the
            // cache strategy and the defaut640_360 resource, before into() starts the load.
            GlideOptions.applyOptions(GlideApp.with(getContext()).load(data.getImg()),
                    DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(zhengwuAdapterViewHolder.itemImage);
            zhengwuAdapterViewHolder.itemTitle.setText(data.getName());
        }
        super.onBindViewHolder(holder, position);
    }

    public class ZhengwuAdapterViewHolder extends BaseViewHolder {

        public ImageView itemImage;
        public TextView itemTitle;

        public ZhengwuAdapterViewHolder(View itemView) {
            super(itemView);
            itemImage = $(R.id.zhengwu_item_img);
            itemTitle = $(R.id.zhengwu_item_title);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This runs before the inflate, which reads getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.zhengwu_listview_item,
                parent, false);
        return new ZhengwuAdapterViewHolder(v);
    }
}
