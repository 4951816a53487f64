/*
 * Shows the news list of one column (id mLmID) in a RecyclerView, with pull-to-refresh and paging
 * that starts when the list is scrolled near its end. finishCreateView builds the list and the
 * refresh layout, then calls onUserVisible to start the first loadData. In lazy mode that load
 * waits until the view exists and the page is visible; otherwise it runs on every call. loadData
 * replaces the contents of newsList and bannerList, and loadMoreData appends the page that follows
 * the last item's id. newsList is shared with the adapter, and each request callback ends in
 * finishLoadData or finishLoadMoreData, which notify the wrapping header/footer adapter and stop
 * the spinners.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容列表界面(无ViewPage)
 * 功能：显示某栏目列表
 */
public class FragmentColNews_Novp extends RxLazyFragment {

	/**
	 * These views are set by FragmentColNews_Novp_ViewBinding and set back to null by its unbind,
	 * which is why the progress and refresh helpers null-check them before use.
	 */
	@BindView(R.id.recycle)
	public RecyclerView mRecyclerView;

	@BindView(R.id.circle_progress)
	public CircleProgressView mProgress;

	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout mRefreshLayout;

	private static final int PAGE_SIZE = 8;
	private int preCount = 0;

	/**
	 * Set once the first load has started, so later onUserVisible calls only redraw the held list
	 * instead of requesting it again.
	 */
	private boolean isInit = false;
	/**
	 * True from a pull-to-refresh until finishLoadData runs; while it is true the touch listener
	 * consumes every touch, so the list can't be scrolled.
	 */
	private boolean mIsRefreshing = false;


	private View headView = null;
	private BannerView bannerView = null;
	/**
	 * Footer row shown while a next page loads. It is removed from the adapter once a short page
	 * arrives and is added back by finishLoadData.
	 */
	private View loadMoreView = null;
	private NewsLinerAdapter mAdapter = null;
	private int mLmID;

	private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

	private LoadMoreOnScrollListener mLoadMoreOnScrollListener=null;

	private List<Object> bannerList = new ArrayList<>();
	/**
	 * The adapter holds this same list instance, so clear/addAll changes reach it directly, but
	 * the wrapper must be notified after each change.
	 */
	private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();


	/**
	 * When false, every onUserVisible call reloads; when true, only the first visible call after
	 * the view is created does.
	 */
	private  boolean  islazyload=true;


	/**
	 * Must run after mHeaderFooterViewAdapter exists, because the footer is added to it; the
	 * footer starts hidden.
	 */
	private void createLoadMoreView() {
		loadMoreView = LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_load_more, mRecyclerView, false);
		mHeaderFooterViewAdapter.addFooterView(loadMoreView);


