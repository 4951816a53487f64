/*
 * Binds posts to rows that show the poster's avatar and name, the posting date, collapsible text
 * and an optional grid of attachments. Each bind builds a new grid adapter for that row's
 * attachments. A tap on an attachment goes to the optional MyHelpClickListener with the row's
 * holder, the post and the attachment index. Parts of a row whose data is missing are hidden or
 * reset, so a recycled row doesn't show another post's content.
 */
package com.smart.daozheng.adapter.section;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.circle.GlideOptions;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;

import java.util.List;

public class MyBaoliaoAdapter extends BaseRecyclerViewAdapter {

	private List<MyBaoliao.Baoliao> _list = null;
	/**
	 * Holds only the grid adapter from the latest bind; each row's grid keeps its own through
	 * setAdapter.
	 */
	private BaoliaoGirdAdapter adapter;
	/**
	 * Null when the two-argument constructor is used; attachment taps are then ignored.
	 */
	private MyHelpClickListener	mListener;

	public MyBaoliaoAdapter(RecyclerView recyclerView, List<MyBaoliao.Baoliao> data) {
		super(recyclerView);
		this._list = data;
	}

	public MyBaoliaoAdapter(RecyclerView recyclerView, List<MyBaoliao.Baoliao> data,MyHelpClickListener	mListener) {
		super(recyclerView);
		this._list = data;
		this.mListener = mListener;
	}

	@Override
	public int getItemCount() {
		if (_list == null) {
			return 0;
		}
		return _list.size();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		if (holder instanceof MyHelpItemViewHolder) {
			final MyBaoliaoAdapter.MyHelpItemViewHolder viewholder = (MyBaoliaoAdapter.MyHelpItemViewHolder)holder;
			final MyBaoliao.Baoliao item = _list.get(position);
			if (item != null)
			{
				if (item.getAttachlist() != null && item.getAttachlist().size() > 0)
				{
					// The callback ignores the attachment it receives and reports the whole post
					// plus the tapped index.
					adapter = new BaoliaoGirdAdapter(getContext(),item.getAttachlist(), new BaoliaoGirdAdapter.MyClickListener(){

						@Override
						public void onItemImgClick(MyBaoliao.Attachlist bitm, int pos) {
							if (mListener != null) {
								mListener.onItemImgClick(holder,item,pos);
							}
						}

					});
					viewholder.gridView.setAdapter(adapter);
					viewholder.gridView.setVisibility(View.VISIBLE);
				}else{
					// Hidden so that a recycled row doesn't show the previous post's grid.
					viewholder.gridView.setVisibility(View.GONE);
				}

				if (item.getUgcuface() != null&& item.getUgcuface().length()>0) {
					// Fit-centres the avatar and rounds it with radius 3, with the default icon
					// set through the shared options.
					GlideOptions.applyOptions(GlideApp.with(getContext())
					.load(item.getUgcuface()).fitCenter(),DiskCacheStrategy.ALL,R.mipmap.default_myicon).transform(new GlideRoundTransform(getContext(),3)).
					into(viewholder.headImage);

				} else {
					// Cancels any avatar load still pending on the recycled view before the
					// default icon is set.
					GlideApp.with(getContext()).clear(viewholder.headImage);
					viewholder.headImage.setImageResource(R.mipmap.default_myicon);
				}
				
				// A null name shows as empty text instead of leaving the recycled row's name.
				viewholder.nickname.setText(item.getUgcuname()!=null?item.getUgcuname():"");
				// Multiplies the stored time by 1000 before formatting; the long literal keeps the
				// product in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 instead
				// of overflowing an int.
				viewholder.postTime.setText(DateUtil.getDateday(item.getAddtime()*1000L));
				// The text is set even when empty; the check below only decides whether the view
				// shows.
				viewholder.contentView.setFullString(item.getContent());
				if (item.getContent() != null && item.getContent().length() > 0)
				{
					viewholder.contentView.setVisibility(View.VISIBLE);
				}else{
					viewholder.contentView.setVisibility(View.GONE);
				}
			}
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		bindContext(parent.getContext());
		MyBaoliaoAdapter.MyHelpItemViewHolder holder = new MyBaoliaoAdapter.MyHelpItemViewHolder(LayoutInflater.from(getContext())
				.inflate(R.layout.mybaoliaoitem_layout, parent, false));

		return holder;
	}

	public class MyHelpItemViewHolder extends BaseViewHolder {

		public ImageView headImage,myhelp_finish,myhelp_follow;
		public TextView	nickname,postTime,myhelp_follows;
		public SmartGridView gridView;
		public CollapsibleTextView contentView;

		public MyHelpItemViewHolder(View v) {
			super(v);
			headImage = $(R.id.myhelp_headimage);
			nickname = $(R.id.myhelp_nickname);
			postTime = $(R.id.myhelp_posttime);
			myhelp_finish = $(R.id.myhelp_finish);
			TextView finishsView = $(R.id.myhelp_finishs);
			myhelp_follows = $(R.id.myhelp_follows);
			gridView = $(R.id.myhelp_gridviwe);
			myhelp_follow = $(R.id.myhelp_follow);
			contentView = $(R.id.myhelp_text_content);
		}

	}

	/**
	 * Static access to an adapter's listener, which is null when none was given.
	 */
	public static MyHelpClickListener getListener(MyBaoliaoAdapter adapter) {
		return adapter.mListener;
	}

	public interface MyHelpClickListener {
		void onItemImgClick(BaseViewHolder holder, MyBaoliao.Baoliao data, int pos);
	}

}
