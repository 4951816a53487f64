/*
 * Builds one ListRadioProgramFragMent per day, for day offsets 0 to -4, and shows them in a
 * ViewPager. A broadcast registered in onCreate and unregistered in onDestroy tells it that a
 * program was picked, and it then returns the result. The caller passes the station id, the live
 * address and the page to open as Intent extras.
 */
package com.smart.daozheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.smart.core.tools.DateUtil;
import com.smart.daozheng.R;
import com.smart.daozheng.app.SmartContent;
import com.smart.daozheng.fragment.ListRadioProgramFragMent;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台节目回放：最近 5 天的节目单，一天一页。点选一个节目后，把那一天的节目设为播放列表，
 * 以 RadioPlayActivity.RESULT_CODE 返回节目位置("current")和第几天("send_int")
 */
public class BroadcastList extends FragmentActivity {

    /**
     * Sets the number of pages, the offscreen limit and the range accepted for the starting page.
     */
    private static final int DAYS = 5;

    /**
     * Indexed by day offset; instantiateItem overwrites each entry with the instance the fragment
     * manager actually attached, so the receiver calls setPlayList on a fragment that is on
     * screen.
     */
    private final List<ListRadioProgramFragMent> fragments = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * The day sent back is the page the user is looking at, not read from the broadcast; only the
     * program position comes from the Intent.
     */
    private final BroadcastReceiver programChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the sender put no "send_int" extra; it is passed on unchanged as "current".
            int position = intent.getIntExtra("send_int", -1);
            int day = viewPager.getCurrentItem();
            fragments.get(day).setPlayList();
            Intent data = new Intent();
            data.putExtra("current", position);
            data.putExtra("send_int", day);
            BroadcastList.this.setResult(RadioPlayActivity.RESULT_CODE, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_list);

        // "send_int" here is the station id handed to every page; "send_fragmenttype" picks the
        // starting page.
        int id = getIntent().getIntExtra("send_int", 0);
        String liveUrl = getIntent().getStringExtra("send_string");
        int day = getIntent().getIntExtra("send_fragmenttype", 0);

        findViewById(R.id.broadcast_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        for (int i = 0; i < DAYS; i++) {
            // 只有今天有正在直播的节目
            fragments.add(ListRadioProgramFragMent.newInstance(id, DateUtil.day_of_day(-i), i == 0, liveUrl));
        }
        viewPager = (ViewPager) findViewById(R.id.broadcast_pager);
        // A limit of DAYS keeps all five pages alive, so fragments.get(day) in the receiver always
        // refers to a created fragment.
        viewPager.setOffscreenPageLimit(DAYS);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListRadioProgramFragMent fragment = (ListRadioProgramFragMent) super.instantiateItem(container, position);
                // After a rebuild the manager may return a restored fragment instead of the one
                // made in the loop above; storing it keeps the list and the pager in step.
                fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Pages 0 to 2 get fixed words; from page 3 on the title is DateUtil's date text
                // for that offset with its first five characters dropped.
                return position == 0 ? "今天" : position == 1 ? "昨天" : position == 2 ? "前天"
                        : DateUtil.get_day_of_day(-position).substring(5);
            }
        });
        // A starting page outside 0 to 4 is ignored, and the pager stays on today.
        if (day >= 0 && day < DAYS) {
            viewPager.setCurrentItem(day);
        }

        // Only senders holding SmartContent.BC_PERMISSION can reach this receiver.
        registerReceiver(programChangeReceiver, new IntentFilter("com.smart.daozheng.bc.bro_program_change"), SmartContent.BC_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        // Must match the registerReceiver in onCreate; a second unregister of the same receiver
        // would throw.
        unregisterReceiver(programChangeReceiver);
        super.onDestroy();
    }
}
