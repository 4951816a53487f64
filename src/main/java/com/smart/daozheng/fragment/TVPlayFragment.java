/*
 * A lazy-loading fragment that supplies its own layout and holds a RecyclerView and a progress
 * view, both bound by TVPlayFragment_ViewBinding. createHeadView inflates a live-top header view
 * and adds it to the header/footer wrapper adapter. finishCreateView and loadData, required by
 * RxLazyFragment, run no statements here.
 */
package com.smart.daozheng.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.LivelistFragmentAdapter;

public class TVPlayFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    public RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    private static final int PAGE_SIZE = 8;
    private View tvView;
    private View centerView = null;
    //这里的变量主要是用与上拉加载更多
    private int preCount = 0; //当前item的个数
    private boolean isInit = false; //标记是否第一次加载
    private boolean mIsRefreshing = false;
    private LivelistFragmentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tv_play_layout;
    }
    //设置头布局
    private void createHeadView() {
        // Inflated against mRecyclerView without attaching it, then added as a header;
        // mHeaderFooterViewAdapter must already be set or the call below throws a
        // NullPointerException.
        centerView = LayoutInflater.from(getActivity()).inflate(R.layout.livetop_layout, mRecyclerView, false);
        mHeaderFooterViewAdapter.addHeaderView(centerView);
    }


    @Override
    public void finishCreateView(Bundle state) {

    }

    @Override
    public void loadData() {

    }
}
