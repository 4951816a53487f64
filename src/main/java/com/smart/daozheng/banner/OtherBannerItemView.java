/*
 * A RelativeLayout banner slot that inflates a given layout into itself and binds five views,
 * including img_bg, which sits with the title. attachEntity and attachEntity_Life skip a null
 * entity or an id of zero or less. Otherwise they show the first image, or the defaut640_360
 * mipmap, and set the title. Only the (Context, int) constructor inflates and binds the views.
 */
package com.smart.daozheng.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LifeData;
import com.smart.daozheng.R;

public class OtherBannerItemView extends RelativeLayout {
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

    public OtherBannerItemView(Context context, int layoutId) {
        this(context, null);

        // Inflation must come first, because bind looks for all five ids, banner_item_title_bg
        // among them, beneath this view.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ButterKnife.bind(this);
    }

    public OtherBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachEntity(BannerInfoList.BannerInfo entity) {
        if (entity == null || entity.getId() <= 0)
            return;

        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            // Unlike attachEntity_Life, this load does not center-crop. The full disk strategy and
            // the placeholder are passed to GlideOptions.applyOptions.
            GlideOptions.applyOptions(GlideApp.with(this).load(entity.getImgs().get(0)), DiskCacheStrategy.ALL,  R.mipmap.defaut640_360).into(img);

        } else {
            img.setImageResource(R.mipmap.defaut640_360);
        }

        // img_bg follows the title: both are VISIBLE for a non-empty title and both are GONE for a
        // null or "" title, so the backing never shows without text.
        if (entity.getTitle() != null && entity.getTitle().length() > 0) {
            title.setText(entity.getTitle());
            img_bg.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
        } else {
            img_bg.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }

        // mediaType becomes visible when getMtype() returns 1; other values leave it as it was.
        if(entity.getMtype() == 1){
            mediaType.setVisibility(View.VISIBLE);
        }

    }

    public void attachEntity_Life(LifeData.LifeBanner entity) {
        if (entity == null || entity.getId() <= 0)
            return;

        if (entity.getImgs() != null && entity.getImgs().size() > 0) {
            // The Life path adds centerCrop to the request before GlideOptions.applyOptions.
            GlideOptions.applyOptions(GlideApp.with(this).load(entity.getImgs().get(0)).centerCrop(), DiskCacheStrategy.ALL,  R.mipmap.defaut640_360).into(img);

        } else {
            img.setImageResource(R.mipmap.defaut640_360);
        }

        title.setText(entity.getTitle());
    }
}
