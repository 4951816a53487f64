/*
 * Shows a pull-to-refresh, paged list of help questions. A signed-in user can follow or unfollow
 * an entry, and the list opens detail, picture, video, category and upload screens.
 * finishCreateView wires the RecyclerView, the refresh gesture and the upload button, then
 * onUserVisible decides whether to fetch the first page through loadData. Scrolling near the end
 * triggers loadMoreData, which asks for entries after the last loaded id and appends them. Both
 * requests fill the shared mlist on the main thread and end in finishLoadData or
 * finishLoadMoreData, which notify the wrapping header/footer adapter and hide the spinner.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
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
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.PlayVideoActivity;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.activity.UploadImgActivity;
import com.smart.daozheng.activity.UploadVodActivity;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHelpFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;

    /**
     * A page with fewer than this many entries is treated as the last one: loadMoreData then hides
     * the load-more footer and removes it.
     */
    private static final int  PAGE_SIZE = 8;
    private int preCount = 0;
    /**
     * Set once the first load has started; with lazy loading on, later calls to onUserVisible only
     * end the refresh state instead of requesting again.
     */
    private boolean isInit = false;
    /**
     * When false, onUserVisible skips its guard and requests the first page on every call.
     */
    private boolean islazyload = true;
    /**
     * True from a swipe refresh until finishLoadData; while set, the touch listener from
     * SetRecycleNoScroll swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row that shows progress during paging; createLoadMoreView creates it, and it may be
     * removed from the footer adapter and added back later.
     */
    private View loadMoreView = null;
    private MyHelpAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Backing list handed to MyHelpAdapter; loadData replaces its contents, loadMoreData appends
     * to it, and the click handlers index into it by adapter position.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();

    /**
     * Must run before setupRefresh and onUserVisible, because it creates the adapters, the footer
     * and the scroll listener that the loading paths use.
     */
    public void setupRecycler() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemViewCacheSize(6);
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist, new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent();
                intent.setClass(getContext(),HelpInfoActivity.class);
                // Item clicks reach both this callback and the OnItemClickListener below; each
                // opens the detail screen with the entry id.
                intent.putExtra("send_int", mlist.get(pos).getId());
                startActivity(intent);
            }

            @Override
            public void onItemCareClick(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final ProblemList.ProblemInfo problem) {
                // Following needs a signed-in user because StartCare reads that user's sid;
                // without one only a toast is shown.
                if (MyApplication.getInstance().getCurrentUser() != null){
                    StartCare(viewHolder, problem);
                }else {
                    ToastHelper.showToastShort("登录后才能关注");
                }
            }

            @Override
            public void onItemImgClick(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, ProblemList.ProblemInfo problem,int index) {
                // A non-negative index selects a picture in getImgs to open in the viewer; a
                // negative one stands for the video, which plays only when a media URL is present.
                if (index >= 0) {
                    ScanPictureActivity.startActivity(getContext(), problem.getImgs(), index);
                } else {
                    if (!StringUtil.isEmpty(problem.getMediaurl())) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), PlayVideoActivity.class);
                        intent.putExtra("send_string", problem.getMediaurl());
                        startActivity(intent);
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }

            @Override
            public void onClassNameClick(int pos) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ClassHelpActivity.class);
                intent.putExtra("send_int", mlist.get(pos).getClassid());
                startActivity(intent);
            }

        });
        // The item adapter is wrapped so a footer can follow the last row; the wrapper is the
        // adapter set on the RecyclerView and the one notified after loads.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getContext(),HelpInfoActivity.class);
                intent.putExtra("send_int", mlist.get(i).getId());
                startActivity(intent);
            }
        });
        // Uses mHeaderFooterViewAdapter, so this call must come after the wrapper is created.
        createLoadMoreView();
        SetRecycleNoScroll();

        //RecycleView 监听滑动，检测是否还可以加载更多
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Requests the next page and shows the footer spinner; loadMoreData itself does
                // nothing when the list is empty.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    public void setupRefresh() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag blocks touches on the list until finishLoadData runs, and resetting the
                // listener's count lets paging start over for the reloaded first page.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null){
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    public void loadMoreData() {
        // Paging is keyed on the id of the last loaded entry, so with no entries there is no key
        // and no request is made.
        if (mlist.size() > 0) {
            showProgress();
            String date = DateUtil.getTempDate();
            HashMap<String, Object> hashMap = new HashMap();
            // Signs the request with the same date that is sent as "time".
            SignUtil.putSignedParams(new StringBuilder().append(date), hashMap, "apitoken", "time", date);
            // For example, with 8 entries loaded the id of mlist.get(7) is sent, and the server's
            // reply is appended after it.
            hashMap.put("id", mlist.get(mlist.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null)
                SessionUtil.putSid(hashMap, "sid");
            RetrofitHelper.getMyHelpAPI().gethelpinfomore(hashMap).compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                            if (o != null) {
                                ProblemList problemList = (ProblemList) o;
                                // Only a status of 1 changes the list; a null data array means
                                // there are no more entries, so the footer is hidden and removed.
                                if (problemList.getStatus() == 1) {
                                    if (problemList.getData() == null){
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }else {
                                        // A short page, such as 5 entries against PAGE_SIZE 8, is
                                        // still appended but also ends paging by removing the
                                        // footer; finishLoadData puts the footer back on the next
                                        // full reload.
                                        if (problemList.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        mlist.addAll(problemList.getData());
                                    }
                                }
                            }
                            // Runs after every non-null reply whatever its status, so new rows are
                            // drawn and the spinners stop.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list stays unchanged and only the spinners are hidden.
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

    private void createLoadMoreView() {
        // Inflated against mRecyclerView without attaching, so its layout params suit the list
        // while the footer adapter decides where it is placed.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Starts hidden; onLoadMore shows it and the load-more callbacks hide it again.
        loadMoreView.setVisibility(View.GONE);
    }

    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    public void finishCreateView(Bundle state) {
        setupRecycler();
        setupRefresh();
        // isDataLoaded marks the view as ready, so the onUserVisible call right after can start
        // the first load if the fragment is visible or not lazy.
        isDataLoaded = true;
        onUserVisible();
        //上传图片/视频
        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    // Type 1 opens the image upload screen and type 2 the video upload screen,
                    // both tagged "help"; other values do nothing.
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int mtype) {
                            if (mtype == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), UploadImgActivity.class);
                                intent.putExtra("send_string", "help");
                                startActivity(intent);
                            } else if (mtype == 2) {
                                Intent intent2 = new Intent();
                                intent2.setClass(getContext(), UploadVodActivity.class);
                                intent2.putExtra("send_string", "help");
                                startActivity(intent2);
                            }
                        }
                    }, true).show(getChildFragmentManager(), "upload");

                } else {
                    ToastHelper.showToastShort("登录后才能发布提问");
                }
            }
        });
    }

    /**
     * Shared end of loadData's success and error paths, and of onUserVisible's already-loaded
     * case.
     */
    public void finishLoadData() {
        if (mRefreshLayout !=null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // Restores the load-more footer that loadMoreData removes after a short or empty page, so
        // a reloaded list can page again.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0){
            if(loadMoreView !=null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag lets the list accept touches again.
        mIsRefreshing = false;
    }

    /**
     * Ends a paging request by redrawing with the appended rows and hiding both the footer spinner
     * and the central progress view.
     */
    public void finishLoadMoreData(){
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.myhelp_fragment_layout;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    public void loadData() {
        String date = DateUtil.getTempDate();
        HashMap<String, Object> hashMap = new HashMap();
        // apitoken is the MD5 of new StringBuilder().append(date) followed by the app's api token, sent together with the
        // same date as "time".
        hashMap.put("apitoken", StringUtil.md5(new StringBuilder().append(date).append(MyApplication.getInstance().getApitoken()).toString()));
        hashMap.put("time", date);
        if (MyApplication.getInstance().getCurrentUser() != null)
            SessionUtil.putSid(hashMap, "sid");
        RetrofitHelper.getMyHelpAPI().gethelpinfolist(hashMap).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // A null reply leaves the list as it was. Status 1 replaces the list with
                        // the returned data, or empties it when data is null, and any other status
                        // also empties it.
                        if (o != null) {
                            ProblemList problemList = (ProblemList) o;
                            if (problemList.getStatus() == 1) {
                                if (problemList.getData() == null)
                                    mlist.clear();
                                else {
                                    mlist.clear();
                                    mlist.addAll(problemList.getData());
                                }
                            } else
                                mlist.clear();
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error still ends the refresh and the spinner but keeps the current
                        // list.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    public void onUserVisible() {
        // With lazy loading on, a load starts only when the view is ready (isDataLoaded), visible
        // and not yet loaded. For example, visible, ready and isInit true just ends the refresh
        // through finishLoadData, and not visible returns without doing anything. With lazy
        // loading off, every call reloads.
        if (islazyload && (!isDataLoaded || !isVisibleToUser || isInit)) {
            if (isDataLoaded && isVisibleToUser && isInit){
                finishLoadData();
            }
            return;
        }
        showProgress();
        loadData();
        // Resetting isDataLoaded and setting isInit make later visibility changes skip the request
        // under lazy loading.
        isDataLoaded = false;
        isInit = true;
    }


    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled or tapped
                // during a swipe refresh.
                if (mIsRefreshing){
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Toggles following of one entry on the server. On success it updates the entry's flag and
     * count and restyles the row through the given view holder directly, without notifying the
     * adapter.
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder ,final ProblemList.ProblemInfo problem){
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> hashMap = new HashMap();
        SignUtil.putSignedParams(new StringBuilder().append(date), hashMap, "apitoken", "time", date);
        hashMap.put("id",problem.getId());
        // Callers check first that a user is signed in, because getCurrentUser is dereferenced
        // here.
        hashMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type 0 is sent to unfollow an entry that is currently followed (isfollow 1), and type 1
        // to follow it otherwise.
        hashMap.put("type",problem.getIsfollow() == 1 ? 0 : 1);
        RetrofitHelper.getMyHelpAPI().followhelp(hashMap).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo baseInfo = (BaseInfo) o;
                            if (baseInfo.getStatus() == 1) {
                                // Decides from the flag as it stood when the request was built.
                                // For example, isfollow 1 with 12 follows becomes isfollow 0 with
                                // 11, and the row shows "11人关注" with the follow icon back.
                                if (problem.getIsfollow() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    problem.setIsfollow(0);
                                    problem.setFollows(problem.getFollows() - 1);
                                    // The two row layouts hold the follow views under different
                                    // field names, so each holder type is restyled separately.
                                    if (viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder){
                                        ((MyHelpAdapter.MyHelpItemViewHolder)viewHolder).myhelp_follows.setText(problem.getFollows()+"人关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder)viewHolder).myhelp_follows.setBackground(null);
                                        ((MyHelpAdapter.MyHelpItemViewHolder)viewHolder).myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpItemViewHolder)viewHolder).myhelp_follow.setVisibility(View.VISIBLE);
                                        ((MyHelpAdapter.MyHelpItemViewHolder)viewHolder).myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                    }else if (viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        ((MyHelpAdapter.MyHelpVodViewHolder)viewHolder).followText.setText(problem.getFollows()+"人关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder)viewHolder).followText.setBackground(null);
                                        ((MyHelpAdapter.MyHelpVodViewHolder)viewHolder).followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpVodViewHolder)viewHolder).followIcon.setVisibility(View.VISIBLE);
                                        ((MyHelpAdapter.MyHelpVodViewHolder)viewHolder).followText.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                } else {
                                    ToastHelper.showToastShort("关注成功");
                                    problem.setIsfollow(1);
                                    problem.setFollows(problem.getFollows() + 1);
                                    if (viewHolder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                        ((MyHelpAdapter.MyHelpItemViewHolder) viewHolder).myhelp_follows.setText("已关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder) viewHolder).myhelp_follow.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) viewHolder).myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        ((MyHelpAdapter.MyHelpItemViewHolder) viewHolder).myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                    }else if (viewHolder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        ((MyHelpAdapter.MyHelpVodViewHolder) viewHolder).followText.setText("已关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder) viewHolder).followIcon.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) viewHolder).followText.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        ((MyHelpAdapter.MyHelpVodViewHolder) viewHolder).followText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                            }else {
                                // Any other status shows the server's message and leaves the entry
                                // unchanged.
                                ToastHelper.showToastShort(baseInfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network failure leaves the entry's flag and count untouched.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Factory that sets lazy loading before the fragment is attached; every instance also gets
     * setMulti(true).
     */
    public static MyHelpFragment newInstance(boolean lazyLoad) {
        MyHelpFragment fragment = new MyHelpFragment();
        fragment.setMulti(true);
        fragment.setIslazyload(lazyLoad);
        return fragment;
    }
}
