/*
 * Binds comment records to rows. Each row shows the commented item's picture, title and type tag,
 * the current app user's avatar and name, the comment text, like and reply counts, a relative time
 * and a review note. Taps on the item area, the comment text and the like button go to the
 * optional MyZanClickListener. setEditMode switches every row between hidden checkboxes and
 * checkboxes drawn from each record's selected flag. The remove methods take records out of the
 * held list and send a removal notice for each row.
 */
package com.smart.daozheng.adapter.section;

import android.graphics.drawable.Drawable;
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
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CollapsibleTextView;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import java.util.List;

public class MyCommnentAdapter extends BaseRecyclerViewAdapter {

	/**
	 * Every position reports this single type, so all rows share one holder class.
	 */
	private static final int ITEM_TYPE_ONE = 1;

	private List<CollectList.Collect> _list = null;
	private MyZanClickListener mListener;
	/**
	 * The edit-mode value in which checkboxes are hidden; any other value shows them.
	 */
	private static final int _MODE_CHECK = 0;

	public MyCommnentAdapter(RecyclerView recyclerView,
							 List<CollectList.Collect> data) {
		super(recyclerView);
		this._list = data;
	}

	public MyCommnentAdapter(RecyclerView recyclerView,List<CollectList.Collect> data, MyZanClickListener mListener) {
		super(recyclerView);
		this._list = data;
		this.mListener = mListener;
	}

    public static MyZanClickListener getListener(MyCommnentAdapter adapter) {
        return adapter.mListener;
    }

    @Override
	public int getItemCount() {
		if (_list == null) {
			return 0;
		}
		return _list.size();
	}
	@Override
	public int getItemViewType(int position) {
		return ITEM_TYPE_ONE;
	}

