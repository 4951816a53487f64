/*
 * Hosts the reply screen for one circle post. initViews reads the post, a comment flag and a zone
 * id from the launching Intent's extras, wires the back button, titles the screen, and puts a
 * CircleReplyFragment built from those values into reply_frame. The base activity's loading hooks
 * are left empty here.
 */
package com.smart.core.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.daozheng.R;
import com.smart.daozheng.fragment.CircleReplyFragment;

public class CircleReplyActivity extends RxBaseActivity {


    private CircleReplyFragment fragment;
    private CircleItem.Circle paramT;
    private Boolean isComment = false;

    private int lmid = -1;


    @BindView(R.id.back)
    public View back;


    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;


    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_reply;
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initToolBar() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // getExtras is used without a null check, so the activity must be started with extras;
        // send_object holds the Serializable post.
        paramT = (CircleItem.Circle) getIntent().getExtras().getSerializable("send_object");
        // send_boolean defaults to false and send_int to -1 when the extra is absent, matching the
        // field defaults.
        isComment = getIntent().getExtras().getBoolean("send_boolean",false);
        lmid = getIntent().getExtras().getInt("send_int",-1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleview.setText("回复");

            fragment = CircleReplyFragment.newInstance(paramT,isComment,lmid);

        // replace swaps out any fragment already in reply_frame instead of stacking a second one
        // on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.reply_frame, fragment).commit();

    }

    @Override
    public void loadData() {

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
