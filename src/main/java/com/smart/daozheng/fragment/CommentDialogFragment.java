/*
 * Shows the comments on one circle post in a dialog anchored to the bottom of the screen, paging
 * through them as the list is scrolled. The first page is requested when the view is created; each
 * later page is requested with the id of the last loaded comment as its cursor. loading and noMore
 * gate loadMore so only one request runs at a time and none is sent once a page comes back empty.
 * All requests are kept in a CompositeDisposable that is cleared when the view is destroyed, so no
 * result reaches a dead view.
 */
package com.smart.daozheng.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子一条内容的评论列表，从底部弹出；滑到底部时按最后一条评论的 id 加载更多
 */
public class CommentDialogFragment extends DialogFragment {

    /**
     * The post whose comments are shown; read from the arguments in onCreate.
     */
    private int id;
    private final List<CommentList.Comment> comments = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CommentsAdapter adapter;
    private TextView emptyView;
    /**
     * True while a request is in flight; loadMore checks it so scroll events do not start
     * overlapping requests.
     */
    private boolean loading = false;
    /**
     * Set once a page comes back empty, or a later page fails on the server side; after that only
     * a new dialog loads again.
     */
    private boolean noMore = false;

    public CommentDialogFragment() {
    }

    /**
     * The id goes into the arguments rather than a field so it is still there when the fragment is
     * recreated through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public CommentDialogFragment(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id falls back to 0.
        id = getArguments() == null ? 0 : getArguments().getInt("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog shows its content, which is why
        // it is done here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_circle_comment, container, false);
        emptyView = (TextView) view.findViewById(R.id.comment_dialog_empty);
        view.findViewById(R.id.comment_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.comment_dialog_list);
        adapter = new CommentsAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible: with 20 rows, first visible 12 and 8
                // visible, 12 + 8 >= 20 calls loadMore. It fires on every scroll callback, and the
                // guards in loadMore drop the repeats.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        // First page request; a null cursor selects the first-page endpoint.
        load(null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialog fills the width and 60% of the screen height, for example 1152 pixels on
            // a 1920-pixel-high screen.
            lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private void loadMore() {
        // With no comments yet there is no cursor, so more cannot be requested until the first
        // page has content.
        if (loading || noMore || comments.isEmpty()) {
            return;
        }
        // The last comment's id is the cursor for the next page.
        load(comments.get(comments.size() - 1).getId());
    }

    /**
     * plid 为空时取第一页，否则取这条评论之后的一页
     */
    private void load(final Object plid) {
        // Reset in both callbacks, so an error does not leave loading stuck at true.
        loading = true;
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // Adds the request signature fields, built from the current timestamp, to the params.
        SignUtil.putSignedParams(new StringBuilder(time), params, "apitoken", "time", time);
        params.put("id", id);
        if (plid != null) {
            params.put("plid", plid);
        }
        // The session id is sent only for a logged-in user.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params, "sid");
        }
        // A null cursor chooses the first-page endpoint, otherwise the more endpoint; the result
        // is delivered on the main thread, since it updates the adapter and views.
        disposables.add((plid == null ? RetrofitHelper.getCircleAPI().getzonecomment(params)
                : RetrofitHelper.getCircleAPI().getzonecommentmore(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        loading = false;
                        CommentList list = (CommentList) response;
                        // A page counts only when status is 1 and data is present; anything else
                        // adds nothing.
                        if (list != null && list.getStatus() == 1 && list.getData() != null) {
                            if (plid == null) {
                                // A first-page result replaces the list instead of appending to
                                // it.
                                comments.clear();
                            }
                            // An empty page marks the end, so the next bottom scroll sends no
                            // request.
                            noMore = list.getData().isEmpty();
                            comments.addAll(list.getData());
                        } else if (plid != null) {
                            noMore = true;
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network error leaves noMore unchanged, so the next scroll to the
                        // bottom tries again.
                        loading = false;
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so their callbacks do not touch emptyView or the adapter after
        // the view is gone.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Reads straight from the fragment's comments list; it has no copy of its own.
     */
    private class CommentsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        CommentsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public CommentList.Comment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; otherwise a new row is inflated.
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.item_circle_comment, parent, false);
            // The text uses String.valueOf, so a missing name or content shows as the text "null"
            // rather than throwing.
            CommentList.Comment comment = getItem(position);
            ((TextView) view.findViewById(R.id.circle_comment_name)).setText(String.valueOf(comment.getUsername()));
            ((TextView) view.findViewById(R.id.circle_comment_content)).setText(String.valueOf(comment.getContent()));
            return view;
        }
    }
}