	/**
	 * Public, but assigning it directly does not rebind the visible rows; setEditMode also calls
	 * notifyDataSetChanged.
	 */
	public int editMode = _MODE_CHECK;

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(BaseViewHolder holder,
								 final int position) {
		if (holder instanceof NewsItemViewHolder) {
			final NewsItemViewHolder viewholder = (NewsItemViewHolder) holder;
			final CollectList.Collect item = _list.get(position);
			if (item != null) {

				if (item.getTargetimgs() != null && item.getTargetimgs().size() > 0) {
					// Uses only the first target image, centre-cropped, with full disk caching and
					// the default picture.
					GlideOptions.applyOptions(GlideApp.with(getContext())
					.load(item.getTargetimgs().get(0)).centerCrop(),DiskCacheStrategy.ALL, R.mipmap.defaut640_360).into(viewholder.itemImg);
				} else {
					viewholder.itemImg.setImageResource(R.mipmap.defaut640_360);
				}

				// Each bind replaces the listener, so the captured record always matches the row's
				// current content.
				viewholder.newsContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemImgClick(holder,item);
						}
					}
				});

				// The avatar and name come from the app's current user, not from the record, so
				// every row shows the same person; a null or empty avatar address uses the default
				// icon.
				if (MyApplication.getInstance().getCurrentUser().getUserface() != null&& MyApplication.getInstance().getCurrentUser().getUserface().length()>0) {
					GlideApp.with(getContext())
					.load(MyApplication.getInstance().getCurrentUser().getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).
					placeholder(R.mipmap.default_myicon).transform(new GlideCircleTransform(getContext())).
					dontAnimate().into(viewholder.myIcon);
				} else {
					viewholder.myIcon.setImageResource(R.mipmap.default_myicon);
				}

				// An isdigg of 1 picks zan_nor and any other value picks zan. The drawable is
				// drawn at 60% because setCompoundDrawables uses the bounds as given; for example,
				// 50×50 becomes 30×30.
				Drawable drawable = item.getIsdigg() == 1?getContext().getResources().getDrawable(R.drawable.zan_nor):
						getContext().getResources().getDrawable(R.drawable.zan);
				drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * 0.6),
						(int)( drawable.getIntrinsicHeight()* 0.6));
				viewholder.zan.setCompoundDrawables(drawable, null, null, null);

				Drawable drawable1 = getContext().getResources().getDrawable(R.mipmap.comment_count);
				// The reply icon is drawn at half size; for example, 40×40 becomes 20×20.
				drawable1.setBounds(0, 0, (int)(drawable1.getIntrinsicWidth() * 0.5),
						(int) (drawable1.getIntrinsicHeight() * 0.5));
				viewholder.commentsCount.setCompoundDrawables(drawable1, null, null, null);

				viewholder.title.setText(item.getTitle());
				// Appending "" turns these numbers into text; setText with a bare int would treat
				// it as a string resource id.
				viewholder.commentsCount.setText(item.getReplys()+"");
				// Padded with one space on each side.
				viewholder.tagView.setText(" "+item.getType()+" ");
				viewholder.zan.setText(item.getDiggs()+"");
				viewholder.postTime.setText(DateUtil.getSubTime(item.getTime()));

				viewholder.contentView.setFullString(item.getContent());
				viewholder.contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int adapterPosition = holder.getAdapterPosition();
						if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
							// The row's current position, not the one captured at bind, which is
							// stale after removals until the row is bound again.
							mListener.onItemClick(holder,adapterPosition);
						}
					}
				});

				// A verify value of 0 shows the unreviewed note "未审核"; any other value clears the
				// label, so a recycled row doesn't keep it.
				if (item.getVerify() == 0){
					viewholder.verifyView.setText("未审核");
				}else{
					viewholder.verifyView.setText("");
				}

				// Uses the nickname when it is non-null and non-empty, otherwise the account name.
				viewholder.nameView.setText((MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length()>0) ?MyApplication.getInstance().getCurrentUser().getNick():MyApplication.getInstance().getCurrentUser().getName());

				viewholder.zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onItemZanClick(holder,item);
						}
					}
				});

				if (editMode == _MODE_CHECK) {
					viewholder.checkBox.setVisibility(View.GONE);
				} else {
					viewholder.checkBox.setVisibility(View.VISIBLE);
					// The selection lives on the record, so it survives recycling and rebinding.
					boolean check = item.isSelected();
					viewholder.checkBox.setImageResource(check ? R.drawable.ic_checked
							: R.drawable.ic_uncheck);
				}

			}
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent,
											 int viewType) {
		bindContext(parent.getContext());
		NewsItemViewHolder holder = new NewsItemViewHolder(
				LayoutInflater.from(getContext()).inflate(
						R.layout.mycomment_item, parent, false));
		return holder;
	}

	public class NewsItemViewHolder extends BaseViewHolder {

		public ImageView itemImg,myIcon,checkBox;
		public TextView title,nameView,verifyView,zan,commentsCount,postTime,tagView;
		public CollapsibleTextView		contentView;
		public LinearLayout newsContainer;

		public NewsItemViewHolder(View v) {
			super(v);
			itemImg = $(R.id.homepage_sub_item_img);
			title = $(R.id.homepage_sub_item_title);
			myIcon = $(R.id.comment_myicon);
			nameView = $(R.id.comment_name);
			verifyView = $(R.id.comment_verify);
			zan = $(R.id.item_zan);
			commentsCount = $(R.id.views_comments);
			postTime = $(R.id.item_posttime);
			tagView = $(R.id.item_tj);
			contentView = $(R.id.comment_comtent);
			newsContainer = $(R.id.comment_news);
			checkBox = $(R.id.check_box);

		}
	}


	/**
	 * Removes the first equal record and notifies its former position; a record not in the list
	 * changes nothing.
	 */
	public void remove(CollectList.Collect data) {
		if (this._list.contains(data)) {
			int position = this._list.indexOf(data);
			this._list.remove(data);
			notifyItemRemoved(position);
		}

	}

	/**
	 * Each index is looked up after the earlier removals, so every notice matches the list as it
	 * is at that moment; records not in the list are skipped.
	 */
	public void remove(List<CollectList.Collect> data) {

		for (int i = 0; i < data.size(); i++) {

			if (this._list.contains(data.get(i))) {
				int position = this._list.indexOf(data.get(i));
				this._list.remove(data.get(i));
				notifyItemRemoved(position);
			}
		}
	}

	/**
	 * Rebinds all rows so that each checkbox shows or hides for the new mode.
	 */
	public void setEditMode(int mode) {
		editMode = mode;
		notifyDataSetChanged();
	}

	public interface MyZanClickListener {
		/**
		 * position is the row's adapter position at tap time, and it is never NO_POSITION.
		 */
		public void onItemClick(BaseViewHolder holder, int position);
		public void onItemImgClick(BaseViewHolder holder, CollectList.Collect data);
		public void onItemZanClick(BaseViewHolder holder, CollectList.Collect data);
	}

}
