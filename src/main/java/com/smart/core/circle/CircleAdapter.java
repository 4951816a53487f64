/*
 * RecyclerView adapter for a feed of Circle posts with two row kinds: posts whose media URL is
 * null or empty use the picture layout with an image grid, others use the video layout with a 16:9
 * thumbnail. onBindViewHolder fills avatar, nickname, time, collapsible text, counters, like and
 * pin state, then forwards clicks on text, like button, images and video to the optional
 * MyZanClickListener. The list given to the constructor is held by reference and read on each
 * count and bind.
 */
package com.smart.core.circle;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1_1.CircleItem.Circle;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.GridAdapter;

import java.util.List;

public class CircleAdapter extends BaseRecyclerViewAdapter {
	/**
	 * Type 1 is the picture/text row and type 0 the video row, as chosen in getItemViewType.
	 */
	private final static int ITEM_TYPE_ONE = 1;
	private final static int ITEM_TYPE_ZERO = 0;
	private List<Circle> _list = null;
	/**
	 * Holds only the grid adapter built by the latest picture-row bind; each such bind replaces
	 * it.
	 */
	private GridAdapter adapter;
	private MyZanClickListener mListener;

	/**
	 * Row click callbacks; onItemImgClick gets the tapped image index, or -1 for the video
	 * thumbnail.
	 */
	public interface MyZanClickListener {
		void onItemZanClick(
				BaseViewHolder holder, Circle circle);
		void onItemClick(Circle circle);
		void onItemImgClick( BaseViewHolder holder,
				 Circle circle, int j);
	}
	/**
	 * Without a listener every click handler set in onBindViewHolder does nothing.
	 */
	public CircleAdapter(RecyclerView recyclerView, List<Circle> list) {
		super(recyclerView);
		this._list = list;
	}

	public CircleAdapter(RecyclerView recyclerView, List<Circle> list, MyZanClickListener mListener) {
		super(recyclerView);
		this._list = list;
		this.mListener = mListener;
	}

	@Override
	public int getItemCount() {
		// A null list is shown as an empty feed.
		return _list == null ? 0 : _list.size();
	}

