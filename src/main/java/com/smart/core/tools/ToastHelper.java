/*
 * Shows a centered toast built from a custom layout, using the application context. Each show
 * method inflates a fresh layout, writes the text into its toast_msg TextView through setText, and
 * then reuses one shared Toast, updating its view, gravity and duration before showing it. setText
 * reads the static mView, so it only works after a show method has inflated it.
 */
package com.smart.core.tools;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

/**
 * Toast工具类
 * 
 */
public class ToastHelper {
	/**
	 * Created on the first show and then reused, so every later call replaces this toast's view
	 * rather than making a new Toast.
	 */
	private static Toast mToast;
	/**
	 * Holds the most recently inflated layout; each show method assigns it before calling setText.
	 */
	private static View mView;
	private static LayoutInflater mInflater;
 
	// 设置自定义Toast
	private static void setText(String text) {
		// Depends on mView already holding an inflated toast_layout, because findViewById on a
		// null mView would throw.
		TextView mTextView = (TextView) mView.findViewById(R.id.toast_msg);
		mTextView.setText(text);
		
	}

	// 设置自定义Toast
	private static void setText(int resId) {
		TextView mTextView = (TextView) mView.findViewById(R.id.toast_msg);
		mTextView.setText(resId);

	}

	public static void showToastLong(String str) {
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(str);
		
		// Only the first call creates the Toast; the gravity, view and duration below are set
		// again on every call.
		if (mToast == null)
			mToast = new Toast(MyApplication.getInstance());
		
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}

	public static void showToastShort(String str) {
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(str);
		
		if (mToast == null)
			mToast = new Toast(MyApplication.getInstance());
		
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void showToastLong(int resId) {
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(resId);
		
		if (mToast == null)
			mToast = new Toast(MyApplication.getInstance());
		
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_LONG);
		
		mToast.show();
	}

	public static void showToastShort(int resId) {
		mInflater = LayoutInflater.from(MyApplication.getInstance());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(resId);

		if (mToast == null)
			mToast = new Toast(MyApplication.getInstance());
		
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
