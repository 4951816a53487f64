/*
 * Shows one circle post as a list header with a paged list of its comments below, and lets the
 * user like the post, like or delete comments, open replies and send a new comment.
 * finishCreateView sets up the RecyclerView through a HeaderFooterViewAdapter that wraps a
 * CommentAdapter over newsList, then starts the first load and sends a view record. loadData
 * replaces newsList and refreshes the header counts through loaddetailCircle. loadMoreComments
 * appends pages keyed by the last comment id. Every network call runs on the io scheduler, reports
 * on the main thread and is bound to the fragment lifecycle, so each callback may touch views
 * directly.
 */
package com.smart.daozheng.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleDetail;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.cmsdata.model.v1_1.CommentList;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.activity.UserLoginActivity;
import com.smart.daozheng.adapter.section.CommentAdapter;
import com.smart.daozheng.adapter.section.GridAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The post in item must be set (newInstance does this) before the view is created, because
 * createHeadView, loadData and sendRecord all read it without their own null guard beyond
 * createHeadView's early return.
 */
public class CircleReplyFragment extends RxLazyFragment {

    private View headView = null;
    private View titleView = null;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    private View loadMoreView = null;
    private CommentAdapter mAdapter = null;
    /**
     * Wraps mAdapter so the two header views and the load-more footer sit around the comments; any
     * change to the number of headers shifts the comment positions used in the click listener and
     * in finishLoadData.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;//加载更多监听器
    /**
     * Used only to detect the last page: a load-more response with fewer than 8 comments means no
     * more exist, and the footer is removed; the request itself does not send a page size.
     */
    private static final int PAGE_SIZE = 8;

    private CircleItem.Circle item;//点击当前点子
    private ImageView headimage;//头像
    private TextView title;//标题
    private TextView time;//发表时间
    private TextView content;//内容
    private ImageView dianzan;//点赞按钮
    private TextView digg;
    private TextView hits;
    private TextView istop;
    private TextView comment;
    private SmartGridView talk_gridviwe;//九宫格
    private ImageView bottom_comment;
    private View rl_video;
    private ImageView vod_bg;

    private GridAdapter adapter;

