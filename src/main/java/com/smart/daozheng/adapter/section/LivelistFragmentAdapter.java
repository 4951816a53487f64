/*
 * Binds live-stream entries to cells that show a picture and a title, each cell a third of the
 * screen wide. The caller's list is held by reference, and a null list yields no cells. Each bind
 * loads the entry's picture when it has an address. Otherwise it cancels any load on the recycled
 * image and shows the default picture instead.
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
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LivelistFragmentAdapter extends BaseRecyclerViewAdapter {
	
	private List<LiveList.Liveinfor> _list = null;

	public LivelistFragmentAdapter(RecyclerView recyclerView, List<LiveList.Liveinfor> data) {
		super(recyclerView);
		_list = data;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty rather than throwing when the view asks for its size.
		if (_list == null) {
			return 0;
		}
		return _list.size();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof TextItemViewHolder) {
			final TextItemViewHolder newsholder = (TextItemViewHolder) holder;
			final LiveList.Liveinfor item = _list.get(position);
			if (item != null) {

				// Only a non-null, non-empty address is loaded; null or "" takes the
				// default-picture branch.
				if (item.getImg()!= null && item.getImg().length() > 0) {
					// Hands the request, full disk caching and the default picture to
					// GlideOptions.applyOptions, then targets the cell's image.
					GlideOptions.applyOptions(GlideApp.with(getContext())
					.load(item.getImg()),DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(newsholder.img);
				} else {
					// Any picture left in a recycled view is cleared so the default picture shows.
					GlideApp.with(getContext()).clear(newsholder.img);
					// The default is set as the view's background, so it shows behind the
					// now-empty image.
					newsholder.img.setBackgroundResource(R.mipmap.defaut640_360);
				}

			}
			// This line sits outside the null check, so a null entry shows an empty title.
			newsholder.title.setText(item != null ? item.getTitle() : null);
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stores the parent's context before inflation, because the holder constructor reads it to
		// size the cell.
		bindContext(parent.getContext());
		TextItemViewHolder holder = new TextItemViewHolder(LayoutInflater.from(getContext())
				.inflate(R.layout.livelinitem_layout, parent, false));
		
		return holder;
	}

	public class TextItemViewHolder extends BaseViewHolder {

		public ImageView img;
		public TextView title;

		public TextItemViewHolder(View v) {
			super(v);
			img = $(R.id.radio_img);
			title = $(R.id.radio_title);
			// One third of the screen width, so three cells fit across; for example, a
			// 1080-pixel-wide screen gives 360-pixel cells.
			v.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(LivelistFragmentAdapter.this.getContext()) / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
}
