/*
 * Binds news entries to rows that show the entry's first image, its title, its read count and its
 * author. The caller's list is held by reference, and a null list yields no rows. The title colour
 * reflects each entry's read flag. Every field is set on each bind, so a recycled row never keeps
 * the previous entry's values.
 */
package com.smart.daozheng.adapter.section;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class LunYingAdapter extends BaseRecyclerViewAdapter {

    private List<NewsInfoList.NewsInfo> _list = null;

    public LunYingAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> data) {
        super(recyclerView);
        this._list = data;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }


    /**
     * Fills a row from the entry at position; that entry is dereferenced without a null check, so
     * the list must hold a non-null entry there. The base class's bind runs last for every holder
     * type.
     */
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LunYingAdapterViewHolder) {
            LunYingAdapterViewHolder newsholder = (LunYingAdapterViewHolder) holder;
            NewsInfoList.NewsInfo item = this._list.get(position);

            // Only the first image is used; with no images the default picture is shown.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                GlideOptions.applyOptions(GlideApp.with(getContext())
                        .load(item.getImgs().get(0)), DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(newsholder.img);
            } else {
                // Cancels any load still attached to this recycled image, so it cannot later
                // replace the default picture set next.
                GlideApp.with(getContext()).clear(newsholder.img);
                newsholder.img.setImageResource(R.mipmap.defaut640_360);
            }

            // Read entries are grey and unread ones black; the colour is set on every bind because
            // recycled rows keep the previous row's colour.
            newsholder.lueying_lm_title.setTextColor(item.isReaded() ? Color.GRAY : Color.BLACK);
            newsholder.lueying_lm_title.setText(item.getTitle());
            // Concatenation turns the hit count into text after the read-count label; for example,
            // 25 hits shows "阅读量:25 ".
            newsholder.hits.setText("阅读量:" + item.getHits() + " ");
            newsholder.author.setText(item.getAuthor());

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be stored before inflation, since getContext() supplies the inflater
        // here and image loading later.
        bindContext(parent.getContext());
        LunYingAdapterViewHolder holder = new LunYingAdapterViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.lunying_gv_item, parent, false));

        return holder;
    }

    public class LunYingAdapterViewHolder extends BaseViewHolder {

        public ImageView img;
        public TextView lueying_lm_title;
        public TextView hits;
        public TextView author;

        public LunYingAdapterViewHolder(View v) {
            super(v);
            img = (ImageView) $(R.id.lueying_lm_img);
            lueying_lm_title = $(R.id.lueying_lm_title);
            hits = $(R.id.vod_lm_look);
            // The author goes into the view with id lueying_title, while the title uses
            // lueying_lm_title.
            author = $(R.id.lueying_title);
        }
    }


}
