/*
 * Binds home-screen menu entries (HomeGridItem) to home_grid_item cells, each with an icon and a
 * title. The icon comes from one of three sources: the R.mipmap.defaut500_500 image when the icon
 * string is null or empty, an integer resource id when icontype is 0, or a Glide load of the
 * string when icontype is 1. onCreateViewHolder stores the parent's context with bindContext
 * before building the holder. The holder's constructor relies on that context to size the icon
 * square to a quarter of the screen width less a fixed margin.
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
 *首页菜单按钮
 */
public class HomeGridAdapter extends BaseRecyclerViewAdapter
{
    private List<HomeGridItem> _list = null;

    public HomeGridAdapter(RecyclerView mRecyclerView, List<HomeGridItem> list)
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
                // Cancels any Glide load left from an earlier binding of this recycled view and
                // drops its foreground drawable. Otherwise either could cover the resource that is
                // set as the background below.
                GlideApp.with(getContext()).clear(imgHolder.icon);
                imgHolder.icon.setImageDrawable(null);
                // The icon string is taken as a resource id; Integer.parseInt throws
                // NumberFormatException if it is not a decimal integer.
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
        // Must run before the inflation and before the holder constructor, because both read
        // getContext().
        bindContext(parent.getContext());
        View cardview = LayoutInflater.from(getContext()).inflate(R.layout.home_grid_item, parent, false);
        return new ImgItemViewHolder(cardview);
    }

    public class ImgItemViewHolder extends BaseViewHolder
    {

        /**
         * Java runs these field initializers after super(itemView) returns and before the rest of
         * the constructor body, so the lookups see the inflated item view.
         */
        public ImageView icon = $(R.id.home_item_icon);

        public TextView title = $(R.id.home_item_title);

        public ImgItemViewHolder(View itemView)
        {
            super(itemView);
            LinearLayout.LayoutParams ims = null;
            // Example: if getScreenWidth returns 1080, dip2px returns 276 for 92 and 30 for 10,
            // then len is 804. Each icon is 804 / 4 = 201 square, with 30 on its left and right.
            int len = DisplayUtil.getScreenWidth(HomeGridAdapter.this.getContext()) - DisplayUtil.dip2px(HomeGridAdapter.this.getContext(), 92);
            int dp = DisplayUtil.dip2px(HomeGridAdapter.this.getContext(), 10);
            ims = new LinearLayout.LayoutParams(len / 4, len / 4);
            ims.setMargins(dp, 0, dp, 0);
            icon.setLayoutParams(ims);

        }
    }

}
