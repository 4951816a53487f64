/*
 * Shows one XWM order's details and, when type is 0, lets the user take it. initViews reads the
 * order id and a type from the intent extras, starts loadData and shows the sign-up button only
 * for type 0. loadData fetches the detail, stores it through setOrderDetail and calls
 * finishLoadData, which fills the labels and picks the status rows from the type and the order's
 * status. StartSignUp sends the take-order request for the stored detail and closes the activity
 * on success. mOrderDetail is null until a detail arrives, and rendering and sign-up both do
 * nothing without it.
 */
package com.smart.core.xwmcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.SignUtil;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.creditshop.ApiSigner;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class XWMOrderInfoActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @BindView(R.id.recruit_starttime)
    public TextView recruit_starttime;

    @BindView(R.id.recruit_addr)
    public TextView recruit_addr;

    @BindView(R.id.recruit_contact)
    public TextView recruit_contact;

    @BindView(R.id.recruit_contactphone)
    public TextView recruit_contactphone;

    @BindView(R.id.recruit_type)
    public TextView recruit_type;

    @BindView(R.id.recruit_des)
    public TextView recruit_des;

    @BindView(R.id.recruit_status)
    public TextView recruit_status;

    @BindView(R.id.recruit_volunteer)
    public TextView recruit_volunteer;

    @BindView(R.id.recruit_linkphone)
    public TextView recruit_linkphone;

    @BindView(R.id.recruit_gettime)
    public TextView recruit_gettime;

    @BindView(R.id.recruit_finishtime)
    public TextView recruit_finishtime;

    @BindView(R.id.recruit_status1)
    public ImageView recruit_status1;

    @BindView(R.id.recruit_volunteer1)
    public ImageView recruit_volunteer1;

    @BindView(R.id.recruit_linkphone1)
    public ImageView recruit_linkphone1;

    @BindView(R.id.recruit_gettime1)
    public ImageView recruit_gettime1;

    @BindView(R.id.recruit_finishtime1)
    public ImageView recruit_finishtime1;

    @BindView(R.id.volunteer_signup)
    public Button volunteer_signup;

    /**
     * Read from the send_int extra and sent as the id parameter of the detail request.
     */
    private int id = 0;
    /**
     * Read from send_int_string. A value of 0 shows the sign-up button and hides every status row,
     * while 1 and 2 fill those rows from the order's status. Any other value leaves the rows as
     * the layout defines them.
     */
    private int type = 0;
    /**
     * Stays null until a successful detail response is stored through setOrderDetail; StartSignUp
     * and finishLoadData both check it first.
     */
    private XWMOrderDetail.OrderDetail mOrderDetail;
    private void StartSignUp()
    {
        // Covers a button press before the detail has arrived; nothing is sent in that case.
        if(mOrderDetail==null)
        {
            return;
        }
        String time = DateUtil.getTempDate();
        HashMap<String, String> params = new HashMap<>();
        // Unlike loadData, which uses SignUtil and the current user's sid, this request puts the
        // ApiSigner result under sid and adds the order id as a string; for example, id 42 becomes
        // "42".
        params.put("sid",ApiSigner.signRequest(new StringBuilder().append(time), params, "apitoken", "time", time));
        params.put("id",mOrderDetail.getId() + "");
        RetrofitHelper.getXWMAPI().provideservice(params)
                .compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o){
                if (o != null) {
                    BaseInfo baseInfo = (BaseInfo) o;
                    // Status 1 shows a success toast and finishes the activity; any other status
                    // shows the server's message, and a null response shows no toast.
                    if (baseInfo.getStatus() == 1) {
                        ToastHelper.showToastShort("接单成功");
                        finish();
                    }
                    else {
                        // Appending to an empty builder turns the message into a String; a null
                        // message would appear as the text null.
                        ToastHelper.showToastShort(new StringBuilder().append("").append(baseInfo.getMessage()).toString());
                    }
                }
                // Runs for every non-error response and re-renders the labels from mOrderDetail,
                // which this request doesn't change.
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A network or parsing error shows a generic retry toast and leaves the activity
                // open.
                ToastHelper.showToastShort("接单失败，请稍后重试");
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmorder_info;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle bundle) {
        Intent intent = this.getIntent();
        Bundle bundle2 = intent.getExtras();
        // Missing keys fall back to 0, so an intent that lacks them behaves as type 0 for order id
        // 0.
        this.id = bundle2.getInt("send_int",0);
        this.type = bundle2.getInt("send_int_string",0);
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        this.titleview.setText("详情");
        // The detail request is asynchronous, so the button set up below can be tapped before
        // mOrderDetail exists; the null check in StartSignUp handles that.
        loadData();
        if(type==0)
        {
            this.volunteer_signup.setVisibility(View.VISIBLE);
            this.volunteer_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Goes through the static helper, which calls StartSignUp on this activity.
                    signUpOrder(XWMOrderInfoActivity.this);
                }
            });
        }
        else {
            this.volunteer_signup.setVisibility(View.GONE);
        }

    }
    public static void signUpOrder(XWMOrderInfoActivity obj)
    {
        obj.StartSignUp();
    }


    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        HashMap<String, Object> params = new HashMap<>();
        // putSignedParams gets the time string, the map and the apitoken and time names; the order
        // id and the logged-in user's sid are then added to the same map.
        SignUtil.putSignedParams(new StringBuilder().append(time), params, "apitoken", "time", time);
        params.put("id", this.id);
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        RetrofitHelper.getXWMAPI().getservicedetail(params).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o){
                if (o != null) {
                   XWMOrderDetail xwmOrderDetail = (XWMOrderDetail) o;
                    // Only status 1 with non-null data stores the detail; otherwise mOrderDetail
                    // keeps its earlier value, and finishLoadData renders that value, or nothing
                    // if it is still null.
                    if (xwmOrderDetail.getStatus() == 1) {
                        if (xwmOrderDetail.getData() != null) {
                            setOrderDetail(XWMOrderInfoActivity.this,xwmOrderDetail.getData());
                        }
                    }
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure the labels are rendered from any detail already stored, which is none
                // on the first load.
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void finishLoadData() {
        // Does nothing until a detail has been stored, so a failed first load leaves the layout's
        // own text in place.
        if(mOrderDetail!=null)
        {
        // Server times are in seconds and are multiplied by 1000L to give milliseconds for
        // DateUtil; the long literal makes the product long, so large values don't overflow int.
        // For example, an addtime of 60 becomes 60000.
        this.recruit_starttime.setText(new StringBuilder().append("下单时间：").append(DateUtil.getDateThree1(mOrderDetail.getAddtime() * 1000L)).toString());
        this.recruit_addr.setText(new StringBuilder().append("服务地点：").append( mOrderDetail.getAddress()    ).toString());
        this.recruit_contact.setText(new StringBuilder().append("联系人    ：").append( mOrderDetail.getName()).toString());
        this.recruit_contactphone.setText(new StringBuilder().append("联系电话：").append( mOrderDetail.getPhone()).toString());
        this.recruit_type.setText(new StringBuilder().append("服务类型：").append( mOrderDetail.getType()).toString());
        this.recruit_des.setText(new StringBuilder().append("服务内容：").append( mOrderDetail.getRemark()).toString());
        // Type 0 hides the status, volunteer, phone and time rows together with their icons,
        // matching the sign-up button shown in initViews.
        if(type==0)
        {
            this.recruit_status.setVisibility(View.GONE);
            this.recruit_volunteer.setVisibility(View.GONE);
            this.recruit_linkphone.setVisibility(View.GONE);
            this.recruit_gettime.setVisibility(View.GONE);
            this.recruit_finishtime.setVisibility(View.GONE);
            this.recruit_status1.setVisibility(View.GONE);
            this.recruit_volunteer1.setVisibility(View.GONE);
            this.recruit_linkphone1.setVisibility(View.GONE);
            this.recruit_gettime1.setVisibility(View.GONE);
            this.recruit_finishtime1.setVisibility(View.GONE);

        }
        else if(type==1)
        {
            // Status 0 fills every row with a placeholder, and 1 fills the volunteer, phone and
            // taken time. Status 2 also fills the finish time. Any other status leaves these rows
            // unchanged.
            if(  mOrderDetail.getStatus()==0) {
                this.recruit_status.setText("单子状态：提交");
                this.recruit_volunteer.setText("志愿者：暂无");
                this.recruit_linkphone.setText("志愿者联系电话：暂无");
                this.recruit_gettime.setText("志愿者接单时间：暂无");
                this.recruit_finishtime.setText("志愿者完成时间：暂无");

            }
            else if(  mOrderDetail.getStatus()==1) {
                this.recruit_status.setText("单子状态：已接单");
                this.recruit_volunteer.setText(new StringBuilder().append("志愿者：").append(mOrderDetail.getVolunteer()).toString());
                this.recruit_linkphone.setText(new StringBuilder().append("志愿者联系电话：").append(mOrderDetail.getLinkphone()).toString());
                this.recruit_gettime.setText(new StringBuilder().append("志愿者接单时间：").append(DateUtil.getDateThree(mOrderDetail.getGettime() * 1000L)).toString());
                this.recruit_finishtime.setText("志愿者完成时间：暂无");

            }
            else if(  mOrderDetail.getStatus()==2) {
                this.recruit_status.setText("单子状态：已完成");
                this.recruit_volunteer.setText(new StringBuilder().append("志愿者：").append(mOrderDetail.getVolunteer()).toString());
                this.recruit_linkphone.setText(new StringBuilder().append("志愿者联系电话：").append(mOrderDetail.getLinkphone()).toString());
                this.recruit_gettime.setText(new StringBuilder().append("志愿者接单时间：").append(DateUtil.getDateThree(mOrderDetail.getGettime() * 1000L)).toString());
                this.recruit_finishtime.setText(new StringBuilder().append("志愿者完成时间：").append(DateUtil.getDateThree(mOrderDetail.getFinishtime() * 1000L)).toString());

            }

        }
        else if(type==2)
        {
            // Same status handling as type 1; the two branches write identical text.
            if(  mOrderDetail.getStatus()==0) {
                this.recruit_status.setText("单子状态：提交");
                this.recruit_volunteer.setText("志愿者：暂无");
                this.recruit_linkphone.setText("志愿者联系电话：暂无");
                this.recruit_gettime.setText("志愿者接单时间：暂无");
                this.recruit_finishtime.setText("志愿者完成时间：暂无");

            }
            else if(  mOrderDetail.getStatus()==1) {
                this.recruit_status.setText("单子状态：已接单");
                this.recruit_volunteer.setText(new StringBuilder().append("志愿者：").append(mOrderDetail.getVolunteer()).toString());
                this.recruit_linkphone.setText(new StringBuilder().append("志愿者联系电话：").append(mOrderDetail.getLinkphone()).toString());
                this.recruit_gettime.setText(new StringBuilder().append("志愿者接单时间：").append(DateUtil.getDateThree(mOrderDetail.getGettime() * 1000L)).toString());
                this.recruit_finishtime.setText("志愿者完成时间：暂无");

            }
            else if(  mOrderDetail.getStatus()==2) {
                this.recruit_status.setText("单子状态：已完成");
                this.recruit_volunteer.setText(new StringBuilder().append("志愿者：").append(mOrderDetail.getVolunteer()).toString());
                this.recruit_linkphone.setText(new StringBuilder().append("志愿者联系电话：").append(mOrderDetail.getLinkphone()).toString());
                this.recruit_gettime.setText(new StringBuilder().append("志愿者接单时间：").append(DateUtil.getDateThree(mOrderDetail.getGettime() * 1000L)).toString());
                this.recruit_finishtime.setText(new StringBuilder().append("志愿者完成时间：").append(DateUtil.getDateThree(mOrderDetail.getFinishtime() * 1000L)).toString());

            }

        }



        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Static setter used from the response callback; it returns the value it stored.
     */
    public static XWMOrderDetail.OrderDetail setOrderDetail(XWMOrderInfoActivity obj,XWMOrderDetail.OrderDetail value)
    {
        obj.mOrderDetail =value;
        return obj.mOrderDetail ;
    }
}
