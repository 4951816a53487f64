/*
 * Builds a TV home screen with a live stream player at the top, a row of column links, module
 * shortcuts, and rows or grids of news, programs, specials and live items, plus swipe-to-refresh
 * and a search box. finishCreateView sets up refresh handling. It then creates six RecyclerViews
 * whose adapters hold references to this fragment's own lists, configures the player and calls
 * loadData. loadData starts three requests at once, and their results are copied into those lists
 * in place on the main thread. finishLoadData then stops the spinner and notifies all six
 * adapters. The player's fullscreen callback swaps the layout, window flags and orientation, and
 * hides the rest of the page.
 */
package com.smart.daozheng.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LiveList;
import com.smart.core.cmsdata.model.v1_1.NewsInfoList;
import com.smart.core.cmsdata.model.v1_1.TVListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.MainActivity;
import com.smart.daozheng.activity.TypeinforActivity;
import com.smart.daozheng.adapter.section.TVLmAdapter;
import com.smart.daozheng.adapter.section.TVMidMoudleAdapter;
import com.smart.daozheng.adapter.section.TVNewsAdapter;
import com.smart.daozheng.adapter.section.TVTopTextAdapter;
import com.smart.daozheng.adapter.section.TVZhiBoAdapter;
import com.smart.daozheng.adapter.section.TVZhuanTiAdapter;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.IJKPlayer.IJKPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are injected through Butter Knife annotations, and every request is composed with the base
 * class's bindToLifecycle before subscribing.
 */
public class TVFragment extends RxLazyFragment {

    /**
     * Container of the lower sections; fullscreen hides it together with ll_tv_top and
     * rv_top_text, and leaving fullscreen shows all three again.
     */
    @BindView(R.id.ll_rv)
    public LinearLayout ll_rv;

    /**
     * Holds the search text; whatever it contains when the icon is tapped, including an empty
     * string, is sent as the title.
     */
    @BindView(R.id.et_secah)
    public EditText mEditText;
    @BindView(R.id.img_seach)
    public ImageView img_seach;

    @BindView(R.id.ll_tv_top)
    public LinearLayout ll_tv_top;


    @BindView(R.id.text1)
    public TextView tv_news;

    @BindView(R.id.text2)
    public TextView tv_lm;

    @BindView(R.id.text3)
    public TextView tv_zt;

    @BindView(R.id.text4)
    public TextView tv_zb;

    /**
     * "More" links for the news, live and special sections. Each gets a click listener only after
     * a response contains that section, so before the first such load a tap has no handler.
     */
    @BindView(R.id.layout_more_1)
    public LinearLayout layout_more_news;

    @BindView(R.id.layout_more_4)
    public LinearLayout layout_more_zb;

    @BindView(R.id.layout_more_3)
    public LinearLayout layout_more_zt;

    @BindView(R.id.rv_top_text)
    public RecyclerView rv_top_text;

    @BindView(R.id.rv_mid_moudle)
    public RecyclerView rv_mid_moudle;

    @BindView(R.id.rv_news)
    public RecyclerView rv_news;

    @BindView(R.id.rv_jinxuan)
    public RecyclerView rv_jinxuan;

    @BindView(R.id.rv_zhuanti)
    public RecyclerView rv_zhuanti;

    @BindView(R.id.rv_zhibo)
    public RecyclerView rv_zhibo;

    /**
     * Plays the first entry of the live list; initPlayer sets its portrait size and margins, and
     * the fullscreen callback replaces them.
     */
    @BindView(R.id.test_player)
    public IJKPlayerView mPlayerView;

    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout mRefreshLayout;

    /**
     * Created once in initRecyclerViews and never reassigned; finishLoadData dereferences all six,
     * so they must exist before any response arrives.
     */
    private TVTopTextAdapter mTVTopTextAdapter;
    private TVMidMoudleAdapter mTVMidMoudleAdapter;
    private TVNewsAdapter mTVNewsAdapter;
    private TVLmAdapter mTVLmAdapter;
    private TVZhuanTiAdapter mTVZhuanTiAdapter;
    private TVZhiBoAdapter mTVZhiBoAdapter;

