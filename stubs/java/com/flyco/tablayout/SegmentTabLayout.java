// Stand-in replacement for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout): a row of
// text segments built from the given titles; the current one is filled. Selection and
// reselection callbacks as in CommonTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends FrameLayout {

    private final TabRow mTabs;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new TabRow(context, true, true);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabData(String[] titles) {
        mTabs.clearTabs();
        for (String title : titles) {
            mTabs.addTab(title, 0, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mTabs.listener = listener;
    }
}
