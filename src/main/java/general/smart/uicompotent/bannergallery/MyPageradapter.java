/*
 * A PagerAdapter base class that reuses page views: pages removed from the container are stored
 * per view type in AdapterBean, and a stored view is handed to getView as the view to reuse when a
 * page is created. Subclasses supply getView and, if they need more than one layout, override the
 * view-type methods.
 */
package general.smart.uicompotent.bannergallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 定义一个ViewPager+view.coverflow的通用适配器
 */

public abstract class MyPageradapter extends PagerAdapter {

    private final AdapterBean AdapterBean;

    public MyPageradapter() {
        super();
        AdapterBean = new AdapterBean();
        // The type count is read here during construction, so subclasses set it by overriding
        // getViewTypeCount rather than through a field.
        AdapterBean.setViewTypeCount(getViewTypeCount());
    }

    // 类似于BaseAdapter的getView，子类必须复写此方法
    public abstract View getView(int id, View view, ViewGroup container);

    // 移除view上面的内容
    @Override
    public final void destroyItem(ViewGroup container, int id, Object object) {
        View view = (View) object;
        container.removeView(view);

        int viewType = getItemViewType(id);
        // A type of -1 keeps a page out of the reuse store, so it is always built fresh.
        if (viewType != -1) {
            AdapterBean.addScrapView(view, id, viewType);
        }
    }

    // 加载新的页面内容，生成view对象
    @Override
    public final Object instantiateItem(ViewGroup container, int id) {
        int viewType = getItemViewType(id);
        // The view passed to getView is either a stored view of the same type or null, and getView
        // must return a usable view in both cases.
        View v = (viewType != -1) ? AdapterBean.getScrapView(id, viewType) : null;
        v = getView(id, v, container);
        container.addView(v);
        return v;
    }

    // 页面是否来自刚建立的一个对象
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getItemViewType(int id) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        // AdapterBean is updated with the current views before the pager asks for positions again.
        AdapterBean.scrapActiveViews();
        super.notifyDataSetChanged();
    }
}
