/*
 * Lists life items in a RecyclerView, each row showing the item's first image with rounded
 * corners, a title, a category line and an address with a location icon. Every position reports
 * the same view type, and each bind refills the image and texts from the LifeItem at that
 * position. A null item leaves the recycled row's earlier contents in place. The image size is
 * fixed once in the holder from the screen width.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LifeItems;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LifeListAdapter extends BaseRecyclerViewAdapter {


    private List<LifeItems.LifeItem> _list = null;
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private static final int ITEM_TYPE_ONE = 1;

    public LifeListAdapter(RecyclerView sender, List<LifeItems.LifeItem> list) {
        super(sender);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ONE;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LifeItemViewHolder) {
            LifeItemViewHolder itemHolder = (LifeItemViewHolder) holder;
            LifeItems.LifeItem item = _list.get(position);
            if (item != null) {
                // Only the first image is shown, with a rounded transform of radius 10. A null or
                // empty image list falls back to the default picture without a Glide request.
                if(item.getImgs() != null && item.getImgs().size() > 0) {
                    GlideOptions.applyOptions(GlideApp.with(this.getContext()).load(item.getImgs().get(0)), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                            .transform(new GlideRoundTransform(getContext(),10))
                            .into(itemHolder.img);
                }else {
                    itemHolder.img.setImageResource(R.mipmap.defaut640_360);
                }
                // setCompoundDrawables draws a drawable at its bounds, so the bounds must be set
                // first; here they are half the intrinsic size, so a 40 by 40 icon is drawn 20 by
                // 20.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.location);
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * .5), (int) (drawable.getIntrinsicHeight() * .5));
                itemHolder.postTime.setCompoundDrawables(drawable, null, null, null);

                itemHolder.title.setText(item.getTitle());
                // The category name is shown after the fixed "分类：" prefix, and the address goes
                // into the postTime view beside the location icon.
                itemHolder.description.setText("分类："+item.getCname());
                itemHolder.postTime.setText(item.getAddress());
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        bindContext(context);
        return new LifeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.life_item_layout, parent, false));
    }

    public class LifeItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public ImageView img;
        public TextView title;
        public TextView description;
        public TextView postTime;

        public LifeItemViewHolder(View itemView) {
            super(itemView);
            img =  $(R.id.homepage_sub_item_img);
            title =  $(R.id.homepage_sub_item_title);
            description =  $(R.id.item_description);
            postTime =  $(R.id.item_posttime);
            // Width (W-120)/2 and height (W-120)*3/8 keep a 4:3 ratio: on a 1080-pixel screen the
            // image is 960/2 = 480 by 960*3/8 = 360.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(getContext()) - 120) / 2, (DisplayUtil.getScreenWidth(getContext()) - 120) * 3 / 8);
            img.setLayoutParams(params);
        }
    }
}
