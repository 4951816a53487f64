/*
 * Shows a tabbed home screen whose tabs come from a column list fetched from the server. initViews
 * calls loadData, which signs the request with an MD5 of the current time plus the app's API
 * token. A reply with status 1 replaces newsList. finishLoadData builds the pager only when that
 * list has entries. RefreshViewPager hands newsList itself to HomeColPagerAdapter, which creates
 * one fragment per column up front, and then attaches the pager to a sliding tab strip whose
 * indicator width follows the selected title.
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
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XWMHomeActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;

    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    /**
     * Column list shared with the pager adapter by reference. It stays empty until a reply with
     * status 1 arrives.
     */
    private List<ColInfoList.ColInfo> newsList = new ArrayList<>();

    /**
     * Tab whose title sizes the indicator when the pager is first built. It assumes newsList has
     * at least one entry, which finishLoadData checks before calling RefreshViewPager.
     */
    public static final int defaultPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmhome;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // loadData is asynchronous, so the back button listener is in place before any reply
        // arrives.
        loadData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        final String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The token is the MD5 of the timestamp joined to the stored API token. The same timestamp
        // is sent as "time", so the same string can be hashed again from the request.
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken()));
        map.put("time", time);
        RetrofitHelper.getXWMAPI().getindexnavlist(map)
                .compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ColInfoList>() {
                    @Override
                    public void accept(ColInfoList result) throws Exception {
                        // Only a reply with status 1 changes the list: non-null data replaces its
                        // contents and null data empties it. Any other status, or a null reply,
                        // leaves the previous columns in place.
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    newsList.clear();
                                    if (result.getData() != null) {
                                        newsList.addAll(result.getData());
                                    }
                                } else {
                                    newsList.clear();
                                }
                            }
                        }
                        // finishLoadData runs on success and on error alike, so the pager is built
                        // whenever columns exist.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }


    @Override
    public void initToolBar() {

    }

    @Override
    public void finishLoadData() {
        // With no columns the pager is given no adapter, so the screen shows no tabs after an
        // empty reply or a failed request.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    private void RefreshViewPager() {
        HomeColPagerAdapter mAdapter = new HomeColPagerAdapter(getSupportFragmentManager(), newsList);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // The strip reads its titles through the adapter's getPageTitle, so it has to be attached
        // after setAdapter.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Sizes the indicator for the first tab right away, because onPageSelected is not called
        // for the page shown initially.
        MeasureTabLayoutTextWidth(defaultPosition);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resizes on every selection so the indicator follows the length of the current
                // title.
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Measures the title at size 17, matching setTextsize(17), and makes the indicator a third of
     * that width. For example, a title measuring 120 gives an indicator width of 40.
     */
    private void MeasureTabLayoutTextWidth(int position) {
        String title = newsList.get(position).getName();
        TextView mTextView = mSlidingTab.getTitleView(position);
        // The size is set before measuring because the paint's text size decides what measureText
        // returns.
        mTextView.setTextSize(17);
        float textWidth = mTextView.getPaint().measureText(title);
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }


    /**
     * Builds every column fragment once, in the constructor, and serves them from the fragments
     * list. getCount and getPageTitle read colList, and each column adds exactly one fragment, so
     * the indexes of the two lists line up.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();
        private List<ColInfoList.ColInfo> colList = null;

        public HomeColPagerAdapter(FragmentManager fm, List<ColInfoList.ColInfo> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // Type 0 gets the home feed fragment, type 1 gets XWMFragment with the column
                    // id, and any other type gets XWMFragmentColNews with the column id.
                    if(colList.get(i).getType()==0)
                    {
                        fragments.add(XWMHomeFragment.newInstance());
                    }
                    else{
                        if (colList.get(i).getType() == 1) {
                            if (colList.get(i).getStyle() == 0) {
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                            } else {
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(), true, 1));
                            }
                        }
                        else {
                            if (colList.get(i).getType() == 2 && colList.get(i).getStyle() == 0) {
                                fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                            } else {
                                fragments.add(XWMFragmentColNews.newInstance(colList.get(i).getId(), true, 1));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of failing.
            if (colList != null) {
                return colList.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the fragment built in InitFragments, so the fragments list must stay the
            // same length as colList.
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (colList != null) {
                return colList.get(position).getName();
            }
            return "";
        }

    }

}
