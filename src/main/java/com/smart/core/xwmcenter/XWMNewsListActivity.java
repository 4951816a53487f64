/*
 * Screen that hosts one XWMFragmentColNews list under a title bar. It reads a title and two ints
 * from the launching intent's extras, puts the fragment into the seach_fl container, and wires the
 * back view to close the activity.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.daozheng.R;

public class XWMNewsListActivity extends RxBaseActivity {
    @BindView(com.smart.daozheng.R.id.back)
    public View back;
    private String title;
    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    private int id = 0;
    private int calssid = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmnews_list;
    }

    @Override
    public void initToolBar() {


    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        // getExtras() must be non-null, so the starting intent has to carry extras. Missing keys
        // fall back to an empty title, 0 and -1.
        title = this.getIntent().getExtras().getString("send_title", "");
        id = this.getIntent().getExtras().getInt("send_int", 0);
        calssid = this.getIntent().getExtras().getInt("send_int_string", -1);
        XWMFragmentColNews cusFrag = XWMFragmentColNews.newInstance(id,
                false, 1,calssid);
        // replace() removes any fragment already in seach_fl, so the container holds one list at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.seach_fl, cusFrag).commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // back and titleview must already be bound here, which XWMNewsListActivity_ViewBinding
        // does.
        titleview.setText(title);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

}
