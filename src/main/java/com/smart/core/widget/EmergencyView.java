/*
 * Shows a horizontal strip with an icon on the left and one line of text that scrolls left,
 * cycling through a list of strings. setTextList stores the list, shows the current entry and
 * starts a self-repeating Handler message. Each message moves the text's scroll offset; once the
 * text has passed off the left, it switches to the next entry and starts it again from the right
 * edge. Attach and detach start and stop this loop. The two listener setters report taps on the
 * text, with the shown index, or taps on the icon.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class EmergencyView extends LinearLayout {
    private Handler mHandler;
    private ImageView imageView;
    private TextView textView;
    /**
     * Index into strings of the entry being shown. It wraps to 0 after the last entry and is the
     * value a text tap reports.
     */
    private int currentCount = 0;
    /**
     * Scroll offset of the text in pixels. A negative value pushes the text right, so
     * -textViewCanUseWidth puts its start at the right edge. Starting at 0 means the first entry
     * begins at the left edge.
     */
    private int currentScrollX = 0;
    private int scrollSpeed = 10;
    private Boolean ismoving = false;
    private int windowWidth;
    /**
     * Estimated width of the current entry: text size times character count. For example, 10
     * characters at 48 px count as 480 px.
     */
    private int textViewWidth;
    private int textViewCanUseWidth;
    public EmergencyView(Context context) {
        super(context);
        init();
    }

    public EmergencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public EmergencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ResourceAsColor")
    private void init() {
        // A Handler built without a Looper uses the thread that creates the view, so the view
        // calls inside run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    ismoving = true;
                    currentScrollX += scrollSpeed;
                    // The entry switches once the offset passes the text's width. With a 900 px
                    // area and a 480 px entry, a restart at -900 needs 139 ticks of 10 px before
                    // the offset exceeds 480.
                    if (currentScrollX >textViewWidth) {
                        currentCount++;
                        if (currentCount >= strings.size()) {
                            currentCount = 0;
                        }
                        textView.setText(strings.get(currentCount));
                        // The width is recomputed for the new entry; otherwise the next switch
                        // would follow the old text's length.
                        textViewWidth = (int) (textView.getTextSize()*strings.get(currentCount).length());

                        currentScrollX = -textViewCanUseWidth;//从右边开始
                    }
                    textView.scrollTo(currentScrollX, 0);
                    // Reschedules itself every 100 ms, moving 10 px per tick. Detaching the view
                    // stops the loop and attaching it again restarts it.
                    sendEmptyMessageDelayed(1, 100);
                }
            }

        };
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.gundong_back  );
        imageView = new ImageView(getContext());
        Bitmap emergencybitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.emergency);
        imageView.setImageBitmap(emergencybitmap);
        // The icon size comes from screen width, with integer division done first. On a 1080 px
        // screen the width is 270 and the height is 1080/25*2 = 43*2 = 86.
        LayoutParams layoutParams = new LayoutParams(DisplayUtil.getScreenWidth
                (getContext())/4, DisplayUtil.getScreenWidth(getContext())/25*2);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin=10;
        layoutParams.topMargin=20;
        layoutParams.bottomMargin=20;
        addView(imageView, layoutParams);
        textView = new TextView(getContext());
        textView.setTextSize(16);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eOnClickListener!=null){
                    eOnClickListener.onclick(currentCount);
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgClickListener!=null){
                    imgClickListener.onclick();
                }
            }
        });
        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowWidth = windowManager.getDefaultDisplay().getWidth();
        // Uses the decoded bitmap's pixel width, not the layout width set for the icon above.
        textViewCanUseWidth=windowWidth-emergencybitmap.getWidth();


        layoutParams = new LayoutParams(textViewCanUseWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(textView, layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check keeps a second loop from starting while one is queued. Nothing
        // starts if no list has been set.
        if (strings != null && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the queued message ends the loop. Clearing ismoving lets a later setTextList
        // start it again.
        mHandler.removeMessages(1);
        ismoving = false;
        super.onDetachedFromWindow();
    }

    private EmergencyOnClickListener eOnClickListener = null;

    public void setEmergencyOnClickListener(EmergencyOnClickListener EOnClickListener) {
        eOnClickListener = EOnClickListener;
    }
    private ImgOnClickListener imgClickListener = null;

    public void setImgOnClickListener(ImgOnClickListener imgOnClickListener) {
        imgClickListener = imgOnClickListener;
    }
    public interface EmergencyOnClickListener {
        public void onclick(int position);

    }
    public interface ImgOnClickListener {
        public void onclick();

    }
    private List<String> strings;
    /**
     * The list must be non-empty, since get(currentCount) runs right after the range check. The
     * index is kept while it still fits, so a new list continues at the same position.
     */
    public void setTextList(List<String> strings) {
        this.strings = strings;
        if (currentCount >= this.strings.size()) {
            currentCount = 0;
        }
        textView.setText(this.strings.get(currentCount));
        textViewWidth = (int) (textView.getTextSize()*this.strings.get(currentCount).length());
        // The loop is started here only before the first tick or after a detach. While it is
        // moving, the next tick reads the new list.
        if (!ismoving) {
            mHandler.sendEmptyMessage(1);
        }



    }
}
