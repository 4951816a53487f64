/*
 * Loads the list returned by the getmydigg endpoint into newsList and shows it in a RecyclerView,
 * pages further entries in with getmydiggmore, and lets the user open, re-like or delete those
 * entries. finishCreateView builds the list stack first and then calls loadData, and scrolling to
 * the end calls loadMoreData, which asks for the entries after the last loaded id. In normal mode
 * a click is routed by the entry's typeid to a detail request, a reply dialog or one of the
 * like-toggle requests. In editor mode every click only toggles the entry in selectlList and
 * relabels the delete button. Each request runs on the IO scheduler, is bound to the fragment
 * lifecycle, and delivers its result on the main thread, where newsList, selectlList and the views
 * are changed.
 */
package com.smart.daozheng.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CollectList;
import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.cmsdata.model.v1_1.ReplyList;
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
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.adapter.section.MyCollectAdapter;
import com.smart.daozheng.app.MyApplication;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lazy-loading fragment that owns the liked-entry list, its paging footer, the editor-mode
 * selection and every request started from a row. Outside code reaches the private request methods
 * through the static dispatch and getter helpers near the end of the class.
 */
public class MyZanFragment extends RxLazyFragment {

    /**
     * Page size the server is expected to honour for getmydiggmore; a page shorter than this is
     * read as the end of the list, and the load-more footer is then removed.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * Pull-to-refresh container bound by ButterKnife; onRefresh reloads the list, or only ends the
     * refresh while editor mode is on.
     */
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    /**
     * List view that gets a LinearLayoutManager, the header/footer wrapper adapter, the load-more
     * scroll listener and a touch listener that blocks touches during a refresh.
     */
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    /**
     * Spinner shown for the first load and for each load-more request; the show and hide helpers
     * null-check it before use.
     */
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    /**
     * Bar that holds the two delete buttons; setEditorStatus shows it in editor mode and hides it
     * otherwise.
     */
    @BindView(R.id.check_rl)
    public View check_rl;
    /**
     * Delete-selected button, relabelled on every selection change: plain grey "删除" for zero
     * items, red "删除(n)" for n selected items.
     */
    @BindView(R.id.delete_more)
    public TextView delete_more;
    /**
     * Delete-everything button; onViewClicked asks for confirmation only when newsList is not
     * empty.
     */
    @BindView(R.id.delete_all)
    public TextView delete_all;

    private int preCount = 0;
    private boolean isInit = false;

    /**
     * True from the moment onRefresh fires until finishLoadData runs; the touch listener returns
     * this value, so list touches are swallowed during a refresh.
     */
    private boolean mIsRefreshing = false;

    /**
     * Footer row shown while a next page loads. It is created once in createLoadMoreView, removed
     * from the wrapper when a short page arrives, and re-added by finishLoadData.
     */
    private View loadMoreView = null;

    /**
     * Row adapter built in setupRecyclerView over newsList; it also carries the row-level click
     * callbacks and the remove operations used after deletes.
     */
    public MyCollectAdapter mAdapter = null;

    /**
     * Progress dialog created lazily on first use and reused; detail requests show it and their
     * callbacks cancel it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Wrapper around mAdapter that adds the footer row; this wrapper, not mAdapter, is set on the
     * RecyclerView, so list-wide refreshes notify it.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    private void createHeadView() {
        // 头布局不设置
    }

    /**
     * Inflates the load-more footer and attaches it to the wrapper adapter. Must run after
     * mHeaderFooterViewAdapter is assigned, which setupRecyclerView does first.
     */
    private void createLoadMoreView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The RecyclerView is passed as parent only so the footer gets matching layout params;
        // attachToRoot is false because the wrapper adapter places the view.
        loadMoreView = inflater.inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // The footer starts hidden and only appears when onLoadMore fires.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Scroll listener that calls loadMoreData near the end of the list; onRefresh calls its
     * resetCurrentCount when a full reload starts.
     */
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Backing list of loaded entries, handed to the adapter. Loads replace or append to it and
     * then call notifyDataSetChanged on the wrapper; it is never swapped for a new list.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();

    /**
     * Entries picked in editor mode, in the order they were picked. Each entry here also has its
     * selected flag set, and both are changed together by the click handlers and by
     * setEditorStatus(false).
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();

    /**
     * Editor-mode flag; while true, every row click changes the selection instead of opening or
     * liking an entry.
     */
    private boolean editorStatus = false;

    private String title = "";


    public MyZanFragment() {
    }

    /**
     * Factory used to create the fragment; the returned instance has multi lazy loading switched
     * off before anything else touches it.
     */
    public static MyZanFragment newInstance() {
        MyZanFragment fragment = new MyZanFragment();
        // 设置不支持多懒加载
        fragment.setMulti(false);

        return fragment;
    }

    /**
     * Joins the ids of the selected entries into the comma list that deletedigg takes; the order
     * follows the order of selection.
     */
    private String CheckList() {

        if (selectlList.size() > 0) {
            String Id = selectlList.get(0).getId() + "";
            // Starts at index 1 because the first id is already in the string. For selected ids
            // 12, 15 and 20 the loop builds "12" then "12,15" then "12,15,20".
            for (int i = 1; i < selectlList.size(); i++) {
                Id += "," + selectlList.get(i).getId();
            }
            return Id;
        } else {
            // An empty selection gives an empty string, which startRemove treats as nothing to
            // delete.
            return "";
        }
    }

