/*
 * Shows one recruitment activity's details and lets a logged-in user sign up for it. initViews
 * reads the recruitment id and a type flag from the launching Intent, sizes the header image,
 * wires the back, navigation and sign-up buttons, then calls loadData. loadData fetches the detail
 * through the XWM API and stores it in mRecruit, and finishLoadData then copies mRecruit into the
 * views. Sign-up posts the held record's id and, on success, calls loadData again so the counts
 * refresh. mRecruit is the shared state: navigation, sign-up and rendering each check it for null
 * before using it.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 招募详情界面
 */
public class RecruitInfoActivity extends RxBaseActivity {
    @BindView(R.id.back)
    public View back;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    /**
     * Recruitment id sent with the detail request; read from the "send_int" extra and 0 if absent.
     */
    private int id = 0;
    /**
     * A value of 1 hides the bottom bar in initViews; any other value shows it.
     */
    private int type = 0;
    @BindView(R.id.recruit_title)
    public TextView recruit_title;
    @BindView(R.id.live_share)
    public ImageView liveShare;
    @BindView(R.id.recruit_endtime)
    public TextView recruit_endtime;//招募截止
    @BindView(R.id.recruit_starttime)
    public TextView recruit_starttime;//活动时间
    @BindView(R.id.recruit_addr)
    public TextView recruit_addr;//服务地点
    @BindView(R.id.recruit_organization)
    public TextView recruit_organization;//发起组织
    @BindView(R.id.recruit_contact)
    public TextView recruit_contact;//联系人
    @BindView(R.id.recruit_contactphone)
    public TextView recruit_contactphone;//联系电话
    @BindView(R.id.recruit_type)
    public TextView recruit_type;//服务类型
    @BindView(R.id.recruit_des)
    public TextView recruit_des;//服务内容
    @BindView(R.id.recruit_signups)
    public TextView recruit_signups;//已报名数
    @BindView(R.id.recruit_gets)
    public TextView recruit_gets;//已录用/需求总数
    @BindView(R.id.recruit_up)
    public View recruit_up;//我要报名
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;
    @BindView(R.id.recruit_topimg)
    public ImageView recruit_topimg;//顶部图片

    /**
     * Last successfully loaded detail; it stays null until a request returns status 1 with data,
     * and a later failed reload keeps the old value.
     */
    private RecruitDetail.Recruit mRecruit;

