/*
 * Lists Subject entries as rows with a banner image, a title, a formatted time and an
 * always-visible flag icon. onCreateViewHolder binds the parent context and inflates huodong_item
 * into a HuoDongViewHolder. onBindViewHolder fills that holder from the item at its position, then
 * defers to the base adapter.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.SubjectContent;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class SubjectListAdapter extends BaseRecyclerViewAdapter {

    /**
     * May be null; getItemCount then returns 0 and no binding happens.
     */
    private List<SubjectContent.Subject> _list = null;

    public SubjectListAdapter(RecyclerView rv, List<SubjectContent.Subject> list) {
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
        // Any holder of another type skips the fill and only reaches the base adapter's binding.
        if (holder instanceof HuoDongViewHolder) {
            HuoDongViewHolder hv = (HuoDongViewHolder) holder;
            SubjectContent.Subject ln = _list.get(position);
            // Only a non-empty image string resizes the view and starts a load. Otherwise this
            // method leaves both the image view's size and its content untouched.
            if (ln.getImg() != null && ln.getImg().length() > 0) {

                int width = DisplayUtil.getScreenWidth(getContext()) - 40;
                // The height is 6/16 of the screen width less 40 px, with the division first. On a
                // 1080 px screen: 1040 / 16 = 65, times 6 = 390 px.
                RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 16 * 6);
                hv.img.setLayoutParams(vipLp);
                GlideOptions.applyOptions(GlideApp.with(getContext())
                        .load(ln.getImg()), DiskCacheStrategy.ALL, R.mipmap.defaut640_240)
                        .into(hv.img);
            }
            hv.hd_title.setText(ln.getTitle());
            // The stored time is scaled by 1000 before formatting. The long literal keeps the
            // product in long arithmetic, so a value such as 1,600,000,000 does not overflow int
            // when multiplied.
            hv.postTime.setText(DateUtils.getDateThree(ln.getTime() * 1000L));
            // The flag's background and visibility are set on every bind, so a recycled holder
            // always ends up showing it.
            hv.flagImg.setBackgroundResource(R.drawable.flag_huodong);
            hv.flagImg.setVisibility(View.VISIBLE);

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context has to be bound here, because the inflate below and every later getContext()
        // call in binding depend on it.
        bindContext(parent.getContext());
        return new HuoDongViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.huodong_item, parent, false));
    }

    public class HuoDongViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ImageView img = $(R.id.hd_img);
        public TextView hd_title = $(R.id.hd_title);
        public TextView postTime = $(R.id.hd_posttime);
        public ImageView flagImg = $(R.id.hd_img_flag);

        public HuoDongViewHolder(View itemView) {
            super(itemView);

        }
    }
}
