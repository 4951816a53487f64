/*
 * Binds WXQrcodeDialog's name text, account-id text and QR image fields by looking each id up in
 * the given view and casting it to its field type; a missing or wrongly typed view fails at bind
 * time. unbind later clears the same three fields.
 */
package com.smart.core.newlife;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.daozheng.R;

public class WXQrcodeDialog_ViewBinding implements Unbinder {
  private WXQrcodeDialog target;

  @UiThread
  public WXQrcodeDialog_ViewBinding(WXQrcodeDialog target, View source) {
    this.target = target;

    target.qrcode_name = Utils.findRequiredViewAsType(source, R.id.qrcode_name, "field 'qrcode_name'", TextView.class);
    target.qrcode_wxname = Utils.findRequiredViewAsType(source, R.id.qrcode_wxname, "field 'qrcode_wxname'", TextView.class);
    target.qrcode_wximg = Utils.findRequiredViewAsType(source, R.id.qrcode_wximg, "field 'qrcode_wximg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXQrcodeDialog target = this.target;
    // Throws if unbind is called twice, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode_name = null;
    target.qrcode_wxname = null;
    target.qrcode_wximg = null;
  }
}
