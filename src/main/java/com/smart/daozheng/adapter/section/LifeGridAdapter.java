/*
 * Binds life-section buttons (HomeGridItem) to life_grid_item cells, each with an icon and a
 * title. The icon comes from the R.mipmap.defaut500_500 image for a null or empty icon string,
 * from an integer resource id set as the background when icontype is 0, or from a Glide load of
 * the string when icontype is 1. Each cell built by the holder is given a fixed width of a quarter
 * of the screen, so four fit across.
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
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.HomeGridItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

/*
 *
 *生活栏目按钮适配器
 */
public class LifeGridAdapter extends BaseRecyclerViewAdapter
{
    private List<HomeGridItem> _list = null;

    public LifeGridAdapter(RecyclerView mRecyclerView, List<HomeGridItem> list)
    {
        super(mRecyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount()
    {
        if (_list == null)
            return 0;
        return _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position)
    {

        if (holder instanceof ImgItemViewHolder)
        {
            ImgItemViewHolder imgHolder = (ImgItemViewHolder) holder;
            final HomeGridItem hgItem = _list.get(position);

            if (hgItem.getIcon() == null || hgItem.getIcon().isEmpty())
            {
                imgHolder.icon.setImageResource(R.mipmap.defaut500_500);
                imgHolder.title.setText(hgItem.getTitle());
            }
            else if (hgItem.getIcontype() == 0) // 本地资源图片
            {
                // Cancels any pending Glide load on this recycled view and removes its foreground
                // drawable, so neither hides the background resource set next.
                GlideApp.with(getContext()).clear(imgHolder.icon);
                imgHolder.icon.setImageDrawable(null);
                // Integer.parseInt throws NumberFormatException if the icon string is not a
                // decimal integer.
                imgHolder.icon.setBackgroundResource(Integer.parseInt(hgItem.getIcon()));
                imgHolder.title.setText(hgItem.getTitle());
            }
            else if (hgItem.getIcontype() == 1)
            { // 网络图片
                if (hgItem.getIcon() == null || hgItem.getIcon()=="")
                {
                    imgHolder.icon.setImageResource(R.mipmap.defaut500_500);
                }
                else
                {
                    // Uses DiskCacheStrategy.ALL and the R.mipmap.defaut500_500 resource through
                    // GlideOptions.applyOptions.
                    GlideOptions.applyOptions(GlideApp.with(getContext()).load(hgItem.getIcon()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(imgHolder.icon);
                }
                imgHolder.title.setText(hgItem.getTitle());
            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Must run before the inflation and the holder constructor, because both read
        // getContext().
        bindContext(parent.getContext());
        View cardview = LayoutInflater.from(getContext()).inflate(R.layout.life_grid_item, parent, false);
        return new ImgItemViewHolder(cardview);
    }

    public class ImgItemViewHolder extends BaseViewHolder
    {

        /**
         * These initializers run after super(itemView), so the lookups see the inflated view.
         */
        public ImageView icon = $(R.id.home_item_icon);

        public TextView title = $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView)
        {
            super(itemView);

            // Replaces the inflated layout params. For example, a 1080 screen width gives cells
            // 270 wide, and integer division drops any remainder; the height matches the parent.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(LifeGridAdapter.this.getContext()) / 4, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

}
