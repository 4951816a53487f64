/*
 * Base fragment that wraps its layout in a ShowFailView and tracks ViewPager visibility.
 * onCreateView inflates getLayoutResId, gives it to the fail view on first creation with loadData
 * as the retry action, detaches the fail view from any old parent and returns it as the root.
 * onViewCreated then binds ButterKnife on that root and calls finishCreateView. setUserVisibleHint
 * keeps isVisibleToUser in step and calls onUserVisible when the page becomes visible. The
 * activity reference is cached in onAttach and onCreateView and cleared in onDetach.
 */
package com.smart.core.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.core.widget.ShowFailView;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class RxLazyFragment extends RxFragment {
    public boolean isDataLoaded = false;   //数据是否加载完毕
    public boolean isVisibleToUser;        //viewpager是否可见

    private View parentView;
    private FragmentActivity activity;
    private Unbinder bind;
    //bind 对象复用
    private boolean isMulti = false;
    /**
     * Created on the first onCreateView only and reused when the fragment's view is rebuilt.
     */
    private ShowFailView mFailView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onUserVisible();//可见时回调
        } else {
            this.isVisibleToUser = false;
        }
    }

    public void onUserVisible() {
    }

    /**
     * 初始化应用程序，就是当Fragment进入onViewCreated时需要做的
     */
    public abstract void finishCreateView(Bundle savedInstanceState);




    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 获得全局的，防止使用getActivity()为空
     * 如果返回为空，那么说明已经不再activity中
     */
    public Context getApplicationContext() {
        // Falls back to getActivity() when the cached reference is null; returns null when neither
        // is attached.
        Activity current = activity != null ? activity : getActivity();
        return current != null ? current.getApplicationContext() : null;
    }

    /**
     * 获得全局的，防止使用getActivity()为空
     * 在调用之前，请先调用getApplicationContext()判空
     */
    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }

    /**
     * 获得全局的，防止使用getActivity()为空
     * 在调用之前，请先调用getApplicationContext()判空
     */
    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(getLayoutResId(), container, false);

        // Refreshes the cached activity, which onDetach sets back to null.
        activity = getSupportActivity();
        if (mFailView == null) {
            mFailView = new ShowFailView(getActivity());
            mFailView.addDateView(parentView, () -> loadData());
        }

        //每次请求，刷新的时候，注意去除保存的问题
        ViewGroup mParent = (ViewGroup) mFailView.getParent();
        // A reused fail view may still sit in the previous container, and a view that already has
        // a parent cannot be returned as a new root, so it is removed first.
        if (null != mParent) {
            mParent.removeView(mFailView);
        }
        return mFailView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the view returned by onCreateView, which is the fail view wrapper.
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);

    }

    public abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After setMulti(true) the binding is kept when the view is destroyed.
        if (!isMulti) {
            bind.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void setMulti(boolean isMulti) {
        this.isMulti = isMulti;
    }

    public void showLoadFail() {
        // Does nothing before the first onCreateView, since the fail view does not exist until
        // then.
        if (mFailView != null) {
            mFailView.showLoadFail();
        }

    }



}
