/*
 * Hosts one fragment screen: it reads a numeric id and a title from the launching Intent's extras,
 * places a FragmentCircle2 built from that id in the seach_fl container, shows the title in the
 * header and closes when the back view is tapped.
 */
package com.smart.core.circle2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.daozheng.R;

public class Circle2Activity extends RxBaseActivity {


    @BindView(R.id.back)
    public View back;

    private int id=0;
    private String title;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;
    @Override
    public int getLayoutId() {
        return R.layout.activity_circle2;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
         // Both reads dereference getExtras() directly, so the launching Intent must carry an
         // extras bundle; a missing key falls back to 0 for the id and an empty string for the
         // title.
         id=getIntent().getExtras().getInt("send_int",0);
        title=getIntent().getExtras().getString("send_title","");
        FragmentCircle2 ft = FragmentCircle2.newInstance(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.seach_fl, ft).commit();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleview.setText(title);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


}
