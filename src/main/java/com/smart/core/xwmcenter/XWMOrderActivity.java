/*
 * Hosts the order list fragment under a fixed title with a back button. The fragment is created
 * without arguments beyond a false flag and reloads its data each time the screen resumes.
 */
package com.smart.core.xwmcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.daozheng.R;

public class XWMOrderActivity
        extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;
    private XWMOrderFragment mXWMOrderFragment;

    @BindView(com.smart.photo.R.id.title)
    public TextView titleview;

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xwmorder;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void initViews(Bundle paramBundle) {
        // The replace puts the fragment into the container, and commit schedules it to be added.
        this.mXWMOrderFragment = XWMOrderFragment.newInstance(false);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.seach_fl, this.mXWMOrderFragment)
                .commit();
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                XWMOrderActivity.this.finish();
            }
        });
        this.titleview.setText("服务列表");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        // The null check skips the reload when resume comes before initViews has created the
        // fragment.
        if (this.mXWMOrderFragment != null) {
            this.mXWMOrderFragment.loadData();
        }
        super.onResume();
    }
}
