/*
 * Loads a list of BianMingData items from the index API and shows them in a pull-to-refresh
 * RecyclerView. finishCreateView builds the list and refresh layout, shows the circle spinner and
 * starts the first load; a pull gesture sets mIsRefreshing and loads again. Results replace the
 * contents of newsList in place, and the adapter was built with that list. finishLoadData then
 * ends the refresh, redraws through the header/footer wrapper and clears the flag. While
 * mIsRefreshing is true the list swallows touches, so it cannot be scrolled.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BianMingData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.BianMingAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BianMingFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;


    private boolean isInit = false;
    /**
     * True from the start of a pull refresh until finishLoadData runs; the touch listener reads
     * it.
     */
    private boolean mIsRefreshing = false;
    private BianMingAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * This is the same list object handed to BianMingAdapter, and it is only cleared and refilled,
     * never reassigned.
     */
    private List<BianMingData.BianMingInfo> newsList = new ArrayList<>();


    public static BianMingFragment newInstance() {
        BianMingFragment fragment = new BianMingFragment();
        fragment.setMulti(false);
        return fragment;
    }
    // Blocks touch scrolling while a refresh is running
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so touch scrolling is blocked only while a
                // refresh is in progress.
                return mIsRefreshing;
            }
        });
    }

    public void hideProgress() {
        // unbind in the view binding sets mProgress to null, so this check covers calls made after
        // the view is gone.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BianMingAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            }
        });
        // The RecyclerView is given the wrapper rather than BianMingAdapter, which is why
        // finishLoadData notifies the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        SetRecycleNoScroll();
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request starts, so touches are blocked for the whole
                // load.
                mIsRefreshing = true;
                loadData();
            }
        });

    }



    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The adapter and wrapper must exist before loadData, because its callbacks call
        // finishLoadData, which notifies mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    public void finishLoadData() {
        // The swipe animation is stopped only if it is running; the first load uses the circle
        // spinner instead.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bianmingfragmnet_layout;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The token is the MD5 of the current time string concatenated with the app's api token,
        // and that same time string is sent alongside it.
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        params.put("time", time);
        // bindToLifecycle ties the request to the fragment lifecycle; the network call runs on the
        // io scheduler and the callbacks run on the main thread.
        RetrofitHelper.getIndexAPI().getmultilist(params)
                .compose(this.<BianMingData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BianMingData>() {
                    @Override
                    public void accept(BianMingData entity) throws Exception {
                        if (entity != null) {
                            // Only status 1 replaces the list. A null entity or any other status
                            // keeps the old items but still ends the refresh.
                            if (entity.getStatus() == 1) {
                                getNewsList().clear();
                                getNewsList().addAll(entity.getData());
                            }
                        }
                        finishLoadData();
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the old items stay, the refresh state is reset, and
                        // showLoadFail from the base class is called.
                        finishLoadData();
                        showLoadFail();
                        hideProgress();
                    }


                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }



    private void createHeadView() {

    }

 private List getNewsList() {
        return newsList;
    }


}
