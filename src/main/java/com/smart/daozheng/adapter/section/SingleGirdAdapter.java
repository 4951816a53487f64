/*
 * Fills a grid of LmData items, each showing one image, using BaseQuickAdapter's per-item convert
 * callback. The layout resource and the data list both go to the base adapter; this class keeps
 * only the Context that Glide needs.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.daozheng.R;

import java.util.List;

public class SingleGirdAdapter extends BaseQuickAdapter {

    private Context mContext;

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // The cast relies on the constructor's typed list. An item of another type would throw
        // ClassCastException here.
        LmInforList.LmData data = (LmInforList.LmData) item;
        // Builds the Glide request, hands it to GlideOptions.applyOptions with
        // DiskCacheStrategy.ALL and a default image resource, then loads the returned request into
        // single_gv_img.
        GlideOptions.applyOptions(GlideApp.with(mContext)
                .load(data.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut500_500)
                .into((ImageView) helper.getView(R.id.single_gv_img));
    }

    public SingleGirdAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<LmInforList.LmData> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
}
