/*
 * Shows the detail of one help request. On start the activity reads the request id from the
 * launching intent and fetches the detail over the network, then fills the views from the returned
 * Problemdetail. loadData runs the call on an io thread and delivers the result to the main
 * thread, and both its success and error paths end in finishLoadData, which fills views only when
 * it holds a detail whose status is 1. The problemdetail field is the shared state: finishLoadData
 * renders it, the follow click handlers read it, and StartCare changes its follow flag and count
 * after the server accepts a follow or unfollow, so the screen and the model stay in step.
 */
package com.smart.core.myhelp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.GlideOptions;
import com.smart.core.circle.SessionUtil;
import com.smart.core.circle.SignUtil;
import com.smart.core.circle2.UserParamHelper;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.Problemdetail;
import com.smart.core.glide.GlideCircleTransform;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UIUtils;
import com.smart.core.widget.SmartGridView;
import com.smart.daozheng.R;
import com.smart.daozheng.activity.PlayVideoActivity;
import com.smart.daozheng.activity.ScanPictureActivity;
import com.smart.daozheng.adapter.section.GridAdapter;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * 我的帮助
 */
public class HelpInfoActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public  View  back;
    @BindView(com.smart.photo.R.id.title)
    public  TextView titleview;
    @BindView(R.id.myhelp_headimage)
    public ImageView headimage;
    @BindView(R.id.myhelp_follow)
    public ImageView myhelp_follow;
    @BindView(R.id.myhelp_nickname)
    public TextView title;
    @BindView(R.id.myhelp_posttime)
    public TextView time;

    @BindView(R.id.myhelp_finishs)
    public TextView myhelp_finishs;
    @BindView(R.id.myhelp_follows)
    public TextView  myhelp_follows;
    @BindView(R.id.myhelp_finish)
    public  ImageView myhelp_finish;

    @BindView(R.id.myhelp_text_content)
    public TextView content;

    @BindView(R.id.myhelp_gridviwe)
    public    SmartGridView myhelp_gridviwe;

    @BindView(R.id.rl_video)
    public View rl_video;
    @BindView(R.id.homepage_sub_item_img)
    public   ImageView vod_bg;
    @BindView(R.id.myhelp_reply)
    public  TextView   myhelp_reply;

    @BindView(R.id.myhelp_replytime)
    public TextView myhelp_replytime;
    @BindView(R.id.myhelp_text_classname)
    public  TextView   myhelp_text_classname;
    @BindView(R.id.myhelp_oneimg)
    public   ImageView myhelp_oneimg;
    @BindView(R.id.myhelp_replyview)
    public  View myhelp_replyview;


    /**
     * The most recent detail received. It stays null until a non-null response arrives, and a
     * failed request leaves it as it was.
     */
    private Problemdetail problemdetail;
    private GridAdapter adapter;
    /**
     * Id of the help request to show, read from the "send_int" extra. It stays -1 when that extra
     * is absent.
     */
    private int id=-1;



    @Override
    public int getLayoutId() {
        return R.layout.activity_help_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getInt returns -1 when the key is missing. The id must be set here before loadData runs,
        // because the request parameters include it.
        id=getIntent().getExtras().getInt("send_int",-1);
        loadData();


    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {
        // The same timestamp string goes to SignUtil twice, once as the builder contents and once
        // as the value stored under "time". StartCare builds its signed parameters the same way.
        String current=DateUtil.getTempDate();
        HashMap<String,Object> datas=new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(current),datas,"apitoken","time",current);
        // the session id is only sent when a user is logged in
        if(UserParamHelper.putParamAndGetUser(id,datas,"id")!=null){
            SessionUtil.putSid(datas,"sid");
        }

        // The network call runs on the io scheduler, and results are observed on the main thread
        // so that finishLoadData can update views. bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        RetrofitHelper. getMyHelpAPI().getdetail(datas)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            // The cast assumes the detail API emits a Problemdetail. A null result
                            // leaves the previous value in place.
                            problemdetail = (Problemdetail) result;
                        }
                        finishLoadData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The error path still calls finishLoadData. That call renders only if an
                        // earlier successful detail is held, and otherwise leaves the views
                        // untouched.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {
        // Nothing is rendered unless a detail exists and its status is 1. Any other status leaves
        // every view as the layout defines it.
        if(problemdetail!=null&&problemdetail.getStatus()==1){
            // A null or empty avatar URL falls back to the default icon. Otherwise the image is
            // loaded with the same default as placeholder and cropped to a circle.
            if(problemdetail.getData().getUserface()!=null&&problemdetail.getData().getUserface().length()>0){
                GlideOptions.applyOptions(GlideApp.with(this).load(problemdetail.getData().getUserface()).fitCenter(),
                        DiskCacheStrategy.ALL, R.mipmap.default_myicon)
                        .transform(new GlideCircleTransform(this)).into(headimage);
            }else{
                headimage.setImageResource(R.mipmap.default_myicon);
            }
            // The class name is wrapped in '#' marks, so "Roads" shows as "#Roads#". Tapping it
            // opens ClassHelpActivity with the class id under "send_int", the same key this
            // activity reads.
            myhelp_text_classname.setText("#"+problemdetail.getData().getClassname()+"#");
            myhelp_text_classname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(HelpInfoActivity.this, ClassHelpActivity.class);
                    intent.putExtra("send_int",problemdetail.getData().getClassid());
                    startActivity(intent);
                }
            });
            title.setText(problemdetail.getData().getUsername());
            // The time is treated as seconds and scaled to milliseconds. The L suffix makes the
            // product a long, so a value such as 1500000000 does not overflow int when multiplied
            // by 1000.
            time.setText(DateUtil.getDateThree(problemdetail.getData().getTime() * 1000L));
            // The body repeats the class tag ahead of the content. A null content becomes an empty
            // string, so the text is then just "#Roads#".
            content.setText("#"+problemdetail.getData().getClassname()+"#"+( problemdetail.getData().getContent()==null?"": problemdetail.getData().getContent()));
            // Only a finish value of 1 counts as handled. Every other value takes the not-handled
            // branch.
            if(problemdetail.getData().getFinish()==1){
                myhelp_finishs.setText("已处理");
                myhelp_finish.setBackgroundResource(R.drawable.myhelp_finish);
                myhelp_finishs.setTextColor(getResources().getColor(R.color.blue_40));
            }else{
                myhelp_finishs.setText("未处理");
                myhelp_finish.setBackgroundResource(R.drawable.myhelp_on);
                myhelp_finishs.setTextColor(Color.parseColor("#b0b0b0"));
            }

             // When the viewer already follows, the count is replaced by the followed label and
             // the follow icon is hidden. Otherwise the count is shown, and the icon is hidden
             // only when the request is the viewer's own (isself 1).
             if(problemdetail.getData().getIsfollow()==1){
                 myhelp_follows.setText("已关注");
                 myhelp_follow.setBackgroundResource(R.drawable.myhelp_cancel);
                 myhelp_follow.setVisibility(View.GONE);
                 myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                 myhelp_follows.setBackground(getDrawable(R.drawable.border_care));
             }else{
                 myhelp_follows.setText(problemdetail.getData().getFollows()+"人关注");
                 myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                 myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));
                 if(problemdetail.getData().getIsself()==1){
                     myhelp_follow.setVisibility(View.GONE);
                 }else{
                     myhelp_follow.setVisibility(View.VISIBLE);
                 }
             }




            // Both the count text and the icon use the same check. With no logged-in user they
            // show a login toast, and on the viewer's own request they do nothing.
            myhelp_follows.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.getInstance().getCurrentUser()!=null){
                        if(problemdetail!=null&&problemdetail.getData()!=null&& problemdetail.getData().getIsself()!=1){
                            StartCare();
                        }

                    }else{
                        ToastHelper.showToastShort("登录后才能关注");
                    }

                }
            });
            myhelp_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyApplication.getInstance().getCurrentUser()!=null){
                        if(problemdetail!=null&&problemdetail.getData()!=null&& problemdetail.getData().getIsself()!=1){
                            StartCare();
                        }

                    }else{
                        ToastHelper.showToastShort("登录后才能关注");
                    }

                }
            });


            // The video thumbnail is half the screen width with a 4:3 height. On a 1080-pixel-wide
            // screen that gives 540 by 405 pixels.
            if(problemdetail.getData().getMediaurl()!=null&&problemdetail.getData().getMediaurl().length()>0){
                int width= DisplayUtil.getScreenWidth(this)/2;
                int height=width*3/4;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
                params.setMargins(0, 20, 20, 20);
                vod_bg.setLayoutParams(params);
                GlideOptions.applyOptions(GlideApp.with(this)
                        .load( problemdetail.getData().getMediaurl()), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                        .transform(new GlideRoundTransform(this, 10))
                        .into(vod_bg);
                rl_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(HelpInfoActivity.this, PlayVideoActivity.class);
                        intent.putExtra("send_string", problemdetail.getData().getMediaurl());
                        startActivity(intent);
                    }
                });
                rl_video.setVisibility(View.VISIBLE);
            }else{
                rl_video.setVisibility(View.GONE);
            }

            // More than one image fills the grid. Exactly one image uses the single large view,
            // and a null or empty list hides both.
            if(problemdetail.getData().getImgs()!=null&&problemdetail.getData().getImgs().size()>1) {
                adapter = new GridAdapter(this, problemdetail.getData().getImgs(), new GridAdapter.MyClickListener() {
                    @Override
                    public void onItemImgClick(List<String> imgStrs, int position) {
                        // The viewer receives the whole image list and the tapped position, so it
                        // can page through every image.
                        ScanPictureActivity.startActivity(HelpInfoActivity.this, problemdetail.getData().getImgs(), position);
                    }
                });
                myhelp_gridviwe.setAdapter(adapter);
                myhelp_gridviwe.setVisibility(View.VISIBLE);
                myhelp_oneimg.setVisibility(View.GONE);
            }else  if(problemdetail.getData().getImgs()!=null&&problemdetail.getData().getImgs().size()>0){
                // Only the left margin is converted from 60dp to pixels. The other margins are raw
                // pixel values.
                int left=UIUtils.dip2Px(60);
                int right=20;
                int width= DisplayUtil.getScreenWidth(HelpInfoActivity.this)/2;
                int height=width*3/4;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
                params.setMargins(left, 20, right, 20);
                myhelp_oneimg.setLayoutParams(params);
                GlideOptions.applyOptions(GlideApp.with( HelpInfoActivity.this)
                        .load( problemdetail.getData().getImgs().get(0)).fitCenter(), DiskCacheStrategy.ALL, R.mipmap.defaut400_300)
                        .transform(new GlideRoundTransform(HelpInfoActivity.this, 10))
                        .into(myhelp_oneimg);
                myhelp_gridviwe.setVisibility(View.GONE);
                myhelp_oneimg.setVisibility( View.VISIBLE);
                myhelp_oneimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScanPictureActivity.startActivity(HelpInfoActivity.this, problemdetail.getData().getImgs(), 0);
                    }
                });
                }else{
                myhelp_gridviwe.setVisibility(View.GONE);
                myhelp_oneimg.setVisibility( View.GONE);
            }
               // The reply block shows only for handled requests. A finish value other than 1
               // hides it.
               if(problemdetail.getData().getFinish()==1){
                    if(problemdetail.getData().getAdminname()!=null) {
                        SpannableStringBuilder style = new SpannableStringBuilder("" + problemdetail.getData().getAdminname()
                                + ": " + problemdetail.getData().getReply());
                        // The colour span covers only the admin name. For "Admin: thanks" it
                        // colours characters 0 to 5, leaving the colon and the reply in the
                        // default colour.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#1296db")), 0, problemdetail.getData().getAdminname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        myhelp_reply.setText(style);
                    }else {
                        // Without an admin name, the reply text is shown on its own.
                        myhelp_reply.setText(problemdetail.getData().getReply());
                    }
                        // The reply time uses the same seconds-to-milliseconds scaling as the post
                        // time.
                        myhelp_replytime.setText(DateUtil.getDateThree(problemdetail.getData().getReplytime() * 1000L));
                        myhelp_replyview.setVisibility(View.VISIBLE);
                    }else{
                        myhelp_replyview.setVisibility(View.GONE);
                    } 
            }


    }


    /**
     * Toggles the viewer's follow on the current request. It needs problemdetail and a current
     * user to be non-null, which both click handlers check before calling.
     */
    private void StartCare() {
        String current=DateUtil.getTempDate();
        HashMap<String, Object> datas = new HashMap<>();
        SignUtil.putSignedParams(new StringBuilder().append(current),datas,"apitoken","time",current);
        datas.put("id",problemdetail.getData().getId());
        datas.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        // The type comes from the state before the call: 0 asks to unfollow when already
        // following, and 1 asks to follow otherwise.
        datas.put("type",problemdetail.getData().getIsfollow()==1?0:1);
        RetrofitHelper. getMyHelpAPI().followhelp(datas)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            BaseInfo info=(BaseInfo)result;
                            // The local model and views change only when the server returns status
                            // 1. The branch again reads isfollow as it was before the call, so the
                            // toggle is applied once.
                            if(info.getStatus()==1){
                                if(problemdetail.getData().getIsfollow()==1){
                                    ToastHelper.showToastShort("已取消");
                                    problemdetail.getData().setIsfollow(0);
                                    // The count is adjusted by one to match the server, for
                                    // example from 5 to 4 on an unfollow, and the new count is
                                    // shown.
                                    problemdetail.getData().setFollows(problemdetail.getData().getFollows()-1);
                                    myhelp_follows.setText(problemdetail.getData().getFollows()+"人关注");
                                    // Clears the border that the followed state set, so the count
                                    // looks the same as the not-followed layout in finishLoadData.
                                    myhelp_follows.setBackground(null);
                                    myhelp_follow.setVisibility(View.VISIBLE);
                                    myhelp_follow.setBackgroundResource(R.drawable.myhelp_follow);
                                    myhelp_follows.setTextColor(Color.parseColor("#b0b0b0"));

                                }else{
                                    ToastHelper.showToastShort("关注成功");
                                    problemdetail.getData().setIsfollow(1);
                                    problemdetail.getData().setFollows(problemdetail.getData().getFollows()+1);
                                    myhelp_follows.setText("已关注");
                                    myhelp_follow.setVisibility(View.GONE);
                                    myhelp_follows.setBackground(getResources().getDrawable(R.drawable.border_care));
                                    myhelp_follows.setTextColor(getResources().getColor(R.color.red));
                                }



                            }else{
                                // On any other status the server's message is shown, and the
                                // follow state is left unchanged.
                                ToastHelper.showToastShort(info.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A network failure only shows a toast. Neither the model nor the views
                        // change.
                        ToastHelper.showToastShort("网络错误，请稍后重试");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
}
