/*
 * Backs a BaseAdapter grid of images whose sources are given as a list of strings, loading each
 * through Glide with center-crop into item_circle_grid cells. Inflated cells are reused: on first
 * inflation the view holder is stored as the cell's tag, and later calls read it back instead of
 * looking the views up again. A tap on any cell hands the whole list and the cell's position to
 * the callback given to the three-argument constructor. With the two-argument constructor, taps do
 * nothing.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.daozheng.R;

import java.util.List;

public class GridAdapter extends BaseAdapter
{

    private Context context;

    /**
     * Null is allowed and makes the grid empty through getCount.
     */
    private List<String> item;

    private LayoutInflater inflater; // 视图容器

    /**
     * Only the three-argument constructor sets this; there is no setter, so it stays null
     * otherwise.
     */
    private MyClickListener mListener;

    public interface MyClickListener
    {
        void onItemImgClick(final List<String> imglist, final int position);
    }

    public GridAdapter(Context context, List<String> item)
    {
        this.inflater = LayoutInflater.from(context);
        this.item = item;
        this.context = context;
    }

    public GridAdapter(Context context, List<String> item, MyClickListener mListener)
    {
        this.inflater = LayoutInflater.from(context);
        this.item = item;
        this.context = context;

        this.mListener = mListener;

    }

    public int getCount()
    {
        if (item != null)
        {
            return item.size();
        }
        else
        {
            return 0;
        }
    }

    /**
     * With a null list this returns the position itself, boxed as an Integer, rather than a list
     * entry.
     */
    public Object getItem(int arg0)
    {
        if (item != null)
        {
            return item.get(arg0);
        }
        else
        {
            return arg0;
        }
    }

    public long getItemId(int arg0)
    {
        return arg0;
    }

    /**
     * ListView Item设置
     */
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;
        // 自定义视图
        if (convertView == null)
        {

            convertView = inflater.inflate(R.layout.item_circle_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
            holder.vod_bg = (ImageView) convertView.findViewById(R.id.common_load_image_video_bg);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, not only on inflation, so a reused cell reports the position it now
        // shows rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                    mListener.onItemImgClick(item, position);

            }
        });

        // 设置资源
        if (null != item)
        {
            // Uses DiskCacheStrategy.ALL and the R.mipmap.defaut500_500 resource through
            // GlideOptions.applyOptions. Glide's into replaces any earlier request on the same
            // ImageView, so a reused cell does not show a late result from its previous position.
            GlideOptions.applyOptions(GlideApp.with(context).load(item.get(position)).centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500).into(holder.image);
        }

        return convertView;
    }

    public class ViewHolder
    {
        public ImageView image;
        public ImageView vod_bg; // 视频播放标志图层

    }
}
