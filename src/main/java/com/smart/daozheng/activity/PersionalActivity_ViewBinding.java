/*
 * Binds four views from PersionalActivity's layout to its fields, and clears them on unbind. Each
 * view is looked up by id under the given root, or under the window's decor view in the
 * one-argument form, and a missing view or one of the wrong type fails the bind.
 */
package com.smart.daozheng.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class PersionalActivity_ViewBinding implements Unbinder {
  private PersionalActivity target;

  @UiThread
  public PersionalActivity_ViewBinding(PersionalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersionalActivity_ViewBinding(PersionalActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.persional_back, "field 'back'", ImageView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.persion_user_head_image, "field 'mHeadImageView'", ImageView.class);
    target.persional_exit_login = Utils.findRequiredViewAsType(source, R.id.persional_exit_login, "field 'persional_exit_login'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.persional_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersionalActivity target = this.target;
    // A second unbind throws, so the owner may call it only once; after it, all four fields are
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mHeadImageView = null;
    target.persional_exit_login = null;
    target.mListView = null;
  }
}
