/*
 * Lists help questions for one class, using the classid taken from the launching intent, in a
 * pull-to-refresh, load-more RecyclerView, and routes taps to detail, picture, video, upload and
 * follow actions. initViews reads classid, builds the list and refresh layout, then issues the
 * first loadData. loadData replaces mlist wholesale, while loadMoreData appends the page after the
 * last loaded id and drops the footer once a page comes back shorter than PAGE_SIZE. mlist is
 * shared by reference with MyHelpAdapter, so each reply mutates it in place and then notifies the
 * HeaderFooterViewAdapter wrapper that the RecyclerView actually holds. While a refresh runs,
 * touches on the list are consumed so it cannot scroll.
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
import com.smart.core.circle2.UserParamHelper;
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

public class ClassHelpActivity extends RxBaseActivity {
    //集成刷新
    private boolean isInit = false;
    // 是否正在刷新
    private boolean mIsRefreshing = false;
    /**
     * Wraps mAdapter so a footer can be attached; every notify call goes through this wrapper,
     * since it is the adapter the RecyclerView holds.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    // all data of list
    private List<ProblemList.ProblemInfo> mlist = new ArrayList<>();
    // load more
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Footer row shown while a load-more request is in flight and hidden otherwise.
     */
    private View loadMoreView = null;
    private MyHelpAdapter mAdapter;
    /**
     * A load-more reply with fewer items than this, e.g. 3, is taken as the last page and ends
     * paging; a reply of 4 or more keeps the footer.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * Sent with every list request; stays 0 when the intent carries no send_int extra.
     */
    private int classid = 0;
    /**
     * The id comes from the com.smart.photo resource class, not this app's R, and must match the
     * id used in the binding class.
     */
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.myhelp_upload)
    public ImageView myhelp_upload;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_help;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {

        // classid must be read before loadData below, because both list requests send it.
        Bundle bundle = this.getIntent().getExtras();
        classid = bundle.getInt("send_int", 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // initRecyclerView has to run first: it creates mHeaderFooterViewAdapter and loadMoreView,
        // which finishLoadData uses when the first reply arrives.
        initRecyclerView();
        initRefreshLayout();
        loadData();
        isInit = true;
        myhelp_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user gets the upload dialog; type 1 opens image upload and type
                // 2 video upload, both tagged with send_string "help", and any other type does
                // nothing.
                if(MyApplication.getInstance().getCurrentUser()!=null) {
                    new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
                        @Override
                        public void ClickType(int type) {
                            switch (type){
                                case 1:
                                    Intent intent1 = new Intent();
                                    intent1.setClass(ClassHelpActivity.this, UploadImgActivity.class);
                                    intent1.putExtra("send_string", "help");
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    Intent intent2 = new Intent();
                                    intent2.setClass(ClassHelpActivity.this, UploadVodActivity.class);
                                    intent2.putExtra("send_string", "help");
                                    startActivity(intent2);
                                    break;
                                default:
                                    break;

                            }
                        }
                    },true).show(getSupportFragmentManager(),"upload");


                }
                else {
                    // Without a current user a short toast asks the user to log in before posting
                    // a question.
                    ToastHelper.showToastShort("登录后才能发布提问");
                }

            }
        });
    }



    @Override
    public void initToolBar() {

    }



    /**
     * Called after a load-more reply is handled: redraws the appended rows and hides the footer
     * spinner.
     */
    @Override
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        // setLayoutManager must be execute before setAdapter method
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemViewCacheSize(6);


        // mlist is passed by reference, so the adapter always renders whatever loadData and
        // loadMoreData have put into it.
        mAdapter = new MyHelpAdapter(mRecyclerView, mlist, new MyHelpAdapter.MyHelpClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(ClassHelpActivity.this, HelpInfoActivity.class);
                // The position is used directly as the index into mlist to pick the question id
                // sent to the detail screen.
                intent.putExtra("send_int", mlist.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemCareClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo testInfo) {
                // Following needs a logged-in user; otherwise a toast asks the user to log in and
                // no request is sent.
                if(MyApplication.getInstance().getCurrentUser()!=null){
                    ClassHelpActivity.careFromAdapter(ClassHelpActivity.this,holder,testInfo);
                }
                else{
                    ToastHelper.showToastShort("登录后才能关注");
                }

            }

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo testInfo,int position) {

                // A non-negative position is taken as the index of a tapped image and opens the
                // picture viewer at that index; a negative one means the video area, which plays
                // mediaurl or shows a toast when the URL is empty.
                if(position>=0){
                    ScanPictureActivity.startActivity(ClassHelpActivity.this,testInfo.getImgs(),position);
                }
                else{
                    if(!StringUtil.isEmpty(testInfo.getMediaurl())) {
                        Intent intent2 = new Intent();
                        intent2.setClass(ClassHelpActivity.this, PlayVideoActivity.class);
                        intent2.putExtra("send_string", testInfo.getMediaurl());
                        startActivity(intent2);
                    }
                    else{
                        ToastHelper.showToastShort("视频不存在");
                    }

                }
            }

            // Tapping a class name does nothing on this screen.
            @Override
            public void onClassNameClick(int classid) {
            }
        });
        // The RecyclerView receives the wrapper, not mAdapter, so footer views can be appended
        // after the data rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // A second click route through the base adapter's listener; it opens the same detail
        // screen with the same send_int id as onItemClick above.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                Intent intent = new Intent();
                intent.setClass(ClassHelpActivity.this, HelpInfoActivity.class);
                intent.putExtra("send_int", mlist.get(position).getId());
                startActivity(intent);
            }
        });

        // Must come after the wrapper is created, because createLoadMoreView adds its footer to
        // mHeaderFooterViewAdapter.
        createLoadMoreView();

        SetRecycleNoScroll();
        // Shares the list's layout manager to detect when the end of the list is reached;
        // onLoadMore starts the request and then shows the footer spinner.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Sets mIsRefreshing first so touches on the list are blocked until finishLoadData clears
        // it, then reloads and resets the load-more listener's count.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * On a reply with status 1 and non-null data, mlist is cleared and refilled; any other status
     * keeps the old rows. finishLoadData runs after both success and error so the spinner and
     * refresh flag are always reset.
     */
    @Override
    public void loadData() {
        // The same timestamp is passed to SignUtil.putSignedParams both as the value to sign and
        // as the time entry.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
        // The session id is added only when UserParamHelper returns a user; classid is passed to
        // that helper under the key "classid".
        Object user = UserParamHelper.putParamAndGetUser(classid, params,"classid");
        if (user != null) {
            SessionUtil.putSid(params, "sid");
        }
        // bindToLifecycle ties the request to the activity's lifecycle; the call runs on the io
        // scheduler and its callbacks on the main thread, where the views are touched.
        RetrofitHelper.getMyHelpAPI().gethelpinfolist(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (null != o) {
                            ProblemList info = (ProblemList) o;
                            if (info.getStatus() == 1) {
                                if (null != info.getData()) {
                                    mlist.clear();
                                    mlist.addAll(info.getData());
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadData() {
        // Stops the pull-to-refresh spinner only if it is showing, since this also runs for the
        // first load when no pull happened.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the footer back when an earlier short load-more page removed it, so a refresh can
        // page again; e.g. after a 3-item page dropped the footer, the next refresh restores it.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Clearing the flag lets the touch listener from SetRecycleNoScroll allow scrolling again.
        mIsRefreshing = false;
    }

    //增加加载更多
    private void createLoadMoreView() {

        // Inflated with the RecyclerView as parent for layout params but not attached, then added
        // as a footer and kept hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more,
                mRecyclerView, false);

        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    //更新加载更多
    public void loadMoreData() {
        // Nothing is requested for an empty list, because the paging cursor is the id of the last
        // loaded item.
        if (mlist.size() > 0) {
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<String, Object>();
            SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
            // Unlike loadData, classid goes straight into the params and the sid depends only on
            // whether a current user exists.
            params.put("classid", classid);
            // Example: if the last row has id 57, the request carries id 57 as the cursor for the
            // next page.
            params.put("id", mlist.get(mlist.size() - 1).getId());
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(params, "sid");
            }
            RetrofitHelper.getMyHelpAPI().gethelpinfomore(params)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (null != o) {
                                ProblemList info = (ProblemList) o;
                                if (info.getStatus() == 1) {
                                    if (info.getData() != null) {
                                        // A reply shorter than PAGE_SIZE, e.g. 3 of 4, hides and
                                        // removes the footer so the end of the list shows no
                                        // spinner; the items are still appended.
                                        if (info.getData().size() < PAGE_SIZE) {
                                            ClassHelpActivity.this.getLoadMoreView().setVisibility(View.GONE);
                                            ClassHelpActivity.this.getHeaderFooterAdapter().removeFootView();
                                        }
                                        ClassHelpActivity.this.getMlist().addAll(info.getData());
                                    } else {
                                        // A null data field is treated the same as the last page.
                                        ClassHelpActivity.this.getLoadMoreView().setVisibility(View.GONE);
                                        ClassHelpActivity.this.getHeaderFooterAdapter().removeFootView();

                                    }
                                }
                            }
                            // Reached on the success path whatever the status; the error and
                            // completion callbacks below only hide the footer without notifying
                            // the adapter.
                            ClassHelpActivity.this.finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ClassHelpActivity.this.getLoadMoreView().setVisibility(View.GONE);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            ClassHelpActivity.this.getLoadMoreView().setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Returning true from onTouch consumes the event, so while mIsRefreshing is true the list
     * cannot be scrolled; when false, touches pass through.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            // 事件处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefreshing();  //禁止滑动； 允许滑动当刷新时禁止滑动 ，若不想禁止可返回false

            }

        });

    }

    private boolean isRefreshing() {
        return this.mIsRefreshing;
    }

    /**
     * Accessors used from the anonymous callbacks in loadMoreData.
     */
    private View getLoadMoreView() {
        return this.loadMoreView;
    }

    private HeaderFooterViewAdapter getHeaderFooterAdapter() {
        return this.mHeaderFooterViewAdapter;
    }

    /**
     * Returns the raw List type, so addAll accepts the reply's data without a type check.
     */
    private List getMlist() {
        return this.mlist;
    }




    /**
     * 关注帖子
     * */
    private void StartCare(final BaseRecyclerViewAdapter.BaseViewHolder holder, final ProblemList.ProblemInfo testInfo) {

        // Sends a follow or unfollow request for one question and, on success, updates the item
        // and the row's views in place without rebinding.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
        params.put("id", testInfo.getId());
        // Reads the sid directly from the current user, so this relies on the login check the
        // caller makes before calling careFromAdapter.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type 1 asks to follow and type 0 to unfollow; a question with isfollow 1 sends 0,
        // anything else sends 1.
        int status=1;
        if (testInfo.getIsfollow()==1){
            status=0;
        }
        params.put("type", status);
        RetrofitHelper.getMyHelpAPI().followhelp(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o){
                        if (null != o) {
                            BaseInfo info = (BaseInfo) o;
                            if(info.getStatus()==1){

                                // The branch is chosen by isfollow as it was when the request was
                                // sent; e.g. a followed question with 12 follows becomes isfollow
                                // 0 with 11 follows and the row reads "11人关注" with the follow icon
                                // shown again.
                                if (testInfo.getIsfollow() == 1) {
                                    ToastHelper.showToastShort("已取消");
                                    testInfo.setIsfollow(0);
                                    testInfo.setFollows(testInfo.getFollows() - 1);
                                    // Only the two known holder types are restyled; for any other
                                    // holder only the model changes and the row shows it on its
                                    // next bind.
                                    if(holder instanceof MyHelpAdapter.MyHelpItemViewHolder){
                                        MyHelpAdapter.MyHelpItemViewHolder holderitem = (MyHelpAdapter.MyHelpItemViewHolder) holder;
                                        holderitem.myhelp_follows.setText(testInfo.getFollows() + "人关注");
                                        holderitem.myhelp_follows.setBackground(null);
                                        holderitem.myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                        holderitem.myhelp_follow.setVisibility(View.VISIBLE);
                                        holderitem.myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                                    }
                                    else if(holder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        MyHelpAdapter.MyHelpVodViewHolder holderitem = (MyHelpAdapter.MyHelpVodViewHolder) holder;
                                        holderitem.followText.setText(testInfo.getFollows() + "人关注");
                                        holderitem.followText.setBackground(null);
                                        holderitem.followIcon.setBackgroundResource(R.drawable.myhelp_follow);
                                        holderitem.followIcon.setVisibility(View.VISIBLE);
                                        holderitem.followText.setTextColor(Color.parseColor("#b0b0b0"));
                                    }

                                } else {
                                    // Following raises the count by one, hides the icon and shows
                                    // the red bordered "已关注" label instead of the count.
                                    ToastHelper.showToastShort("关注成功");
                                    testInfo.setIsfollow(1);
                                    testInfo.setFollows(testInfo.getFollows() + 1);
                                    if(holder instanceof MyHelpAdapter.MyHelpItemViewHolder) {
                                        MyHelpAdapter.MyHelpItemViewHolder holderitem = (MyHelpAdapter.MyHelpItemViewHolder) holder;
                                        holderitem.myhelp_follows.setText("已关注");
                                        holderitem.myhelp_follow.setVisibility(View.GONE);
                                        holderitem.myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        holderitem.myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    else if(holder instanceof MyHelpAdapter.MyHelpVodViewHolder){
                                        MyHelpAdapter.MyHelpVodViewHolder holderitem = (MyHelpAdapter.MyHelpVodViewHolder) holder;
                                        holderitem.followText.setText("已关注");
                                        holderitem.followIcon.setVisibility(View.GONE);
                                        holderitem.followText.setBackground(getResources().getDrawable(R.drawable.border_care));
                                        holderitem.followText.setTextColor(getResources().getColor(R.color.red));
                                    }
                                }
                            }
                            else{
                                // A non-1 status leaves the item unchanged and shows the server's
                                // message.
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parse failure only shows a retry toast; the item's follow
                        // state is unchanged.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    /**
     * Static entry point so the adapter's click listener can reach the private StartCare on a
     * given activity instance.
     */
    public static void careFromAdapter(ClassHelpActivity activity,BaseRecyclerViewAdapter.BaseViewHolder holder, ProblemList.ProblemInfo testInfo) {
        activity.StartCare(holder,testInfo);
    }


}
