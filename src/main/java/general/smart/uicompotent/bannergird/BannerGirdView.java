/*
 * Shows a looping banner with one ViewPager page per data item and a row of indicator dots under
 * it. Callers set an ItemViewCreate factory, and optionally an ItemClick, then call build with the
 * items. build clears earlier state through destroy, creates one dot per item and asks the factory
 * for each page. For more than one item it also adds a copy of the last item in front and a copy
 * of the first item behind. A page-change listener maps pager positions back to item indexes for
 * the dots, and when scrolling stops on a copy it jumps silently to the real page, so swiping
 * appears endless.
 */
package general.smart.uicompotent.bannergird;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class BannerGirdView extends RelativeLayout implements BannerGirdAdapter.ViewPagerOnItemClickListener {

    public ViewPager viewPager;
    public LinearLayout pointsGroup;
    private CompositeDisposable disposables = null;
    /**
     * Items from the latest build; currentPos indexes into this list, and onItemClick reports the
     * item at that index.
     */
    private List<Object> bannerList;
    private int delayTime = 10;//轮播时间
    /**
     * Drawables for the current dot and the other dots; they must be set before build, because
     * each dot takes its drawable when it is created.
     */
    private int selectRes = R.drawable.shape_re_select, unSelectRes = R.drawable.shape_re_default;
    /**
     * Dot width in dp; the dot height is a fixed 8dp.
     */
    private int pinotwidth = 15;
    private ItemClick ItemClickCallback = null;
    private ItemViewCreate ItemViewCreateCallback = null;
    /**
     * Pages handed to the adapter: with n items and n above one, it holds n+2 views, counting the
     * two edge copies.
     */
    private List<View> viewList;
    /**
     * Logical item index from 0 to n-1, not the pager position.
     */
    private int currentPos;
    private int itemCount;
    private boolean isStopScroll = false;


    public BannerGirdView(@NonNull Context context) {
        this(context, null);
    }

    public BannerGirdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerGirdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.widget_gallery_banner, this, true);
        viewPager = findViewById(R.id.widget_banner_viewpager);
        pointsGroup = findViewById(R.id.widget_banner_points_group);
        itemCount = 0;
        viewList = new ArrayList<>();
        bannerList = new ArrayList<>();
    }

    private void startScroll() {
        disposables = new CompositeDisposable();
        isStopScroll = false;
        Disposable disposable = Observable.timer(delayTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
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

    public void build(List<Object> list) {
        // destroy empties both lists, so a second build replaces the earlier items rather than
        // appending to them.
        destroy();
        // An empty list hides the whole banner and leaves the pager and the dots as they were.
        if (list.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        } else {
            this.setVisibility(View.VISIBLE);
        }
        bannerList.addAll(list);
        itemCount = bannerList.size();
        currentPos = 0;

        if (pointsGroup.getChildCount() != 0) {
            pointsGroup.removeAllViewsInLayout();
        }
        for (int i = 0; i < itemCount; i++) {
            View point = new View(getContext());
            point.setBackgroundResource(unSelectRes);

            // Each dot is pinotwidth dp wide and 8dp high; the left margin of 15 is in raw pixels,
            // not converted from dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(pinotwidth, getResources()), Utils.dp2px(8, getResources()));
            layoutParams.leftMargin = 15;
            point.setLayoutParams(layoutParams);
            point.setEnabled(false);
            pointsGroup.addView(point);
        }
        // At least one item exists at this point, so child 0 is there to mark item 0 as current.
        pointsGroup.getChildAt(0).setBackgroundResource(selectRes);

        /**加入第一个item*/
        if (itemCount > 1) {
            // For n above one, page 0 is a copy of the last item: items A,B,C give the pages
            // C,A,B,C,A.
            View viewOne = ItemViewCreateCallback.oneItemCreate(bannerList.get(itemCount - 1));
            viewList.add(viewOne);
        }

        /**加入第n个item*/
        for (int i = 0; i < itemCount; i++) {
            if (ItemViewCreateCallback != null) {
                View viewi = ItemViewCreateCallback.oneItemCreate(bannerList.get(i));
                viewList.add(viewi);
            }
        }

        /**加入最后一个个item*/
        if (itemCount > 1) {
            View viewFinal = ItemViewCreateCallback.oneItemCreate(bannerList.get(0));
            viewList.add(viewFinal);
        }
        // Clearing first stops listeners from earlier builds from piling up on the same pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the pager position to an item index: with 3 items, page 0 gives 2,
                // pages 1 to 3 give 0 to 2, and page 4 gives 0.
                if (position == 0) {
                    position = itemCount - 1;
                } else if (position == itemCount + 1) {
                    position = 0;
                } else {
                    position = position - 1;
                }
                // Skips the redraw when the index has not changed, as when the idle jump below
                // moves from a copy to its real page.
                if (currentPos == position) {
                    return;
                }
                currentPos = position;
                for (int i = 0; i < pointsGroup.getChildCount(); i++) {
                    pointsGroup.getChildAt(i).setBackgroundResource(unSelectRes);
                }
                pointsGroup.getChildAt(currentPos).setBackgroundResource(selectRes);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (itemCount > 1) {
                            // Once scrolling has settled on a copy, jumps without animation to the
                            // real page that shows the same item: page 0 goes to page n, and page
                            // n+1 goes to page 1. With 3 items, page 4 goes to page 1.
                            if (viewPager.getCurrentItem() == 0) {
                                viewPager.setCurrentItem(itemCount, false);
                            } else if (viewPager.getCurrentItem() == itemCount + 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                        }
                        break;
                    // A user drag cancels any pending auto-advance timer.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        stopScroll();
                        if (disposables != null) {
                            disposables.clear();
                        }
                        break;

                }
            }
        });

        BannerGirdAdapter bannerGirdAdapter = new BannerGirdAdapter(viewList);
        viewPager.setAdapter(bannerGirdAdapter);
        bannerGirdAdapter.notifyDataSetChanged();
        // Page 1 holds the first real item, which matches currentPos 0, so the dots stay as set
        // above. With a single item there are no copies, and page 0 is already that item.
        if (itemCount > 1) {
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * 重写轮播时间
     */
    public BannerGirdView delayTime(int time) {
        delayTime = time;
        return this;
    }

    /**
     * Cancels pending timers and empties the page and item lists; the adapter stays on the pager
     * and the dots stay in place.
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
        // Reports the item at the current logical index; does nothing when there is no callback or
        // there are no items.
        if (ItemClickCallback != null && bannerList != null && bannerList.size() > 0) {
            ItemClickCallback.onItemClick(bannerList.get(currentPos));
        }
    }

    public BannerGirdView setItemClick(ItemClick itemClick) {
        ItemClickCallback = itemClick;
        return this;
    }

    public BannerGirdView setItemViewCreate(ItemViewCreate itemViewCreate) {
        ItemViewCreateCallback = itemViewCreate;
        return this;
    }

    /**
     * Takes effect at the next build, since existing dots keep their drawables and size.
     */
    public void setPointsRes(int selectRes, int unSelectRes, int pInpTwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pInpTwidth;
    }

    /**
     * Works like setPointsRes but also hides the dot row; build does not make the row visible
     * again.
     */
    public void setPointsResGone(int selectRes, int unSelectRes, int pInpTwidth) {
        this.selectRes = selectRes;
        this.unSelectRes = unSelectRes;
        this.pinotwidth = pInpTwidth;
        pointsGroup.setVisibility(GONE);
    }

    public interface ItemClick {
        void onItemClick(Object object);
    }

    public interface ItemViewCreate {
        View oneItemCreate(Object object);
    }
}