    /**
     * Column links for the top row. The same list object is handed to TVTopTextAdapter, so it is
     * only cleared and refilled, never reassigned.
     */
    private List<ColInfoList.ColInfo> toplist = new ArrayList<>();

    /**
     * Portrait layout for the player, built in initPlayer.
     */
    private LinearLayout.LayoutParams params;

    /**
     * 播放器高度
     */
    public int playerHeight;

    /**
     * Streams from the live list request; only index 0 is ever played.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<>();

    private boolean mIsRefreshing = false;

    /**
     * Last index response that passed the null check; the click listeners below read their own
     * captured copy instead.
     */
    private TVListBean mTVListBean;
    /**
     * Each list here is given to one adapter and is read by position in that adapter's click
     * handler. Contents are therefore replaced with clear and addAll, keeping adapter and handler
     * on the same object.
     */
    private List<TVListBean.TVList.ModulerBean> mModulerBeanList = new ArrayList<>();
    private List<TVListBean.TVList.NewsdbBean.ItemsBean> mNewsList = new ArrayList<>();
    private List<TVListBean.TVList.LmdbBean.ItemsBeanX> mLMItemsBeanList = new ArrayList<>();
    private List<TVListBean.TVList.SpeciadbBean.ItemsBeanXX> mSPItemsBeanList = new ArrayList<>();
    private List<TVListBean.TVList.LivedbBean.ItemsBeanXXX> mLiveItemsBeanList = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tv_layout;
    }


    /**
     * initRecyclerViews runs before loadData because every column or index response ends in
     * finishLoadData, which calls notifyDataSetChanged on each adapter.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRefreshLayout();
        initRecyclerViews();
        initPlayer();
        loadData();

        // Opens TypeinforActivity with the typed text as title and NewslistFragment as the
        // fragment type.
        img_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TypeinforActivity.class);
                intent.putExtra("send_title", mEditText.getText().toString());
                intent.putExtra("send_fragmenttype", "NewslistFragment");
                startActivity(intent);
            }
        });
    }

    /**
     * Fires three independent requests, each subscribed on the io scheduler with results observed
     * on the main thread. They may complete in any order, so each callback touches only its own
     * lists and views.
     */
    @Override
    public void loadData() {

        // Column list request: SignUtil fills the apitoken and time entries from this timestamp,
        // and classid is sent as the fixed value 14.
        String timestamp = DateUtil.getTempDate();
        StringBuilder sb = new StringBuilder().append(timestamp);
        HashMap<String, Object> mMap = new HashMap<>();
        SignUtil.putSignedParams(sb, mMap, "apitoken", "time", timestamp);
        mMap.put("classid", 14);

        RetrofitHelper.getLminfolistAPI().getmodulerlist(mMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            ColInfoList mcolInfoList = (ColInfoList) o;
                            // A status other than 1 leaves toplist as it was; a successful status
                            // with null data empties it.
                            if (mcolInfoList.getStatus() == 1) {

                                if (mcolInfoList.getData() != null) {
                                    toplist.clear();
                                    toplist.addAll(mcolInfoList.getData());
                                } else {
                                    toplist.clear();
                                }
                            }
                        }

                        // Runs after any non-null or null response, so the spinner stops and the
                        // adapters redraw whatever the lists now hold.
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // On error the lists stay unchanged, but the refresh still ends.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });


        // apitoken is the MD5 of this timestamp followed by the app's token, and time carries the
        // same timestamp, so both come from one clock reading: timestamp T and token K give md5(T
        // + K).
        String timestamp2 = DateUtil.getTempDate();
        StringBuilder sb2 = new StringBuilder().append(timestamp2);
        HashMap<String, Object> mMap2 = new HashMap<>();
        mMap2.put("apitoken", StringUtil.md5(sb2.append(MyApplication.getInstance().getApitoken()).toString()));
        mMap2.put("time", timestamp2);

        // Live list request. It does not call finishLoadData, so it neither stops the spinner nor
        // notifies any adapter.
        RetrofitHelper.getLiveAPI().getList(mMap2).compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            mlist.clear();
                            LiveList mLiveList = (LiveList) o;
                            mlist.addAll(mLiveList.getData());
                            // An empty list leaves the player on whatever it had. Otherwise the
                            // first entry's title, image and stream address are set and playback
                            // starts immediately.
                            if (mlist.size() > 0) {
                                mPlayerView.setVideoInfo(mlist.get(0).getTitle(),
                                        mlist.get(0).getImg(), mlist.get(0).getLive(), true);
                                mPlayerView.immediatelyPlay(mlist.get(0).getLive(),true);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored and the player keeps its current state.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        // Index request that feeds the module shortcuts and the news, program, live and special
        // sections.
        String timestamp3 = DateUtil.getTempDate();
        StringBuilder sb3 = new StringBuilder().append(timestamp3);
        HashMap<String, Object> mMap3 = new HashMap<>();
        mMap3.put("apitoken", StringUtil.md5(sb3.append(MyApplication.getInstance().getApitoken()).toString()));
        mMap3.put("time", timestamp3);

        RetrofitHelper.getLminfolistAPI().getTVindexinfo(mMap3)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {

                        if (response != null) {

                            mTVListBean = (TVListBean) response;

                            // Each section below is updated only when present and non-empty. A
                            // section missing from this response keeps its old items, header text
                            // and click listener from an earlier load.
                            if (mTVListBean.getStatus() == 1) {

                                if (mTVListBean.getData() != null) {

                                    // Final local so the "more" listeners below can capture this
                                    // response.
                                    final TVListBean mTVListBean1 = (TVListBean) response;

                                    // A null module list leaves mModulerBeanList unchanged.
                                    if (mTVListBean1.getData().getModuler() != null) {

                                        mModulerBeanList.clear();
                                        mModulerBeanList.addAll(mTVListBean1.getData().getModuler());

                                    }


                                    //新闻数据
                                    if (mTVListBean1.getData().getNewsdb() != null && mTVListBean1.getData().getNewsdb().size() > 0) {

                                        // Only the first news group is used: its name becomes the
                                        // header and its items fill the row.
                                        mNewsList.clear();
                                        tv_news.setText(mTVListBean1.getData().getNewsdb().get(0).getName());
                                        mNewsList.addAll(mTVListBean1.getData().getNewsdb().get(0).getItems());

                                        //更多新闻
                                        layout_more_news.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each successful load with a news section replaces
                                                // this listener, so a tap uses the newest such
                                                // response.
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), TypeinforActivity.class);
                                                // The click handler reads from this response, captured
                                                // when the listener is set, rather than from the field
                                                // mTVListBean, which a later refresh overwrites.
                                                intent.putExtra("send_title", mTVListBean1.getData().getNewsdb().get(0).getName());
                                                intent.putExtra("send_int", mTVListBean1.getData().getNewsdb().get(0).getId());
                                                intent.putExtra("send_fragmenttype", "FragmentColNews");
                                                intent.putExtra("send_int_string", 0);
                                                startActivity(intent);
                                            }
                                        });

                                    }


                                    //栏目
                                    if (mTVListBean1.getData().getLmdb() != null && mTVListBean1.getData().getLmdb().size() > 0) {

                                        // Only the first program group is used. Its items open
                                        // individually from initRecyclerViews, and this section
                                        // has no "more" listener.
                                        mLMItemsBeanList.clear();
                                        tv_lm.setText(mTVListBean1.getData().getLmdb().get(0).getName());
                                        mLMItemsBeanList.addAll(mTVListBean1.getData().getLmdb().get(0).getItems());
                                    }

                                    // Fills the live grid from the first live group. This data is
                                    // separate from mlist, which drives the player.
                                    if (mTVListBean1.getData().getLivedb() != null && mTVListBean1.getData().getLivedb().size() > 0) {

                                        mLiveItemsBeanList.clear();
                                        tv_zb.setText(mTVListBean1.getData().getLivedb().get(0).getName());
                                        mLiveItemsBeanList.addAll(mTVListBean1.getData().getLivedb().get(0).getItems());


                                        //更多直播
                                        layout_more_zb.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), TypeinforActivity.class);
                                                // Same extras as the news link, taken from the first
                                                // live group's name and id.
                                                intent.putExtra("send_title", mTVListBean1.getData().getLivedb().get(0).getName());
                                                intent.putExtra("send_int", mTVListBean1.getData().getLivedb().get(0).getId());
                                                intent.putExtra("send_fragmenttype", "FragmentColNews");
                                                intent.putExtra("send_int_string", 0);
                                                startActivity(intent);
                                            }
                                        });

                                    }

                                    //专题
                                    if (mTVListBean1.getData().getSpeciadb() != null && mTVListBean1.getData().getSpeciadb().size() > 0) {

                                        // The first special group fills the two-column grid.
                                        mSPItemsBeanList.clear();
                                        tv_zt.setText(mTVListBean1.getData().getSpeciadb().get(0).getName());
                                        mSPItemsBeanList.addAll(mTVListBean1.getData().getSpeciadb().get(0).getItems());

                                        //更多专题
                                        layout_more_zt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(getActivity(), TypeinforActivity.class);
                                                // Unlike the news and live links, no id is sent
                                                // here; only the group name and SubjectListFragment
                                                // are passed.
                                                intent.putExtra("send_title", mTVListBean1.getData().getSpeciadb().get(0).getName());
                                                intent.putExtra("send_fragmenttype", "SubjectListFragment");
                                                intent.putExtra("send_int_string", 0);
                                                startActivity(intent);

                                            }
                                        });
                                    }

                                }
                            }
                        }

                        // Reached after any response, including a status other than 1, so the
                        // spinner stops even when nothing changed.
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
    public void onPause() {
        // Only pause is called, and only on a running player, so returning to the fragment leaves
        // the stream paused.
        if (mPlayerView != null) {
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        }
        super.onPause();
    }

    /**
     * Same pause logic as onPause, callable by the host without a lifecycle change.
     */
    public void stopPlay() {
        if (mPlayerView != null) {
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        }
    }

    /**
     * Pulling down reruns all of loadData. The spinner is cleared by finishLoadData from whichever
     * of the column or index requests finishes first.
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
            }
        });
    }


    /**
     * Builds four horizontal rows and two two-column grids. Each adapter wraps one field list, and
     * each click handler reads that same list at the tapped position.
     */
    public void initRecyclerViews() {

        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_top_text.setLayoutManager(mLinearLayoutManager1);
        mTVTopTextAdapter = new TVTopTextAdapter(rv_top_text, toplist);
        mTVTopTextAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {
                // Top-row items are already ColInfo objects, so they go straight to ModulerUtil.
                ModulerUtil.GoModuler(toplist.get(position), getContext());

            }
        });
        rv_top_text.setAdapter(mTVTopTextAdapter);

        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mid_moudle.setLayoutManager(mLinearLayoutManager2);
        mTVMidMoudleAdapter = new TVMidMoudleAdapter(rv_mid_moudle, mModulerBeanList);
        mTVMidMoudleAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {

                // Module items are a different type, so their fields are copied into a new ColInfo
                // to use the same ModulerUtil.GoModuler call as the top row.
                ColInfoList.ColInfo mColInfo = new ColInfoList.ColInfo();
                mColInfo.setId(mModulerBeanList.get(position).getId());
                mColInfo.setHasbanner(mModulerBeanList.get(position).getHasbanner());
                mColInfo.setIcon(mModulerBeanList.get(position).getIcon());
                mColInfo.setName(mModulerBeanList.get(position).getName());
                mColInfo.setNeedreg(mModulerBeanList.get(position).getNeedreg());
                mColInfo.setStyle(mModulerBeanList.get(position).getStyle());
                mColInfo.setType(mModulerBeanList.get(position).getType());
                mColInfo.setContent(mModulerBeanList.get(position).getContent());

                ModulerUtil.GoModuler(mColInfo, getContext());

            }
        });
        rv_mid_moudle.setAdapter(mTVMidMoudleAdapter);


        LinearLayoutManager mLinearLayoutManager3 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_news.setLayoutManager(mLinearLayoutManager3);
        mTVNewsAdapter = new TVNewsAdapter(rv_news, mNewsList);
        mTVNewsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {


                // Copies the item into a NewsInfo because NewsUtil.showNewsContent takes that
                // type; any field not copied here stays unset.
                NewsInfoList.NewsInfo mNewsInfo = new NewsInfoList.NewsInfo();
                mNewsInfo.setId(mNewsList.get(position).getId());
                mNewsInfo.setCtype(mNewsList.get(position).getCtype());
                mNewsInfo.setMtype(mNewsList.get(position).getMtype());
                mNewsInfo.setTitle(mNewsList.get(position).getTitle());
                mNewsInfo.setTurnurl(mNewsList.get(position).getTurnurl());
                mNewsInfo.setImgs(mNewsList.get(position).getImgs());

                NewsUtil.showNewsContent(getActivity(), mNewsInfo);


            }
        });
        rv_news.setAdapter(mTVNewsAdapter);


        LinearLayoutManager mLinearLayoutManager4 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_jinxuan.setLayoutManager(mLinearLayoutManager4);

        mTVLmAdapter = new TVLmAdapter(rv_jinxuan, mLMItemsBeanList);
        mTVLmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {

                // Program items open FragmentColNews for their own column id and name, with
                // send_int_string 1 where the section "more" links pass 0.
                Intent intent = new Intent();
                intent.setClass(getActivity(), TypeinforActivity.class);
                intent.putExtra("send_title", mLMItemsBeanList.get(position).getColcnname());
                intent.putExtra("send_int", mLMItemsBeanList.get(position).getColid());
                intent.putExtra("send_fragmenttype", "FragmentColNews");
                intent.putExtra("send_int_string", 1);
                startActivity(intent);
            }
        });
        rv_jinxuan.setAdapter(mTVLmAdapter);

        // Two columns, so items fill each row left to right before wrapping.
        GridLayoutManager mLinearLayoutManager5 = new GridLayoutManager(getContext(), 2);
        rv_zhuanti.setLayoutManager(mLinearLayoutManager5);

        mTVZhuanTiAdapter = new TVZhuanTiAdapter(rv_zhuanti, mSPItemsBeanList);
        mTVZhuanTiAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {


                // Specials open SubjectFragment for one special by id, whereas the section's
                // "more" link opens SubjectListFragment.
                Intent intent = new Intent();
                intent.setClass(getActivity(), TypeinforActivity.class);
                intent.putExtra("send_title", mSPItemsBeanList.get(position).getSpecialcnname());
                intent.putExtra("send_int", mSPItemsBeanList.get(position).getSpecialid());
                intent.putExtra("send_fragmenttype", "SubjectFragment");
                intent.putExtra("send_int_string", 1);
                startActivity(intent);
            }
        });
        rv_zhuanti.setAdapter(mTVZhuanTiAdapter);


        GridLayoutManager mLinearLayoutManager6 = new GridLayoutManager(getContext(), 2);
        rv_zhibo.setLayoutManager(mLinearLayoutManager6);

        mTVZhiBoAdapter = new TVZhiBoAdapter(rv_zhibo, mLiveItemsBeanList);
        mTVZhiBoAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder vh) {


                // Live grid items open through the same NewsInfo path as news items; they do not
                // change what the player shows.
                NewsInfoList.NewsInfo mNewsInfo = new NewsInfoList.NewsInfo();
                mNewsInfo.setId(mLiveItemsBeanList.get(position).getId());
                mNewsInfo.setCtype(mLiveItemsBeanList.get(position).getCtype());
                mNewsInfo.setMtype(mLiveItemsBeanList.get(position).getMtype());
                mNewsInfo.setTitle(mLiveItemsBeanList.get(position).getTitle());
                mNewsInfo.setTurnurl(mLiveItemsBeanList.get(position).getTurnurl());
                mNewsInfo.setImgs(mLiveItemsBeanList.get(position).getImgs());

                NewsUtil.showNewsContent(getActivity(), mNewsInfo);
            }
        });
        rv_zhibo.setAdapter(mTVZhiBoAdapter);
    }


    /**
     * Sizes the player for portrait and registers its three callbacks: fullscreen toggle,
     * thumbnail loading and brightness.
     */
    private void initPlayer() {


        //获取视频的高度  = 屏幕宽度 * (9 / 16)
        playerHeight = DisplayUtil.getScreenWidth(getContext()) * 9 / 16;

        //设置高度
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerHeight);
        int dip = DisplayUtil.dip2px(getContext(), 10);
        params.setMargins(dip, 0, dip, 0);

        // Height multiplies before dividing, so a 1080 px wide screen gives 1080 * 9 / 16 = 607
        // px, whereas 9 / 16 alone would be 0 in integer math. The 10 dp side margins are
        // converted to pixels first.
        mPlayerView.setLayoutParams(params);


        //全屏和非全屏切换监听事件
        mPlayerView.setOnFullScreenCallBack(new IJKPlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(final boolean isFullScreen) {

                // The try covers the whole toggle. If getActivity returns null or the host is not
                // a MainActivity, the exception is printed and every step after the failing one is
                // skipped.
                try {

                    // Width and height are swapped because orientation becomes landscape. The
                    // sizes are read before rotation, so a 1080 x 1920 portrait screen yields a
                    // player 1920 wide and 1080 tall, with no margins.
                    if (isFullScreen) {

                        //更新布局高度
                        LinearLayout.LayoutParams newparams = new LinearLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(getContext()), DisplayUtil.getScreenWidth(getContext())
                        );

                        mPlayerView.setLayoutParams(newparams);
                        // FLAG_FORCE_NOT_FULLSCREEN is cleared before FLAG_FULLSCREEN is added;
                        // the exit branch does the reverse in the same order.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // Hiding the other sections and the host's top and bottom bars leaves the
                        // player as the only visible content.
                        rv_top_text.setVisibility(View.GONE);
                        ll_tv_top.setVisibility(View.GONE);
                        ll_rv.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).hideTopAndBottom();

                    } else {
                        //还原布局高度
                        LinearLayout.LayoutParams newparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerHeight);

                        // Restores the same portrait height and 10 dp margins that initPlayer set.
                        int dip = DisplayUtil.dip2px(getContext(), 10);
                        newparams.setMargins(dip, 0, dip, 0);


                        mPlayerView.setLayoutParams(newparams);


                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        // Exit always forces portrait rather than restoring an earlier
                        // orientation.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        rv_top_text.setVisibility(View.VISIBLE);
                        ll_tv_top.setVisibility(View.VISIBLE);
                        ll_rv.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).showTopAndBottom();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //加载封面图片
        mPlayerView.setShowThumbnailCallBack(new IJKPlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String url) {
                // Loads the cover into the player's image view, scaled to fit, cached on disk,
                // showing the placeholder until it arrives.
                GlideApp.with(getContext())
                        .load(url)//网络图片地址
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.defaut640_360)
                        .dontAnimate()
                        .into(imageView);
            }

        });
        //设置屏幕亮度
        mPlayerView.setOnLightSetCallBack(new IJKPlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                // Reads the window's own brightness override, not the system brightness.
                float currBright = getActivity().getWindow().getAttributes().screenBrightness;
                //值为 -1 表示未设置亮度，返回默认值 0.5
                if (currBright == -1) {
                    return 0.5f;
                } else {
                    return currBright;
                }
            }

            @Override
            public void setWindowLight(float light) {
                // Writing screenBrightness on the window attributes changes brightness for this
                // activity's window only; the system setting is untouched.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.screenBrightness = light;
                getActivity().getWindow().setAttributes(lp);

            }
        });

    }

    /**
     * Shared end of the column and index requests, so it can run twice per refresh; a second call
     * only redraws the adapters again.
     */
    public void finishLoadData() {

        // The null check covers calls that arrive after the view is gone, and the spinner is
        // turned off only if it is showing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        // Every adapter is notified, not just the one whose list changed, because the index
        // response alone can change five lists.
        mTVTopTextAdapter.notifyDataSetChanged();
        mTVMidMoudleAdapter.notifyDataSetChanged();
        mTVNewsAdapter.notifyDataSetChanged();
        mTVLmAdapter.notifyDataSetChanged();
        mTVZhuanTiAdapter.notifyDataSetChanged();
        mTVZhiBoAdapter.notifyDataSetChanged();
    }
}
