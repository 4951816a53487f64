/*
 * Shows the TV listing's module entries as round icons in a row, with five icons sized to fill the
 * screen width less a fixed inset. The holder constructor sets the icon size and side margins
 * once. onBindViewHolder loads each module's icon through GlideCircleTransform, or a bundled
 * 500x500 default when the icon is missing.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.TVListBean;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class TVMidMoudleAdapter extends BaseRecyclerViewAdapter {

    private List<TVListBean.TVList.ModulerBean> _list = null;

    public TVMidMoudleAdapter(RecyclerView rv, List<TVListBean.TVList.ModulerBean> list) {
        super(rv);
        _list = list;
    }

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Holders of other types receive only the base adapter's binding.
        if (holder instanceof ImgItemViewHolder) {
            ImgItemViewHolder tvHoler = (ImgItemViewHolder) holder;

            TVListBean.TVList.ModulerBean moduler = _list.get(position);

            // Both a null and an empty icon string end in the same default-image load, from the
            // outer and inner else branches alike. Only a non-empty string is fetched.
            if (moduler.getIcon() != null) {

                if (moduler.getIcon() != null && !"".equals(moduler.getIcon())) {
                    GlideApp.with(getContext()).load(moduler.getIcon())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .placeholder(R.mipmap.defaut500_500)
                            .dontAnimate()
                            .into(tvHoler.icon);

                } else {
                    GlideApp.with(getContext())
                            .load(R.mipmap.defaut500_500)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .placeholder(R.mipmap.defaut500_500)
                            .dontAnimate()
                            .into(tvHoler.icon);
                }

            } else {
                GlideApp.with(getContext())
                        .load(R.mipmap.defaut500_500)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(getContext()))
                        .placeholder(R.mipmap.defaut500_500)
                        .dontAnimate()
                        .into(tvHoler.icon);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context has to be bound first, because ImgItemViewHolder's constructor reads it
        // through TVMidMoudleAdapter.this to compute sizes.
        bindContext(parent.getContext());
        return new ImgItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.tv_moudler_item, parent, false));
    }

    public class ImgItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ImageView icon = $(R.id.home_item_icon);

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            TextView title = (TextView) $(R.id.home_item_title);
            // The usable width is the screen less 92 dp, split into five square icons. If
            // dip2px(92) returned 276 on a 1080 px screen: 804 / 5 = 160 px per side.
            int w = DisplayUtil.getScreenWidth(TVMidMoudleAdapter.this.getContext()) - DisplayUtil.dip2px(TVMidMoudleAdapter.this.getContext(), 92);
            LinearLayout.LayoutParams vipLp = new LinearLayout.LayoutParams(w / 5, w / 5);
            // The margins apply to left and right only, at 10 dp each, and the vertical margins
            // stay 0.
            int margin = DisplayUtil.dip2px(TVMidMoudleAdapter.this.getContext(), 10);
            vipLp.setMargins(margin, 0, margin, 0);
            icon.setLayoutParams(vipLp);
        }
    }
}
