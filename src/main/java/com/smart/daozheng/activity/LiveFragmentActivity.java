/*
 * Hosts a LivingFragment for the id passed in the intent extra "send_int", placing it in the
 * seach_fl container. The on-screen back view and the system back key both go through
 * onBackPressed. That method releases the fragment's player before finishing the activity. The
 * text title is hidden and the top image is shown in its place, and the data-loading hooks are
 * left empty.
 */
package com.smart.daozheng.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.daozheng.R;
import com.smart.daozheng.fragment.LivingFragment;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

public class LiveFragmentActivity extends RxBaseActivity {

	@BindView(R.id.back)
	public View back;
	@BindView(R.id.title)
	public TextView titleview;
	private LivingFragment mLivingFragment;
	/**
	 * Falls back to 0 when the launching intent carries no "send_int" extra.
	 */
	private int curid = 0;
	@BindView(R.id.main_topimg)
	public ImageView main_topimg;

	@Override
	public void finishLoadData() {

	}

	@Override
	public void finishLoadMoreData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_live_fragment;
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void initViews(Bundle savedInstanceState) {
		curid = getIntent().getIntExtra("send_int", 0);
		mLivingFragment = LivingFragment.newInstance(true, curid);
		// replace drops any fragment already in the container, and the commit runs asynchronously,
		// so the fragment's views may not exist yet when initViews returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.seach_fl, mLivingFragment).commit();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		titleview.setVisibility(View.GONE);
		main_topimg.setVisibility(View.VISIBLE);
	}

	@Override
	public void initToolBar() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onBackPressed() {
		// Skips the release when the fragment or its player view has not been created yet.
		if(mLivingFragment!=null && mLivingFragment.mPlayerView!=null)
			mLivingFragment.mPlayerView.release();
		// Finishes directly rather than calling super.onBackPressed, so releasing the player is
		// the only extra step on the way out.
		this.finish();
	}
}
