/*
 * Binds a list of news entries to RecyclerView rows and picks a row layout for each entry from its
 * style value. getItemViewType maps the style to a view type. onCreateViewHolder turns that type
 * into a holder that inflates the matching layout and sizes its images from the screen width.
 * onBindViewHolder then fills the holder, choosing fields by the holder's class. Images load
 * through Glide with a rounded transform, and a bundled default picture is used when an entry has
 * no image. The adapter reads the caller's list object directly, so binds always see its current
 * contents.
 */
package com.smart.daozheng.adapter.section;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.NiceImageView;
import com.smart.daozheng.R;

import java.util.List;

/**
 * "分区页面"新闻线性列表适配器
 */

public class NewsLinerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Same list object the constructor received, not a copy. It may be null, and getItemCount then
     * reports no rows.
     */
    private List<NewsInfoList.NewsInfo> _list = null;

    // 文本
    private static final int ITEM_TYPE_ZERO = 0;
    //文本+图
    private static final int ITEM_TYPE_ONE = 1;
    /**
     * Chosen for style 2. onCreateViewHolder builds a TextImgViewHolder on the news_imglayout_item
     * layout for it.
     */
    private static final int ITEM_TYPE_TWO = 2;
    // 多图
    private static final int ITEM_TYPE_THREE = 3;
    // 广告
    private static final int ITEM_TYPE_FOUR = 4;


    /**
     * The RecyclerView goes to the base adapter. The list is only stored here, so nothing is bound
     * until RecyclerView asks for rows.
     */
    public NewsLinerAdapter(RecyclerView view, List<NewsInfoList.NewsInfo> list) {
        super(view);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view types or binds.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Style 2 maps to ITEM_TYPE_TWO, 1 to ITEM_TYPE_THREE, and 3 to ITEM_TYPE_ZERO. Every
        // other value, such as 0 or 5, falls through to ITEM_TYPE_ONE, the single-image row. The
        // entry is read again for each test, so the entry at this position must not be null here.
        if (_list.get(position).getStyle() == 2)
            return ITEM_TYPE_TWO;
        else if (_list.get(position).getStyle() == 1)
            return ITEM_TYPE_THREE;
        else if (_list.get(position).getStyle() == 3)
            return ITEM_TYPE_ZERO;
        else
            return ITEM_TYPE_ONE;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {

        // The holder's class, fixed by onCreateViewHolder from the view type, decides which fields
        // are filled. Each branch re-reads the entry and binds nothing when it is null.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder holderItem = (NewsItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // Loads the first image URL when the list has at least one. A null or empty list
                // falls to the else branch.
                if (info.getImgs() != null && info.getImgs().size() > 0) {
                    // 图片
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                } else {
                    // Loads the default picture itself instead of leaving the view alone. That way
                    // a reused row does not keep showing the picture of the entry it held before.
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut400_300)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                }

                // 视频
                if (info.getMtype() == 1) {
                    // 视频角标
                    holderItem.videoBg.setVisibility(View.VISIBLE);
                } else {
                    // Hidden for any mtype other than 1. Both branches set visibility because
                    // holders are reused across entries of differing mtype.
                    holderItem.videoBg.setVisibility(View.GONE);
                }

                // 标题
                SpannableString spannableString = new SpannableString(info.getTitle());
                // The title goes in as a SpannableString. Its colour is chosen just below from the
                // read flag.
                holderItem.title.setText(spannableString);
                //是否已经阅读
                if (info.isReaded()) {
                    // Gray marks an entry already read and black an unread one. Setting both cases
                    // clears the colour a reused row had for its previous entry.
                    holderItem.title.setTextColor(Color.GRAY);
                } else {
                    holderItem.title.setTextColor(Color.BLACK);
                }

                // 访问量
                holderItem.views.setText(info.getHits() + "");
                // The hit count above becomes a String first, because a bare int passed to setText
                // would be taken as a resource id. The time is multiplied by the long 1000L, so
                // the product is computed in long arithmetic before DateUtil.getDateThree formats
                // it. For example, 1500000000 becomes 1500000000000 with no int overflow.
                holderItem.postTime.setText(DateUtil.getDateThree(info.getTime() * 1000L));

                // Only the single-image and text-only holders have a description view, so only
                // those two branches set it.
                holderItem.description.setText(info.getDes());

                // 来源
                holderItem.copyFrom.setText(info.getCopyfrom());
                //来源隐藏
                holderItem.copyFrom.setVisibility(View.GONE);

                //是否被推荐
                holderItem.recommend.setVisibility(View.GONE);
            }//end if
        }//end if
        else if (holder instanceof PicItemViewHolder) {
            // Multi-image row: pic1, pic2 and pic3 take image indexes 0, 1 and 2.
            PicItemViewHolder holderItem = (PicItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // Each slot checks the image count on its own. With two URLs, pic1 and pic2 show
                // them and pic3 gets the default picture. With none, all three get it.
                if (info.getImgs() != null && info.getImgs().size() >= 1) {
                    // 图片
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic1);
                } else {
                    // Default picture for the first slot when the entry has no images.
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut400_300)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic1);
                }
                // Needs at least two images before index 1 is read, which keeps get(1) inside the
                // list.
                if (info.getImgs() != null && info.getImgs().size() >= 2) {
                    // 图片
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(1))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic2);
                } else {
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut400_300)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic2);
                }
                // Needs at least three images before index 2 is read.
                if (info.getImgs() != null && info.getImgs().size() >= 3) {
                    // 图片
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(2))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic3);
                } else {
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut400_300)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut400_300)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.pic3);
                }
                // 标题
                SpannableString spannableString = new SpannableString(info.getTitle());
                holderItem.title.setText(spannableString);
                //是否已经阅读
                if (info.isReaded()) {
                    holderItem.title.setTextColor(Color.GRAY);
                } else {
                    holderItem.title.setTextColor(Color.BLACK);
                }

                // 访问量
                holderItem.views.setText(info.getHits() + "");
                // Same long-based time scaling as the single-image row.
                holderItem.postTime.setText(DateUtil.getDateThree(info.getTime() * 1000L));

                // 来源
                holderItem.copyFrom.setText(info.getCopyfrom());
                // 来源隐藏
                holderItem.copyFrom.setVisibility(View.GONE);

                //是否被推荐
                holderItem.recommend.setVisibility(View.GONE);
            }//end if
        }//end if
        else if (holder instanceof TextItemViewHolder) {
            // Text-only row: no image is loaded. Title, read colour, hits, description and time
            // are set, while the source and recommend views are hidden.
            TextItemViewHolder holderItem = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // 标题
                SpannableString spannableString = new SpannableString(info.getTitle());
                holderItem.title.setText(spannableString);
                //是否已经阅读
                if (info.isReaded()) {
                    holderItem.title.setTextColor(Color.GRAY);
                } else {
                    holderItem.title.setTextColor(Color.BLACK);
                }

                // 访问量
                holderItem.views.setText(info.getHits() + "");
                holderItem.description.setText(info.getDes());
                // The time is scaled by 1000L in long arithmetic before formatting, as in the
                // other rows.
                holderItem.postTime.setText(DateUtil.getDateThree(info.getTime() * 1000L));

                // 来源
                holderItem.copyFrom.setText(info.getCopyfrom());
                // 来源隐藏
                holderItem.copyFrom.setVisibility(View.GONE);

                //是否被推荐
                holderItem.recommend.setVisibility(View.GONE);
            }// end if
        }//end if
        else if (holder instanceof GGItemViewHolder) {
            // Image-only row with the wider defaut640_240 picture as placeholder and fallback. No
            // text fields exist on this holder.
            GGItemViewHolder holderItem = (GGItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                if (info.getImgs() != null && info.getImgs().size() >= 1) {
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_240)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                } else {
                    // With no image URL the placeholder resource is loaded directly, so the reused
                    // view is always reset.
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut640_240)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_240)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                }
            }
        }//end if
        else if (holder instanceof TextImgViewHolder) {
            // Text-and-image row: one image using the defaut640_360 placeholder and fallback, plus
            // title, read colour, hits and time. This holder has no description view.
            TextImgViewHolder holderItem = (TextImgViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                if (info.getImgs() != null && info.getImgs().size() >= 1) {
                    // 图片
                    GlideApp.with(getContext())
                            .load(info.getImgs().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                } else {
                    // Fallback load of the default picture when the entry has no image URLs.
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut640_360)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.defaut640_360)
                            .transform(new GlideRoundTransform(getContext(), 8))
                            .dontAnimate()
                            .into(holderItem.image);
                }

                // 标题
                SpannableString spannableString = new SpannableString(info.getTitle());
                holderItem.title.setText(spannableString);
                //是否已经阅读
                if (info.isReaded()) {
                    holderItem.title.setTextColor(Color.GRAY);
                } else {
                    holderItem.title.setTextColor(Color.BLACK);
                }

                // 访问量
                holderItem.views.setText(info.getHits() + "");
                holderItem.postTime.setText(DateUtil.getDateThree(info.getTime() * 1000L));

                // 来源
                holderItem.copyFrom.setText(info.getCopyfrom());
                // 来源隐藏
                holderItem.copyFrom.setVisibility(View.GONE);

                //是否被推荐
                holderItem.recommend.setVisibility(View.GONE);
            }
        }
        // The base adapter's own binding runs after the type-specific fields are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseRecyclerViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stores the parent's context before anything calls getContext(). Both the inflaters below
        // and the holder constructors, which size images from the screen width, read it.
        bindContext(parent.getContext());
        // Mirrors getItemViewType. Any type not matched here, including ITEM_TYPE_ONE, gets the
        // single-image layout news_linearlayout_item.
        if (viewType == ITEM_TYPE_THREE)
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false));
        else if (viewType == ITEM_TYPE_ZERO)
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item,
                    parent, false));
        else if (viewType == ITEM_TYPE_TWO)
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false));
        else if (viewType == ITEM_TYPE_FOUR)
            return new GGItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_gglayout_item, parent, false));
        else
            return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_linearlayout_item, parent, false));
    }

    //-------------------"多图"-ViewHolder-------------------
    public class PicItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        /**
         * Three image slots sized the same in the constructor, each a third of the usable screen
         * width.
         */
        public NiceImageView pic1;
        public NiceImageView pic2;
        public NiceImageView pic3;

        public TextView title;
        public TextView views;
        public TextView postTime;
        public TextView copyFrom;
        public TextView recommend;

        public PicItemViewHolder(View itemView) {
            super(itemView);
            // Each lookup through the base holder's $ helper is cast to the widget type its field
            // declares.
            pic1 = (NiceImageView) $(R.id.pic_1);
            pic2 = (NiceImageView) $(R.id.pic_2);
            pic3 = (NiceImageView) $(R.id.pic_3);


            // Forty dp of horizontal margin and padding, converted to pixels, is taken off the
            // screen width before splitting it three ways.
            int marginAndPadding = DisplayUtil.dp2px(NewsLinerAdapter.this.getContext(), 40);
            // For example, a 1080 px screen at density 3 loses 120 px, leaving 960 px, so each
            // picture is 320 px wide.
            int picWith = (DisplayUtil.getScreenWidth(NewsLinerAdapter.this.getContext()) - marginAndPadding) / 3;
            // Divides by 3 before multiplying by 2, so the result is truncated first. A width of
            // 320 gives 106 * 2 = 212, not 213.
            int picHeight = picWith / 3 * 2;

            // Each image gets its own LayoutParams object, so changing one view's params later
            // does not resize the others.
            LinearLayout.LayoutParams picImgParams = new LinearLayout.LayoutParams(picWith, picHeight);

            pic1.setLayoutParams(picImgParams);

            picImgParams = new LinearLayout.LayoutParams(picWith, picHeight);
            pic2.setLayoutParams(picImgParams);

            picImgParams = new LinearLayout.LayoutParams(picWith, picHeight);
            pic3.setLayoutParams(picImgParams);


            // Text views are found after the image sizing. The binding code in the adapter reads
            // them through these public fields.
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommend = (TextView) $(R.id.item_tj);
        }
    }

    //-------------------"广告"-ViewHolder-------------------
    public class GGItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public NiceImageView image;

        public GGItemViewHolder(View itemView) {
            super(itemView);
            // The only view this holder binds. The adapter loads a single picture into it.
            image = (NiceImageView) $(R.id.homepage_sub_item_img);

            // Height is three quarters of the screen width; for example, a 1080 px screen gives
            // 810 px.
            int picHeight = DisplayUtil.getScreenWidth(NewsLinerAdapter.this.getContext()) * 3 / 4;
            // Width fills the parent, and height is the fixed pixel value just computed.
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, picHeight);
            image.setLayoutParams(imgParams);
        }
    }
    //-------------------"文本"-ViewHolder-------------------

    public class TextItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public TextView description;
        public TextView title;
        public TextView views;
        public TextView postTime;
        public TextView copyFrom;
        public TextView recommend;


        public TextItemViewHolder(View itemView) {
            super(itemView);
            // Description here comes from homepage_sub_item_des, unlike the single-image row,
            // which uses item_description.
            description = (TextView) $(R.id.homepage_sub_item_des);
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommend = (TextView) $(R.id.item_tj);
        }
    }

    //-------------------"文本+图"-ViewHolder-------------------
    public class TextImgViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public TextView title;
        public TextView views;
        public TextView postTime;
        public TextView copyFrom;
        public TextView recommend;
        public NiceImageView image;

        public TextImgViewHolder(View itemView) {
            super(itemView);
            // Sized in the constructor, so the height is set once per holder and kept across
            // rebinds.
            image = (NiceImageView) $(R.id.homepage_sub_item_img);

            // Subtracts 60 raw pixels, not dp, then applies a 16:9 ratio. A 1080 px screen gives
            // (1080 - 60) * 9 / 16 = 9180 / 16 = 573 px after integer division.
            int picHeight = (DisplayUtil.getScreenWidth(NewsLinerAdapter.this.getContext()) - 60) * 9 / 16;
            // Width fills the parent, and height is the 16:9 value computed above.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, picHeight);
            image.setLayoutParams(imageParams);

            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommend = (TextView) $(R.id.item_tj);
        }
    }

    //-------------------[单图]-ViewHolder-------------------
    public class NewsItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {

        public NiceImageView image;
        /**
         * Badge overlay that the adapter shows only when the entry's mtype is 1.
         */
        public ImageView videoBg;
        public TextView title;
        public TextView views;
        public TextView postTime;
        public TextView description;
        public TextView copyFrom;
        public TextView recommend;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            // Image view id shared with the image-only and text-and-image holders.
            image = (NiceImageView) $(R.id.homepage_sub_item_img);
            videoBg = (ImageView) $(R.id.common_item_image_video_bg);
            title = (TextView) $(R.id.homepage_sub_item_title);
            views = (TextView) $(R.id.views_news);
            postTime = (TextView) $(R.id.item_posttime);
            // Description uses the item_description id in this layout.
            description = (TextView) $(R.id.item_description);
            copyFrom = (TextView) $(R.id.item_copyfrom);
            recommend = (TextView) $(R.id.item_tj);
        }
    }
}
