/*
 * Binds a list of credit goods to grid cards, each showing the first image with rounded corners,
 * the name, the cost and the remaining stock. The list given to the constructor is kept by
 * reference, so the owner can change it and then notify the adapter. onCreateViewHolder binds the
 * parent's context before inflating, and onBindViewHolder uses that context for image loading
 * before passing the holder on to the base adapter.
 */
package com.smart.core.creditshop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CreditGoods;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.UIUtils;
import com.smart.daozheng.R;

import java.util.List;

//适配器
public class CreditGoodsListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Shared with the caller; null is allowed and counts as an empty list.
     */
    private List<CreditGoods.CreditGood> _list = null;

    public CreditGoodsListAdapter(RecyclerView recyclerView, List<CreditGoods.CreditGood> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            CreditGoods.CreditGood item = _list.get(position);


            // Only the first image URL is loaded. A null or empty image list sets the placeholder
            // directly, which replaces any image left on a recycled holder.
            if (item.getImgs() != null && item.getImgs().size() > 0) {
                //设置内容图片的圆角
                CornerTransform transformation = new CornerTransform(getContext(), UIUtils.dip2Px_(10));
                transformation.setExceptCorner(false, false, true, true);

                // DiskCacheStrategy.ALL lets Glide cache both the source and the transformed image
                // on disk; the placeholder shows while loading and no crossfade runs.
                GlideApp.with(getContext()).load(item.getImgs().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut500_500)
                        .transform(transformation)
                        .dontAnimate()
                        .into(viewHolder.goodsImage);
            } else {
                viewHolder.goodsImage.setImageResource(R.mipmap.defaut500_500);
            }

            viewHolder.goodsTitle.setText(item.getName());
            // Concatenating with an empty string turns the cost into a String, so the CharSequence
            // overload of setText is used.
            viewHolder.goodsPoints.setText("" + item.getCost());
            // For a remaining count of 12 this builds 剩余12件.
            viewHolder.goodsAmount.setText(new StringBuilder("剩余").append(item.getNum()).append("件").toString());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.creditgood_item_layout, parent, false));
    }

    public class TextItemViewHolder extends BaseViewHolder {

        public ImageView goodsImage;
        public TextView goodsTitle;
        public TextView goodsPoints;
        public TextView goodsAmount;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            goodsImage = $(R.id.goods_img);
            goodsTitle = $(R.id.goods_title);
            goodsPoints = $(R.id.goods_points);
            goodsAmount = $(R.id.goods_amount);

            // The image fills the parent's width and is half of (screen width - 100) tall; for
            // example, a 1080-wide screen gives (1080 - 100) / 2 = 490. The adapter's context is
            // already bound because onCreateViewHolder calls bindContext before it creates the
            // holder.
            final int width = DisplayUtil.getScreenWidth(CreditGoodsListAdapter.this.getContext()) - 100;
            goodsImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2));
        }

    }
}
