/*
 * Shows a list of image URLs as a RecyclerView grid. Each URL is loaded through Glide with disk
 * caching, a placeholder and rounded corners. Each cell's size is set once, when its view holder
 * is built, so that three images with margins fit across the screen width. Entries that are null
 * or empty show the placeholder image without a request.
 */
package com.smart.core.newlife;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.glide.GlideRoundTransform;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.daozheng.R;

import java.util.List;

public class LifeImgAdapter extends BaseRecyclerViewAdapter {
  /**
   * Not copied, so changes the caller makes to this list show up after the next notify call; null
   * means no items.
   */
  private List<String> _list = null;

  public LifeImgAdapter(RecyclerView recyclerView, List<String> list) {
    super(recyclerView);
    _list = list;
  }

  @Override public int getItemCount() {
    // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
    if (_list == null)
      return 0;
    else
      return _list.size();
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Stores the parent's context so that getContext works for the inflater here and for Glide and
    // DisplayUtil later.
    bindContext(parent.getContext());

    return new LifeImgViewHolder(
        LayoutInflater.from(getContext()).inflate(R.layout.lifeimg_item_layout, parent, false));
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, final int position) {
    if (holder instanceof LifeImgViewHolder) {
      LifeImgViewHolder newsHolder = (LifeImgViewHolder) holder;

      String imgUrl = _list.get(position);

      // The image is set in both branches, so a recycled holder never keeps an earlier row's
      // picture.
      if (imgUrl != null && imgUrl.length() > 0) {
        GlideApp.with(getContext())
            .load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.defaut640_360)
            .transform(new GlideRoundTransform(getContext(), 6))
            .dontAnimate()
            .into(newsHolder.image);
      } else {
        newsHolder.image.setImageResource(R.mipmap.defaut640_360);
      }
    }

    // Base class handling runs after this adapter has filled the holder.
    super.onBindViewHolder(holder, position);
  }

  public class LifeImgViewHolder extends BaseViewHolder {
    public ImageView image;

    public LifeImgViewHolder(final View convertView) {
      super(convertView);
      image = (ImageView) $(R.id.item_grida_image);

      // Worked example: with a 1080 px screen and a spaceSize of 30 px, imageSize is (1080 - 30 *
      // 4) / 3 = 320, and the height is (320 / 16) * 9 = 180.
      int spaceSize = DisplayUtil.dip2px(getContext(), 10);
      int col = 3;

      // three 16:9 images per row with equal spacing around them
      int imageSize = (DisplayUtil.getScreenWidth(getContext()) - spaceSize * (col + 1)) / col;

      // Dividing by 16 before multiplying truncates first, so a width of 325 still gives a height
      // of 20 * 9 = 180.
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(imageSize, (imageSize / 16) * 9);

      // Only the left margin is set on the horizontal axis; the fourth spaceSize taken out of the
      // width formula is left over at the row's right end.
      layoutParams.setMargins(spaceSize, spaceSize, 0, spaceSize);

      image.setLayoutParams(layoutParams);
    }
  }
}
