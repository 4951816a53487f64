/*
 * A pager adapter that serves pages from a fixed list of prebuilt views, one per position. Each
 * served view gets its position as a tag and a click handler that calls a single listener with no
 * arguments.
 */
package general.smart.uicompotent.bannergallery;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerGalleryAdapter extends MyPageradapter {
	private List<View> mList;
	private ViewPagerOnItemClickListener mViewPagerOnItemClickListener;

	public BannerGalleryAdapter(List<View> vlist) {
		mList = vlist;
	}

	public void setViewPagerOnItemClickListener(
			ViewPagerOnItemClickListener mViewPagerOnItemClickListener) {
		this.mViewPagerOnItemClickListener = mViewPagerOnItemClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the stored view itself and ignores convertView.
		View convertview = mList.get(position);
		convertview.setTag(position);
		convertview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set after pages are served.
				// Without one, clicks are ignored.
				if (mViewPagerOnItemClickListener != null) {
					mViewPagerOnItemClickListener.onItemClick();
				}
			}
		});
		return convertview;
	}


	public interface ViewPagerOnItemClickListener {
		void onItemClick();
	}
}
