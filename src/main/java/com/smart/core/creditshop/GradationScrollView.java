/*
 * Adds a scroll callback to ScrollView: each scroll change first runs the normal ScrollView
 * handling, then passes the new and old offsets to the one registered listener, if any.
 * GoodsInfoActivity uses it to fade its title bar.
 */
package com.smart.core.creditshop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradationScrollView extends ScrollView {
    public interface ScrollViewListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }
    private ScrollViewListener scrollViewListener = null;

    public GradationScrollView(Context context,AttributeSet attrs,int defStyle) {
        super(context,attrs,defStyle);
    }
    public GradationScrollView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    public GradationScrollView(Context context) {
        super(context);
    }
    @Override
    public void onScrollChanged(int l,int t,int oldl,int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener!=null){
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener){
        this.scrollViewListener = scrollViewListener;
    }

}
