/*
 * Turns a list of attachment records into grid cells, each showing the attachment's image and, for
 * videos, an overlay on top of it. Cells are reused: a new cell is inflated once, its two image
 * views are found and kept in a ViewHolder stored in the view's tag, and a recycled cell gets that
 * holder back instead of searching again. Each bind loads the file path with Glide
 * (center-cropped, all disk caching, with a placeholder) and sets the overlay's visibility from
 * the file type. A tap on a cell passes the attachment and its position to the optional listener;
 * with the two-argument constructor no listener is set, so taps do nothing.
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
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.daozheng.R;

import java.util.List;

/**
 * FileName: BaoliaoGirdAdapter <br>
 * Description: GridView数据适配器<br>
 */
public class BaoliaoGirdAdapter extends BaseAdapter {
    /**
     * Set only by the three-argument constructor; the click handler checks it for null before
     * calling it.
     */
    private MyClickListener mListener; // 接口
    /**
     * Holds the caller's list reference, so count, binding and clicks all read the current list
     * contents.
     */
    private List<MyBaoliao.Attachlist> item; //条目数据列表
    private LayoutInflater inflater;
    private Context context;

    /**
     * Summary 构造函数
     *
     * @param context 上下文
     * @param items 数据参数
     */
    public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> items) {
        // Built once from the given context and reused for every cell that has to be inflated.
        this.inflater = LayoutInflater.from(context);
        this.item = items;
        this.context = context;
    }

    /**
     * Summary 构造函数
     *
     * @param context 上下文
     * @param items 数据参数
     */
    public BaoliaoGirdAdapter(Context context, List<MyBaoliao.Attachlist> items, MyClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.item = items;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid shows nothing.
        if (item != null) {
            return item.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the position itself instead of an attachment.
        if (item != null) {
            return item.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell inflates the layout and looks up the views; a recycled cell gets its
        // holder back from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_circle_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao); //图片显示
            holder.vod_bg = (ImageView) convertView.findViewById(R.id.common_load_image_video_bg); //视频背景显示
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //条目点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //子级事件
                if (mListener != null) {
                    // The handler captured this bind's position, so the element is read from the
                    // list when the tap happens, not when the cell was bound.
                    mListener.onItemImgClick(item.get(position), position);
                }
            }
        });
        //如果有数据
        if (item != null) {
            //加载图
            GlideOptions.applyOptions(GlideApp
                    .with(context)
                    .load((item.get(position)).getFilepath())
                    .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                    .into(holder.image);
        }
        //是否是视频，显示视频遮罩
        if (item.get(position).getFiletype().equals("video")) {
            // The overlay shows only when the file type equals "video" exactly, with matching
            // case; any other value hides it.
            holder.vod_bg.setVisibility(View.VISIBLE);
        } else {
            // The overlay must be hidden explicitly here, because a recycled cell may still show
            // it from a video it displayed earlier.
            holder.vod_bg.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Implemented by the caller to receive cell taps, with the attachment and its index in the
     * list.
     */
    public interface MyClickListener {
        /**
         * Summary 条目子级项点击事件
         *
         * @param value 条目数据
         */
        public void onItemImgClick(MyBaoliao.Attachlist value, int index);
    }

    /**
     * Summary 单项条目
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView vod_bg;
    }
}
