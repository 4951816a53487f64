/*
 * Shows a list of strings as text rows in a RecyclerView. An extra indicator view in each row
 * alternates by position. Each holder finds its views once in its constructor. onBindViewHolder
 * sets the text and the indicator's visibility before the base class binding runs.
 */
package com.smart.core.newlife;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.daozheng.R;

import java.util.List;

public class LifeNumberListAdapter extends BaseRecyclerViewAdapter {
  /**
   * A null list gives zero rows.
   */
  private List<String> _list = null;

  public LifeNumberListAdapter(RecyclerView recyclerView, List<String> list) {
    super(recyclerView);
    _list = list;
  }

  @Override public int getItemCount() {
    if (_list == null)
      return 0;
    else
      return _list.size();
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    bindContext(parent.getContext());

    return new LifeNumberViewHolder(
        LayoutInflater.from(getContext()).inflate(R.layout.lifephone_item, parent, false));
  }

  @Override public void onBindViewHolder(BaseViewHolder holder, int position) {

    if (holder instanceof LifeNumberViewHolder) {
      LifeNumberViewHolder articleHolder = (LifeNumberViewHolder) holder;

      String name = _list.get(position);

      // An empty or null entry leaves the text view as it was, which on a recycled holder is an
      // earlier row's text.
      if (!TextUtils.isEmpty(name)) {
        articleHolder.numberText.setText(name);
      }

      // Even positions (0, 2, 4, …) show the indicator and odd ones hide it. Both branches are
      // needed because holders are reused across positions.
      int index = (position % 2);
      if (index == 0) {
        articleHolder.indicatorView.setVisibility(View.VISIBLE);
      } else {
        articleHolder.indicatorView.setVisibility(View.GONE);
      }
    }

    super.onBindViewHolder(holder, position);
  }

  public class LifeNumberViewHolder extends BaseViewHolder {
    public TextView numberText;
    public View indicatorView;

    public LifeNumberViewHolder(final View convertView) {
      super(convertView);

      numberText = (TextView) $(R.id.tv_numbering_directory);
      ImageView directoryImage = (ImageView) $(R.id.iv_numbering_directory);
      indicatorView = $(R.id.iv_numbering_view);
    }
  }
}
