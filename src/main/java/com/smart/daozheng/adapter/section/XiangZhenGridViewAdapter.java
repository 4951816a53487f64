/*
 * Shows LmData entries as grid cells of a rounded image above a name. onCreateViewHolder binds the
 * parent's context and inflates xz_gv_item. For holders of its own type, onBindViewHolder loads
 * getImg() through Glide with a GlideRoundTransform and sets the name. The cell's size comes from
 * the layout alone, since no width or height is set in code.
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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class XiangZhenGridViewAdapter extends BaseRecyclerViewAdapter {

    /**
     * Holds the caller's list by reference; null is treated as empty.
     */
    private List<LmInforList.LmData> _list = null;

    public XiangZhenGridViewAdapter(RecyclerView rv, List<LmInforList.LmData> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder never reads it.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Holders of other types skip to the base class's onBindViewHolder.
        if (holder instanceof XiangZhenAdapterViewHolder) {
            XiangZhenAdapterViewHolder holderItem = (XiangZhenAdapterViewHolder) holder;
            LmInforList.LmData data = _list.get(position);

            // Images are cached in both source and transformed form and shown without a fade. The
            // placeholder appears while the rounded result loads; GlideRoundTransform is passed 7
            // here.
            GlideApp.with(getContext()).load(data.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.defaut640_360)
                    .transform(new GlideRoundTransform(getContext(), 7))
                    .dontAnimate()
                    .into(holderItem.gridImage);

            holderItem.gridTitle.setText(data.getName());
        }
        super.onBindViewHolder(holder, position);
    }

    public class XiangZhenAdapterViewHolder extends BaseViewHolder {

        public ImageView gridImage;
        public TextView gridTitle;

        public XiangZhenAdapterViewHolder(View itemView) {
            super(itemView);
            gridImage = $(R.id.xz_gv_img);
            gridTitle = $(R.id.xz_gv_textview);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the inflate, which reads getContext().
        bindContext(parent.getContext());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.xz_gv_item,
                parent, false);
        return new XiangZhenAdapterViewHolder(v);
    }

}
