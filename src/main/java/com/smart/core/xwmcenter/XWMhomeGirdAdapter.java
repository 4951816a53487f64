/*
 * Shows a list of HomeGridItem entries as grid cells, each with an icon and a title and each a
 * quarter of the screen wide. onCreateViewHolder stores the parent's context and inflates the same
 * cell layout for every view type. onBindViewHolder then picks the icon source per item: a default
 * image when the icon string is null or empty, a drawable resource id when icontype is 0, and a
 * Glide load when icontype is 1.
 */
package com.smart.core.xwmcenter;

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

public class XWMhomeGirdAdapter extends BaseRecyclerViewAdapter {
    private List<HomeGridItem> _list = null;

    public XWMhomeGirdAdapter(RecyclerView recyclerView, List<HomeGridItem> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ImgItemViewHolder) {
            ImgItemViewHolder simpleItemHolder = (ImgItemViewHolder) holder;
            HomeGridItem item = _list.get(position);
            if (item.getIcon() == null || item.getIcon().isEmpty()) {
                simpleItemHolder.icon.setImageResource(R.mipmap.defaut500_500);
                simpleItemHolder.title.setText(item.getTitle());
            } else {
                // For icontype 0 the icon string is a resource id written in decimal;
                // Integer.parseInt throws NumberFormatException on any other text.
                if (item.getIcontype() == 0) {
                    // Clearing cancels any Glide load still pending on this recycled view, and
                    // nulling the image removes the previous picture, so only the background
                    // resource set next shows.
                    GlideApp.with(getContext()).clear(simpleItemHolder.icon);
                    simpleItemHolder.icon.setImageDrawable(null);
                    simpleItemHolder.icon.setBackgroundResource(Integer.parseInt(item.getIcon()));
                    simpleItemHolder.title.setText(item.getTitle());
                } else if (item.getIcontype() == 1) {
                    if (item.getIcon() == null || item.getIcon() == "") {
                        simpleItemHolder.icon.setImageResource(R.mipmap.defaut500_500);
                    } else {
                        // Loads the icon URL with every Glide disk-cache level enabled, passing
                        // R.drawable.xwmdefaut500_500 to GlideOptions.applyOptions along with the
                        // request.
                        GlideOptions.applyOptions(GlideApp.with(getContext()).load(item.getIcon()), DiskCacheStrategy.ALL, R.drawable.xwmdefaut500_500).into(simpleItemHolder.icon);
                    }
                    simpleItemHolder.title.setText(item.getTitle());
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.xwmhome_grid_item, parent, false));
    }

    public class ImgItemViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView title;

        public ImgItemViewHolder(View view) {
            super(view);
            icon = (ImageView) $(R.id.home_item_icon);
            title = (TextView) $(R.id.home_item_title);
            // Width is screen width divided by 4, e.g. 1080 px gives 270 px per cell; -1 is
            // MATCH_PARENT, so the parent decides the height.
            view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(XWMhomeGirdAdapter.this.getContext()) / 4, -1));// 高既定，宽进行等分
        }
    }
}
