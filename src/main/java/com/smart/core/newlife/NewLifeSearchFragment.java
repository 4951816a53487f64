/*
 * Shows a searchable, paged list of life-channel items, with pull-to-refresh and a second "search
 * within results" filter. seach sets the keyword and clears the within-results text; the dialog
 * opened from the search bar sets that text. Either change leads to loadData, which replaces
 * newsList with the first page. Scrolling calls loadMoreData, which appends the page after the
 * last item's id. Both requests send the same key and resultkey, so every page uses the same
 * filters. finishCreateView builds the list and its footer before the first request, because the
 * load callbacks use both without null checks.
 */
package com.smart.core.newlife;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewLifeSearchFragment extends RxLazyFragment {

    /**
     * Filled by loadData, which clears and refills it, and by loadMoreData, which appends. The id
     * of its last item is the cursor for the next page.
     */
    private List<NewLifeData.NewLifeItem> newsList = new ArrayList<>();
    /**
     * Search keyword, sent as "key". Only seach sets it.
     */
    private String title = "";
    /**
     * Within-results text from SearchDialog, sent as "resultkey". An empty value means no second
     * filter. seach resets it to empty.
     */
    private String phone = "";

    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.top_search)
    public TextView top_search;

    @BindView(R.id.top_search_layout)
    public RelativeLayout top_search_layout;

    private int preCount = 0;
    private boolean isInit = false;//是否创建了

    /**
     * While true, the touch listener from SetRecycleNoScroll consumes every touch on the list, so
     * the list cannot be scrolled during a pull-to-refresh.
     */
    private boolean mIsRefreshing = false;
    /**
     * A load-more response shorter than this is taken as the last page. For example, 3 items is
     * less than 5, so the footer is removed.
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Footer row shown while a next page loads. It is taken out of the adapter on the last page
     * and put back by finishLoadData.
     */
    private View loadMoreView = null;
    private ShopListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;



    /**
     * mProgress is a bound view, so it is null before binding and after unbind.
     */
    public void hideProgress(){
        if(mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped and set on the RecyclerView first, because the footer and scroll
        // listener below are attached through that wrapper.
        mAdapter = new ShopListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.GoNewLifeActivity(getContext(),newsList.get(position).getId());
            }
        });


        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);


        createHeadView();

        createLoadMoreView();

        // onLoadMore starts the request and then shows the footer. loadMoreData hides the footer
        // again when its response, error or completion arrives.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        SetRecycleNoScroll();

    }

    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the RecyclerView never sees the scroll
                // gesture.
                return mIsRefreshing;
            }
        });
    }

    private void createLoadMoreView(){
        // The RecyclerView is passed for layout params only. attachToRoot is false because the
        // wrapper adapter places the view as a footer.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,mRecyclerView,false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    private void createHeadView(){

    }

    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This is set before loadData so the list is blocked for the whole request.
                // finishLoadData clears it when the request succeeds or fails.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Resetting the scroll listener's count after loadData starts matches it to
                    // the list that loadData is about to replace.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }



    /**
     * Does nothing on an empty list, since there is no last id to page from. Example: with five
     * items whose last id is 42, the request carries id "42" plus the current key and resultkey.
     */
    public void loadMoreData() {
        if(newsList.size() > 0) {
            showProgress();
            String time = DateUtil.getTempDate();
            HashMap<String, Object> params = new HashMap<>();
            // Each request builds a fresh timestamp from DateUtil. SignUtil uses it with the
            // parameter names apitoken and time.
            SignUtil.putSignedParams(new StringBuilder().append(time), params,"apitoken","time", time);
            params.put("key", title);
            params.put("resultkey",phone);
            params.put("id", newsList.get((newsList.size() - 1)).getId()+"");
            // The request runs on the io scheduler. Callbacks come back on the main thread because
            // they touch views. bindToLifecycle ends the subscription with the fragment.
            RetrofitHelper.getLifeAPI().lifesearchinfomore(params).compose(this.<ShopMoreData>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShopMoreData>() {
                @Override
                public void accept(ShopMoreData shopMoreData) throws Exception {

                    if (shopMoreData != null) {
                        ShopMoreData data = shopMoreData;
                        if (data.getStatus() == 1) {
                            // A short page ends paging: the footer is hidden and removed, so no
                            // further footer is shown until finishLoadData adds it again.
                            if (data.getData().size() < PAGE_SIZE) {
                                loadMoreView.setVisibility(View.GONE);
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            // Items from a short last page are still appended.
                            newsList.addAll(data.getData());
                        }
                    }
                    // Runs for a null response or a status other than 1 as well, so the progress
                    // indicator and footer are always cleared.
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error the list is left unchanged and only the loading indicators are
                    // cleared.
                    loadMoreView.setVisibility(View.GONE);
                    hideProgress();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    loadMoreView.setVisibility(View.GONE);
                    hideProgress();
                }
            });
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newlife_search;
    }


    public static NewLifeSearchFragment newInstance() {
        NewLifeSearchFragment fragment = new NewLifeSearchFragment();
        // Set before the fragment is returned, so it is in place before the fragment is added.
        fragment.setMulti(false);
        return fragment;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Must come before loadData: finishLoadData uses mHeaderFooterViewAdapter without a null
        // check.
        initRecyclerView();
        initRefreshLayout();
        // The first load uses the progress view, not the refresh spinner. finishLoadData hides it.
        showProgress();
        loadData();

        createSearchView();

        isInit = true;
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time), params,"apitoken","time", time);
        params.put("key", title);
        params.put("resultkey",phone);

        RetrofitHelper.getLifeAPI().lifesearchinfolist(params).compose(this.<ShopMoreData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShopMoreData>() {
            @Override
            public void accept(ShopMoreData shopMoreData) throws Exception {
                if (shopMoreData != null) {

                    ShopMoreData data = shopMoreData;
                    // Status 1 replaces the list and shows the within-results bar. Any other
                    // status empties the list. The bar then stays visible only if a within-results
                    // filter is active, so it can still be changed. Example: seach("tea")
                    // returning status 0 with phone "" leaves an empty list and a hidden bar.
                    if (data.getStatus() == 1) {
                        newsList.clear();
                        newsList.addAll(data.getData());

                        top_search_layout.setVisibility(View.VISIBLE);

                    } else {
                        newsList.clear();
                        if(TextUtils.isEmpty(phone)){
                            top_search_layout.setVisibility(View.GONE);
                        }else{
                            top_search_layout.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // Also reached for a null response, so loading state is always cleared once a
                // response arrives.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            // On an error the list is kept as it is, and the refresh spinner, progress and
            // mIsRefreshing are cleared. An answer landing before the view is made has nothing to
            // clear; finishCreateView loads again.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mHeaderFooterViewAdapter != null) {
                    finishLoadData();
                }
            }
        }, new Action() {
            // Nothing is needed here because the response handler already called finishLoadData.
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * 加载更多结束
     */
    public void finishLoadMoreData() {
        // The wrapper is notified, not the inner adapter, because the wrapper is what the
        // RecyclerView observes.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * 数据加载完毕时的处理
     */
    public void finishLoadData() {
        // The spinner is only stopped if a pull started it. The first load and searches use the
        // progress view.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back the footer that a last-page load-more removed, so a new search or refresh can
        // page again. The size check stops it being added twice.
        if(mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideProgress();
        // Cleared last, which lets touches reach the list again.
        mIsRefreshing = false;
    }


    public void showProgress() {
        if(mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    /**
     * A new keyword drops the within-results filter and its label, then reloads the first page.
     * top_search is null-checked because this can be called before views are bound.
     */
    public void seach(String title){
        this.title = title;
        phone = "";
        if(top_search != null)
            top_search.setText("");
        loadData();
    }

    private void createSearchView(){
        //改变图片大小
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        top_search.setCompoundDrawables(drawable, null, null, null);
        top_search.setText("");

        //修改margin
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams )top_search_layout.getLayoutParams();
        // Sets the right margin to 0 dp and the other margins to 0.
        params.setMargins(0,0, DisplayUtil.dp2px(getContext(),0),0);
        top_search_layout.setLayoutParams(params);



        top_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText life_search = null;
                // Focus is cleared from the host's own search field. Only the two host activities
                // shown are checked; other hosts skip this step.
                if(getContext() instanceof NewLifeActivity){
                    life_search = ((NewLifeActivity)getContext()).life_search;
                    life_search.clearFocus();
                }else if(getContext() instanceof MainActivity){
                    life_search = ((MainActivity)getContext()).mHomeLifeFragment.life_search;
                    life_search.clearFocus();
                }

                SearchDialog dialog = new SearchDialog("在结果中查找", new SearchDialog.SendListener() {
                    @Override
                    public void sendComment(String commentText) {
                        // The dialog's trimmed text becomes resultkey and the bar label, then the
                        // first page is reloaded with both filters. Empty text clears the filter.
                        phone = "" + commentText;
                        top_search.setText("" + phone);

                        loadData();
                    }
                });


                // Uses the child fragment manager, so the dialog belongs to this fragment.
                dialog.show(getChildFragmentManager(), "search");
            }
        });
    }
}