    /**
    * 开始报名
    */
    private void StartSignUp(){
        if(MyApplication.getInstance().getCurrentUser()==null){
            ToastHelper.showToastShort("登录后才能报名");
            return;
        }
        if(mRecruit==null)return;
        String time = DateUtil.getTempDate();
        HashMap<String, String> map = new HashMap<>();
        // The value returned by ApiSigner.signRequest for the current timestamp is stored under
        // sid; infoid carries the record id as a decimal string.
        map.put("sid", ApiSigner.signRequest(new StringBuilder().append(time), map, "apitoken", "time", time));
        map.put("infoid", mRecruit.getId() + "");
        // bindToLifecycle ties the request to this activity's lifecycle; the network call runs on
        // the io scheduler and the callbacks on the main thread, where views may be changed.
        RetrofitHelper.getXWMAPI().signup(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            BaseInfo baseInfo = (BaseInfo) o;
                            int res = baseInfo.getStatus();
                            // Status 1 means accepted, and reloading the detail refreshes the
                            // signup and hire counts; any other status shows the server's message.
                            if (res == 1) {
                                ToastHelper.showToastShort("报名成功");
                                loadData();
                            }else{
                                ToastHelper.showToastShort(""+baseInfo.getMessage());
                            }
                        }
                        // Redraws from the held record whether or not the response was null.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("报名失败，请稍后重试");
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    @Override
    public void finishLoadData() {
        // Runs after each request completes; with no record loaded yet it leaves the views
        // unchanged.
        if(mRecruit!=null){
            if(mRecruit.getImg() !=null && mRecruit.getImg().length()>0){
                // A non-empty image URL is loaded through Glide with full disk caching and the
                // default drawable; a null or empty URL sets that drawable as the background
                // instead.
                GlideOptions.applyOptions(GlideApp.with(this).load(mRecruit.getImg()),DiskCacheStrategy.ALL,R.drawable.xwmdefaut640_360)
                        .into(recruit_topimg);
            }
            else
            {
                recruit_topimg.setBackgroundResource(R.drawable.xwmdefaut640_360);
            }
            recruit_title.setText(mRecruit.getTitle());
            // Times arrive in seconds; multiplying by 1000L works in long arithmetic, so a seconds
            // value near 2,000,000,000 becomes 2,000,000,000,000 ms without int overflow.
            recruit_endtime.setText("招募截止："+DateUtil.getDateThree1(mRecruit.getRecruittime()*1000L));
            // The newline plus spaces puts the end time on a second line, indented under the start
            // time.
            recruit_starttime.setText("活动时间："+DateUtil.getDateThree1(mRecruit.getStarttime()*1000L)+"至\n                    "+DateUtil.getDateThree1(mRecruit.getEndtime()*1000L));
            recruit_addr.setText("服务地点："+mRecruit.getAddress());
            recruit_organization.setText("发起组织："+mRecruit.getOrgname());
            recruit_contact.setText("联系人    ："+mRecruit.getLinker());
            recruit_contactphone.setText("联系电话："+mRecruit.getLinkphone());
            recruit_type.setText("服务类型："+mRecruit.getServicetype());
            recruit_des.setText("服务内容："+mRecruit.getDes());
            recruit_signups.setText("已报名:"+mRecruit.getSignups()+"人");
            // Shows hired count over required total: 3 hired of 10 needed displays as 已录用:3/10.
            recruit_gets.setText("已录用:"+mRecruit.getGets()+"/"+mRecruit.getNeeds());
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the launching Intent must carry extras; missing
        // keys fall back to 0.
        id = getIntent().getExtras().getInt("send_int",0);
        type = getIntent().getExtras().getInt("type",0);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        liveShare.setVisibility(View.VISIBLE);
        liveShare.setBackground(getResources().getDrawable(R.drawable.icon_daohang));
        // Opens BDNaviGuideActivity with the record's longitude and latitude; before the detail
        // has loaded it only shows a toast.
        liveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RecruitInfoActivity.this,BDNaviGuideActivity.class);
                if(mRecruit != null){
                    intent.putExtra("longitude",mRecruit.getLongitude());
                    intent.putExtra("latitude",mRecruit.getLatitude());
                    startActivity(intent);
                }
                else{
                    ToastHelper.showToastShort("未获取到详情");
                }

            }
        });
        if(type==1){
            ll_bottom.setVisibility(View.GONE);
        }else{
            ll_bottom.setVisibility(View.VISIBLE);
        }
        titleview.setText("活动详情");
        // Header height is width/16*9 in integer steps: a 1080-pixel screen gives 1080/16 = 67,
        // times 9 = 603, a roughly 16:9 image.
        int ww = DisplayUtil.getScreenWidth(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ww,ww/16*9);
        recruit_topimg.setLayoutParams(params);
        // The sign-up listener is set after loadData starts; a tap before the detail arrives does
        // nothing, because StartSignUp returns while mRecruit is null.
        loadData();
        recruit_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signUpFromButton(RecruitInfoActivity.this);
            }
        });
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> map = new HashMap<>();
        // SignUtil.putSignedParams receives the map together with the timestamp; the id is then
        // added as an Integer, which is why this map holds Object values.
        SignUtil.putSignedParams(new StringBuilder().append(time), map, "apitoken", "time", time);
        map.put("id", id);

        RetrofitHelper.getXWMAPI().getzmacdetail(map)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            RecruitDetail res = (RecruitDetail) o;
                            // Only status 1 with non-null data replaces mRecruit; any other
                            // response keeps the previous record.
                            if (res.getStatus() == 1) {
                                if (res.getData() != null)  {
                                    mRecruit = res.getData();
                                }
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the held record is redrawn unchanged, so a failed first load
                        // leaves the views empty.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Static entry point that lets code holding an instance start the sign-up flow, with the same
     * login and loaded-record checks.
     */
    public static void signUpFromButton(RecruitInfoActivity recruitInfoActivity) {
        recruitInfoActivity.StartSignUp();
    }
    /**
     * Replaces mRecruit without redrawing and returns the record it was given; call finishLoadData
     * afterwards to show the new values.
     */
    public static RecruitDetail.Recruit setRecruit(RecruitInfoActivity recruitInfoActivity, RecruitDetail.Recruit recruit) {
        recruitInfoActivity.mRecruit=recruit;
        return recruit;
    }

    public static RecruitDetail.Recruit getRecruit(RecruitInfoActivity recruitInfoActivity) {
        return recruitInfoActivity.mRecruit;
    }
}
