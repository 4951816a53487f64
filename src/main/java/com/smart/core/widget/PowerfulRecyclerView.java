/*
 * Installs a vertical LinearLayoutManager in the constructor, so the view lays its items out as a
 * list with no layout manager set in XML. All constructors funnel into the three-argument one.
 */
package com.smart.core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 详情页的评论列表：默认竖直线性排列（可再 setLayoutManager 替换）
 */
public class PowerfulRecyclerView extends RecyclerView {

    public PowerfulRecyclerView(Context context) {
        this(context, null);
    }

    public PowerfulRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerfulRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayoutManager(context) is vertical and not reversed.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
