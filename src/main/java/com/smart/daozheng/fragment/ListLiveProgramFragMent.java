/*
 * Shows one live channel's program schedule for one day in a ListView and lets the user switch
 * programs. The channel id and the date are passed to newInstance, kept in the arguments and
 * restored in onCreate. loadData sends them in a signed request, and applyData hands the result to
 * getDataOk, which turns each program's enabled value into a state, marks the playing program and
 * copies the programs into mList. Tapping a program whose state is neither 2 nor 3 records its
 * index, asks the adapter to update it and broadcasts its record id and state.
 */
package com.smart.daozheng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.LivePlayerListViewAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播节目单fragment
 */

public class ListLiveProgramFragMent extends RxLazyFragment {

    @BindView(R.id.list_view)
    public ListView listview;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;

    private int id;                   //直播id
    private String playDate;          //播放日期
    private boolean isIdRight;        //接收参数是否正确
    private int loadType;
    private LivePlayerListViewAdapter mAdapter;

    private List<ProgramInfoList.LiveProgram> mList = new ArrayList<>(); //播放节目单

    /**
     * Written when a program is tapped; nothing in this class reads it.
     */
    private int curPlayProgramIndex;   //当前播放的节目

    /**
     * Only stored and restored here; no code in this class reads it.
     */
    private boolean isFirst = false;

    private boolean stopData = false;
    private boolean isLastProgram = false;

    /**
     * Arguments are kept in a Bundle as well as in fields, so they survive if the system
     * recreates the fragment.
     */
    public static ListLiveProgramFragMent newInstance(int id, String playDate, boolean isFirst) {
        ListLiveProgramFragMent fragment = new ListLiveProgramFragMent();

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("play_date", playDate);
        args.putBoolean("is_first", isFirst);
        fragment.setArguments(args);
        // The fields are also set directly, and onCreate then rereads them from the Bundle, so the
        // values hold both on first creation and after the system recreates the fragment.
        fragment.id = id;
        fragment.playDate = playDate;
        fragment.isFirst = isFirst;
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults: id 0, a null date and false.
        if (args != null) {
            id = args.getInt("id");
            playDate = args.getString("play_date");
            isFirst = args.getBoolean("is_first");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_play_list;
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
            mProgress.stopSpinning();
        }
    }

    public void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.spin();
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The adapter receives mList and the ListView; getDataOk later fills mList in place.
        mAdapter = new LivePlayerListViewAdapter(getActivity(), mList, listview);
        listview.setAdapter(mAdapter);
        showProgress();
        loadData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //状态为 2、3 的节目不可点击切台
                if (((ProgramInfoList.LiveProgram) getProgramList(ListLiveProgramFragMent.this).get(position)).getState() != 2
                        && ((ProgramInfoList.LiveProgram) getProgramList(ListLiveProgramFragMent.this).get(position)).getState() != 3) {

                    setCurPlayProgramIndex(ListLiveProgramFragMent.this, position);
                    changeLiveProgramState(position);

                    // Receivers of this action get the program's record id as "send_string" and
                    // its state (0 or 1 after getDataOk) as "send_int".
                    Intent intent = new Intent("com.smart.daozheng.bc.live_program_change");
                    intent.putExtra("send_string", ((ProgramInfoList.LiveProgram) getProgramList(ListLiveProgramFragMent.this).get(position)).getRecord()); //回放id
                    intent.putExtra("send_int", ((ProgramInfoList.LiveProgram) getProgramList(ListLiveProgramFragMent.this).get(position)).getState());
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    public void finishLoadData() {

        // Only the adapter is refreshed here; the spinner is hidden by the onError or onComplete
        // callbacks.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {

        String tempDate = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<String, Object>();
        StringBuilder token = new StringBuilder().append(tempDate);
        SignUtil.putSignedParams(token, params, "apitoken", "time", tempDate);
        // The channel id and the date are both sent as they were received, so a fragment created
        // without arguments sends id 0 and a null day.
        params.put("id", id); //直播ID
        params.put("day", playDate); //日期

        RetrofitHelper.getLiveAPI()
                .getplaybill(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) {

                        if (value != null) {
                            ProgramInfoList res = (ProgramInfoList) value;
                            // A null response or a status other than 1 leaves the previous
                            // schedule in place.
                            if (res.getStatus() == 1) { //.getData()正常
                                applyData(ListLiveProgramFragMent.this, res.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                });
    }

    /**
     * 得到数据之后的操作
     */
    private void getDataOk(List<ProgramInfoList.LiveProgram> mList) {

        // A null or empty result leaves the current schedule unchanged. Enabled 2 maps to state 0,
        // enabled 1 to state 1 (playing and scrolled to), and any other value to state 2; for
        // example, enabled values [2, 1, 0] give states [0, 1, 2] with row 1 selected.
        if (mList != null && mList.size() > 0) {

            //根据 enabled 设置节目状态，并选中正在播放的节目
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getEnabled() == 2) {
                    mList.get(i).setState(0);
                } else if (mList.get(i).getEnabled() == 1) {
                    mList.get(i).setState(1);
                    mList.get(i).setPlaying(true);
                    listview.setSelection(i);
                } else {
                    mList.get(i).setState(2);
                }
            }

            // The parameter hides the field, so this.mList is the list shared with the adapter;
            // clearing it and adding to it keeps that same instance.
            this.mList.clear();
            this.mList.addAll(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    //运用数据
    public static void applyData(ListLiveProgramFragMent fragment, List mList) {

        // The raw List is passed on unchecked, so it must contain LiveProgram items or getDataOk
        // will throw when it reads them.
        fragment.getDataOk(mList);
    }

    //改变直播节目状态
    public void changeLiveProgramState(int position) {
        // Called with the tapped position after curPlayProgramIndex has been updated.
        mAdapter.changeData(position);
    }

    public static List getProgramList(ListLiveProgramFragMent listLiveProgramFragMent) {
        return listLiveProgramFragMent.mList;
    }

    /**
     * Returns the index it stores.
     */
    public static int setCurPlayProgramIndex(ListLiveProgramFragMent listFragment,int index){
        listFragment.curPlayProgramIndex=index;
        return index;
    }
}
