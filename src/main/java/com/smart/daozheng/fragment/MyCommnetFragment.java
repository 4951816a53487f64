/*
 * Shows the signed-in user's own comments in a RecyclerView, loaded from the user API, with
 * swipe-to-refresh and scroll-triggered paging that uses the id of the last loaded item as the
 * cursor. newsList is the shared backing list: loadData replaces it, loadMoreData appends to it,
 * and the adapter, the delete paths and the row listeners read or change it. setEditorStatus
 * switches an editor mode in which row taps toggle selection into selectlList, which batch delete
 * sends as a comma-separated id list. Outside editor mode, taps open a reply dialog, send a like,
 * or open the commented target by its type id. Every network call signs a timestamp, is bound to
 * the fragment lifecycle, runs on the io scheduler and delivers results on the main thread.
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
import com.smart.core.cmsdata.model.v1_1.CommentList;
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
import com.smart.daozheng.adapter.section.MyCommnentAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommnetFragment extends RxLazyFragment {
    /**
     * A load-more page with fewer than this many items is treated as the last page, and the footer
     * is removed. loadData does not use this value.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;
    /**
     * Set to true once finishCreateView has started the first load.
     */
    private boolean isInit = false;
    /**
     * True from the start of a swipe refresh until finishLoadData runs. While it is true, the
     * touch listener from SetRecycleNoScroll consumes every touch on the list. The initial load
     * from finishCreateView does not set it.
     */
    private boolean mIsRefreshing = false;

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Bar that holds the two delete buttons. setEditorStatus shows it only in editor mode.
     */
    @BindView(R.id.check_rl)
    public View check_rl;
    @BindView(R.id.delete_all)
    public TextView delete_all;
    /**
     * Its label and color follow the size of selectlList: "删除(n)" in the first color while n > 0,
     * and plain "删除" in the second color at zero.
     */
    @BindView(R.id.delete_more)
    public TextView delete_more;
    /**
     * Created on the first ShowProgressBar call and reused after that. HideProgressBar expects it
     * to exist.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Footer row inflated in createLoadMoreView. It is visible only while a page request is in
     * progress.
     */
    private View loadMoreView = null;
    /**
     * Receives newsList at construction. The fragment then changes newsList directly and calls
     * notifyDataSetChanged so the rows redraw.
     */
    public MyCommnentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;//RecyclerView 装饰器
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;// 加载更多监听器

    /**
     * Current rows. loadData replaces them, loadMoreData appends to them and startRemoveAll clears
     * them. The id of the last element is the paging cursor sent by loadMoreData.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();
    /**
     * Items picked in editor mode, in tap order. Each one also has its selected flag set. The
     * toggle handlers and setEditorStatus(false) keep the flags and this list in step.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();
    /**
     * While true, every tap path on a row toggles selection instead of opening or liking the
     * comment.
     */
    private boolean editorStatus = false;
    private String title = "";

    /**
     * Creates the fragment with setMulti(false) applied. No arguments bundle is attached.
     */
    public static MyCommnetFragment newInstance() {
        MyCommnetFragment fragment = new MyCommnetFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * Installs a touch listener on the list. Returning true consumes the event before the
     * RecyclerView handles it, so no scrolling or row taps happen while a swipe refresh is
     * running. Returning false lets normal handling go on. It must run after mRecyclerView is
     * bound.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (mIsRefreshing)
                    return true;
                else
                    return false;
            }
        });
    }


    @Override
    public int getLayoutResId() {
        // The layout must contain every view bound by the @BindView fields above.
        return R.layout.fragment_mycollect;
    }

    @Override
    public void finishCreateView(Bundle state) {

        initRecyclerView();
        initRefreshLayout();

        startProgressSpinner();
        loadData();
        isInit = true;

    }

    @Override
    public void loadData() {

        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        // Only the signature goes under "sid". No id cursor is added, unlike loadMoreData, so the
        // server is asked for the list from its start.
        args.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp));

        RetrofitHelper.UpdateuserAPI()
                .getmycomment(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object collectList) throws Exception {

                                   if (collectList != null) {
                                       final CollectList mCollectList = (CollectList) collectList;
                                       // Status 1 is the success code that every response handler
                                       // in this class checks before using data.
                                       if (mCollectList.getStatus() == 1) {
                                           newsList.clear();
                                           newsList.addAll(mCollectList.getData());
                                       } else {
                                           newsList.clear();
                                       }
                                   }
                                   // This also runs when the response is null, so the spinner and
                                   // refresh indicator always stop. On an error, the error
                                   // handler stops them as well.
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
                           }

                );

    }


    /**
     * Builds the adapter with three row callbacks plus a whole-row click listener and wraps it in
     * the header/footer decorator. It then adds the load-more footer, attaches the paging scroll
     * listener and installs the refresh touch blocker. The three callback bodies and the row
     * listener share the same selection-toggle logic, so a change to one needs the same change in
     * the others.
     */
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The MyZanClickListener callbacks handle taps on a row, on its like button and on its
        // image, as the adapter reports them.
        mAdapter = new MyCommnentAdapter(mRecyclerView, newsList, new MyCommnentAdapter.MyZanClickListener() {

            @Override
            public void onItemClick(final BaseRecyclerViewAdapter.BaseViewHolder holder, final int position) {
                // In editor mode the first tap marks the row and appends it to selectlList, and a
                // second tap unmarks it and removes it. For example, selecting three rows shows
                // "删除(3)", and unselecting all three brings back plain "删除" in the second color.
                if (editorStatus) {
                    if (!((CollectList.Collect) newsList.get(position)).isSelected()) {
                        ((CollectList.Collect) newsList.get(position)).setSelected(true);
                        selectlList.add((CollectList.Collect) newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        ((CollectList.Collect) newsList.get(position)).setSelected(false);
                        // List.remove(Object) removes the first element that equals this row, so
                        // it relies on the row being the same object that was added.
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    // Redraws every row so the adapter can show each item's new selected flag.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Only comments with verify equal to 1 open the reply dialog. Any other value
                    // shows a toast saying the comment is not yet reviewed.
                    if(((CollectList.Collect) newsList.get(position)).getVerify()!=1)
                    {
                        ToastHelper.showToastShort("评论尚未审核，无法查看详情");
                    }
                    else {
                        // Builds a comment model from the current user and this row. isself is set
                        // to 1, so the reply dialog receives it as the user's own comment.
                        CommentList.Comment mComment = new CommentList.Comment();
                        mComment.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                        // Uses the user's nick as the display name. It falls back to the account
                        // name when nick is null or empty.
                        mComment.setUsername(MyApplication.getInstance().getCurrentUser().getNick() == null || MyApplication.getInstance().getCurrentUser().getNick().length() <= 0 ? MyApplication.getInstance().getCurrentUser().getName() : MyApplication.getInstance().getCurrentUser().getNick());
                        mComment.setId(((CollectList.Collect) newsList.get(position)).getId());
                        mComment.setContent(((CollectList.Collect) newsList.get(position)).getContent());
                        mComment.setIsdigg(((CollectList.Collect) newsList.get(position)).getIsdigg());
                        mComment.setTime(((CollectList.Collect) newsList.get(position)).getTime());
                        mComment.setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs());
                        mComment.setIsself(1);
                        // The dismiss listener is set after show. The outcome is read later
                        // through isIsdelete and isIszan when the dialog closes.
                        final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(mComment);
                        replyDialog.show(MyCommnetFragment.this.getChildFragmentManager(), "ReplyDialogFragment");
                        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // When the dialog closes, a delete result takes priority over a
                                // like result. position is the one captured at tap time, so it
                                // still points to the row that opened the dialog only if the list
                                // has not changed meanwhile.
                                if (replyDialog.isIsdelete()) {
                                    mAdapter.remove(newsList.get(position));
                                    mAdapter.notifyDataSetChanged();
                                } else if (replyDialog.isIszan()) {
                                    // Mirrors the like toggle made in the dialog. A liked row
                                    // becomes unliked with its count lowered by one, for example 5
                                    // becomes 4. An unliked row becomes liked with its count
                                    // raised by one.
                                    if (((CollectList.Collect) newsList.get(position)).getIsdigg() == 1) {

                                        ((CollectList.Collect) newsList.get(position)).setIsdigg(0);
                                        ((CollectList.Collect) newsList.get(position)).setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs() - 1);

                                        Drawable myImage = getContext().getResources().getDrawable(R.drawable.zan);
                                        // setCompoundDrawables draws only within bounds set
                                        // beforehand, so the icon is sized here to 60% of its
                                        // intrinsic size. A 40×40 icon becomes 24×24, because the
                                        // int cast truncates.
                                        myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                        // The model has already been updated at this point. For
                                        // any other holder type, only the view update is skipped,
                                        // and the new count appears on the next rebind.
                                        if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                            return;
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(((CollectList.Collect) newsList.get(position)).getDiggs() + "");
                                    } else {

                                        ((CollectList.Collect) newsList.get(position)).setIsdigg(1);
                                        ((CollectList.Collect) newsList.get(position)).setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs() + 1);

                                        Drawable myImage = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                        myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                        if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                            return;
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(((CollectList.Collect) newsList.get(position)).getDiggs() + "");


                                    }
                                }
                            }
                        });
                    }

                }
            }

            // Handles the like button. In editor mode it toggles selection on the item directly,
            // the same way a row tap does.
            @Override
            public void onItemZanClick(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect item) {

                if (editorStatus) {
                    if (!item.isSelected()) {
                        item.setSelected(true);
                        selectlList.add(item);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        item.setSelected(false);
                        selectlList.remove(item);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // This checks verify == 0, while the detail path checks verify != 1. A verify
                    // value other than 0 or 1 can therefore be liked but not opened.
                    if(item.getVerify()==0)
                    {
                        ToastHelper.showToastShort("评论尚未审核，无法点赞");
                    }
                    else {
                        // The count and icon change only after the server confirms the like (see
                        // StartNewsCommentZan).
                        StartNewsCommentZan(holder, item);
                    }

                }

            }

            // Handles the image. In editor mode it toggles selection. Otherwise it opens the
            // commented target based on typeid.
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CollectList.Collect item) {
                if (editorStatus) {
                    if (!item.isSelected()) {
                        item.setSelected(true);
                        selectlList.add(item);
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        item.setSelected(false);
                        selectlList.remove(item);
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Dispatch: typeid 0 fetches news detail, typeid 2 opens the live list at
                    // targetid, typeid 19 opens the circle post, and typeid 59 branches on ctype
                    // (1 fetches detail, 3 opens directly, any other ctype does nothing). Every
                    // other typeid opens the item through NewsUtil with mtype 0.
                    if(item.getTypeid()==0)
                        loaddetailData(item,false);
                    else if(item.getTypeid()==2)
                        loadliveData(item.getTargetid());
                    else if(item.getTypeid()==19)
                        loaddetailCircle(item);
                    else if(item.getTypeid()==59)
                    {
                        if(item.getCtype()==1)
                            loadXWMdetail(item,false);
                        else if(item.getCtype()==3)
                            XWMNewsUtil.showCollect(getContext(), item, 0, false);
                    }
                    else
                        NewsUtil.showCollect(getContext(), item, 0, false);
                }
            }
        });

        // Whole-row click listener. It repeats the logic of MyZanClickListener.onItemClick, but
        // receives its arguments as (position, holder).
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final BaseRecyclerViewAdapter.BaseViewHolder holder) {
                if (editorStatus) {
                    if (!((CollectList.Collect) newsList.get(position)).isSelected()) {
                        ((CollectList.Collect) newsList.get(position)).setSelected(true);
                        selectlList.add((CollectList.Collect) newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        ((CollectList.Collect) newsList.get(position)).setSelected(false);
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
                } else {
                    // Same verify gate as the callback path: only verify == 1 opens the reply
                    // dialog.
                    if(((CollectList.Collect) newsList.get(position)).getVerify()!=1)
                    {
                        ToastHelper.showToastShort("评论尚未审核，无法查看详情");
                    }
                    else {
                        CommentList.Comment mComment = new CommentList.Comment();
                        mComment.setUserface(MyApplication.getInstance().getCurrentUser().getUserface());
                        mComment.setUsername(MyApplication.getInstance().getCurrentUser().getNick() == null || MyApplication.getInstance().getCurrentUser().getNick().length() <= 0 ? MyApplication.getInstance().getCurrentUser().getName() : MyApplication.getInstance().getCurrentUser().getNick());
                        mComment.setId(((CollectList.Collect) newsList.get(position)).getId());
                        mComment.setContent(((CollectList.Collect) newsList.get(position)).getContent());
                        mComment.setIsdigg(((CollectList.Collect) newsList.get(position)).getIsdigg());
                        mComment.setTime(((CollectList.Collect) newsList.get(position)).getTime());
                        mComment.setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs());
                        mComment.setIsself(1);
                        final ReplyDialogFragment replyDialog = ReplyDialogFragment.newInstance(mComment);
                        replyDialog.show(MyCommnetFragment.this.getChildFragmentManager(), "ReplyDialogFragment");
                        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Delete wins over like. The removed row is looked up again by the
                                // captured position at dismiss time.
                                if (replyDialog.isIsdelete()) {
                                    mAdapter.remove(newsList.get(position));
                                    mAdapter.notifyDataSetChanged();
                                } else if (replyDialog.isIszan()) {
                                    // Local toggle of the like state after the dialog closes. The
                                    // icon update is skipped for other holder types, but the model
                                    // still changes.
                                    if (((CollectList.Collect) newsList.get(position)).getIsdigg() == 1) {

                                        ((CollectList.Collect) newsList.get(position)).setIsdigg(0);
                                        ((CollectList.Collect) newsList.get(position)).setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs() - 1);

                                        Drawable myImage = getContext().getResources().getDrawable(R.drawable.zan);
                                        myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                        if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                            return;
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(((CollectList.Collect) newsList.get(position)).getDiggs() + "");
                                    } else {

                                        ((CollectList.Collect) newsList.get(position)).setIsdigg(1);
                                        ((CollectList.Collect) newsList.get(position)).setDiggs(((CollectList.Collect) newsList.get(position)).getDiggs() + 1);

                                        Drawable myImage = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                        myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                        if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                            return;
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                        ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(((CollectList.Collect) newsList.get(position)).getDiggs() + "");


                                    }
                                }
                            }
                        });
                    }

                }

            }

        });

        // The RecyclerView is given the wrapper, not mAdapter. Refreshes that must also redraw the
        // footer therefore notify mHeaderFooterViewAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // When the scroll listener reports that the end of the list has been reached, a page
        // request starts and the footer is shown. Because results arrive on the main thread later,
        // they cannot overtake this setVisibility call, and finishLoadMoreData or the error and
        // complete handlers hide the footer again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };

        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Must follow the adapter setup, because the listener it installs reads mIsRefreshing on
        // every touch.
        SetRecycleNoScroll();
    }


    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the branch, so the list blocks touches until finishLoadData clears
                // the flag on either path.
                mIsRefreshing = true;
                // In editor mode the pull does not reload: finishLoadData only stops the
                // indicator, so the rows and the current selection stay as they are.
                if (isEditorStatus()) {
                    finishLoadData();
                } else {
                    loadData();
                }
                // Resets the scroll listener's count on every pull, so paging starts over from the
                // refreshed list.
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Common end of a full load. It stops the refresh indicator, puts back the footer if a short
     * page removed it, redraws through the wrapper, hides the spinner and re-enables touches.
     */
    public void finishLoadData() {

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // A short page from loadMoreData calls removeFootView. Adding the footer back here lets
        // paging show its footer again after a reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (null != loadMoreView)
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        stopProgressSpinner();
        mIsRefreshing = false;
    }


    /**
     * End of a page load. It redraws through the wrapper so appended rows appear, and it hides the
     * footer and spinner.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        stopProgressSpinner();
    }

    private void createHeadView() {
    }


    /**
     * Inflated against mRecyclerView with attachToRoot false, so the layout takes the list's
     * layout params without being added to it directly. The wrapper owns the footer, which stays
     * hidden until a page is requested.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);//为RecycleView添加FooterView
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * Requests the next page after the last loaded item. For example, when the last row has id
     * 1203 it sends id="1203". With an empty list nothing is requested.
     */
    public void loadMoreData() {
        if (newsList.size() > 0) {
            startProgressSpinner();
            final String timestamp = DateUtil.getTempDate();
            Map<String, Object> args = new HashMap<>();
            args.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp));
            args.put("id", ((CollectList.Collect) newsList.get(newsList.size() - 1)).getId() + "");
            RetrofitHelper.UpdateuserAPI()
                    .getmycommentmore(args)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object collectList) throws Exception {

                                       if (collectList != null) {
                                           final CollectList mCollectList = (CollectList) collectList;
                                           if (mCollectList.getStatus() == 1) {
                                               // A short page ends paging. For example, 5 results
                                               // is fewer than 8, so the footer is hidden and
                                               // removed. A full page of 8 keeps the footer, and
                                               // the next scroll asks again, possibly getting zero
                                               // rows.
                                               if (mCollectList.getData().size() < PAGE_SIZE) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               // The rows are appended even when the page is short,
                                               // so the last partial page is still shown.
                                               newsList.addAll(mCollectList.getData());

                                           }

                                       }
                                       // Also runs on a null response, so the footer and spinner
                                       // are always hidden on success.
                                       finishLoadMoreData();


                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {

                                       // RxJava ends a stream with either an error or completion,
                                       // never both. Each terminal handler hides the footer and
                                       // spinner on its own.
                                       loadMoreView.setVisibility(View.GONE);
                                       stopProgressSpinner();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       loadMoreView.setVisibility(View.GONE);
                                       stopProgressSpinner();
                                   }
                               }

                    );

        }
    }

    /**
     * Both buttons ask for confirmation before sending anything. The message quotes
     * selectlList.size() at the moment the dialog opens.
     */
    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_more:
                // Batch delete needs at least one selected row. Otherwise a toast says nothing was
                // chosen.
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认删除" + selectlList.size() + "条评论吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startRemove();

                                }
                            }).setNegativeButton("取消", null).show();

                } else {
                    ToastHelper.showToastShort("没选择任何项");
                }
                break;
            case R.id.delete_all:
                // Clear-all needs a non-empty list. Otherwise a toast says there are no comments.
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确认要清空评论吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startRemoveAll();
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    ToastHelper.showToastShort("还没有评论内容");
                }
                break;
        }
    }

    public boolean isEditorStatus() {
        return editorStatus;
    }

    /**
     * Entering editor mode only shows the delete bar. Leaving it hides the bar, empties
     * selectlList, clears every row's selected flag and resets the delete label. Any earlier
     * selection is therefore gone when the mode is entered again.
     */
    public void setEditorStatus(boolean editorState) {
        this.editorStatus = editorState;
        if (editorState)
            check_rl.setVisibility(View.VISIBLE);
        else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            for (int i = 0; i < newsList.size(); i++)
                ((CollectList.Collect) newsList.get(i)).setSelected(false);
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Joins the selected ids in tap order with commas. For example, ids 12, 7 and 30 give
     * "12,7,30". An empty selection gives "", which startRemove treats as nothing to do.
     */
    private String CheckList() {
        if (selectlList.size() > 0) {
            String checkedList = "" + ((CollectList.Collect) selectlList.get(0)).getId();
            for (int i = 1; i < selectlList.size(); i++) {
                checkedList += "," + ((CollectList.Collect) selectlList.get(i)).getId();
            }
            return checkedList;
        }
        return "";
    }

    /**
     * Sends the joined ids to the delete endpoint. Only a response with status 1 changes local
     * state. Any other status shows the server's message, and a null response does nothing.
     */
    private void startRemove() {

        final String idlist = CheckList();
        // Guards against an empty selection so no request is sent without ids.
        if (idlist.length() == 0)
            return;
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        args.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp));
        args.put("id", idlist + "");

        RetrofitHelper.UpdateuserAPI()
                .deletecomment(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseinfo) throws Exception {

                                   if (baseinfo != null) {
                                       BaseInfo mBaseinfo = (BaseInfo) baseinfo;
                                       if (mBaseinfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           // The adapter removes the selected items before
                                           // selectlList is cleared, because that same list is the
                                           // argument. Clearing it first would pass an empty list.
                                           mAdapter.remove(selectlList);
                                           selectlList.clear();
                                           delete_more.setText("删除");
                                           delete_more.setTextColor(Color.parseColor("#999999"));
                                       } else {
                                           ToastHelper.showToastShort(mBaseinfo.getMessage());
                                       }

                                   }


                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   // On a network error the selection and rows stay as they were,
                                   // so the user can retry the same delete.
                                   ToastHelper.showToastShort("删除失败,请稍后重试");
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );


    }

    /**
     * Asks the server to clear all of the user's comments. No ids are sent.
     */
    private void startRemoveAll() {

        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        args.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp));

        RetrofitHelper.UpdateuserAPI()
                .clearcomment(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseinfo) throws Exception {

                                   if (baseinfo != null) {
                                       BaseInfo mBaseinfo = (BaseInfo) baseinfo;
                                       // On status 1 both lists are emptied and finishLoadData
                                       // redraws through the wrapper and re-adds the footer. Any
                                       // other status only shows the server's message.
                                       if (mBaseinfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("已清空");
                                           newsList.clear();
                                           selectlList.clear();
                                           delete_more.setText("删除");
                                           delete_more.setTextColor(Color.parseColor("#999999"));
                                           finishLoadData();
                                       } else {
                                           ToastHelper.showToastShort(mBaseinfo.getMessage());
                                       }

                                   }

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   ToastHelper.showToastShort("清空失败,请稍后重试");
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );
    }

    /**
     * Guarded for null so it can be called even when the progress view is not bound.
     */
    public void startProgressSpinner() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * Paired with startProgressSpinner. It is safe to call repeatedly, because it only hides the
     * view and stops the spin.
     */
    public void stopProgressSpinner() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    /**
     * Modal dialog used by the detail fetches. Back can cancel it, but a touch outside cannot. The
     * dialog is built once and shown again on later calls.
     */
    public void ShowProgressBar()
    {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Called by each detail fetch on both success and error, so the dialog closes whatever the
     * outcome.
     */
    public void HideProgressBar()
    {
        mProgressDialog.cancel();
    }


    /**
     * 根据id获取新闻详情并打开
     * @param collect
     * @param isComment
     */
    public void loaddetailData(CollectList.Collect collect, final boolean isComment) {
        // Fetches the news item only to learn its mtype, then opens the saved item with that
        // mtype. It targets targetid, not the comment's own id.
        ShowProgressBar();
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp);
        args.put("id", collect.getTargetid());

        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object newsList) throws Exception {
                                   // The dialog is hidden before the response is checked, so it
                                   // also closes when the data is missing.
                                   HideProgressBar();
                                   NewsDetailInfo mNewsDetailInfo = (NewsDetailInfo) newsList;
                                   // A null response or null data is reported as a poor network,
                                   // the same as a thrown error.
                                   if (mNewsDetailInfo != null && mNewsDetailInfo.getData() != null) {
                                       final NewsDetailInfo.NewsDetailIteam mNewsDetailIteam = mNewsDetailInfo.getData();
                                       NewsUtil.showCollect(getContext(), collect, mNewsDetailIteam.getMtype(), isComment);
                                   } else {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   HideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );
    }

    /**
     * Fetches the circle post named by targetid. Unlike the news fetch, it adds the current user's
     * sid before opening the post's reply screen.
     */
    public void loaddetailCircle(CollectList.Collect collect) {
        ShowProgressBar();
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp);
        args.put("id", collect.getTargetid());
        args.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI()
                .getdetail(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object circleDetail) throws Exception {
                                   HideProgressBar();
                                   CircleDetail mCircleDetail = (CircleDetail) circleDetail;
                                   // Opens the reply screen only when detail data is present.
                                   // Otherwise it shows the same network toast as the error path.
                                   if (mCircleDetail != null && mCircleDetail.getData() != null) {
                                       final CircleDetail.CircleItem mCircleItem = mCircleDetail.getData();
                                       NewsUtil.GoCircleReplyActivity(getContext(), mCircleItem, true);
                                   } else {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   HideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );
    }

    /**
     * 根据id获取详情，按mtype打开
     * @param collect
     * @param isComment
     */
    private void loadXWMdetail(CollectList.Collect collect, final boolean isComment) {
        // Fetches detail from a separate API and opens the item through XWMNewsUtil.
        ShowProgressBar();
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp);
        args.put("id", collect.getTargetid());

        RetrofitHelper.getXWMAPI()
                .getnewsdetail(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object newsList) throws Exception {
                                   HideProgressBar();
                                   NewsDetailInfo mNewsDetailInfo = (NewsDetailInfo) newsList;
                                   if (mNewsDetailInfo != null && mNewsDetailInfo.getData() != null) {
                                       final NewsDetailInfo.NewsDetailIteam mNewsDetailIteam = mNewsDetailInfo.getData();
                                       // Only mtype 1 is passed through as 1. Every other mtype is
                                       // sent as 0.
                                       if (mNewsDetailIteam.getMtype() == 1)
                                           XWMNewsUtil.showCollect(getContext(), collect, 1, isComment);
                                       else
                                           XWMNewsUtil.showCollect(getContext(), collect, 0, isComment);
                                   } else {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   HideProgressBar();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );
    }


    /**
     * 根据id获取直播信息
     */
    private void loadliveData(final int liveid) {
        // Uses the inline spinner, not the modal dialog the other detail fetches use.
        startProgressSpinner();
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp);
        // Loads the whole list of type "video" and finds the target inside it. No id is sent to
        // the server.
        args.put("type", "video");
        RetrofitHelper.getLiveAPI()
                .getList(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object live) throws Exception {
                                   stopProgressSpinner();
                                   LiveList mLiveList = (LiveList) live;
                                   if (mLiveList != null && mLiveList.getStatus() == 1) {
                                       Intent intent = new Intent();
                                       intent.setClass(getContext(), LiveActivity.class);
                                       int index = 0;
                                       // liveid 0 always opens at index 0.
                                       if (liveid == 0) {
                                           index = 0;
                                           intent.putExtra("send_int", index);
                                       } else {
                                           // The loop does not break, so the last matching entry
                                           // wins. With no match the index stays 0. For example,
                                           // id 42 at position 3 gives send_int 3.
                                           for (int i = 0; i < mLiveList.getData().size(); i++) {
                                               if (mLiveList.getData().get(i).getId() == liveid)
                                                   index = i;
                                           }
                                           intent.putExtra("send_int", index);
                                       }
                                       // The activity receives the whole list plus the start
                                       // index, not just the single item.
                                       intent.putExtra("send_object", (Serializable) mLiveList.getData());
                                       getContext().startActivity(intent);
                                   } else {
                                       // A status other than 1 shows the server's message, and no
                                       // activity is started.
                                       ToastHelper.showToastShort(mLiveList.getMessage());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   stopProgressSpinner();
                                   ToastHelper.showToastShort("暂无内容");
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );
    }

    /**
     * Sends a like or unlike for one comment. It uses the comment's own id and the user's sid, and
     * changes the local count and icon only after the server returns status 1.
     */
    private void StartNewsCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CollectList.Collect item) {
        final String timestamp = DateUtil.getTempDate();
        Map<String, Object> args = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestamp), args, "apitoken", "time", timestamp);
        args.put("id", item.getId());
        args.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // type 0 asks to undo an existing like (isdigg 1), and type 1 asks to add one.
        args.put("type",item.getIsdigg() == 1 ? 0 : 1);

        RetrofitHelper.getLminfolistAPI()
                .diggcomment(args)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object baseinfo) throws Exception {

                                   if (baseinfo != null) {
                                       BaseInfo mBaseinfo = (BaseInfo) baseinfo;
                                       if (mBaseinfo.getStatus() == 1) {
                                           // Flips the state the request was built from. For
                                           // example, isdigg 0 with 9 diggs was sent type 1, and
                                           // after success it becomes isdigg 1 with 10 diggs and
                                           // the zan_nor icon.
                                           if (item.getIsdigg() == 1) {
                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               item.setDiggs(item.getDiggs() - 1);

                                               Drawable myImage = MyCommnetFragment.this.getContext().getResources().getDrawable(R.drawable.zan);
                                               // Same 60% sizing as the dialog path.
                                               // setCompoundDrawables needs bounds set first.
                                               myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                               // The model is already updated, so for other holder
                                               // types only the view refresh is skipped.
                                               if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                                   return;
                                               ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                               ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(item.getDiggs() + "");
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);

                                               // The liked state shows zan_nor and the unliked
                                               // state shows zan, matching the dialog-dismiss
                                               // handlers.
                                               Drawable myImage = MyCommnetFragment.this.getContext().getResources().getDrawable(R.drawable.zan_nor);
                                               myImage.setBounds(0, 0, (int) (myImage.getIntrinsicWidth() * 0.6), (int) (myImage.getIntrinsicHeight() * 0.6));

                                               if (!(holder instanceof MyCommnentAdapter.NewsItemViewHolder))
                                                   return;
                                               ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setCompoundDrawables(myImage, null, null, null);
                                               ((MyCommnentAdapter.NewsItemViewHolder) holder).zan.setText(item.getDiggs() + "");
                                           }

                                       } else {
                                           ToastHelper.showToastShort(mBaseinfo.getMessage());
                                       }

                                   }


                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                                   // On a network error the item is left unchanged, so tapping
                                   // again sends the same request type.
                                   ToastHelper.showToastShort("网络错误，请稍后重试");
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );


    }
}
