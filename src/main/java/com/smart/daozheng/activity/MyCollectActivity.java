/*
 * Hosts four tabbed lists (collect, comment, like, history) in a pager and drives one shared edit
 * mode across them. initViews builds the four fragments, the tab strip and a pager adapter that
 * serves them from the fragments list. Two listeners keep tabs and pager in step: a tab tap moves
 * the pager, and a page change moves the tab. The edit button toggles mEditMode and editorStatus
 * and pushes them to the visible fragment only. Any page change resets both to check mode and
 * pushes that to every fragment whose adapter exists.
 */
package com.smart.daozheng.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.TabEntity;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;
import com.smart.daozheng.fragment.MyCollectFragment;
import com.smart.daozheng.fragment.MyCommnetFragment;
import com.smart.daozheng.fragment.MyHistoryFragment;
import com.smart.daozheng.fragment.MyZanFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends RxBaseActivity {

    @BindView(R.id.sliding_tabs)
    public CommonTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.collect_edit)
    public TextView collect_edit;

    /**
     * These are the two modes passed to each fragment adapter's setEditMode; editorStatus is true
     * exactly when mEditMode is _MODE_EDIT, since every assignment sets the two together.
     */
    private static final int _MODE_CHECK = 0;
    private static final int _MODE_EDIT = 1;
    private int mEditMode = _MODE_CHECK;
    private boolean editorStatus = false;

    private MyCollectFragment mMyCollectFragment;
    private MyCommnetFragment mMyCommnetFragment;
    private MyZanFragment mMyZanFragment;
    private MyHistoryFragment mMyHistoryFragment;

    /**
     * Tab titles in the same order InitFragments adds fragments, because tab position, pager
     * position and fragments index are used interchangeably.
     */
    private String[] mTitles = {"收藏", "评论", "点赞", "历史"};
    /**
     * Filled once by InitFragments and read by position in the pager adapter, so it must hold all
     * four entries before the adapter is set.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private int defaultindex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initToolBar() {

    }


    /**
     * Creates the four fragments and keeps a direct reference to each for edit-mode updates. It
     * appends them to fragments in tab order.
     */
    private void InitFragments() {
        mMyCollectFragment = MyCollectFragment.newInstance();
        fragments.add(mMyCollectFragment);
        mMyCommnetFragment = MyCommnetFragment.newInstance();
        fragments.add(mMyCommnetFragment);
        mMyZanFragment = MyZanFragment.newInstance();
        fragments.add(mMyZanFragment);
        mMyHistoryFragment = MyHistoryFragment.newInstance();
        fragments.add(mMyHistoryFragment);
    }

    /**
     * 计算TabLayout中标题位置的宽度值
     * <p>
     * 长度信息为当前选中项
     */
    private void MeasureTabLayoutTextWidth(int index) {
        String str = mTitles[index];
        // The tab's title view exists only after setTabData has run, which is why initViews calls
        // this method after it.
        Paint tabLayoutTextPaint = mSlidingTab.getTitleView(index).getPaint();
        float textWidth = tabLayoutTextPaint.measureText(str);
        // The indicator gets a third of the title's measured width; for example, a title measuring
        // 48 px gives a 16 px indicator.
        float width = textWidth / 3.f;
        mSlidingTab.setIndicatorWidth(width);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // The start page comes from the intent; it is 0 when the extra is absent.
        defaultindex = getIntent().getIntExtra("send_int", 0);
        InitFragments();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mSlidingTab.setTabData(mTabEntities);
        // The adapter counts pages by the titles array, so its four pages line up with the four
        // fragments.
        CollectPagerAdapter mCollectPagerAdapter = new CollectPagerAdapter(getSupportFragmentManager(), mTitles);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16f);
        MeasureTabLayoutTextWidth(0);
        // With four pages, every page is at most three away from the current one. A limit of 4
        // therefore keeps the pager from destroying any page once it has been created.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mCollectPagerAdapter);
        mSlidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager and recompute the indicator width. The pager's
                // onPageSelected then calls setCurrentTab, so either path ends with tab and page
                // in agreement.
                mViewPager.setCurrentItem(position);
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page change leaves edit mode: the button text goes back to edit, and each
                // fragment is set back to check mode.
                mSlidingTab.setCurrentTab(i);
                //切换的时候取消编辑状态
                collect_edit.setText("编辑");
                editorStatus = false;
                mEditMode = _MODE_CHECK;
                //刷新
                if (null != mMyCollectFragment.mAdapter) {
                    // Fragments whose mAdapter has not been created yet are skipped here.
                    mMyCollectFragment.setEditorStatus(editorStatus);
                    mMyCollectFragment.mAdapter.setEditMode(mEditMode);
                }
                if (null != mMyCommnetFragment.mAdapter) {
                    mMyCommnetFragment.setEditorStatus(editorStatus);
                    mMyCommnetFragment.mAdapter.setEditMode(mEditMode);
                }
                if (null != mMyZanFragment.mAdapter) {
                    mMyZanFragment.setEditorStatus(editorStatus);
                    mMyZanFragment.mAdapter.setEditMode(mEditMode);
                }
                if (null != mMyHistoryFragment.mAdapter) {
                    mMyHistoryFragment.setEditorStatus(editorStatus);
                    mMyHistoryFragment.mAdapter.setEditMode(mEditMode);
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // If defaultindex differs from the current page, this fires onPageSelected, which moves
        // the tab strip to match. With 0 the pager is already there, no callback fires, and the
        // tab strip stays on its first tab.
        mViewPager.setCurrentItem(defaultindex);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        collect_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updataEditMode();
            }
        });
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * 更新编辑模式
     */
    private void updataEditMode() {
        // The mode toggles: check becomes edit (button shows cancel, editorStatus true), and edit
        // becomes check (button shows edit, editorStatus false).
        int modeEdit = mEditMode == _MODE_CHECK ? _MODE_EDIT : _MODE_CHECK;
        mEditMode = modeEdit;//取反
        if (modeEdit == _MODE_EDIT) {
            collect_edit.setText("取消");
            editorStatus = true;
        } else {
            collect_edit.setText("编辑");
            editorStatus = false;
        }
        // Only the visible page's fragment receives the new mode. The others stay consistent
        // because onPageSelected resets every fragment to check mode on each page change.
        int currentItem = mViewPager.getCurrentItem();
        switch (currentItem) {
            case 0:
                mMyCollectFragment.setEditorStatus(editorStatus);
                mMyCollectFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 1:
                mMyCommnetFragment.setEditorStatus(editorStatus);
                mMyCommnetFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 2:
                mMyZanFragment.setEditorStatus(editorStatus);
                mMyZanFragment.mAdapter.setEditMode(mEditMode);
                break;
            case 3:
                mMyHistoryFragment.setEditorStatus(editorStatus);
                mMyHistoryFragment.mAdapter.setEditMode(mEditMode);
                break;
        }
    }

    /**
     * Serves pages straight from the activity's fragments list instead of creating them in
     * getItem. It takes its page count and titles from the array it is given; a null array gives
     * zero pages and empty titles.
     */
    public class CollectPagerAdapter extends FragmentStatePagerAdapter {
        private String[] colList;

        public CollectPagerAdapter(FragmentManager fm, String[] col) {
            super(fm);
            this.colList = col;
        }

        @Override
        public Fragment getItem(int position) {
            // position must be below fragments.size(); with four titles and four fragments that
            // holds for every page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (colList != null)
                return colList.length;
            else
                return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (colList != null)
                return colList[position];
            else
                return "";
        }
    }
}
