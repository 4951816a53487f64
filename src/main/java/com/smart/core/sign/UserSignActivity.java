/*
 * Shows a month calendar of the user's signed-in days and lets the user sign in for today. When
 * the calendar reports a new year and month, GetSign sends a signed request for that month. On
 * status 1 it replaces mlist with the returned records, and finishLoadData then turns each
 * record's timestamp into a date key in signedDays and passes that map to the calendar. StartSign
 * sends a signed sign-in request, and on success it marks today locally. Both requests run on the
 * io scheduler, deliver on the main thread and are bound to the activity lifecycle.
 */
package com.smart.core.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.UserSignList;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserSignActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(R.id.tv_calendar_show)
    public TextView show;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @BindView(R.id.calendarView)
    public ZWCalendarView calendarView;
    @BindView(R.id.sign_bt)
    public Button sign_bt;
    /**
     * Sign records for the month last loaded; replaced in place only when a response has status 1
     * and non-null data.
     */
    private List<UserSignList.UserSign> mlist = new ArrayList<>();
    /**
     * Maps a date string to true for each signed day. Loaded records use DateUtil.getDateThree
     * keys and a fresh sign-in uses DateUtil.getDateTime, and finishLoadData compares these two
     * formats to detect today, so they must produce the same text.
     */
    public HashMap<String, Boolean> signedDays = new HashMap<>();

    //加载这月的签到信息
    private void GetSign(int year, int mouth) {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // The sid is computed from time and the map while the map is still empty of request
        // fields, so year and moth are put only after it.
        String sid = ApiSigner.signRequest(new StringBuilder().append(time), map, "apitoken", "time", time);
        map.put("sid", sid);
        map.put("year", year);
        map.put("moth",mouth);
        RetrofitHelper.getSignAPI()
                .usersignlist(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   // A null result or a status other than 1 leaves mlist
                                   // unchanged, yet finishLoadData still runs and redraws from the
                                   // records already held.
                                   if(result!=null){
                                       UserSignList signList =(UserSignList)result;
                                       if(signList.getStatus()==1&&signList.getData()!=null){
                                           // getSignList returns mlist itself, so clear followed
                                           // by addAll swaps the contents in place.
                                           getSignList(UserSignActivity.this).clear();
                                           getSignList(UserSignActivity.this).addAll(signList.getData());
                                       }
                                   }
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
    }

    //签到
    private void StartSign() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        String sid = ApiSigner.signRequest(new StringBuilder().append(time), map, "apitoken", "time", time);
        map.put("sid", sid);
        RetrofitHelper.getSignAPI()
                .usersign(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   if (result != null) {
                                       BaseInfo baseInfo = (BaseInfo) result;
                                       // Status 1 means the server accepted the sign-in; any other
                                       // status only shows the server's message.
                                       if (baseInfo.getStatus() == 1) {
                                           ToastHelper.showToastShort("签到成功");
                                           sign_bt.setEnabled(false);
                                           sign_bt.setText("已签到");
                                           sign_bt.setSelected(true);
                                           // Today is added to the existing map instead of
                                           // reloading the month, so the calendar updates without
                                           // another request.
                                           signedDays.put(DateUtil.getDateTime(),true);
                                           calendarView.setSignRecords(signedDays);
                                       } else {
                                           // Concatenating with "" turns a null message into the
                                           // text "null" rather than passing null on.
                                           ToastHelper.showToastShort("" + baseInfo.getMessage());
                                       }
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   ToastHelper.showToastShort("签到失败，请稍后重试");
                               }
                           }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );

    }

    @Override
    public void finishLoadData() {
        //标记签到了的时间
        if(mlist.size()>0){
            signedDays.clear();
            for(int i =0;i<mlist.size();i++){
                // Multiplying by 1000L does the product in long, so a seconds value such as
                // 1700000000 becomes 1700000000000 milliseconds without int overflow.
                signedDays.put(DateUtil.getDateThree(mlist.get(i).getSigntime()*1000L), true);
                // A record dated today switches the button to its signed state; nothing here
                // switches it back, so a month without today leaves the button unchanged.
                if(DateUtil.getDateTime().equals(DateUtil.getDateThree(mlist.get(i).getSigntime()*1000L))){
                    sign_bt.setEnabled(false);
                    sign_bt.setText("已签到");
                    sign_bt.setSelected(true);
                }
            }
            // The complete map is passed to the calendar once, after every record has been added.
            calendarView.setSignRecords(signedDays);
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_sign;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText("签到活动");
        // The change callback drives loading: each year and month it reports updates the header
        // and starts GetSign for that month.
        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void select(int startYear, int startMonth, int endYear, int endMonth) {

            }

            @Override
            public void change(int year, int month) {
                //年月显示
                show.setText(String.format("%s 年 %s 月" , year, month));
                loadSignsForMonth(UserSignActivity.this,year,month);
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header sends the calendar back to today's month.
                calendarView.backToday();
            }
        });
        findViewById(R.id.calendar_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showPreviousMonth();
            }
        });
        findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showNextMonth();
            }
        });
        sign_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSign(UserSignActivity.this);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Static pass-throughs let the listeners and callbacks call GetSign and StartSign and read
     * mlist through an activity reference.
     */
    public static void loadSignsForMonth(UserSignActivity activity,int year,int mouth){
        activity.GetSign(year,mouth);
    }
     public static void doSign(UserSignActivity activity){
        activity.StartSign();
     }
     public static List getSignList(UserSignActivity activity){
        return activity.mlist;
     }
}
