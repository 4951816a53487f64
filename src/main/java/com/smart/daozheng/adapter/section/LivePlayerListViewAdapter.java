/*
 * Lists the programmes of a live channel, colouring each row by broadcast state and by whether it
 * is the one playing. getView reuses rows through a tagged Holder. It runs an entry animation from
 * AnimHelper when a row further down than any animated so far is shown, then sets icon, texts and
 * colour from the LiveProgram. changeData moves the playing flag to one position and redraws.
 * Animation progress lives in three fields shared by all getView calls.
 */
package com.smart.daozheng.adapter.section;

import android.animation.AnimatorSet;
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

public class LivePlayerListViewAdapter extends BaseAdapter {

    private List<ProgramInfoList.LiveProgram> mList;

    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Position of the first row animated; -1 until the first animation runs.
     */
    private int mFirstAnimatedPosition = -1;
    /**
     * Stays -1 in this class and is passed unchanged to AnimHelper.
     */
    private long mAnimationStartMillis = -1;
    /**
     * Furthest position animated so far; starts at 0.
     */
    private int mLastAnimatedPosition;


    public LivePlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> list, ListView listView ) {
        this.mList = list;
        this.mListView = listView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Leaves only position marked playing and clears every other flag; a position outside the list
     * clears all of them.
     */
    public void changeData(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPlaying() && i != position) {
                mList.get(i).setPlaying(false);
            } else if (!mList.get(i).isPlaying() && i == position) {
                mList.get(i).setPlaying(true);
            }
        }
        this.notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.live_player_list_item, null);
            holder.programName = (TextView) convertView.findViewById(R.id.play_program_name);
            holder.time = (TextView) convertView.findViewById(R.id.play_time);
            holder.state = (TextView) convertView.findViewById(R.id.play_state);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.live_statue);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Rows animate only when going past the furthest one animated, so scrolling back up never
        // replays. Because the field starts at 0, row 0 is not animated: rows 1, 2 and 3 animate
        // in turn, and returning to row 2 does not.
        if (position > mLastAnimatedPosition) {

            if (mFirstAnimatedPosition == -1) {
                mFirstAnimatedPosition = position;
            }

            AnimatorSet animatorSet = AnimHelper.buildShowAnimatorList(parent, mListView, convertView, mAnimationStartMillis, mLastAnimatedPosition, mFirstAnimatedPosition);
            animatorSet.start();
            mLastAnimatedPosition = position;
        }

        ProgramInfoList.LiveProgram program = mList.get(position);

        String text = "";
        int color = Color.GRAY;

        // States 0 and 1 use teal text with the live icon when playing, otherwise black text with
        // the replay icon; only the labels differ between the two states.
        if (program.getState() == 0) { // 直播结束
            if (program.isPlaying()) {
                color = Color.parseColor("#03a4b6");
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.statue_live);
                text = "正在回播";
            } else {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.statue_replay);
                text = "回播";
                color = Color.BLACK;
            }
        } else if (program.getState() == 1){ //直播中
            if (program.isPlaying()) {
                color = Color.parseColor("#03a4b6");
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.statue_live);
                text = "正在直播";
            } else {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.statue_replay);
                text = "直播";
                color = Color.BLACK;
            }
        }else{
            if(program.getState() == 3){
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.statue_replay);
                text = "回播";
            }else{
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.statue_wait);
                text = "等待";
            }
        }

        holder.programName.setTextColor(color);
        holder.programName.setText(program.getTitle());
        holder.time.setTextColor(color);
        holder.time.setText(program.getTime());
        holder.state.setTextColor(color);
        holder.state.setText(text);
        // The state view's tag holds the row position.
        holder.state.setTag(position);
        return convertView;
    }

    public class Holder {
        public TextView programName;
        public TextView time;
        public TextView state;
        public ImageView statusIcon;
    }
}
