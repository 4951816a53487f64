/*
 * Lists radio programmes in a ListView with each one's title, time and a state label. The label's
 * text and colour depend on the programme's state and whether it is marked as playing. changeData
 * leaves exactly one row marked as playing and redraws the list. Each row's views are cached in a
 * Holder kept in the view's tag. Any row further down than every row shown before gets an entry
 * animation built by AnimHelper.
 */
package com.smart.daozheng.adapter.section;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1_1.ProgramInfoList;
import com.smart.core.tools.AnimHelper;
import com.smart.daozheng.R;

import java.util.List;

public class RadioPlayerListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ProgramInfoList.LiveProgram> mList;
    private ListView mListView;

    /**
     * Starts at -1, takes the first animated position once, and is then passed to every later
     * animation.
     */
    private int mFirstAnimatedPosition = -1;
    /**
     * Highest position animated so far. It starts at 0, and only rows past it animate.
     */
    private int mLastAnimatedPosition;
    private long mAnimationStartMillis = -1;

    public RadioPlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> list, ListView listView) {
        mList = list;
        mListView = listView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Marks only beforePosition as playing and clears every other row, then redraws. With row 1
     * playing, changeData(3) clears row 1 and marks row 3. An index outside the list clears every
     * mark.
     */
    public void changeData(int beforePosition) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPlaying() && i != beforePosition) {
                mList.get(i).setPlaying(false);
            } else if (!mList.get(i).isPlaying() && i == beforePosition) {
                mList.get(i).setPlaying(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // On first use the row is inflated and its views are cached in a Holder. A reused view
        // gets its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.radio_player_list_item, null);
            holder.programName = (TextView) convertView.findViewById(R.id.play_program_name);
            holder.playTime = (TextView) convertView.findViewById(R.id.play_time);
            holder.playState = (TextView) convertView.findViewById(R.id.play_state);
            holder.bestImage = (ImageView) convertView.findViewById(R.id.radio_best);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Rows at or above the highest animated position, such as when scrolling back up, show
        // without animation.
        if (position > mLastAnimatedPosition) {
            if (mFirstAnimatedPosition == -1) {
                mFirstAnimatedPosition = position;
            }
            AnimHelper.buildShowAnimatorList(parent,
                    mListView,
                    convertView,
                    mAnimationStartMillis,
                    mLastAnimatedPosition,
                    mFirstAnimatedPosition).start();
            mLastAnimatedPosition = position;
        }
        // These defaults, gray and 回播, stay for state 3, which only hides the badge image.
        int color = Color.GRAY;
        String text = "回播";
        ProgramInfoList.LiveProgram program = mList.get(position);
        // States 0 and 1 use orange when playing and white otherwise, and only state 1 shows
        // bestImage. Any state other than 0, 1 or 3 gets a gray 等待 label.
        if (program.getState() == 0) {
            if (program.isPlaying()) {
                color = Color.parseColor("#f7b94b");
                text = "正在回播";
            } else {
                color = Color.parseColor("#ffffff");
                text = "回播";
            }
            holder.bestImage.setVisibility(View.INVISIBLE);
        } else if (program.getState() == 1) {
            if (program.isPlaying()) {
                color = Color.parseColor("#f7b94b");
                text = "正在直播";
            } else {
                color = Color.parseColor("#ffffff");
                text = "直播";
            }
            holder.bestImage.setVisibility(View.VISIBLE);
        }else if (program.getState() ==3){
            holder.bestImage.setVisibility(View.INVISIBLE);
        }else{
            color = Color.GRAY;
            text = "等待";
            holder.bestImage.setVisibility(View.INVISIBLE);
        }
        // Title and state label share the chosen colour.
        holder.programName.setTextColor(color);
        holder.programName.setText(program.getTitle());
        holder.playTime.setText(program.getTime());
        holder.playState.setTextColor(color);
        holder.playState.setText(text);
        //设置position 标记
        holder.playState.setTag(position);
        // The row index was stored on the state view's tag just above, so code holding only that
        // view can find its row.
        return convertView;
    }

    public class Holder {
        public TextView programName;
        public TextView playTime;
        public TextView playState;
        public ImageView bestImage;
    }
}
