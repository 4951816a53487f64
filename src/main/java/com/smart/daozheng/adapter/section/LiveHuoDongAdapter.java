/*
 * Lists live events as RecyclerView cards, each with a cover image, a status badge, a start time,
 * a title and a view count. onBindViewHolder sizes the image from the screen width on every bind
 * and loads the first image or the default picture with rounded corners. It then maps the numeric
 * status to badge text and background and fills the texts. A null list shows no rows.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LiveHuoDongAdapter extends BaseRecyclerViewAdapter {


    private List<NewsInfoList.NewsInfo> _list = null;

    public LiveHuoDongAdapter(RecyclerView sender, List<NewsInfoList.NewsInfo> list) {
        super(sender);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LiveHuoDongHolder) {
            LiveHuoDongHolder itemHolder = (LiveHuoDongHolder) holder;
            NewsInfoList.NewsInfo item = _list.get(position);
            // Width is the screen width less 20 passed through dip2px, and height is half the
            // width. If dip2px returns 60 on a 1080-pixel screen, the image is 1020 by 510.
            int width = DisplayUtil.getScreenWidth(getContext())- DisplayUtil.dip2px(getContext(), 20);

            itemHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(width,width/2));

            // Without images, the default resource itself is loaded through Glide with the same
            // settings, so both branches show radius-7 corners.
            if(item.getImgs()!=null&&item.getImgs().size()>0) {
                GlideApp.with(getContext()).load(item.getImgs().get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate().into(itemHolder.image);
            }else{
                GlideApp.with(getContext()).load(R.mipmap.defaut640_360).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(), 7))
                        .dontAnimate().into(itemHolder.image);
            }
            // Status 0 gets the blue badge, 1 and 2 the red badge, and 3 the gray badge. Any other
            // value sets empty text and no new background.
            String status = "";
            if(item.getStatus() == 0){
                itemHolder.hd_status.setBackgroundResource(R.drawable.border_status_blue);
                status = "预告";
            }else if(item.getStatus() == 1 ){
                itemHolder.hd_status.setBackgroundResource(R.drawable.border_status_red);
                status = "直播中";
            }else if(item.getStatus() == 2){
                itemHolder.hd_status.setBackgroundResource(R.drawable.border_status_red);
                status = "直播暂停";
            }else if(item.getStatus() == 3){
                itemHolder.hd_status.setBackgroundResource(R.drawable.border_status_gray);
                status = "回看";
            }
            itemHolder.hd_status.setText(status);
            // Seconds become milliseconds; the long literal keeps the multiplication out of int
            // overflow.
            itemHolder.hd_time.setText(DateUtil.getDateThree1(item.getTime()*1000L));
            itemHolder.hd_title.setText(item.getTitle());
            // Concatenating with an empty string turns the hit count into text; an int passed
            // straight to setText would be read as a resource id.
            itemHolder.views.setText(""+item.getHits());


        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        bindContext(context);
        return new LiveHuoDongHolder(LayoutInflater.from(getContext()).inflate(R.layout.livehuodong_item, parent, false));
    }

    public class LiveHuoDongHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ImageView image ;
        public TextView hd_title ;
        public TextView hd_status ;
        public TextView hd_time ;
        public TextView views ;

        public LiveHuoDongHolder(View itemView) {
            super(itemView);
            image = $(R.id.hd_img);
            hd_title = $(R.id.hd_title);
            hd_status = $(R.id.hd_status);
            hd_time = $(R.id.hd_time);
            views = $(R.id.views);
        }
    }
}
