/*
 * Pairs a content view with a full-size failure image that can take its place. addDateView adds
 * the content as child 0 and the hidden image above it. showLoadFail swaps the two, and tapping
 * the image swaps them back and calls the listener so the caller can reload. addDateView must run
 * before showLoadFail, which depends on child 0 existing.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.smart.daozheng.R;

/**
 * 加载失败点击重新加载
 */
public class ShowFailView extends RelativeLayout {

    private ImageView mImageFail;
    /**
     * Both fill the parent: mParams pins the content to the top and centres it horizontally, while
     * mParams2 centres the failure image.
     */
    private android.widget.RelativeLayout.LayoutParams mParams;
    private android.widget.RelativeLayout.LayoutParams mParams2;

    public ShowFailView(Context context) {
        this(context, null);
    }

    public ShowFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        mParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mParams2.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        mImageFail = new ImageView(getContext());
        // The bitmap is decoded once, at construction, whether or not a failure is ever shown.
        Bitmap bit = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.smart_loadfail_bg);
        mImageFail.setImageBitmap(bit);
        mImageFail.setVisibility(View.GONE);
    }

    /**
     * Call at most once with a non-null view: the image can have only one parent, and adding it
     * again throws. A null view adds nothing.
     */
    public void addDateView(View view, final CallBackListener callBackListener) {
        if (view != null) {
            addView(view, mParams);
            addView(mImageFail, mParams2);
            invalidate();
            mImageFail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Child 0 is the content view only because addDateView adds it before the
                    // image.
                    getChildAt(0).setVisibility(View.VISIBLE);
                    mImageFail.setVisibility(View.GONE);
                    if (callBackListener != null) {
                        callBackListener.failBgOnClick();
                    }
                }
            });
        }
    }

    public void showLoadFail() {
        // Without a prior addDateView, getChildAt(0) is null; the exception is caught and logged
        // after the unattached image has been made visible.
        try {
            mImageFail.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the content's layout space, so the container does not resize while
            // the image shows.
            getChildAt(0).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallBackListener {
        public void failBgOnClick();
    }


}
