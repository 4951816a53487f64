// Stand-in replacement for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout): a FrameLayout
// whose first child is the LinearLayout of tabs built from the given CustomTabEntity list
// (title and selected / unselected icons), with selection and reselection callbacks.
// setCurrentTab moves the selection without calling the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    private final TabRow mTabs;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new TabRow(context, true, false);
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabs.clearTabs();
        for (CustomTabEntity entity : tabEntitys) {
            mTabs.addTab(entity.getTabTitle(), entity.getTabSelectedIcon(), entity.getTabUnselectedIcon());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mTabs.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mTabs.setCurrent(currentTab);
    }

    public TextView getTitleView(int tab) {
        return mTabs.getTitleView(tab);
    }

    /** Horizontal padding of each tab, in dp. */
    public void setTabPadding(float tabPadding) {
        mTabs.setTabPadding(tabPadding);
    }

    /** Width of the bar under the current tab, in pixels; 0 draws none. */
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