	/**
	 * Chooses the row kind from the media URL: mediaurl null or "" gives ITEM_TYPE_ONE, any
	 * non-empty string gives ITEM_TYPE_ZERO.
	 */
	@Override
	public int getItemViewType(int position) {
		// 有视频地址的为视频条目
		if (_list.get(position).getMediaurl() == null || _list.get(position).getMediaurl().length() <= 0) {
			return ITEM_TYPE_ONE;}
		return  ITEM_TYPE_ZERO;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stores the parent's context for the getContext() calls used in inflation and image
		// loading.
		bindContext(parent.getContext());
		if (viewType == ITEM_TYPE_ZERO) {

			return new CircleVodViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_voditem_layout, parent, false));
		}else {

			return new CircleItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_item_layout, parent, false));
		}


	}
	@Override
	public void onBindViewHolder(final BaseViewHolder viewHolder, int position) {
		// Dispatches on the holder class rather than the view type, so it relies on
		// onCreateViewHolder pairing each type with its holder class.
		if (viewHolder instanceof CircleItemViewHolder) {
			CircleItemViewHolder holder = (CircleItemViewHolder) viewHolder;
			final Circle circle = _list.get(position);

		// A null entry leaves the recycled row's previous contents in place.
		if (circle != null) {

		//显示图片部分
			if (circle.getImgs() != null && circle.getImgs().size() > 0 && !StringUtil.isEmpty(circle.getImgs().get(0))) {
				// The grid is shown only when the first image path is non-empty; a new GridAdapter
				// is built on every bind, and its tapped index i is passed on with the row holder
				// and post.
				adapter = new GridAdapter(getContext(), circle.getImgs(), new GridAdapter.MyClickListener() {
					@Override
					public void onItemImgClick(List<String> imgs, int i) {
						if (mListener != null) {
							mListener.onItemImgClick(viewHolder, circle, i); }
					}
				});
				holder.gridView.setAdapter(adapter);
				holder.gridView.setVisibility(View.VISIBLE);
			}else{
				holder.gridView.setVisibility(View.GONE);
			}
			//头像部分
			if (circle.getUserface() != null&&circle.getUserface().length()>0) {
				// Loads the avatar through GlideOptions with disk cache strategy ALL and the
				// default icon, then rounds its corners.
				GlideOptions.applyOptions(GlideApp.with(getContext()).load(circle.getUserface()).fitCenter(),
						DiskCacheStrategy.ALL, R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(),3)).into(holder.headImage);

			}else {
				// Clearing cancels any earlier request for this recycled view so its late result
				// cannot replace the default icon.
				GlideApp.with(getContext()).clear(holder.headImage);
				holder.headImage.setImageResource(R.mipmap.default_myicon);
			}
			//点赞部分,是否已经点赞
			if (circle.getIsdigg() == 1) {//已经点赞了
				// Isdigg 1 means liked and picks the _nor drawable; any other value shows the
				// unliked one.
				holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
			}else {//未点赞
				holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
			}

			holder.nickname.setText(circle.getUsername());//昵称
			// getTime is in seconds; multiplying by the long 1000L avoids int overflow, e.g.
			// 1,600,000,000 s becomes 1,600,000,000,000 ms.
			holder.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));//时间
			holder.content.setFullString(circle.getContent());
			//全文折叠部分
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(circle);
					}
				}
			});
			//底部

			holder.hits.setText(circle.getHits()+""); //点击量
			// Counts are turned into strings with +"" so setText(CharSequence) is called rather
			// than the int overload, which would read the number as a resource id.
			holder.digg.setText(circle.getDiggs()+""); //点赞量
			holder.comments.setText(circle.getReplys()+""); //评论量

			//置顶部分
			if (circle.getIstop() == 1){//1
				holder.topFlag.setVisibility(View.VISIBLE);
			}else {//0
				holder.topFlag.setVisibility(View.GONE);
			}

			//显示文字部分
			if ( circle.getContent()!=null&& circle.getContent().length()>0){
				holder.content.setVisibility(View.VISIBLE);
			}else {
				holder.content.setVisibility(View.GONE);
			}

			holder.dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemZanClick(viewHolder, circle);
					}
					}
			});
		}


		}else if (viewHolder instanceof  CircleVodViewHolder) {
			// Video rows repeat the picture-row steps without the grid and add the thumbnail.
			CircleVodViewHolder holder = (CircleVodViewHolder) viewHolder;
			final Circle circle = _list.get(position);

			if (circle != null) {
					//头像部分
				if (circle.getUserface() != null && circle.getUserface().length() > 0) {
					GlideOptions.applyOptions(GlideApp.with(getContext()).load(circle.getUserface()).fitCenter(),
							DiskCacheStrategy.ALL, R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(), 3)).into(holder.headImage);

				} else {
					GlideApp.with(getContext()).clear(holder.headImage);
					holder.headImage.setImageResource(R.mipmap.default_myicon);
				}
				holder.nickname.setText(circle.getUsername());//昵称
				holder.postTime.setText(DateUtil.getDateThree1(circle.getTime() * 1000L));//时间
				//全文折叠部分
				holder.content.setFullString(circle.getContent());
				holder.content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemClick(circle);
						}
					}
				});

				//hits\digg\comment部分
				holder.hits.setText(circle.getHits() + "");
				holder.comments.setText(circle.getReplys() + "");
				holder.digg.setText(circle.getDiggs() + "");

				//赞
				if (circle.getIsdigg() == 1) {//已经点赞了
					holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
				} else {//未点赞
					holder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
				}


				if (circle.getIstop() == 1) {//1
					holder.topFlag.setVisibility(View.VISIBLE);
				} else {//0
					holder.topFlag.setVisibility(View.GONE);
				}

				//显示文字部分
				if ( circle.getContent()!=null&& circle.getContent().length()>0){
					holder.content.setVisibility(View.VISIBLE);
				}else {
					holder.content.setVisibility(View.GONE);
				}

				holder.dianzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemZanClick(viewHolder, circle);
						}
					}
				});
				// Given getItemViewType, a video row's media URL is non-empty here; the thumbnail
				// is loaded from it with centerCrop.
				if (circle.getMediaurl() != null&&circle.getMediaurl().length()>0) {
						GlideOptions.applyOptions(GlideApp.with(getContext()).load(circle.getMediaurl()).centerCrop(),
								DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(holder.thumbImage);


					holder.videoLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.onItemImgClick(viewHolder, circle, -1);//传-1说明是视频
							}
						}
					});
				}
				else {
					holder.thumbImage.setImageResource(R.mipmap.defaut640_360);
				}


			}

		}
		super.onBindViewHolder(viewHolder, position);
	}

	/**
	 * Holder for picture rows; every view reference is resolved once in the constructor.
	 */
	public class CircleItemViewHolder extends BaseViewHolder {
		public ImageView headImage, dianzan;
		public TextView nickname, postTime,comments,digg,hits;
		public CollapsibleTextView content;
		public SmartGridView gridView;
		public TextView topFlag;
		public CircleItemViewHolder(View itemView) {
			super(itemView);
			headImage = (ImageView) $(R.id.circle_headimage);
			dianzan = (ImageView) $(R.id.bottom_good_image);
			nickname = (TextView) $(R.id.circle_nickname);
			postTime = (TextView) $(R.id.circle_posttime);
			comments = (TextView) $(R.id.bottom_comments);

			digg = (TextView) $(R.id.bottom_good_count);
			hits = (TextView) $(R.id.bottom_hits);
			gridView = (SmartGridView) $(R.id.circle_gridviwe);
			topFlag = (TextView) $(R.id.item_zd);
			content = (CollapsibleTextView) $(R.id.circle_text_content);

		}
	}
	/**
	 * Holder for video rows; its constructor also sizes the thumbnail.
	 */
	public class CircleVodViewHolder extends BaseViewHolder {
		public ImageView headImage, dianzan,thumbImage;
		public TextView nickname, postTime,comments,digg,hits;
		public CollapsibleTextView content;
		public TextView topFlag;

		public View videoLayout;
		public CircleVodViewHolder(View itemView) {
			super(itemView);
			headImage = (ImageView) $(R.id.circle_headimage);
			dianzan = (ImageView) $(R.id.bottom_good_image);
			nickname = (TextView) $(R.id.circle_nickname);
			postTime = (TextView) $(R.id.circle_posttime);
			comments = (TextView) $(R.id.bottom_comments);
			digg = (TextView) $(R.id.bottom_good_count);
			hits = (TextView) $(R.id.bottom_hits);
			thumbImage = (ImageView) $(R.id.homepage_sub_item_img);
			topFlag = (TextView) $(R.id.item_zd);

			content = (CollapsibleTextView) $(R.id.circle_text_content);
			videoLayout = $(R.id.rl_video);
			// Width fills the row and height is 9/16 of screen width minus 50dp, e.g. 1080px
			// screen with 50dp = 150px gives (1080-150)*9/16 = 523px after integer division.
			int px = DisplayUtil.dp2px(CircleAdapter.this.getContext(), 50);
			int screenWidth = DisplayUtil.getScreenWidth(CircleAdapter.this.getContext());

			// 缩略图按 16:9 显示
			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth - px) * 9 / 16);
			// These margins are raw pixels, not dp: 0 on the left and 15 on the top, right and
			// bottom.
			params.setMargins(0, 15, 15, 15);
			thumbImage.setLayoutParams(params);
		}
	 }
}
