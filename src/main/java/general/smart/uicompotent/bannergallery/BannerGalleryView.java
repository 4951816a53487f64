/*
 * Builds a looping banner carousel: a centred ViewPager narrower than the screen, with one
 * indicator dot per item underneath. build() turns a data list into pages through the
 * item-creation callback, adding a copy of the last item in front and a copy of the first item
 * behind. A page-change listener maps pager positions back to real item indexes, moves the
 * selected dot and, once scrolling stops on a copy, jumps silently to the real page. Auto-scroll
 * is a one-shot timer that advances one page; the idle state restarts it, which keeps the carousel
 * moving. The callbacks and dot resources must be set before build() is called.
 */
package general.smart.uicompotent.bannergallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smart.general.R;

import general.smart.common.utils.Utils;
import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerGalleryView extends RelativeLayout implements BannerGalleryAdapter.ViewPagerOnItemClickListener {
    public interface ItemViewCreate {
        View oneItemCreate(Object data);
    }

    public interface ItemClick {
        void onItemClick(Object data);
    }

    /**
     * Holds the pending auto-scroll timer; startScroll replaces it with a new container, and
     * dragging or destroy() clears it.
     */
    private CompositeDisposable disposables = null;
    public GalleryViewPager viewPager;
    public LinearLayout pointsGroup;//小圆点线性布局
    private int currentPos;//当前位置
    /**
     * Seconds between automatic page moves; it is read on each startScroll, so a change applies
     * from the next timer.
     */
    private int delayTime = 10;//滚动间隔
    private int selectRes = R.drawable.shape_re_select, unSelectRes = R.drawable.shape_re_default;
    /**
     * Width of each indicator dot in dp; the height is fixed at 8 dp inside build().
     */
    private int pinotwidth = 15;
    private BannerView.ItemClick ItemClickCallback = null;
    private BannerView.ItemViewCreate ItemViewCreateCallback = null;
    private int itemCount;
    /**
     * True after the timer has fired or a drag has begun; an idle pager with this flag set starts
     * a new timer.
     */
    private boolean isStopScroll = false;
    private List<Object> bannerList;
    private BannerGalleryAdapter bannerAdapter;
    private List<View> viewList;
    private Drawable mDefaultBackGround = null;

    public BannerGalleryView(Context context) {
        this(context, null);
    }

    public BannerGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_gallery_banner, this, true);
        viewPager = findViewById(R.id.widget_banner_viewpager);
        //关于适配问题
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // 获得屏幕宽度（像素）
        int width = metric.widthPixels;
        // The pager takes 84% of the screen width and 46% of it as height, e.g. 1080 px gives 907
        // x 496, so the neighbouring pages show at the sides.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.84), (int) (width * 0.46));
        params.addRule(CENTER_IN_PARENT);
        viewPager.setLayoutParams(params);
        pointsGroup = findViewById(R.id.widget_banner_points_group);
        // Touches on the area around the narrower pager are forwarded to it, so the visible side
        // pages can also be swiped.
        findViewById(R.id.root).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //将点击事件传递给viewPage
                return viewPager.dispatchTouchEvent(event);
            }
        });
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
        bannerAdapter = new BannerGalleryAdapter(viewList);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setAdapter(bannerAdapter);
        // Keeps up to 8 pages on each side attached, so neighbouring pages stay built while the
        // user scrolls.
        viewPager.setOffscreenPageLimit(8);
    }

    /**
     * The timer fires once: it moves forward one page and sets isStopScroll, and when the pager
     * settles to idle the listener in build() calls this method again.
     */
    private void startScroll() {
        disposables = new CompositeDisposable();
        isStopScroll = false;
        Disposable disposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A drag that starts before the timer fires sets the flag, so the pending
                        // move is skipped.
                        if (isStopScroll) {
                            return;
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        isStopScroll = true;
                    }
                });
        disposables.add(disposable);
    }

    private void stopScroll() {
        isStopScroll = true;
    }

    /**
     * 构建banner所有的view
     */
    public void build(List<Object> bannerList) {
        // Cancels the timer and empties both lists, so calling build() again replaces the banner
        // instead of adding to it.
        destroy();
        //没有数据是显示默认背景图
        if (bannerList.size() == 0) {
            if (mDefaultBackGround != null) {
                viewPager.setBackground(mDefaultBackGround);
            } else {
                this.setVisibility(View.GONE);
            }
            return;
        } else {
            this.setVisibility(View.VISIBLE);
            viewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        //为小圆点添加图片
        this.bannerList.addAll(bannerList);
        itemCount = this.bannerList.size();
        currentPos = 0;
        if (pointsGroup.getChildCount() != 0) {
            // Removes the dots from an earlier build before new ones are added.
            pointsGroup.removeAllViewsInLayout();
        }
        for (int i = 0; i < itemCount; i++) {
            // 添加view对象
            View view = new View(getContext());
            view.setBackgroundResource(unSelectRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources()),
                    Utils.dp2px(8, getResources())
            );
            // This gap is in raw pixels, while the dot size is converted from dp.
            params.leftMargin = 15;
            view.setLayoutParams(params);
            view.setEnabled(false);// 不可使用
            pointsGroup.addView(view);
        }
        // itemCount is at least 1 at this point, so dot 0 exists and starts out selected.
        pointsGroup.getChildAt(0).setBackgroundResource(selectRes);
        // 添加viewPage内容，首尾各多一页用于循环：[4 1 2 3 4 1]
        if (itemCount > 1) {
            View oneview = ItemViewCreateCallback.oneItemCreate(this.bannerList.get(itemCount - 1));
            viewList.add(oneview);
        }
        for (int i = 0; i < itemCount; i++) {
            if (ItemViewCreateCallback != null) {
                View oneview = ItemViewCreateCallback.oneItemCreate(this.bannerList.get(i));
                viewList.add(oneview);
            }
        }
        if (itemCount > 1) {
            View oneview = ItemViewCreateCallback.oneItemCreate(this.bannerList.get(0));
            viewList.add(oneview);
        }
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 更新轮播图的条件
                if (position == 0) {
                    position = itemCount - 1;
                } else if (position == itemCount + 1) {
                    position = 0;
                } else {
                    position = position - 1;
                }
                // Selecting a copy and then its real page gives the same index, so the dots are
                // redrawn only once.
                if (currentPos == position) {
                    return;
                } else {
                    currentPos = position;
                }
                // 更新小圆点状态
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(
                            unSelectRes);
                }
                // 设置当前的点被选中
                pointsGroup.getChildAt(currentPos).setBackgroundResource(
                        selectRes);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 0:静止状态
                        if (itemCount > 1) {
                            // Once movement stops on a copy, the pager jumps without animation to
                            // the real page that shows the same item: position 0 goes to itemCount
                            // and itemCount + 1 goes to 1. The selected index does not change.
                            if (viewPager.getCurrentItem() == 0) {
                                viewPager.setCurrentItem(itemCount, false);
                            } else if (viewPager.getCurrentItem() == itemCount + 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            if (isStopScroll) {
                                startScroll();
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:// 1:拖动状态
                        // A drag cancels any pending timer, and the flag makes the next idle state
                        // start a fresh one.
                        stopScroll();
                        if (disposables != null) {
                            disposables.clear();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 2：滚动状态
                        break;
                }
            }
        });
        bannerAdapter.notifyDataSetChanged();
        bannerAdapter.setViewPagerOnItemClickListener(this);
        if (itemCount > 1) {
            // Starts on the first real item, skipping the leading copy.
            viewPager.setCurrentItem(1);
        }
        if (itemCount > 1) {
            startScroll();
        }
    }

    public BannerGalleryView setItemClick(BannerView.ItemClick itemClick) {
        ItemClickCallback = itemClick;
        return this;
    }


    /**
     * build() calls this callback for every page, so it has to be set before build().
     */
    public BannerGalleryView setItemViewCreate(BannerView.ItemViewCreate itemCreate) {
        ItemViewCreateCallback = itemCreate;
        return this;
    }

    /**
     * @param time sec
     */
    public BannerGalleryView delayTime(int time) {
        this.delayTime = time;
        return this;
    }

    /**
     * The new resources and width are used only by the next build().
     */
    public void setPointsRes(int select, int unselect, int pointWidth) {
        selectRes = select;
        unSelectRes = unselect;
        pinotwidth = pointWidth;
    }

    /**
     * Stops auto-scroll and empties the page and data lists. The dots stay until the next
     * non-empty build() removes them.
     */
    public void destroy() {
        if (disposables != null) {
            disposables.clear();
        }
        if (viewList.size() > 0) {
            viewList.clear();
        }
        if (bannerList.size() > 0) {
            bannerList.clear();
        }
    }

    @Override
    public void onItemClick() {
        if (ItemClickCallback != null) {
            // currentPos is already the real item index, so it indexes bannerList directly.
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    public void setDefaultBackGround(Drawable drawable) {
        mDefaultBackGround = drawable;
    }
}
