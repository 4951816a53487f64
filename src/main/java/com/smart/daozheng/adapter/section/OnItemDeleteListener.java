/*
 * Callback reporting which row's view was asked to be deleted.
 */
package com.smart.daozheng.adapter.section;

import android.view.View;

/**
 * 监听条目删除动作
 */

public interface OnItemDeleteListener {
        void onItemDelete(View v, int position);
}
