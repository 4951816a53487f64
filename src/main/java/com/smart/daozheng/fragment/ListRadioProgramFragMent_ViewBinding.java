/*
 * Butter Knife binding for ListRadioProgramFragMent. The constructor finds list_view and
 * circle_progress in the inflated view and assigns them to the fragment, failing if either is
 * missing or of the wrong type. unbind nulls both fields.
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

public class ListRadioProgramFragMent_ViewBinding implements Unbinder {
  private ListRadioProgramFragMent target;

  @UiThread
  public ListRadioProgramFragMent_ViewBinding(ListRadioProgramFragMent target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listview'", ListView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRadioProgramFragMent target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mProgress = null;
  }
}