    /**
     * Sends the selected ids to deletedigg and, on success, drops those rows from the adapter and
     * resets the selection and the delete button.
     */
    private void startRemove() {
        String Id = CheckList();

        // With no selection no request is sent; onViewClicked already checks this, but the check
        // also covers a call through dispatchRemove.
        if (Id.length() == 0) {
            return;
        }


        // The timestamp is both the string fed to the signer and the value passed with the "time"
        // key.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The value returned by ApiSigner.signRequest is stored under "sid"; the map is handed to
        // that call before "id" is put, so it holds no id at that moment.
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestramp), params, "apitoken", "time",
                timestramp));
        // Comma-joined ids from CheckList, for example "12,15,20".
        params.put("id", Id);

        // Network work runs on the IO scheduler and the callbacks on the main thread, so views and
        // lists can be changed in them directly; bindToLifecycle disposes the request with the
        // fragment.
        RetrofitHelper.UpdateuserAPI()
                .deletedigg(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   // A null result is ignored without a toast, and the selection
                                   // stays as it was.
                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   // Status 1 is the only value treated as success; any other
                                   // status shows the server's message and changes nothing.
                                   if (baseInfo.getStatus() == 1) {
                                       ToastHelper.showToastShort("删除成功");
                                       // The adapter removes the selected entries before the
                                       // selection is cleared, since it is handed that same list.
                                       mAdapter.remove(selectlList);
                                       // Clearing after the removal keeps selectlList from holding
                                       // rows that no longer exist.
                                       selectlList.clear();
                                       delete_more.setText("删除");
                                       delete_more.setTextColor(Color.parseColor("#999999"));
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On a transport or parse error the selection and rows are kept,
                                // so the user can retry with the same choice.
                                ToastHelper.showToastShort("删除失败,请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    /**
     * Asks cleardigg to drop every liked entry, then empties the local lists on success. No ids
     * are sent; the request holds only the "sid" value.
     */
    private void startRemoveAll() {


        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // Signed the same way as startRemove: timestamp string, "apitoken" and "time" keys, result
        // stored as "sid".
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestramp), params, "apitoken", "time",
                timestramp));

        // Same threading and lifecycle binding as the other requests; the list is only changed in
        // the main-thread callback.
        RetrofitHelper.UpdateuserAPI()
                .cleardigg(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       ToastHelper.showToastShort("已清空");
                                       // Both lists are emptied locally instead of reloading from
                                       // the server.
                                       newsList.clear();
                                       selectlList.clear();
                                       delete_more.setText("删除");
                                       delete_more.setTextColor(Color.parseColor("#999999"));
                                       // finishLoadData notifies the wrapper so the emptied list
                                       // is redrawn, stops any refresh indicator and clears
                                       // mIsRefreshing.
                                       finishLoadData();
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed clear leaves newsList and the selection as they were.
                                ToastHelper.showToastShort("清空失败,请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Fetches the detail of an entry through the XWM API, then opens it with a mode chosen from
     * the returned mtype; islist is passed through unchanged.
     */
    private void loadXWMdetail(final CollectList.Collect item, final boolean islist) {
        // The modal dialog is shown before the request; both the success and the error callback
        // cancel it.
        ShowProgressBar();
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The signing helper is given the timestamp, the map and the key names, and is called
        // before "id" is put.
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        // The entry's target id is what the detail request looks up, not the entry's own id.
        params.put("id", item.getTargetid());

        RetrofitHelper.getXWMAPI()
                .getnewsdetail(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   // The dialog is cancelled first, so it also closes on the early
                                   // return below.
                                   HideProgressBar();
                                   NewsDetailInfo
                                           info =
                                           (NewsDetailInfo) results;
                                   // A null response or null data is handled like a network error.
                                   if (info == null || info.getData() == null) {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                       return;
                                   }
                                   // Only mtype 1 is passed on as 1; every other value, including
                                   // 0, is passed as 0.
                                   if (info.getData().getMtype() == 1) {
                                       XWMNewsUtil.showCollect(getContext(),
                                                               item,
                                                               1,
                                                               islist);
                                   } else {
                                       XWMNewsUtil.showCollect(getContext(),
                                                               item,
                                                               0,
                                                               islist);
                                   }
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("网络状态差，请稍后重试");
                                // Cancelling here matters because the dialog ignores outside
                                // touches and would otherwise stay up.
                                HideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }


    // 评论
    private void loadCommentData(final CollectList.Collect item, final BaseRecyclerViewAdapter
            .BaseViewHolder holder) {
        // Loads the reply data for a liked comment and shows it in a ReplyDialogFragment; when the
        // dialog closes, the row is removed or its like state is flipped locally, based on what
        // the dialog reports.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        // The comment's target id selects which replies are loaded.
        params.put("id", item.getTargetid());
        // The session id is added only when a user is logged in; otherwise the request goes out
        // without "sid".
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params, "sid");
        }

        // Bound until DESTROY rather than with bindToLifecycle, so this request is kept until the
        // fragment itself is destroyed.
        RetrofitHelper.getCommonAPI()
                .getcommentreplys(params)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   // The result is cast straight to ReplyList; there is no null
                                   // check before the status test.
                                   ReplyList
                                           replyList =
                                           (ReplyList) results;

                                   // Any status other than 1, or missing data or comment, shows
                                   // the server message and opens no dialog.
                                   if (replyList.getStatus() != 1 || replyList.getData() == null
                                       || replyList.getData().getComment() == null) {
                                       // The empty-string prefix turns a null message into the
                                       // text "null" rather than throwing.
                                       ToastHelper.showToastShort("" + replyList.getMessage());
                                       return;
                                   }


                                   // The dialog is built from the fetched comment and shown in the
                                   // child fragment manager, so it belongs to this fragment.
                                   final ReplyDialogFragment
                                           fragment =
                                           ReplyDialogFragment.newInstance(replyList.getData()
                                                                                    .getComment());
                                   fragment.show(MyZanFragment.this.getChildFragmentManager(),
                                                 "ReplyDialogFragment");

                                   // The dismiss listener is set after show; it reads the dialog's
                                   // flags to decide what to mirror back into the list row.
                                   fragment.setOnDismissListener(new DialogInterface
                                           .OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                           // Removal is checked before the like flag, so a deleted
                                           // comment is just dropped even if its like state also
                                           // changed.
                                           if (fragment.isIsdelete()) {
                                               mAdapter.remove(item);
                                               mAdapter.notifyDataSetChanged();
                                           } else if (fragment.isIszan()) {
                                               // No request is sent here; the like state, counter
                                               // and icon are only mirrored locally. Example:
                                               // isdigg 1 with 10 likes becomes isdigg 0 with 9.
                                               if (item.getIsdigg() == 1) {
                                                   item.setIsdigg(0);
                                                   item.setDiggs(item.getDiggs() - 1);
                                                   Drawable
                                                           drawable =
                                                           getContext().getResources()
                                                                       .getDrawable(R.drawable
                                                                                            .zan);
                                                   // The icon is scaled to 60% of its natural size and
                                                   // cast down to int; a 40x40 drawable gets bounds
                                                   // 24x24. setCompoundDrawables draws with these
                                                   // bounds, so they must be set first.
                                                   drawable.setBounds(0,
                                                                      0,
                                                                      (int) (drawable
                                                                              .getIntrinsicWidth() *
                                                                             0.6),
                                                                      (int) (drawable
                                                                              .getIntrinsicHeight() *
                                                                             0.6));
                                                   // Only the text row layout is updated; other holder
                                                   // types keep their old icon and count until they are
                                                   // rebound.
                                                   if (holder instanceof MyCollectAdapter
                                                           .TextItemViewHolder) {
                                                       MyCollectAdapter.TextItemViewHolder
                                                               viewHolder =
                                                               (MyCollectAdapter.TextItemViewHolder)
                                                                       holder;
                                                       viewHolder.zan.setCompoundDrawables
                                                               (drawable,
                                                                null,
                                                                null,
                                                                null);

                                                       viewHolder.zan.setText(item.getDiggs
                                                                                      () + "");
                                                   }
                                               } else {
                                                   // Liking again is mirrored the same way: isdigg 0
                                                   // with 9 likes becomes isdigg 1 with 10, and the
                                                   // other icon is used.
                                                   item.setIsdigg(1);
                                                   item.setDiggs(item.getDiggs() + 1);
                                                   Drawable
                                                           drawable =
                                                           getContext().getResources()
                                                                       .getDrawable(R.drawable
                                                                                            .zan_nor);
                                                   drawable.setBounds(0,
                                                                      0,
                                                                      (int) (drawable
                                                                              .getIntrinsicWidth() *
                                                                             0.6),
                                                                      (int) (drawable
                                                                              .getIntrinsicHeight() *
                                                                             0.6));
                                                   if (holder instanceof MyCollectAdapter
                                                           .TextItemViewHolder) {
                                                       MyCollectAdapter.TextItemViewHolder
                                                               viewHolder =
                                                               (MyCollectAdapter.TextItemViewHolder)
                                                                       holder;
                                                       viewHolder.zan.setCompoundDrawables
                                                               (drawable,
                                                                null,
                                                                null,
                                                                null);
                                                       // The count is shown as plain text built by string
                                                       // concatenation.
                                                       viewHolder.zan.setText(item.getDiggs
                                                                                      () + "");
                                                   }
                                               }
                                           }
                                       }
                                   });


                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("获取评论信息失败，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    // 资讯号点赞

    private void startXWMZan(final BaseRecyclerViewAdapter.BaseViewHolder holder,
                             final CollectList.Collect item) {
        // Toggles the like on an XWM entry. The request type comes from the current isdigg, and on
        // success the entry and the row's like icon and count are flipped.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // Needs a logged-in user: getCurrentUser() is dereferenced directly, unlike in
        // loadCommentData.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Sends 0 to undo a like and 1 to add one: an entry with isdigg 1 sends type 0. Entries
        // loaded by this fragment all start with isdigg 1.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);

        // Goes to the XWM API's diggnews, a different endpoint from the one startNewsZan calls.
        RetrofitHelper.getXWMAPI()
                .diggnews(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   // A null result changes nothing and shows nothing.
                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       // The branch reads isdigg as it was before the request, the
                                       // same value that chose the type above, so a successful
                                       // undo takes this branch.
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           // The count is adjusted locally by one rather than
                                           // re-read from the server; 5 likes become 4 after an
                                           // undo.
                                           item.setDiggs(item.getDiggs() - 1);
                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan);
                                           // Same 60% scaling as the other icons: a 30x30 drawable
                                           // gives 18x18, since 30*0.6 is 18.0.
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           // The row can be one of four holder types, each with
                                           // its own zan view, so the matching type is cast before
                                           // the icon and text are set; any other type is left
                                           // unchanged.
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       } else {
                                           // Adding a like sets isdigg to 1 and adds one to the
                                           // count, then swaps in the other icon.
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);


                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan_nor);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       }
                                   } else {
                                       // A non-success status shows the server's message and
                                       // leaves the entry and row untouched.
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network errors only show a toast; isdigg is unchanged, so the
                                // next tap sends the same type again.
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }


    // 新闻点赞

    private void startNewsZan(final BaseRecyclerViewAdapter.BaseViewHolder holder,
                              final CollectList.Collect item) {
        // Same toggle as startXWMZan but for typeid 0 entries, sent to the Lminfolist API's
        // diggnews.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // Requires a current user, since its sid is read without a null check.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type 0 undoes and 1 adds, chosen from the isdigg held before the request.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);

        // Endpoint on the Lminfolist API; the response is read as a BaseInfo, as in every toggle
        // method here.
        RetrofitHelper.getLminfolistAPI()
                .diggnews(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       // Decides from the pre-request state: an entry that was
                                       // liked is now unliked.
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           item.setDiggs(item.getDiggs() - 1);
                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           // Four holder types are tried in turn; only the first
                                           // matching one is updated.
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       } else {
                                           // Success for a new like: counter up by one and the
                                           // other icon is shown.
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);


                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan_nor);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       }
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The entry keeps its old state after a failed request.
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }

    // 圈子点赞

    private void startCircleZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final
    CollectList
            .Collect item) {
        // Same toggle for typeid 19 entries, sent to the circle API's diggzone endpoint with id,
        // sid and type.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // The sid comes from the current user object, so a user must be logged in.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);


        // Circle API endpoint; success and failure are handled the same way as the other toggles.
        RetrofitHelper.getCircleAPI()
                .diggzone(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       // isdigg here is still the value that picked the request
                                       // type.
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           item.setDiggs(item.getDiggs() - 1);
                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           // The holder is matched against the same four row types
                                           // as the news toggle.
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       } else {
                                           // A new like sets isdigg to 1 and raises the count by
                                           // one.
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);


                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan_nor);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       }
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed request leaves the entry's state and icon as they were.
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });

    }

    /**
     * Same toggle for typeid 29 entries, sent to the Lminfolist API's diggside endpoint; it is
     * reached through dispatchLifeZan.
     */
    private void startLifeZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final
    CollectList
            .Collect item) {
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // Needs a logged-in user, as getSid is called on the current user directly.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // isdigg 1 sends type 0 and isdigg 0 sends type 1.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);


        // The diggside endpoint; its BaseInfo status decides whether the local flip happens.
        RetrofitHelper.getLminfolistAPI()
                .diggside(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       // The flip follows the state held before the request, not a
                                       // value returned by the server.
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           item.setDiggs(item.getDiggs() - 1);
                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           // Only the row's own holder type is updated; the count
                                           // text is rebuilt from the adjusted diggs.
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       } else {
                                           // Success for a new like: mark it liked and add one to
                                           // the count.
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);


                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan_nor);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           if (holder instanceof MyCollectAdapter
                                                   .NewsItemViewHolder) {
                                               MyCollectAdapter.NewsItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.NewsItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .PicItemViewHolder) {
                                               MyCollectAdapter.PicItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.PicItemViewHolder) holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           } else if (holder instanceof MyCollectAdapter
                                                   .TextImgViewHolder) {
                                               MyCollectAdapter.TextImgViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextImgViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       }
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors only produce a toast; nothing else is changed.
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    // 评论点赞
    private void startCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final
    CollectList
            .Collect item) {
        // Same toggle for liked comments (typeid 99), sent to the Lminfolist API's diggcomment
        // endpoint.
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // Like the other toggles, this dereferences the current user without a check.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type 0 undoes an existing like and type 1 adds one.
        params.put("type", item.getIsdigg() == 1 ? 0 : 1);


        // The comment endpoint; only status 1 leads to a local update.
        RetrofitHelper.getLminfolistAPI()
                .diggcomment(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   if (results == null) {
                                       return;
                                   }
                                   BaseInfo
                                           baseInfo =
                                           (BaseInfo) results;
                                   if (baseInfo.getStatus() == 1) {
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           item.setDiggs(item.getDiggs() - 1);
                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           // Comment rows are only updated as TextItemViewHolder;
                                           // other holder types get no visual change.
                                           if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       } else {
                                           // A new like on the comment: isdigg becomes 1 and the
                                           // count grows by one.
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);


                                           Drawable
                                                   drawable =
                                                   getContext().getResources()
                                                               .getDrawable(R.drawable
                                                                                    .zan_nor);
                                           drawable.setBounds(0,
                                                              0,
                                                              (int) (drawable.getIntrinsicWidth()
                                                                     * 0.6),
                                                              (int) (drawable
                                                                      .getIntrinsicHeight() *
                                                                     0.6));
                                           if (holder instanceof MyCollectAdapter
                                                   .TextItemViewHolder) {
                                               MyCollectAdapter.TextItemViewHolder
                                                       viewHolder =
                                                       (MyCollectAdapter.TextItemViewHolder)
                                                               holder;
                                               viewHolder.zan.setCompoundDrawables(drawable,
                                                                                   null,
                                                                                   null,
                                                                                   null);
                                               viewHolder.zan.setText(item.getDiggs() + "");
                                           }
                                       }
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Nothing is rolled back because nothing was changed before the
                                // request.
                                ToastHelper.showToastShort("网络错误，请稍后重试");
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }

    /**
     * Static forwarders like this one let code holding a fragment reference start its private
     * requests; each one only calls the matching instance method.
     */
    public static void dispatchCommentZan(MyZanFragment fragment,
                                          BaseRecyclerViewAdapter.BaseViewHolder holder,
                                          CollectList.Collect item) {
        // Goes to the comment like toggle.
        fragment.startCommentZan(holder, item);
    }

    public static void dispatchCircleZan(MyZanFragment fragment,
                                         BaseRecyclerViewAdapter.BaseViewHolder holder,
                                         CollectList.Collect item) {
        // Goes to the circle like toggle.
        fragment.startCircleZan(holder, item);
    }

    public static void dispatchLifeZan(MyZanFragment fragment,
                                       BaseRecyclerViewAdapter.BaseViewHolder holder,
                                       CollectList.Collect item) {
        // Goes to the diggside like toggle.
        fragment.startLifeZan(holder, item);
    }

    public static void dispatchNewsZan(MyZanFragment fragment,
                                       BaseRecyclerViewAdapter.BaseViewHolder holder,
                                       CollectList.Collect item) {
        // Goes to the news like toggle.
        fragment.startNewsZan(holder, item);
    }


    public static void dispatchXWMZan(MyZanFragment fragment,
                                      BaseRecyclerViewAdapter.BaseViewHolder holder,
                                      CollectList.Collect item) {
        // Goes to the XWM like toggle.
        fragment.startXWMZan(holder, item);
    }

    public static void dispatchXWMDetail(MyZanFragment mFragment,
                                         CollectList.Collect item,
                                         boolean islist) {
        // Goes to the XWM detail request; islist is passed through to XWMNewsUtil.showCollect.
        mFragment.loadXWMdetail(item, islist);
    }

    public static void dispatchCommentData(MyZanFragment mFragment,
                                           CollectList.Collect item,
                                           BaseRecyclerViewAdapter.BaseViewHolder holder) {
        // Goes to the reply dialog flow; the holder is kept so the row can be updated when the
        // dialog closes.
        mFragment.loadCommentData(item, holder);
    }

    public static void dispatchRemove(MyZanFragment mFragment) {
        // Goes to the selected-delete request, which does nothing when the selection is empty.
        mFragment.startRemove();
    }


    public static void dispatchRemoveAll(MyZanFragment mFragment) {
        // Goes to the clear-all request; callers are expected to confirm first, as onViewClicked
        // does.
        mFragment.startRemoveAll();
    }

    public static List getNewsList(MyZanFragment mFragment) {
        // Returns the fragment's own newsList object, not a copy, as a raw List; changes through
        // it change what the adapter shows.
        return mFragment.newsList;
    }

    public static List getSelectedList(MyZanFragment mFragment) {
        // Returns the live selection list itself; changing it here does not update the selected
        // flags or the delete button.
        return mFragment.selectlList;
    }


    public static View getLoadMoreView(MyZanFragment mFragment) {
        // Null until setupRecyclerView has run.
        return mFragment.loadMoreView;
    }

    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(MyZanFragment mFragment) {
        // Null until setupRecyclerView has run, like the other list helpers.
        return mFragment.mHeaderFooterViewAdapter;
    }

    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MyZanFragment mFragment) {
        // Null before setupRecyclerView; onRefresh checks for that before using it.
        return mFragment.mLoadMoreOnScrollListener;
    }

    public static boolean isInEditorMode(MyZanFragment mFragment) {
        // The click handlers read editor mode through this helper.
        return mFragment.editorStatus;
    }

    public static boolean isRefreshing(MyZanFragment mFragment) {
        return mFragment.mIsRefreshing;
    }

    public static boolean setRefreshing(MyZanFragment mFragment, boolean value) {
        // Sets the refresh flag that the touch listener returns, and hands the same value back.
        mFragment.mIsRefreshing = value;
        return value;
    }

    /**
     * Relies on ShowProgressBar having created the dialog; loadXWMdetail, loaddetailData and
     * loaddetailCircle each call ShowProgressBar before their request.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so repeated detail requests share
     * one dialog.
     */
    public void ShowProgressBar() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("正在加载...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back may cancel it, but outside touches do not, so a tap elsewhere cannot close it
            // while a request runs.
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void hideSpinner() {
        // The null check covers calls made when the view is not bound.
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            // The spinner is both hidden and stopped.
            mProgress.stopSpinning();
        }
    }

    public void showSpinner() {
        // Same null check as hideSpinner; the view is made visible before spinning starts.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * Builds the list stack in order: layout manager, row adapter with its callbacks, footer
     * wrapper, footer view, load-more listener, then the touch blocker. Must run before any load,
     * because finishLoadData uses the wrapper.
     */
    public void setupRecyclerView() {

        // Row content changes do not resize the RecyclerView itself, so it can skip re-measuring
        // on each update.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(manager);

        // The adapter is built over newsList and given a listener for row, image, like and comment
        // taps; all four share the same editor-mode selection logic.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter
                .MyZanClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                // In editor mode a tap only toggles the selection; a second tap on the same entry
                // undoes it.
                if (isInEditorMode(MyZanFragment.this)) {
                    if (!newsList.get(position).isSelected()) {
                        newsList.get(position).setSelected(true);
                        // The flag is set and the entry appended together; selecting three entries
                        // gives the label "删除(3)" in red.
                        selectlList.add(newsList.get(position));
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        newsList.get(position).setSelected(false);
                        // List.remove(Object) drops the first equal entry; when the count reaches
                        // 0 the label goes back to grey "删除".
                        selectlList.remove(newsList.get(position));
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }
                    // A full redraw so the selected state shown on every row is refreshed.
                    mAdapter.notifyDataSetChanged();
                } else {

                    // Outside editor mode the typeid picks the action: 0 loads a news detail, 99
                    // opens the reply dialog, 19 loads a circle detail, 59 goes to the XWM path,
                    // and anything else opens directly through NewsUtil.
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 99) {
                        dispatchCommentData(MyZanFragment.this, newsList.get(position), holder);
                    } else if (newsList.get(position).getTypeid() == 19) {
                        loaddetailCircle(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        // For typeid 59 only ctype 1 fetches the detail first; other ctypes open
                        // right away with mode 0.
                        if (newsList.get(position).getCtype() == 1) {
                            dispatchXWMDetail(MyZanFragment.this, newsList.get(position), false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(),
                                                    newsList.get(position),
                                                    0,
                                                    false);
                        }
                    } else {
                        // Any other typeid opens with mode 0 and no request.
                        NewsUtil.showCollect(getContext(),
                                             newsList.get(position),
                                             0,
                                             false);
                    }
                }
            }

            // An image tap toggles the selection in editor mode and otherwise opens the image
            // viewer at the tapped index.
            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder,
                                       final CollectList.Collect item, int pos) {

                if (isInEditorMode(MyZanFragment.this)) {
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

                    // Opening is skipped for a null entry, a missing image list or an index past
                    // its end; with 3 images, pos 3 returns here.
                    if (item == null || item.getTargetimgs() == null ||
                        !(pos < item.getTargetimgs().size())) {
                        return;
                    }
                    // The viewer gets the whole image list and starts at pos.
                    ScanPictureActivity.startActivity(getContext(), item.getTargetimgs(), pos);
                }
            }

            // A like tap toggles the selection in editor mode; otherwise it sends the like toggle
            // that matches the entry's typeid.
            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, final
            CollectList
                    .Collect item) {
                if (isInEditorMode(MyZanFragment.this)) {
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

                    // typeid 0, 29, 19 and 99 each go to their own toggle; 59 goes to the XWM
                    // toggle only with ctype 1.
                    if (item.getTypeid() == 0) {
                        dispatchNewsZan(MyZanFragment.this, holder, item);
                    } else if (item.getTypeid() == 29) {
                        dispatchLifeZan(MyZanFragment.this, holder, item);
                    } else if (item.getTypeid() == 19) {
                        dispatchCircleZan(MyZanFragment.this, holder, item);
                    } else if (item.getTypeid() == 99) {
                        dispatchCommentZan(MyZanFragment.this, holder, item);
                    } else if (item.getTypeid() == 59) {
                        // A typeid 59 entry with any other ctype, and any typeid not listed, is
                        // ignored.
                        if (item.getCtype() == 1) {
                            dispatchXWMZan(MyZanFragment.this, holder, item);
                        }
                    }
                }
            }

            // A comment tap uses the same routing as a row tap but passes islist true to every
            // open and detail call.
            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder holder,
                                       final CollectList.Collect item) {

                if (isInEditorMode(MyZanFragment.this)) {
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

                    if (item.getTypeid() == 0) {
                        // The true flag is passed through to NewsUtil.showCollect together with
                        // the fetched mtype.
                        loaddetailData(item, true);
                    } else if (item.getTypeid() == 99) {
                        dispatchCommentData(MyZanFragment.this, item, holder);
                    } else if (item.getTypeid() == 19) {
                        loaddetailCircle(item, true);
                    } else if (item.getTypeid() == 59) {
                        if (item.getCtype() == 1) {
                            // ctype 1 fetches the XWM detail first; other ctypes open right away
                            // with mode 0 and islist true.
                            dispatchXWMDetail(MyZanFragment.this, item, true);
                        } else {
                            XWMNewsUtil
                                    .showCollect(getContext(),
                                                 item,
                                                 0,
                                                 true);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(),
                                             item,
                                             0,
                                             true);
                    }
                }
            }
        });

        // A second row-tap listener, set through the base adapter's own hook, with the same body
        // as onItemClick above.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {

                if (isInEditorMode(MyZanFragment.this)) {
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
                } else {

                    // Same typeid routing as the first onItemClick, with islist false.
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 99) {
                        dispatchCommentData(MyZanFragment.this, newsList.get(position), holder);
                    } else if (newsList.get(position).getTypeid() == 19) {
                        loaddetailCircle(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        if (newsList.get(position).getCtype() == 1) {
                            dispatchXWMDetail(MyZanFragment.this, newsList.get(position), false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(),
                                                    newsList.get(position),
                                                    0,
                                                    false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(),
                                             newsList.get(position),
                                             0,
                                             false);
                    }
                }

            }
        });

        // The wrapper is what the RecyclerView gets, so footer rows sit after the adapter's rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // createLoadMoreView needs the wrapper, so it runs after the wrapper is assigned.
        createHeadView();
        createLoadMoreView();


        // The listener is built on the same layout manager so it can tell when the last rows are
        // visible.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // The request only starts here; its result comes back later on the main thread, so
                // the footer is shown before finishLoadMoreData hides it.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        // Registered after the adapter is in place so the first scroll events already see the
        // rows.
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        // Installed last; it blocks touches only while mIsRefreshing is true.
        SetRecycleNoScroll();
    }

    // 刷新期间拦截列表的触摸事件
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so during a refresh the list ignores scrolls
                // and taps.
                return mIsRefreshing;
            }
        });
    }

    /**
     * Called after each load-more reply; redraws through the wrapper so the appended rows show,
     * then hides the footer and spinner.
     */
    public void finishLoadMoreData() {


        // The wrapper is notified rather than mAdapter, since the RecyclerView is bound to the
        // wrapper.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);

        hideSpinner();
    }

    /**
     * Requests the page after the last loaded entry and appends it to newsList. An empty list
     * sends no request, since there is no last id to page from.
     */
    public void loadMoreData() {

        if (newsList.size() > 0) {
            showSpinner();

            String timestramp = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            // Same signing call as loadData; its result becomes the "sid" value.
            String
                    sign =
                    ApiSigner.signRequest(new StringBuilder().append(timestramp), params, "apitoken", "time",
                                          timestramp);
            params.put("sid", sign);
            // The last entry's id is the cursor: if newsList ends with id 230, the request asks
            // for entries after "230".
            params.put("id", newsList.get(newsList.size() - 1).getId() + "");
            RetrofitHelper.UpdateuserAPI()
                    .getmydiggmore(params)
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object results) throws Exception {
                                       // A null reply still ends the load so the footer and
                                       // spinner are hidden.
                                       if (results == null) {
                                           finishLoadMoreData();
                                           return;
                                       }
                                       CollectList
                                               collectlist =
                                               ((CollectList) results);
                                       // Only status 1 appends rows; any other status ends the
                                       // load with no change.
                                       if (collectlist.getStatus() == 1) {
                                           // A page shorter than PAGE_SIZE marks the end: 5 rows
                                           // (fewer than 8) remove the footer, and finishLoadData
                                           // adds it back on the next full reload.
                                           if (collectlist.getData().size() < PAGE_SIZE) {
                                               loadMoreView.setVisibility(View.GONE);
                                               mHeaderFooterViewAdapter.removeFootView();
                                           }
                                           for (int i = 0; i < collectlist.getData().size(); i++) {
                                               // Every entry from this endpoint is marked liked, so
                                               // its first like tap sends type 0.
                                               collectlist.getData().get(i).setIsdigg(1);
                                           }

                                           // Appended after the existing rows, keeping the
                                           // server's order.
                                           newsList.addAll(collectlist.getData());
                                       }
                                       // The redraw happens whether or not rows were added.
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the footer and spinner are hidden, but the list is
                                    // not redrawn.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideSpinner();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The completion action also runs after a successful reply,
                                    // hiding the footer and spinner a second time.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideSpinner();
                                }
                            });
        }
    }

    /**
     * Wires pull-to-refresh: one color scheme and a listener that reloads the list or, in editor
     * mode, only ends the refresh.
     */
    public void setupRefreshLayout() {
        //刷新时改变的颜色变换
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        //刷新监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the reload so the touch blocker is active until finishLoadData clears
                // it.
                mIsRefreshing = true;
                // In editor mode no reload is sent, so the current selection stays valid;
                // finishLoadData only stops the indicator.
                if (isEditorStatus()) {
                    finishLoadData();
                } else {
                    loadData();
                }

                if (getLoadMoreOnScrollListener(MyZanFragment.this) != null) {
                    // The load-more counter is reset on both paths; the listener may be null if
                    // the list stack was never built.
                    getLoadMoreOnScrollListener(MyZanFragment.this).resetCurrentCount();
                }
            }
        });
    }

    /**
     * Runs once the view is bound. The list is built before the first load because finishLoadData
     * needs the wrapper adapter.
     */
    @Override
    public void finishCreateView(Bundle state) {

        setupRecyclerView();
        setupRefreshLayout();
        // The spinner covers the first load until finishLoadData hides it.
        showSpinner();
        loadData();
        isInit = true;
    }

    @Override
    public int getLayoutResId() {
        // Layout that holds the bound views above, including the delete bar.
        return R.layout.fragment_mycollect;
    }

    /**
     * Current editor mode; the click handlers read the same field through isInEditorMode.
     */
    public boolean isEditorStatus() {
        return editorStatus;
    }

    /**
     * Entering editor mode only shows the delete bar; leaving it also drops the whole selection
     * and resets the delete button. Rows are not redrawn here.
     */
    public void setEditorStatus(boolean editorStatus) {
        this.editorStatus = editorStatus;
        if (editorStatus) {
            check_rl.setVisibility(View.VISIBLE);
        } else {
            check_rl.setVisibility(View.GONE);
            // The list and the per-entry flags are cleared together so they stay in step.
            selectlList.clear();
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Loads the news detail of an entry and opens it with the returned mtype; used for typeid 0
     * from row and comment taps.
     */
    public void loaddetailData(final CollectList.Collect item, final boolean islist) {
        // The modal dialog stays up until either callback cancels it.
        ShowProgressBar();
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        // The target id identifies the news item to fetch.
        params.put("id", item.getTargetid());

        RetrofitHelper.getLminfolistAPI()
                .getnewsdetail(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   // Cancelled before the null check so the early return does not
                                   // leave it open.
                                   HideProgressBar();
                                   NewsDetailInfo
                                           info =
                                           (NewsDetailInfo) results;
                                   if (info == null || info.getData() == null) {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                       return;
                                   }
                                   // Unlike the XWM path, the mtype is passed through as-is rather
                                   // than reduced to 0 or 1.
                                   NewsUtil.showCollect(getContext(),
                                                        item,
                                                        info.getData().getMtype(),
                                                        islist);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("网络状态差，请稍后重试");
                                // The error path also cancels the dialog.
                                HideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Loads a circle post's detail and opens its reply screen with the returned data; used for
     * typeid 19.
     */
    public void loaddetailCircle(final CollectList.Collect item, final boolean islist) {
        ShowProgressBar();
        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(timestramp), params, "apitoken", "time", timestramp);
        params.put("id", item.getTargetid());
        // Needs a logged-in user, since the sid is read from the current user without a check.
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());

        RetrofitHelper.getCircleAPI()
                .getdetail(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {
                                   HideProgressBar();
                                   CircleDetail
                                           info =
                                           (CircleDetail) results;
                                   if (info == null || info.getData() == null) {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                       return;
                                   }
                                   // The screen is opened with the fetched detail, not with the
                                   // list entry.
                                   NewsUtil.GoCircleReplyActivity(getContext(),
                                                                  info.getData(),
                                                                  islist);

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Error toast and dialog cancel match the other detail requests.
                                ToastHelper.showToastShort("网络状态差，请稍后重试");
                                HideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Fetches the first page of liked entries and replaces newsList with it; used by
     * finishCreateView and by pull-to-refresh.
     */
    @Override
    public void loadData() {


        String timestramp = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The value returned by ApiSigner.signRequest is sent as "sid", as in the other list and
        // delete requests.
        params.put("sid", ApiSigner.signRequest(new StringBuilder().append(timestramp), params, "apitoken", "time",
                                                timestramp));

        RetrofitHelper.UpdateuserAPI()
                .getmydigg(params)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object results) throws Exception {

                                   // A null reply leaves the list as it was but still ends the
                                   // refresh.
                                   if (results == null) {
                                       finishLoadData();
                                       return;
                                   }
                                   CollectList
                                           collectlist =
                                           ((CollectList) results);
                                   if (collectlist.getStatus() == 1) {
                                       // The old rows are cleared only after a successful reply,
                                       // so a failed reload keeps them.
                                       newsList.clear();
                                       for (int i = 0; i < collectlist.getData().size(); i++) {
                                           // Marks every loaded entry as liked so the like toggles
                                           // send type 0 first.
                                           collectlist.getData().get(i).setIsdigg(1);
                                       }
                                       newsList.addAll(collectlist.getData());
                                   } else {
                                       // Any other status empties the list, so the screen shows no
                                       // rows rather than stale ones.
                                       newsList.clear();
                                   }

                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error the list is kept, and only the refresh state and
                                // spinner are reset.
                                finishLoadData();

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
    }

    /**
     * Ends a full load: stops the refresh indicator, restores the footer if a short page removed
     * it, redraws, hides the spinner and clears mIsRefreshing.
     */
    public void finishLoadData() {
        // The refresh layout is checked before use, and setRefreshing(false) is only called while
        // it is refreshing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // If a short page removed the footer, it is added back here so paging can resume after a
        // reload.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideSpinner();
        // Cleared last so list touches are blocked until the redraw has been requested.
        mIsRefreshing = false;
    }


    /**
     * Handles the two delete buttons; both confirm in a dialog before any request is sent.
     */
    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_more:
                if (selectlList.size() > 0) {
                    // The prompt includes the selected count, such as 3, and only the positive
                    // button starts the delete.
                    new android.app.AlertDialog.Builder(getActivity()).setMessage("确认删除" +
                                                                                        selectlList
                                                                                                .size() +
                                                                                        "条点赞吗？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    dispatchRemove(MyZanFragment.this);
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    // With nothing selected only a toast is shown.
                    ToastHelper.showToastShort("没选择任何项");
                }
                break;
            case R.id.delete_all:
                // Clearing is offered only when something is loaded; an empty list gives just a
                // toast.
                if (newsList.size() > 0) {
                    new android.app.AlertDialog.Builder(getActivity()).setMessage("确认要清空点赞吗？")
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms; "取消" just closes the
                                    // dialog.
                                    dispatchRemoveAll(MyZanFragment.this);
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    ToastHelper.showToastShort("还没有点赞内容");
                }
                break;
        }
    }
}
