/*
 * Shows a tab strip of sub-types for the zone id held in lmid, with one pager page per sub-type.
 * finishCreateView reads lmid back from the arguments and calls loadData, which fetches the type
 * list on an IO thread and handles the reply on the main thread; the success handler puts a
 * synthetic entry with id 0 in front. finishLoadData builds the pager only when mColInfoList
 * exists with status 1. RefreshViewPager then wires the adapter, the SlidingTabLayout and a page
 * listener that resizes the tab indicator, and the inner adapter creates every page fragment up
 * front from the same list that supplies the tab titles.
 */
package com.smart.core.circle2;

import android.graphics.Paint;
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
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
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

public class FragmentCircle2 extends RxLazyFragment {
    /**
     * Null until the first reply arrives; it can also be read and replaced through the static
     * getColInfoList and setColInfoList.
     */
    private CircleTypeList mColInfoList = null;
    /**
     * Zone id sent as "id" in the request and handed to every page fragment; it is also kept in
     * the arguments under "lmid".
     */
    private int lmid=0;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;

    /**
     * setArguments must come before setLmid, because setLmid copies the value into the arguments
     * bundle only when one already exists.
     */
    public static FragmentCircle2 newInstance(int lmid) {
        FragmentCircle2 fragment = new FragmentCircle2();
        fragment.setArguments(new Bundle());
        fragment.setLmid(lmid);
        fragment.setMulti(false);
        return fragment;

    }

    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    public void loadData() {
        // The timestamp from DateUtil.getTempDate is passed twice to SignUtil.putSignedParams,
        // once inside a StringBuilder and once after the "apitoken" and "time" keys.
        String date = DateUtil.getTempDate();
        HashMap<String, Object> keyValues = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(date), keyValues, "apitoken", "time", date);
        keyValues.put("id", lmid);
        RetrofitHelper.getCircleAPI().getzonesubtypelist(keyValues)
                .compose(this.<CircleTypeList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CircleTypeList>() {
                    @Override
                    public void accept(CircleTypeList colInfoList) throws Exception {
                        if (colInfoList != null) {
                            mColInfoList = colInfoList;
                            // an "all" tab with id 0 always comes first
                            if (mColInfoList.getStatus() == 0 ) {
                                // Status 0 is handled as a reply with no sub-types: the data is
                                // replaced by the single synthetic entry, and the status is
                                // rewritten to 1 so that finishLoadData still builds a one-tab
                                // pager.
                                List<CircleTypeList.CircleType> data = new ArrayList<CircleTypeList.CircleType>();
                                CircleTypeList.CircleType circleTypeAll = new CircleTypeList.CircleType();
                                circleTypeAll.setCancomment(1);
                                circleTypeAll.setCtype(0);
                                circleTypeAll.setDes("");
                                circleTypeAll.setId(0);
                                circleTypeAll.setImg("");
                                circleTypeAll.setName("全部");
                                data.add(circleTypeAll);
                                mColInfoList.setData(data);
                                mColInfoList.setStatus(1);
                            } else {
                                CircleTypeList.CircleType circleTypeAll = new CircleTypeList.CircleType();
                                circleTypeAll.setCancomment(1);
                                circleTypeAll.setCtype(0);
                                circleTypeAll.setDes("");
                                circleTypeAll.setId(0);
                                circleTypeAll.setImg("");
                                circleTypeAll.setName("全部");
                                mColInfoList.getData().add(0, circleTypeAll);
                            }
                        }
                        // Also reached when the reply is null; mColInfoList then keeps its
                        // previous value, and the pager is rebuilt only if that value has status
                        // 1.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, a previously loaded list with status 1 is still laid out
                        // before the failure view is shown.
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void finishLoadData() {
        // Any status other than 1 leaves the pager untouched.
        if (mColInfoList != null && mColInfoList.getStatus() == 1) {
            RefreshViewPager();
        }
    }

    /**
     * Builds a new adapter on each call from the current data list.
     */
    private void RefreshViewPager() {
        HomeColPagerAdapter homeColPagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), mColInfoList.getData());

        // The limit equals the page count, so the ViewPager keeps every page alive instead of
        // recreating fragments while swiping.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mViewPager.setAdapter(homeColPagerAdapter);
        // setViewPager must follow setAdapter because the tab layout builds its titles from the
        // pager's adapter; the title views that MeasureTabLayoutTextWidth looks up exist only
        // after this call.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // Tab 0 is the one shown first, so its indicator is sized here without waiting for a page
        // change.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change resizes the indicator to fit the newly selected title.
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * The width comes from the title view's own Paint after its text size is forced to 17, the
     * same size set for the whole strip, so the measurement matches the drawn text. For example, a
     * title measuring 51 gives an indicator width of 17.
     */
    private void MeasureTabLayoutTextWidth(int position) {
        String titlestr = mColInfoList.getData().get(position).getName();
        TextView sss = (TextView) mSlidingTab.getTitleView(position);
        sss.setTextSize(17);
        Paint paint2 = sss.getPaint(); //获取原来的
        float ssss = paint2.measureText(titlestr);
        // indicator is a third of the title's width
        mSlidingTab.setIndicatorWidth(ssss / 3.0f);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The current field value is the default, so without a "lmid" entry the value set by
        // newInstance is kept.
        if (getArguments() != null) {
            lmid = getArguments().getInt("lmid", lmid);
        }
        loadData();
    }


    /**
     * Pages are created once in the constructor, and getItem hands back the instance built for
     * that position rather than a new one.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();
        /**
         * The same list object as mColInfoList's data, so titles, count and pages stay
         * index-aligned.
         */
        private List<CircleTypeList.CircleType> colList = null;

        public HomeColPagerAdapter(FragmentManager fm, List<CircleTypeList.CircleType> listData ) {
            super(fm);
            this.colList = listData;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // Ctype 1 gives a LivingVideoFragment2, and any other value, including the
                    // synthetic entry's 0, gives a CircleFragment2; both receive the outer lmid
                    // and the type's id.
                    if(colList.get(i).getCtype()==1){
                        fragments.add(LivingVideoFragment2.newInstance(getLmidOf(FragmentCircle2.this),colList.get(i).getId()));
                    }else {
                        fragments.add(CircleFragment2.newInstance(getLmidOf(FragmentCircle2.this),colList.get(i).getId()));
                    }
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null list gives an empty title and a getCount of 0.
            if (colList != null) {
                return colList.get(position).getName();
            }
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (colList != null) {
                return colList.size();
            }
            return 0;
        }
    }

    /**
     * These static accessors expose the private method and fields through an instance passed in.
     */
    public static void measureTabOf(FragmentCircle2 homeColFragment, int position) {
        homeColFragment.MeasureTabLayoutTextWidth(position);
    }

    public static CircleTypeList getColInfoList(FragmentCircle2 homeColFragment) {
        return homeColFragment.mColInfoList;
    }

    /**
     * Returns the value just stored.
     */
    public static CircleTypeList setColInfoList(FragmentCircle2 homeColFragment , CircleTypeList value) {
        homeColFragment.mColInfoList = value;
        return homeColFragment.mColInfoList;
    }

    public static int getLmidOf(FragmentCircle2 mf){
        return mf.lmid;
    }

    public int getLmid() {
        return lmid;
    }

    /**
     * The value is also written into the arguments when they exist, so finishCreateView reads the
     * same value back.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
        if (getArguments() != null) {
            getArguments().putInt("lmid", lmid);
        }
    }
}
