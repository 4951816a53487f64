/*
 * Shows the current user's CollectList.Collect entries, fetched from getmyview, in a RecyclerView
 * with swipe-to-refresh and a load-more footer that pages onward from the last loaded id.
 * finishCreateView builds the list and wrapper adapter, wires the refresh, then calls loadData,
 * and every load ends in finishLoadData or finishLoadMoreData, which redraw through the wrapper
 * and stop the spinners. Outside edit mode a tap opens an entry or toggles its like, choosing the
 * request by the entry's typeid; in edit mode every tap callback only toggles the entry in
 * selectlList. The two delete buttons confirm with a dialog, then delete the selected entries or
 * clear all of them on the server before updating newsList.
 */
package com.smart.daozheng.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.xwmcenter.XWMNewsUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LiveActivity;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.adapter.section.MyCollectAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose views are injected by ButterKnife from the ids on each field, and whose list
 * state lives in newsList, selectlList and the edit-mode flag shared by all the callbacks below.
 */
public class MyHistoryFragment extends RxLazyFragment {

    /**
     * Inline spinner for the first load and for load-more; showCircleProgress and
     * hideCircleProgress check it for null before use.
     */
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    /**
     * Bar holding the two delete buttons; setEditorStatus shows it only while edit mode is on.
     */
    @BindView(R.id.check_rl)
    public View check_rl;

    /**
     * Delete-selected button; its label carries the selected count, e.g. 删除(3) for three entries,
     * with text color #f05f5c while something is selected and #999999 when nothing is.
     */
    @BindView(R.id.delete_more)
    public TextView delete_more;

    @BindView(R.id.delete_all)
    public TextView delete_all;

    private int preCount = 0;
    private boolean isInit = false; // 是否已经初始化View
    /**
     * Set true when a swipe refresh starts and cleared in finishLoadData; while true the
     * RecyclerView's touch listener consumes touches.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer inflated in createLoadMoreView; loadMoreData removes it from the wrapper when a short
     * page arrives, and finishLoadData adds it back once the wrapper has no footers.
     */
    private View loadMoreView = null;
    /**
     * Built over newsList itself, so changing newsList and then calling a notify method is how the
     * visible rows change.
     */
    public MyCollectAdapter mAdapter = null;
    /**
     * Wrapper that places the footer around mAdapter; it is the adapter actually set on the
     * RecyclerView.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Created in setupRecyclerView; a swipe refresh calls resetCurrentCount on it so paging starts
     * over.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Rows currently loaded, in server order; loadMoreData sends the id of its last element as the
     * cursor for the next page.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();
    /**
     * Modal dialog shared by the three detail loads; null until ShowProgressBar first runs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Entries picked in edit mode; they are the same objects held in newsList, each with its
     * selected flag set, so the flag and this list are always changed together by the toggle code.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();

    private String title = "";
    /**
     * Edit mode flag; while true every tap callback toggles selection instead of opening or liking
     * an entry.
     */
    private boolean editorStatus = false;

