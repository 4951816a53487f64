/*
 * Shows a full-screen dialog for one comment and its replies: the comment sits in a list header
 * above a paged list of replies, and a bottom bar lets the user like the comment or write a reply.
 * The comment is injected through newInstance before showing. onViewCreated binds the views, fills
 * the header, wires every click and starts the first reply fetch. Each network action builds a
 * timestamped, signed parameter map, runs on the io scheduler and applies its result on the main
 * thread, changing the shared reply list or the comment object in place before refreshing views.
 * After dismissal the host can read, through the boolean getters and the dismiss listener, whether
 * the comment's like state changed or the comment was deleted.
 */
package com.smart.daozheng.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.smart.GlideApp;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.cmsdata.model.v1_1.ReplyList;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CommentDialog;
import com.smart.core.widget.PowerfulRecyclerView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.CommentAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's load-more callback so that scrolling to the end of the reply list pages
 * in replies after the last loaded one.
 */
public class ReplyDialogFragment extends DialogFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Reply items backing mAdapter; the adapter is built on this same list, so every fetch, append
     * and removal changes it in place and then calls notifyDataSetChanged.
     */
    private List<CommentList.Comment> mDatas=new ArrayList<>();
    private CommentAdapter mAdapter;
    private View mHeaderView=null;
    /**
     * Optional host callback, invoked from onDismiss after the fragment's own dismiss handling.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    @BindView(R.id.rv_reply)
    public PowerfulRecyclerView mRecyclerView;
    @BindView(R.id.rv_content)
    public FrameLayout mFlContent;
    @BindView(R.id.reply_digg)
    public ImageView reply_digg;
    @BindView(R.id.icon_close)
    public ImageView icon_close;
    @BindView(R.id.tv_comment)
    public TextView tv_comment;
    /**
     * Injected over mFlContent in onViewCreated; its retry layout reruns LoadData when tapped.
     */
    public StateView stateView;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_like_count;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_delete;
    /**
     * The comment whose replies are shown; set only through setComment, and its id is used for
     * fetching, paging, replying and liking.
     */
    private CommentList.Comment comment;
    /**
     * Like state (0 or 1) the comment had when it was set; compared with the current state after
     * each successful toggle to compute iszan.
     */
    private int zan=0;
    /**
     * Becomes true only after the server confirms deletion of the top comment, just before the
     * dialog dismisses.
     */
    private boolean isdelete=false;
    /**
     * True when the comment's like state now differs from zan; liking and then unliking leaves it
     * false.
     */
    private boolean iszan=false;
    /**
     * Passes the comment through setComment rather than fragment arguments, so the argument must
     * be non-null, and an instance the system recreates starts with comment null; the null checks
     * in onViewCreated then skip header filling and loading.
     */
    public static ReplyDialogFragment newInstance(CommentList.Comment comment) {
        ReplyDialogFragment fragment = new ReplyDialogFragment();
        fragment.setComment(comment);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here because the dialog is created after onCreate and reads the
        // style at that point.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Applies the slide animation to the dialog window; getDialog returns null when the
            // fragment is shown embedded rather than as a dialog, hence the check.
            dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);
        }
        // Inflated without a parent, so layout params on the XML root are not applied; the dialog
        // window decides the size.
        return inflater.inflate(R.layout.replyfragment_layout,null);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismiss handling; the host listener
        // then receives the same dialog, and by then isIsdelete and isIszan hold the outcome.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the annotated fields; everything below relies on them being non-null, so this must
        // stay first.
        ButterKnife.bind(this,view);
        // Wraps the content frame so that loading and network-error layouts can be swapped in over
        // it.
        stateView = StateView.inject(mFlContent);
        stateView.setLoadingResource(R.layout.page_loading);
        stateView.setRetryResource(R.layout.page_net_error);
        // The adapter's listener covers three actions on a row: like a reply, delete a reply, and
        // a content click that opens a reply box.
        mAdapter=new CommentAdapter(getContext(), R.layout.item_comment, mDatas, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(final BaseViewHolder holder, final CommentList.Comment reply) {
                // Liking needs a logged-in user; otherwise a toast appears, the login screen opens
                // and no request is sent.
                if(MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }
                else {
                    if(mDatas!=null) {
                        StartReplyZan(holder,reply);
                    }
                }
            }
            @Override
            public void onDeleteClick(BaseViewHolder holder, final CommentList.Comment reply) {
                // Asks for confirmation first; only the positive button sends the delete request,
                // the negative button just closes the prompt.
                new AlertDialog.Builder(getActivity())
                        .setMessage("确认删除此条评论吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startRemoveReply(reply);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();

            }

            @Override
            public void onItemClick(CommentList.Comment itemInfo) {
                // The single-argument callback opens a reply box addressed to the top comment's
                // author and sends with isself true, so SendComment leaves out replyid and the
                // reply attaches to the comment itself.
                if(comment!=null)
                    new CommentDialog(new StringBuilder().append("回复：").append(comment.getUsername()).toString(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String input) {
                            SendComment(input,comment,true);
                        }
                    }).show(getChildFragmentManager(),"comment");
            }

        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Inflated with the RecyclerView as parent but not attached, so it gets list layout params
        // while the adapter adds it as a header.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.reply_top_layout, mRecyclerView, false);
        iv_avatar = mHeaderView.findViewById(R.id.iv_avatar);
        tv_name = mHeaderView.findViewById(R.id.tv_name);
        tv_like_count = mHeaderView.findViewById(R.id.tv_like_count);
        tv_time = mHeaderView.findViewById(R.id.tv_time);
        tv_content = mHeaderView.findViewById(R.id.tv_content);
        tv_delete = mHeaderView.findViewById(R.id.tv_delete);
        // Header views are filled only when a comment is present; otherwise they keep their layout
        // defaults.
        if(comment!=null){
            // Loads the avatar cropped to a circle and shows the default icon until the image
            // arrives; ALL caches both the source and the transformed image on disk.
            GlideApp.with(getContext())
                    .load(comment.getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getContext()))
                    .dontAnimate()
                    .into(iv_avatar);
            tv_name.setText(comment.getUsername());
            // Appending an empty string turns the int count into text; an int passed straight to
            // setText would be taken as a string resource id.
            tv_like_count.setText(comment.getDiggs()+"");
            tv_content.setText(comment.getContent());
            // The delete link appears only when the server flags the comment as the current user's
            // own (isself equals 1).
            if(comment.getIsself()==1){
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("确认删除此条评论吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Deletes the whole comment; on success the dialog closes.
                                        startRemove(comment);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            }
            else {
                tv_delete.setVisibility(View.GONE);
            }
            //给TextView加icon

            tv_time.setText(DateUtil.getDate(comment.getTime()*1000L));
            Drawable drawable;
            // isdigg 0 (not liked) shows the zan icon and 1 shows zan_nor; StartCommentZan swaps
            // them the same way after each toggle.
            if(comment.getIsdigg()==0){
                drawable = getContext().getResources().getDrawable(R.drawable.zan);
            }
            else {
                drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
            }
            // Bounds are half the intrinsic size, truncated to int: a 45 by 45 px drawable becomes
            // 22 by 22.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
            tv_like_count.setCompoundDrawables(drawable, null, null, null);
            // Tapping the header's like count does the same as the bottom-bar like button.
            tv_like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(MyApplication.getInstance().getCurrentUser()==null){
                        ToastHelper.showToastShort("登陆后才能点赞");
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                    }
                    else {
                        if(comment!=null) {
                            StartCommentZan();
                        }
                    }
                }
            });

        }
        // The header is added after its views are filled; setHeaderAndEmpty keeps it visible above
        // the empty layout when there are no replies.
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.setEnableLoadMore(true);
        // Binding to mRecyclerView lets the adapter call onLoadMoreRequested when the list scrolls
        // to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setEmptyView(R.layout.pager_no_comment);
        mAdapter.setHeaderAndEmpty(true);
        // A row click replies to that particular reply: isself false makes SendComment add its id
        // as replyid. The null check is on the top comment because SendComment also sends that
        // comment's id.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                if(comment!=null)
                    new CommentDialog(new StringBuilder().append("回复：").append(mDatas.get(i).getUsername()).toString(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String input) {
                            SendComment(input,mDatas.get(i),false);
                        }
                    }).show(getChildFragmentManager(),"comment");

            }
        });
        // Reloads the first page when the user taps retry on the error layout.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                LoadData();

            }
        });
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Initial fetch; LoadData reads comment.getId, so it runs only when a comment is set.
        if(comment!=null){
            LoadData();
        }
        // The bottom like button's selected state mirrors the comment's like flag; with no comment
        // it stays unselected.
        if(comment==null||comment.getIsdigg()==0){
            reply_digg.setSelected(false);
        }
        else {
            reply_digg.setSelected(true);
        }
        reply_digg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MyApplication.getInstance().getCurrentUser()==null){
                    ToastHelper.showToastShort("登陆后才能点赞");
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                }
                else {
                    if(comment!=null) {
                        StartCommentZan();
                    }
                }
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(comment!=null)
                    new CommentDialog(new StringBuilder().append("回复：").append(comment.getUsername()).toString(), new CommentDialog.SendListener() {
                        @Override
                        public void sendComment(String input) {
                            SendComment(input,comment,true);
                        }
                    }).show(getChildFragmentManager(),"comment");
            }
        });
    }
    /**
     * Fetches the first page of replies and replaces mDatas with it. The signed apitoken and time
     * go with the comment id, and sid is added only when a user is logged in, so the list also
     * loads for anonymous users. comment must be non-null.
     */
    private void LoadData()
    {
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken","time",time);
        params.put("id",comment.getId());
        if(MyApplication.getInstance().getCurrentUser()!=null)
            SessionUtil.putSid(params,"sid");
        RetrofitHelper.getCommonAPI().getcommentreplys(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        ReplyList result= (ReplyList)response;
                        // A success status with items replaces the list; any other response
                        // empties it so the empty layout shows. Clearing before addAll keeps a
                        // repeated load from duplicating entries.
                        if(result.getStatus()==1&&result.getData()!=null&&result.getData().getItems()!=null)
                        {
                            mDatas.clear();
                            mDatas.addAll(result.getData().getItems());

                        }
                        else {
                            mDatas.clear();
                        }
                        // Needed because the list was changed directly rather than through adapter
                        // methods.
                        mAdapter.notifyDataSetChanged();
                        finishLoadData();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request leaves the current list as it is.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }
    private void finishLoadData(){
    }
    /**
     * Posts a reply under the current comment, or addressed to one of its replies when isself is
     * false. Requires login; here the apitoken is built inline as the md5 of time followed by the
     * app's api token, instead of through SignUtil.
     */
    private void SendComment(String input,CommentList.Comment reply,boolean isself)
    {
        if(MyApplication.getInstance().getCurrentUser()==null){
            ToastHelper.showToastShort("登陆后才能评论");
            Intent intent=new Intent();
            intent.setClass(getContext(), UserLoginActivity.class);
            startActivity(intent);
        }
        else {
            String time= DateUtil.getTempDate();
            HashMap<String, Object> params=new HashMap<>();
            params.put("apitoken",StringUtil.md5(new StringBuilder().append(time).append(MyApplication.getInstance().getApitoken()).toString()));
            params.put("time",time);
            // id is always the top comment's id, whichever row was clicked; replyid is added only
            // when replying to a reply.
            params.put("id",comment.getId()+"");
            params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
            if(!isself)
                params.put("replyid",reply.getId()+"");
            params.put("content",input);
            RetrofitHelper.getLminfolistAPI().replycomment(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {

                        @Override
                        public void accept(Object o) throws Exception {
                            // Success shows a toast but does not reload the list, so the new reply
                            // is not added to what is on screen.
                            if(o!=null){
                                BaseInfo info=(BaseInfo)o;
                                if(info.getStatus()==1)
                                    ToastHelper.showToastShort("回复成功，请等待审核");
                                else
                                    ToastHelper.showToastShort(info.getMessage()+"");

                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastHelper.showToastShort("回复失败，请稍后重试");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }
    /**
     * Toggles the like on the top comment. type is chosen from the current isdigg, and local state
     * changes only after the server returns status 1. It reads the current user's sid directly, so
     * a logged-in user is required, which both callers check first.
     */
    private void StartCommentZan(){
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken","time",time);
        params.put("id",comment.getId());
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // Sends 0 to unlike a comment that is already liked and 1 to like one that is not.
        params.put("type",comment.getIsdigg()==1?0:1);
        RetrofitHelper.getLminfolistAPI().diggcomment(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            BaseInfo info=(BaseInfo)o;
                            if(info.getStatus()==1){
                                // isdigg is read before it is flipped: a value of 1 means this
                                // request was an unlike, so the count drops by one (5 becomes 4),
                                // the icon reverts to zan and the bottom button is deselected.
                                if(comment.getIsdigg()==1){
                                    ToastHelper.showToastShort("已取消");
                                    comment.setIsdigg(0);
                                    comment.setDiggs(comment.getDiggs()-1);
                                    Drawable drawable = tv_like_count.getResources().getDrawable(R.drawable.zan);
                                    //这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                    // 设置图片的位置
                                    tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    tv_like_count.setText(comment.getDiggs()+"");
                                    reply_digg.setSelected(false);
                                }
                                else {
                                    ToastHelper.showToastShort("点赞成功");
                                    comment.setIsdigg(1);
                                    comment.setDiggs(comment.getDiggs()+1);
                                    Drawable drawable = tv_like_count.getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                    tv_like_count.setCompoundDrawables(drawable, null, null, null);
                                    tv_like_count.setText(comment.getDiggs()+"");
                                    reply_digg.setSelected(true);

                                }
                                // Compares the new state with the one captured in setComment:
                                // starting from zan 0, a like sets isdigg to 1 and iszan to true;
                                // toggling back to 0 makes iszan false again.
                                if(comment.getIsdigg()==zan)
                                    iszan=false;
                                else
                                    iszan=true;
                            }
                            else {
                                ToastHelper.showToastShort(info.getMessage());

                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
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
     * Deletes one reply; on success the same object is removed from mDatas and the list redrawn,
     * while on failure the list is untouched.
     */
    private void startRemoveReply(final CommentList.Comment reply){
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        params.put("sid",ApiSigner.signRequest(new StringBuilder().append(time),params,"apitoken","time",time));
        params.put("id",reply.getId());
        RetrofitHelper.UpdateuserAPI().deletecommentreply(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            BaseInfo info=(BaseInfo)o;
                            if(info.getStatus()==1){
                                ToastHelper.showToastShort("删除成功");
                                // remove(Object) drops the first element equal to the reply;
                                // nothing is reloaded from the server.
                                mDatas.remove(reply);
                                mAdapter.notifyDataSetChanged();

                            }
                            else {
                                ToastHelper.showToastShort(info.getMessage());

                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }
    /**
     * Deletes the top comment. The parameter shadows the field, and the only caller passes the
     * field itself.
     */
    private void startRemove(final CommentList.Comment comment){
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        params.put("sid",ApiSigner.signRequest(new StringBuilder().append(time),params,"apitoken","time",time));
        params.put("id",comment.getId());
        RetrofitHelper.UpdateuserAPI().deletecomment(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            BaseInfo info=(BaseInfo)o;
                            if(info.getStatus()==1){
                                ToastHelper.showToastShort("删除成功");
                                // The flag is set before dismiss so that the host's dismiss
                                // listener already sees isIsdelete as true.
                                isdelete=true;
                                dismiss();

                            }
                            else {
                                ToastHelper.showToastShort(info.getMessage());

                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败,请稍后重试");

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }
    /**
     * Same toggle as StartCommentZan, but for one reply and through the reply endpoint. The row is
     * updated through the captured holder rather than a list refresh, and the reply object's
     * isdigg and count are changed too so the data matches the view. iszan is not touched, so it
     * reflects only the top comment.
     */
    private void StartReplyZan(final BaseViewHolder holder, final CommentList.Comment reply){
        String time= DateUtil.getTempDate();
        HashMap<String, Object> params=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken","time",time);
        params.put("id",reply.getId());
        params.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // 0 unlikes a reply that is already liked; 1 likes it.
        params.put("type",reply.getIsdigg()==1?0:1);
        RetrofitHelper.getLminfolistAPI().diggcommentreply(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(o!=null){
                            BaseInfo info=(BaseInfo)o;
                            if(info.getStatus()==1){
                                if(reply.getIsdigg()==1){
                                    ToastHelper.showToastShort("已取消");
                                    reply.setIsdigg(0);
                                    reply.setDiggs(reply.getDiggs()-1);
                                    Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.zan);
                                    //这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                    // 设置图片的位置
                                    ((TextView)holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, reply.getDiggs()+"");

                                }
                                else {
                                    ToastHelper.showToastShort("点赞成功");
                                    reply.setIsdigg(1);//1点赞,0取消
                                    reply.setDiggs(reply.getDiggs()+1);

                                    Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.zan_nor);
                                    drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth()*0.5), (int) (drawable.getIntrinsicHeight()*0.5));
                                    ((TextView)holder.getView(R.id.tv_like_count)).setCompoundDrawables(drawable, null, null, null);
                                    holder.setText(R.id.tv_like_count, reply.getDiggs()+"");
                                }
                            }
                            else {
                                ToastHelper.showToastShort(info.getMessage());

                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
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
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }
    /**
     * Pages in replies after the last loaded one by sending its id as replyid. Nothing is
     * requested while the list is empty, since there is no last id to page from.
     */
    @Override
    public void onLoadMoreRequested() {
        if(mDatas.size()>0)
        {
            String time= DateUtil.getTempDate();
            HashMap<String, Object> params=new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(time),params,"apitoken","time",time);
            params.put("id",comment.getId());
            params.put("replyid",mDatas.get(mDatas.size() - 1).getId());
            if(MyApplication.getInstance().getCurrentUser()!=null)
                SessionUtil.putSid(params,"sid");
            RetrofitHelper.getCommonAPI().getcommentreplymore(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {

                        @Override
                        public void accept(Object o) throws Exception {
                            if(o!=null){
                                CommentList reply=(CommentList)o;
                                if(reply.getStatus()==1&&reply.getData()!=null){
                                    // A page shorter than 5 counts as the last: 3 new items call
                                    // loadMoreEnd and stop further paging, while 5 or more call
                                    // loadMoreComplete so the next scroll to the end loads again.
                                    if(reply.getData().size()<5)
                                    {
                                        mAdapter.loadMoreEnd();
                                    }
                                    else {
                                        mAdapter.loadMoreComplete();
                                    }
                                    // New items are appended after the existing ones, so the last
                                    // element stays the anchor for the next page.
                                    mDatas.addAll(reply.getData());
                                    mAdapter.notifyDataSetChanged();
                                }
                                else {
                                    // A failed status or null data also ends paging.
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A network error only completes the current load, so reaching the end
                            // again retries it.
                            mAdapter.loadMoreComplete();

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
    }
    /**
     * Reports whether the comment's like state at dismissal differs from the state it had when it
     * was set.
     */
    public boolean isIszan() {
        return iszan;
    }

    public void setIszan(boolean iszan) {
        this.iszan = iszan;
    }

    /**
     * True once the top comment has been deleted through this dialog.
     */
    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public CommentList.Comment getComment() {
        return comment;
    }

    /**
     * Also captures the current like state into zan; the comment must not be null because its like
     * flag is read here.
     */
    public void setComment(CommentList.Comment comment) {
        this.comment = comment;
        this.zan=comment.getIsdigg();
    }
}
