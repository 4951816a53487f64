/*
 * Shows the life-section columns as tabs over a NoScrollViewPager. loadData asks the life API for
 * the side list with signed parameters and appends the returned columns to newsList.
 * finishLoadData then rebuilds the pager and the tab strip from that list, with one
 * NewLifeFragment per column id. When lazy loading is on, onUserVisible starts the load only once
 * the base class's isDataLoaded and isVisibleToUser flags are both set. isInit records that a load
 * has started, so later visible calls only rebuild. The tab indicator width follows the measured
 * title text of the selected page.
 */
package com.smart.core.newlife;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllLifeFragment extends RxLazyFragment {
    /**
     * Filled by loadData and handed by reference to each new pager adapter, so the adapter and the
     * tab titles read the same entries.
     */
    private List<NewLifeData.NewLifeSidelist> newsList = new ArrayList<>();//导航列表

    private  int lmid =0;
    /**
     * When false, onUserVisible skips the flag checks and calls loadData on every call.
     */
    private boolean islazyload =true;


    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set once a load has been started; after that, a lazy call made while the fragment is ready
     * and visible only rebuilds the pager instead of loading again.
     */
    private boolean isInit = false;


    /**
     * tab栏目栏适配器
     */
    public class LifeColPagerAdapter extends FragmentStatePagerAdapter {
        private List<NewLifeData.NewLifeSidelist> colList = null;
        public List<Fragment> fragments = new ArrayList<>();

        /**
         * Builds every page fragment in the constructor, so the adapter must be recreated whenever
         * the column list changes.
         */
        public LifeColPagerAdapter(FragmentManager fm, List<NewLifeData.NewLifeSidelist> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        /**
         * Creates pages in column order so getItem can index the list directly; with a null list
         * no pages are made and getCount reports 0.
         */
        private void InitFragments() {
            if(colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    fragments.add(NewLifeFragment.newInstance(colList.get(i).getId(),true));
                }
            }
        }

        @Override
        public int getCount() {
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returning null means the pager stores no page state for this adapter when its own state
         * is saved.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }
    }

    //测量标题宽度，根据不同标题栏目的字数自适应宽度
    private void MeasureTabLayoutTextWidth(int position) {
        // The title is set to 17 before measuring so the width matches the selected text size. The
        // indicator gets a third of the measured value: a title measuring 90 gives 30.
        String tabTitle = newsList.get(position).getName();
        //Measure title width
        TextView titleView = mSlidingTab.getTitleView(position);
        titleView.setTextSize(17);//模拟选中时候的字体
        float textWidth = titleView.getPaint().measureText(tabTitle);
        //reset the indicator width
        mSlidingTab.setIndicatorWidth(textWidth/3);
    }


    private void RefreshViewPager() {
        LifeColPagerAdapter adapter = new LifeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(adapter);
        // The limit equals the column count, so every column page stays attached rather than being
        // destroyed off screen.
        mViewPager.setOffscreenPageLimit(newsList.size());

        // Called after setAdapter so the tabs are built from the adapter's page titles.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        //default to use first item to measure width
        MeasureTabLayoutTextWidth(0);


        // Re-measures on each selection so the indicator tracks the title length of the new page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static AllLifeFragment newInstance(int lmid,boolean islazyload) {
        AllLifeFragment fragment = new AllLifeFragment();
        fragment.setLmid(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_alllife_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as ready and tries the load at once; with lazy loading on, it still waits
        // for isVisibleToUser.
        isDataLoaded = true;
        onUserVisible();
    }

    public void finishLoadData() {
        // An empty list leaves any existing pager untouched instead of installing an adapter with
        // no pages.
        if(newsList != null  && newsList.size() > 0)
        {
            RefreshViewPager();
        }
    }

    public void finishLoadMoreData() {

    }

    /**
     * 获取fragment的lmid
     */
    public int getLmid() {
        return lmid;
    }

    /**
     * 获取fragment是否要懒加载
     */
    public boolean islazyload() {
        return islazyload;
    }


    /**
     * 设置fragment的lmid
     *
     * @param lmid lmid
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }



    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void onUserVisible() {
        // Lazy path: the first call that finds the view ready, the fragment visible and no prior
        // load falls through to loadData. Once isInit is set, a ready-and-visible call only runs
        // finishLoadData. Any other combination returns without doing anything.
        if (islazyload)
        {
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                // 已初始化过时直接刷新页面
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }

        loadData();
        // Clearing isDataLoaded after the load starts means the rebuild branch above runs only
        // after the flag is set true again, as finishCreateView does.
        isDataLoaded = false;
        isInit = true;
    }




    @Override
    public void loadData() {
        // The one timestamp string is both the text passed for signing and the value given with
        // the time key, so both come from the same moment.
        String typestr = DateUtil.getTempDate();
        HashMap<String, Object> newsListParams = new HashMap<String, Object>();
        SignUtil.putSignedParams(new StringBuilder().append(typestr), newsListParams,
                "apitoken", "time", typestr);
        newsListParams.put("haslist", 0);
        newsListParams.put("hasbanner", 0);
        // bindToLifecycle ties the request to the fragment's lifecycle; the request runs on the IO
        // scheduler and the result is handled on the main thread, where the views are changed.
        RetrofitHelper.getLifeAPI().getsidelist(newsListParams)
                .compose(this.<NewLifeData>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewLifeData>() {
                    @Override
                    public void accept(NewLifeData newLifeData) throws Exception {
                        // Only status 1 changes the list: null data clears it, and a null side
                        // list leaves it as it was. finishLoadData runs for any delivered response
                        // but builds the pager only if the list is non-empty.
                        if (newLifeData !=null && newLifeData.getStatus() ==1) {
                            if (newLifeData.getData()!=null) {
                                if (newLifeData.getData().getSidelist()!=null) {
                                    getNewsList(AllLifeFragment.this).addAll(newLifeData.getData().getSidelist());
                                }
                            } else {
                                getNewsList(AllLifeFragment.this).clear();
                            }
                        }
                        finishLoadData();


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

    }



    /**
     * Static access to private members, used by the response handler above to reach newsList.
     */
    public static List getNewsList(AllLifeFragment fragment) {
        return fragment.newsList;
    }

    public static void measureTabWidth(AllLifeFragment fragment, int position) {
        fragment.MeasureTabLayoutTextWidth(position);
    }

}
