/*
 * Hosts a page with a search bar above a frame that shows either a LifeFragment at index 0 or a
 * LifeSearchFragment at index 1, beside a panel of recent searches. Focusing the search field
 * narrows the bar and shows the history panel; losing focus widens the bar again and brings the
 * frame back. Submitting text with the search button, or tapping a history entry, moves that term
 * to the front of the history, saves it through PreferencesHelper, switches the frame to the
 * search fragment and calls seach on it. historyList holds the saved entries, while
 * historyContentList holds the non-empty ones, which are shown in a two-column grid that starts at
 * no more than four items. Static helpers at the end expose private state and actions to callers
 * that hold the activity.
 */
package com.smart.daozheng.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.hintlayout.AutoHintLayout;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.ToastHelper;
import com.smart.daozheng.R;
import com.smart.daozheng.adapter.section.ContentAdapter2;
import com.smart.daozheng.adapter.section.OnItemClickListener;
import com.smart.daozheng.adapter.section.OnItemDeleteListener;
import com.smart.daozheng.fragment.LifeFragment;
import com.smart.daozheng.fragment.LifeSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class LifeActivity extends RxBaseActivity {

    @BindView(R.id.life_fl)
    public FrameLayout life_fl;

    @BindView(R.id.life_history)
    public LinearLayout life_history;

    @BindView(R.id.life_search)
    public EditText life_search;

    @BindView(R.id.life_back)
    public View back;

    @BindView(R.id.life_search_bt)
    public TextView life_search_bt;

    @BindView(R.id.top_search_layout)
    public AutoHintLayout top_search_layout;

    /**
     * A new 300 ms AutoTransition is built on every expand or reduce.
     */
    private TransitionSet mSet;
    //当前fragment的index
    private int curIndex = -1;
    /**
     * Read from the send_int extra in initViews, defaulting to 0, and passed to the LifeFragment.
     */
    private int id = 0;
    //判断edittext是否有焦点
    public boolean searchFocused = false;
    /**
     * The entries shown in the history grid, most recent first; the adapter is built over this
     * same list.
     */
    private List<String> historyContentList = new ArrayList<>();
    /**
     * All saved search terms as read from PreferencesHelper; this list is written back after every
     * change.
     */
    private List<String> historyList = new ArrayList<>();

    @BindView(R.id.rv_recommend_bar_history)
    public RecyclerView recyclerViewHistory;

    /**
     * Built in intData over historyContentList, so list edits only appear after
     * notifyDataSetChanged.
     */
    private ContentAdapter2 historyAdapter;

    @BindView(R.id.iv_delete)
    public ImageView ivHistoryDelete;

    @BindView(R.id.tv_finish)
    public TextView tvHistoryDeleteFinish;

    /**
     * True while the history grid shows delete marks; item taps are ignored while it is true.
     */
    private boolean isInHistoryDelete = false;
    /**
     * The same object as mFragments index 1, also kept in its own field so seach can be called on
     * it directly.
     */
    private LifeSearchFragment searchFragment;
    //fragment集合
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_life;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void loadData() {

    }

    private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // In delete mode a tap does nothing here; deletion goes through
            // historyBarItemDeleteListener instead.
            if (!isInHistoryDelete) {
                life_search.setText(historyContentList.get(pos));
                String mContent = historyContentList.get(pos);
                //最近搜索记录移动到顶部
                historyList.remove(pos);
                historyList.add(0, mContent);
                historyContentList.remove(pos);
                historyContentList.add(0, mContent);
                PreferencesHelper.getInstance().saveLifeSearch(historyList);
                // The frame switches to the search fragment before the query is sent to it.
                replaceFragment(1);
                searchFragment.seach(mContent);
                // The frame and the history panel swap visibility only when the frame is currently
                // hidden.
                if (life_fl.getVisibility() == View.GONE) {
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                }
                historyAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Static accessor for the search fragment; the list accessors below return the live lists, not
     * copies, so edits made through them change this activity's state.
     */
    public static LifeSearchFragment getSearchFragment(LifeActivity lifeActivity) {
        return lifeActivity.searchFragment;
    }

    public static List getHistoryContentList(LifeActivity lifeActivity) {
        return lifeActivity.historyContentList;
    }

    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int pos) {
            // Both lists are changed at the same index, and historyList is saved.
            historyContentList.remove(pos);
            historyList.remove(pos);
            PreferencesHelper.getInstance().saveLifeSearch(historyList);
            // The display count is reset to the size of the list that remains, so the grid shrinks
            // along with it.
            historyAdapter.setDisplayCount(historyContentList.size());
            historyAdapter.notifyDataSetChanged();
        }
    };

    @Override
    @SuppressLint("RestrictedApi")
    public void initViews(Bundle savedInstanceState) {
        // getExtras() must not be null here; send_int defaults to 0.
        id = getIntent().getExtras().getInt("send_int", 0);
        // createFragment shows fragment 0 and sets the left search icon; intData then loads the
        // history and builds its grid.
        createFragment();
        intData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From search results, with the field focused and the history panel hidden, back
                // returns to the history panel and loads fragment 0 into the hidden frame.
                if (searchFocused && curIndex == 1 && life_history.getVisibility() == View.GONE) {
                    life_fl.setVisibility(View.GONE);
                    replaceFragment(0);
                    life_history.setVisibility(View.VISIBLE);
                } else if (searchFocused && curIndex == 0 && life_history.getVisibility() ==
                        View.VISIBLE && life_fl.getVisibility() == View.GONE) {
                    // From the history panel, with the frame hidden, back shows the frame, clears
                    // focus and hides the keyboard; clearing focus also fires the focus listener,
                    // which calls expand.
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                    life_search.clearFocus();
                    //隐藏键盘
                    hideSoftKeybord();
                } else {
                    // In any other state, including when the field has no focus, the activity
                    // closes.
                    finish();
                }

            }
        });
        life_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the hint title currently shown by
                // top_search_layout; if that is empty too, a short toast is shown and no search
                // runs.
                if (TextUtils.isEmpty(life_search.getText().toString())) {
                    if (top_search_layout.getcurrenttitle().equals("")) {
                        ToastHelper.showToastShort("\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                    } else {
                        SetHistory(top_search_layout.getcurrenttitle());
                    }

                } else {
                    SetHistory(life_search.getText().toString());
                }
            }
        });
        life_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus narrows the bar and shows the history panel; losing focus widens
                // the bar, clears the text and shows the frame.
                if (hasFocus) {
                    reduce();
                } else {
                    expand();
                }
                // Updated after the layout change; the back button reads this flag to choose what
                // to do.
                searchFocused = hasFocus;
            }
        });

        // 监听_右侧删除图标刷新方法
        life_search.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                Drawable drawable = life_search.getCompoundDrawables()[2];
                //如果右侧没有图片，不再处理
                if (drawable == null) {
                    return false;
                }
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The text is cleared when the tap lands within the drawable's width inside the
                // right padding; for example, a width of 600, a right padding of 20 and an icon 40
                // wide give a hit when x is greater than 540.
                if (event.getX() > life_search.getWidth() -
                        life_search.getPaddingRight() -
                        drawable.getIntrinsicWidth()) {
                    life_search.setText("");
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and the cursor.
                return false;
            }
        });
    }

    //隐藏软键盘
    private void hideSoftKeybord() {
        // The token comes from the decor view, so the keyboard is hidden no matter which view
        // holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    /**
     * The delete icon and the finish text both toggle delete mode.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
            case R.id.tv_finish:
                onHistoryDeleteToggle();
                break;
        }
    }

    private void onHistoryDeleteToggle() {
        // The icon and the finish text swap visibility, so only one of them shows at a time.
        isInHistoryDelete = !isInHistoryDelete;
        if (isInHistoryDelete) {
            historyAdapter.setShowDelete(true);
            ivHistoryDelete.setVisibility(View.GONE);
            tvHistoryDeleteFinish.setVisibility(View.VISIBLE);
        } else {
            historyAdapter.setShowDelete(false);
            ivHistoryDelete.setVisibility(View.VISIBLE);
            tvHistoryDeleteFinish.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    //变长
    private void expand() {
        // The text is cleared every time the bar widens, which is every time the field loses
        // focus.
        life_search.setText("");
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
        Params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        Params.setMargins(0, 0, 0, 0);
        top_search_layout.setLayoutParams(Params);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        life_search_bt.setVisibility(View.GONE);
        life_fl.setVisibility(View.VISIBLE);
        life_history.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first;
        // the 0.6 scale turns a 40 by 40 icon into 24 by 24.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    //变短
    private void reduce() {
        top_search_layout.stop();
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
        // Only the margins change here, 0 dp on the left and 1 dp on the right; the width that
        // expand set stays as it is.
        Params.setMargins(DisplayUtil.dp2px(this, 0), 0, DisplayUtil.dp2px(this, 1), 0);
        top_search_layout.setLayoutParams(Params);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);
        // Shows the search button and the history panel and hides the frame, the opposite of
        // expand.
        life_search_bt.setVisibility(View.VISIBLE);
        life_fl.setVisibility(View.GONE);
        life_history.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void finishLoadData() {

    }

    //提交历史搜索
    private void SetHistory(String hContent) {
        // The term is put into the field, so a search made from the hint title also shows its
        // text.
        life_search.setText(hContent);
        int hindex = -1;
        // The term is also removed from saved entries beyond the four shown, so it is kept once.
        for (int j = 0; j < historyContentList.size(); j++) {
            if (historyContentList.get(j).equals(hContent)) {
                hindex = j;
            }
        }
        if (hindex != -1) {
            historyContentList.remove(hindex);
        }
        historyList.remove(hContent);
        historyList.add(0, hContent);
        // Example: with [a,b,c,d] shown, searching c gives [c,a,b,d]; searching e gives
        // [e,a,b,c,d], and the size check below then drops the last entry to leave [e,a,b,c].
        historyContentList.add(0, hContent);
        // Only the displayed list is capped at 4 entries; historyList keeps growing and its first
        // four are saved.
        if (historyContentList.size() > 4) {
            historyContentList.remove(historyContentList.size() - 1);
        }
        PreferencesHelper.getInstance().saveLifeSearch(historyList);
        replaceFragment(1);
        // after the fragment's transaction is queued, so the answer finds its list built
        searchFragment.seach(hContent);
        if (life_fl.getVisibility() == View.GONE) {
            life_fl.setVisibility(View.VISIBLE);
            life_history.setVisibility(View.GONE);
        }
        // The display count follows the trimmed list, so it is at most 4 here.
        historyAdapter.setDisplayCount(historyContentList.size());
        historyAdapter.notifyDataSetChanged();
    }

    //创建需要加载的fragment
    private void createFragment() {
        // The order in which fragments are added fixes the indices that replaceFragment uses: 0 is
        // the LifeFragment built with id, 1 is the search fragment.
        LifeFragment fragment1 = LifeFragment.newInstance(id, false);
        mFragments.add(fragment1);
        searchFragment = LifeSearchFragment.newInstance();
        mFragments.add(searchFragment);
        replaceFragment(0);
        // The scaled search icon is set on the left of the field before any focus change happens.
        Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.6), (int) (drawable.getIntrinsicHeight() * 0.6));
        life_search.setCompoundDrawables(drawable, null, null, null);
    }

    //切换fragment类别
    @SuppressLint("RestrictedApi")
    private void replaceFragment(int index) {
        //开始事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //替换FrameLayout
        transaction.replace(R.id.life_fl, mFragments.get(index));
        //提交事务
        transaction.commit();
        // Set right after commit, even though the transaction runs later; the back button reads
        // it, and index must be 0 or 1 to match mFragments.
        curIndex = index;
    }

    //构造历史记录数据
    private void intData() {
        // historyList is replaced with the saved list, and only its non-empty entries are copied,
        // so the two lists can differ in length.
        historyList = PreferencesHelper.getInstance().getLifeSearch();
        for (int i = 0; i < historyList.size(); i++) {
            if (!historyList.get(i).equals("")) {
                historyContentList.add(historyList.get(i));
            }
        }
        // Grey dividers in both directions draw the lines between cells of the two-column grid.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        DividerItemDecoration dividerItemDecoration2 =
                new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration2.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));

        int displayCount;
        historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
        // Example: 6 non-empty saved entries give a display count of 4, while 3 give 3.
        if (historyContentList.size() <= 4) {
            displayCount = historyContentList.size();
        } else {
            displayCount = 4;
        }
        historyAdapter.setDisplayCount(displayCount);
        historyAdapter.setItemClickListener(historyBarItemClickListener);
        historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
        // With two columns, four entries fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHistory.setLayoutManager(gridLayoutManager);
        recyclerViewHistory.addItemDecoration(dividerItemDecoration);
        recyclerViewHistory.addItemDecoration(dividerItemDecoration2);
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    /**
     * Static helpers let code that holds a LifeActivity read curIndex, the lists and the adapter,
     * and switch fragments, hide the keyboard, submit a search or resize the bar.
     */
    public static int getCurIndex(LifeActivity lifeActivity) {
        return lifeActivity.curIndex;
    }

    public static void switchFragment(LifeActivity lifeActivity, int i) {
        lifeActivity.replaceFragment(i);
    }

    public static ContentAdapter2 getHistoryAdapter(LifeActivity lifeActivity) {
        return lifeActivity.historyAdapter;
    }

    public static void hideKeyboard(LifeActivity lifeActivity) {
        lifeActivity.hideSoftKeybord();
    }

    public static void applySearchHistory(LifeActivity lifeActivity, String text) {
        lifeActivity.SetHistory(text);
    }

    public static boolean isInHistoryDelete(LifeActivity lifeActivity) {
        return lifeActivity.isInHistoryDelete;
    }

    public static void reduceSearchBar(LifeActivity lifeActivity) {
        lifeActivity.reduce();
    }

    public static void expandSearchBar(LifeActivity lifeActivity) {
        lifeActivity.expand();
    }

    public static List getHistoryList(LifeActivity lifeActivity) {
        return lifeActivity.historyList;
    }
}