    /**
     * A load-more reply shorter than this is treated as the last page, e.g. 5 entries (fewer than
     * 8) hides and removes the footer.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Joins the ids in selectlList in selection order with commas, e.g. ids 3, 7 and 9 give
     * "3,7,9"; with nothing selected it returns an empty string, which startRemove treats as
     * nothing to delete.
     */
    private String CheckList() {
        String str = "";
        if (selectlList.size() > 0) {
            str = selectlList.get(0).getId() + "";
            for (int i = 1; i < selectlList.size(); i++) {
                str = str + "," + selectlList.get(i).getId();
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     * Cancels the dialog created by ShowProgressBar; each caller in this class runs
     * ShowProgressBar before its request, so the dialog exists by the time a callback lands here.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * Creates the fragment with setMulti(false) applied on the base class; no arguments bundle is
     * attached.
     */
    public static MyHistoryFragment newInstance() {
        MyHistoryFragment fragment = new MyHistoryFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * Creates the dialog lazily on first use and reuses it for every later detail load; it can be
     * dismissed with the back key but not by touching outside it.
     */
    public void ShowProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Order matters: setupRecyclerView creates mHeaderFooterViewAdapter and the footer that
     * finishLoadData touches, so it has to run before loadData, whose callbacks call
     * finishLoadData.
     */
    @Override
    public void finishCreateView(Bundle state) {
        this.setupRecyclerView();
        this.setupRefreshLayout();
        this.showCircleProgress();
        this.loadData();
        isInit = true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    /**
     * Read by the refresh listener so a swipe in edit mode does not reload the list.
     */
    public boolean isEditorStatus() {
        return editorStatus;
    }

    /**
     * Installs a touch listener that consumes every touch event while mIsRefreshing is true, so
     * rows cannot be tapped or scrolled during a refresh.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // block touches while a refresh is running
                return mIsRefreshing;
            }
        });
    }

    /**
     * Common end of loadData, a refresh in edit mode and startRemoveAll: stops the refresh
     * indicator, restores the footer if an earlier short page removed it, redraws the whole list
     * and clears mIsRefreshing so touches are accepted again.
     */
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The wrapper has no footers only after loadMoreData called removeFootView, so this
        // re-adds the footer for a new round of paging; it stays hidden because loadMoreData set
        // it GONE before removing it.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // The wrapper is notified rather than mAdapter so the footer row is redrawn along with the
        // data.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideCircleProgress();
        mIsRefreshing = false;
    }

    /**
     * End of a successful load-more: redraws the appended rows and hides the footer that
     * onLoadMore made visible.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideCircleProgress();
    }

    /**
     * Switches edit mode; turning it off discards the selection by emptying selectlList, clearing
     * the selected flag on every loaded entry and resetting the button label and color, while
     * turning it on keeps any existing selection.
     */
    public void setEditorStatus(boolean status) {
        editorStatus = status;
        if (editorStatus) {
            check_rl.setVisibility(View.VISIBLE);
        } else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Fetches the first page and replaces newsList with it; status 1 installs the returned data,
     * any other status empties the list, and a null response or an error leaves it as it was. Both
     * the success and error handlers end in finishLoadData so the spinner and refresh indicator
     * stop.
     */
    @Override
    public void loadData() {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The string returned by ApiSigner.signRequest, computed from the date string and the map,
        // is sent as the sid parameter.
        String sid = ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("sid", sid);
        RetrofitHelper.UpdateuserAPI()
                .getmyview(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        CollectList top = (CollectList) response;
                        if (top.getStatus() == 1) {
                            // Clearing first makes a refresh a full replacement rather than an
                            // append, since the adapter displays newsList directly.
                            newsList.clear();
                            newsList.addAll(top.getData());
                        } else {
                            newsList.clear();
                        }
                    }
                    // Runs even for a null response, so the indicators stop whatever came back.
                    finishLoadData();
                }, error -> {
                    finishLoadData();
                }, () -> {
                });
    }

    /**
     * Empty; setupRecyclerView calls it, but no header is added.
     */
    private void createHeadView() {

    }

    /**
     * Inflates the footer without attaching it to the RecyclerView, because the wrapper adapter
     * places it; it starts hidden and only onLoadMore makes it visible.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Builds the list stack: MyCollectAdapter over newsList, wrapped by HeaderFooterViewAdapter,
     * plus the footer and the scroll listener that drives loadMoreData, and finally the touch
     * guard for refreshes.
     */
    public void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The listener receives like taps, comment taps, image taps and row taps; in edit mode all
        // four only toggle selection and return, so no request or navigation happens while
        // selecting.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter.MyZanClickListener() {
            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect) {
                // Selection toggle: an unselected entry is flagged and appended to selectlList, a
                // selected one is unflagged and removed, and the button shows the new count or
                // plain 删除 in #999999 once the count reaches zero; e.g. selecting two entries and
                // then unselecting one leaves 删除(1).
                if (editorStatus) {
                    if (!collect.isSelected()) {
                        collect.setSelected(true);
                        selectlList.add(collect);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collect.setSelected(false);
                        selectlList.remove(collect);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    // Full redraw of mAdapter so each row picks up its changed selected flag.
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // Outside edit mode the like request depends on typeid: 0, 29 and 19 each use
                // their own endpoint and 59 is used only when ctype is 1; any other typeid, or 59
                // with another ctype, does nothing.
                if (collect.getTypeid() == 0) {
                    triggerNewsZan(MyHistoryFragment.this, holder, collect);
                } else if (collect.getTypeid() == 29) {
                    triggerLifeZan(MyHistoryFragment.this, holder, collect);
                } else if (collect.getTypeid() == 19) {
                    triggerCircleZan(MyHistoryFragment.this, holder, collect);
                } else if (collect.getTypeid() == 59) {
                    if (collect.getCtype() == 1) {
                        triggerXWMZan(MyHistoryFragment.this, holder, collect);
                    }
                }
            }

            // Same selection toggle as the like tap; outside edit mode it opens the entry with
            // iscomment true, using the same typeid routing as a row tap.
            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect) {
                if (editorStatus) {
                    if (!collect.isSelected()) {
                        collect.setSelected(true);
                        selectlList.add(collect);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collect.setSelected(false);
                        selectlList.remove(collect);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // typeid 0 and 19 fetch details first, 2 loads the live list, 59 with ctype 1
                // fetches XWM detail and with any other ctype opens directly with type 0, and
                // every remaining typeid opens directly through NewsUtil with type 0.
                if (collect.getTypeid() == 0) {
                    loaddetailData(collect, true);
                } else if (collect.getTypeid() == 2) {
                    triggerLiveLoad(MyHistoryFragment.this, collect.getTargetid());
                } else if (collect.getTypeid() == 19) {
                    loaddetailCircle(collect, true);
                } else if (collect.getTypeid() == 59) {
                    if (collect.getCtype() == 1) {
                        triggerXWMDetail(MyHistoryFragment.this, collect, true);
                    } else {
                        XWMNewsUtil.showCollect(getContext(), collect, 0, true);
                    }
                } else {
                    NewsUtil.showCollect(getContext(), collect, 0, true);
                }

            }

            // Image tap: toggles selection in edit mode, otherwise opens the picture viewer at the
            // tapped image when the entry has an image list that contains that position.
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect collect, int position) {
                if (editorStatus) {
                    if (!collect.isSelected()) {
                        collect.setSelected(true);
                        selectlList.add(collect);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        collect.setSelected(false);
                        selectlList.remove(collect);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // The bound check skips positions past the end of targetimgs, e.g. position 3 with
                // only 3 images, instead of handing the viewer an index outside the list.
                if (collect != null && collect.getTargetimgs() != null && position < collect.getTargetimgs().size()) {
                    ScanPictureActivity.startActivity(getContext(), collect.getTargetimgs(), position);
                }
            }

            // Row tap through the adapter's click interface; position is used directly as an index
            // into newsList, so it has to be a data position.
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                // Same routing as onCommentClick but with iscomment false, so the target opens
                // normally rather than for commenting.
                if (newsList.get(position).getTypeid() == 0) {
                    loaddetailData(newsList.get(position), false);
                } else if (newsList.get(position).getTypeid() == 2) {
                    triggerLiveLoad(MyHistoryFragment.this, newsList.get(position).getTargetid());
                } else if (newsList.get(position).getTypeid() == 19) {
                    loaddetailCircle(newsList.get(position), false);
                } else if (newsList.get(position).getTypeid() == 59) {
                    if (newsList.get(position).getCtype() == 1) {
                        triggerXWMDetail(MyHistoryFragment.this, newsList.get(position), false);
                    } else {
                        XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                } else {
                    NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);

                }

            }
        });
        // The adapter's general item-click listener repeats the row-tap logic: selection toggle in
        // edit mode, otherwise routing by typeid with iscomment false.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                if (newsList.get(position).getTypeid() == 0) {
                    loaddetailData(newsList.get(position), false);
                } else if (newsList.get(position).getTypeid() == 2) {
                    triggerLiveLoad(MyHistoryFragment.this, newsList.get(position).getTargetid());
                } else if (newsList.get(position).getTypeid() == 19) {
                    loaddetailCircle(newsList.get(position), false);
                } else if (newsList.get(position).getTypeid() == 59) {
                    if (newsList.get(position).getCtype() == 1) {
                        triggerXWMDetail(MyHistoryFragment.this, newsList.get(position), false);
                    } else {
                        XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }
                } else {
                    NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);

                }
            }
        });


        // The wrapper, not mAdapter, is set on the RecyclerView, so footers and full redraws after
        // loads go through mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // When the scroll listener calls onLoadMore, the next page is requested and the footer is
        // shown; loadMoreData hides it again when the reply arrives.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    /**
     * A swipe marks mIsRefreshing and reloads the first page; in edit mode it only ends the
     * refresh, leaving newsList and selectlList as they are. Either way the load-more listener's
     * count is reset so paging starts over.
     */
    public void setupRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(() -> {
            mIsRefreshing = true;
            if (isEditorStatus()) {
                finishLoadData();
            } else {
                loadData();
            }
            if (mLoadMoreOnScrollListener != null) {
                mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });

    }

    /**
     * Fetches the page after the last loaded entry and appends it; it does nothing on an empty
     * list because there is no last id to send. On error or completion the footer is hidden and
     * the spinner stopped, and on error newsList is unchanged.
     */
    public void loadMoreData() {
        if (newsList.size() <= 0) {
            return;
        }
        showCircleProgress();
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String sid = ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("sid", sid);
        // Cursor is the id of the last row, e.g. a list ending with id 120 sends id "120".
        map.put("id", (newsList.get(newsList.size() - 1).getId()) + "");
        RetrofitHelper.UpdateuserAPI()
                .getmyviewmore(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        CollectList top = (CollectList) response;
                        if (top.getStatus() == 1) {
                            // With PAGE_SIZE 8 a reply of 5 entries hides and removes the footer,
                            // while a reply of exactly 8 keeps it so the next scroll to the end
                            // asks again.
                            if (top.getData().size() < PAGE_SIZE) {
                                loadMoreView.setVisibility(View.GONE);
                                // removeFootView drops the footer from the wrapper; finishLoadData
                                // is where it gets added back.
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            // The data is appended even when it is the last page; a status other
                            // than 1 appends nothing but still reaches finishLoadMoreData.
                            newsList.addAll(top.getData());
                        }
                    }
                    finishLoadMoreData();
                }, error -> {
                    loadMoreView.setVisibility(View.GONE);
                    hideCircleProgress();
                }, () -> {
                    // Completion handler repeats the hide after the success handler, so the footer
                    // and spinner end hidden either way.
                    loadMoreView.setVisibility(View.GONE);
                    hideCircleProgress();
                });

    }

    /**
     * Null-checked, so a call while mProgress is unset does nothing.
     */
    public void showCircleProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    public void hideCircleProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }


    /**
     * Fetches the detail of the target to learn its mtype, then opens the entry through
     * NewsUtil.showCollect with that mtype and the iscomment flag; a reply without data, or an
     * error, shows a retry toast instead of opening anything.
     */
    public void loaddetailData(CollectList.Collect item, boolean iscomment) {
        ShowProgressBar();
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // SignUtil.putSignedParams receives the date and the map first; the target id is added
        // afterwards.
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Dialog is closed before the reply is inspected, so it is gone on either
                    // branch.
                    HideProgressBar();
                    NewsDetailInfo mLUpdateinfo = (NewsDetailInfo) response;
                    if (mLUpdateinfo != null && mLUpdateinfo.getData() != null) {
                        NewsUtil.showCollect(getContext(), item, mLUpdateinfo.getData().getMtype(), iscomment);
                    } else {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    HideProgressBar();
                }, () -> {

                });
    }

    /**
     * Loads the circle detail for the target with the current user's sid and hands the returned
     * data object to NewsUtil.GoCircleReplyActivity, so unlike loaddetailData it opens from
     * fetched data rather than from the entry itself.
     */
    public void loaddetailCircle(CollectList.Collect item, boolean iscomment) {
        ShowProgressBar();
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        // getSid is called on getCurrentUser() without a check, so this path expects MyApplication
        // to have a current user.
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getCircleAPI()
                .getdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HideProgressBar();
                    CircleDetail mLUpdateinfo = (CircleDetail) response;
                    if (mLUpdateinfo != null && mLUpdateinfo.getData() != null) {
                        NewsUtil.GoCircleReplyActivity(getContext(), mLUpdateinfo.getData(), iscomment);
                    } else {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    HideProgressBar();
                }, () -> {

                });
    }

    /**
     * Toggles the like on a circle target; only a reply with status 1 changes local state,
     * flipping isdigg, moving diggs by one and updating the row's zan TextView in place without
     * redrawing the list. Other statuses toast the server's message, and a null reply or an error
     * changes nothing.
     */
    private void StartCircleZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect item) {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // isdigg 1 sends type 0 and anything else sends type 1; the reply handler branches on the
        // same isdigg value, which is still unchanged when it runs.
        map.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getCircleAPI()
                .diggzone(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            if (item.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                item.setIsdigg(0);
                                // A liked entry with diggs 10 becomes isdigg 0 and diggs 9, and
                                // its label shows 9.
                                item.setDiggs(item.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                // Icon is scaled to 60% of its intrinsic size, e.g. 40×40 px
                                // becomes 24×24; setCompoundDrawables draws with the drawable's
                                // own bounds, so they must be set here.
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                // Only these four holder types get the new icon and count; for any
                                // other holder type only item is updated.
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            } else {
                                // Liking an entry with diggs 9 makes it isdigg 1 and diggs 10.
                                ToastHelper.showToastShort("点赞成功");
                                item.setIsdigg(1);
                                item.setDiggs(item.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            }

                        } else {
                            // Any status other than 1 shows the server's message and leaves item
                            // untouched.
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }
                }, error -> {
                    // On a network error isdigg and diggs stay as they were, so a retry sends the
                    // same type again.
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {

                });
    }

    /**
     * Same toggle flow as StartCircleZan, sent to diggnews on the XWM API; the like tap uses it
     * only for typeid 59 entries with ctype 1.
     */
    private void StartXWMZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect item) {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getXWMAPI()
                .diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            if (item.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                item.setIsdigg(0);
                                item.setDiggs(item.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                item.setIsdigg(1);
                                item.setDiggs(item.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            }

                        } else {
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {

                });
    }

    /**
     * Same toggle flow sent to diggside on the Lminfolist API; the like tap uses it for typeid 29.
     */
    private void StartLifeZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect item) {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggside(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            if (item.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                item.setIsdigg(0);
                                item.setDiggs(item.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                item.setIsdigg(1);
                                item.setDiggs(item.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            }

                        } else {
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {

                });
    }

    /**
     * Same toggle flow sent to diggnews on the Lminfolist API; the like tap uses it for typeid 0.
     */
    private void StartNewsZan(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect item) {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", item.getTargetid());
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("type", item.getIsdigg() == 1 ? 0 : 1);
        RetrofitHelper.getLminfolistAPI()
                .diggnews(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            if (item.getIsdigg() == 1) {
                                ToastHelper.showToastShort("已取消");
                                item.setIsdigg(0);
                                item.setDiggs(item.getDiggs() - 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            } else {
                                ToastHelper.showToastShort("点赞成功");
                                item.setIsdigg(1);
                                item.setDiggs(item.getDiggs() + 1);
                                Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                if (holder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                    MyCollectAdapter.NewsItemViewHolder holder1 = (MyCollectAdapter.NewsItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.PicItemViewHolder) {
                                    MyCollectAdapter.PicItemViewHolder holder1 = (MyCollectAdapter.PicItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextItemViewHolder) {
                                    MyCollectAdapter.TextItemViewHolder holder1 = (MyCollectAdapter.TextItemViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                } else if (holder instanceof MyCollectAdapter.TextImgViewHolder) {
                                    MyCollectAdapter.TextImgViewHolder holder1 = (MyCollectAdapter.TextImgViewHolder) holder;
                                    holder1.zan.setCompoundDrawables(drawable, null, null, null);
                                    holder1.zan.setText(item.getDiggs() + "");
                                }
                            }

                        } else {
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络错误，请稍后重试");
                }, () -> {

                });
    }

    /**
     * Fetches the full list of type video and opens LiveActivity on it, passing the list as
     * send_object and the index of liveid as send_int; liveid 0 starts at index 0 without
     * searching.
     */
    private void loadliveData(int liveid) {
        showCircleProgress();
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("type", "video");
        RetrofitHelper.getLiveAPI()
                .getList(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Spinner is hidden before the status is checked, so it stops on success and
                    // failure statuses alike.
                    hideCircleProgress();
                    LiveList top = (LiveList) response;
                    if (top != null && top.getStatus() == 1) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(getContext(), LiveActivity.class);
                        // When several items share liveid the last match wins, and when none
                        // matches pos stays 0, e.g. a liveid absent from the list opens the first
                        // item.
                        if (liveid == 0) {
                            mIntent.putExtra("send_int", 0);
                        } else {
                            int pos = 0;
                            for (int i = 0; i < top.getData().size(); i++) {
                                if (top.getData().get(i).getId() == liveid) {
                                    pos = i;
                                }
                            }
                            mIntent.putExtra("send_int", pos);
                        }
                        // The cast selects the Serializable overload of putExtra; if the list
                        // object is not Serializable at runtime the cast throws
                        // ClassCastException.
                        mIntent.putExtra("send_object", (Serializable) top.getData());
                        getContext().startActivity(mIntent);
                    } else {
                        ToastHelper.showToastShort(top.getMessage());
                    }
                }, error -> {
                    hideCircleProgress();
                    ToastHelper.showToastShort("暂无内容");
                }, () -> {

                });
    }

    /**
     * Static forwarders into private instance methods; the listeners and dialogs in this class
     * call them with MyHistoryFragment.this.
     */
    public static void triggerLiveLoad(MyHistoryFragment myHistoryFragment, int liveid) {
        myHistoryFragment.loadliveData(liveid);
    }

    /**
     * Fetches detail from the XWM API and opens the entry with type 1 when mtype is 1, otherwise
     * with type 0, so mtype 2 for instance opens as 0; a missing reply or an error shows a retry
     * toast.
     */
    private void loadXWMdetail(CollectList.Collect collect, boolean iscomment) {
        ShowProgressBar();
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("id", collect.getTargetid());
        RetrofitHelper.getXWMAPI()
                .getnewsdetail(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HideProgressBar();
                    NewsDetailInfo top = (NewsDetailInfo) response;
                    if (top != null && top.getData() != null) {
                        if (top.getData().getMtype() == 1) {
                            XWMNewsUtil.showCollect(getContext(), collect, 1, iscomment);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), collect, 0, iscomment);
                        }
                    } else {
                        ToastHelper.showToastShort("网络状态差，请稍后重试");
                    }
                }, error -> {
                    ToastHelper.showToastShort("网络状态差，请稍后重试");
                    HideProgressBar();
                }, () -> {

                });
    }

    /**
     * Called by the delete-selected confirmation; startRemove returns early when nothing is
     * selected.
     */
    public static void triggerRemove(MyHistoryFragment myHistoryFragment) {
        myHistoryFragment.startRemove();
    }

    /**
     * Called by the clear-all confirmation, which is only offered when newsList is non-empty.
     */
    public static void triggerRemoveAll(MyHistoryFragment myHistoryFragment) {
        myHistoryFragment.startRemoveAll();
    }

    public static void triggerXWMDetail(MyHistoryFragment myHistoryFragment, CollectList.Collect collect, boolean iscomment) {
        myHistoryFragment.loadXWMdetail(collect, iscomment);
    }

    public static void triggerLifeZan(MyHistoryFragment myHistoryFragment, BaseRecyclerViewAdapter.BaseViewHolder holder,
            CollectList.Collect collect) {
        myHistoryFragment.StartLifeZan(holder, collect);
    }

    public static void triggerCircleZan(MyHistoryFragment myHistoryFragment, BaseRecyclerViewAdapter.BaseViewHolder holder,
            CollectList.Collect collect) {
        myHistoryFragment.StartCircleZan(holder, collect);
    }

    public static void triggerXWMZan(MyHistoryFragment myHistoryFragment, BaseRecyclerViewAdapter.BaseViewHolder holder,
            CollectList.Collect collect) {
        myHistoryFragment.StartXWMZan(holder, collect);
    }

    public static void triggerNewsZan(MyHistoryFragment myHistoryFragment, BaseRecyclerViewAdapter.BaseViewHolder holder,
            CollectList.Collect collect) {
        myHistoryFragment.StartNewsZan(holder, collect);
    }

    /**
     * Static accessors for a given fragment's refresh flag, scroll listener, lists, footer and
     * wrapper adapter; they return the field references themselves, so changes made through them
     * affect what is displayed.
     */
    public static boolean getIsRefreshing(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.mIsRefreshing;
    }

    /**
     * Sets the flag and returns the value passed in; it neither changes the refresh indicator nor
     * calls finishLoadData.
     */
    public static boolean setIsRefreshing(MyHistoryFragment myHistoryFragment, boolean refreshing) {
        myHistoryFragment.mIsRefreshing = refreshing;
        return refreshing;
    }

    public static LoadMoreOnScrollListener getLoadMoreListener(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.mLoadMoreOnScrollListener;
    }

    public static List getNewsList(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.newsList;
    }

    public static List getSelectedList(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.selectlList;
    }

    public static View getLoadMoreView(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterAdapter(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.mHeaderFooterViewAdapter;
    }

    public static boolean getEditorStatus(MyHistoryFragment myHistoryFragment) {
        return myHistoryFragment.editorStatus;
    }

    /**
     * delete_more confirms with the selected count, e.g. 确认删除3条历史记录吗？ for three entries, and only
     * toasts when nothing is selected; delete_all confirms only when newsList is non-empty.
     * Cancelling either dialog does nothing.
     */
    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_more:
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认删除" + selectlList.size() + "条历史记录吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    triggerRemove(MyHistoryFragment.this);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ToastHelper.showToastShort("没选择任何项");
                }

                break;
            case R.id.delete_all:
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认要清空历史记录吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    triggerRemoveAll(MyHistoryFragment.this);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    ToastHelper.showToastShort("还没有历史记录");
                }
                break;
        }
    }

    /**
     * Sends the comma-joined ids to deleteview; on status 1 the selected entries are removed
     * through the adapter and the selection and button are reset, with edit mode left on. Other
     * statuses toast the server message and errors toast a failure, both keeping the selection so
     * it can be retried.
     */
    private void startRemove() {
        String ids = CheckList();
        // Empty ids means nothing is selected, so no request is made.
        if (ids.length() == 0) {
            return;
        }
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String sid = ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("sid", sid);
        map.put("id", ids);
        RetrofitHelper.UpdateuserAPI()
                .deleteview(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            ToastHelper.showToastShort("删除成功");
                            // Has to run before selectlList.clear(), because the adapter is given
                            // the selection list itself and clearing first would leave it nothing
                            // to remove.
                            mAdapter.remove(selectlList);
                            selectlList.clear();
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }

                }, error -> {
                    ToastHelper.showToastShort("删除失败,请稍后重试");
                }, () -> {
                });
    }

    /**
     * Asks clearview to drop every entry; on status 1 empties newsList and the selection, resets
     * the button and calls finishLoadData, which redraws the empty list and restores the footer if
     * paging had removed it. Other statuses toast the server message.
     */
    private void startRemoveAll() {
        final String date = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String sid = ApiSigner.signRequest(new StringBuilder().append(date), map, "apitoken", "time", date);
        map.put("sid", sid);
        RetrofitHelper.UpdateuserAPI()
                .clearview(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        BaseInfo top = (BaseInfo) response;
                        if (top.getStatus() == 1) {
                            ToastHelper.showToastShort("已清空");
                            // Both lists are cleared together so selectlList never holds entries
                            // that are no longer shown.
                            newsList.clear();
                            selectlList.clear();
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                            finishLoadData();
                        } else {
                            ToastHelper.showToastShort(top.getMessage());
                        }
                    }
                }, error -> {
                    ToastHelper.showToastShort("清空失败,请稍后重试");
                }, () -> {
                });
    }


}
