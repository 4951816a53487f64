/*
 * Finds the ListView and the progress view of ListLiveProgramFragMent by id in the inflated view
 * and stores them in its fields; unbind sets both fields back to null, and unbinding a second time
 * throws IllegalStateException.
 */
package com.smart.daozheng.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.daozheng.R;

public class ListLiveProgramFragMent_ViewBinding implements Unbinder {
  private ListLiveProgramFragMent target;

  @UiThread
  public ListLiveProgramFragMent_ViewBinding(ListLiveProgramFragMent target, View source) {
    this.target = target;

    // If either id is missing from the layout or has a different view type, binding fails here and
    // the error names the field.
    target.listview = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listview'", ListView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListLiveProgramFragMent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mProgress = null;
  }
}
