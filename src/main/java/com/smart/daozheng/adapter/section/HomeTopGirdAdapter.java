/*
 * Binds the home screen's top row of buttons (HomeGridItem) to hometop_girditem_layout cells, each
 * with an icon and a title. A null or empty icon string shows the R.mipmap.defaut500_500 image.
 * For icontype 0 (a resource id) and icontype 1 (a string source), the icon is loaded through
 * Glide with the same cache strategy and resource. onCreateViewHolder stores the context with
 * bindContext before the holder constructor uses it to size the icon to a fifth of the screen
 * width less a fixed margin.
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
 *首页顶部列表按钮适配器
 */
public class HomeTopGirdAdapter extends BaseRecyclerViewAdapter
{
    private List<HomeGridItem> _list = null;

    public HomeTopGirdAdapter(RecyclerView mRecyclerView, List<HomeGridItem> list)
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
                // The parsed id is cast to Object so Glide's load(Object) overload is chosen.
                // Integer.parseInt throws NumberFormatException on a string that is not a decimal
                // integer. Because the resource goes through Glide into the foreground image, this
                // branch needs no separate clear as the other grid adapters do.
                GlideOptions.applyOptions(GlideApp.with(getContext()).load((Object) Integer.parseInt(hgItem.getIcon())), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(imgHolder.icon);
                imgHolder.title.setText(hgItem.getTitle());
            }
            else if (hgItem.getIcontype() == 1)
            { // 网络图片
              if (hgItem.getIcon() == null || "".equals(hgItem.getIcon()))
                {
                    imgHolder.icon.setImageResource(R.mipmap.defaut500_500);
                }
                else
                {
                    // The same Object cast selects load(Object) for the string source.
                    GlideOptions.applyOptions(GlideApp.with(getContext()).load((Object) hgItem.getIcon()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(imgHolder.icon);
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
        View cardview = LayoutInflater.from(getContext()).inflate(R.layout.hometop_girditem_layout, parent, false);
        return new ImgItemViewHolder(cardview);
    }

    public class ImgItemViewHolder extends BaseViewHolder
    {

        /**
         * These initializers run after super(itemView), so the lookups see the inflated view.
         */
        public ImageView icon = $(R.id.item_grida_image);

        public TextView title = $(R.id.item_grida_title);

        public ImgItemViewHolder(View itemView)
        {
            super(itemView);
            LinearLayout.LayoutParams img = null;
            // Example: with a 1080 screen width and dip2px returning 300 for 100 and 30 for 10,
            // len is 780. Each icon is 156 square, with margins of 30 left and right and 15 below;
            // dp / 2 is integer division, so 25 would give 12.
            int len = DisplayUtil.getScreenWidth(HomeTopGirdAdapter.this.getContext()) - DisplayUtil.dip2px(HomeTopGirdAdapter.this.getContext(), 100);
            int dp = DisplayUtil.dip2px(HomeTopGirdAdapter.this.getContext(), 10);
            img = new LinearLayout.LayoutParams(len / 5, len / 5);
            img.setMargins(dp, 0, dp, dp / 2);
            icon.setLayoutParams(img);

        }
    }

}
