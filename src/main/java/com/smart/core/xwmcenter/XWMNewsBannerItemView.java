/*
 * A RelativeLayout that shows one news item in a banner: an image, a title over a background
 * strip, a content-status label and a media flag. The constructor taking a layout id inflates that
 * layout into the view and binds the five fields. attachEntity then fills them from a NewsInfo and
 * sets visibility and label per item, so the same view can be reused for different entries.
 */
package com.smart.core.xwmcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.daozheng.R;

public class XWMNewsBannerItemView extends RelativeLayout {
    @BindView(R.id.widget_banner_item_img)
    public ImageView img;
    @BindView(R.id.widget_banner_item_title)
    public TextView title;
    @BindView(R.id.widget_banner_item_content_flag)
    public TextView contentType;
    @BindView(R.id.widget_banner_item_media_flag)
    public ImageView mediaType;
    @BindView(R.id.banner_item_title_bg)
    public ImageView img_bg;

    /**
     * Chains to the three-argument constructor with no attributes, then inflates resLayoutId into
     * this view. ButterKnife.bind must follow the inflation because the bound ids live in that
     * layout.
     */
    public XWMNewsBannerItemView(Context context, int resLayoutId) {
        this(context, null);
        LayoutInflater.from(getContext()).inflate(resLayoutId, this, true);
        ButterKnife.bind(this);
    }

    public XWMNewsBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWMNewsBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void attachEntity(NewsInfoList.NewsInfo newsInfo) {
        // A null item, or an id of zero or less, leaves the view unchanged, still showing whatever
        // it held before.
        if (newsInfo==null || newsInfo.getId()<=0) return;

        // Only the first image is loaded, with DiskCacheStrategy.ALL and a default drawable passed
        // to GlideOptions.applyOptions. A null or empty image list gets a fixed default image
        // instead.
        if (newsInfo.getImgs()!=null&&newsInfo.getImgs().size()>0) {
            GlideOptions.applyOptions(GlideApp.with(this)
                    .load(newsInfo.getImgs().get(0)), DiskCacheStrategy.ALL, R.drawable.xwmdefaut640_360)
                    .into(img);
        }
        else
        {
            img.setImageResource(R.mipmap.defaut640_360);
        }
        // The background strip follows the title, so both hide when the title is null or empty.
        if(newsInfo.getTitle()!=null&&newsInfo.getTitle().length()>0)
        {
            title.setText(newsInfo.getTitle());
            img_bg.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
        }
        else
        {
            img_bg.setVisibility(GONE);
            title.setVisibility(GONE);
        }
        // For ctype 2 and 3, status 1, 2 and 3 each map to a label text and color, with status 3
        // shown in red. Any other status shows the label with its previous text and color. Any
        // other ctype hides the label.
        if (newsInfo.getCtype() == 2) {
            contentType.setVisibility(VISIBLE);
            if (newsInfo.getStatus() == 1) {
                contentType.setText(" 招募中 ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else if (newsInfo.getStatus() == 2) {
                contentType.setText(" 进行中 ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else if (newsInfo.getStatus() == 3) {
                contentType.setText(" 已结束 ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.red));
            }
        } else if (newsInfo.getCtype() == 3) {
            contentType.setVisibility(VISIBLE);
            if (newsInfo.getStatus() == 1) {
                contentType.setText("  预告  ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else if (newsInfo.getStatus() == 2) {
                contentType.setText(" 直播中 ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            } else if (newsInfo.getStatus() == 3) {
                contentType.setText(" 已结束 ");
                contentType.setBackgroundColor(getContext().getResources().getColor(R.color.red));
            }
        } else {
            contentType.setVisibility(GONE);
        }
        // The media flag is shown only for mtype 1 and hidden otherwise.
        if (newsInfo.getMtype() == 1) {
            mediaType.setVisibility(VISIBLE);
        } else {
            mediaType.setVisibility(GONE);
        }
    }
}
