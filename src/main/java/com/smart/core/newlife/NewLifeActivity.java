/*
 * Hosts a search bar, a grid of recent searches and a frame that switches between two fragments.
 * AllLifeFragment sits at index 0 and NewLifeSearchFragment at index 1. initViews creates the
 * fragments, loads the stored history and then wires the listeners. Focusing the search box calls
 * reduce, which hides the frame and shows the history grid. Running a search from the button or a
 * history tap moves the term to the front of the history and saves it. It then switches the frame
 * to the search fragment and shows the frame. The back button steps back through these states
 * before it closes the activity.
 */
package com.smart.core.newlife;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

public class NewLifeActivity extends RxBaseActivity {

  @BindView(R.id.life_search) public EditText life_search;
  @BindView(R.id.life_search_bt) public TextView life_search_bt;
  @BindView(R.id.life_back) public View back;

  /**
   * Index into mFragments of the fragment now shown; it is -1 until the first replaceFragment
   * call.
   */
  private int curIndex = -1;
  /**
   * Passed to AllLifeFragment.newInstance; the shown code never changes it from 0.
   */
  private int id = 0;
  @BindView(R.id.top_search_layout) public AutoHintLayout top_search_layout;
  @BindView(R.id.life_fl) public FrameLayout life_fl;
  @BindView(R.id.life_history) public LinearLayout life_history;
  @BindView(R.id.iv_delete) public ImageView ivHistoryDelete;
  @BindView(R.id.tv_finish) public TextView tvHistoryDeleteFinish;
  @BindView(R.id.rv_recommend_bar_history) public RecyclerView recyclerViewHistory;
  /**
   * Set to true the first time the search box gains focus and never reset here. The back button
   * checks it before it leaves the search states.
   */
  public boolean searchFocused = false;

  /**
   * The list the history adapter shows: stored entries minus blank ones, kept at four or fewer
   * when SetHistory adds to it.
   */
  private List<String> historyContentList = new ArrayList<>();
  /**
   * The full history as loaded from and saved to PreferencesHelper.
   */
  private List<String> historyList = new ArrayList<>();
  /**
   * While true, tapping a history item does nothing, so items can be deleted without starting a
   * search.
   */
  private boolean isInHistoryDelete = false;
  private ContentAdapter2 historyAdapter;
  /**
   * Order is fixed by createFragment: 0 is the browse fragment and 1 is the search fragment, which
   * replaceFragment and the back button rely on.
   */
  private List<Fragment> mFragments = new ArrayList<>();

  private NewLifeSearchFragment searchFragment;

  private TransitionSet mSet;

  /**
   * Returns to the browsing layout. It clears the query and makes the search bar span the full
   * width, since -1 is MATCH_PARENT, with no margins. It hides the search button and history grid
   * and shows the fragment frame.
   */
  private void expand() {
    life_search.setText("");
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    layoutParams.width = -1;
    layoutParams.setMargins(left, top, right, bottom);
    top_search_layout.setLayoutParams(layoutParams);
    mSet = new AutoTransition();
    mSet.setDuration(300);
    // Animates the layout changes that follow over 300 ms.
    TransitionManager.beginDelayedTransition(top_search_layout, mSet);
    life_search_bt.setVisibility(View.GONE);
    life_fl.setVisibility(View.VISIBLE);
    life_history.setVisibility(View.GONE);
    // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 60% of
    // its intrinsic size; for example, 40×40 becomes 24×24.
    Drawable drawable_del = getResources().getDrawable(R.mipmap.main_topsearch);
    drawable_del.setBounds(0, 0, (int) ((double) drawable_del.getIntrinsicWidth() * 0.6),
        (int) ((double) drawable_del.getIntrinsicHeight() * 0.6));
    life_search.setCompoundDrawables(drawable_del, null, null, null);
  }

