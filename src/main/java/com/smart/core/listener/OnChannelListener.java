/*
 * Callbacks reporting a channel moved from one position to another, within a list or across the
 * two lists.
 */
package com.smart.core.listener;

/**
 * 频道管理对话框的回调：拖动排序、在“我的频道”与“其他频道”之间移动。
 */
public interface OnChannelListener {
    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