		loadMoreView.setVisibility(View.GONE);

	}

	public static FragmentColNews_Novp newInstance(int lm_id, boolean islazyload) {
		FragmentColNews_Novp fragment = new FragmentColNews_Novp();
		fragment.setmLmID(lm_id);
		fragment.setMulti(true); // 设置为多页面

		fragment.setIslazyload(islazyload);

		return fragment;
	}


	/**
	 * 界面完成后调 加载列表的操作
	 * @param savedInstanceState Layout的状态
	 */
	@Override
	public void finishCreateView(Bundle savedInstanceState) {

		initRecyclerView();
		initRefreshLayout();

		// Marks the views as ready so the lazy branch of onUserVisible can run now if the page is
		// already visible.
		isDataLoaded=true;
		onUserVisible();


	}


	/**
	 * 刷新列表
	 */
	public  void  SetStyle(){
		mHeaderFooterViewAdapter.notifyDataSetChanged();
	}



	@Override
	public int getLayoutResId() {
		return R.layout.fragment_col_news;
	}

	public void showProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.spin();
		}
	}

	public void hideProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
			mProgress.stopSpinning();
		}
	}


	private void SetRecycleNoScroll(){
		//禁止再刷新过程中页面滚动
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the event, so the RecyclerView never sees touches during
				// a refresh.
				return mIsRefreshing;
			}
		});

	}

	public void initRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(layoutManager);


		mAdapter = new NewsLinerAdapter(mRecyclerView,newsList);
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
				NewsUtil.showNewsContent(getContext(),newsList.get(position));
			}
		});
		// Header and footer live in this wrapper, so it must be created before createHeadView and
		// createLoadMoreView, and notifications go through it.
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
		createHeadView();
		createLoadMoreView();

		mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
    			loadMoreData();
				loadMoreView.setVisibility(View.VISIBLE);
			}
		};

		mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);


		SetRecycleNoScroll();

	}







	private void createHeadView() {
	}

	private void initRefreshLayout() {
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				mIsRefreshing = true;

				// loadData replaces the whole list, so the scroll listener's count is reset along
				// with it.
				loadData();
				if(mLoadMoreOnScrollListener!=null)
					mLoadMoreOnScrollListener.resetCurrentCount();

			}
		});
	}

	/**
	 * 加载更多数据后的回调
	 */
	public void finishLoadMoreData() {

		mHeaderFooterViewAdapter.notifyDataSetChanged();
		loadMoreView.setVisibility(View.GONE);
		hideProgress();

	}

	public void finishLoadData() {
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}

		//添加footview
		if(mHeaderFooterViewAdapter.getFooterViews().size()==0 && loadMoreView!=null)
		   mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		hideProgress();
		// Reached from both the success and the error callback of loadData, so touches are always
		// re-enabled once a refresh ends.
		mIsRefreshing = false;

	}

	/**
	 * 加载列表数据
	 */
	@Override
	public void loadData() {
			String time = DateUtil.getTempDate();
			Map<String, Object> apimap = new HashMap<>();
			// The token is the MD5 of the timestamp, the app's api token and the request name, and
			// the same timestamp is sent beside it.
			apimap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfolist"));
			apimap.put("time", time);
			apimap.put("lmid", mLmID);


			RetrofitHelper.getLminfolistAPI().getcolinfoList(apimap)
					.compose(this.<LmInforList>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<LmInforList>() {
						@Override
						public void accept(LmInforList homeItems) throws Exception {


							// The lists change only for a non-null response with status 1; in any
							// other case the old contents stay, but the spinners still stop.
							if (homeItems != null) {
								if (homeItems.getStatus() == 1) {
									if (homeItems.getData() != null) {
										newsList.clear();

										if (homeItems.getData().getItems() != null)
											newsList.addAll(homeItems.getData().getItems());

										bannerList.clear();
										if (homeItems.getData().getBanner() != null)
											bannerList.addAll(homeItems.getData().getBanner());

									} else {
										// Status 1 with no data empties both lists, which leaves
										// the list blank.
										newsList.clear();
										bannerList.clear();
									}

								}
							}

							hideProgress();
							finishLoadData();

						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {

							// The error path also goes through finishLoadData, so the refresh
							// indicator stops and mIsRefreshing is cleared.
							hideProgress();
							finishLoadData();

						}
					}, new Action() {
						@Override
						public void run() throws Exception {
						}
					});
	}


	/**
	 * 上拉载入更多数据
	 */
	public void loadMoreData() {
		// With an empty list there is no last id to page from, so no request is sent.
		if (newsList.size() > 0) {

			showProgress();

			String time = DateUtil.getTempDate();
			Map<String, Object> apimap = new HashMap<>();
			apimap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore"));
			apimap.put("time", time);
			apimap.put("lmid", mLmID);

			// The last item's id is the paging cursor: with 8 items held, the request asks for
			// what follows the 8th item.
			apimap.put("id", newsList.get(newsList.size()-1).getId());  //得到最后一项的id

			RetrofitHelper.getLminfolistAPI().getNewsMoreList(apimap)
					.compose(this.<NewsInfoList>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<NewsInfoList>() {
						@Override
						public void accept(NewsInfoList HomeItems) throws Exception {
							if (HomeItems != null) {
								if (HomeItems.getStatus() == 1) {

									if (HomeItems.getData() == null) {
										loadMoreView.setVisibility(View.GONE);
										mHeaderFooterViewAdapter.removeFootView();
									} else {
										// A page with fewer than 8 items is taken as the end: for
										// example, 5 items removes the footer and appends all 5,
										// and paging stays off until a refresh re-adds the footer.
										if (HomeItems.getData().size() < 8) {
											loadMoreView.setVisibility(View.GONE);
											mHeaderFooterViewAdapter.removeFootView();
										}

										newsList.addAll(HomeItems.getData());
									}
								}
							}

							// Runs for any response, whatever its status, so the footer and
							// progress are always hidden afterwards.
							finishLoadMoreData();

						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// On error the list and adapter are left untouched; only the loading
							// indicators are cleared.
							loadMoreView.setVisibility(View.GONE);
							hideProgress();
						}
					}, new Action() {
						@Override
						public void run() throws Exception {

							loadMoreView.setVisibility(View.GONE);
							hideProgress();
						}
					});

		}


	}

	public void setmLmID(int mLmID) {
		this.mLmID = mLmID;
	}


	public boolean islazyload() {
		return islazyload;
	}

	public void setIslazyload(boolean islazyload) {
		this.islazyload = islazyload;
	}


	@Override
	public void onUserVisible() {

		if (islazyload) {
			if (isDataLoaded) {
				if (isVisibleToUser) {
					if (!isInit) {
						showProgress();
						loadData();
						isDataLoaded = false;
						isInit = true;

					}
				}

			}
			// This check can't pass in the same call that started a load, because that call sets
			// isDataLoaded to false. It fires when the view is rebuilt after the first load
			// (isDataLoaded true again, isInit true), and then redraws the held newsList without a
			// request.
			if (isDataLoaded) {
				if (isVisibleToUser) {
					if (isInit) {
						finishLoadData();
					}
				}

			}
		} else {
			// Non-lazy mode reloads on every call, whatever the visibility or earlier loads.
			showProgress();
			loadData();
			isDataLoaded=false;
			isInit=true;
		}

	}



}
