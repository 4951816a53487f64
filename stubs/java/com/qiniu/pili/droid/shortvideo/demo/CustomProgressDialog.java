// Plain stand-in for a class of Qiniu's short-video demo (com.qiniu.pili.droid.shortvideo.demo):
// a cancelable dialog with a spinning progress bar.
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
