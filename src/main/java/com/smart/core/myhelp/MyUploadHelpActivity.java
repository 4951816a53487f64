/*
 * Shows the signed-in user's list of questions in a RecyclerView, with pull-to-refresh, a
 * load-more footer and a button for posting a new question. initViews wires the back and upload
 * buttons, builds the list through initRecyclerView and initRefreshLayout, and then calls
 * loadData. loadData signs the request with a token derived from the current time, fetches the
 * list on an IO thread, and on the main thread replaces the contents of mlist in place.
 * finishLoadData then ends the refresh and redraws the list. The mIsRefreshing flag links three
 * places: the refresh listener sets it, the touch listener blocks scrolling while it is set, and
 * finishLoadData clears it. The footer view is added by createLoadMoreView, removed by
 * dismissLoadMore, and restored by finishLoadData.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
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

/**
 * Taps on a list item open a detail, category, image-viewer or video screen; most list state lives
 * in the fields below.
 */
public class MyUploadHelpActivity extends RxBaseActivity {
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;
    /**
     * Set to true once initViews has run its first loadData.
     */
    private boolean isInit = false;
    private static final int PAGE_SIZE = 4;
    /**
     * True from the start of a swipe refresh until finishLoadData runs; while it is true, the
     * touch listener swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Wraps mAdapter so a footer can be attached; it must exist before createLoadMoreView or
     * finishLoadData runs.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;
    private MyHelpAdapter mAdapter;
    /**
     * The same list object is handed to MyHelpAdapter, so loads must change it in place rather
     * than assign a new list.
     */
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();

