// Part of the stand-in replacement for FlycoTabLayout (com.flyco.tablayout): the row of tabs that
// CommonTabLayout, SegmentTabLayout and SlidingTabLayout hold as their first child. Each tab is a
// TextView (with an icon above it when given); the current tab takes the selected colour and icon
// and, when an indicator width is set, a bar under its title.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

class TabRow extends LinearLayout {

    /** Tabs share the width equally (true) or take their own width (false). */
    private final boolean fill;
    /** Segment style: the current tab is filled with the indicator colour. */
    private final boolean segment;

    private final List<TextView> titles = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<int[]> iconIds = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int current;
    // No XML attributes are read, so the defaults are dark on light until the caller sets colours.
    private int textSelectColor = 0xff333333;
    private int textUnselectColor = 0xff999999;
    private float textSizeSp = 14;
    private int tabPadding;
    /**
     * Starts at 0, so no bar is drawn until setIndicatorWidth is called. FlycoTabLayout's
     * CommonTabLayout instead defaults to a bar as wide as the tab.
     */
    private float indicatorWidth;
    private int indicatorHeight;
    private int indicatorColor = 0xff333333;
    OnTabSelectListener listener;

    TabRow(Context context, boolean fill, boolean segment) {
        super(context);
        this.fill = fill;
        this.segment = segment;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        tabPadding = dp(fill ? 0 : 10);
        indicatorHeight = dp(2);
        if (segment) {
            textSelectColor = 0xffffffff;
            textUnselectColor = indicatorColor;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    void clearTabs() {
        removeAllViews();
        titles.clear();
        icons.clear();
        iconIds.clear();
        current = 0;
    }

    void addTab(String title, int selectedIcon, int unselectedIcon) {
        final int index = titles.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        ImageView icon = null;
        if (selectedIcon != 0 || unselectedIcon != 0) {
            icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(23), dp(23)));
        }
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        tab.addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current == index) {
                    if (listener != null) {
                        listener.onTabReselect(index);
                    }
                } else {
                    setCurrent(index);
                    if (listener != null) {
                        listener.onTabSelect(index);
                    }
                }
            }
        });
        LayoutParams lp = fill
                ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tab, lp);
        titles.add(text);
        icons.add(icon);
        iconIds.add(new int[]{selectedIcon, unselectedIcon});
        updateStyles();
    }

    int getCurrent() {
        return current;
    }

    int getTabCount() {
        return titles.size();
    }

    void setCurrent(int index) {
        if (index < 0 || index >= titles.size()) {
            return;
        }
        current = index;
        updateStyles();
    }

    TextView getTitleView(int index) {
        return titles.get(index);
    }

    void setTextSelectColor(int color) {
        textSelectColor = color;
        updateStyles();
    }

    void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateStyles();
    }

    void setTextsize(float sp) {
        textSizeSp = sp;
        updateStyles();
    }

    void setTabPadding(float paddingDp) {
        tabPadding = dp(paddingDp);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(tabPadding, 0, tabPadding, 0);
        }
    }

    /**
     * Takes the width in pixels as given, whereas the library's setIndicatorWidth takes dp and
     * converts them.
     */
    void setIndicatorWidth(float widthPx) {
        indicatorWidth = widthPx;
        invalidate();
    }

    void setIndicatorColor(int color) {
        indicatorColor = color;
        updateStyles();
    }

    private void updateStyles() {
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == current;
            TextView text = titles.get(i);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            text.setTextColor(selected ? textSelectColor : textUnselectColor);
            ImageView icon = icons.get(i);
            if (icon != null) {
                int res = iconIds.get(i)[selected ? 0 : 1];
                if (res != 0) {
                    icon.setImageResource(res);
                } else {
                    icon.setImageDrawable(null);
                }
            }
            if (segment) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(selected ? indicatorColor : 0);
                bg.setStroke(dp(1), indicatorColor);
                getChildAt(i).setBackground(bg);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segment || indicatorWidth <= 0 || current >= getChildCount()) {
            return;
        }
        View tab = getChildAt(current);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(center - indicatorWidth / 2f, getHeight() - indicatorHeight,
                center + indicatorWidth / 2f, getHeight(), indicatorPaint);
    }
}
