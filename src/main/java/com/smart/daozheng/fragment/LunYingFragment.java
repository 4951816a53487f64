/*
 * Shows a two-column grid of news items for one column id, optionally topped by a scrolling
 * banner, with pull-to-refresh and scroll-triggered paging. finishCreateView builds the list, the
 * header/footer wrapper, the banner header and the footer, then calls onUserVisible, which starts
 * the first loadData either at once or, in lazy mode, once the fragment is visible. loadData
 * replaces newsList and bannerList from a signed request, and loadMoreData appends the page after
 * the last item's id. The adapter and banner read those same lists. Both loads end in
 * finishLoadData or finishLoadMoreData, which notify the wrapper adapter and hide the spinner;
 * mIsRefreshing blocks touches on the list during a pull refresh.
 */
package com.smart.daozheng.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BannerInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.LunYingAdapter;
import com.smart.daozheng.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunYingFragment extends RxLazyFragment {
	@BindView(R.id.recycle)
	public RecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.circle_progress)
	public CircleProgressView mProgress;
	private int preCount = 0;
	/**
	 * A more-page with fewer items than this is taken as the last one, and the footer is removed.
	 */
	private static final int PAGE_SIZE = 8;
	/**
	 * Set once the first load has started; in lazy mode later visible calls then only re-render
	 * instead of reloading.
	 */
	private boolean isInit = false;
	/**
	 * True from the start of a pull refresh until finishLoadData clears it; while true, the list's
	 * touch listener consumes touches.
	 */
	private boolean mIsRefreshing = false;
	private View loadMoreView = null;
	private LunYingAdapter mAdapter = null;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
	private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
	/**
	 * bannerView and mAdapter are built over these two lists, so they are cleared and refilled in
	 * place rather than replaced.
	 */
	private List<Object> bannerList = new ArrayList<>();//banner列表
	private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();//资讯列表
	private View headView = null;
	private BannerView bannerView = null;
	/**
	 * When false, every onUserVisible call reloads, whatever the visibility.
	 */
	private boolean islazyload = true;
	private int lmid = 0;
	/**
	 * Decides whether the banner header is created and rebuilt, and is sent as 1 or 0 in the list
	 * request.
	 */
	private boolean hasbanner = true;

	private void SetRecycleNoScroll(){
		//刷新过程中拦截触摸事件
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the touch, so the list ignores gestures while a refresh
				// runs.
				return mIsRefreshing;
			}
		});
	}
	public static LunYingFragment newInstance(int lmid,boolean islazyload,int hasbanner) {
		LunYingFragment fragment = new LunYingFragment();
		fragment.setMulti(false);
		fragment.setLmid(lmid);
		fragment.setIslazyload(islazyload);
		// Only the value 1 enables the banner; any other int disables it.
		if (hasbanner == 1)fragment.setHasbanner(true);
		else fragment.setHasbanner(false);
		return fragment;
	}

	@Override
	public void finishCreateView(Bundle state) {
		// The list must be set up first, because the load callbacks use the adapter and footer
		// created there. Setting isDataLoaded lets the onUserVisible call below start the first
		// load.
		initRecyclerView();
		initRefreshLayout();
		isDataLoaded = true;
		onUserVisible();
	}

	@Override
	public void onUserVisible() {
		if(islazyload){
			// In lazy mode, the first call that finds the fragment visible loads data. A later
			// visible call that finds isDataLoaded set again only calls finishLoadData. If the
			// fragment is created while hidden, nothing loads until it becomes visible.
			if(isDataLoaded&& isVisibleToUser && !isInit){
				showProgress();
				loadData();
				isDataLoaded = false;
				isInit = true;
			}
			else if(isDataLoaded && isVisibleToUser && isInit){
				finishLoadData();
			}
		}
		else{
			showProgress();
			loadData();
			isDataLoaded = false;
			isInit = true;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_col_news;
	}


	public void initRecyclerView() {
		//给RecycleView设置管理器
		mRecyclerView.setHasFixedSize(true);
		GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
		mRecyclerView.setLayoutManager(layout);
		mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
		//设置数据
		mAdapter = new LunYingAdapter(mRecyclerView, newsList);
		//监听点击事件
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
				// An unread item is marked read only if DBHelper.addNews reports success, and then
				// only its row is refreshed; the content opens either way.
				if ((!newsList.get(position).isReaded())) {

					if (DBHelper.getInstance().addNews(newsList.get(position).getId())) {
						newsList.get(position).setReaded(true);
						NewsUtil.updateView(viewHolder,position);
					}
				}
				NewsUtil.showNewsContent(getContext(),newsList.get(position));
			}
		});
		// The list's adapter is the wrapper, so header, footer and data changes are all published
		// through mHeaderFooterViewAdapter.
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

		// Without the banner, bannerView stays null, which is why finishLoadData tests hasbanner
		// before rebuilding it.
		if (hasbanner) createHeadView();//初始化头部
		createLoadMoreView(); //初始化底部加载更多View
		//添加监听事件
		mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layout) {
			@Override
			public void onLoadMore() {

				loadMoreData();//加载更多
				loadMoreView.setVisibility(View.VISIBLE);
			}
		};
		mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
		SetRecycleNoScroll(); //刷新时拦截触摸
	}

	private void createLoadMoreView() {
		// Inflated against the list for layout params but not attached; it is added as a footer
		// and stays hidden until a load-more starts.
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
		mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
	}

	private void createHeadView() {
		//初始化headView
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
		bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
		bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
		bannerView.setDefaultBackGround(R.mipmap.defaut640_360);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DisplayUtil.getScreenWidth(getApplicationContext()) * 9 / 16);
		bannerView.setLayoutParams(layoutParams);

		bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
			@Override
			public void onItemClick(Object obj) {
				// The object is cast to BannerInfo here and in oneItemCreate, so bannerList may
				// only hold BannerInfo entries.
				if (obj != null) {
					//点击了Banner
					NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) obj);
				}
			}
		}).setItemViewCreate(new BannerView.ItemViewCreate() {
			@Override
			public View oneItemCreate(Object obj) {
				BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) obj;
				NewsBannerItemView view = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
				view.attachEntity(bannerInfo);
				return view;
			}
		});
		// This first build uses the still-empty list; finishLoadData rebuilds the banner after
		// each load fills it.
		bannerView.build(bannerList);

		mHeaderFooterViewAdapter.addHeaderView(headView);
	}

	//初始化下拉更新
	public void initRefreshLayout() {
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Set before the request so touches stay blocked until finishLoadData clears it.
				// The load-more counter is reset so paging starts over on the replaced list.
				mIsRefreshing = true;
				loadData();
				if (mLoadMoreOnScrollListener != null) {
					mLoadMoreOnScrollListener.resetCurrentCount(); //重置页码
				}
			}
		});
	}

	@Override
	public void loadData() {
		//获取文档列表
		String codedate = DateUtil.getTempDate();
		Map<String, Object> params = new HashMap<String, Object>();
		// SignUtil adds the signing parameters, built from the current temp date, with the date
		// also passed as the time value.
		SignUtil.putSignedParams(new StringBuilder().append(codedate), params,
				"apitoken", "time", codedate);
		params.put("lmid", lmid);
		params.put("hasbanner",hasbanner?1:0);
		// bindToLifecycle ties the request to the fragment's lifecycle. The call runs on the io
		// scheduler, and results arrive on the main thread, where the lists and views are changed.
		RetrofitHelper.getLminfolistAPI().getcolinfoList(params)
				.compose(this.<LmInforList>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object obj) throws Exception {
						if (obj != null) {
							LmInforList newsInfoList = (LmInforList) obj;
							// Only status 1 changes the lists. A null response or any other status
							// keeps the old data but still finishes the load.
							if (newsInfoList.getStatus() == 1) {
								if (newsInfoList.getData() != null) {
									newsList.clear();
									if (newsInfoList.getData().getItems() != null)
										newsList.addAll(NewsUtil.isRead(newsInfoList.getData().getItems()));
									bannerList.clear();
									if (newsInfoList.getData().getBanner() != null)
										bannerList.addAll(newsInfoList.getData().getBanner());
								}
								else {
									newsList.clear();
									bannerList.clear();
								}
							}
						}
						hideProgress();
						// Success and error both end here, so the refresh indicator and spinner
						// stop on either outcome.
						finishLoadData();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						hideProgress();//隐藏进度条
						finishLoadData();
					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});
	}

	//加载更多
	public void loadMoreData() {
		//获取文档列表
		if (newsList.size() > 0) {
			showProgress();
			String codedate = DateUtil.getTempDate();
			Map<String, Object> params = new HashMap<String, Object>();
			SignUtil.putSignedParams(new StringBuilder().append(codedate), params,
					"apitoken", "time", codedate);
			params.put("lmid", lmid);
			params.put("id", newsList.get(newsList.size() - 1).getId());
			RetrofitHelper.getLminfolistAPI().getNewsMoreList(params)
					.compose(this.<NewsInfoList>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object obj) throws Exception {
							if (obj != null) {
								NewsInfoList newsInfoList = (NewsInfoList) obj;
								if (newsInfoList.getStatus() == 1) {
									if (newsInfoList.getData() == null) {
										loadMoreView.setVisibility(View.GONE);
										mHeaderFooterViewAdapter.removeFootView();
									} else {
										// A short page ends paging. For example, 5 items (fewer
										// than 8) are appended and the footer is removed, while 8
										// items keep it.
										if (newsInfoList.getData().size() < PAGE_SIZE) {
											loadMoreView.setVisibility(View.GONE);
											mHeaderFooterViewAdapter.removeFootView();
										}
										// The new items are appended to the list the adapter
										// shows, then finishLoadMoreData notifies the wrapper.
										newsList.addAll(NewsUtil.isRead(newsInfoList.getData()));
									}
								}
							}
							finishLoadMoreData();
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// On error the footer is hidden, but nothing is appended or notified.
							loadMoreView.setVisibility(View.GONE);
							hideProgress();//隐藏进度条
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

	//隐藏进度条
	public void hideProgress() {
		// mProgress is null once the binding is unbound, so the check lets late callbacks do
		// nothing.
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
			mProgress.stopSpinning();
		}
	}

	//显示进度条
	public void showProgress() {
		if (mProgress != null) {
			mProgress.setVisibility(View.VISIBLE);
			mProgress.spin();
		}
	}

	public void finishLoadData() {
		// Rebuilding from bannerList publishes the banner data just loaded.
		if (hasbanner) bannerView.build(bannerList);
		//数据加载完毕，移除加载
		if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
		// A previous load-more may have removed the footer on the last page; putting it back after
		// a refresh lets paging resume.
		if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
			mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		}
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		hideProgress();//隐藏进度条
		// Cleared last, so touches stay blocked until the list has been refreshed.
		mIsRefreshing = false;
	}

	public void finishLoadMoreData() {
		// Unlike finishLoadData, this does not re-add a removed footer or clear mIsRefreshing.
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		loadMoreView.setVisibility(View.GONE);
		hideProgress();
	}

	public int getLmid() {
		return lmid;
	}

	public void setLmid(int lmid) {
		this.lmid = lmid;
	}

	public boolean islazyload() {
		return islazyload;
	}

	public void setIslazyload(boolean islazyload) {
		this.islazyload = islazyload;
	}

	public boolean isHasbanner() {
		return hasbanner;
	}

	public void setHasbanner(boolean hasbanner) {
		this.hasbanner = hasbanner;
	}


}
