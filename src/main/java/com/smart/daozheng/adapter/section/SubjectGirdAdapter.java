/*
 * Fills a two-column grid of Subject items with images sized from the screen width, using
 * BaseQuickAdapter's convert callback. The constructor passes the layout and list to the base
 * adapter and keeps the Context used both for measuring the screen and for Glide.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class SubjectGirdAdapter extends BaseQuickAdapter {

    private Context mContext;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        SubjectContent.Subject subject = (SubjectContent.Subject) item;
        // Each cell is half of the screen width less 35 px, with a height of 12/29 of that width.
        // On a 1080 px screen: (1080 - 35) / 2 = 522, then 522 / 29 = 18, times 12 = 216 px.
        // Because the division happens first, the height drops in steps of 12 px.
        int vipW = (DisplayUtil.getScreenWidth(mContext) - 35) / 2;
        LinearLayout.LayoutParams vipLp = new LinearLayout.LayoutParams(vipW, vipW / 29 * 12);
        ((ImageView) helper.getView(R.id.shop_img)).setLayoutParams(vipLp);

        // centerCrop is applied before the shared options, so the image fills the fixed-size view
        // and is trimmed rather than letterboxed.
        GlideOptions.applyOptions(GlideApp.with(mContext)
                .load(subject.getImg()).centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                .into((ImageView) helper.getView(R.id.shop_img));
    }

    public SubjectGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<SubjectContent.Subject> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
}
