/*
 * Shows the signed-in user's saved items in a paged list, with pull-to-refresh, a footer that
 * loads the next page on scroll, and an editing mode for picking items to delete one by one or all
 * at once. Every server call builds a map with a fresh timestamp, signs it, and runs on an IO
 * thread. Its result comes back on the main thread and is bound to the fragment's lifecycle. Loads
 * change newsList in place and then notify the header/footer wrapper so the list redraws. While
 * editorStatus is true, clicks on a row or on its image, like or comment views toggle selection in
 * selectlList instead of opening content or sending a like. Static forward and get helpers let
 * inner classes and other code reach private members through a fragment instance.
 */
package com.smart.daozheng.fragment;

import android.app.AlertDialog;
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
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CollectList;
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
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.adapter.section.MyCollectAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of RxLazyFragment; its bindToLifecycle is composed into every request chain below, and
 * loadData overrides the base method.
 */
public class MyCollectFragment extends RxLazyFragment {

    private int preCount = 0;

    //判断是否已经加载过数据
    private boolean isInit = false;
    //是否正在刷新
    private boolean mIsRefreshing = false;

    // RecyclerView 的底部视图，用于显示加载更多...
    private View loadMoreView = null;
    //RecyclerView 的适配器
    public MyCollectAdapter mAdapter = null;

    //RecyclerView 的适配器
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;

    //一页的数量
    private static final int PAGE_SIZE = 8;

    // 列表
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    // 下拉刷新布局
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    // 加载更多时滚动的监听接口
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Rows of the list, handed to MyCollectAdapter in initRecyclerView. loadData replaces its
     * contents, loadMoreData appends to it, and the click handlers index into it by adapter
     * position, so its order must match what the adapter shows.
     */
    private List<CollectList.Collect> newsList = new ArrayList<>();
    /**
     * Items picked while editing. Each entry also has its selected flag set, and the two are kept
     * in step by the toggle code and by setEditorStatus(false). Its size drives the delete_more
     * label and the confirm message.
     */
    private List<CollectList.Collect> selectlList = new ArrayList<>();
    //进度条
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Created lazily on the first ShowProgressBar call and reused afterwards; it can be cancelled
     * by the back key but not by touching outside it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * When true, every click handler toggles selection instead of opening content or sending a
     * like, and a pull-to-refresh does not reload. Change it only through setEditorStatus so the
     * panel and selection stay consistent.
     */
    private boolean editorStatus = false;
    private String title = "";
    /**
     * Panel made visible by setEditorStatus(true) and hidden by setEditorStatus(false).
     */
    @BindView(R.id.check_rl)
    public View check_rl;
    @BindView(R.id.delete_all)
    public TextView delete_all;
    /**
     * Label of the delete-selected button. It reads "删除(n)" in one color while n items are
     * selected and plain "删除" in the other color when none are.
     */
    @BindView(R.id.delete_more)
    public TextView delete_more;

    /**
     * Factory used to create the fragment; it calls the base setMulti(false) before returning it.
     */
    public static MyCollectFragment newInstance() {
        MyCollectFragment fragment = new MyCollectFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycollect;
    }

    /**
     * Order matters: initRecyclerView must create mHeaderFooterViewAdapter and loadMoreView before
     * loadData runs, because loadData's callbacks call finishLoadData, which uses both. The
     * spinner is started here and stopped by finishLoadData.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showSpinner();
        loadData();
        isInit = true;
    }

    /**
     * Shows the blocking "正在加载..." dialog used by the two detail lookups; it is created on the
     * first call and reused after that.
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
     * Closes the dialog opened by ShowProgressBar. The detail lookups call it in their success and
     * error paths.
     */
    public void HideProgressBar() {
        mProgressDialog.cancel();
    }

