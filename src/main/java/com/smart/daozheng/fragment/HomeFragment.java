/*
 * Shows a column's sub-columns as pages under a sliding tab strip. loadData requests the
 * sub-column list for lmid on an io thread and stores it in newsList back on the main thread.
 * finishLoadData then builds a new HomeColPagerAdapter, which creates one child fragment per
 * sub-column, attaches it to the pager and the tab strip, and sizes the tab indicator to a third
 * of the selected title's width. Lazy loading follows the same onUserVisible rules as
 * FragmentLife: the first visible call after finishCreateView loads, and a later one with all
 * flags set only redraws.
 */
package com.smart.daozheng.fragment;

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
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends RxLazyFragment {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;

    /**
     * Pages are created once in the constructor; getItem only indexes that list. Each branch of
     * InitFragments adds exactly one fragment, so fragments has the same size as colList and as
     * getCount.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments=new ArrayList<>();
        private List<LmInforList.LmData> colList=null;

        public HomeColPagerAdapter(FragmentManager fm, List<LmInforList.LmData> cols) {
            super(fm);
            this.colList=cols;
            InitFragments();

        }

        //初始化fragments
        private void InitFragments() {
            // For type 0 the style picks the page: 1 ZhengWuFragment, 2 XiangZhengFragment, 3
            // SingleFragment, 4 TianFuFragment, 6 XWMFragment, 7 XWMCountryFragment, anything else
            // ListvodFragment, so style 5 gives ListvodFragment. Type 1 maps 1, 2 and 100, and
            // every other case gets FragmentColNews. Each page receives its column id and the
            // arguments true and 1.
            if(this.colList!=null){
                for(int i=0;i<this.colList.size();i++){
                    if (colList.get(i).getType()==0){
                        switch (colList.get(i).getStyle()){
                            case 1:
                                fragments.add(ZhengWuFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 2:
                                fragments.add(XiangZhengFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 3:
                                fragments.add(SingleFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 4:
                                fragments.add(TianFuFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 6:
                                fragments.add(XWMFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 7:
                                fragments.add(XWMCountryFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            default:
                                fragments.add(ListvodFragment.newInstance(colList.get(i).getId(),true,1));

                        }
                    }else if(colList.get(i).getType()==1){
                        switch (colList.get(i).getStyle()){
                            case 1:
                                fragments.add(HuoDongFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 2:
                                fragments.add(LunYingFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            case 100:
                                fragments.add(BigShopFragment.newInstance(colList.get(i).getId(),true,1));
                                break;
                            default:
                                fragments.add(FragmentColNews.newInstance(colList.get(i).getId(),true,1));
                                break;
                        }
                    }else {
                        fragments.add(FragmentColNews.newInstance(colList.get(i).getId(),true,1));
                    }
                }
            }
        }


        @Override
        public int getCount() {
            // With no column list the pager shows no pages.
            return colList!=null?colList.size():0;
        }

        @Override
        public Fragment getItem(int i) {

            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when there is no list; otherwise the position must lie inside
            // colList.
            return colList!=null?colList.get(position).getName():"";
        }
    }


    private List<LmInforList.LmData> newsList = new ArrayList<>();
    /**
     * Parent column id, sent as "lmid" when requesting the sub-columns.
     */
    private int lmid = 0;
    private boolean isInit = false;
    private boolean islazyload = true;

    public static HomeFragment newInstance(int lmid, boolean islazyLoad) {
        HomeFragment fragment = new HomeFragment();
        fragment.setLmid(lmid);
        fragment.setMulti(true);
        fragment.setIslazyload(islazyLoad);

        return fragment;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    public int getLmid() {
        return this.lmid;
    }

    @Override
    public void onUserVisible() {
        //懒加载模式下，只在view创建完成且可见时首次加载
        if (islazyload) {
            // Same lazy check as in FragmentLife: only the first ready and visible call loads, and
            // a call with all three flags true only redraws through finishLoadData.
            if (!isDataLoaded || !isVisibleToUser || isInit) {
                //已加载过的页面再次可见时，只刷新显示
                if (isDataLoaded && isVisibleToUser && isInit) {
                    finishLoadData();
                }
                return;
            }
        }
        //加载数据
        loadData();
        // The flags are reset after the request starts, so the lazy branch returns on later calls.
        isDataLoaded = false;
        isInit = true;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Set before onUserVisible so that its first readiness check passes.
        isDataLoaded = true;//提前设置initdata加载完毕，确保创造view后会被调用数据呢加载

        //确保调用
        onUserVisible();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }


    /**
     * 获取资料,初始化主页的相关数据
     */
    @Override
    public void loadData() {

        String data = DateUtil.getTempDate();
        HashMap<String,Object> mapn=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(data),mapn,
                "apitoken", "time",data);
        mapn.put("lmid",lmid);
        // The request sends lmid together with haslist and hasbanner, both set to 0.
        mapn.put("haslist",0);
        mapn.put("hasbanner",0);
        RetrofitHelper.getLminfolistAPI().getsublmlist(mapn)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if (object != null) {
                            LmInforList listData = (LmInforList)object;

                            // newsList is replaced only on status 1, and null data gives an empty
                            // list; other statuses keep the previous list. finishLoadData runs in
                            // every case, including errors.
                            if (listData.getStatus() == 1) {
                                if (listData.getData() != null) {
                                    newsList = new ArrayList<>();
                                    if (listData.getData().getLmlist() != null)
                                        getNewsList(HomeFragment.this).addAll(listData.getData().getLmlist());
                                } else
                                    newsList = new ArrayList<>();
                            }
                        }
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


    /**
     * 完成数据加载工作
     */
    public void finishLoadData() {
        // The pager is rebuilt only when there is at least one sub-column, which also keeps
        // MeasureTabLayoutTextWidth(0) from asking for a tab that does not exist.
        if (newsList != null && newsList.size() > 0) {
            RefreshViewPager();
        }
    }

    public void finishLoadMoreData() {

    }


    //刷新栏目页面
    private void RefreshViewPager() {
        // Each rebuild creates a new adapter, and with it new child fragments, on the child
        // fragment manager, and then rebinds the tab strip.
        HomeColPagerAdapter homePagerAdapter = new HomeColPagerAdapter(this.getChildFragmentManager(), newsList);
        mViewPager.setAdapter(homePagerAdapter);

        mSlidingTab.setViewPager(this.mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        // The indicator is first sized for tab 0; the page listener resizes it for each selected
        // page.
        MeasureTabLayoutTextWidth(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                measureTabAt(HomeFragment.this, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }

    /**
     * 自定义tablayout 的下标宽度
     */
    private void MeasureTabLayoutTextWidth(int tabPosition) {
        // The title view is set to size 17 before measuring so the measured width matches the
        // shown text; e.g. a title measuring 120 pixels gives a 40 pixel indicator.
        String title = mViewPager.getAdapter().getPageTitle(tabPosition).toString();
        TextView tabTextView = mSlidingTab.getTitleView(tabPosition);
        tabTextView.setTextSize(17);

        float textWidth = tabTextView.getPaint().measureText(title);
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }


    public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public static List getNewsList(HomeFragment fragment) {
        return fragment.newsList;
    }

    /**
     * Static wrapper that lets the anonymous page listener reach the private measuring method.
     */
    public static void measureTabAt(HomeFragment fragment, int tabPosition) {
        fragment.MeasureTabLayoutTextWidth(tabPosition);
    }
}
