/*
 * Supplies a ViewPager with one news-list fragment per page, taking each page title from the
 * channel at the same index. The fragment and channel lists are used as parallel lists: page count
 * comes from the fragments, titles from the channels.
 */
package com.smart.daozheng.adapter.section;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.smart.core.cmsdata.model.v1_1.Channel;
import com.smart.daozheng.fragment.NewslistFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：栏目分页PagerAdapter
 */

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {


    private List<NewslistFragment> mFragments;

    private List<Channel> mChannels;

    public ChannelPagerAdapter(List<NewslistFragment> mFragments, List<Channel> mChannels, FragmentManager fm) {
        super(fm);
        // Null arguments become empty lists, so getCount returns 0 instead of throwing.
        this.mFragments = mFragments == null ? new ArrayList<NewslistFragment>() : mFragments;
        this.mChannels = mChannels == null ? new ArrayList<Channel>() : mChannels;
    }

    @Override
    public int getCount() {
        // If there are more fragments than channels, getPageTitle throws for the extra pages.
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as gone after
        // notifyDataSetChanged, so all visible pages are rebuilt from the current lists.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).title;
    }
}
