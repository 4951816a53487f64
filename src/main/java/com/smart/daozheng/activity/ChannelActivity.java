/*
 * Lets the user move channels between two grids: a draggable grid of the user's channels and a
 * grid of the remaining channels, both loaded through ChannelManage and saved back when leaving. A
 * click in either grid appends that channel to the other grid's adapter with visibility off, waits
 * 50 ms, then flies a bitmap snapshot of the clicked cell to the other grid's last visible cell.
 * When the animation ends, the target adapter is set visible and the source adapter's remove() is
 * called, after its position was passed to setRemove. isAnimating is shared by the click handler
 * and the animation listener, so clicks made during a move are ignored. On back, both lists are
 * written to storage, and result code 10 is returned only if the user list changed.
 */
package com.smart.daozheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.core.mycolinfo.bean.ChannelItem;
import com.smart.core.mycolinfo.bean.ChannelManage;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.core.mycolinfo.view.DragAdapter;
import com.smart.core.mycolinfo.view.DragGrid;
import com.smart.core.mycolinfo.view.OtherAdapter;
import com.smart.core.mycolinfo.view.OtherGridView;
import com.smart.daozheng.R;

import java.util.ArrayList;

public class ChannelActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * 其它栏目对应的频道
     */
    public ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    /**
     * 用户栏目的GRIDVIEW
     */
    private DragGrid userGridView;
    /**
     * 其它栏目的GRIDVIEW
     */
    private OtherGridView otherGridView;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    public DragAdapter dragAdapter;
    /**
     * 其它栏目对应的适配器
     */
    public OtherAdapter otherAdapter;
    /**
     * 用户栏目列表
     */
    public ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个参数防止操作太频繁
     **/
    public boolean isAnimating = false;

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem channel, final GridView clickGridView) {
        // Puts the snapshot in a full-window overlay and translates it from startLocation to
        // endLocation over 300 ms; the adapter swap waits for onAnimationEnd, and clickGridView
        // tells which grid the move started from.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is placed in the overlay with margins taken from initLocation, and the
        // translation runs relative to that spot.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set when the animation starts, so a click that arrives while the copy is moving
                // returns early in onItemClick.
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The copy leaves the overlay first, so it is not left drawn over the grids once
                // the real item is shown.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    // The move started in the user grid: otherAdapter is set visible again, which
                    // shows the channel appended to it, and then dragAdapter removes the position
                    // it was given through setRemove.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    dragAdapter.remove();
                } else {
                    // The move started in the other grid: the reverse, making dragAdapter visible
                    // and removing the pending position from otherAdapter.
                    dragAdapter.setVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Cleared only after both adapters are updated, so the next click works on lists
                // that already reflect this move.
                isAnimating = false;
            }
        });
    }

    /**
     * Static accessors that take the activity; the delayed runnables in onItemClick use them to
     * reach the grids and to start the animation.
     */
    public static OtherGridView getOtherGridView(ChannelActivity channelActivity) {
        return channelActivity.otherGridView;
    }

    public static DragGrid getUserGridView(ChannelActivity channelActivity) {
        return channelActivity.userGridView;
    }

    public static void startMoveAnim(ChannelActivity channelActivity, View moveView, int[] startLocation, int[] endLocation, ChannelItem channel, GridView gridView) {
        channelActivity.MoveAnim(moveView, startLocation, endLocation, channel, gridView);
    }

    /**
     * 获得所要移动的视图
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Adds the given view to the overlay and pins its top-left corner with margins, then
        // returns the same view; for example, initLocation {40, 300} gives leftMargin 40 and
        // topMargin 300.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        // LinearLayout parameters are used because getMoveViewGroup builds the overlay as a
        // LinearLayout.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new match-parent LinearLayout to the window's decor view, so the moving
        // copy is drawn above all of the activity's content and can travel from one grid to the
        // other.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 得到所有移动的VIEW,即被点击的VIEW
     */
    private ImageView getView(View view) {
        // Any old cache is destroyed before caching is turned back on, so getDrawingCache renders
        // the cell as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is built while the cache is still enabled, and a new ImageView shows it in
        // place of the cell during the move.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The casts need ChannelManage to return ArrayList instances; each list then goes to its
        // own adapter, and each adapter goes to its own grid.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(DBHelper.getInstance()).getOtherChannel();
        dragAdapter = new DragAdapter(this, userChannelList);
        userGridView.setAdapter(dragAdapter);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        //设置GRIDVIEW的ITEM的点击监听
        otherGridView.setOnItemClickListener(this);
        // The activity is the click listener for both grids, and onItemClick tells them apart by
        // the parent's id.
        userGridView.setOnItemClickListener(this);
    }

    /**
     * 初始化频道管理页面
     */
    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
    }

    /**
     * GRIDVIEW对应的ITEM点击监听接口
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isAnimating)
            return;
        // Both location arrays are final so the delayed runnable can fill and read them: the start
        // point is filled at once, the end point only after the 50 ms delay.
        Handler handler;
        final int[] startLocation = new int[2];
        final int[] endLocation = new int[2];
        switch (parent.getId()) {
            // In the user grid only positions 2 and up can move; a click at position 0 or 1 falls
            // straight to break.
            case R.id.userGridView:
                //position为 0，1 的不可以进行任何操作
                if (position != 0 && position != 1) {
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        final TextView newTextView = view.findViewById(R.id.text_item);
                        // The start point is the window position of the cell's text_item view, not
                        // the cell's own corner.
                        newTextView.getLocationInWindow(startLocation);
                        final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                        // otherAdapter.setVisible(false) is called before the channel is appended;
                        // onAnimationEnd, or the catch below, sets it back to true.
                        otherAdapter.setVisible(false);
                        //添加到最后一个
                        otherAdapter.addItem(channel);
                        handler = new Handler();
                        // The 50 ms delay gives the target grid time to lay out the added item so
                        // its last visible child is the new cell. Any failure here, such as a null
                        // child, skips the animation and the move is completed at once.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    View otherView;
                                    //获取终点的坐标
                                    otherView = getOtherGridView(ChannelActivity.this).getChildAt(getOtherGridView(ChannelActivity.this).getLastVisiblePosition());
                                    otherView.getLocationInWindow(endLocation);
                                    startMoveAnim(ChannelActivity.this, moveImageView, startLocation, endLocation, channel, getUserGridView(ChannelActivity.this));
                                    // Only the clicked position is recorded here; the actual
                                    // removal waits for onAnimationEnd.
                                    dragAdapter.setRemove(position);
                                } catch (Exception localException) {
                                    dragAdapter.setRemove(position);
                                    otherAdapter.setVisible(true);
                                    otherAdapter.notifyDataSetChanged();
                                    dragAdapter.remove();
                                }
                            }
                        }, 50L);
                    }
                }
                break;
            // Mirror of the user-grid case, except that every position of the other grid can move.
            case R.id.otherGridView: {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = view.findViewById(R.id.text_item);
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // dragAdapter's visibility is turned off before the channel is appended and
                    // turned back on when the animation ends or in the catch.
                    dragAdapter.setVisible(false);
                    dragAdapter.addItem(channel);
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                View userView;
                                // Same 50 ms wait and fallback as in the user-grid case; the end
                                // point is the user grid's last visible child.
                                userView = getUserGridView(ChannelActivity.this).getChildAt(getUserGridView(ChannelActivity.this).getLastVisiblePosition());
                                userView.getLocationInWindow(endLocation);
                                startMoveAnim(ChannelActivity.this, moveImageView, startLocation, endLocation, channel, getOtherGridView(ChannelActivity.this));
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                                otherAdapter.setRemove(position);
                                dragAdapter.setVisible(true);
                                dragAdapter.notifyDataSetChanged();
                                otherAdapter.remove();
                            }
                        }
                    }, 50L);

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // The back view calls onBackPressed, so the channels are saved on this path too.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelActivity.this.onBackPressed();
            }
        });
        // initView must come first, because initData sets adapters and click listeners on the
        // grids that initView looks up.
        initView();
        initData();
    }

    /**
     * 保存频道数据
     */
    private void saveChannel() {
        // The stored channels are cleared first; then the user adapter's list is written, then the
        // other adapter's list.
        ChannelManage.getManage(DBHelper.getInstance()).deleteAllChannel();
        ChannelManage.getManage(DBHelper.getInstance()).saveUserChannel(
                dragAdapter.getChannnelLst());
        ChannelManage.getManage(DBHelper.getInstance()).saveOtherChannel(
                otherAdapter.getChannnelLst());
    }

    //添加返回时回调主页面刷新
    @Override
    public void onBackPressed() {
        // Saving runs on every back press, whether or not anything changed.
        saveChannel();
        // Result code 10, with an intent naming MainActivity, is set only when dragAdapter reports
        // that the user list changed; otherwise the default back handling closes the activity
        // without setting a result here.
        if (dragAdapter.isListChanged()) {
            setResult(10, new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        // The slide transition is applied on both paths, after the activity has been asked to
        // finish.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
