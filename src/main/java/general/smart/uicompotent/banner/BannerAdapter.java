/*
 * Exposes BannerGalleryAdapter under the banner package; it adds nothing and passes the view list
 * straight to the parent constructor.
 */
package general.smart.uicompotent.banner;

import android.view.View;

import general.smart.uicompotent.bannergallery.BannerGalleryAdapter;

import java.util.List;

/**
 * 轮播图的适配器：与 BannerGalleryAdapter 相同
 */
public class BannerAdapter extends BannerGalleryAdapter {

    public BannerAdapter(List<View> vlist) {
        super(vlist);
    }

    public interface ViewPagerOnItemClickListener extends BannerGalleryAdapter.ViewPagerOnItemClickListener {
    }
}
