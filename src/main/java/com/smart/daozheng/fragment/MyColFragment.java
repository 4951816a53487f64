/*
 * Shows the home screen's columns as swipeable tabs, with one child fragment per column. loadData
 * fetches the server's column list and the count of pinned leading columns in parallel. On the
 * main thread, finishLoadData hands them to RefreshViewPager, which merges them with the user and
 * other channels stored in the database, writes the merged result back and rebuilds the pager. The
 * more-columns button opens ChannelDialogFragment over the stored channels; its move callbacks
 * only raise isListChanged, and on dismiss a raised flag rebuilds the tabs from the database
 * alone. The list returned by mColInfoList.getData() is shared state: it is both the tab list and
 * the list the adapter reads.
 */
package com.smart.daozheng.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.core.cmsdata.model.v1_1.ColData;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.Indexcolnum;
import com.smart.core.listener.OnChannelListener;
import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragments list and the column list must keep the same length and order, because the adapter
 * looks pages up by position in fragments.
 */
public class MyColFragment extends RxLazyFragment implements OnChannelListener {


    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.button_more_columns)
    public ImageView button_more_columns;


    /**
     * Holds the columns currently shown; status 1 marks that a non-empty server list has been
     * stored, and both finishLoadData and the more-columns button require it.
     */
    private ColInfoList mColInfoList = new ColInfoList();
    public static final int CHANNELRESULT = 10;
    public static final int CHANNELREQUEST = 1;
    /**
     * Raised by any of the three dialog move callbacks and reset each time the dialog opens; only
     * the dismiss listener reads it.
     */
    private boolean isListChanged = false;
    /**
     * Reloaded from the database before each use, so these copies are only as current as the last
     * read.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    /**
     * Scratch lists refilled on every RefreshViewPager call: each server column goes into the all
     * list, and the branches below sort columns into the selected or the unselected list.
     */
    private ArrayList<ChannelItem> templListAll = new ArrayList<>();   //所有栏目
    private ArrayList<ChannelItem> templListCheck = new ArrayList<>(); //选中栏目
    private ArrayList<ChannelItem> templListOther = new ArrayList<>(); //未选栏目

    /**
     * ColMyAdapter's constructor appends to this list, so it must be cleared before each new
     * adapter or old fragments would shift the page positions.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Count of leading server columns that are always selected; it starts at 1 and is replaced by
     * the server count capped at the list size, e.g. a count of 4 with 3 columns gives 3.
     */
    private int Indexcolnum = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mycol;
    }

    /*设置tab指示器宽度*/
    private void MeasureTabLayoutTextWidth(int position) {
        // Measures the title with the tab's own Paint so the indicator is a third of the drawn
        // text width, e.g. a title 90 wide gives a 30-wide indicator; position must be valid in
        // both the column list and the tab layout.
        String title = mColInfoList.getData().get(position).getName();
        TextView textView = (TextView) mSlidingTab.getTitleView(position);
        Paint paint = textView.getPaint();
        float textWidth = paint.measureText(title);
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }

    @Override
    public void finishCreateView(Bundle state) {
        loadData();
    }

    @Override
    public void loadData() {

        // The same timestamp goes into the request and into the token, which is the MD5 of that
        // time followed by the app's API token.
        String time = DateUtil.getTempDate();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("apitoken", StringUtil.md5(new StringBuilder(time).append(MyApplication.getInstance().getApitoken()).toString()));
        parameters.put("time", time);

        // zip waits for both requests and pairs their first results; if either request fails, the
        // error consumer runs instead and no data is applied.
        Observable.zip(RetrofitHelper.getIndexAPI().getcolList(parameters),
                RetrofitHelper.getIndexAPI().getindexcolnum(parameters), new BiFunction<ColInfoList, Indexcolnum, ColData>() {
                    @Override
                    public ColData apply(@NonNull ColInfoList colInfoList, @NonNull Indexcolnum indexcolnum) throws Exception {
                        ColData colData = new ColData();
                        colData.setColInfo(colInfoList.getData());
                        colData.setColnum(indexcolnum.getData());
                        return colData;
                    }
                }).compose(this.<ColData>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        ColData colData = (ColData) data;
                        // A null or empty column list leaves the previous data and status in place
                        // (an empty one would replace the stored channels). On a first load, status
                        // stays unset and finishLoadData builds nothing.
                        if (colData.getColInfo() != null && colData.getColInfo().size() > 0) {
                            mColInfoList.setData(colData.getColInfo());
                            mColInfoList.setMessage("");
                            mColInfoList.setStatus(1);
                        }

                        if (colData.getColnum() != 0 && colData.getColInfo() != null && colData.getColInfo().size() > 0) {
                            // The cap keeps the count within the server list. A kept older value
                            // can exceed a later list, so RefreshViewPager's loop also stops there.
                            Indexcolnum = colData.getColnum() < colData.getColInfo().size() ? colData.getColnum() : colData.getColInfo().size();
                        }

                        // Runs even when the server list was empty, so an earlier stored list is
                        // merged and shown again.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // A failure leaves mColInfoList untouched, so tabs from an earlier load
                        // stay in place.
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

    }


    /**
     * Rebuilds only after a non-empty list has been stored at least once, since status 1 is set
     * together with the data.
     */
    public void finishLoadData() {

        if (mColInfoList != null) {
            if (mColInfoList.getStatus() == 1) {
                if (mColInfoList.getData() != null) {
                    RefreshViewPager();
                }
            }
        }
    }

    private void initColumnData() {
        // Reads the stored user channels in their stored order; no server list or pinned count is
        // involved here.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                DBHelper.getInstance()).getUserChannel();
    }

    private void initTabColumn() {
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Rebuilds the tabs from userChannelList alone: the column list is cleared and refilled in
        // stored order before the adapter is made, because the adapter reads that same list.
        fragments.clear();
        int count = userChannelList.size();
        mColInfoList.getData().clear();
        for (int i = 0; i < count; i++) {
            ColInfoList.ColInfo colInfo = new ColInfoList.ColInfo();
            colInfo.setId(userChannelList.get(i).getId());
            colInfo.setName(userChannelList.get(i).getName());
            colInfo.setContent(userChannelList.get(i).getContent());
            colInfo.setType(userChannelList.get(i).getType());
            colInfo.setStyle(userChannelList.get(i).getStyle());
            colInfo.setHasbanner(userChannelList.get(i).getHasbanner());
            mColInfoList.getData().add(colInfo);
        }


        ColMyAdapter mAdapter = new ColMyAdapter(getChildFragmentManager(), mColInfoList.getData());

        mViewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every column's fragment alive instead of
        // recreating pages as the user swipes.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorSelect));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorSelect));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);
        // Sizes the indicator for the first tab; other tabs are sized when they are selected.
        MeasureTabLayoutTextWidth(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator matched to the width of each newly selected title.
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * The stored channels must be read before initFragment turns them into the column list.
     */
    private void setChangelView() {
        initColumnData();
        initFragment();
        initTabColumn();
    }

    /*刷新结果*/
    private void RefreshViewPager() {
        // These are fields reused across calls, so without clearing them, columns from the
        // previous run would be counted twice.
        templListAll.clear();
        templListCheck.clear();
        templListOther.clear();

        // size counts the columns now in mColInfoList: the server list just received or, when the
        // server sent none, the list shown after the previous refresh.
        int size = mColInfoList.getData().size();

        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                DBHelper.getInstance()).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                DBHelper.getInstance()).getOtherChannel();

        //接口返回的所有栏目
        for (int i = 0; i < size; i++) {
            // Every server column starts unselected; the branches below mark those to show.
            ChannelItem item = new ChannelItem();
            item.setId(mColInfoList.getData().get(i).getId());
            item.setName(mColInfoList.getData().get(i).getName());
            item.setType(mColInfoList.getData().get(i).getType());
            item.setContent(mColInfoList.getData().get(i).getContent());
            item.setStyle(mColInfoList.getData().get(i).getStyle());
            item.setHasbanner(mColInfoList.getData().get(i).getHasbanner());
            item.setSelected(0);
            templListAll.add(item);
        }

        //数据在库中有
        if (userChannelList != null && userChannelList.size() > 0) {
            //前Indexcolnum个栏目固定选中
            for (int i = 0; i < Indexcolnum && i < size; i++) {
                // Pinned columns are taken by server position whether or not they are stored as
                // user channels, and their order ids equal that position.
                ChannelItem item = templListAll.get(i);
                item.setSelected(1);
                item.setOrderId(i);
                templListCheck.add(item);
            }

            // The remaining selected columns follow the stored user order. The scan starts at
            // Indexcolnum, so pinned columns are not added twice. Example: with 2 pinned, server A
            // B C D E and stored A B D C, the selected list is A B D C with order ids 0 1 4 5, and
            // E is left unselected.
            for (int i = 0; i < userChannelList.size(); i++) {
                for (int j = Indexcolnum; j < size; j++) {
                    ChannelItem item = templListAll.get(j);
                    if (userChannelList.get(i).getId() == item.getId()) {
                        item.setSelected(1);
                        item.setOrderId(Indexcolnum + i);
                        templListCheck.add(item);
                    }
                }
            }

            //排除掉选择的栏目
            for (int i = 0; i < size; i++) {
                // Anything left unmarked, including columns that are new on the server since the
                // last save, becomes unselected.
                if (templListAll.get(i).getSelected() != 1) {
                    templListOther.add(templListAll.get(i));
                }
            }

        } else {//数据库中没栏目
            // With nothing stored, every server column is selected in server order and the
            // unselected list stays empty.
            for (int i = 0; i < size; i++) {
                ChannelItem item = new ChannelItem();
                item.setId(mColInfoList.getData().get(i).getId());
                item.setName(mColInfoList.getData().get(i).getName());

                item.setOrderId(i);
                item.setSelected(1);
                item.setType(mColInfoList.getData().get(i).getType());
                item.setContent(mColInfoList.getData().get(i).getContent());
                item.setStyle(mColInfoList.getData().get(i).getStyle());
                item.setHasbanner(mColInfoList.getData().get(i).getHasbanner());
                templListCheck.add(item);
            }
        }

        //刷新界面
        mColInfoList.getData().clear();
        // With the pinned count at least 1, the selection is empty only when size is zero.
        if (templListCheck.size() == 0) {
            for (int i = 0; i < templListAll.size(); i++) {
                ColInfoList.ColInfo colInfo = new ColInfoList.ColInfo();
                colInfo.setId(templListAll.get(i).getId());
                colInfo.setName(templListAll.get(i).getName());
                colInfo.setType(templListAll.get(i).getType());
                colInfo.setContent(templListAll.get(i).getContent());
                colInfo.setStyle(templListAll.get(i).getStyle());
                colInfo.setHasbanner(templListAll.get(i).getHasbanner());

                mColInfoList.getData().add(colInfo);
            }

            //添加到数据库
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(templListAll);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(templListCheck);

        } else if (templListCheck.size() > 0) {
            // The tabs become exactly the selected list in its order, and the saves below store it
            // as the user channels, so the next merge starts from this selection.
            for (int i = 0; i < templListCheck.size(); i++) {
                ColInfoList.ColInfo colInfo = new ColInfoList.ColInfo();
                colInfo.setId(templListCheck.get(i).getId());
                colInfo.setName(templListCheck.get(i).getName());
                colInfo.setType(templListCheck.get(i).getType());
                colInfo.setContent(templListCheck.get(i).getContent());
                colInfo.setStyle(templListCheck.get(i).getStyle());
                colInfo.setHasbanner(templListCheck.get(i).getHasbanner());

                mColInfoList.getData().add(colInfo);
            }
            //添加到数据库
            ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
            ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(templListCheck);
            ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(templListOther);
        }


        // Cleared first, as in initFragment: the adapter appends one fragment per column.
        fragments.clear();
        // The adapter receives the column list itself, so the fragments it builds line up with the
        // tabs just rebuilt.
        ColMyAdapter mAdapter = new ColMyAdapter(getChildFragmentManager(), mColInfoList.getData());

        mViewPager.setAdapter(mAdapter);
        // As in initFragment, every page stays in memory.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mSlidingTab.setViewPager(mViewPager);
        // These colors differ from those set in initFragment, so the tabs are colored differently
        // after a load than after a dialog rebuild.
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(16);
        MeasureTabLayoutTextWidth(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                MeasureTabLayoutTextWidth(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    @OnClick({R.id.button_more_columns})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_more_columns:
                // Does nothing until a server list has been stored with status 1, so the dialog
                // cannot open before the first successful load.
                if (mColInfoList != null) {
                    if (mColInfoList.getStatus() == 1) {
                        if (mColInfoList.getData() != null) {

                            List<Channel> userChannnels = new ArrayList<>();
                            List<Channel> otherChannels = new ArrayList<>();

                            // The dialog is fed from the database, not from mColInfoList, so it
                            // shows the result of the last saved merge.
                            userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                                    DBHelper.getInstance()).getUserChannel();
                            otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
                                    DBHelper.getInstance()).getOtherChannel();

                            // Reset before opening, so a dismiss without any move skips the
                            // rebuild.
                            isListChanged = false;
                            for (int i = 0; i < userChannelList.size(); i++) {
                                // Ids are passed as strings; user channels get 3 as the first
                                // argument and other channels get 4.
                                userChannnels.add(new Channel(3, userChannelList.get(i).getName(), userChannelList.get(i).getId() + "",
                                        userChannelList.get(i).getContent(), userChannelList.get(i).getType(), userChannelList.get(i).getStyle(), userChannelList.get(i).getHasbanner()));
                            }
                            for (int i = 0; i < otherChannelList.size(); i++) {
                                otherChannels.add(new Channel(4, otherChannelList.get(i).getName(), otherChannelList.get(i).getId() + "",
                                        otherChannelList.get(i).getContent(), otherChannelList.get(i).getType(), otherChannelList.get(i).getStyle(), otherChannelList.get(i).getHasbanner()));
                            }

                            ChannelDialogFragment cdf = ChannelDialogFragment.newInstance((ArrayList<Channel>) userChannnels, (ArrayList<Channel>) otherChannels, Indexcolnum);
                            cdf.setOnChannelListener(this);
                            cdf.show(getChildFragmentManager(), "CHANNEL");

                            // After a change, the dismiss handler moves to the first tab and
                            // rebuilds from the stored user channels only, with no server merge
                            // and no pinning step.
                            cdf.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    if (isListChanged) {
                                        mSlidingTab.setCurrentTab(0);
                                        setChangelView();
                                    }
                                }
                            });
                        }
                    }
                }


                break;
            default:
                break;
        }
    }


    /**
     * The three dialog callbacks ignore the positions and only record that the channel lists
     * changed.
     */
    @Override
    public void onMoveToMyChannel(int starPos, int endPos) {
        isListChanged = true;
    }

    @Override
    public void onMoveToOtherChannel(int starPos, int endPos) {
        isListChanged = true;
    }

    @Override
    public void onItemMove(int starPos, int endPos) {
        isListChanged = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 栏目viewpage 适配器
    public class ColMyAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the passed list itself, not a copy, so later changes to that list also change
         * getCount and the titles.
         */
        private List<ColInfoList.ColInfo> colList = null;

        /**
         * Creates every page fragment right away by appending to the outer fragments list, so that
         * list must be empty beforehand for getItem's positions to match the columns.
         */
        public ColMyAdapter(FragmentManager fm, List<ColInfoList.ColInfo> mList) {
            super(fm);
            colList = mList;
            InitFragments();
        }

        /**
         * Chooses a fragment class by column type, and for types 2 and 3 also by style. Most pages
         * get the content parsed as a number; type 1 receives it as text, and for type 6 the text
         * 5 picks a dedicated page. Unknown types and styles fall back to a default page instead
         * of being skipped, so each column adds exactly one fragment.
         */
        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    if (colList.get(i).getType() == 0) {//首页
                        fragments.add(HomePageFragment.newInstance());
                    } else if (colList.get(i).getType() == 1) {//广告
                        fragments.add(ShowWapFragment.newInstance(colList.get(i).getContent()));
                    } else if (colList.get(i).getType() == 2) {//频道
                        switch (colList.get(i).getStyle()) {
                            case 1://频道-信息-列表-无按钮
                                // parseInt turns non-numeric content into -1, so the page is still
                                // created.
                                fragments.add(ZhengWuFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 2://频道-信息-列表-安卓
                                fragments.add(XiangZhengFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 3://频道-信息-单页
                                fragments.add(SingleFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 4://频道-信息-三个
                                fragments.add(TianFuFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 5://频道-微电站-列表
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 6://频道-小微民生
                                fragments.add(XWMFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 7://频道-小微民生-行政区域
                                fragments.add(XWMCountryFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            default:
                                fragments.add(ListvodFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                        }

                    } else if (colList.get(i).getType() == 3) {//活动
                        switch (colList.get(i).getStyle()) {
                            case 1:
                                fragments.add(HuoDongFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 2:
                                fragments.add(LunYingFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            case 100:
                                fragments.add(BigShopFragment.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                            default:
                                fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                                break;
                        }
                    } else if (colList.get(i).getType() == 5) {//专题
                        fragments.add(SubjectListFragment.newInstance(true, 0));
                    } else if (colList.get(i).getType() == 6) {//其它
                        if (colList.get(i).getContent().equals("5")) {
                            fragments.add(UGCBaoLiaoFragment.newInstance(true));//随手拍
                        } else {
                            fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));
                        }
                    } else {
                        fragments.add(FragmentColNews.newInstance(parseInt(colList.get(i).getContent()), true, colList.get(i).getHasbanner()));

                    }
                }
            }
        }

        @Override
        public int getCount() {
            // Counts columns, not fragments; the two match because InitFragments adds one fragment
            // per column.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating one, so the same instance serves
            // that position each time.
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            if (colList != null) {
                return colList.get(position).getName();
            } else {
                return "";
            }
        }

        /**
         * 转int类型，失败返回-1
         */
        public int parseInt(String data) {
            // Example: "12" gives 12, while "abc" or null gives -1, because Integer.parseInt
            // throws NumberFormatException for both.
            int n = -1;
            try {
                n = Integer.parseInt(data);
            } catch (NumberFormatException e) {
            }
            return n;
        }

    }
}
