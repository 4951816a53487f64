/*
 * Lists users' submitted posts with their image and video attachments, with pull-to-refresh,
 * paging on scroll and a button for posting. loadData fetches the first list and replaces
 * newsList, while loadMoreData sends the id of the last loaded post and appends the page that
 * comes back. A page shorter than PAGE_SIZE drops the load-more footer, and the next full reload
 * adds it back. Each request carries an apitoken that is the MD5 of the request time followed by
 * the application token, plus that time. Touches on the list are swallowed while mIsRefreshing is
 * true, from a pull until finishLoadData.
 */
package com.smart.daozheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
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
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.activity.UploadAllActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.MyBaoliaoAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UGCBaoLiaoFragment extends RxLazyFragment
{
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Made visible and wired in finishCreateView; it opens the login screen or the upload screen.
     */
    @BindView(R.id.circle_upload)
    public ImageView circle_upload;

    /**
     * A load-more page with fewer than 8 posts is taken as the last one, and the footer is
     * removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;

    private boolean isInit = false;
    private boolean mIsRefreshing = false;

    /**
     * Inflated once and held as the adapter's footer. It is shown while a page loads, and it is
     * removed when the last page arrives and added back by finishLoadData.
     */
    private View loadMoreView = null;

    private MyBaoliaoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Shared by reference with MyBaoliaoAdapter, so every load mutates this instance in place.
     */
    private List<MyBaoliao.Baoliao> newsList = new ArrayList<MyBaoliao.Baoliao>();

    private boolean islazyload = true;


    @Override
    public int getLayoutResId()
    {
        return R.layout.circle_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Must be set before onUserVisible so the first readiness check can start a load.
        isDataLoaded = true;
        onUserVisible();
        circle_upload.setVisibility(View.VISIBLE);
        circle_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Login is checked at click time, so a user who logs in later goes straight to the
                // upload screen.
                if(MyApplication.getInstance().getCurrentUser() == null){
                    ToastHelper.showToastShort("登录后才能发布内容");
                    intent.setClass(getActivity(), UserLoginActivity.class);
                }
                else {
                    intent.setClass(getActivity(), UploadAllActivity.class);
                }
                UGCBaoLiaoFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        String api_time = DateUtil.getTempDate();

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The hash input is the time string immediately followed by the token; sending a different
        // time than the one hashed would break the pair.
        hashMap.put("apitoken", StringUtil.md5(new StringBuilder().append(api_time).append(MyApplication.getInstance().getApitoken()).toString()));
        hashMap.put("time", api_time);

        // Unlike loadMoreData, no id is sent with this request.
        RetrofitHelper.MMPListAPI()
                .all_ugc(hashMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object apiResult) throws Exception {
                        if (null != apiResult) {
                            MyBaoliao myBaoliaoList = (MyBaoliao) apiResult;
                            int status = myBaoliaoList.getStatus();
                            // Status 1 replaces the whole list, any other status empties it, and a
                            // null result leaves it unchanged.
                            if (status == 1) {
                                newsList.clear();
                                newsList.addAll(myBaoliaoList.getList());
                            }
                            else {
                                newsList.clear();
                            }

                        }
                        // Runs for null results too, so the spinners and touch blocking always
                        // end.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // On error the progress bar and the refresh spinner are stopped and touches
                    // are unblocked again.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    // Nothing is done on completion because onNext has already finished the UI.
                    @Override
                    public void run() throws Exception {

                    }
                }
                );

    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The click callback receives the tapped post and the index of the tapped attachment
        // within that post.
        mAdapter = new MyBaoliaoAdapter(mRecyclerView, newsList, new MyBaoliaoAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder,
                                       MyBaoliao.Baoliao baoliao, int currentPostion) {

                // currentPostion indexes this item's attachment list; images open a gallery of the
                // image paths only, starting at the tapped one (the images before it counted).
                if (baoliao.getAttachlist().get(currentPostion).getFiletype().equals("img")) {
                    //显示图片

                    ArrayList<String> list_urls = new ArrayList<>();
                    // With attachments [video, img, img, video, img] and index 4 tapped, the list
                    // gets the three image paths and pos is 2, so the gallery opens on the tapped
                    // image.
                    int pos = 0;
                    for (int i = 0; i < baoliao.getAttachlist().size(); i++) {
                        if (baoliao.getAttachlist().get(i).getFiletype().equals("img")) {
                            if (i < currentPostion) pos++;
                            list_urls.add(baoliao.getAttachlist().get(i).getFilepath());
                        }
                    }
                    ScanPictureActivity.startActivity(getContext(), list_urls, pos);
                }

                // A video plays only when its path is non-empty; attachments of any other type do
                // nothing.
                if (baoliao.getAttachlist().get(currentPostion).getFiletype().equals("video")) {
                    //显示视频
                    if (!StringUtil.isEmpty(baoliao.getAttachlist().get(currentPostion).getFilepath())) {

                        (new PlayVideoDialog(getActivity(), baoliao.getAttachlist().get(currentPostion).getFilepath())).show();

                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }

        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();
        // The footer is shown once the next-page request is under way, and finishLoadMoreData or
        // the error and completion handlers hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore()
            {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();
    }

    // Blocks touch scrolling while a refresh is running
    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                // The load-more listener is reset each time a pull reloads the list.
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    private void createHeadView() {

    }

    private void createLoadMoreView()
    {
        // Passing the RecyclerView with false gives the view layout params without attaching it;
        // the adapter attaches it as a footer instead.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView, false);

        mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        // The footer is hidden until the first scroll-triggered load shows it.
        loadMoreView.setVisibility(View.GONE);
    }

    public void loadMoreData() {
        // An empty list sends nothing, since the paging request needs the last post's id.
        if (newsList.size() > 0) {
            showProgress();
            String api_time = DateUtil.getTempDate();
            HashMap<String, Object> temp_maps = new HashMap<String, Object>();

            temp_maps.put("apitoken", StringUtil.md5(new StringBuilder().append(api_time).append(MyApplication.getInstance().getApitoken()).toString()));
            temp_maps.put("time", api_time);
            // The paging cursor is the last loaded post's id, sent as a string.
            MyBaoliao.Baoliao baoliao = newsList.get(newsList.size() - 1);
            temp_maps.put("id", baoliao.getId() + "");

            RetrofitHelper.MMPListAPI()
                    .all_ugc(temp_maps)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object apiResult) throws Exception {
                            if (null != apiResult) {
                                MyBaoliao myBaoliaoList = (MyBaoliao) apiResult;
                                if (myBaoliaoList.getStatus() == 1) {
                                    // For example, 5 posts against a page size of 8 ends paging:
                                    // the footer is hidden and taken out of the adapter.
                                    if (myBaoliaoList.getList().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // Pages are appended, unlike loadData; a status other than 1
                                    // leaves the list as it was.
                                    newsList.addAll(myBaoliaoList.getList());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // On error the footer and progress are hidden without redrawing, so
                            // the list stays as it was.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // After a successful page this hides the footer and progress a second
                            // time, which finishLoadMoreData already did.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }
                    );

        }
    }

    public void finishLoadData(){

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Adds the footer back if a short page removed it, so a fresh reload can page again.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();

        // Cleared last so touches come back only after the list has been redrawn.
        mIsRefreshing = false;
    }

    public void finishLoadMoreData(){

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

    @Override
    public void onUserVisible() {
        // A load starts on each call when lazy loading is off; otherwise it starts only on the
        // first ready, visible call, and clearing isDataLoaded stops a repeat.
        if(!islazyload || (isDataLoaded && isVisibleToUser && !isInit))
        {
            showProgress();
            loadData();
            isDataLoaded = false;
            isInit = true;
        }
        else if(isDataLoaded && isVisibleToUser && isInit)
            finishLoadData();
    }

    public static UGCBaoLiaoFragment newInstance(boolean islazyload)
    {
        UGCBaoLiaoFragment fragment = new UGCBaoLiaoFragment();
        fragment.setMulti(false);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public boolean islazyload() {
        return islazyload;
    }
}
