/*
 * Shows a two-column grid of sub-columns under a header row that holds a horizontal list of live
 * channels, and routes each tap to a player or column screen. initGridView builds the grid adapter
 * and its header/footer wrapper before createHeadView adds the header into that wrapper, so the
 * order matters. finishCreateView loads at once rather than waiting for visibility. loadData
 * starts two independent requests: the live list refills mlist and notifies the header's adapter,
 * and the sub-column list refills newsList and ends in finishLoadData. mIsRefreshing is set by
 * pull-to-refresh, cleared in finishLoadData, and blocks list touches in between.
 */
package com.smart.daozheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.LiveActivity;
import com.smart.daozheng.activity.RadioPlayActivity;
import com.smart.daozheng.adapter.section.LiveVodAdapter;
import com.smart.daozheng.adapter.section.LivelistFragmentAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LivelistFragment extends RxLazyFragment {
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    /**
     * isInit is set after the first load in finishCreateView; mIsRefreshing spans a
     * pull-to-refresh until the sub-column request finishes.
     */
    private boolean isInit = false,mIsRefreshing = false;
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    private LiveVodAdapter mGirdadapter;
    private LivelistFragmentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Backs the grid; the second request clears and refills this same instance.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    private RecyclerView centercycle;
    private View centerView = null;
    /**
     * Backs the header's horizontal list; the first request replaces its contents.
     */
    private  List<LiveList.Liveinfor> mlist = new ArrayList<>();
    private void SetRecycleNoScroll(){
        // 刷新时屏蔽列表触摸
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True consumes each touch, so the grid ignores scrolls and taps mid-refresh.
                return mIsRefreshing;
            }
        });
    }
    private void createLoadMoreView() {

    }
    /**
     * Must run after mHeaderFooterViewAdapter exists, since it adds the header to it; the header's
     * inner list gets its own horizontal layout manager and adapter over mlist.
     */
    private void createHeadView(){
        centerView  =  LayoutInflater.from(getActivity()).inflate(R.layout.livetop_layout, mRecyclerView, false);
        centercycle  = (RecyclerView)centerView. findViewById(R.id.news_center);
        centercycle.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        centercycle.setLayoutManager(manager);
        mAdapter = new LivelistFragmentAdapter(centercycle,mlist);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // For ctype 11 the player receives every ctype-11 item in mlist order plus the
                // tapped item's place among them. Example: ctypes [11, 12, 11, 11] and a tap on
                // position 2 give a radiolist of positions 0, 2 and 3 and an index of 1. If ids
                // repeat, the last match wins.
                if (mlist.get(position).getCtype() == 11){

                    ArrayList<LiveList.Liveinfor> radiolist = new ArrayList<>();
                    for(int i = 0 ; i < mlist.size() ; i++){
                        if (mlist.get(i).getCtype() == 11){
                            radiolist.add(mlist.get(i));
                        }
                    }
                    int index = 0;
                    for(int i = 0 ; i <  radiolist.size() ; i++){
                        if (mlist.get(position).getId() == radiolist.get(i).getId()){
                            index = i;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveActivity.class);
                    intent.putExtra("send_int", index);
                    intent.putExtra("send_object", radiolist);
                    startActivity(intent);

                }else if (mlist.get(position).getCtype() == 12){
                    ArrayList<LiveList.Liveinfor> radiolist = new ArrayList<>();
                    for(int i = 0 ; i < mlist.size() ; i++){
                        if (mlist.get(i).getCtype() == 12){
                            radiolist.add(mlist.get(i));
                        }
                    }
                    int index = 0;
                    for(int i = 0 ; i <  radiolist.size() ; i++){
                        if (mlist.get(position).getId() == radiolist.get(i).getId()){
                            index = i;
                        }
                    }

                    Intent intent = new Intent(getActivity(), RadioPlayActivity.class);
                    intent.putExtra("index", index);
                    intent.putExtra("bean", radiolist);
                    startActivity(intent);
                }
            }
        });
        centercycle.setAdapter(mAdapter);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }
    public static LivelistFragment newInstance() {
        LivelistFragment fragment = new LivelistFragment();
        fragment.setMulti(false);
        return fragment;
    }
    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }
    public void initGridView() {
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row.
        GridLayoutManager copyRightFooterManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(copyRightFooterManager);
        mGirdadapter = new LiveVodAdapter(mRecyclerView, newsList);
        mGirdadapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Type 0 and type 1 open GoTypeinforActivity with different target names; other
                // types ignore the tap.
                if (newsList.get(position).getType() == 0){
                    NewsUtil.GoTypeinforActivity(getContext(),newsList.get(position).getId(),"ListvodFragment",newsList.get(position).getName(),1);
                }else if (newsList.get(position).getType() == 1){
                    NewsUtil.GoTypeinforActivity(getContext(),newsList.get(position).getId(),"FragmentColNews",newsList.get(position).getName(),1);
                }
            }
        });
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mGirdadapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // The header is created after the wrapper that it is added to.
        createHeadView();
        createLoadMoreView();
        SetRecycleNoScroll();
    }
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No spinner is shown on pull-to-refresh; the flag blocks touches until
                // finishLoadData.
                mIsRefreshing = true;
                loadData();
            }
        });
    }
    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }
    @Override
    public void finishCreateView(Bundle state) {
        // Unlike a lazy fragment, this loads as soon as the view exists, whatever its visibility;
        // isInit is only recorded.
        initGridView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }
    public void finishLoadData() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Notifying the wrapper redraws the grid rows and the header; the header's horizontal list
        // is notified separately by the first request.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }
    @Override
    public void loadData() {
        //第一个接口
        String times = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("apitoken", StringUtil.md5(new StringBuilder().append(times).append(MyApplication.getInstance().getApitoken()).toString()));
        params.put("time",times);
        RetrofitHelper
                .getLiveAPI()
                .getList(params)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object liveList) throws Exception {
                        if (liveList != null) {
                            // The header list is replaced only when a response arrives; the inner
                            // adapter is notified either way.
                            mlist.clear();
                            LiveList list = (LiveList) liveList;
                            mlist.addAll(list.getData());

                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure here only hides the spinner, and the refresh state is left to
                        // the second request.
                        hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                });
        //第二个接口
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        // Signing for this request is done by SignUtil, which fills params1 under the keys
        // apitoken and time from times.
        SignUtil.putSignedParams(new StringBuilder().append(times), params1,
                "apitoken", "time", times);
        // 05 is an octal literal in Java, which still equals 5.
        params1.put("lmid", 05);
        params1.put("haslist", 0);
        params1.put("hasbanner", 0);
        RetrofitHelper
                .getLminfolistAPI()
                .getsublmlist(params1)
                .compose(this.<LmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object liveList) throws Exception {
                        if (liveList != null) {
                            LmInforList infor = (LmInforList) liveList;
                            // Other statuses keep the old rows; finishLoadData runs whatever the
                            // status, ending refresh, spinner and touch block.
                            if (infor.getStatus() == 1){
                                if (infor.getData() != null){
                                    newsList.clear();
                                    if (infor.getData().getLmlist() != null){
                                        newsList.addAll(infor.getData().getLmlist());
                                    }
                                }else {
                                    newsList.clear();
                                }
                            }
                            finishLoadData();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the grid keeps its old rows; showLoadFail runs first, then
                        // the usual cleanup.
                        showLoadFail();
                        finishLoadData();
                        hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion also hides the spinner, which may already be hidden.
                        hideProgress();
                    }
                });
    }

}
