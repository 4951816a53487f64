/*
 * Shows a row of tabs, one per sub-category returned by the side-subtype list request for the
 * category id lmid, with each tab backed by a ShopListFragment in a pager. finishCreateView marks
 * the view ready and calls onUserVisible, which decides whether loadData runs now or waits until
 * the fragment is visible. loadData fetches on an IO thread, then on the main thread refills
 * newsList and calls finishLoadData. finishLoadData rebuilds the adapter and tabs only when
 * newsList holds items, and the tab listeners then keep one tab drawn as selected.
 */
package com.smart.core.newlife;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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
import java.util.Map;

public class NewLifeFragment extends RxLazyFragment {
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public TabLayout mTableLayout;
    public static final int DEFAULT_INDEX = 0;
    public LifePagerAdapter pagerAdapter;
    /**
     * Shared by reference with every LifePagerAdapter built from it; loadData clears and refills
     * it in place, so an adapter sees the current list rather than a snapshot.
     */
    private List<NewLifeData.NewLifeSidelist> newsList = new ArrayList<NewLifeData.NewLifeSidelist>();
    public TextView tabTextView;
    /**
     * Category id sent as the cid request parameter.
     */
    private int lmid = 0;
    /**
     * When false, onUserVisible loads at once whether or not the fragment is visible.
     */
    private boolean islazyload = true;
    /**
     * Set after the first loadData call, so later visible calls in lazy mode rebuild the pager
     * instead of fetching again.
     */
    private boolean isInit = false;


    /**
     * Each call builds a fresh adapter with fresh ShopListFragments over newsList and rewires the
     * tabs; the tab listener is added anew on each call.
     */
    private void RefreshViewPager() {
        pagerAdapter = new LifePagerAdapter(getChildFragmentManager(), newsList);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive once created; with 4 items, 4 pages on each side of the current
        // one are retained, which covers them all.
        mViewPager.setOffscreenPageLimit(newsList.size());
        mTableLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which creates the tabs that setimg decorates.
        setimg();
        mTableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setStatus(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reapplies the styling so the tab stays highlighted.
                setStatus(tab);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
    }

    /**
     * lmid picks the category to fetch; islazy decides whether loading waits for visibility.
     */
    public static NewLifeFragment newInstance(int lmid, boolean islazy) {
        NewLifeFragment f = new NewLifeFragment();
        f.setLmid(lmid);
        f.setMulti(true);
        f.setIslazyload(islazy);
        return f;
    }


    /**
     * Gives each tab the adapter's custom view and styles tab 0 as selected, matching the pager's
     * starting page; with 3 tabs, tab 0 gets white text on tab_select_shape and tabs 1 and 2 gray
     * text on tab_unselect_shape.
     */
    public void setimg() {
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
            mTableLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
            TextView tab_text = (TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text);
            Resources res = getResources();
            if (i == 0) {
                tab_text.setTextColor(res.getColor(com.smart.general.R.color.white));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                tab_text.setTextColor(res.getColor(R.color.gray_88));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);
            }

        }

    }

    /**
     * Restyles every tab, so only the tab at tab.getPosition() keeps the selected colours; it
     * relies on setimg having given each tab a custom view containing tab_text.
     */
    private void setStatus(TabLayout.Tab tab) {
        for (int i = 0; i < mTableLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                ((TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(com.smart.general.R.color.white));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_select_shape);
            } else {
                ((TextView) mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).setTextColor(getResources().getColor(R.color.gray_88));
                mTableLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_text).setBackgroundResource(R.drawable.tab_unselect_shape);
            }
        }
    }


    @Override
    public void finishCreateView(Bundle state) {
        // Marks the view as ready; lazy mode in onUserVisible requires this before loading.
        isDataLoaded = true;
        onUserVisible();
    }

    public void finishLoadData() {
        // An empty list leaves the current adapter and tabs as they are, so an empty or failed
        // fetch does not clear the screen.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newslife_tab_layout;
    }


    public class LifePagerAdapter extends FragmentPagerAdapter {

        /**
         * Same list object as the fragment's newsList.
         */
        private List<NewLifeData.NewLifeSidelist> colList = null;

        public List<Fragment> fragments = new ArrayList<Fragment>();

        public LifePagerAdapter(FragmentManager fm, List<NewLifeData.NewLifeSidelist> colList) {
            super(fm);
            this.colList = colList;
            // Creates one ShopListFragment per item up front, in list order, so getItem can index
            // straight into fragments.
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {

                    ShopListFragment fg = ShopListFragment.newInstance(colList.get(i).getId(), true);
                    fragments.add(fg);
                }
            }
        }

        @Override
        public int getCount() {
            if (colList != null) {
                return colList.size();
            }
            return 0;
        }

        /**
         * Reports no saved state, so nothing is restored through this adapter.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * The pager asks for this only for positions the child fragment manager does not already
         * hold.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Inflated without a parent; tab_text shows the item name. Also overwrites the outer
         * tabTextView, which after setimg refers to the last tab's text.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sliding_tab_view_layout, null);
            tabTextView = (TextView) view.findViewById(R.id.tab_text);
            tabTextView.setText(colList.get(position).getName());
            return view;
        }
    }


    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        Map<String, Object> maps = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(time), maps, "apitoken", "time", time);
        maps.put("haslist", 0);
        maps.put("hasbanner", 0);
        maps.put("cid", lmid);
        // bindToLifecycle ties the request to the fragment's lifecycle; it runs on the IO
        // scheduler and results arrive on the main thread, where views are touched.
        RetrofitHelper.getLifeAPI().getsidesubtypelist(maps)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object info) throws Exception {
                                   // Only a status of 1 changes newsList; any other status or a
                                   // null response keeps the previous items.
                                   if (info != null) {
                                       ListSideData data = (ListSideData) info;
                                       if (data != null && data.getStatus() == 1) {
                                           if (data.getData() != null) {
                                               newsList.clear();
                                               if (data.getData() != null) {
                                                   newsList.addAll(data.getData());
                                               }
                                           } else {
                                               newsList.clear();
                                           }

                                       }

                                   }
                                   // Runs whatever the response held, so the pager is rebuilt from
                                   // the list as it now stands.
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // A failed request also rebuilds from the unchanged list.
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }
                );
    }


    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public int getLmid() {
        return lmid;
    }


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }


    @Override
    public void onUserVisible() {
        // Eager mode fetches every time this runs, ignoring visibility and isInit.
        if (!islazyload) {
            // 非懒加载
            loadData();
            isDataLoaded = false;
            isInit = true;
        } else {
            // Lazy mode fetches once, the first time the view is ready and visible.
            if (isDataLoaded && isVisibleToUser && !isInit) {
                loadData();
                isDataLoaded = false;
                isInit = true;
            } else {
                // Later visible calls only rebuild the pager from newsList; since loading resets
                // isDataLoaded to false, this branch needs isDataLoaded set true again, as
                // finishCreateView does.
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
            }
        }
    }
}
