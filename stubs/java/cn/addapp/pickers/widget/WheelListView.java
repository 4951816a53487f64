// Stand-in replacement for AndroidPicker's WheelListView (cn.addapp.pickers.widget), written
// from the app's calls: a plain list of strings (no wheel animation) where a tap selects an item;
// the selected item is drawn in the selected text colour between the configured lines, and the
// OnWheelChangeListener is told each new selection.
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

public class WheelListView extends ListView {

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private int mSelectedTextColor = 0xff0288ce;
    private int mUnselectedTextColor = 0xff999999;
    private LineConfig mLineConfig = new LineConfig();
    private OnWheelChangeListener mOnWheelChangeListener;

    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setText(mItems.get(position));
            boolean selected = position == mSelectedIndex;
            text.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
            if (selected) {
                GradientDrawable lines = new GradientDrawable();
                lines.setColor(0);
                lines.setStroke(Math.max(1, (int) mLineConfig.getThick()), mLineConfig.getLineColor());
                text.setBackground(lines);
            } else {
                text.setBackground(null);
            }
            return text;
        }
    };

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setDivider(null);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
    }

    public void setItems(List<String> items, int index) {
        mItems.clear();
        mItems.addAll(items);
        mSelectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        mAdapter.notifyDataSetChanged();
        setSelection(mSelectedIndex);
    }

    private void select(int index) {
        mSelectedIndex = index;
        mAdapter.notifyDataSetChanged();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onItemSelected(index, mItems.get(index));
        }
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public void setLineConfig(LineConfig config) {
        mLineConfig = config;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mOnWheelChangeListener = listener;
    }

    /** The selected string, or null while the list is empty. */
    @Override
    public String getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
