/*
 * Shows a SlidingTabLayout over a NoScrollViewPager, with one tab and one child fragment for each
 * sub-column fetched from the server for the column id lmid. onUserVisible decides when to fetch.
 * With lazy loading on, it fetches once, only after finishCreateView has marked the view ready and
 * the fragment is visible. loadData signs the request and refills the shared newsList on the main
 * thread. finishLoadData then rebuilds the adapter, which creates a child fragment for each entry
 * by its type and style. The tab indicator's width follows the measured width of the selected
 * title.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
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

public class XWMFragmnetHome extends RxLazyFragment {
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    /**
     * The adapter receives this same list object rather than a copy, so clearing or refilling it
     * changes what a live adapter reports before it is notified.
     */
    private List<LmInforList.LmData> newsList = new ArrayList<>();
    /**
     * Sent as the "lmid" request parameter; newInstance sets it before the fragment loads.
     */
    private int lmid = 0;
    /**
     * When false, every onUserVisible call fetches again.
     */
    private boolean islazyload = true;
    /**
     * Set after the first fetch; with lazy loading on, it turns later visible calls into a rebuild
     * from the cached list.
     */
    private boolean isInit = false;

    /**
     * Sets the title at position to size 17 and makes the indicator a third of the title's
     * measured pixel width; a title measuring 120 px gives a 40 px indicator. position must be
     * below newsList.size(), or get throws.
     */
    private void MeasureTabLayoutTextWidth(int position) {
        String text = newsList.get(position).getName();
        TextView sTxt = mSlidingTab.getTitleView(position);
        sTxt.setTextSize(17);
        float sLength = sTxt.getPaint().measureText(text);
        mSlidingTab.setIndicatorWidth(sLength / 3.0f);
    }

    //填充分页标题控件
    private void RefreshViewPager() {
        // A new adapter is built on every refresh, and it creates all child fragments up front
        // from the current newsList.
        HomeColPagerAdapter mAdapter = new HomeColPagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(mAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Sizes the indicator for the first tab, which the new adapter shows first; this needs at
        // least one entry, which finishLoadData ensures.
        MeasureTabLayoutTextWidth(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Re-measures on each selection, so the indicator width tracks whichever title is
                // selected.
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public static XWMFragmnetHome newInstance(int lmId, boolean isLazyload) {
        XWMFragmnetHome fragment = new XWMFragmnetHome();
        fragment.setLmid(lmId);
        fragment.setMulti(true);
        fragment.setIslazyload(isLazyload);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as ready and lets onUserVisible decide whether to fetch now.
        isDataLoaded = true;
        onUserVisible();
    }

    @Override
    public void loadData() {
        // The same timestamp goes into the signature builder and is passed with the key names
        // apitoken and time, so the signature and the time parameter match.
        String nowTime = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(nowTime), map, "apitoken", "time", nowTime);
        map.put("lmid", lmid);
        map.put("haslist", 0);
        map.put("hasbanner", 0);
        // The request runs on the io scheduler and results arrive on the main thread.
        // bindToLifecycle ties the subscription to this fragment's lifecycle.
        RetrofitHelper.getXWMAPI().getsublmlist(map)
                .compose(this.<XWMLmInforList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object arrayInforList) throws Exception {
                        if (arrayInforList != null) {
                            XWMLmInforList resultdata = (XWMLmInforList) arrayInforList;
                            // Only a status of 1 replaces the list. A null result or any other
                            // status leaves the previous entries in place.
                            if (resultdata.getStatus() == 1) {
                                if (resultdata != null && resultdata.getData() != null) {
                                    newsList.clear();
                                    if (resultdata.getData().getCols() != null) {
                                        newsList.addAll(resultdata.getData().getCols());
                                    }
                                } else {
                                    newsList.clear();
                                }
                            }
                        }
                        // Runs for every non-error result, so an earlier list is shown again when
                        // a response brings nothing new.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable items) throws Exception {
                        // On a failed request the pager is rebuilt or notified from whatever
                        // newsList already holds.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    public void finishLoadData() {
        // An empty list does not rebuild the pager, because MeasureTabLayoutTextWidth(0) would
        // fail with no entries; a pager already showing the shared list is only told it changed.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        } else if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
    public void finishLoadMoreData() {
    }

    /**
     * The fragments list is filled in the constructor, one entry per colList item and in the same
     * order, so getItem can index it directly.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();
        private List<LmInforList.LmData> colList = null;

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position).getName() : "";
        }

        @Override
        public int getCount() {
            return colList != null ? colList.size() : 0;
        }

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        /**
         * Type 0 with style 6 gives an XWMFragment, style 7 an XWMCountryFragment, and any other
         * style an XWMFragment. Every nonzero type gives an XWMFragmentColNews. For example, an
         * entry of type 0 and style 7 becomes an XWMCountryFragment, and one of type 2 becomes an
         * XWMFragmentColNews.
         */
        private void InitFragments() {
            if (colList != null && colList.size() > 0) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {  //文章\专题\组合
                        switch (colList.get(i).getStyle()) {
                            case 6:   //专题
                            {
                                XWMFragment speciaFragment = XWMFragment.newInstance(colList.get(i).getId(), true, 1);
                                fragments.add(speciaFragment);
                            }
                            break;
                            case 7:  //组合
                            {
                                XWMCountryFragment  sFragment = XWMCountryFragment.newInstance(colList.get(i).getId(), true,1);
                                fragments.add(sFragment);
                            }
                            break;
                            default: {
                                XWMFragment articleFragment = XWMFragment.newInstance(colList.get(i).getId(), true, 1);
                                fragments.add(articleFragment);
                            }
                            break;
                        }
                    } else {
                        if (colList.get(i).getType() == 1) {  //专栏
                            // Both cases of this switch are empty, so type 1 entries end up with
                            // the same column-news fragment as any other nonzero type.
                            switch (colList.get(i).getStyle()) {
                                case 0:   //专栏 列表
                                    break;
                                case 1:  //专栏 滚动
                                    break;
                            }
                        }
                        XWMFragmentColNews fragment = XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1);
                        fragments.add(fragment);
                    }
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Valid for every position below getCount, because each loop pass adds exactly one
            // fragment.
            return fragments.get(position);
        }
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    @Override
    public void onUserVisible() {
        // With lazy loading on, this fetches only when isDataLoaded and isVisibleToUser are both
        // true and isInit is still false. If all three are true, it only rebuilds from the cached
        // list. In every other case it returns with no work.
        if (islazyload) {
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        loadData();
        // Clearing isDataLoaded after the fetch means later visible calls do nothing until
        // finishCreateView sets it again, for example when the view is created anew.
        isDataLoaded = false;
        isInit = true;
    }
}
