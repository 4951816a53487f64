/*
 * Recycler adapter that shows each sub-column entry as an icon and a title, using the entries list
 * it was given.
 */
package com.smart.core.xwmcenter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class XWMCountryGirdAdapter extends BaseRecyclerViewAdapter
{
    /**
     * Held by reference, so later changes to the caller's list show after a notify; a null list
     * counts as zero items.
     */
    private List<XWMNewsInforList.XWMLmData> _list=null;
    public XWMCountryGirdAdapter(RecyclerView recyclerView, List<XWMNewsInforList.XWMLmData> list) {
        super(recyclerView);
        this._list=list;
    }
    @Override
    public int getItemCount() {
        if(this._list==null){
            return 0;
        }
        return this._list.size();
    }
    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        if(baseViewHolder instanceof ImgItemViewHolder) {
            ImgItemViewHolder maxImageItemViewHolder = (ImgItemViewHolder) baseViewHolder;
            XWMNewsInforList.XWMLmData jImgItem = this._list.get(i);
            // A null or empty icon URL uses a bundled placeholder. Otherwise Glide loads the URL
            // with full disk caching and its own placeholder drawable.
            if (jImgItem.getIcon() == null || jImgItem.getIcon().isEmpty()) {
                maxImageItemViewHolder.icon.setImageResource(R.mipmap.defaut500_500);
            } else
                GlideOptions.applyOptions(GlideApp.with(getContext()).load(jImgItem.getIcon()), DiskCacheStrategy.ALL, R.drawable.xwmdefaut500_500)
                        .into(maxImageItemViewHolder.icon);
            maxImageItemViewHolder.title.setText(jImgItem.getTitle());
        }
        super.onBindViewHolder(baseViewHolder, i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context is stored before inflating, because onBindViewHolder uses
        // getContext for Glide.
        bindContext(viewGroup.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwmcountrygird_item_layout, viewGroup, false));
    }
    public class ImgItemViewHolder extends BaseViewHolder
    {
        /**
         * These field initialisers run after super(view), so $ can already look the views up
         * within the item view.
         */
        public ImageView icon = (ImageView) $(R.id.home_item_icon);
        public TextView title = (TextView) $(R.id.home_item_title);
        public ImgItemViewHolder(View view) {
            super(view);

        }
    }
}
