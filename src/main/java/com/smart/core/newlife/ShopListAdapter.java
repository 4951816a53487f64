/*
 * Shows a list of shop items as rows, one layout and one view type for every row. Each row
 * displays the item's first image with rounded corners, its title, its cname, and its address next
 * to a location icon drawn at half size. The adapter keeps the exact list object passed to its
 * constructor and reads it on every bind. Changes the owner makes to that list therefore appear
 * after the owner calls a notify method.
 */
package com.smart.core.newlife;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.core.circle.GlideOptions;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

/**
 * 店鋪列表
 */

public class ShopListAdapter extends BaseRecyclerViewAdapter {

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private static final int ITEM_TYPE_ONE = 1;
    /**
     * The caller's own list, not a copy, so the owner can add to it and then notify; a null list
     * reports zero items.
     */
    private List<NewLifeData.NewLifeItem> _list = null;

    public ShopListAdapter(RecyclerView mTargetRecyclerView, List<NewLifeData.NewLifeItem> list) {
        super(mTargetRecyclerView);
        this._list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context so that the getContext() calls here and in onBindViewHolder
        // have one; it must run before the inflate below.
        bindContext(parent.getContext());

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View baseView = LayoutInflater.from(getContext()).inflate(R.layout.newlife_item_layout, parent, false);

        return new ShopListViewHolder(baseView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of any other type skip filling and go straight to the base bind.
        if(holder instanceof ShopListViewHolder){
            ShopListViewHolder viewHolder = (ShopListViewHolder)holder;
            NewLifeData.NewLifeItem item = _list.get(position);
            if(item != null){
                GlideRequest<Drawable> gr = null;
                // Only the first image URL is used. With a null or empty image list, the
                // placeholder resource itself is loaded, so every row gets the same rounded,
                // cached request shape.
                if(item.getImgs() != null && item.getImgs().size()>0){
                    GlideRequest request = GlideOptions.applyOptions(GlideApp.with(getContext())
                            .load(item.getImgs().get(0)), DiskCacheStrategy.ALL, R.mipmap.defaut400_300);
                    gr =  request.transform(new GlideRoundTransform(getContext(),10));
                }else{
                    GlideRequest request = GlideOptions.applyOptions(GlideApp.with(getContext())
                            .load(R.mipmap.defaut400_300), DiskCacheStrategy.ALL, R.mipmap.defaut400_300);
                    gr =  request.transform(new GlideRoundTransform(getContext(),10));
                }
                // Both branches assign gr, so it is non-null here.
                gr.into(viewHolder.image);

                Drawable drawable = getContext().getResources().getDrawable(R.drawable.location_blue);
                // setCompoundDrawables uses these bounds as given. A 48x48 icon is drawn at 24x24,
                // and the int cast drops any half pixel, e.g. 45 * 0.5 = 22.5 becomes 22.
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.5), (int)(drawable.getIntrinsicHeight()*0.5));
                viewHolder.postTime.setCompoundDrawables(drawable,null,null,null);
                viewHolder.title.setText(item.getTitle());
                // String concatenation turns a null cname into the text "null" instead of passing
                // null to setText.
                viewHolder.description.setText("" + item.getCname());
                // The leading space keeps the address text off the icon set above.
                viewHolder.postTime.setText(" " + item.getAddress());
            }
        }

        // Runs after this row's views are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Guards the null list that the constructor accepts.
        if(_list  == null){
            return 0;
        }
        return _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ONE;
    }

    /**
     * Holds the row views filled in onBindViewHolder. description shows the cname and postTime
     * shows the address, not a time.
     */
    public class ShopListViewHolder extends BaseViewHolder {
        public ImageView image = $(R.id.homepage_sub_item_img);
        public TextView title = $(R.id.homepage_sub_item_title);
        public TextView description = $(R.id.item_description);
        public TextView postTime = $(R.id.item_posttime);

        public ShopListViewHolder(View itemView) {
            super(itemView);
        }
    }
}