  /**
   * Switches to search mode: the hint layout is stopped, a 1 dp right margin is applied, and the
   * search button and history grid appear while the fragment frame is hidden.
   */
  private void reduce() {
    top_search_layout.stop();
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) top_search_layout.getLayoutParams();
    int left = DisplayUtil.dp2px(this, 0);
    int top = 0;
    int right = DisplayUtil.dp2px(this, 1);
    int bottom = 0;
    layoutParams.setMargins(left, top, right, bottom);
    top_search_layout.setLayoutParams(layoutParams);
    mSet = new AutoTransition();
    mSet.setDuration(300);
    TransitionManager.beginDelayedTransition(top_search_layout, mSet);
    life_search_bt.setVisibility(View.VISIBLE);
    life_fl.setVisibility(View.GONE);
    life_history.setVisibility(View.VISIBLE);
    Drawable drawable_del = getResources().getDrawable(R.mipmap.main_topsearch);
    drawable_del.setBounds(0, 0, (int) ((double) drawable_del.getIntrinsicWidth() * 0.6),
        (int) ((double) drawable_del.getIntrinsicHeight() * 0.6));
    life_search.setCompoundDrawables(drawable_del, null, null, null);
  }

  /**
   * Runs a search for s and moves s to the front of both history lists. The displayed list is
   * capped at four entries. Example: [a,b,c,d] plus e becomes [e,a,b,c,d] and then [e,a,b,c].
   * Searching b instead removes it at index 1 and gives [b,a,c,d], with nothing dropped.
   * searchFragment must already exist, so createFragment has to run first.
   */
  private void SetHistory(String s) {
    life_search.setText(s);
    searchFragment.seach(s);
    int index = -1;
    for (int i = 0; i < historyContentList.size(); i++) {
      if (historyContentList.get(i).equals(s)) index = i;
    }
    if (index != -1) {
      historyContentList.remove(index);
    }
    // Removes only the first copy of s from the stored list. The whole list, with no cap, is then
    // saved.
    historyList.remove(s);
    historyList.add(0, s);
    historyContentList.add(0, s);
    if (historyContentList.size() > 4) historyContentList.remove(historyContentList.size() - 1);
    PreferencesHelper.getInstance().saveLifeSearch(historyList);
    replaceFragment(1);
    if (life_fl.getVisibility() == View.GONE) {
      life_fl.setVisibility(View.VISIBLE);
      life_history.setVisibility(View.GONE);
    }
    // The display count follows the list size, which is at most four here.
    historyAdapter.setDisplayCount(historyContentList.size());
    historyAdapter.notifyDataSetChanged();
  }

  /**
   * Must run before SetHistory or a history tap, since it is what assigns searchFragment; it also
   * shows fragment 0 right away.
   */
  private void createFragment() {
    AllLifeFragment fragment = AllLifeFragment.newInstance(id, false);
    mFragments.add(fragment);
    NewLifeSearchFragment searchFragment = NewLifeSearchFragment.newInstance();
    this.searchFragment = searchFragment;
    mFragments.add(searchFragment);
    replaceFragment(0);
    Drawable drawable = getResources().getDrawable(R.mipmap.main_topsearch);
    drawable.setBounds(0, 0, (int) ((double) drawable.getIntrinsicWidth() * 0.6),
        (int) ((double) drawable.getIntrinsicHeight() * 0.6));
    life_search.setCompoundDrawables(drawable, null, null, null);
  }

  /**
   * The delete icon and the finish text both toggle the history delete mode.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_delete:
      case R.id.tv_finish:
        onHistoryDeleteToggle();
        break;
    }
  }

  /**
   * Shows mFragments[index] in life_fl and hides the current one, all in one transaction. The
   * first time a fragment is shown it is added, and that step goes on the back stack. Trace: the
   * first call (0) adds fragment 0. A call with 1 hides 0 and adds 1. A later call with 0 hides 1
   * and shows 0 with no add.
   */
  @SuppressLint("RestrictedApi") private void replaceFragment(int index) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (!mFragments.get(index).isAdded()) {
      try {
        getSupportFragmentManager().beginTransaction();

        if (curIndex != -1) {
          fragmentTransaction.hide(mFragments.get(curIndex)).add(R.id.life_fl, mFragments.get(index));
        } else {
          fragmentTransaction.add(R.id.life_fl, mFragments.get(index));
        }
        fragmentTransaction.addToBackStack(null);
      } catch (Exception exception) {
        exception.getMessage();
      }
    } else {
      // Reached only when the target is already added, which happens only after an earlier call
      // has set curIndex, so curIndex is not -1 here.
      fragmentTransaction.hide(mFragments.get(curIndex));
    }
    fragmentTransaction.show(mFragments.get(index));
    fragmentTransaction.commit();
    // Updated after commit so the next call hides the fragment that is now shown.
    this.curIndex = index;
  }

  /**
   * Loads the stored history and sets up the two-column history grid. Blank entries are skipped
   * for display but stay in historyList. The adapter shows at most four items, two rows of two,
   * even if more were loaded.
   */
  private void intData() {
    historyList = PreferencesHelper.getInstance().getLifeSearch();
    for (int i = 0; i < historyList.size(); i++) {
      if (!historyList.get(i).equals("")) historyContentList.add(historyList.get(i));
    }
    DividerItemDecoration vitemDecoration =
        new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
    // One horizontal and one vertical divider, both light grey, draw the grid lines between cells.
    vitemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
    DividerItemDecoration hitemDecoration =
        new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL);
    hitemDecoration.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));

    historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
    int display = 4;
    if (historyContentList.size() <= 4) display = historyContentList.size();
    historyAdapter.setDisplayCount(display);
    historyAdapter.setItemClickListener(historyBarItemClickListener);
    historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
    recyclerViewHistory.setLayoutManager(gridLayoutManager);
    recyclerViewHistory.addItemDecoration(hitemDecoration);
    recyclerViewHistory.addItemDecoration(vitemDecoration);
    recyclerViewHistory.setAdapter(historyAdapter);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_new_life;
  }

  /**
   * createFragment runs before intData and before any listener is set, so searchFragment and
   * historyAdapter exist when the first event arrives.
   */
  @Override @SuppressLint("RestrictedApi") public void initViews(Bundle savedInstanceState) {

    createFragment();
    intData();

    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // From search results (fragment 1, history hidden), back returns to the history grid, with
        // fragment 0 behind the hidden frame.
        if (searchFocused && curIndex == 1 && life_history.getVisibility() == View.GONE) {
          life_fl.setVisibility(View.GONE);
          replaceFragment(0);
          life_history.setVisibility(View.VISIBLE);
        } else if (searchFocused && curIndex == 0 && life_history.getVisibility() == View.VISIBLE && life_fl.getVisibility() == View.GONE) {
          life_fl.setVisibility(View.VISIBLE);
          life_history.setVisibility(View.GONE);
          life_search.clearFocus();
          expand();
          hideSoftKeybord();
        } else {
          finish();
        }
      }
    });

    life_search_bt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        String s = "";
        // Typed text wins; if it is empty, the hint layout's current title is searched instead. If
        // both are empty, a toast is shown and nothing runs.
        if (!TextUtils.isEmpty(life_search.getText().toString())) {
          s = life_search.getText().toString();
        } else if (!top_search_layout.getcurrenttitle().equals("")) {
          s = top_search_layout.getcurrenttitle();
        } else {
          ToastHelper.showToastShort("请输入搜索内容");
          return;
        }
        SetHistory(s);
      }
    });

    life_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean b) {
        // Reacts only to gaining focus, so clearing focus elsewhere does not switch the layout
        // back.
        if (b) {
          reduce();
          searchFocused = b;
        }
      }
    });

    life_search.setOnTouchListener(new View.OnTouchListener() {

      @Override public boolean onTouch(View view, MotionEvent event) {
        Drawable drawable = life_search.getCompoundDrawables()[2];
        //如果右边没有图片，不再处理
        if (drawable == null) return false;
        //如果不是抬起事件，不再处理
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        // A lift inside the right drawable's area clears the text. For example, with a width of
        // 600, right padding of 20 and a 40 px drawable, x greater than 540 counts. Returning
        // false lets the EditText still handle the touch.
        if (event.getX() > life_search.getWidth()
            - life_search.getPaddingRight()
            - drawable.getIntrinsicWidth()) {
          life_search.setText("");
        }
        return false;
      }
    });
  }

  /**
   * Clears focus first, then hides the keyboard through the decor view's window token.
   */
  public void hideSoftKeybord() {
    life_search.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
  }

  /**
   * These hooks are left empty; the shown code loads nothing in them.
   */
  @Override public void finishLoadData() {

  }

  @Override public void finishLoadMoreData() {

  }

  @Override public void loadData() {

  }

  @Override public void initToolBar() {

  }

  private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
    @Override public void onItemClick(View itemView, int position) {
      // In delete mode, taps are ignored.
      if (!isInHistoryDelete) {
        life_search.setText(historyContentList.get(position));
        searchFragment.seach(historyContentList.get(position));
        // Moves the tapped term to the front of the displayed list. The historyList entry at the
        // same position is removed and the term is put at its front. The result is saved, and the
        // search fragment is shown.
        String instert = historyContentList.get(position);
        historyList.remove(position);
        historyList.add(0, instert);
        historyContentList.remove(position);
        historyContentList.add(0, instert);
        PreferencesHelper.getInstance().saveLifeSearch(historyList);
        replaceFragment(1);
        if (life_fl.getVisibility() == View.GONE) {
          life_fl.setVisibility(View.VISIBLE);
          life_history.setVisibility(View.GONE);
        }
        historyAdapter.notifyDataSetChanged();
      }
    }
  };

  private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {

    @Override public void onItemDelete(View itemView, int position) {
      // The removal is saved to preferences right away.
      String removed = historyContentList.remove(position);
      // The stored list is cut by value, which removes only the first matching copy, and the
      // display count then shrinks to the remaining size.
      historyList.remove(removed);
      PreferencesHelper.getInstance().saveLifeSearch(historyList);
      historyAdapter.setDisplayCount(historyContentList.size());
      historyAdapter.notifyDataSetChanged();
    }
  };

  /**
   * Each call flips delete mode: the adapter shows or hides its delete controls, and the icon and
   * the finish text swap visibility.
   */
  private void onHistoryDeleteToggle() {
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

  /**
   * super pops a fragment back-stack entry when there is one, but finish follows either way, so
   * system back always closes the activity.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();

    finish();
  }
}
