// Stand-in replacement for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout): a
// HorizontalScrollView of tabs titled by the ViewPager adapter's page titles. It follows the
// pager (the page shown becomes the current tab and is scrolled into view) and a tap on a tab
// shows its page.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private final TabRow mTabs;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mTabs.setCurrent(position);
            scrollToCurrent();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabs = new TabRow(context, false, false);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabs.listener = new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        };
    }

    /** Builds one tab per page of the pager's adapter (call after setting the adapter). */
    public void setViewPager(ViewPager vp) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mTabs.clearTabs();
        PagerAdapter adapter = vp.getAdapter();
        // A pager without an adapter just gives no tabs here; the library's setViewPager throws
        // IllegalStateException for it.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTabs.addTab(title == null ? "" : title.toString(), 0, 0);
            }
        }
        mTabs.setCurrent(vp.getCurrentItem());
        vp.addOnPageChangeListener(mPageListener);
    }

    /** Shows the tab's page (and so selects the tab). */
    public void setCurrentTab(int currentTab) {
        mTabs.setCurrent(currentTab);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        scrollToCurrent();
    }

    private void scrollToCurrent() {
        if (mTabs.getCurrent() < mTabs.getChildCount()) {
            View tab = mTabs.getChildAt(mTabs.getCurrent());
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public TextView getTitleView(int tab) {
        return mTabs.getTitleView(tab);
    }

    /** Width of the bar under the current tab, in pixels. */
    public void setIndicatorWidth(float indicatorWidth) {
        mTabs.setIndicatorWidth(indicatorWidth);
    }

    public void setIndicatorColor(int indicatorColor) {
        mTabs.setIndicatorColor(indicatorColor);
    }

    public void setTextSelectColor(int textSelectColor) {
        mTabs.setTextSelectColor(textSelectColor);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTabs.setTextUnselectColor(textUnselectColor);
    }

    /** Title size in sp. */
    public void setTextsize(float textsize) {
        mTabs.setTextsize(textsize);
    }
}