    private void SetRecycleNoScroll() {
        //当正在刷新时RecycleView不可滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event so the RecyclerView never scrolls; returning
                // false lets normal handling go on.
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void createLoadMoreView() {
        // The RecyclerView is passed as the parent so the view gets layout params, but it is not
        // attached, because the footer adapter places it.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden and is shown only from onLoadMore.
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_help;
    }

    @Override
    public void initViews(Bundle state) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("我的提问");
        // The adapters must exist before loadData, because its callbacks call finishLoadData,
        // which uses mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a signed-in user gets the upload-type dialog; anyone else sees a short
                // toast.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            // Type 1 opens image upload and type 2 opens video upload, both tagged
                            // with the "help" extra; any other type does nothing.
                            switch (type) {
                                case 1:
                                    Intent intent = new Intent();
                                    intent.setClass(MyUploadHelpActivity.this, UploadImgActivity.class);
                                    intent.putExtra("send_string", "help");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent mintent = new Intent();
                                    mintent.setClass(MyUploadHelpActivity.this, UploadVodActivity.class);
                                    mintent.putExtra("send_string", "help");
                                    startActivity(mintent);
                                    break;
                            }
                        }
                    }, true).show(getSupportFragmentManager(), "upload");
                } else
                    ToastHelper.showToastShort("登录后才能发布提问");
            }
        });
    }

    /**
     * These static accessors take the activity as an argument and let the anonymous listeners
     * below read or change its private state.
     */
    public static List<ProblemList.ProblemInfo> getProblemList(MyUploadHelpActivity activity) {
        return activity.mlist;
    }

    public static View getLoadMoreView(MyUploadHelpActivity activity) {
        return activity.loadMoreView;
    }

    public static boolean isRefreshing(MyUploadHelpActivity activity) {
        return activity.mIsRefreshing;
    }

    /**
     * Returns the value that was just assigned.
     */
    public static boolean setRefreshing(MyUploadHelpActivity activity, boolean isrefreshing) {
        return activity.mIsRefreshing = isrefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreListener(MyUploadHelpActivity activity) {
        return activity.mLoadMoreOnScrollListener;
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new MyHelpAdapter(mRecyclerView, mlist, new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo problemInfo, int position) {
                // A position of zero or more is an image index, and the image viewer opens at that
                // index; a negative position means the video tile, which plays mediaurl if it is
                // non-empty and otherwise shows a toast.
                if (position >= 0)
                    ScanPictureActivity.startActivity(MyUploadHelpActivity.this, problemInfo.getImgs(), position);
                else if (!StringUtil.isEmpty(problemInfo.getMediaurl())) {
                    Intent intent = new Intent();
                    intent.setClass(MyUploadHelpActivity.this, PlayVideoActivity.class);
                    intent.putExtra("send_string", problemInfo.getMediaurl());
                    startActivity(intent);
                } else
                    ToastHelper.showToastShort("视频不存在");
            }

            // Taps on the care control are ignored on this screen.
            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo problemInfo) {

            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(MyUploadHelpActivity.this, HelpInfoActivity.class);
                // The position indexes mlist directly, so it must be a data position that does not
                // count the footer.
                intent.putExtra("send_int", getProblemList(MyUploadHelpActivity.this).get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onClassNameClick(int position) {
                Intent intent = new Intent();
                intent.setClass(MyUploadHelpActivity.this, ClassHelpActivity.class);
                // Opens the category screen for this question's classid rather than the question
                // itself.
                intent.putExtra("send_int", getProblemList(MyUploadHelpActivity.this).get(position).getClassid());
                startActivity(intent);
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // A row tap registered on the base adapter also opens the detail screen for the tapped
        // question's id.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(MyUploadHelpActivity.this, HelpInfoActivity.class);
                intent.putExtra("send_int", getProblemList(MyUploadHelpActivity.this).get(position).getId());
                startActivity(intent);
            }
        });
        // This needs mHeaderFooterViewAdapter, which is created above.
        createLoadMoreView();
        SetRecycleNoScroll();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                // When the end of the list is reached, dismissLoadMore hides and removes the
                // footer, and then the view's visibility is set back to VISIBLE; the next
                // finishLoadData adds it back as a footer.
                MyUploadHelpActivity.this.dismissLoadMore();
                getLoadMoreView(MyUploadHelpActivity.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loading so that touches stay blocked until finishLoadData
                // clears it.
                mIsRefreshing = true;
                loadData();
                // Resets the scroll listener's count after a refresh; it is null until
                // initRecyclerView has run.
                if (getLoadMoreListener(MyUploadHelpActivity.this) != null)
                    getLoadMoreListener(MyUploadHelpActivity.this).resetCurrentCount();
            }
        });
    }

    /**
     * Hides the footer, detaches it from the adapter, and then redraws through finishLoadMoreData.
     */
    public void dismissLoadMore() {
        loadMoreView.setVisibility(View.GONE);
        mHeaderFooterViewAdapter.removeFootView();
        finishLoadMoreData();  //手动关闭LoadMore
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the md5 of the time string followed by the app's API token, and the time is
        // sent alongside it; time T and API token K give md5("T" + "K").
        String keytoken = StringUtil.md5(time + MyApplication.getInstance().getApitoken());
        map.put("apitoken", keytoken);
        map.put("time", time);
        // The session id is added only when a user is signed in.
        if (MyApplication.getInstance().getCurrentUser() != null)
            SessionUtil.putSid(map, "sid");
        // bindToLifecycle ties the subscription to the activity's lifecycle; the request runs on
        // the IO scheduler and the callbacks run on the main thread.
        RetrofitHelper.getMyHelpAPI()
                .getuserhelplist(map)
                .compose(this.<ProblemList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProblemList>() {
                    @Override
                    public void accept(ProblemList problemList) throws Exception {
                        if (problemList != null) {
                            // Only status 1 with non-null data replaces the list; any other reply
                            // keeps the old items, but the refresh still ends.
                            if (problemList.getStatus() == 1)
                                if (problemList.getData() != null) {
                                    // Clearing and refilling keeps the same list object that the
                                    // adapter holds.
                                    getProblemList(MyUploadHelpActivity.this).clear();
                                    getProblemList(MyUploadHelpActivity.this).addAll(problemList.getData());
                                }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the spinner is still stopped and mIsRefreshing is still
                        // cleared, so the list does not stay locked.
                        finishLoadData();
                    }
                }, new Action() {
                    // Nothing happens on completion, because the success and error paths already
                    // call finishLoadData.
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back a footer that dismissLoadMore removed; the empty-footer check keeps it from
        // being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);   //reset一下
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Cleared last, so scrolling is unlocked only after the data is redrawn.
        mIsRefreshing = false;
    }


    @Override
    public void finishLoadMoreData() {
        // Redraws the list and hides the footer, but leaves it attached.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }
}
