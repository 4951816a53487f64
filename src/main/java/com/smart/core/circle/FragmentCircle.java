/*
 * Fetches the list of circle categories from the server once the view is created. It then builds
 * one tab page per category in a horizontally paged view, with a sliding tab strip above it.
 * loadData signs the request with the current time and keeps a successful response through
 * setmColInfoList. finishLoadData then calls RefreshViewPager, which creates HomeColPagerAdapter,
 * wires the tab strip to the pager and sizes the tab indicator from the first title. mColInfoList
 * is the shared state, and the pager is rebuilt only from a stored list whose status is 1.
 */
package com.smart.core.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.CircleTypeList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.daozheng.R;
import com.smart.daozheng.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentCircle extends RxLazyFragment {
	
	@BindView(R.id.view_pager)
	public NoScrollViewPager mViewPager;
	
	@BindView(R.id.colhome_line)
	//SlidingTabLayout第二条线
	public View colhome_line;
	
	//SlidingTabLayout
	@BindView(R.id.sliding_tabs)
	public SlidingTabLayout mSlidingTab;
	
	//栏目列表
	public CircleTypeList mColInfoList = null;
	
	public CircleTypeList getmColInfoList() {
		return mColInfoList;
	}
	
	/**
	 * Creates every page fragment up front in its constructor, one per category and in list order,
	 * so pager position i, tab i and colList entry i refer to the same category.
	 */
	public class HomeColPagerAdapter extends FragmentStatePagerAdapter 
	{
		//tabs类别
		private List<CircleTypeList.CircleType> colList = null; 
		//fragment列表
		public List<Fragment> fragments = new ArrayList<Fragment>();
		
	    public HomeColPagerAdapter(FragmentManager fm, List<CircleTypeList.CircleType> colList) 
	    {
	        super(fm);
	        this.colList = colList;
	        InitFragments();
	    }
	    
	    /**
	     * Categories with ctype 1 get a LivingVideoFragment and all others a CircleFragment, each
	     * built with the category id; e.g. ctypes [1, 0] give a video page followed by a circle
	     * page.
	     */
	    private void InitFragments()
	    {
	    	if(colList != null)
	    	{
	    		for(int i=0;i<colList.size();++i)
	    		{
	    			if(colList.get(i).getCtype() == 1)
	    			{
	    				fragments.add((RxLazyFragment)LivingVideoFragment.newInstance(colList.get(i).getId()));
	    			}
	    			else
	    			{
	    				fragments.add((RxLazyFragment)CircleFragment.newInstance(colList.get(i).getId()));
	    			}
	    		}
	    	}
	

	    }
	    
	    
	    @Override
	    public int getCount() 
	    {
	    	// Counts colList rather than fragments; both have the same size because InitFragments
	    	// adds exactly one fragment per entry.
	    	if( colList != null)
	    		return colList.size();
	    	else
	    		return 0;
	    }
	 
	    @Override
	    public Fragment getItem(int position) 
	    {
	    	// Returns the fragment built in InitFragments instead of creating one on each call.
	    	return fragments.get(position);
	    }
	 
	    @Override
	    public CharSequence getPageTitle(int position) 
	    {
	    	if( colList != null) 
	    		return colList.get(position).getName();
	    	else
	    		return "";
	    }
	
	}
	
	
	private void RefreshViewPager()
	{
		// Reads mColInfoList.getData() without a null check; loadData stores a list only when its
		// data is non-null.
		HomeColPagerAdapter fragPagerAdapter = new HomeColPagerAdapter(getChildFragmentManager(), mColInfoList.getData());
		// Setting the offscreen limit to the page count keeps all pages attached while swiping;
		// e.g. 5 categories keep all 5 fragments alive.
		mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
		mViewPager.setAdapter(fragPagerAdapter);
		// The tab strip takes its titles from the adapter's getPageTitle, so the adapter must be
		// set on the pager before this call.
		mSlidingTab.setViewPager(mViewPager);
		mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
		mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimaryDark));
		mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
		mSlidingTab.setTextsize(17);
		
		//根据title长度指定indicator长度
		if(!mColInfoList.getData().isEmpty())
			MeasureTabLayoutTextWidth(0);
		
		// Re-measures the indicator for each newly selected page so its width follows that page's
		// title; the scroll callbacks are not needed and stay empty.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pos) 
			{
				MeasureTabLayoutTextWidth(pos);
			}
		});
	}
	
	/**
	 * Sets the indicator width to one third of the title's measured text width at size 17, the
	 * size applied to the tabs above; e.g. a title measuring 120 gives an indicator of 40. pos
	 * must have an existing tab, which is why RefreshViewPager skips the first call for an empty
	 * list.
	 */
	private void MeasureTabLayoutTextWidth(int pos)
	{
		String text = mColInfoList.getData().get(pos).getName();
		float length = 0;
		TextView titleView = mSlidingTab.getTitleView(pos);
		// The title view gets the size used for measuring, so the measured width matches the drawn
		// text.
		titleView.setTextSize(17);
		length = titleView.getPaint().measureText(text);
		
		//设置指示器的长度
		mSlidingTab.setIndicatorWidth(length/3);
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_home_layout;
	}
	
	public void setmColInfoList(CircleTypeList mColInfoList) {
		this.mColInfoList = mColInfoList;
	}

	@Override
	public void finishCreateView(Bundle savedInstanceState) 
	{
		loadData();
	}	
	
	@Override
	public void loadData() {
		String tempDate = DateUtil.getTempDate();
		HashMap<String,Object> hashMap = new HashMap<>();
		// The token is the MD5 of the timestamp string followed by the app's api token, and the
		// same timestamp is sent as time alongside it.
		hashMap.put("apitoken", StringUtil.md5(tempDate+MyApplication.getInstance().getApitoken()));
		hashMap.put("time",tempDate);
		// The stream is bound to the fragment lifecycle; the request runs on an io thread and
		// results arrive on the main thread, where the pager and toasts are touched.
		RetrofitHelper.getCircleAPI()
				.getzoneclasslist(hashMap)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object object)
                    {
                    	if( object != null)
                    	{
                    		CircleTypeList colList = (CircleTypeList)object;
                    		// Any status other than 1 leaves a previously stored list unchanged
                    		// and shows the server's message instead.
                    		if( colList.getStatus() == 1)
                    		{
                    			if( colList.getData() != null)
                    			{
                    				//保存栏目数据
                    				setmColInfoList(colList);
                    			}
                    		}
                    		else
                    		{
                    			ToastHelper.showToastShort(""+colList.getMessage());
                    		}
                    	}
                        // Runs for null and non-null responses alike; the pager is built only if a
                        // valid list is stored.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // On failure the pager is still rebuilt from a list stored earlier, if
                        // any, before the failure view is shown.
                        finishLoadData();
                        showLoadFail();
                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });
		
       
	}
	
	/**
	 * Gate for RefreshViewPager: it does nothing while no list is stored or the stored status is
	 * not 1.
	 */
	public void finishLoadData() {
		if( mColInfoList!=null && mColInfoList.getStatus()==1 )
			RefreshViewPager();
	}
	
	public void finishLoadMoreData() {
		
	}
	
}
