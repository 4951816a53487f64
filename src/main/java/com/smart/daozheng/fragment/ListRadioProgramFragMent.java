/*
 * Shows one live radio channel's program schedule for a given day in a list and lets the user pick
 * a program to play. loadData sends a signed request for the channel id and date. On a status-1
 * response, getDataOk tags each program as upcoming (0), live (1) or finished (2), refills mList
 * (which backs the adapter) and rebuilds radioCache as a parallel list of Audio entries. Tapping
 * an upcoming or live row stores its index, highlights it through changeLiveProgramState and
 * broadcasts the row's record path and position. setPlayList hands radioCache to the audio service
 * and to the application object.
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
import com.smart.daozheng.adapter.section.RadioPlayerListViewAdapter;
import com.smart.daozheng.app.MyApplication;

import general.smart.uicompotent.radioservice.Audio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListRadioProgramFragMent extends RxLazyFragment {

    private int loadType;
    @BindView(R.id.list_view)
    public ListView listview;


    /**
     * Programs shown by the adapter. getDataOk clears and refills this same instance, which is the
     * one passed to the adapter in finishCreateView.
     */
    private List<ProgramInfoList.LiveProgram> mList = new ArrayList<>();
    private RadioPlayerListViewAdapter mAdapter;

    private int id;
    private String playDate;
    private String liveurl;

    /**
     * Row chosen by a tap; changeLiveProgramState(-1) resets it to -1.
     */
    private int curPlayProgramIndex;

    @BindView(R.id.circle_progress)
    public CircleProgressView mProgress;
    /**
     * Copied into the live program's playing flag when the schedule arrives.
     */
    private boolean isFirst = false;
    private boolean isIdRight;


    private boolean stopData = false;

    /**
     * One Audio per program, in mList order. After setRadioCache, the next getDataOk clears and
     * refills the list that was passed in.
     */
    private List<Audio> radioCache = new ArrayList<>();
    private boolean isLastProgram = false;

    /**
     * id and day choose the schedule requested by loadData. liveurl becomes the record of
     * whichever program is live, and isFirst becomes its playing flag.
     */
    public static ListRadioProgramFragMent newInstance(int id, String day, boolean isFirst, String liveurl) {
        ListRadioProgramFragMent b = new ListRadioProgramFragMent();
        b.id = id;
        b.playDate = day;
        b.liveurl=liveurl;
        b.isFirst = isFirst;
        b.setMulti(true);
        return b;
    }



    /**
     * Forwards the index to the adapter. A non-negative index only scrolls the list to that row
     * and leaves curPlayProgramIndex to the caller. -1 clears the stored index without scrolling.
     */
    public void changeLiveProgramState(int index) {
        mAdapter.changeData(index);
        if (index == -1)
            curPlayProgramIndex = -1;
        else
            listview.setSelection(index);
    }


    public int getCurPlayProgramIndex() {
        return curPlayProgramIndex;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.radio_play_list;
    }


    @Override
    public void finishCreateView(Bundle state) {
        // The adapter must exist before loadData, since both getDataOk and finishLoadData notify
        // it.
        mAdapter = new RadioPlayerListViewAdapter(getActivity(), mList, listview);
        listview.setAdapter(mAdapter);
        loadData();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finished programs (state 2) ignore taps.
                if (mList.get(position).getState() == 0 || mList.get(position).getState() == 1) {
                    curPlayProgramIndex = position;
                    changeLiveProgramState(position);
                    // The receiver gets the program's record path under send_int_string and its
                    // row under send_int.
                    Intent intent = new Intent("com.smart.daozheng.bc.bro_program_change");
                    intent.putExtra("send_int_string", mList.get(position).getRecord());
                    intent.putExtra("send_int", position);
                    getActivity().sendBroadcast(intent);//发送广播
                    curPlayProgramIndex = position;
                }

            }
        });
    }


    @Override
    public void loadData() {
        // Signing parameters are built from the current time before the channel id and day are
        // added.
        String currentTime = DateUtil.getTempDate();
        Map<String, Object> parameters = new HashMap<>();
        SignUtil.putSignedParams(
                new StringBuilder().append(currentTime), parameters,
                "apitoken", "time", currentTime
        );
        parameters.put("id", id);
        parameters.put("day",playDate);

        // The request runs on the io scheduler and results are handled on the main thread.
        // bindToLifecycle ties the subscription to this fragment's lifecycle.
        RetrofitHelper.getLiveAPI().getplaybill(parameters)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if(o!=null){
                                    ProgramInfoList liveProgramInfor= (ProgramInfoList) o;
                                    if (liveProgramInfor.getStatus()==1) {
                                        getDataOk(liveProgramInfor.getData());
                                    }
                                }
                                // Runs even for a null or non-1 response, so the list is redrawn
                                // with whatever mList already holds.
                                finishLoadData();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
    }



    /**
     * A null or empty result leaves mList and radioCache untouched.
     */
    private void getDataOk(List<ProgramInfoList.LiveProgram> data) { //获取数据成功
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getEnabled() == 2) {       //未开始的
                    data.get(i).setState(0);
                } else if (data.get(i).getEnabled() == 1) {    //正在直播的
                    data.get(i).setState(1);

                    data.get(i).setRecord(liveurl);
                    data.get(i).setPlaying(isFirst);
                    // Scrolls to the live row. If several rows are live, the last one wins.
                    listview.setSelection(i);
                } else {       //已经结束的
                    data.get(i).setState(2);
                }
            }

            mList.clear();
            mList.addAll(data);

            radioCache.clear();
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    Audio cache = new Audio();
                    cache.setId(data.get(i).getSeq());
                    cache.setTitle(data.get(i).getTitle());
                    // For the live program this path is liveurl, since its record was replaced
                    // above.
                    cache.setPath(data.get(i).getRecord());
                    radioCache.add(cache);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    public void finishLoadData() {
        mAdapter.notifyDataSetChanged();
    }


    public List<Audio> getRadioCache() {
        return radioCache;
    }

    /**
     * The service call is skipped when no audio service exists, but the application always
     * receives the list.
     */
    public void setPlayList() {
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().setPlayList(getRadioCache());
        }

        MyApplication.getInstance().setRadioCache(getRadioCache());
    }

    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }
}
