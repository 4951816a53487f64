/*
 * Binds activity entries (NewsInfo) to huodong_item cards showing a cover image, a title, a
 * formatted post time and a badge chosen by content type. The cover, the title colour and the
 * badge are each set on both branches of their checks. Because RecyclerView reuses holders, this
 * keeps a card from carrying over a previous entry's state. onCreateViewHolder calls bindContext
 * before inflating, so getContext() is available during binding.
 */
package com.smart.daozheng.adapter.section;

import android.graphics.Color;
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
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import general.smart.common.utils.DateUtils;

import java.util.List;

//活动列表
public class HuoDongAdapter extends BaseRecyclerViewAdapter
{
    private List<NewsInfoList.NewsInfo> _list = null;

    public HuoDongAdapter(RecyclerView mRecyclerView, List<NewsInfoList.NewsInfo> list)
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
        if (holder instanceof HuoDongViewHolder)
        {
            HuoDongViewHolder hHolder = (HuoDongViewHolder) holder;
            final NewsInfoList.NewsInfo nInfo = _list.get(position);

            // Only entries with at least one image resize and load the cover; others clear any
            // cover the recycled view held and show the default image.
            if (nInfo.getImgs() != null && nInfo.getImgs().size() > 0)
            {
                // The height is w / 16 * 6 in integer arithmetic, dividing first. A 1080 screen
                // gives w = 1040, then 65 and a height of 390. With w = 1000 the result is 62 * 6
                // = 372, not 375.
                int w = DisplayUtil.getScreenWidth(getContext()) - 40;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, w / 16 * 6);
                hHolder.image.setLayoutParams(lp);

                // Only the first image in the list is used as the cover. It loads with
                // DiskCacheStrategy.ALL and the R.mipmap.defaut640_240 resource.
                GlideOptions.applyOptions(GlideApp.with(getContext()).load(nInfo.getImgs().get(0)), DiskCacheStrategy.ALL, R.mipmap.defaut640_240).into((hHolder.image));
            }
            else
            {
                GlideApp.with(getContext()).clear(hHolder.image);
                hHolder.image.setImageResource(R.mipmap.defaut640_240);
            }

            // Both branches set the colour, so a recycled card does not keep the gray of a
            // previously read entry.
            if (nInfo.isReaded())
            {
                hHolder.hd_title.setTextColor(Color.GRAY);
            }
            else
            {
                hHolder.hd_title.setTextColor(Color.BLACK);
            }
            hHolder.hd_title.setText(nInfo.getTitle());
            // The 1000L literal makes the multiplication run in long arithmetic before DateUtils
            // formats the value.
            hHolder.postTime.setText(DateUtils.getDateThree(nInfo.getTime() * 1000L));

            // Each badge branch also sets VISIBLE, because a recycled card may have been hidden by
            // the GONE branch. Content types other than 6, 10 and 12 get no badge.
            if (nInfo.getCtype() == 6)
            { // 投票
                hHolder.flag.setBackgroundResource(R.drawable.flag_toupiao);
                hHolder.flag.setVisibility(View.VISIBLE);
            }
            else if (nInfo.getCtype() == 10)
            { // 图文
                hHolder.flag.setBackgroundResource(R.drawable.flag_tuwen);
                hHolder.flag.setVisibility(View.VISIBLE);
            }
            else if (nInfo.getCtype() == 12)
            { // 活动
                hHolder.flag.setBackgroundResource(R.drawable.flag_huodong);
                hHolder.flag.setVisibility(View.VISIBLE);
            }
            else
            {
                hHolder.flag.setVisibility(View.GONE);
            }

        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Must run before inflation, which reads getContext().
        bindContext(parent.getContext());
        View cardview = LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, parent, false);
        return new HuoDongViewHolder(cardview);
    }

    public class HuoDongViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder
    {

        /**
         * These initializers run after super(item), so the lookups see the inflated card.
         */
        public ImageView image = $(R.id.hd_img);
        public TextView hd_title = $(R.id.hd_title);
        public TextView postTime = $(R.id.hd_posttime);
        public ImageView flag = $(R.id.hd_img_flag);

        public HuoDongViewHolder(View item)
        {
            super(item);
        }
    }

}
