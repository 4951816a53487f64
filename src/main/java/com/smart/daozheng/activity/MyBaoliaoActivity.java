/*
 * Shows the current user's own reports in a paged list that supports pull-to-refresh and loads
 * more items on scroll. loadData fetches the first page and replaces mlist. loadMoreData sends the
 * id of the last loaded item and appends the page it gets back. Both requests carry an md5 of the
 * current timestamp joined with the app's api token, the timestamp itself, and a session id when a
 * user is logged in. The list adapter is wrapped in a HeaderFooterViewAdapter whose footer,
 * loadMoreView, shows load progress. finishLoadData and finishLoadMoreData redraw the list and
 * reset the footer and refresh state. initViews builds the list and its footer before the first
 * loadData, because the response callbacks use both.
 */
package com.smart.daozheng.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.MyBaoliao;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.MyBaoliaoAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyBaoliaoActivity extends RxBaseActivity {

	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.circle_progress)
	public CircleProgressView mProgress;
	@BindView(R.id.recycle)
	public RecyclerView mRecyclerView;
	@BindView(R.id.back)
	public View back;
	@BindView(R.id.title)
	public TextView titleview;
	private boolean isInit = false;
	/**
	 * Set when a pull-to-refresh starts and cleared in finishLoadData; while it is true, the
	 * list's touch listener consumes touches.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * A page shorter than this counts as the last one; for example, 3 returned items is less than
	 * 4, so the footer is removed and paging stops.
	 */
	private static final int PAGE_SIZE = 4;
	private MyBaoliaoAdapter mAdapter;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
	private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
	private View loadMoreView = null;
	/**
	 * Shared by the adapter and both loaders; loadData replaces its contents and loadMoreData
	 * appends to it.
	 */
	private List<MyBaoliao.Baoliao> mlist = new ArrayList<>();

	@Override
	public void finishLoadData() {
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
			mRefreshLayout.setRefreshing(false);
		// Re-adds the footer when a short page removed it earlier, so a refresh makes paging
		// possible again.
		if( mHeaderFooterViewAdapter.getFooterViews().size()==0 && loadMoreView!=null )
		{
			mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		}
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		mIsRefreshing = false;
	}

	@Override
	public void finishLoadMoreData() {
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		// Hides the progress footer once the appended page has been drawn.
		loadMoreView.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_baoliao;
	}

	// Swallow touches on the list while a refresh is running.
	private void SetRecycleNoScroll() {
		mRecyclerView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return mIsRefreshing;
			}

		});
	}

	@Override
	public void initRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new MyBaoliaoAdapter(mRecyclerView, mlist, new MyBaoliaoAdapter.MyHelpClickListener() {
			@Override
			public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder, MyBaoliao.Baoliao item, int i) {
				// Here i indexes the attachment list. For an image, only image paths are
				// collected and the start position counts the images before i, so mixed lists
				// keep their positions aligned.
				if (item.getAttachlist().get(i).getFiletype().equals("img")) {
					ArrayList<String> img = new ArrayList<>();
					// Example: for attachments [video, img, img] with i = 2, the list gets both
					// image paths and pos ends at 1, pointing at the clicked image.
					int pos = 0;
					for (int j = 0; j < item.getAttachlist().size(); j++)
						if (item.getAttachlist().get(j).getFiletype().equals("img")) {
							if (j < i) pos++;
							img.add(item.getAttachlist().get(j).getFilepath());
						}
					ScanPictureActivity.startActivity(MyBaoliaoActivity.this, img,  pos);
				} else if (item.getAttachlist().get(i).getFiletype().equals("video")) {
					// A video with an empty path shows a short toast instead of opening the
					// player.
					if( !StringUtil.isEmpty(item.getAttachlist().get(i).getFilepath()) ) {
						new PlayVideoDialog(MyBaoliaoActivity.this, item.getAttachlist().get(i).getFilepath()).show();
					}else ToastHelper.showToastShort("视频不存在");
				}
			}
		});
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
		// The footer is created only after the wrapping adapter exists, because createLoadMoreView
		// adds the footer to it.
		createLoadMoreView();
		SetRecycleNoScroll();
		// Each time the listener decides the end of the list is reached, it starts a page request
		// and shows the footer.
		mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				loadMoreData();
				loadMoreView.setVisibility(View.VISIBLE);
			}
		};
		mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
	}

	private void createLoadMoreView() {
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
		mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		// The footer starts hidden and becomes visible only while a page is loading.
		loadMoreView.setVisibility(View.GONE);
	}

	@Override
	public void initRefreshLayout() {
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mIsRefreshing = true;
				loadData();
				// Resets the listener's count so that scroll-triggered loading starts over after
				// the refreshed first page.
				if (mLoadMoreOnScrollListener != null)
				{
					mLoadMoreOnScrollListener.resetCurrentCount();
				}
			}
		});
	}

	@Override
	public void initToolBar() {
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleview.setText("我的爆料");
		initRecyclerView();
		initRefreshLayout();
		loadData();
		isInit = true;
	}

	public void loadMoreData() {
		// With an empty list there is no last id to page from, so no request is sent.
		if (mlist.size() > 0) {
			final String currenttime = DateUtil.getTempDate();
			Map<String, Object> params = new HashMap<>();
			params.put("apitoken", StringUtil.md5(currenttime + MyApplication.getInstance().getApitoken()));
			params.put("time", currenttime);
			// The id of the last loaded item serves as the paging cursor, and the server is
			// expected to return the items that follow it.
			params.put("id", "" + mlist.get(mlist.size() - 1).getId());
			if (MyApplication.getInstance().getCurrentUser() != null)
				SessionUtil.putSid(params, "sid");
			// bindToLifecycle ties the request to the activity's lifecycle; the work runs on the
			// io scheduler, and the results arrive on the main thread, where the views are
			// updated.
			RetrofitHelper.MMPListAPI().getbaoliao(params)
					.compose(this.<MyBaoliao>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<MyBaoliao>() {
						@Override
						public void accept(MyBaoliao baoliao) throws Exception {
							if (baoliao != null) {
								if (baoliao.getStatus() == 1)
								{
									// A short page means the end has been reached, so the footer
									// is hidden and removed until the next refresh restores it.
									if (baoliao.getList().size() < PAGE_SIZE) {
										loadMoreView.setVisibility(View.GONE);
										mHeaderFooterViewAdapter.removeFootView();
									}
									mlist.addAll(baoliao.getList());
								}
							}
							// Runs for any response, including a non-1 status, so the list is
							// always redrawn and the footer hidden.
							finishLoadMoreData();
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// On failure, the footer is hidden but the adapter is not notified, so
							// the items already shown stay as they are.
							loadMoreView.setVisibility(View.GONE);
							Objects.requireNonNull(MyBaoliaoActivity.this);
						}
					}, new Action() {
						@Override
						public void run() throws Exception {
							loadMoreView.setVisibility(View.GONE);
							Objects.requireNonNull(MyBaoliaoActivity.this);
						}
					});
		}
	}

	@Override
	public void loadData() {
		final String currenttime = DateUtil.getTempDate();
		Map<String, Object> params = new HashMap<>();
		params.put("apitoken", StringUtil.md5(currenttime + MyApplication.getInstance().getApitoken()));
		params.put("time", currenttime);
		if (MyApplication.getInstance().getCurrentUser() != null)
			SessionUtil.putSid(params, "sid");
		RetrofitHelper.MMPListAPI().getbaoliao(params)
				.compose(this.<MyBaoliao>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<MyBaoliao>() {
					@Override
					public void accept(MyBaoliao baoliao) throws Exception {
						if (baoliao != null) {
							// Only status 1 with a non-null list replaces the items; any other
							// reply keeps the current list.
							if (baoliao.getStatus() == 1 && baoliao.getList() != null) {
								mlist.clear();
								mlist.addAll(baoliao.getList());
							}
						}
						// Success and failure both end in finishLoadData, which stops the spinner
						// and clears mIsRefreshing, so the list accepts touches again.
						finishLoadData();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						finishLoadData();
					}
				}, new Action() {
					// Nothing extra runs on completion, because the success callback has already
					// finished the load.
					@Override
					public void run() throws Exception {

					}
				});
	}
}
