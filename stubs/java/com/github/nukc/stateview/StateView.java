// Stand-in replacement for nukc's StateView (com.github.nukc.stateview): a view injected over a
// container that shows, in place of the content, a retry layout taken from the
// caller's layout ids. A tap on the retry layout goes back to the content and calls the retry
// listener.
package com.github.nukc.stateview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateView extends FrameLayout {

    private int mLoadingResource;
    private int mRetryResource;
    private View mRetryView;
    private OnRetryClickListener mRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Adds a StateView over the whole of the given container (as its last, topmost child). */
    public static StateView inject(ViewGroup parent) {
        StateView stateView = new StateView(parent.getContext());
        parent.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    /** Kept for the loading state, which the app never asks to show. */
    public void setLoadingResource(@LayoutRes int loadingResource) {
        // Nothing reads this id, because this stub has no showLoading or showEmpty, while the
        // StateView library can also show loading and empty layouts.
        mLoadingResource = loadingResource;
    }

    public void setRetryResource(@LayoutRes int retryResource) {
        mRetryResource = retryResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public View showRetry() {
        if (mRetryView == null && mRetryResource != 0) {
            mRetryView = inflate(mRetryResource);
            mRetryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContent();
                    if (mRetryClickListener != null) {
                        mRetryClickListener.onRetryClick();
                    }
                }
            });
        }
        return show(mRetryView);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private View inflate(int layoutResource) {
        View view = LayoutInflater.from(getContext()).inflate(layoutResource, this, false);
        addView(view);
        return view;
    }

    private View show(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        setVisibility(view == null ? GONE : VISIBLE);
        if (view != null) {
            bringToFront();
        }
        return view;
    }
}
