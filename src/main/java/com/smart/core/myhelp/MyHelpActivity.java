/*
 * Shows a pull-to-refresh, paged list of help questions from the help API. The user can follow or
 * unfollow a question, open its detail, its class list, its pictures or its video, and start
 * posting a new question. initViews wires the views, builds the RecyclerView behind a
 * header/footer wrapper with a load-more footer, sets up the refresh layout and issues the first
 * loadData. loadData replaces mlist with the first page, and loadMoreData appends the page after
 * the last item's id. mIsRefreshing is set by the refresh listener, read by the list's touch
 * listener and cleared in finishLoadData, so touches on the list are blocked while a refresh runs.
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
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.ProblemList;
import com.smart.core.cmsdata.model.v1_1.ProblemList.ProblemInfo;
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

public class MyHelpActivity extends RxBaseActivity {

    @BindView(R.id.back)     // FindView注解 为了替代findViewById，免去类型转换
    public View back;
    /**
     * The title id comes from the com.smart.photo R class, not from this app's own R.
     */
    @BindView(com.smart.photo.R.id.title)    // FindView注解 为了替代findViewById，免去类型转换
    public TextView titleview;
    @BindView(R.id.recycle)                // FindView注解 为了替代findViewById，免去类型转换
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)       // FindView注解 为了替代findViewById，免去类型转换
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)          // FindView注解 为了替代findViewById，免去类型转换
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Set to true at the end of initViews' setup, once the first loadData request has been issued
     * (not when it completes).
     */
    private boolean isInit=false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData runs; while it is true, the
     * list's touch listener consumes every touch event.
     */
    private boolean mIsRefreshing=false;
    private MyHelpAdapter mAdapter;
    /**
     * Wraps mAdapter so that the load-more footer can be added and removed; every
     * notifyDataSetChanged in this class goes through this wrapper.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter=null;
    /**
     * Expected size of each extra page: a reply with fewer items, e.g. 3, is treated as the last
     * page and the footer is removed.
     */
    private static final int PAGE_SIZE=4;
    /**
     * Created in initRecyclerView; its count is reset on each pull-to-refresh so paging starts
     * over.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener =null;
    /**
     * Footer inflated once. It stays hidden when idle and is shown while a load-more request is
     * pending.
     */
    private View loadMoreView =null;

    /**
     * List handed to MyHelpAdapter. loadData clears and refills it, loadMoreData appends to it,
     * and changes reach the screen only after notifyDataSetChanged on the wrapper.
     */
    private List<ProblemInfo> mlist = new ArrayList<>();
    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;

    /**
     * Returning mIsRefreshing from onTouch consumes each event while a refresh is pending, so the
     * user cannot scroll or tap rows until finishLoadData clears the flag. Otherwise events pass
     * through to the RecyclerView as usual.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;//如果是正在下拉刷新则不能操作
            }
        });
    }
    /**
     * Toggles the follow state of one question on the server. On success it updates the item model
     * and the already bound row in place, instead of rebinding the list. It needs a logged-in
     * user, because getCurrentUser().getSid() is dereferenced, and the click callback checks this
     * first.
     */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder holder, final ProblemInfo item) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // SignUtil fills params with the signed token and the timestamp, under the keys "apitoken"
        // and "time".
        SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
        params.put("id", item.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // If isfollow is 1, type 0 is sent to unfollow; any other value sends type 1 to follow.
        params.put("type", item.getIsfollow() == 1 ? 0 : 1);
        RetrofitHelper.getMyHelpAPI()
                .followhelp(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The reply is cast to BaseInfo. Status 1 means success, and any other
                        // status shows the server's message; a null reply does nothing.
                        if (o != null) {
                            BaseInfo myinfo = (BaseInfo) o;
                            if (myinfo.getStatus() == 1) {
                                // Unfollow path: the count drops by one (e.g. 12 to 11), and the
                                // row returns to grey count text with the follow icon visible.
                                if (item.getIsfollow() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    item.setIsfollow(0);
                                    item.setFollows(item.getFollows() - 1);
                                    // The image row and the video row name their follow views
                                    // differently, so each holder type is updated on its own. Any
                                    // other holder gets only the model change.
                                    if (holder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setText(item.getFollows() + "人关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setBackground(null);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follow.setVisibility(View.VISIBLE);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                    } else if (holder instanceof MyHelpAdapter.MyHelpVodViewHolder) {
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setText(item.getFollows() + "人关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setBackground(null);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followIcon.setVisibility(View.VISIBLE);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                } else {
                                    // Follow path: the count rises by one, the icon is hidden, and
                                    // the text becomes a red, bordered label in place of the
                                    // count.
                                    ToastHelper.showToastShort("关注成功");
                                    item.setIsfollow(1);
                                    item.setFollows(item.getFollows() + 1);
                                    if (holder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setText("已关注");
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follow.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        ((MyHelpAdapter.MyHelpItemViewHolder) holder).myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                    } else if (holder instanceof MyHelpAdapter.MyHelpVodViewHolder) {
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setText("已关注");
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followIcon.setVisibility(View.GONE);
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        ((MyHelpAdapter.MyHelpVodViewHolder) holder).followText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                            } else {
                                ToastHelper.showToastShort(myinfo.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Any failure only shows a generic toast, and the item and its row stay as
                    // they were.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Must run after mHeaderFooterViewAdapter exists. The footer is added hidden, and
     * finishLoadData adds it back if a last page removed it.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_help;
    }

    /**
     * initRecyclerView must come before loadData, because finishLoadData uses the wrapper adapter
     * that initRecyclerView creates.
     */
    @Override
    public void initViews(Bundle savedInstatnceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit=true;
        // Posting needs a logged-in user. Dialog type 1 opens image upload and type 2 opens video
        // upload, both with send_string "help"; any other type does nothing.
        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    final UploadTypeDialog uploadTypeDialog = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int t) {
                            Intent mintent = new Intent();
                            switch (t) {
                                case 1:
                                    mintent.setClass(MyHelpActivity.this, UploadImgActivity.class);
                                    mintent.putExtra("send_string", "help");
                                    startActivity(mintent);
                                    break;
                                case 2:
                                    mintent.setClass(MyHelpActivity.this, UploadVodActivity.class);
                                    mintent.putExtra("send_string", "help");
                                    startActivity(mintent);
                                    break;
                            }
                        }
                    }, true);
                    uploadTypeDialog.show(MyHelpActivity.this.getSupportFragmentManager(), "upload");
                } else {
                    ToastHelper.showToastShort("登录后才能发布提问");
                }
            }
        });
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Builds MyHelpAdapter over mlist with callbacks for follow, row, media and class-name clicks.
     * It then wraps the adapter for the footer, adds the hidden footer, blocks touches during
     * refresh and attaches the paging scroll listener.
     */
    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemViewCacheSize(6);
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist,new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder,ProblemInfo info) {
                // Following requires a logged-in user, because StartCare reads the session id.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    startCareOf(MyHelpActivity.this,holder,info);
                } else {
                    ToastHelper.showToastShort("登录后才能关注");
                }
            }
            @Override
            public void onItemClick(int position) {
                Intent mintent = new Intent();
                mintent.setClass(MyHelpActivity.this, HelpInfoActivity.class);
                // The position is used directly as an index into mlist to find the question's id.
                mintent.putExtra("send_int", ((ProblemInfo) getMlist(MyHelpActivity.this).get(position)).getId());
                startActivity(mintent);
            }
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemInfo info,int position) {
                // A non-negative position is an index into the item's image list and opens the
                // picture viewer at that image. A negative position means the video was tapped: it
                // plays if a media URL exists, and otherwise a toast is shown.
                if(position>=0) {
                    ScanPictureActivity.startActivity(MyHelpActivity.this, info.getImgs(), position);
                }else{
                    if(!StringUtil.isEmpty(info.getMediaurl())){
                        Intent mintent = new Intent();
                        mintent.setClass(MyHelpActivity.this, PlayVideoActivity.class);
                        mintent.putExtra("send_string", info.getMediaurl());
                        startActivity(mintent);
                    }else{
                        ToastHelper.showToastShort("视频不存在");
                    }
                }
            }
            @Override
            public void onClassNameClick(int position) {
                Intent mintent = new Intent();
                mintent.setClass(MyHelpActivity.this, ClassHelpActivity.class);
                // Sends the class id of the tapped question, not the question id.
                mintent.putExtra("send_int",((ProblemInfo) getMlist(MyHelpActivity.this).get(position)).getClassid());
                startActivity(mintent);
            }
        });
        // header and footer support
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // A row click on the base adapter also opens HelpInfoActivity with the id of the question
        // at that position.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent mintent = new Intent();
                mintent.setClass(MyHelpActivity.this, HelpInfoActivity.class);
                mintent.putExtra("send_int", ((ProblemInfo) getMlist(MyHelpActivity.this).get(position)).getId());
                startActivity(mintent);
            }
        });
        createLoadMoreView();
        SetRecycleNoScroll();
        // Each trigger requests the next page and then shows the footer; the footer is hidden
        // again when the reply arrives.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager)  {
            @Override
            public void onLoadMore() {
                loadMoreData();
                getLoadMoreView(MyHelpActivity.this).setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    /**
     * A pull sets mIsRefreshing to block touches, reloads the first page, and resets the scroll
     * listener's count so paging starts again from the new list.
     */
    @Override
    public void initRefreshLayout() {
        // init swipe refresh layout
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setIsRefreshing(MyHelpActivity.this,true);
                loadData();
                if (getLoadMoreOnScrollListener(MyHelpActivity.this) != null) {
                    getLoadMoreOnScrollListener(MyHelpActivity.this).resetCurrentCount();
                }
            }
        });
    }

    /**
     * Requests the first page and replaces mlist with it. The apitoken is the MD5 of the timestamp
     * followed by the app's API token, sent together with that same time; e.g. time "T" and token
     * "K" hash the text "TK". The session id is added only for a logged-in user.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        String restapi = new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("apitoken", StringUtil.md5(restapi));
        params.put("time", time);
        if(MyApplication.getInstance().getCurrentUser()!=null) {
            SessionUtil.putSid(params, "sid");//如果已登陆添加seeion
        }
        RetrofitHelper.getMyHelpAPI()
                .gethelpinfolist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response != null) {
                            ProblemList myinfo = (ProblemList) response;
                            if (myinfo.getStatus() == 1) {
                                // A status other than 1, or null data, leaves the current list
                                // unchanged.
                                if (myinfo.getData() != null) {
                                    getMlist(MyHelpActivity.this).clear();
                                    getMlist(MyHelpActivity.this).addAll(myinfo.getData());
                                }
                            }
                        }
                        // Runs for every non-error reply, even a null one, so the spinner always
                        // stops and the touch block lifts.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also ends the refresh and keeps the old list.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Static helpers below forward to, or expose, private members of the given activity; the
     * listeners in this class call them with MyHelpActivity.this.
     */
    public static void startCareOf(MyHelpActivity activity, BaseRecyclerViewAdapter.BaseViewHolder holder,ProblemInfo info) {
        activity.StartCare(holder,info);
    }

    public static List getMlist(MyHelpActivity activity) {
        return activity.mlist;
    }

    public static View getLoadMoreView(MyHelpActivity activity) {
        return activity.loadMoreView;
    }

    public static boolean isRefreshing(MyHelpActivity activity) {
        return activity.mIsRefreshing;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setIsRefreshing(MyHelpActivity activity,boolean refreshing) {
        activity.mIsRefreshing=refreshing;
        return activity.mIsRefreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MyHelpActivity activity) {
        return activity.mLoadMoreOnScrollListener;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(MyHelpActivity activity) {
        return activity.mHeaderFooterViewAdapter;
    }

    /**
     * Requests the page after the last loaded item by sending that item's id; with an empty mlist
     * there is no anchor id, so nothing is requested. Null data, or fewer than PAGE_SIZE items
     * (e.g. 2 of 4), marks the end: the footer is hidden and removed.
     */
    public void loadMoreData() {
        if (mlist.size()>0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<String, Object>();
            SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
            params.put("id", mlist.get(mlist.size() - 1).getId());
            if(MyApplication.getInstance().getCurrentUser()!=null) {
                SessionUtil.putSid(params, "sid");//如果已登陆添加seeion
            }
            RetrofitHelper.getMyHelpAPI()
                    .gethelpinfomore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                ProblemList myinfo = (ProblemList) response;
                                if (myinfo.getStatus() == 1) {
                                    if (myinfo.getData() == null) {
                                        // load more completed
                                        getLoadMoreView(MyHelpActivity.this).setVisibility(View.GONE);
                                        getHeaderFooterViewAdapter(MyHelpActivity.this).removeFootView();
                                    } else {
                                        // Exactly 4 items keeps the footer for another page; 0 to
                                        // 3 items remove it.
                                        if (myinfo.getData().size() < PAGE_SIZE) {
                                            // load more completed
                                            getLoadMoreView(MyHelpActivity.this).setVisibility(View.GONE);
                                            getHeaderFooterViewAdapter(MyHelpActivity.this).removeFootView();
                                        }
                                        // Appended after the end check, so a final partial page is
                                        // still shown.
                                        getMlist(MyHelpActivity.this).addAll(myinfo.getData());
                                    }
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        // On failure only the footer is hidden; mlist and the adapter are left
                        // alone.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            getLoadMoreView(MyHelpActivity.this).setVisibility(View.GONE);//结束加载循环
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            getLoadMoreView(MyHelpActivity.this).setVisibility(View.GONE);//结束加载循环
                        }
                    });
        }
    }

    /**
     * Stops the refresh spinner if it is running, then puts the footer back when the wrapper has
     * none, since a last page removes it and a refresh starts paging over. Finally it redraws the
     * whole list and clears mIsRefreshing so the list accepts touches again.
     */
    @Override
    public void finishLoadData() {
        if(mRefreshLayout!=null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        if (getHeaderFooterViewAdapter(MyHelpActivity.this).getFooterViews().size() == 0) {
            // add footerView
            if (loadMoreView != null) {
                getHeaderFooterViewAdapter(MyHelpActivity.this).addFooterView(loadMoreView);
            }
        }
        // notify
        getHeaderFooterViewAdapter(MyHelpActivity.this).notifyDataSetChanged();
        mIsRefreshing=false;
    }

    /**
     * Redraws the list after items were appended and hides the loading footer. Only a successful,
     * non-error reply reaches it.
     */
    @Override
    public void finishLoadMoreData() {
        getHeaderFooterViewAdapter(MyHelpActivity.this).notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);//结束加载循环
    }
}
