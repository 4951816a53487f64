/*
 * Wraps one inflated list row: get either inflates a new row and stores the holder in that row's
 * tag, or recovers the holder from a recycled row. getView looks children up by id once and caches
 * them in a SparseArray, and each setter fetches its child through it and returns the holder so
 * calls can be chained.
 */
package com.smart.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 封装的ViewHolder。使用该类可简化不必要的代码。
 */
public class SmartViewHolder {

	/**
	 * Cache of child views keyed by view id, filled lazily by getView and valid only for
	 * mConvertView.
	 */
	private final SparseArray<View> mViews;

	private View mConvertView;

	private SmartViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mViews = new SparseArray<>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// The tag is what get reads back when the row is recycled, so it must be set before the
		// row is handed out.
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 */
	public static SmartViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		// A null convertView means there is no row to reuse; otherwise the row must have been
		// created by this class, or the cast of its tag fails.
		if (convertView == null) {
			return new SmartViewHolder(context, parent, layoutId, position);
		}
		return (SmartViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过view的id获取对应的控件，如果没有则加入views
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// Later calls with the same id skip findViewById; because the cast is unchecked, asking
		// for the wrong view type fails with ClassCastException where the result is assigned.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 为TextView设置字符串
	 */
	public SmartViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 */
	public SmartViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 */
	public SmartViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 */
	public SmartViewHolder setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	/**
	 * 为View设置背景颜色
	 */
	public SmartViewHolder setBackGroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	/**
	 * 为View设置背景图片
	 */
	public SmartViewHolder setBackGroundRes(int viewId, int resId) {
		View view = getView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}

	/**
	 * 为View设置背景图片
	 */
	public SmartViewHolder setBackGroundDrawable(int viewId, Drawable drawable) {
		View view = getView(viewId);
		view.setBackgroundDrawable(drawable);
		return this;
	}

	/**
	 * 为TextView设置字体颜色
	 */
	public SmartViewHolder setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	/**
	 * 为CheckBox设置选中状态
	 */
	public SmartViewHolder setChecked(int viewId, boolean isChecked) {
		CheckBox view = getView(viewId);
		view.setChecked(isChecked);
		return this;
	}

	/**
	 * 设置view的显示方式 <br/>
	 * View.GONE,<br/>
	 * View.INVISIBLE,<br/>
	 * View.VISIBLE
	 */
	public SmartViewHolder setVisibility(int viewId, int visibility) {
		View view = getView(viewId);
		view.setVisibility(visibility);
		return this;
	}
}
