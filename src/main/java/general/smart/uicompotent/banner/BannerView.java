/*
 * A RelativeLayout widget that shows a looping carousel of caller-built pages in a ViewPager, with
 * a row of indicator dots. build() surrounds the pages with a copy of the last item in front and a
 * copy of the first item at the end, so pager positions run 0..itemCount+1 and real item i sits at
 * page i+1. When scrolling comes to rest on a copy, the pager jumps without animation to the
 * matching real page. A one-shot RxJava timer moves forward one page after delayTime seconds, each
 * idle state restarts it, and dragging cancels it. currentPos holds the real item index that both
 * the dots and click dispatch use.
 */
package general.smart.uicompotent.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerView extends RelativeLayout implements BannerAdapter.ViewPagerOnItemClickListener{


    /**
     *  轮播定时器
     */
    private CompositeDisposable disposables = null;
    public ViewPager viewPager;
    public LinearLayout pointsGroup;
    /**
     * delayTime is in seconds. currentPos is a real item index from 0 to itemCount-1, not a pager
     * position.
     */
    private int itemCount, currentPos, delayTime = 10,selectRes=R.drawable.shape_dots_select,unSelectRes=R.drawable.shape_dots_default;
    /**
     * Dot width in dp. The dot height is fixed at 8dp in build().
     */
    private int pinotwidth= 5;

    /**
     * Pages handed to the adapter. With more than one item it holds itemCount+2 views, including
     * the two wrap copies.
     */
    private List<View> viewList;
    private List<Object> bannerList;

    private ItemClick ItemClickCallback = null;
    private ItemViewCreate ItemViewCreateCallback = null;
    /**
     * When true, a pending timer emission does nothing, and the next idle scroll state restarts
     * the timer.
     */
    private boolean isStopScroll = false;
    private Drawable mDefaultBackGround = null;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_default_banner, this, true);
        viewPager = (ViewPager) findViewById(R.id.widget_banner_viewpager);
        pointsGroup = (LinearLayout) findViewById(R.id.widget_banner_points_group);
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }
    /**
     * Observable.timer emits only once. The timer counts on the IO scheduler and the page change
     * runs on the main thread. Setting isStopScroll after the move lets the idle state that
     * follows start the next cycle, which makes the advance repeat.
     */
    private void startScroll() {
        disposables = new CompositeDisposable();
        isStopScroll = false;
        Disposable advertisementTimerThread = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isStopScroll)
                            return;
                        // On the last real page, itemCount, this moves to the first-item copy at
                        // itemCount+1. The idle handler then snaps to page 1.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        isStopScroll = true;
                    }
                });
        disposables.add(advertisementTimerThread);
    }
    /**
     * Only raises the flag. A pending timer still fires but returns early.
     */
    private void stopScroll() {
        isStopScroll = true;
    }
    @SuppressWarnings("ConstantConditions")
    public void build(@NonNull List<Object> list) {
        // Clears the old timer and lists so a rebuild does not add to earlier content.
        destroy();
        // An empty list leaves the old dots and adapter in place. It only shows the default
        // background, or hides the widget if none is set.
        if (list.size() == 0) {
            if (null != mDefaultBackGround) {
               viewPager.setBackground(mDefaultBackGround);
            } else {
                this.setVisibility(GONE);
            }

            return;

        }
        this.setVisibility(VISIBLE);
        bannerList.addAll(list);
        itemCount = bannerList.size();
        if (pointsGroup.getChildCount() != 0)
            pointsGroup.removeAllViewsInLayout();
        for (int i = 0; i < itemCount; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(unSelectRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources()), Utils.dp2px(8.0F, getResources()));
            layoutParams.leftMargin = 0;
            dot.setLayoutParams(layoutParams);
            dot.setEnabled(false);
            pointsGroup.addView(dot);
        }
        // The first dot starts selected because destroy() reset currentPos to 0.
        pointsGroup.getChildAt(0).setBackgroundResource(selectRes);
        // With items A, B, C the pages become C, A, B, C, A. A single item gets no copies.
        if (itemCount > 1) {
            View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1));
            viewList.add(view);
        }
        for (int i = 0; i < itemCount; i++) {
            if (null != ItemViewCreateCallback) {
                View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(i));
                viewList.add(view);
            }
        }
        if (itemCount > 1) {
            View view = ItemViewCreateCallback.oneItemCreate(bannerList.get(0));
            viewList.add(view);
        }

        // Removes listeners from earlier build() calls so they do not stack.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps a pager position to a real index. With 3 items, page 0 maps to 2, page 4
                // maps to 0, and page 2 maps to 1.
                if (position == 0)
                    position = itemCount - 1;
                else if (position == itemCount + 1)
                    position = 0;
                else
                    position = position - 1;
                if (currentPos == position)
                    return;
                currentPos = position;
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(unSelectRes);
                }
                pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (itemCount > 1) {
                            // Snaps from a copy to its real page: page 0 goes to itemCount and
                            // page itemCount+1 goes to 1.
                            if (viewPager.getCurrentItem() == 0)
                                viewPager.setCurrentItem(itemCount, false);
                            else if (viewPager.getCurrentItem() == itemCount + 1)
                                viewPager.setCurrentItem(1, false);
                            // Both an automatic advance and a drag set isStopScroll, so either one
                            // restarts the timer here.
                            if (isStopScroll)
                                startScroll();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Dragging cancels any pending timer so the page cannot jump while the
                        // user holds it.
                        stopScroll();
                        if (disposables!=null)
                            disposables.clear();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        BannerAdapter bannerAdapter = new BannerAdapter(viewList);
        viewPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        bannerAdapter.setViewPagerOnItemClickListener(this);
        // Starts on page 1, the first real item. A single item stays on page 0 with no timer.
        if (itemCount > 1)
            viewPager.setCurrentItem(1);
        if (itemCount > 1)
            startScroll();


    }
    /**
     * Only timers started after this call use the new delay.
     */
    public BannerView delayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Resets only the timer, the lists and currentPos. The dots, the adapter and the page listener
     * stay until the next build().
     */
    public void destroy() {
        if (disposables!=null)
            disposables.clear();
        if (viewList.size() > 0)
            viewList.clear();
        if (bannerList.size() > 0)
            bannerList.clear();
        currentPos = 0;
    }
    @Override
    public void onItemClick() {
        // Passes the data at the real index currentPos, not at the pager position.
        if (ItemClickCallback != null)
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
    }


    @SuppressWarnings("deprecation")
    public void setDefaultBackGround(@DrawableRes int id) {
        // The drawable is resolved now and used only when build() gets an empty list.
        mDefaultBackGround = getContext().getResources().getDrawable(id);
    }

    public interface ItemClick {
        void onItemClick(Object data);
    }

    public BannerView setItemClick(ItemClick ItemClickCallback){
        this.ItemClickCallback = ItemClickCallback;
        return this;
    }

    public interface ItemViewCreate {
        /**
         * With several items, this is called again for the first and last items to make the wrap
         * copies. Each call must give a separate view, since the copies are separate pages.
         */
        View oneItemCreate(Object data);
    }

    public BannerView setItemViewCreate(ItemViewCreate ItemViewCreateCallback){
        this.ItemViewCreateCallback = ItemViewCreateCallback;
        return this;
    }
    /**
     * 设置点的布局中心
     */
    public void setPointsLayoutCenter(int width,int pointWidth) {
        /**
         * 高度为 宽高* 9 / 16
         */
        RelativeLayout.LayoutParams bannerViewLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width * 9 / 16);
        // Height is width*9/16 in integer arithmetic. For example, 1080 gives 607.
        viewPager.setLayoutParams(bannerViewLayoutParam);

        RelativeLayout.LayoutParams pointLayoutParams = (RelativeLayout.LayoutParams) pointsGroup.getLayoutParams();
        // Moves the dots from their overlaid end-bottom position to below the pager.
        pointLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        pointLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        pointLayoutParams.addRule(RelativeLayout.BELOW,R.id.widget_banner_viewpager);


        // These margins are raw pixels, not dp.
        pointLayoutParams.bottomMargin = 15;
        pointLayoutParams.topMargin = 15;
        pointsGroup.setLayoutParams(pointLayoutParams);
        // The new dot width applies only to dots created by the next build().
        pinotwidth = pointWidth;
    }
    /**
     * 设置点的选中状态
     */
    public void setPointsRes(int selected,int unSelected,int pointWidth){
        // build() uses these for new dots. The page listener also reads them, so existing dots
        // switch at the next page change.
        selectRes = selected;
        unSelectRes = unSelected;
        pinotwidth = pointWidth;
    }
}