    /**
     * Shared between this fragment and mAdapter; the fragment clears, appends to and removes from
     * it, then calls notifyDataSetChanged so the list redraws.
     */
    private List<CommentList.Comment> newsList = new ArrayList<>();

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.comment_edittext)
    public EditText commentContent;
    @BindView(R.id.comment_send)
    public ImageView comment_send;

    @BindView(R.id.comment_bar)
    public View comment_bar;

    private boolean isInit = false;//是否已初始化

    private int mLmID;

    private int preCount = 0;

    /**
     * True from the moment a pull-to-refresh starts until finishLoadData runs; while true the
     * touch listener from SetRecycleNoScroll swallows touches on the list.
     */
    private boolean mIsRefreshing = false;//列表是否正在刷新

    /**
     * When true, the first load that finishes outside a pull-to-refresh scrolls the list so the
     * first comment is at the top.
     */
    private boolean GotoComment = false;

    public CircleReplyFragment() {
    }

    /**
     * Values are stored through setters on the new instance rather than in an arguments bundle;
     * setMulti(true) is passed to the RxLazyFragment base.
     */
    public static CircleReplyFragment newInstance(CircleItem.Circle item, Boolean gotoComment, int lmID) {
        CircleReplyFragment fragment = new CircleReplyFragment();
        fragment.setItem(item);
        fragment.setmLmID(lmID);
        fragment.setGotoComment(gotoComment);
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_layout;//界面布局
    }

    public CircleItem.Circle getItem() {
        return item;
    }

    public void setItem(CircleItem.Circle item) {
        this.item = item;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public boolean isGotoComment() {
        return GotoComment;
    }

    public void setGotoComment(boolean gotoComment) {
        GotoComment = gotoComment;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(@IdRes int resId) {
        return (T) headView.findViewById(resId);
    }

    //刷新时设置recycleview不能触摸滑动
    private void SetRecycleNoScroll() {
        // Returning mIsRefreshing consumes every touch while a refresh is running, so the user
        // cannot scroll or tap rows while newsList is being replaced.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }


    //圈子点赞
    private void StartCircleCommentZan() {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> subscription_params = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(tempDate), subscription_params, "apitoken", "time", tempDate);
        subscription_params.put("id", item.getId());
        subscription_params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Type toggles the like: 0 cancels an existing like (isdigg 1), 1 adds one; the choice is
        // made from item's local state, not from the server.
        subscription_params.put("type", item.getIsdigg() == 1 ? 0 : 1);


        RetrofitHelper.getCircleAPI()
                .diggzone(subscription_params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (response == null)
                                       return;

                                   BaseInfo baseInfo = (BaseInfo) response;

                                   // Only a status of 1 changes local state; any other status
                                   // shows the server message and leaves item and the views
                                   // untouched.
                                   if (baseInfo.getStatus() == 1) {

                                       // The count is adjusted locally by one, e.g. a liked post
                                       // with 5 likes becomes unliked with 4; liked posts show
                                       // bottom_good_image_nor and unliked ones bottom_good_image,
                                       // the same mapping as createHeadView and loaddetailCircle.
                                       if (item.getIsdigg() == 1) {
                                           ToastHelper.showToastShort("已取消");
                                           item.setIsdigg(0);
                                           item.setDiggs(item.getDiggs() - 1);
                                           dianzan.setBackgroundResource(R.drawable.bottom_good_image);
                                           digg.setText(item.getDiggs() + "");
                                       } else {
                                           ToastHelper.showToastShort("点赞成功");
                                           item.setIsdigg(1);
                                           item.setDiggs(item.getDiggs() + 1);
                                           dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
                                           digg.setText(item.getDiggs() + "");
                                       }
                                   } else {
                                       ToastHelper.showToastShort(baseInfo.getMessage());
                                   }


                               }
                           }
                        ,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastHelper.showToastShort("网络错误，请稍后重试");

                            }
                        }
                        ,
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });


    }


    //评论的点赞
    private void StartCommentZan(final BaseViewHolder holder, final CommentList.Comment comment) {

        // Likes or unlikes a single comment row; holder is the row that was tapped, so the icon
        // and count are updated in place without rebinding the list.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempDate), params, "apitoken", "time", tempDate);
        params.put("id", comment.getId());
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // Same toggle rule as the post like: 0 when the comment is already liked, 1 otherwise.
        params.put("type", comment.getIsdigg() == 1 ? 0 : 1);

        RetrofitHelper.getLminfolistAPI().diggcomment(params).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                   @Override
                   public void accept(Object response) throws Exception {
                       if (response == null)
                           return;

                       BaseInfo baseInfo = (BaseInfo) response;
                       if (baseInfo.getStatus() == 1) {
                           if (comment.getIsdigg() == 1) {
                               ToastHelper.showToastShort("已取消");
                               comment.setIsdigg(0);
                               comment.setDiggs(comment.getDiggs() - 1);
                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                               // setCompoundDrawables draws with the bounds set here, so the icon
                               // is shown at half its intrinsic size, e.g. a 48x48 drawable
                               // becomes 24x24.
                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                               //使用这个方法是用来设置多媒体到底是左上右下
                               TextView likeCount = holder.getView(R.id.tv_like_count);
                               likeCount.setCompoundDrawables(drawable, null, null, null);

                               holder.setText(R.id.tv_like_count, comment.getDiggs() + "");
                           } else {
                               ToastHelper.showToastShort("点赞成功");
                               comment.setIsdigg(1);
                               comment.setDiggs(comment.getDiggs() + 1);
                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.5), (int) (drawable.getIntrinsicHeight() * 0.5));
                               //使用这个方法是用来设置多媒体到底是左上右下
                               TextView likeCount = holder.getView(R.id.tv_like_count);
                               likeCount.setCompoundDrawables(drawable, null, null, null);
                               holder.setText(R.id.tv_like_count, comment.getDiggs() + "");
                           }

                       } else {
                           ToastHelper.showToastShort(baseInfo.getMessage());
                       }

                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       ToastHelper.showToastShort("网络错误，请稍后重试");
                   }
               }, new Action() {
                   @Override
                   public void run() throws Exception {

                   }
               }


        );
    }


    /**
     * Builds the post header in one of two layouts: a video layout when mediaurl is non-empty,
     * otherwise a layout with an image grid. The view references it fills are reused later by the
     * like callbacks and loaddetailCircle. It must run after mHeaderFooterViewAdapter exists,
     * since it adds the headers itself.
     */
    private void createHeadView() {
        if (item == null)
            return;
        if (item.getMediaurl() != null && item.getMediaurl().length() > 0) {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_voditem_layout, mRecyclerView, false);
            vod_bg = $(R.id.homepage_sub_item_img);
            rl_video = $(R.id.rl_video);
            // Sizes the video cover to a 16:9 area of the screen width minus 50dp; e.g. a 1080px
            // screen at density 3 gives (1080 - 150) * 9 / 16 = 523px high.
            int reduce = DisplayUtil.dp2px(getContext(), 25 * 2);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((DisplayUtil.getScreenWidth(getContext()) - reduce) * 9) / 16);
            // These margins are raw pixels, not dp.
            layoutParams.setMargins(0, 15, 15, 15);
            vod_bg.setLayoutParams(layoutParams);
        } else {
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_reply_item_layout, mRecyclerView, false);
            talk_gridviwe = $(R.id.circle_gridviwe);
        }
        // These ids are looked up in whichever layout was inflated above, so both layouts must
        // contain them.
        bottom_comment = (ImageView) $(R.id.bottom_comment);
        headimage = (ImageView) $(R.id.circle_headimage);
        dianzan = (ImageView) $(R.id.bottom_good_image);
        title = (TextView) $(R.id.circle_nickname);
        time = (TextView) $(R.id.circle_posttime);
        comment = (TextView) $(R.id.bottom_comments);
        digg = (TextView) $(R.id.bottom_good_count);
        hits = (TextView) $(R.id.bottom_hits);
        istop = (TextView) $(R.id.item_zd);
        content = (TextView) $(R.id.circle_text_content);

        if (item.getUserface() != null && item.getUserface().length() > 0) {
            GlideOptions.applyOptions(
                    GlideApp
                            .with(getContext())
                            .load(item.getUserface())
                            .fitCenter(), DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                    .transform(new GlideCircleTransform(getContext()))
                    .into(headimage);
        } else {
            headimage.setImageResource(R.mipmap.default_myicon);
        }
        dianzan.setBackgroundResource(item.getIsdigg() == 1 ? R.drawable.bottom_good_image_nor : R.drawable.bottom_good_image);
        title.setText(item.getUsername());
        // The post time is in seconds; multiplying by 1000L converts to milliseconds in long
        // arithmetic so large timestamps do not overflow int.
        time.setText(DateUtil.getDateThree1(item.getTime() * 1000L));
        content.setText(item.getContent());
        hits.setText(item.getHits() + "");
        digg.setText(item.getDiggs() + "");
        comment.setText(item.getReplys() + "");
        // The comment count and comment icon are hidden in this header even though the count text
        // is filled in.
        comment.setVisibility(View.GONE);
        bottom_comment.setVisibility(View.GONE);
        if (item.getIstop() == 1) {
            istop.setVisibility(View.VISIBLE);
        } else {
            istop.setVisibility(View.GONE);
        }
        if (item.getContent() != null && item.getContent().length() > 0) {
            content.setVisibility(View.VISIBLE);
        }else{
            content.setVisibility(View.GONE);
        }
        //点赞的回调
        dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking requires a logged-in user because StartCircleCommentZan reads the current
                // user's sid.
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    StartCircleCommentZan();
                } else {
                    ToastHelper.showToastShort("登录后才能点赞");
                }
            }
        });

        // The same mediaurl string is loaded as the cover image and also passed to PlayVideoDialog
        // when the video area is tapped.
        if (item.getMediaurl() != null && item.getMediaurl().length() > 0) {
            GlideOptions.applyOptions(
                    GlideApp
                            .with(getContext())
                            .load(item.getMediaurl())
                            .centerCrop(), DiskCacheStrategy.ALL, R.mipmap.defaut640_360)
                    .into(vod_bg);

            rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isEmpty(item.getMediaurl())) {
                        PlayVideoDialog dialog = new PlayVideoDialog((Activity) getContext(), item.getMediaurl());
                        dialog.show();
                    } else {
                        ToastHelper.showToastShort("视频不存在");
                    }

                }
            });
        } else {
            // Tapping a grid image opens the full-screen viewer on item's image list at the tapped
            // position.
            adapter = new GridAdapter(getContext(), item.getImgs(), new GridAdapter.MyClickListener() {
                @Override
                public void onItemImgClick(List<String> toList, int pos) {
                    ScanPictureActivity.startActivity(getContext(), item.getImgs(), pos);
                }
            });
            talk_gridviwe.setAdapter(adapter);
            talk_gridviwe.setVisibility(View.VISIBLE);
        }


        // The post header is added first and the title bar second, so comments start at adapter
        // position 2.
        mHeaderFooterViewAdapter.addHeaderView(this.headView);

        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.baoliaoreply_center_layout, mRecyclerView, false);

        mHeaderFooterViewAdapter.addHeaderView(titleView);

    }

    /**
     * The footer is added once here and kept hidden until a load-more starts; loadMoreComments may
     * remove it and finishLoadData adds it back.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The list must be set up before loadData runs, because the load callback calls
        // finishLoadData, which uses mHeaderFooterViewAdapter and the footer.
        initRecyclerView();
        initRefreshLayout();
        showProgress();//初始评论转圈
        loadData();
        sendRecord();//发送浏览记录
        isInit = true;


        // Sending needs a logged-in user; otherwise a toast is shown and the login screen is
        // opened, and the typed text is kept.
        comment_send.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (MyApplication.getInstance().getCurrentUser() != null) {

                            String content = commentContent.getText().toString();


                            // Rejects empty text and single-character text; two or more characters
                            // are sent.
                            if (TextUtils.isEmpty(content) || content.length() < 2) {
                                ToastHelper.showToastShort("评论字数不能小于两个字");
                                return;
                            } else {
                                sendComment(content);
                            }
                        } else {
                            ToastHelper.showToastShort(R.string.comment_need_login);
                            Intent toLogin = new Intent(getContext(), UserLoginActivity.class);
                            getContext().startActivity(toLogin);
                        }
                    }
                }
        );
    }


    /**
     * Posts a new comment on item. The apitoken is the MD5 of the request time followed by the
     * app's api token, the same scheme used by sendRecord and loadData.
     */
    private void sendComment(String content) {
        final String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(new StringBuilder().append(tempdate).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time", tempdate);
        params.put("id", item.getId() + "");
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // from is always sent as "2" by this screen.
        params.put("from", "2");
        params.put("content", content);


        RetrofitHelper.getCircleAPI().commentzone(params).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                BaseInfo baseInfo = (BaseInfo) response;
                // Success only clears the input box; newsList is left unchanged here and loadData
                // is not called.
                if (baseInfo.getStatus() == 1) {
                    ToastHelper.showToastShort("评论成功");

                    commentContent.setText("");
                } else {
                    ToastHelper.showToastShort("" + baseInfo.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastHelper.showToastShort("评论失败");
            }
        });


    }

    //发送浏览记录
    private void sendRecord() {
        // Reports that the post was viewed; all three callbacks are empty, so success and failure
        // both go unnoticed.
        String datetime = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("time", datetime);
        params.put("apitoken", StringUtil.md5(datetime + MyApplication.getInstance().getApitoken()));
        // The session id is added only when a user is logged in, so anonymous views are still
        // reported.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params, "sid");
        }

        RetrofitHelper.getCircleAPI().viewzone(params).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Order matters here: the adapters are created before createHeadView and createLoadMoreView
     * add views to them, and the scroll listener is attached only after the footer exists, because
     * onLoadMore shows it.
     */
    public void initRecyclerView() {
        // Row clicks and like buttons are routed through three callbacks on CommentAdapter: like
        // (needs login), delete (asks for confirmation first) and reply (opens
        // ReplyDialogFragment).
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CommentAdapter(getContext(), R.layout.item_comment, newsList, new CommentAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder baseViewHolder, CommentList.Comment comment) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("登陆后才能点赞");
                    //重新登录
                    Intent toLogin = new Intent();
                    toLogin.setClass(getContext(), UserLoginActivity.class);
                    startActivity(toLogin);
                } else {
                    // newsList is created at field initialisation and never reassigned in this
                    // class, so this check always passes.
                    if (newsList != null) {
                        StartCommentZan(baseViewHolder, comment);
                    }
                }
            }

            //评论删除
            @Override
            public void onDeleteClick(final BaseViewHolder baseViewHolder, final CommentList.Comment comment) {
                //点击删除后的简单弹窗
                new AlertDialog.Builder(getContext()).setMessage("确认删除此条评论吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only after the user confirms; "取消" dismisses without a
                        // request.
                        startRemove(comment);
                    }
                }).setNegativeButton("取消", null).show();
            }

            //评论的评论
            @Override
            public void onItemClick(CommentList.Comment comment) {
                ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subtracts 2 to skip the post header and title bar; e.g. a tap on adapter
                // position 2 opens the first comment in newsList.
                CommentList.Comment comment = newsList.get(position - 2);
                ReplyDialogFragment.newInstance(comment).show(getChildFragmentManager(), "ReplyDialogFragment");
            }
        });

        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        //添加头部
        createHeadView();

        createLoadMoreView();//加载更多的footr部分

        // onLoadMore starts the request and then shows the footer spinner; the footer is hidden
        // again by finishLoadMoreData or the error and completion callbacks.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreComments();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        // Installs the touch blocker that reads mIsRefreshing; it has effect only during
        // pull-to-refresh.
        SetRecycleNoScroll();


    }

    public void initRefreshLayout() {

        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting this before loadData blocks touches for the whole reload; finishLoadData
                // clears it on success and on error.
                mIsRefreshing = true;
                loadData();

                if (null != mLoadMoreOnScrollListener) {
                    // The load-more listener's counter is reset along with the reload.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    //显示转圈
    public void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    public void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }


    /**
     * Ends the first load or a pull-to-refresh. A refresh just stops the spinner; otherwise, if
     * GotoComment is set, the list scrolls to the first comment. It then ensures the footer is
     * present, redraws the list, hides the progress view and clears mIsRefreshing.
     */
    public void finishLoadData() {
        //加载完评论后，跳转到评论操作
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        } else if (GotoComment) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int getVerticalSnapPreference() {
                    // -1 is LinearSmoothScroller.SNAP_TO_START, so the target row is aligned with
                    // the top of the list rather than just made visible.
                    return -1;
                }
            };
            // Position 2 is the first comment, after the post header and the title bar.
            smoothScroller.setTargetPosition(2);
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
        // Puts back the footer that loadMoreComments removes after a short page, so paging works
        // again after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgress();

        mIsRefreshing = false;
    }


    @Override
    public void loadData() {

        // Reloads the first page of comments and, in parallel, the post's current like state and
        // counts through loaddetailCircle.
        String datetime = DateUtil.getTempDate();

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        params.put("time", datetime);
        params.put("apitoken", StringUtil.md5(datetime + MyApplication.getInstance().getApitoken()));
        if (MyApplication.getInstance().getCurrentUser() != null) {
            SessionUtil.putSid(params, "sid");
        }

        RetrofitHelper.getCircleAPI().getzonecomment(params).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {

                        if (response != null) {
                            CommentList commentList = (CommentList) response;

                            // newsList is replaced only on status 1; on any other status or a null
                            // response the old comments stay, but finishLoadData still runs.
                            if (commentList.getStatus() == 1) {

                                newsList.clear();
                                newsList.addAll(commentList.getData());
                            }
                        }
                        // Called on both success and error so the spinner, refresh indicator and
                        // touch block never stay on.
                        CircleReplyFragment.this.finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CircleReplyFragment.this.finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                }


        );
        // Runs independently of the comment request; its result updates only the header views.
        loaddetailCircle(item.getId());


    }

    //获取圈子列表单个信息
    public void loaddetailCircle(int baseid) {
        // Fetches the post's latest detail and updates the like icon, hits and like count in the
        // header. Only the views change: item keeps its own isdigg and diggs, and those are what
        // StartCircleCommentZan reads when the user taps like.
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(tempDate), map, "apitoken", "time", tempDate);

        // The sid is added only when the helper returns a non-null value for this id and map.
        if (UserParamHelper.putParamAndGetUser(baseid, map, "id") != null) {
            SessionUtil.putSid(map, "sid");
        }
        // Failures are ignored, leaving the header with the values taken from item.
        RetrofitHelper.getCircleAPI().getdetail(map).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object response) throws Exception {
                CircleDetail data = (CircleDetail) response;
                if (data != null && data.getData() != null) {
                    dianzan.setBackgroundResource(data.getData().getIsdigg() == 1 ? R.drawable.bottom_good_image_nor : R.drawable.bottom_good_image);
                    hits.setText(data.getData().getHits() + "");
                    digg.setText(data.getData().getDiggs() + "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * 删除评论
     *
     * @param deleteComment 待删除的评论
     */
    private void startRemove(final CommentList.Comment deleteComment) {
        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // The value returned by the signer is sent as the sid of this request.
        String sid = ApiSigner.signRequest(new StringBuilder().append(tempDate), params, "apitoken", "time", tempDate);
        params.put("sid", sid);

        params.put("id", deleteComment.getId());//评论id
        RetrofitHelper.UpdateuserAPI().deletecomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        if (response == null)
                            return;
                        BaseInfo baseInfo = (BaseInfo) response;

                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("删除成功");
                            // Removes by object equality from newsList and redraws only the inner
                            // adapter; the headers are unaffected.
                            newsList.remove(deleteComment);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastHelper.showToastShort(baseInfo.getMessage());
                        }


                    }
                }, new Consumer<Throwable>() {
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
     * Loads the next page of comments for item, using the id of the last loaded comment as the
     * cursor. Nothing is requested while newsList is empty, so paging starts only after the first
     * page is loaded.
     */
    public void loadMoreComments() {

        if (newsList.size() > 0) {
            String tempDate = DateUtil.getTempDate();
            HashMap<String, Object> subscription_params = new HashMap<String, Object>();
            SignUtil.putSignedParams(new StringBuilder().append(tempDate), subscription_params, "apitoken", "time", tempDate);
            subscription_params.put("id", item.getId()); //话题的id
            // plid is the cursor: the server is asked for comments after this one. If the last
            // comment was deleted locally, the cursor moves to the new last comment.
            subscription_params.put("plid", newsList.get(newsList.size() - 1).getId()); //最后一条评论的id
            if (MyApplication.getInstance().getCurrentUser() != null) {
                SessionUtil.putSid(subscription_params, "sid");
            }

            RetrofitHelper.getCircleAPI().getzonecommentmore(subscription_params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object response) throws Exception {
                                       if (response != null) {
                                           CommentList commentList = (CommentList) response;
                                           if (commentList.getStatus() == 1) {

                                               // A short page marks the end: the footer is hidden
                                               // and removed, so scrolling further does not show it
                                               // until finishLoadData adds it back.
                                               if (commentList.getData().size() < PAGE_SIZE) {
                                                   loadMoreView.setVisibility(View.GONE);//没有更多，移除footer
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }

                                               // Results are appended, never replacing the existing
                                               // comments; status 1 is required.
                                               newsList.addAll(commentList.getData());

                                           }
                                       }

                                       CircleReplyFragment.this.finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On error the footer and progress are hidden, but newsList
                                    // stays as it was and no toast is shown.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgress();
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    // On completion the footer and progress are hidden again,
                                    // after finishLoadMoreData has already done so.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgress();
                                }
                            });

        }


    }


    /**
     * Redraws the whole wrapped list after a page is appended, then hides the footer spinner and
     * the progress view.
     */
    public void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }
}
