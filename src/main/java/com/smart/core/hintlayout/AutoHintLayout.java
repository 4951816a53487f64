/*
 * Frame layout that draws a single-line grey hint TextView beneath its own children and cycles it
 * through a list of strings. A Handler on the creating thread reposts one Runnable every INTERVAL;
 * each run advances the index modulo the list size and slides the new text in. mRunning records
 * whether cycling was requested, so detaching pauses the chain and reattaching resumes it, while
 * stop keeps it paused. A direct EditText child found after inflation hides the hint while it
 * holds text.
 */
package com.smart.core.hintlayout;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框里轮换显示热词：setTextList 后每隔 INTERVAL 毫秒从下往上换一个词，
 * getcurrenttitle 取当前显示的词（没有热词时为 ""）；stop 停止轮换，restart 重新开始。
 * 里面的输入框有文字时热词隐藏。
 */
public class AutoHintLayout extends FrameLayout {

    /**
     * Milliseconds between hint changes, and also the delay before the first change after restart.
     */
    private static final long INTERVAL = 3000;

    private final TextView mHintView;
    private final Handler mHandler = new Handler();
    private final List<String> mTextList = new ArrayList<>();
    /**
     * Stays below the list size while the list is non-empty, because it is reset to 0 on each new
     * list and wrapped by modulo.
     */
    private int mIndex = 0;
    private boolean mRunning = false;

    private final Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one word the text never changes, but the task still reposts itself,
            // keeping the chain running.
            if (mTextList.size() > 1) {
                // For example, with 3 words index 2 wraps to (2 + 1) % 3 = 0.
                mIndex = (mIndex + 1) % mTextList.size();
                showCurrent(true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public AutoHintLayout(Context context) {
        this(context, null);
    }

    public AutoHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(0xff999999);
        mHintView.setSingleLine(true);
        mHintView.setEllipsize(TextUtils.TruncateAt.END);
        mHintView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, 0, padding, 0);
        // Index 0 puts the hint first in drawing order, so inflated children such as the EditText
        // draw over it.
        addView(mHintView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 输入框有内容时不显示热词
        for (int i = 0; i < getChildCount(); i++) {
            // Only direct children present after inflation are checked; an EditText added later in
            // code gets no watcher.
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // INVISIBLE rather than GONE keeps the hint's layout space, so the frame
                        // does not resize while the user types.
                        mHintView.setVisibility(s.length() > 0 ? INVISIBLE : VISIBLE);
                    }
                });
            }
        }
    }

    public void setTextList(List<String> textList) {
        mTextList.clear();
        // textList must not be null; its elements are copied, so later changes to the caller's
        // list are not seen here.
        mTextList.addAll(textList);
        mIndex = 0;
        showCurrent(false);
        // Always restarts, even after stop, so the first change comes a full INTERVAL after the
        // new list appears.
        restart();
    }

    public String getcurrenttitle() {
        if (mTextList.isEmpty()) {
            return "";
        }
        return mTextList.get(mIndex);
    }

    public void restart() {
        // Removing first leaves exactly one pending chain; without it each call would add another
        // runnable and speed up the cycling.
        mHandler.removeCallbacks(mNextTask);
        mRunning = true;
        mHandler.postDelayed(mNextTask, INTERVAL);
    }

    public void stop() {
        // Clearing the flag stops onAttachedToWindow from resuming the cycle.
        mRunning = false;
        mHandler.removeCallbacks(mNextTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending runs so nothing updates a detached view; mRunning is kept so a reattach
        // can resume.
        mHandler.removeCallbacks(mNextTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            restart();
        }
    }

    private void showCurrent(boolean animate) {
        mHintView.setText(getcurrenttitle());
        if (animate) {
            AnimationSet in = new AnimationSet(true);
            // Slides up from one full own height below to its normal place while fading in, both
            // over 300 ms.
            in.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
            in.addAnimation(new AlphaAnimation(0f, 1f));
            in.setDuration(300);
            mHintView.startAnimation(in);
        }
    }
}