    /**
     * 刷新时禁止 RecyclerView 触摸滚动
     */
    private void SetRecycleNoScroll() {
        // Returning mIsRefreshing consumes every touch while a refresh is running, so the user
        // cannot scroll or tap rows whose data is about to be replaced; once finishLoadData resets
        // the flag, touches pass through again.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果正在刷新就不处理点击事件
                return mIsRefreshing;
            }
        });
    }

    /**
     * 显示加载更多的视图
     */
    private void createLoadMoreView() {
        // Inflated with the RecyclerView as parent but not attached, so it gets the list's layout
        // params and the wrapper adapter can own it as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Starts hidden; onLoadMore shows it, and finishLoadMoreData or the error and complete
        // callbacks hide it again.
        loadMoreView.setVisibility(View.GONE);
    }

    private void createHeadView() {

    }


    /**
     * Sets the spinner color and the pull-down handler; it must run after the views are bound
     * because it uses mRefreshLayout.
     */
    public void initRefreshLayout() {
        // 设置主题颜色
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // 设置下拉刷新监听事件
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set first so the touch blocker in SetRecycleNoScroll takes effect right away;
                // finishLoadData clears it.
                mIsRefreshing = true;
                // In editing mode nothing is reloaded, so the selection in selectlList survives;
                // finishLoadData only stops the animation and redraws.
                if (isEditorStatus()) {
                    finishLoadData();
                } else {
                    loadData();
                }

                // The scroll listener's count is reset on every pull, whether or not a reload is
                // made.
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Static pass-through so code holding a fragment can call the private StartLifeZan.
     */
    public static void forwardStartLifeZan(MyCollectFragment fragment, BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item) {
        fragment.StartLifeZan(viewHolder, item);
    }

    /**
     * 加载生活分享的赞
     */
    private void StartLifeZan(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CollectList.Collect item) {
        // Like or unlike request sent through diggside; the timestamp is passed to putSignedParams
        // with the "apitoken" and "time" keys, which fill in the signed fields of options.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), options, "apitoken", "time", time);
        // The target's id and the current user's sid go into the request, so a signed-in user is
        // needed here.
        options.put("id", item.getTargetid());
        options.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The type field flips the current state: if the item is liked (isdigg 1) it sends 0,
        // otherwise it sends 1.
        options.put("type", (item.getIsdigg() == 1) ? 0 : 1);
        RetrofitHelper.getLminfolistAPI().diggside(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   // A null response is ignored without a toast; a status other
                                   // than 1 shows the server's message and leaves the item
                                   // unchanged.
                                   if (null != response) {
                                       BaseInfo info = (BaseInfo) response;
                                       if (info.getStatus() == 1) {
                                           // Item was liked, so the server accepted the unlike:
                                           // clear the flag and drop the count by one, e.g. 12
                                           // becomes 11.
                                           if (item.getIsdigg() == 1) {
                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               item.setDiggs(item.getDiggs() - 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                               // The icon is drawn at 60% of its natural size; a
                                               // 50×40 drawable gets bounds 0,0,30,24.
                                               // setCompoundDrawables needs these bounds set first
                                               // or the icon would not be sized.
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               // Only these four holder types have a zan view; any
                                               // other holder type gets the model updated but no
                                               // view change until the row is rebound.
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           } else {
                                               // Item was not liked, so the like was accepted: set
                                               // the flag and raise the count by one, e.g. 11
                                               // becomes 12, then draw the other icon.
                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           }
                                       } else {
                                           // Server-side refusal: the message text comes from the
                                           // response and the item keeps its old state.
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Network or parsing failure shows a generic toast; the item and
                                // the view keep their old state.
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
     * Static pass-through to the private StartNewsZan, used by onItemZanClick for typeid 0.
     */
    public static void forwardStartNewsZan(MyCollectFragment fragment, BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item) {
        fragment.StartNewsZan(viewHolder, item);
    }

    /**
     * 加载新闻的赞
     */
    private void StartNewsZan(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CollectList.Collect item) {
        // Same request and same view update as StartLifeZan; only the endpoint differs, diggnews
        // on the Lminfolist API.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), options, "apitoken", "time", time);
        options.put("id", item.getTargetid());
        options.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        options.put("type", (item.getIsdigg() == 1) ? 0 : 1);
        // The response is cast to BaseInfo in the success callback, so this endpoint must produce
        // that type.
        RetrofitHelper.getLminfolistAPI().diggnews(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (null != response) {
                                       BaseInfo info = (BaseInfo) response;
                                       if (info.getStatus() == 1) {
                                           if (item.getIsdigg() == 1) {
                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               item.setDiggs(item.getDiggs() - 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           }
                                       } else {
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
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
     * 加载新闻的赞
     */
    private void StartXWMZan(final BaseRecyclerViewAdapter.BaseViewHolder viewHolder, final CollectList.Collect item) {
        // Same flow as StartNewsZan but sent through getXWMAPI's diggnews, for items with typeid
        // 59 and ctype 1.
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), options, "apitoken", "time", time);
        options.put("id", item.getTargetid());
        options.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        options.put("type", (item.getIsdigg() == 1) ? 0 : 1);
        // Lifecycle binding ends the request if the fragment is destroyed, so the callbacks below
        // do not touch detached views.
        RetrofitHelper.getXWMAPI().diggnews(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (null != response) {
                                       BaseInfo info = (BaseInfo) response;
                                       if (info.getStatus() == 1) {
                                           if (item.getIsdigg() == 1) {
                                               ToastHelper.showToastShort("已取消");
                                               item.setIsdigg(0);
                                               item.setDiggs(item.getDiggs() - 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           } else {
                                               ToastHelper.showToastShort("点赞成功");
                                               item.setIsdigg(1);
                                               item.setDiggs(item.getDiggs() + 1);
                                               Drawable drawable = getContext().getResources().getDrawable(R.drawable.zan_nor);
                                               drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
                                               if (viewHolder instanceof MyCollectAdapter.NewsItemViewHolder) {
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.NewsItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.PicItemViewHolder) {
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.PicItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextItemViewHolder) {
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextItemViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               } else if (viewHolder instanceof MyCollectAdapter.TextImgViewHolder) {
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setCompoundDrawables(drawable, null, null, null);
                                                   ((MyCollectAdapter.TextImgViewHolder) viewHolder).zan.setText(item.getDiggs() + "");
                                               }
                                           }
                                       } else {
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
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
     * Static pass-through to the private StartXWMZan.
     */
    public static void forwardStartXWMZan(MyCollectFragment fragment, BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item) {
        fragment.StartXWMZan(viewHolder, item);
    }

    /**
     * 初始化列表数据
     */
    public void initRecyclerView() {
        //RecyclerView 方便优化
        mRecyclerView.setHasFixedSize(true);
        //布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter reads newsList and reports clicks on an image, the like view, the comment
        // view or the whole row through this listener. Each callback first checks isEditing to
        // choose between selection and normal action.
        mAdapter = new MyCollectAdapter(mRecyclerView, newsList, new MyCollectAdapter.MyZanClickListener() {

            @Override
            public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item, int position) {


                // In editing mode an image click toggles the whole item's selection; like a row
                // click, it keeps the selected flag and selectlList in step.
                if (isEditing(MyCollectFragment.this)) {
                    if (!item.isSelected()) {
                        item.setSelected(true);
                        selectlList.add(item);
                        // Example: picking a third item makes selectlList.size() 3, so the label
                        // reads "删除(3)".
                        delete_more.setText("删除(" + selectlList.size() + ")");
                        delete_more.setTextColor(Color.parseColor("#f05f5c"));
                    } else {
                        item.setSelected(false);
                        selectlList.remove(item);
                        // When the last selected item is deselected, the label goes back to plain
                        // "删除" and the other color.
                        if (selectlList.size() == 0) {
                            delete_more.setText("删除");
                            delete_more.setTextColor(Color.parseColor("#999999"));
                        } else {
                            delete_more.setText("删除(" + selectlList.size() + ")");
                            delete_more.setTextColor(Color.parseColor("#f05f5c"));
                        }
                    }

                    // Full redraw so the row shows its new selected state.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Outside editing mode, position is an index into the item's image list, not a
                    // list row. It is checked against that list's size before the picture viewer
                    // opens, and nothing happens if the item has no images.
                    if (item != null && item.getTargetimgs() != null) {
                        if (position < item.getTargetimgs().size()) {
                            //查看图片
                            ScanPictureActivity.startActivity(getContext(), item.getTargetimgs(), position);
                        }
                    }
                }
            }

            @Override
            public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item) {
                // Like-view clicks become selection toggles while editing, so no like is sent in
                // that mode.
                if (isEditing(MyCollectFragment.this)) {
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
                    // The like request is chosen by typeid. 0 goes to the news endpoint, 59 to the
                    // getXWMAPI endpoint but only when ctype is 1, and 29 to diggside. Any other
                    // typeid, or 59 with another ctype, sends nothing.
                    if (item.getTypeid() == 0) {
                        forwardStartNewsZan(MyCollectFragment.this, viewHolder, item);
                    } else if (item.getTypeid() == 59) {
                        if (item.getCtype() == 1) {
                            forwardStartXWMZan(MyCollectFragment.this, viewHolder, item);
                        }
                    } else if (item.getTypeid() == 29) {
                        forwardStartLifeZan(MyCollectFragment.this, viewHolder, item);
                    }
                }
            }

            @Override
            public void onCommentClick(BaseRecyclerViewAdapter.BaseViewHolder viewHolder, CollectList.Collect item) {

                // Same selection toggle as the other callbacks when editing.
                if (isEditing(MyCollectFragment.this)) {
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
                    // Opening by typeid: 0 fetches the news detail first to learn its mtype, 59
                    // with ctype 1 fetches the XWM detail, 59 with any other ctype opens directly
                    // with mode 0, and everything else opens through NewsUtil. The true flag is
                    // passed on as showmore, unlike a row click, which passes false.
                    if (item.getTypeid() == 0) {

                        loaddetailData(item, true);
                    } else if (item.getTypeid() == 59) {
                        if (item.getCtype() == 1) {
                            forwardLoadXWMdetail(MyCollectFragment.this, item, true);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), item, 0, true);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), item, 0, true);
                    }

                }
            }

            // Row click through the adapter's own listener interface; position is the adapter
            // position and indexes newsList directly.
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (isEditing(MyCollectFragment.this)) {
                    // Here the item is looked up in newsList by position instead of being passed
                    // in, so position must be in range for newsList.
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
                    // Same typeid and ctype dispatch as onCommentClick, but with showmore false.
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        if (newsList.get(position).getCtype() == 1) {
                            forwardLoadXWMdetail(MyCollectFragment.this, newsList.get(position), false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }

                }
            }
        });
        // A second row-click handler set through the base adapter; it runs the same select-or-open
        // logic as onItemClick above, so changes to one should be copied to the other.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (isEditing(MyCollectFragment.this)) {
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
                    if (newsList.get(position).getTypeid() == 0) {
                        loaddetailData(newsList.get(position), false);
                    } else if (newsList.get(position).getTypeid() == 59) {
                        if (newsList.get(position).getCtype() == 1) {
                            forwardLoadXWMdetail(MyCollectFragment.this, newsList.get(position), false);
                        } else {
                            XWMNewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                        }
                    } else {
                        NewsUtil.showCollect(getContext(), newsList.get(position), 0, false);
                    }

                }
            }
        });
        // The wrapper adds footer support around mAdapter. It is the adapter actually set on the
        // list, so refreshes notify the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        //设置Adapter
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        // The footer must exist before the scroll listener is created, because onLoadMore changes
        // its visibility.
        createLoadMoreView();
        // Created with the same layout manager as the list. onLoadMore starts the request and then
        // shows the footer; the request's callbacks hide it again.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installed last, after the adapter and listeners are in place.
        SetRecycleNoScroll();
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        // With no rows there is no last id to page from, so no request is made and the spinner is
        // not shown.
        if (newsList.size() > 0) {
            showSpinner();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> options = new HashMap<String, Object>();
            // signRequest gets the timestamp, the map and the key names, and its return value is
            // stored as sid.
            options.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), options, "apitoken", "time", time));
            // Cursor paging: the id of the last loaded row tells the server where to continue,
            // e.g. a last row with id 57 sends "57".
            options.put("id", newsList.get(newsList.size() - 1).getId() + "");
            RetrofitHelper.UpdateuserAPI().getmyfavoritemore(options)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object response) throws Exception {
                                       if (null != response) {
                                           CollectList info = (CollectList) response;
                                           if (info.getStatus() == 1) {
                                               // Fewer than PAGE_SIZE rows means no more pages: a
                                               // batch of 5 against 8 hides the footer and removes
                                               // it from the wrapper, and finishLoadData adds it
                                               // back on the next full reload.
                                               if (info.getData().size() < PAGE_SIZE) {// 不足一页说明没有更多了
                                                   loadMoreView.setVisibility(View.GONE);
                                                   getHeaderFooterViewAdapter(MyCollectFragment.this).removeFootView();
                                               }
                                               // Rows are appended only when status is 1; for any
                                               // other status the list stays as it was.
                                               newsList.addAll(info.getData());
                                           }
                                       }
                                       // Runs for null and failed responses too, so the footer and
                                       // spinner are cleared in every success-callback case.
                                       finishLoadMoreData();

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    // On error, the footer and spinner are hidden without touching
                                    // the list.
                                    MyCollectFragment.getLoadMoreView(MyCollectFragment.this).setVisibility(View.GONE);
                                    hideSpinner();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // On completion, the footer and spinner are hidden again; with
                                    // the success callback this means both are hidden twice, with
                                    // no harm.
                                    MyCollectFragment.getLoadMoreView(MyCollectFragment.this).setVisibility(View.GONE);
                                    hideSpinner();
                                }
                            });
        }
    }

    /**
     * Null check because the bound view may not exist when this is called.
     */
    public void hideSpinner() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void showSpinner() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * Ends a full load or refresh: stop the pull animation if running, put the footer back if a
     * short page removed it, redraw through the wrapper, stop the spinner and allow touches again.
     */
    public void finishLoadData() {
        // 刷新动画
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // 刷新列表
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideSpinner();
        //刷新标志
        mIsRefreshing = false;
    }

    /**
     * Ends a page load: redraw with the appended rows, hide the footer and stop the spinner.
     */
    public void finishLoadMoreData() {
        // 刷新列表
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideSpinner();
    }

    /**
     * Loads the first page. It is called on create and on refresh outside editing mode, and
     * finishLoadData runs on success and on error.
     */
    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        // Same sid signing as loadMoreData, without a cursor id, so the server returns the first
        // page.
        options.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), options, "apitoken", "time", time));
        RetrofitHelper.UpdateuserAPI().getmyfavorite(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (null != response) {
                                       CollectList info = (CollectList) response;
                                       if (info.getStatus() == 1) {
                                           // With status 1 the list is replaced by the new rows;
                                           // clearing first keeps a refresh from duplicating rows.
                                           newsList.clear();
                                           newsList.addAll(info.getData());
                                       } else {
                                           // Any other status empties the list. A null response
                                           // leaves the list as it was.
                                           newsList.clear();
                                       }
                                   }
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // On error the old rows stay, but the refresh state and spinner
                                // are still cleared so the screen does not lock.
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
     * Fetches a news item's detail only to read its mtype and then opens it through
     * NewsUtil.showCollect with that mtype and the showmore flag; the blocking dialog covers the
     * wait.
     */
    public void loaddetailData(final CollectList.Collect item, final boolean showmore) {
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), options, "apitoken", "time", time);
        options.put("id", item.getTargetid());
        RetrofitHelper.getLminfolistAPI().getnewsdetail(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   // The dialog is closed before the response is checked, so it
                                   // goes away for both the open and the toast outcomes.
                                   MyCollectFragment.this.HideProgressBar();
                                   NewsDetailInfo info = (NewsDetailInfo) response;
                                   if (null != info && info.getData() != null) {
                                       // The mtype from the detail is passed on unchanged; a null
                                       // response or missing data shows the network toast instead.
                                       NewsUtil.showCollect(getContext(), item, info.getData().getMtype(), showmore);
                                   } else {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                ToastHelper.showToastShort("网络状态差，请稍后重试");
                                MyCollectFragment.this.HideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }

    /**
     * XWM version of the detail lookup, used for typeid 59 with ctype 1. It is reached through
     * forwardLoadXWMdetail.
     */
    private void loadXWMdetail(final CollectList.Collect item, final boolean showmore) {
        ShowProgressBar();
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(time), options, "apitoken", "time", time);
        options.put("id", item.getTargetid());
        RetrofitHelper.getXWMAPI().getnewsdetail(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   MyCollectFragment.this.HideProgressBar();
                                   NewsDetailInfo info = (NewsDetailInfo) response;
                                   if (null != info && info.getData() != null) {
                                       // Only mtype 1 keeps its value; any other mtype, e.g. 2,
                                       // opens with mode 0.
                                       if (info.getData().getMtype() == 1) {
                                           XWMNewsUtil.showCollect(getContext(), item, 1, showmore);
                                       } else {
                                           XWMNewsUtil.showCollect(getContext(), item, 0, showmore);
                                       }
                                   } else {
                                       ToastHelper.showToastShort("网络状态差，请稍后重试");
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                ToastHelper.showToastShort("网络状态差，请稍后重试");
                                MyCollectFragment.this.HideProgressBar();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                            }
                        });
    }

    /**
     * Handles the two buttons in the editing panel; each asks for confirmation before sending
     * anything.
     */
    @OnClick({R.id.delete_more, R.id.delete_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_more:
                // Deleting needs at least one selected item, and the confirm text shows the count;
                // with none selected only a toast appears.
                if (selectlList.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("确认删除" + selectlList.size() + "条收藏吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forwardStartRemove(MyCollectFragment.this);
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    ToastHelper.showToastShort("没选择任何项");
                }
                break;
            case R.id.delete_all:
                // Clearing needs at least one loaded row; this checks newsList, not the server's
                // total.
                if (newsList.size() > 0) {
                    new AlertDialog.Builder(getActivity()).setMessage("确认要清空收藏吗？").setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            forwardStartRemoveAll(MyCollectFragment.this);
                        }
                    }).setNegativeButton("取消", null).show();

                } else {
                    ToastHelper.showToastShort("还没有收藏内容");
                }
                break;
        }
    }


    /**
     * Deletes the selected items on the server and then removes them from the adapter; it reads
     * selectlList at call time, not at the time the dialog opened.
     */
    private void startRemove() {
        String ids = CheckList();
        // An empty id string means nothing is selected, so no request is made.
        if (ids.length() == 0) {
            return;
        }
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), options, "apitoken", "time", time));
        // All selected ids go in one comma-separated field built by CheckList.
        options.put("id", ids);
        RetrofitHelper.UpdateuserAPI().deletefav(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (null != response) {
                                       BaseInfo info = (BaseInfo) response;
                                       if (info.getStatus() == 1) {
                                           ToastHelper.showToastShort("删除成功");
                                           // The adapter removes the selected items before the
                                           // selection is cleared; clearing first would hand the
                                           // adapter an empty list and leave the deleted rows on
                                           // screen.
                                           mAdapter.remove(selectlList);
                                           selectlList.clear();
                                           delete_more.setText("删除");
                                           delete_more.setTextColor(Color.parseColor("#999999"));
                                       } else {
                                           // On a refused delete the server's message is shown and
                                           // the selection is kept, so the user can retry.
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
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
     * Static pass-through to the private startRemove, called from the delete confirm dialog.
     */
    public static void forwardStartRemove(MyCollectFragment fragment) {
        fragment.startRemove();
    }

    /**
     * Static pass-through to the private startRemoveAll, called from the clear confirm dialog.
     */
    public static void forwardStartRemoveAll(MyCollectFragment fragment) {
        fragment.startRemoveAll();
    }

    /**
     * Asks the server to clear every saved item for the signed request and, on success, empties
     * the local list and selection.
     */
    private void startRemoveAll() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), options, "apitoken", "time", time));
        RetrofitHelper.UpdateuserAPI().clearfav(options)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) throws Exception {
                                   if (null != response) {
                                       BaseInfo info = (BaseInfo) response;
                                       if (info.getStatus() == 1) {
                                           ToastHelper.showToastShort("已清空");
                                           // Both lists are cleared through the static getters, so
                                           // no removed item is left in the selection.
                                           getNewsList(MyCollectFragment.this).clear();
                                           getSelectList(MyCollectFragment.this).clear();
                                           delete_more.setText("删除");
                                           delete_more.setTextColor(Color.parseColor("#999999"));
                                           // Redraws the now-empty list and resets the refresh
                                           // state and spinner.
                                           finishLoadData();
                                       } else {
                                           ToastHelper.showToastShort(info.getMessage());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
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
     * Joins the ids of the selected items with commas in selection order, e.g. ids 5, 9 and 12
     * give "5,9,12"; an empty selection gives an empty string.
     */
    private String CheckList() {
        String ids = "";
        if (selectlList.size() > 0) {
            // The first id is added with no comma, so the loop from index 1 can put a comma before
            // each later id.
            ids += selectlList.get(0).getId();
            for (int i = 1; i < selectlList.size(); i++) {
                ids = new StringBuilder().append(ids).append(",").append(selectlList.get(i).getId()).toString();
            }
        }
        return ids;
    }

    /**
     * Static getter for the load-more scroll listener.
     */
    public static LoadMoreOnScrollListener getLoadMoreOnScrollListener(MyCollectFragment fragment) {
        return fragment.mLoadMoreOnScrollListener;
    }

    /**
     * Static getter returning the live newsList; changes made through it change the list shown.
     */
    public static List getNewsList(MyCollectFragment fragment) {
        return fragment.newsList;
    }

    /**
     * Static getter returning the live selection list; startRemoveAll clears it through here.
     */
    public static List getSelectList(MyCollectFragment fragment) {
        return fragment.selectlList;
    }

    /**
     * Static getter for the footer view, used by the load-more callbacks to hide it.
     */
    public static View getLoadMoreView(MyCollectFragment fragment) {
        return fragment.loadMoreView;
    }

    /**
     * Static getter for the wrapper adapter, used to remove the footer after a short page.
     */
    public static HeaderFooterViewAdapter getHeaderFooterViewAdapter(MyCollectFragment fragment) {
        return fragment.mHeaderFooterViewAdapter;
    }

    /**
     * Static read of editorStatus, checked by every click callback.
     */
    public static boolean isEditing(MyCollectFragment fragment) {
        return fragment.editorStatus;
    }

    /**
     * Static pass-through to the private loadXWMdetail.
     */
    public static void forwardLoadXWMdetail(MyCollectFragment fragment, CollectList.Collect item, boolean showmore) {
        fragment.loadXWMdetail(item, showmore);
    }

    public static boolean isRefreshing(MyCollectFragment fragment) {
        return fragment.mIsRefreshing;
    }

    /**
     * Sets mIsRefreshing and returns the new value, which also changes whether the touch blocker
     * consumes touches.
     */
    public static boolean setRefreshing(MyCollectFragment fragment, boolean refresh) {
        return fragment.mIsRefreshing = refresh;
    }

    /**
     * Switches editing mode. Turning it on only shows the panel. Turning it off hides the panel,
     * empties selectlList, clears each row's selected flag and resets the delete label, so the
     * next editing session starts with nothing picked.
     */
    public void setEditorStatus(boolean editorStatus) {
        this.editorStatus = editorStatus;
        if (editorStatus) {
            check_rl.setVisibility(View.VISIBLE);
        } else {
            check_rl.setVisibility(View.GONE);
            selectlList.clear();
            // The flags are cleared on newsList rows, not only on selectlList entries, so no row
            // stays marked.
            for (int i = 0; i < newsList.size(); i++) {
                newsList.get(i).setSelected(false);
            }
            delete_more.setText("删除");
            delete_more.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Read by the refresh handler to skip reloading while editing.
     */
    public boolean isEditorStatus() {
        return editorStatus;
    }
}
