/*
 * Hosts the life home screen: a search bar that widens or narrows with a transition, a two-column
 * grid of recent searches, and a frame holding either the column tabs (AllLifeFragment, index 0)
 * or search results (NewLifeSearchFragment, index 1). finishCreateView builds both child
 * fragments, loads the saved history and wires the back button, search button, focus and touch
 * listeners. Focusing the search box narrows the bar and shows the history. Running a search
 * records the term, saves the history through PreferencesHelper and switches the frame to the
 * results. curIndex, together with the current view visibility, lets the back button choose which
 * step to undo.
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
import android.support.v4.app.FragmentManager;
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
import butterknife.OnClick;

import com.smart.core.base.RxLazyFragment;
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

public class HomeLifeFragment extends RxLazyFragment  {
    /**
     * Stays -1 until the first replaceFragment; after that it is the mFragments index being shown,
     * 0 for tabs and 1 for results.
     */
    private  int curIndex=-1;
    @BindView(R.id.life_topview)
    public View life_topview;
    @BindView(R.id.life_back)
    public View back;
    @BindView(R.id.top_search_layout)
    public AutoHintLayout top_search_layout;
    @BindView(R.id.life_history)
    public LinearLayout life_history;
    @BindView(R.id.life_search)
    public EditText life_search;
    @BindView(R.id.life_search_bt)
    public TextView life_search_bt;
    @BindView(R.id.life_fl)
    public FrameLayout life_fl;
    /**
     * Passed as lmid to AllLifeFragment; nothing here changes it from 0.
     */
    private int id =0;
    private TransitionSet mSet;
    /**
     * Set true when the search box first gains focus and never reset here, so after that the back
     * button is decided by curIndex and visibility alone.
     */
    public boolean searchFocused=false;
    /**
     * Feeds the grid adapter: it starts with the non-empty saved terms and is trimmed to four
     * entries by SetHistory.
     */
    private  List<String> historyContentList = new ArrayList<>();
    /**
     * Mirrors what is saved through PreferencesHelper, with no size limit applied here.
     */
    private List<String> historyList=new ArrayList<>();
    private NewLifeSearchFragment searchFragment;
    //最近搜索
    @BindView(R.id.rv_recommend_bar_history)
    public RecyclerView recyclerViewHistory;
    private ContentAdapter2 historyAdapter;
    @BindView(R.id.iv_delete)
    public ImageView ivHistoryDelete;

    @BindView(R.id.tv_finish)
    public TextView tvHistoryDeleteFinish;
    /**
     * While true, grid clicks do nothing and the adapter shows delete controls.
     */
    private boolean isInHistoryDelete = false;
    /**
     * Filled by createFragment with tabs at 0 and results at 1; replaceFragment indexes into it,
     * so createFragment must run first.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private void expand() {
        //还原初始状态
        life_search.setText("");
        // 下面将动画效果带动到横向Panel
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_search_layout .getLayoutParams();
        // Full width and zero margins widen the bar. beginDelayedTransition runs before the next
        // layout pass, so the 300 ms AutoTransition animates this change and the visibility
        // changes that follow.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        top_search_layout.setLayoutParams(layoutParams);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);

        life_search_bt.setVisibility(View.GONE);
        life_fl.setVisibility(View.VISIBLE);
        life_history.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        Drawable drawable= getResources().getDrawable(R.mipmap.main_topright);
        // Scales the icon to 80% of its intrinsic size, so 40x40 becomes 32x32;
        // setCompoundDrawables draws with these bounds.
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
        life_search.setCompoundDrawables(drawable, null, null, null);//只放左边

    }

    private void reduce() {
        top_search_layout.stop();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_search_layout .getLayoutParams();
        // Only the margins change here; the width set by expand is kept.
        layoutParams.setMargins(DisplayUtil.dp2px(getContext(),0), 0,DisplayUtil.dp2px(getContext(),1), 0);
        top_search_layout.setLayoutParams(layoutParams);
        mSet = new AutoTransition();
        mSet.setDuration(300);
        TransitionManager.beginDelayedTransition(top_search_layout, mSet);

        // The reverse of expand: shows the search button, back button and history panel, and hides
        // the fragment frame.
        life_search_bt.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        life_fl.setVisibility(View.GONE);
        life_history.setVisibility(View.VISIBLE);
        Drawable drawable= getResources().getDrawable(R.mipmap.main_topright);
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
        life_search.setCompoundDrawables(drawable, null, null, null);//只放左边
    }




    @Override
    public int getLayoutResId() {
        return R.layout.home_life_fragment;
    }

    public void hideSoftKeybord(){//隐藏软件盘
        life_search.clearFocus();
        // Needs an attached activity; the keyboard is closed for the window that owns its decor
        // view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView()
                        .getWindowToken(),
                0);
    }


    /**
     * historyList and historyContentList are kept index-aligned. The term is removed from both
     * lists, also from saved entries beyond the four shown, before it is put at the front.
     */
    private void SetHistory(String history) {
        life_search.setText(history);
        searchFragment.seach(history);
        // tmpflag keeps the last matching index. Example: content [a,b,c,d] and saved [a,b,c,d,e],
        // search e. No match is found, saved becomes [e,a,b,c,d], and content becomes [e,a,b,c,d],
        // then is trimmed to [e,a,b,c].
        int tmpflag=-1;
        for(int i=0;i<historyContentList.size();i++){
            if(historyContentList.get(i).equals(history)){
                tmpflag=i;
            }
        }
        if(tmpflag!=-1){
            historyContentList.remove(tmpflag);
        }
        historyList.remove(history);
        historyList.add(0, history);
        historyContentList.add(0, history);
        // At most one entry is added per call, so removing one keeps the display list at four.
        if(historyContentList.size()>4){
            historyContentList.remove(historyContentList.size()-1);
        }
        // The full list is saved, not just the four displayed terms.
        PreferencesHelper.getInstance().saveLifeSearch(historyList);
        // Switches the frame to the results fragment that seach was just given the term.
        replaceFragment(1);
        if(life_fl.getVisibility() == View.GONE){
            life_fl.setVisibility(View.VISIBLE);
            life_history.setVisibility(View.GONE);
        }
        historyAdapter.setDisplayCount(historyContentList.size());
        historyAdapter.notifyDataSetChanged();

    }

    private void createFragment()
    {
        Fragment fragment = AllLifeFragment.newInstance(id,false);
        mFragments.add(fragment);
        searchFragment = NewLifeSearchFragment.newInstance();
        mFragments.add(searchFragment);
        replaceFragment(0);
        Drawable drawable= getResources().getDrawable(R.mipmap.main_topright);
        drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()*0.8), (int)(drawable.getIntrinsicHeight()*0.8));
        life_search.setCompoundDrawables(drawable, null, null, null);//只放左边
    }

    private void intData() {
        // historyList keeps every saved entry, empty strings included, while historyContentList
        // takes only the non-empty ones.
        historyList = PreferencesHelper.getInstance().getLifeSearch();
        for(int i=0;i<historyList.size();i++){
            if(!historyList.get(i).equals("")){
                historyContentList.add(historyList.get(i));
            }
        }

        //历史记录
        DividerItemDecoration decor= new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.HORIZONTAL);
        decor.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        DividerItemDecoration decor2= new DividerItemDecoration(getApplicationContext(),DividerItemDecoration.VERTICAL);
        decor2.setDrawable(new ColorDrawable(Color.parseColor("#e0e0e0")));
        historyAdapter = new ContentAdapter2(getApplicationContext(), historyContentList);
        // Caps the grid at four terms, so six saved terms give a display count of 4.
        int historyCount = historyContentList.size() <= 4 ? historyContentList.size() : 4;

        historyAdapter.setDisplayCount(historyCount);

        historyAdapter.setItemClickListener(historyBarItemClickListener);
        historyAdapter.setItemDeleteListener(historyBarItemDeleteListener);
        // Two columns, with light grey dividers added in both directions to draw the grid lines.
        GridLayoutManager gridLayoutManagerHistory = new GridLayoutManager(getApplicationContext(), 2);
        recyclerViewHistory.setLayoutManager(gridLayoutManagerHistory);
        recyclerViewHistory.addItemDecoration(decor);
        recyclerViewHistory.addItemDecoration(decor2);
        recyclerViewHistory.setAdapter(historyAdapter);
    }

    private OnItemClickListener historyBarItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Moves the clicked term to the front of both lists using the same position in each.
            // The list sizes do not change, so the display count is left as it is.
            if (!isInHistoryDelete) {
                life_search.setText(historyContentList.get(position));
                searchFragment.seach(historyContentList.get(position));
                String userInput = historyContentList.get(position);
                historyList.remove(position);
                historyList.add(0, userInput);
                historyContentList.remove(position);
                historyContentList.add(0, userInput);
                PreferencesHelper.getInstance().saveLifeSearch(historyList);
                replaceFragment(1);
                if(life_fl.getVisibility() == View.GONE){
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                }
                historyAdapter.notifyDataSetChanged();
            }
        }
    };


    private OnItemDeleteListener historyBarItemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onItemDelete(View view, int position) {
            // Removes the same position from both lists to keep them aligned, then saves the
            // lists.
            historyContentList.remove(position);
            historyList.remove(position);
            PreferencesHelper.getInstance().saveLifeSearch(historyList);

            historyAdapter.setDisplayCount(historyContentList.size());
            historyAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Both the delete icon and the finish text flip the same mode, since only one of them is
     * visible at a time.
     */
    @OnClick({R.id.iv_delete, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
            case R.id.tv_finish:
                onHistoryDeleteToggle();
                break;
        }
    }

    /**
     * Swaps the delete icon for the finish text and back again, and redraws the grid with or
     * without delete controls.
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
    @SuppressLint("RestrictedApi")
    private void replaceFragment(int position) {
        // A target that is not yet added is put into life_fl, the current child is hidden if there
        // is one, and the step goes on the back stack. An already-added target only hides the
        // current child. Because operations run in order, the later show leaves the target visible
        // even when it is the current one.
        FragmentTransaction fragmentTransaction = getChildFragmentManager() .beginTransaction();

        if (!mFragments.get(position).isAdded()) {
            try{
                FragmentManager fragmentManager = getChildFragmentManager();
                fragmentManager.beginTransaction();
                if(curIndex!=-1)
                    fragmentTransaction.hide(mFragments.get(curIndex)).add(R.id.life_fl,  mFragments.get(position));
                else
                    fragmentTransaction.add(R.id.life_fl,  mFragments.get(position));
                fragmentTransaction.addToBackStack(null);
            }catch (Exception e){
                e.getMessage();
            }

        }else {
            fragmentTransaction.hide(mFragments.get(curIndex));
        }

        fragmentTransaction.show(mFragments.get(position));
        fragmentTransaction.commit();

        // Updated after commit so the next call hides this fragment.
        curIndex = position;

    }

    /**
     * These static wrappers give the anonymous listeners and outside code access to private
     * members; the list getters return the live lists.
     */
    public static void switchFragment(HomeLifeFragment fragment, int i)
    {
        fragment.replaceFragment(i);
    }


    @Override
    public void finishCreateView(Bundle state) {
        // A show mode of 2 switches the top bar to the red primary color.
        if (PreferencesHelper.getInstance().getShowMode() == 2) {
            life_topview.setBackgroundColor(getResources().getColor(R.color.colorPrimary_red));
        }
        // Runs before intData so both child fragments, including searchFragment, exist before any
        // history click can reach them.
        createFragment();
        intData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From results with the history hidden, it goes back to the tabs fragment with the
                // history showing. From the tabs with the history showing and the frame hidden, it
                // widens the bar and closes the keyboard. In every other state it does nothing.
                if(searchFocused && curIndex==1&&life_history.getVisibility()==View.GONE)
                {
                    life_fl.setVisibility(View.GONE);
                    switchFragment(HomeLifeFragment.this, 0);
                    life_history.setVisibility(View.VISIBLE);
                }
                else if(searchFocused && curIndex==0&&life_history.getVisibility()==View.VISIBLE&&life_fl.getVisibility()==View.GONE){
                    life_fl.setVisibility(View.VISIBLE);
                    life_history.setVisibility(View.GONE);
                    life_search.clearFocus();
                    expandSearchBar(HomeLifeFragment.this);
                    hideSoftKeybord();
                }


            }
        });

        life_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With empty input, the hint layout's current title is searched; if that is empty
                // too, a short toast asks for input and nothing is recorded.
                if(TextUtils.isEmpty(life_search.getText().toString()))
                {
                    if(top_search_layout.getcurrenttitle().equals("")){
                        ToastHelper.showToastShort("请输入搜索内容");
                        return;
                    }
                    else
                    {
                        setHistory(HomeLifeFragment.this,top_search_layout.getcurrenttitle());
                    }

                }
                else
                {
                    setHistory(HomeLifeFragment.this,life_search.getText().toString());
                }
            }
        });
        life_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus narrows the bar; losing focus changes nothing.
                if (hasFocus) {
                    reduceSearchBar(HomeLifeFragment.this);
                    searchFocused=hasFocus;

                }
            }
        });

        life_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Clears the text when a touch ends past width minus right padding minus the right
                // drawable's width. With width 600, padding 20 and a drawable 40 wide, that is x
                // beyond 540. Returning false lets the EditText still handle the touch.
                Drawable drawable = life_search.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                //MotionEvent.ACTION_UP表示手指离开EditText控件时的动作
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > life_search.getWidth()
                        - life_search.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    life_search.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void loadData() {

    }

    public static void expandSearchBar(HomeLifeFragment fragment)
    {
        fragment.expand();
    }
    public static void reduceSearchBar(HomeLifeFragment fragment)
    {
        fragment.reduce();
    }
    public static void setHistory(HomeLifeFragment fragment,String history)
    {
        fragment.SetHistory(history);
    }
    public static NewLifeSearchFragment getSearchFragment(HomeLifeFragment fragment)
    {
        return fragment.searchFragment;
    }
    public static  List getHistoryList(HomeLifeFragment fragment)
    {
        return  fragment.historyList;
    }
    public static List getHistoryContentList(HomeLifeFragment fragment){
        return fragment.historyContentList;
    }
    public static  ContentAdapter2 getHistoryAdapter(HomeLifeFragment fragment)
    {
        return fragment.historyAdapter;
    }
    public static int getCurIndex(HomeLifeFragment fragment)
    {
        return fragment.curIndex;
    }
    public static boolean isHistoryDeleteMode(HomeLifeFragment fragment)
    {
        return fragment.isInHistoryDelete;
    }
}
