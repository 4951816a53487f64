/*
 * Supplies a ViewPager with a fixed list of ready-made page views: each page is the list's own
 * view, added to the pager when shown, removed when dropped, and matched back by identity. Also
 * declares the click interface that BannerGirdView implements.
 */
package general.smart.uicompotent.bannergird;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class BannerGirdAdapter extends PagerAdapter {

    private List<View> mList;

    public BannerGirdAdapter(List<View> mList) {
        this.mList = mList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A view may still sit in another parent, such as a pager used with an earlier adapter;
        // detaching it first keeps addView from throwing for a view that already has a parent.
        View view = mList.get(position);
        ViewParent vp =  view.getParent();
        if (vp !=null){
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface ViewPagerOnItemClickListener {
        void onItemClick();
    }
}
