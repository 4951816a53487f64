/*
 * Backs an AdapterView with live channel entries, using the convertView and tag ViewHolder
 * pattern. getView inflates a row only when there is no view to reuse. It then sets image, title
 * and description from the entry at that position on every call. changeData moves the playing flag
 * to one entry and asks the view to redraw.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.daozheng.R;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {


    private Context mContext;
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();

    public LiveListAdapter(Context context, List<LiveList.Liveinfor> list) {
        this.mlist = list;
        this.mContext = context;
    }
    /**
     * Makes position the only playing entry: with three entries, entry 0 playing and position 1,
     * entry 0 is cleared and entry 1 is set. A position outside the list clears every flag.
     * notifyDataSetChanged makes the view call getView again.
     */
    public void changeData(int position) {
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isplaying() && i != position) {
                mlist.get(i).setIsplaying(false);
            } else if (!mlist.get(i).isplaying() && i == position) {
                mlist.get(i).setIsplaying(true);
            }
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the row index, so they shift when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view =  null;
        if (convertView == null) {

            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.live_item_layout, null);

            holder.image = (ImageView) view.findViewById(R.id.live_gv_img);
            holder.back = (ImageView) view.findViewById(R.id.live_gv_back);
            holder.title = (TextView) view.findViewById(R.id.live_gv_title);
            holder.author = (TextView) view.findViewById(R.id.live_gv_author);
            holder.content = (TextView) view.findViewById(R.id.live_content);

            // Storing the holder as the tag lets reused rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The image is set on every call, so a reused row does not keep the previous entry's
        // picture. The load gets full disk caching and the defaut400_300 resource through
        // GlideOptions.applyOptions.
        GlideOptions.applyOptions(GlideApp.with(mContext)
                .load(mlist.get(position).getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                .into(holder.image);



        holder.title.setText(mlist.get(position).getTitle());
        holder.author.setText(mlist.get(position).getDes());
        // The content text is blanked on every bind.
        holder.content.setText("");

        return view;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView back;
        public TextView title;
        public TextView author;
        public TextView content;

        private ViewHolder() {}
    }
}
