/*
 * Hosts one content screen chosen by the caller. initViews reads a title, a column id, a fragment
 * name and a banner flag from the launching Intent's extras. It maps the name to an index and
 * places the matching fragment in the seach_fl container. Most fragments receive the id, false and
 * the banner flag through newInstance; a few take fewer arguments or none. The header shows the
 * title, and its back view finishes the activity.
 */
package com.smart.daozheng.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.circle.FragmentCircle;
import com.smart.core.share.ShareTools;
import com.smart.core.xwmcenter.XWMCountryFragment;
import com.smart.core.xwmcenter.XWMFragment;
import com.smart.daozheng.R;
import com.smart.daozheng.fragment.AboutFragment;
import com.smart.daozheng.fragment.UGCBaoLiaoFragment;
import com.smart.daozheng.fragment.BianMingFragment;
import com.smart.daozheng.fragment.BigShopFragment;
import com.smart.daozheng.fragment.FragmentColNews;
import com.smart.daozheng.fragment.FragmentLife;
import com.smart.daozheng.fragment.HomeFragment;
import com.smart.daozheng.fragment.HuoDongFragment;
import com.smart.daozheng.fragment.ListvodFragment;
import com.smart.daozheng.fragment.LunYingFragment;
import com.smart.daozheng.fragment.NewslistFragment;
import com.smart.daozheng.fragment.SingleFragment;
import com.smart.daozheng.fragment.SubjectFragment;
import com.smart.daozheng.fragment.SubjectListFragment;
import com.smart.daozheng.fragment.TianFuFragment;
import com.smart.daozheng.fragment.XiangZhengFragment;
import com.smart.daozheng.fragment.ZhengWuFragment;

public class TypeinforActivity extends RxBaseActivity {

    @BindView(R.id.back)
    public View back;

    @BindView(R.id.live_share)
    public ImageView live_share;

    @BindView(R.id.title)
    public TextView titleview;

    private ShareTools myshare;

    /**
     * Fragment name from "send_fragmenttype"; it alone decides what goes into the container.
     */
    private String type;
    /**
     * Shown in the header; for NewslistFragment it also becomes the search term.
     */
    private String title;
    //栏目id
    private int id = 0;
    //是否带轮播图
    private int hasbanner = 1;

    /**
     * The launching Intent must carry an extras bundle. Missing keys fall back to an empty title
     * and name, id 0 and a banner flag of 1.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void initViews(Bundle savedInstanceState) {
        //接收传入的值：标题、ID、跳转的Fragment名称
        title = getIntent().getExtras().getString("send_title", "");
        id = getIntent().getExtras().getInt("send_int", 0);
        type = getIntent().getExtras().getString("send_fragmenttype", "");
        hasbanner = getIntent().getExtras().getInt("send_int_string", 1);
        myshare = new ShareTools(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Stays -1 for a name that matches no case. No fragment is added and the container stays
        // empty, but the title and back button are still set.
        int index = -1;
        // The string switch matches exact, case-sensitive class names, so callers must pass these
        // names as written.
        switch (type) {
            case "AboutFragment":
                index = 0;
                break;
            case "XWMCountryFragment":
                index = 1;
                break;
            case "SubjectListFragment":
                index = 2;
                break;
            case "XiangZhengFragment":
                index = 3;
                break;
            case "BianMingFragment":
                index = 4;
                break;
            case "HuoDongFragment":
                index = 5;
                break;
            case "FragmentColNews":
                index = 6;
                break;
            case "HomeFragment":
                index = 7;
                break;
            case "SubjectFragment":
                index = 8;
                break;
            case "TianFuFragment":
                index = 9;
                break;
            case "ListvodFragment":
                index = 10;
                break;
            case "ZhengWuFragment":
                index = 11;
                break;
            case "BigShopFragment":
                index = 12;
                break;
            case "NewslistFragment":
                index = 13;
                break;
            case "FragmentCircle":
                index = 14;
                break;
            case "LunYingFragment":
                index = 15;
                break;
            case "XWMFragment":
                index = 16;
                break;
            case "SingleFragment":
                index = 17;
                break;
            case "FragmentLife":
                index = 18;
                break;
            case "UGCBaoLiaoFragment":
                index = 19;
                break;
        }
        // Each branch uses replace, which removes whatever fragment is already in seach_fl before
        // adding the new one. commit() applies the change asynchronously, not before this method
        // returns.
        if (index == 0) {
            AboutFragment hf = new AboutFragment();
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 1) {
            XWMCountryFragment hf = XWMCountryFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 2) {
            // Ignores the column id and banner flag and always passes false and 0.
            SubjectListFragment hf = SubjectListFragment.newInstance(false, 0);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 3) {
            XiangZhengFragment hf = XiangZhengFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 4) {
            // Takes no arguments, so id and hasbanner have no effect on this screen.
            BianMingFragment hf = BianMingFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.seach_fl, hf).commit();
        } else if (index == 5) {
            HuoDongFragment hf = HuoDongFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 6) {
            FragmentColNews hf = FragmentColNews.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 7) {
            // Receives only the id and false; the banner flag is not passed.
            HomeFragment hf = HomeFragment.newInstance(id, false);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 8) {
            SubjectFragment hf = SubjectFragment.newInstance(id, false);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 9) {
            TianFuFragment hf = TianFuFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 10) {
            ListvodFragment hf = ListvodFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 11) {
            ZhengWuFragment hf = ZhengWuFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 12) {
            BigShopFragment hf = BigShopFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 13) {
            // The title is handed over through seach before the fragment is committed, so the list
            // uses it as its query.
            NewslistFragment hf = NewslistFragment.newInstance();
            hf.seach(title);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 14) {
            // Built with its plain constructor, so none of the Intent values reach it.
            FragmentCircle lifefragment = new FragmentCircle();
            fragmentManager.beginTransaction().replace(R.id.seach_fl, lifefragment).commit();
        } else if (index == 15) {
            LunYingFragment hf = LunYingFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 16) {
            XWMFragment hf = XWMFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 17) {
            SingleFragment hf = SingleFragment.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 18) {
            FragmentLife hf = FragmentLife.newInstance(id, false, hasbanner);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        } else if (index == 19) {
            // Receives only false; id, title and banner flag are not used.
            UGCBaoLiaoFragment hf = UGCBaoLiaoFragment.newInstance(false);
            fragmentManager.beginTransaction().replace(R.id.seach_fl, hf).commit();
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set after the fragment commit; an Intent without "send_title" leaves the header empty.
        titleview.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_typeinfor;
    }

    @Override
    public void initToolBar() {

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
