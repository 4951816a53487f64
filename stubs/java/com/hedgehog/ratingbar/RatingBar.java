// Stand-in replacement for hedgehog's RatingBar (com.hedgehog.ratingbar), written from the app's
// calls: a row of five stars drawn in code (no XML attributes are read), setStar to show a count,
// and a tap on the n-th star sets n stars and tells the OnRatingChangeListener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xffffb400;
    private static final int COLOR_OFF = 0xffcccccc;

    private float mStar;
    private OnRatingChangeListener mOnRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            TextView star = new TextView(context);
            // Each star is a text glyph in one of two fixed colours, while the library's RatingBar
            // shows ImageViews with star drawables set in XML.
            star.setText("\u2605");
            star.setGravity(Gravity.CENTER);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(count);
                    if (mOnRatingChangeListener != null) {
                        mOnRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setStar(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        mOnRatingChangeListener = onRatingChangeListener;
    }

    /** Lights the first starCount stars (a fraction lights no extra star). */
    public void setStar(float starCount) {
        mStar = Math.max(0, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < (int) mStar ? COLOR_ON : COLOR_OFF);
        }
    }
}
