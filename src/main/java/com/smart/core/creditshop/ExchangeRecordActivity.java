/*
 * Lists point exchange records in a RecyclerView whose adapter is wrapped by a
 * HeaderFooterViewAdapter, with a load-more spinner as footer. loadData fetches the first page and
 * replaces mlist. loadMoreData fetches the next page, using the id of the last loaded record as a
 * cursor, and appends to mlist. Both then refresh the wrapper adapter through finishLoadData or
 * finishLoadMoreData. A swipe refresh sets mIsRefreshing, which blocks touches on the list until
 * finishLoadData clears it. Tapping a record opens RecordInfoActivity with that record as a
 * Serializable extra.
 */
package com.smart.core.creditshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ExchangeRecord;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeRecordActivity extends RxBaseActivity {
    public static final int defaultValue = 0;
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * The page size the replies are measured against: a load-more reply with fewer records than
     * this is treated as the end of the list.
     */
    private static final int PAGE_SIZE = 8;
    private boolean isInit = false;
    /**
     * True from the start of a swipe refresh until finishLoadData runs. While it is true, the
     * list's touch listener consumes every touch.
     */
    private boolean mIsRefreshing = false;
    private ExchangeRecordAdapter mAdapter;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private View loadMoreView = null;

    /**
     * The records mAdapter shows. loadData replaces its contents and loadMoreData appends to it,
     * each followed by a notify on the wrapper adapter.
     */
    private List<ExchangeRecord.Record> mlist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleview.setText("兑换记录");
        initRecyclerView();
        initRefreshLayout();
        // loadData runs after the list and refresh layout are set up because its callbacks use
        // mHeaderFooterViewAdapter, which initRecyclerView creates.
        loadData();
        isInit = true;
    }
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            // Returning true swallows the event, so the list cannot be scrolled, and so cannot
            // trigger load-more, while a refresh is replacing mlist.
            return mIsRefreshing;
            }
        });
    }

    @Override
    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ExchangeRecordAdapter(mRecyclerView, mlist);
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder extra) {
                Intent intent = new Intent();
                intent.setClass(ExchangeRecordActivity.this,RecordInfoActivity.class);
                // Indexes mlist by the adapter position, so mlist must keep the same order as the
                // items on screen.
                intent.putExtra("send_object", (Serializable) mlist.get(position));
                startActivity(intent);
            }
        });

        // createLoadMoreView adds the footer to mHeaderFooterViewAdapter, so it must run after
        // that adapter is created above.
        createLoadMoreView();
        SetRecycleNoScroll();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // The footer spinner is shown for each load-more. finishLoadMoreData, or the error
                // and completion callbacks, hide it again.
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();

                // loadData only starts the request, so this reset runs before the new first page
                // arrives.
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }

            }
        });
    }
    public void loadMoreData() {
        // An empty list has no last id to page from, so nothing is requested.
        if(mlist.size()>0) {
            String tempdate = DateUtil.getTempDate();
            HashMap<String, Object> map_params = new HashMap<>();
            SignUtil.putSignedParams(new StringBuilder().append(tempdate), map_params, "apitoken", "time", tempdate);
            // Cursor for the next page is the id of the last record held; after one full page of
            // 8, that is the eighth record's id.
            map_params.put("id", mlist.get(mlist.size() - 1).getId());
            map_params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
            RetrofitHelper.getCreditAPI().myexchangelistmore(map_params)
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object result) throws Exception {
                                       if (result != null) {
                                           ExchangeRecord data = (ExchangeRecord) result;
                                           if (data.getStatus() == 1) {
                                               if (data.getData() == null) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               } else {
                                                   // A short page ends paging. For example, 5 records
                                                   // against PAGE_SIZE 8 are still appended, but the
                                                   // footer is removed so no later load-more shows it.
                                                   // A null data list ends paging the same way.
                                                   if (data.getData().size() < PAGE_SIZE) {
                                                       loadMoreView.setVisibility(View.GONE);
                                                       mHeaderFooterViewAdapter.removeFootView();
                                                   }
                                                   mlist.addAll(data.getData());
                                               }
                                           }
                                       }
                                       // Runs for any reply that is not an error, including a
                                       // status other than 1. The spinner is hidden and the list
                                       // redrawn even when nothing was added.
                                       finishLoadMoreData();
                                   }
                               }
                            , new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure, only the spinner is hidden; mlist and the adapter are
                            // left as they were.
                            loadMoreView.setVisibility(View.GONE);
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void loadData() {
        String tempdate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // signRequest puts the signature and time and returns the user's own sid, which is sent as
        // "sid", as load-more sends it.
        String signCode = ApiSigner.signRequest(new StringBuilder().append(tempdate), params, "apitoken", "time", tempdate);
        params.put("sid",signCode);
        RetrofitHelper.getCreditAPI().myexchangelist(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   if (result != null) {
                                       ExchangeRecord data = (ExchangeRecord) result;
                                       if (data.getStatus() == 1) {
                                           // mlist is replaced only when the reply has status 1
                                           // and a data list; otherwise the previous records stay
                                           // on screen.
                                           if (data.getData() != null) {
                                               mlist.clear();
                                               mlist.addAll(data.getData());
                                           }
                                       }
                                   }
                                   finishLoadData();
                               }
                           }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load still ends the refresh, so the spinner stops and
                        // mIsRefreshing no longer blocks touches.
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

        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // If an earlier short page removed the footer, a reload puts it back so paging can resume
        // from the new first page.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        // Cleared last, after the data change is announced, which re-enables touches on the list.
        mIsRefreshing = false;
    }

    @Override
    public void finishLoadMoreData() {
        // Unlike finishLoadData, this leaves the refresh state and the footer list as they are.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
    }
}
