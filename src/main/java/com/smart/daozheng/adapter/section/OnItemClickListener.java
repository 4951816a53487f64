/*
 * Callback reporting a clicked row's view and its position.
 */
package com.smart.daozheng.adapter.section;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
