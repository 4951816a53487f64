/*
 * Connects BDMapActivity's annotated view fields to the views in its layout and disconnects them
 * again. Each field is found by its id, required to exist and cast to the declared type. unbind
 * sets every field back to null.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.smart.daozheng.R;

public class BDMapActivity_ViewBinding implements Unbinder {
  private BDMapActivity target;

  @UiThread
  public BDMapActivity_ViewBinding(BDMapActivity target) {
    // With only the activity given, the activity's window decor view is used as the root to search
    // for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BDMapActivity_ViewBinding(BDMapActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type. The quoted field name
    // is used in that error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.map_bak = Utils.findRequiredViewAsType(source, R.id.map_bak, "field 'map_bak'", ImageView.class);
    target.iv_map_sure = Utils.findRequiredViewAsType(source, R.id.iv_map_sure, "field 'iv_map_sure'", ImageView.class);
    target.map_mylocat = Utils.findRequiredViewAsType(source, R.id.map_mylocat, "field 'map_mylocat'", ImageView.class);
    target.map_reload = Utils.findRequiredViewAsType(source, R.id.map_reload, "field 'map_reload'", ImageView.class);
    target.map_mark = Utils.findRequiredViewAsType(source, R.id.map_mark, "field 'map_mark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BDMapActivity target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.map_bak = null;
    target.iv_map_sure = null;
    target.map_mylocat = null;
    target.map_reload = null;
    target.map_mark = null;
  }
}
