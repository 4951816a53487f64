/*
 * Shows a paged list of order details in a RecyclerView, wrapped by an adapter that can hold a
 * footer, loaded from an XWM service endpoint. finishCreateView sets up the list and swipe
 * refresh, then calls onUserVisible, which shows the spinner and calls loadData. loadData replaces
 * newsList with the first page; scrolling toward the end calls loadMoreData, which appends the
 * page after the last loaded id. Both requests run on an io thread, deliver on the main thread and
 * are composed with bindToLifecycle. mIsRefreshing blocks list touches during a pull-to-refresh,
 * and the two finish methods reset the spinner, refresh indicator and footer.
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

public class XWMMyServiceFragment extends RxLazyFragment {
    private int preCount = 0;
    //分页大小
    private static final int PAGE_SIZE = 8;

    /**
     * Footer row shown while a next page is loading. It is created once in createLoadMoreView and
     * re-added by finishLoadData if a short page removed it.
     */
    private View loadMoreView = null;

    private XWMmyOrderAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list shared with the adapter: loadData replaces its contents, loadMoreData appends,
     * and item clicks read ids from it by position. It is changed in place, never reassigned, so
     * the adapter keeps seeing the same instance.
     */
    private List<XWMOrderDetail.OrderDetail> newsList = new ArrayList();
    private boolean isInit = false;
    /**
     * When true, onUserVisible sends a request only under the flag check there; when false, every
     * call reloads.
     */
    private boolean islazyload = true;
    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }
    @Override
    public void onUserVisible()
    {
        if(islazyload)
        {
            // In lazy mode a request is sent only if the views exist (isDataLoaded), the fragment
            // is visible, and no first load has run yet (isInit false). If all three flags are
            // true after a first load, the list is only redrawn through finishLoadData; any other
            // mix returns without work.
            if(!isDataLoaded||!isVisibleToUser||isInit) {
                if (isDataLoaded && isVisibleToUser && isInit)
                {
                    finishLoadData();
                }
                return;
            }
        }
        showProgress();
        loadData();
        // Clearing isDataLoaded and setting isInit makes later lazy calls skip the request until
        // finishCreateView sets isDataLoaded again.
        isDataLoaded=false;
        isInit=true;
    }


    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    private boolean mIsRefreshing = false;
    private void SetRecycleNoScroll(){
        // swallow touches while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true consumes the event, so scrolling and item taps stay blocked until
                // finishLoadData clears mIsRefreshing.
                return mIsRefreshing ==true;
            }
        });
    }

    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent for layout params but not attached, since the
        // footer adapter places it. It starts hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
    public void SetStyle(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }
    /**
     * The islazyload argument decides whether onUserVisible defers the first request, as the check
     * there describes.
     */
    public static XWMMyServiceFragment newInstance(boolean islazyload) {
        XWMMyServiceFragment fragment = new XWMMyServiceFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }


    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();

        // Marks the views as ready, so the following onUserVisible call loads at once if the
        // fragment is visible or not lazy.
        isDataLoaded=true;
        onUserVisible();
    }
    public void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given newsList itself, so after the list changes only
        // notifyDataSetChanged on the wrapper is needed.
        mAdapter = new XWMmyOrderAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                Intent intent = new Intent();
                intent.setClass(getContext(),XWMRequestDetailActivity.class);
                // position indexes newsList directly. The clicked order's id is sent along with
                // two fixed integer extras.
                intent.putExtra("send_int",newsList.get(position).getId());
                intent.putExtra("send_int_string",2);
                intent.putExtra("type",1);
                getContext().startActivity(intent);
            }
        });
        // The RecyclerView shows this wrapper, not mAdapter, so the wrapper is the one the finish
        // methods notify.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // Must come after the wrapper exists, because createLoadMoreView adds its footer to
        // mHeaderFooterViewAdapter.
        createLoadMoreView();

        // Called from scroll events on the layout manager. The footer is made visible right after
        // the request starts.
        mLoadMoreOnScrollListener=new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                //加载更多功能的代码
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Set before loadData so list touches stay blocked until finishLoadData clears the
                // flag, on both the success and error paths.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener!=null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public void loadData() {
        // The same timestamp string starts the StringBuilder and is passed to
        // ApiSigner.signRequest. Its return value is sent as the sid parameter.
        String str = DateUtil.getTempDate();
        HashMap<String, Object> data = new HashMap<>();
        StringBuilder sid = new StringBuilder().append(str);
        String token= ApiSigner.signRequest(sid,data,"apitoken","time",str);
        data.put("sid", token);
        RetrofitHelper.getXWMAPI().getvolservice(data)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // Only a non-null reply with status 1 and non-null data replaces the list.
                        // Any other reply keeps the old items but still ends the spinner and
                        // refresh state.
                        if (result!=null) {
                            XWMmyOrderList myOrderList = (XWMmyOrderList) result;
                            if (myOrderList.getStatus()==1) {
                                if (myOrderList.getData()!=null){
                                    // Clearing and then calling addAll keeps the same list
                                    // instance that the adapter holds.
                                    newsList.clear();
                                    newsList.addAll(myOrderList.getData());
                                }
                            }
                        }
                        hideProgress();
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // On error the old list stays, and the UI is reset the same way as on
                        // success.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void loadMoreData() {
        // With an empty list there is no last id to page from, so no request is sent.
        if (newsList.size()>0) {
            showProgress();
            String str = DateUtil.getTempDate();
            HashMap<String, Object> data = new HashMap<>();
            StringBuilder sid = new StringBuilder().append(str);
            String token= ApiSigner.signRequest(sid,data,"apitoken","time",str);
            data.put("sid", token);
            // id of the last loaded item
            data.put("lid", newsList.get(newsList.size() - 1).getId());
            RetrofitHelper.getXWMAPI().getvolservicemore(data)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                XWMmyOrderList myOrderList = (XWMmyOrderList) result;
                                if (myOrderList.getStatus()==1)
                                {
                                    if(myOrderList.getData()==null)
                                    {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    else
                                    {
                                        // A page shorter than PAGE_SIZE is treated as the last
                                        // one. For example, 5 items is fewer than 8, so the footer
                                        // is hidden and removed, but all 5 items are still
                                        // appended. finishLoadData puts the footer back on the
                                        // next reload.
                                        if(myOrderList.getData().size()<PAGE_SIZE)
                                        {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        newsList.addAll(myOrderList.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // The error path hides the footer and spinner but does not notify the
                            // adapter, since the list is unchanged.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                            // Completion also hides the footer and spinner.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

    public void finishLoadData() {
        // Stops the swipe indicator only when it is running, so this same method serves first
        // loads, reloads and error paths.
        if (mRefreshLayout!= null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Re-adds the load-more footer if a short page removed it, so paging can run again after a
        // reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size()==0  && loadMoreView!=null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag re-enables touches on the list.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData() {
       // Redraws through the wrapper so appended items appear, then hides the footer and spinner.
       mHeaderFooterViewAdapter.notifyDataSetChanged();
       loadMoreView.setVisibility(View.GONE);
       hideProgress();
    }
}
