/*
 * Feeds a RecyclerView of news entries from a caller-supplied list and picks one of several row
 * layouts for each entry. getItemViewType maps each entry's ctype and style to a view-type code.
 * onCreateViewHolder inflates the matching layout into one of the inner holder classes.
 * onBindViewHolder then chooses its binding branch by the holder's class rather than by the code,
 * and finally passes the holder to the base adapter. The adapter keeps a reference to the list it
 * was given, so the count and contents follow that list. Most holders size their image from the
 * screen width when they are built, and each bind loads remote images through Glide with a local
 * placeholder.
 */
package com.smart.core.xwmcenter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.daozheng.R;

import java.util.List;

public class XWMNewsLinerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Stored by reference, not copied. Null is allowed and is reported as zero items by
     * getItemCount.
     */
    private List<NewsInfoList.NewsInfo> _list = null;
    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder. The values only need to be
     * distinct, because onCreateViewHolder compares them one by one to pick a layout and holder
     * class.
     */
    private static final int ITEM_TYPE_ZERO=0;//纯文字
    private static final int ITEM_TYPE_ONE=1;//新闻
    private static final int ITEM_TYPE_TWO=2;//全幅大图
    private static final int ITEM_TYPE_THREE=3;//多图
    private static final int ITEM_TYPE_FOUR=4;//广告
    private static final int ITEM_TYPE_FIVE=5;//直播
    private static final int ITEM_TYPE_SIX=6;//征召信息
    private static final int ITEM_TYPE_SEVEN=7;
    public XWMNewsLinerAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        this._list = list;
    }
    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    /**
     * Entries with ctype 1 or 4 are split further by style: style 2 gives the full-width image
     * row, 1 the three-picture row, 3 the text-only row, and any other style the standard news
     * row. ctype 2 maps to the recruitment row and 3 to the live row, and any other ctype falls
     * back to the standard news row. Example: ctype 4 with style 1 returns ITEM_TYPE_THREE, which
     * onCreateViewHolder turns into a PicItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(_list.get(position).getCtype()==1||_list.get(position).getCtype()==4) {
            if (_list.get(position).getStyle() == 2) {
                return ITEM_TYPE_TWO;
            } else if(_list.get(position).getStyle()==1){
                return ITEM_TYPE_THREE;
            } else if(_list.get(position).getStyle()==3){
                return ITEM_TYPE_ZERO;
            }else{
                return ITEM_TYPE_ONE;
            }
        }else if(_list.get(position).getCtype()==2){
            return ITEM_TYPE_SIX;
        }else if(_list.get(position).getCtype()==3){
            return ITEM_TYPE_FIVE;
        }else {
            return ITEM_TYPE_ONE;
        }
    }

    /**
     * Branches on the holder's runtime class, so the binding matches whatever onCreateViewHolder
     * built for that view type. Most views are set in both directions (image or placeholder,
     * visible or gone, gray or black) because RecyclerView reuses holders, and a view left
     * untouched would keep the state of the row it showed before.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        if(viewHolder instanceof NewsItemViewHolder){
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                // Only the first image URL is used. With a null or empty image list the
                // placeholder is set directly, so a reused row does not keep an earlier picture.
                if(news.getImgs()!=null&&news.getImgs().size()>0) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut400_300)
                            .into(((NewsItemViewHolder) viewHolder).image);
                }else {
                    ((NewsItemViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut400_300);
                }
                // mtype 1 shows the videoBg view over the thumbnail, and any other value hides it.
                if(news.getMtype()==1){
                    ((NewsItemViewHolder) viewHolder).videoBg.setVisibility(View.VISIBLE);
                }else{
                    ((NewsItemViewHolder) viewHolder).videoBg.setVisibility(View.GONE);
                }
                // Read entries get a gray title and unread ones a black title. Both cases are set
                // because the holder may have shown the other state last time.
                if(news.isReaded()){
                    ((NewsItemViewHolder) viewHolder).title.setTextColor(Color.GRAY);
                }else{
                    ((NewsItemViewHolder) viewHolder).title.setTextColor(Color.BLACK);
                }
                ((NewsItemViewHolder) viewHolder).title.setText(news.getTitle());
                ((NewsItemViewHolder) viewHolder).viewCount.setText(news.getHits()+"");
                ((NewsItemViewHolder) viewHolder).postTime.setText(DateUtil.getSubTime(news.getTime()));
                ((NewsItemViewHolder) viewHolder).description.setText(news.getDes());
                ((NewsItemViewHolder) viewHolder).copyFrom.setText(news.getCopyfrom());
                // tj equal to 1 shows the recommendFlag label, and anything else hides it.
                if(news.getTj()==1){
                    ((NewsItemViewHolder) viewHolder).recommendFlag.setVisibility(View.VISIBLE);
                }else{
                    ((NewsItemViewHolder) viewHolder).recommendFlag.setVisibility(View.GONE);
                }
                Drawable drawable = getContext().getResources().getDrawable( R.drawable.item_posttime);
                // setCompoundDrawables draws with the bounds already on the drawable, so the
                // bounds are set first to 80% of the intrinsic size, truncated to int. For
                // example, a 30×20 icon becomes 24×16.
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
                ((NewsItemViewHolder) viewHolder).postTime.setCompoundDrawables(drawable, null, null, null);
            }
        }else if(viewHolder instanceof PicItemViewHolder){
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                // Each of the three slots is filled on its own. With two URLs, slots one and two
                // load them and the third shows the placeholder. With a null list, all three show
                // it.
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut400_300)
                            .into(((PicItemViewHolder) viewHolder).firstPic);
                }else {
                    ((PicItemViewHolder) viewHolder).firstPic.setImageResource(R.drawable.xwmdefaut400_300);
                }
                if(news.getImgs()!=null&&news.getImgs().size()>=2) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(1)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut400_300)
                            .into(((PicItemViewHolder) viewHolder).secondPic);
                }else {
                    ((PicItemViewHolder) viewHolder).secondPic.setImageResource(R.drawable.xwmdefaut400_300);
                }
                if(news.getImgs()!=null&&news.getImgs().size()>=3) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(2)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut400_300)
                            .into(((PicItemViewHolder) viewHolder).thirdPic);
                }else {
                    ((PicItemViewHolder) viewHolder).thirdPic.setImageResource(R.drawable.xwmdefaut400_300);
                }
                if(news.isReaded()){
                    ((PicItemViewHolder) viewHolder).title.setTextColor(Color.GRAY);
                }else{
                    ((PicItemViewHolder) viewHolder).title.setTextColor(Color.BLACK);
                }
                ((PicItemViewHolder) viewHolder).title.setText(news.getTitle());
                ((PicItemViewHolder) viewHolder).viewCount.setText(news.getHits()+"");
                ((PicItemViewHolder) viewHolder).postTime.setText(DateUtil.getSubTime(news.getTime()));
                ((PicItemViewHolder) viewHolder).copyFrom.setText(news.getCopyfrom());
                if(news.getTj()==1){
                    ((PicItemViewHolder) viewHolder).recommendFlag.setVisibility(View.VISIBLE);
                }else{
                    ((PicItemViewHolder) viewHolder).recommendFlag.setVisibility(View.GONE);
                }
                // Same 80% post-time icon sizing as the standard news row.
                Drawable drawable = getContext().getResources().getDrawable( R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
                ((PicItemViewHolder) viewHolder).postTime.setCompoundDrawables(drawable, null, null, null);
            }
        }else if(viewHolder instanceof TextItemViewHolder){
            // Text-only row: nothing is loaded from the network. Only the title colour and text,
            // hit count, description, relative time, source and recommend flag are set.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.isReaded()){
                    ((TextItemViewHolder) viewHolder).title.setTextColor(Color.GRAY);
                }else{
                    ((TextItemViewHolder) viewHolder).title.setTextColor(Color.BLACK);
                }
                ((TextItemViewHolder) viewHolder).title.setText(news.getTitle());
                ((TextItemViewHolder) viewHolder).viewCount.setText(news.getHits()+"");
                ((TextItemViewHolder) viewHolder).description.setText(news.getDes());
                ((TextItemViewHolder) viewHolder).postTime.setText(DateUtil.getSubTime(news.getTime()));
                ((TextItemViewHolder) viewHolder).copyFrom.setText(news.getCopyfrom());
                if(news.getTj()==1){
                    ((TextItemViewHolder) viewHolder).recommendFlag.setVisibility(View.VISIBLE);
                }else{
                    ((TextItemViewHolder) viewHolder).recommendFlag.setVisibility(View.GONE);
                }
                Drawable drawable = getContext().getResources().getDrawable( R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
                ((TextItemViewHolder) viewHolder).postTime.setCompoundDrawables(drawable, null, null, null);
            }
        }else if(viewHolder instanceof GGItemViewHolder){
            // This row binds only its image, with the xwmdefaut640_240 placeholder, because the
            // holder has no text views.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_240)
                            .into(((GGItemViewHolder) viewHolder).image);
                }else {
                    ((GGItemViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut640_240);
                }
            }
        }else if(viewHolder instanceof TextImgViewHolder){
            // The first image goes into a view that the holder's constructor has already sized to
            // 16:9, with the xwmdefaut640_360 placeholder.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_360)
                            .into(((TextImgViewHolder) viewHolder).image);
                }else {
                    ((TextImgViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut640_360);
                }
                if(news.isReaded()){
                    ((TextImgViewHolder) viewHolder).title.setTextColor(Color.GRAY);
                }else{
                    ((TextImgViewHolder) viewHolder).title.setTextColor(Color.BLACK);
                }
                ((TextImgViewHolder) viewHolder).title.setText(news.getTitle());
                ((TextImgViewHolder) viewHolder).viewCount.setText(news.getHits()+"");
                ((TextImgViewHolder) viewHolder).postTime.setText(DateUtil.getSubTime(news.getTime()));
                ((TextImgViewHolder) viewHolder).copyFrom.setText(news.getCopyfrom());
                if(news.getTj()==1){
                    ((TextImgViewHolder) viewHolder).recommendFlag.setVisibility(View.VISIBLE);
                }else{
                    ((TextImgViewHolder) viewHolder).recommendFlag.setVisibility(View.GONE);
                }
                Drawable drawable = getContext().getResources().getDrawable( R.drawable.item_posttime);
                drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
                ((TextImgViewHolder) viewHolder).postTime.setCompoundDrawables(drawable, null, null, null);
            }
        }
        else if(viewHolder instanceof LIVEItemViewHolder){//直播
            // Live row: the hit count fills peopleCount. The time is multiplied by 1000L before
            // DateUtil.getDateThree, while getSubTime in the other rows receives the raw value.
            // The L keeps the multiplication in long arithmetic, so an int time of 2,147,484 or
            // more scales without overflowing.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_240)
                            .into(((LIVEItemViewHolder) viewHolder).image);
                }else {
                    ((LIVEItemViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut640_240);
                }
                ((LIVEItemViewHolder) viewHolder).peopleCount.setText(news.getHits()+"");
                ((LIVEItemViewHolder) viewHolder).titleText.setText(news.getTitle());
                ((LIVEItemViewHolder) viewHolder).timeText.setText(DateUtil.getDateThree(news.getTime()*1000L));
                // Status 1 and 2 get a colorPrimary background and status 3 a red one. Any other
                // value leaves the label's text and background as they were.
                if(news.getStatus()==1) {
                    ((LIVEItemViewHolder) viewHolder).status.setText("  预告  ");
                    ((LIVEItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }else if(news.getStatus()==2){
                    ((LIVEItemViewHolder) viewHolder).status.setText(" 直播中 ");
                    ((LIVEItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }else if(news.getStatus()==3){
                    ((LIVEItemViewHolder) viewHolder).status.setText(" 已结束 ");
                    ((LIVEItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            }
        }
        else if(viewHolder instanceof RecruitItemViewHolder){//征召信息
            // Recruitment row: people shows gets over needs padded with spaces, so gets 3 and
            // needs 10 give " 3 / 10 ". The date comes from starttime rather than time, scaled by
            // 1000L as in the live row.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_240)
                            .into(((RecruitItemViewHolder) viewHolder).image);
                }else {
                    ((RecruitItemViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut640_240);
                }
                ((RecruitItemViewHolder) viewHolder).titleText.setText(news.getTitle());
                ((RecruitItemViewHolder) viewHolder).people.setText(new StringBuilder().append(" ")
                        .append(news.getGets()).append(" / ").append(news.getNeeds()).append(" ").toString());
                ((RecruitItemViewHolder) viewHolder).time.setText(DateUtil.getDateThree(news.getStarttime()*1000L));
                // Same status colouring as the live row (1 and 2 colorPrimary, 3 red, other values
                // untouched), with recruitment wording in the labels.
                if(news.getStatus()==1) {
                    ((RecruitItemViewHolder) viewHolder).status.setText(" 招募中 ");
                    ((RecruitItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }else if(news.getStatus()==2){
                    ((RecruitItemViewHolder) viewHolder).status.setText(" 进行中 ");
                    ((RecruitItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
                }else if(news.getStatus()==3){
                    ((RecruitItemViewHolder) viewHolder).status.setText(" 已结束 ");
                    ((RecruitItemViewHolder) viewHolder).status.setBackgroundColor(getContext().getResources().getColor(R.color.red));
                }
            }
        }
       else if(viewHolder instanceof WapItemViewHolder){
            // Binds like the live row, but the status label is always hidden, so only the image,
            // count, title and date show.
            NewsInfoList.NewsInfo news= _list.get(position);
            if(news!=null){
                if(news.getImgs()!=null&&news.getImgs().size()>=1) {
                    GlideOptions.applyOptions( GlideApp.with(getContext()).load(news.getImgs().get(0)),
                            DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_240)
                            .into(((WapItemViewHolder) viewHolder).image);
                }else {
                    ((WapItemViewHolder) viewHolder).image.setImageResource(R.drawable.xwmdefaut640_240);
                }
                ((WapItemViewHolder) viewHolder).peopleCount.setText(news.getHits()+"");
                ((WapItemViewHolder) viewHolder).titleText.setText(news.getTitle());
                ((WapItemViewHolder) viewHolder).timeText.setText(DateUtil.getDateThree(news.getTime()*1000L));
                ((WapItemViewHolder) viewHolder).status.setVisibility(View.GONE);
            }
        }
        // The base adapter's binding runs after the type-specific fields are filled, and it runs
        // for every holder, including one no branch above matched.
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * Maps each view-type code to a layout and holder class. ITEM_TYPE_ONE and any unlisted code
     * fall through to the standard news row. Example: ITEM_TYPE_SIX inflates news_recruitlayout
     * into a RecyclerItemViewHolder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Runs before anything else here, because getContext() is used for the inflater below and
        // inside the holder constructors that size their images from the screen width.
        bindContext(viewGroup.getContext());
        if(viewType==ITEM_TYPE_THREE){
            // Inflating with attachToRoot false gives the row the parent's layout params without
            // adding it to the parent, which RecyclerView does itself.
            return new PicItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_piclayout_item, viewGroup, false));
        }else if(viewType==ITEM_TYPE_ZERO){
            return new TextItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_textlayout_item, viewGroup, false));
        }else if(viewType==ITEM_TYPE_TWO){
            return new TextImgViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_imglayout_item, viewGroup, false));
        }else if(viewType==ITEM_TYPE_FOUR) {
            return new GGItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_gglayout_item, viewGroup, false));
        }else if(viewType==ITEM_TYPE_FIVE) {
            return new LIVEItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_livelayout_item, viewGroup, false));
        }else if(viewType==ITEM_TYPE_SIX){
            return new RecruitItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_recruitlayout, viewGroup, false));
        }else if(viewType==ITEM_TYPE_SEVEN){
            return new WapItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_wap_layout, viewGroup, false));
        }
        else{
            return new NewsItemViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.news_linearlayout_item, viewGroup, false));
        }

    }
    /**
     * Holder for the three-picture row. Field initializers run after super(itemView) returns, so
     * each $(...) lookup happens once the base holder has been built with this row's view.
     */
    public class PicItemViewHolder extends BaseViewHolder{
        public NiceImageView firstPic=(NiceImageView) $(R.id.pic_1);
        public NiceImageView secondPic=(NiceImageView) $(R.id.pic_2);
        public NiceImageView thirdPic=(NiceImageView) $(R.id.pic_3);
        public TextView title=(TextView)$(R.id.homepage_sub_item_title);
        public TextView viewCount=(TextView)$(R.id.views_news);
        public TextView postTime=(TextView)$(R.id.item_posttime);
        public TextView copyFrom=(TextView)$(R.id.item_copyfrom);
        public TextView recommendFlag=(TextView)$(R.id.item_tj);
        public PicItemViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for the text-only row. Its lookups are timed like the other initializer-based
     * holders, and it has no image view.
     */
    public class TextItemViewHolder extends BaseViewHolder{
        public TextView description=(TextView)$(R.id.homepage_sub_item_des);
        public TextView title=(TextView)$(R.id.homepage_sub_item_title);
        public TextView viewCount=(TextView)$(R.id.views_news);
        public TextView postTime=(TextView)$(R.id.item_posttime);
        public TextView copyFrom=(TextView)$(R.id.item_copyfrom);
        public TextView recommendFlag=(TextView)$(R.id.item_tj);

        public TextItemViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for the full-width image row. It assigns its fields in the constructor body after
     * super(itemView), then replaces the image's size.
     */
    public class TextImgViewHolder extends BaseViewHolder{
        public NiceImageView image;
        public TextView title;
        public TextView viewCount;
        public TextView postTime;
        public TextView copyFrom;
        public TextView recommendFlag;
        public TextImgViewHolder(View itemView) {
            super(itemView);
            image=(NiceImageView) $(R.id.homepage_sub_item_img);
            // Width fills the parent. Height is (screen width − 60) × 9 / 16 in integer math, a
            // 16:9 box for the width left after 60 units. With 1080, that is 1020 × 9 / 16 = 573.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            (DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext())-60) * 9 / 16));
            // The new params replace the ones from the XML layout, so any margins or weight
            // declared there for this image are no longer in effect.
            image.setLayoutParams(params);
            title=(TextView)$(R.id.homepage_sub_item_title);
            viewCount=(TextView)$(R.id.views_news);
            postTime=(TextView)$(R.id.item_posttime);
            copyFrom=(TextView)$(R.id.item_copyfrom);
            recommendFlag=(TextView)$(R.id.item_tj);
        }
    }

    /**
     * Holder for the standard news row, which is also the fallback for unmatched view types. It is
     * the only holder with the videoBg view.
     */
    public class NewsItemViewHolder extends BaseViewHolder{
        public NiceImageView image=(NiceImageView)$(R.id.homepage_sub_item_img);
        public ImageView videoBg=(ImageView)$(R.id.common_item_image_video_bg);
        public TextView title=(TextView)$(R.id.homepage_sub_item_title);
        public TextView viewCount=(TextView)$(R.id.views_news);
        public TextView postTime=(TextView)$(R.id.item_posttime);
        public TextView description=(TextView)$(R.id.item_description);
        public TextView copyFrom=(TextView)$(R.id.item_copyfrom);
        public TextView recommendFlag=(TextView)$(R.id.item_tj);
        public NewsItemViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder with only an image, looked up by a field initializer and then resized in the
     * constructor body.
     */
    public class GGItemViewHolder extends BaseViewHolder{
        public NiceImageView image=(NiceImageView)$(R.id.homepage_sub_item_img);
        public GGItemViewHolder(View itemView) {
            super(itemView);
            // Full parent width and a height of screen width × 3 / 8 in integer math. For example,
            // 1080 gives 405 and 720 gives 270.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext()) * 3 / 8));
            // RelativeLayout params built here replace those from XML, so any rules or margins set
            // there for this image no longer apply.
            image.setLayoutParams(params);
        }
    }

    /**
     * 直播
     */
    public class LIVEItemViewHolder extends BaseViewHolder{
        public ImageView image=(ImageView) $(R.id.homepage_sub_item_img);
        public TextView status=(TextView) $(R.id.live_statue);
        public TextView peopleCount=(TextView) $(R.id.live_peoplecount);
        public TextView titleText=(TextView) $(R.id.live_title);
        public TextView timeText=(TextView) $(R.id.live_time);
        public LIVEItemViewHolder(View itemView) {
            super(itemView);
            // Same screen width × 3 / 8 height as GGItemViewHolder, replacing the XML params for
            // the image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext()) * 3 / 8));
            image.setLayoutParams(params);
        }
    }
    /*
    征召布告
     */
    public class RecruitItemViewHolder extends BaseViewHolder{
        /**
         * status and titleText are looked up under the same ids that LIVEItemViewHolder uses.
         */
        public ImageView image=(ImageView) $(R.id.homepage_sub_item_img);
        public TextView people=(TextView) $(R.id.recruit_people);
        public TextView time=(TextView) $(R.id.recruit_time);
        public TextView status=(TextView) $(R.id.live_statue);
        public TextView titleText=(TextView) $(R.id.live_title);
        public RecruitItemViewHolder(View itemView) {
            super(itemView);
            // Same screen width × 3 / 8 image height as the live and banner holders.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext()) * 3 / 8));
            image.setLayoutParams(params);
        }
    }
    /**
     * Uses the same view ids as LIVEItemViewHolder. onBindViewHolder hides its status view on each
     * bind.
     */
    public class WapItemViewHolder extends BaseViewHolder{
        public ImageView image=(ImageView) $(R.id.homepage_sub_item_img);
        public TextView status=(TextView) $(R.id.live_statue);
        public TextView peopleCount=(TextView) $(R.id.live_peoplecount);
        public TextView titleText=(TextView) $(R.id.live_title);
        public TextView timeText=(TextView) $(R.id.live_time);
        public WapItemViewHolder(View itemView) {
            super(itemView);
            // Same screen width × 3 / 8 image height, replacing the XML params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.getScreenWidth(XWMNewsLinerAdapter.this.getContext()) * 3 / 8));
            image.setLayoutParams(params);
        }
    }
}
