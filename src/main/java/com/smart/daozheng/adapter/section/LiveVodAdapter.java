/*
 * Binds a list of entries to grid cells that each show a rounded-corner picture and a name. The
 * constructor keeps the caller's list by reference, and both the row count and each bind read that
 * same list. Cells are inflated in onCreateViewHolder, sized to half the screen width by their
 * holder, and filled in onBindViewHolder.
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
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LiveVodAdapter extends BaseRecyclerViewAdapter {
	
	private List<LmInforList.LmData> _list = null;

	public LiveVodAdapter(RecyclerView recyclerView, List<LmInforList.LmData> data) {
		super(recyclerView);
		_list = data;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the view shows no cells instead of failing.
		if (_list == null) {
			return 0;
		}
		return _list.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof LiveVodAdapterViewHolder) {
			final LiveVodAdapterViewHolder newsholder = (LiveVodAdapterViewHolder) holder;
			final LmInforList.LmData item = _list.get(position);
			
			// Caches images on disk, shows the default picture while loading, rounds the corners
			// with radius 7 and skips the fade-in animation.
			GlideApp.with(getContext()).load(item.getImg())
			.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.defaut640_360).transform(new GlideRoundTransform(getContext(),7)).
			dontAnimate().into(newsholder.img);

			newsholder.title.setText(item.getName());
			
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stores the parent's context first, because getContext() is used here for inflation and
		// later for image loading and cell sizing.
		bindContext(parent.getContext());
		LiveVodAdapterViewHolder holder = new LiveVodAdapterViewHolder(LayoutInflater.from(getContext())
				.inflate(R.layout.live_vod_item_layout, parent, false));

		return holder;
	}

	public class LiveVodAdapterViewHolder extends BaseViewHolder {

		public ImageView img;
		public TextView title;

		public LiveVodAdapterViewHolder(View v) {
			super(v);
			img = $(R.id.xz_gv_img);
			title = $(R.id.xz_gv_textview);
			// Half the screen width, so two cells fit side by side; for example, a 1080-pixel-wide
			// screen gives 540-pixel cells.
			v.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(LiveVodAdapter.this.getContext()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
