/*
 * Shows one column's news list with an optional image banner header and a paged grid of
 * sub-columns above it. finishCreateView builds the list and both headers, wires pull-to-refresh,
 * then calls onUserVisible, which starts loadData on first visibility, or on every call when lazy
 * loading is off. loadData sends a signed request for the column id. Its success and error
 * handlers both end in finishLoadData, which rebuilds the banner, stops the spinners, refreshes
 * the wrapped adapter and clears the refreshing flag. The news, sub-column and banner lists are
 * cleared and refilled in place, so newsList stays the list the list adapter was built with.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.NewsLinerAdapter;

import general.smart.uicompotent.banner.BannerView;
import general.smart.uicompotent.bannergird.BannerGirdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMCountryFragment extends RxLazyFragment {

	private static final int PAGE_SIZE = 8;
	@BindView(R.id.recycle)
	public RecyclerView mRecyclerView;

	@BindView(R.id.circle_progress)
	public CircleProgressView mProgress;

	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout mRefreshLayout;
	private int mLmID;
	private int preCount = 0;
	/**
	 * Becomes true after the first load starts; with lazy loading on, later visible calls then
	 * only run finishLoadData instead of reloading.
	 */
	private boolean isInit = false;
	/**
	 * True from a pull-to-refresh until finishLoadData runs; the list's touch listener reads it to
	 * swallow touches meanwhile.
	 */
	private boolean mIsRefreshing = false;

	private View headView = null;
	private View centerView = null;
	private BannerView bannerView = null;
	private BannerGirdView centerbannerView = null;
	private NewsLinerAdapter mAdapter = null;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
	private List<Object> bannerList = new ArrayList<>();
	/**
	 * Sub-column entries from the last successful response, split into pages of four by CheckeList
	 * for the grid banner.
	 */
	private List<XWMNewsInforList.XWMLmData> lmList = new ArrayList<>();
	private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
	/**
	 * When false, onUserVisible skips its visibility checks and loads on every call.
	 */
	private boolean islazyload = true;

	/**
	 * Read once by createHeadView to decide whether the banner header exists, so it must be set
	 * before finishCreateView; it also sets the request's hasbanner parameter and guards
	 * bannerView use, which stays null when false.
	 */
	private boolean hasbanner = true;

	/**
	 * These static accessors let the anonymous callbacks reach private state; the list getters
	 * hand back the live fields themselves.
	 */
	public static List getLmList(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.lmList;
	}

	public static void applyCheckeList(XWMCountryFragment jXWMCountryFragment, List list) {
		jXWMCountryFragment.CheckeList(list);
	}

	public static List getBannerList(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.bannerList;
	}

	// Splits the columns into pages of up to four items for the grid banner.
	private void CheckeList(List<XWMNewsInforList.XWMLmData> list) {
		// girdlist is reused across loads, so old pages are dropped before the new ones are built.
		girdlist.clear();
		// Ceiling of size/4: for example 9 entries give 9/4+1 = 3 pages holding entries 0–3, 4–7
		// and 8; an empty list gives no pages.
		int size = list.size() % 4 == 0 ? list.size() / 4 : list.size() / 4 + 1;
		for(int i=0;i<size;i++)
		{
			ArrayList<Object> list1=new ArrayList<>();
			int m=i*4;
			if(m<list.size())
			{
				list1.add(list.get(m));
			}
			m += 1;
			if(m<list.size())
			{
				list1.add(list.get(m));
			}
			m += 1;
			if(m<list.size())
			{
				list1.add(list.get(m));
			}
			m += 1;
			if(m<list.size())
			{
				list1.add(list.get(m));
			}
			girdlist.add(list1);
		}
		// Needs createHeadView to have run, since centerbannerView is only assigned there.
		centerbannerView.build(girdlist);
	}

	public static boolean isRefreshing(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.mIsRefreshing;
	}

	public static boolean setRefreshing(XWMCountryFragment jXWMCountryFragment, boolean z) {
		jXWMCountryFragment.mIsRefreshing = z;
		return z;
	}

	public static BannerView getBannerView(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.bannerView;
	}

	private void SetRecycleNoScroll() {
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the event, so the list ignores touches while a refresh
				// is running and accepts them again once finishLoadData clears the flag.
				return isRefreshing(XWMCountryFragment.this);
			}
		});
	}

	/**
	 * Adds the banner header first, only when hasbanner is set, then the grid header, so the
	 * banner sits on top. It must run after mHeaderFooterViewAdapter is created.
	 */
	private void createHeadView() {
		if (hasbanner) {
			this.headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
			this.bannerView = (BannerView) this.headView.findViewById(R.id.news_head_banner);
			this.bannerView.setPointsRes(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
			this.bannerView.setDefaultBackGround(R.drawable.xwmdefaut640_360);
			// -1 is MATCH_PARENT; the height keeps a 16:9 shape, for example 1080 px wide gives
			// 1080*9/16 = 607 px.
			this.bannerView.setLayoutParams(new LinearLayout.LayoutParams(-1, (DisplayUtil.getScreenWidth(getApplicationContext()) * 9) / 16));
			this.bannerView.delayTime(5).setItemClick(new BannerView.ItemClick() {
				@Override
				public void onItemClick(Object obj) {
					// A null banner item is ignored instead of opening a detail page.
					if (obj != null) {
						XWMNewsUtil.showNewsContent(XWMCountryFragment.this.getActivity(), (NewsInfoList.NewsInfo) obj);
					}
				}
			}).setItemViewCreate(new BannerView.ItemViewCreate() {
				@Override
				public View oneItemCreate(Object obj) {
					NewsInfoList.NewsInfo newsInfo =  (NewsInfoList.NewsInfo) obj;
					XWMNewsBannerItemView xwmNewsBannerItemView = new XWMNewsBannerItemView(XWMCountryFragment.getBannerView(XWMCountryFragment.this).getContext(), R.layout.widget_banner_item);
					xwmNewsBannerItemView.attachEntity(newsInfo);
					return xwmNewsBannerItemView;
				}
			});
			// Built from the list as it stands, empty before the first load; finishLoadData builds
			// it again after each load.
			this.bannerView.build(bannerList);
			this.mHeaderFooterViewAdapter.addHeaderView(this.headView);
		}
		this.centerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_center, mRecyclerView, false);
		this.centerbannerView = (BannerGirdView) this.centerView.findViewById(R.id.home_banner);
		this.centerbannerView.setPointsResGone(R.drawable.shape_dot, R.drawable.shape_dot_, 20);
		// Height is a quarter of the screen width, for example 270 px on a 1080 px screen.
		this.centerView.setLayoutParams(new LinearLayout.LayoutParams(-1, (DisplayUtil.getScreenWidth(getApplicationContext()) * 1) / 4));
		this.centerbannerView.setItemViewCreate(new BannerGirdView.ItemViewCreate() {
			@Override
			public View oneItemCreate(Object obj) {
				// Each page object is one of the lists of up to four sub-column entries made by
				// CheckeList.
				List arrayList = (List) obj;
				// The grid banner view's context is used to inflate pages, so this works with or
				// without a banner header.
				XWMGirdBannerItemView xwmGirdBannerItemView = new XWMGirdBannerItemView(XWMCountryFragment.this.centerbannerView.getContext(), R.layout.gird_gallery_item);
				xwmGirdBannerItemView.attachEntity_xwm(arrayList);
				return xwmGirdBannerItemView;
			}
		});
		this.centerbannerView.build(girdlist);
		this.mHeaderFooterViewAdapter.addHeaderView(this.centerView);
	}

	/**
	 * hasbanner arrives as an int and only the value 1 enables the banner header.
	 */
	public static XWMCountryFragment newInstance(int lmId, boolean islazyload, int hasbanner) {
		XWMCountryFragment xwmColNewsFragment = new XWMCountryFragment();
		xwmColNewsFragment.setmLmID(lmId);
		xwmColNewsFragment.setMulti(true);
		xwmColNewsFragment.setIslazyload(islazyload);
		xwmColNewsFragment.setHasbanner(hasbanner == 1);
		return xwmColNewsFragment;
	}

	public static List getNewsList(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.newsList;
	}

	public static NewsLinerAdapter getAdapter(XWMCountryFragment jXWMCountryFragment) {
		return jXWMCountryFragment.mAdapter;
	}

	public void hideProgress() {
		if (this.mProgress != null) {
			this.mProgress.setVisibility(View.GONE);
			this.mProgress.stopSpinning();
		}
	}

	/**
	 * The order matters: the list adapter is built over newsList, wrapped in the header/footer
	 * adapter, and only then are headers added and the touch blocker installed.
	 */
	public void initRecycleView() {
		this.mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		this.mRecyclerView.setLayoutManager(linearLayoutManager);
		this.mAdapter = new NewsLinerAdapter(this.mRecyclerView, this.newsList);

		this.mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
				// The item is marked read only if it was not already read and DBHelper records its
				// id; only then is that row redrawn. The detail page opens in every case.
				if (!((NewsInfoList.NewsInfo) getNewsList(XWMCountryFragment.this).get(position)).isReaded() &&
						DBHelper.getInstance().addNews(((NewsInfoList.NewsInfo) getNewsList(XWMCountryFragment.this).get(position)).getId())) {
					((NewsInfoList.NewsInfo) getNewsList(XWMCountryFragment.this).get(position)).setReaded(true);
					XWMNewsUtil.updateView(holder,position);
				}
				XWMNewsUtil.showNewsContent(XWMCountryFragment.this.getActivity(), (NewsInfoList.NewsInfo) getNewsList(XWMCountryFragment.this).get(position));
			}
		});
		this.mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(this.mAdapter);
		this.mRecyclerView.setAdapter(this.mHeaderFooterViewAdapter);
		createHeadView();
		SetRecycleNoScroll();
	}

	public void initRefreshLayout() {
		this.mRefreshLayout.setColorSchemeResources(new int[]{R.color.colorPrimary});
		this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The flag is set before loading so touches stay blocked until finishLoadData
				// resets it.
				XWMCountryFragment.setRefreshing(XWMCountryFragment.this, true);
				XWMCountryFragment.this.loadData();
			}
		});
	}

	public void showProgress() {
		if (this.mProgress != null) {
			this.mProgress.setVisibility(View.VISIBLE);
			this.mProgress.spin();
		}
	}
	public void SetStyle()
	{
		this.mHeaderFooterViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void finishCreateView(Bundle bundle) {
		initRecycleView();
		initRefreshLayout();
		// Setting isDataLoaded lets the lazy-load check in onUserVisible pass for the first load.
		isDataLoaded = true;
		onUserVisible();
	}

	/**
	 * Runs after every load outcome, successful or failed, and on later visible calls once loaded,
	 * so the UI never stays in a loading state.
	 */
	public void finishLoadData()
	{
		if (hasbanner) {
			// The banner is rebuilt from bannerList, which loadData refills before calling here.
			this.bannerView.build(bannerList);
		}
		// Stops the pull-to-refresh spinner only if one is showing.
		if (this.mRefreshLayout != null && this.mRefreshLayout.isRefreshing()) {
			this.mRefreshLayout.setRefreshing(false);
		}
		this.mHeaderFooterViewAdapter.notifyDataSetChanged();
		hideProgress();
		mIsRefreshing = false;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_col_news;
	}

	public boolean isHasbanner() {
		return this.hasbanner;
	}

	public boolean islazyload() {
		return this.islazyload;
	}

	@Override
	public void loadData() {
		String mTempDate = DateUtil.getTempDate();
		HashMap<String, Object> hashMap = new HashMap<>();
		// SignUtil fills the map with signing parameters derived from the same timestamp string.
		SignUtil.putSignedParams(new StringBuilder().append(mTempDate), hashMap, "apitoken", "time", mTempDate);
		hashMap.put("lmid", mLmID);
		hashMap.put("haslist", Integer.valueOf(1));
		// Sent as 1 when the banner is shown and 0 otherwise.
		hashMap.put("hasbanner", !this.hasbanner ? Integer.valueOf(0) : Integer.valueOf(1));
		// The request runs on an IO thread and delivers on the main thread; bindToLifecycle ties
		// the subscription to this fragment's lifecycle.
		RetrofitHelper.getXWMAPI()
				.getlminfolist(hashMap)
				.compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					public void accept(Object obj) throws Exception {
						if (obj != null) {
							XWMNewsInforList jXWMNewsInforList = (XWMNewsInforList) obj;
							// Only status 1 changes the lists; a null response or any other status
							// keeps the previous data but still finishes the load.
							if (jXWMNewsInforList.getStatus() == 1) {
								if (jXWMNewsInforList.getData() != null) {
									// Each list is cleared before refilling, so a section missing
									// from the response ends up empty. News items pass through
									// NewsUtil.isRead before they are added.
									getNewsList(XWMCountryFragment.this).clear();
									if (jXWMNewsInforList.getData().getItems() != null) {
										getNewsList(XWMCountryFragment.this).addAll(NewsUtil.isRead(jXWMNewsInforList.getData().getItems()));
										getAdapter(XWMCountryFragment.this).notifyDataSetChanged();
									}
									getLmList(XWMCountryFragment.this).clear();
									if (jXWMNewsInforList.getData().getClasss() != null) {
										getLmList(XWMCountryFragment.this).addAll(jXWMNewsInforList.getData().getClasss());
										applyCheckeList(XWMCountryFragment.this, getLmList(XWMCountryFragment.this));
									}
									getBannerList(XWMCountryFragment.this).clear();
									if (jXWMNewsInforList.getData().getBanner() != null) {
										getBannerList(XWMCountryFragment.this).addAll(jXWMNewsInforList.getData().getBanner());
									}
								} else {
									// A successful status with no data empties all three lists.
									getNewsList(XWMCountryFragment.this).clear();
									getLmList(XWMCountryFragment.this).clear();
									getBannerList(XWMCountryFragment.this).clear();
								}
							}
						}
						hideProgress();
						finishLoadData();
					}
				}, new Consumer<Throwable>() {
					// On failure the lists keep their previous contents, but spinners and the
					// refreshing flag are still reset.
					public void accept(Throwable th) throws Exception {
						hideProgress();
						finishLoadData();
					}
				}, new Action() {
					public void run() throws Exception {
					}
				});
	}

	public void setHasbanner(boolean z) {
		this.hasbanner = z;
	}

	public void setIslazyload(boolean z) {
		this.islazyload = z;
	}

	public void setmLmID(int i) {
		this.mLmID = i;
	}

	@Override
	public void onUserVisible() {
		// With lazy loading on, a load starts only when isDataLoaded and isVisibleToUser are true
		// and isInit is false. If all three are true, finishLoadData runs instead; any other mix
		// does nothing. For example, the first finishCreateView on a visible page has isDataLoaded
		// true and isInit false, so it loads.
		if (islazyload) {
			if (!isDataLoaded || !isVisibleToUser || this.isInit) {
				if (isDataLoaded && isVisibleToUser && this.isInit) {
					finishLoadData();
					return;
				}
				return;
			}
		}
		showProgress();
		loadData();
		// These two assignments stop later lazy calls from starting another load.
		isDataLoaded = false;
		this.isInit = true;
	}
	/**
	 * Pages of sub-columns for the grid banner; the field initialiser runs at construction, so the
	 * list exists before createHeadView and CheckeList use it.
	 */
	private List<Object> girdlist=new ArrayList<>();
}
