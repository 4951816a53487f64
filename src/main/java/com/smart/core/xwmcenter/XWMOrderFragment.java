/*
 * Shows a pull-to-refresh list of orders fetched from the XWM service and opens
 * XWMOrderTakingActivity for a tapped row. finishCreateView builds the list, an XWMOrderAdapter
 * over newsList wrapped in a HeaderFooterViewAdapter with a load-more footer. It then wires the
 * refresh gesture and calls onUserVisible, which starts the first loadData when the lazy-load
 * checks pass. Both the success and error paths of loadData end in finishLoadData, which stops the
 * spinner, attaches the footer, redraws and lifts the touch block. mIsRefreshing is shared state:
 * a swipe sets it, the touch listener reads it and finishLoadData clears it.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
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
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMOrderFragment extends RxLazyFragment {

    private final static int PAGE_SIZE = 8;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    private int preCount = 0;
    /**
     * Becomes true once onUserVisible has started the first load; with lazy loading on, a later
     * call that finds all three flags true only runs finishLoadData instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from a swipe refresh until finishLoadData; while it is set, the touch listener from
     * SetRecycleNoScroll consumes every touch, so the list can't be scrolled or tapped
     * mid-refresh.
     */
    private boolean mIsRefreshing = false;

    private XWMOrderAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;

    /**
     * Backing list shared with mAdapter and the click handler; loadData changes it in place
     * (clear, then addAll), so the adapter sees new rows without being rebuilt.
     */
    private List<XWMOrderList.XWMOrder> newsList = new ArrayList<>();

    /**
     * Defaults to true and newInstance overwrites it; when false, onUserVisible skips its checks
     * and fetches on every call.
     */
    private boolean islazyload = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The adapters must exist before onUserVisible runs, because a finished load calls
        // finishLoadData, which dereferences mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();

        // Marks the view as ready, so the lazy-load check in onUserVisible can pass on this first
        // call if the fragment is visible.
        isDataLoaded = true;
        onUserVisible();
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new XWMOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                                                Intent intent = new Intent();
                                                intent.setClass(getContext(), XWMOrderTakingActivity.class);
                                                // Passes the tapped order's id and a fixed 0 under
                                                // send_int_string; the position reported by mAdapter
                                                // indexes newsList directly.
                                                intent.putExtra("send_int",newsList.get(position).getId());
                                                intent.putExtra("send_int_string",0);
                                                getContext().startActivity(intent);
                                            }
                                        }
        );
        // The wrapper lets a footer sit below the order rows; the wrapper, not mAdapter, is what
        // finishLoadData and refreshFooter notify.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);

        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                 // refreshFooter hides the footer and the next line shows it again, so the net
                 // effect is a redraw with the footer visible; no further page is requested here.
                 refreshFooter();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request starts, so touches on the list are swallowed until
                // finishLoadData clears it.
                mIsRefreshing = true;
                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    // loadData has only started an asynchronous request at this point, so the
                    // counter is reset before the new data arrives.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    // 设置列表不可滚动
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches exactly while
                // mIsRefreshing is set.
                return mIsRefreshing;
            }
        });
    }

    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUserVisible() {
        // With lazy loading, a fetch needs isDataLoaded and isVisibleToUser true and isInit false:
        // the first visible call (true, true, false) falls through to load, while a call with all
        // three true only runs finishLoadData.
        if(islazyload==true){
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        showProgress();
        loadData();
        // Clearing isDataLoaded and setting isInit makes the lazy check reject later calls, so the
        // list is fetched once per created view unless the user refreshes.
        isDataLoaded = false;
        isInit = true;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The sid value comes from ApiSigner, given the time string, the params map and the fixed
        // apitoken and time names, and is then stored in that same map.
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), params, "apitoken", "time", time));
        // bindToLifecycle ties the subscription to the fragment's lifecycle; the request runs on
        // the io scheduler and the callbacks run on the main thread, where views may be touched.
        RetrofitHelper.getXWMAPI().getneedservicelist(params)
                .compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    XWMOrderList mylist = (XWMOrderList) o;
                    // Only a status of 1 with non-null data replaces the list; any other response
                    // keeps the old rows and still goes on to hide the progress and finish.
                    if (mylist.getStatus() == 1) {
                        if (mylist.getData() != null) {
                            newsList.clear();
                            newsList.addAll(mylist.getData());
                        }
                    }
                }
                hideProgress();
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error path ends the same way as success, so the spinner and the touch block
                // are released even when the request fails.
                hideProgress();
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // The footer is re-attached only when the wrapper has none, so repeated loads don't stack
        // duplicate footers.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, after the redraw, which re-enables touches on the list.
        mIsRefreshing = false;
    }

    public void refreshFooter() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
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

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        // Added as a footer but kept hidden until load-more scrolling shows it.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static XWMOrderFragment newInstance(boolean islazyload) {
        XWMOrderFragment fragment = new XWMOrderFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
}
