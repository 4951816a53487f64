// Plain stand-in for a class of Qiniu's short-video demo (com.qiniu.pili.droid.shortvideo.demo):
// the short-video recorder, started for a result (code 120 with a "filePath" extra on success).
// There is no camera recorder here: it says so and finishes with RESULT_CANCELED, so no path is
// returned.
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Activity;
import android.os.Bundle;

public class VideoRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.s(this, "video recording is not available");
        setResult(RESULT_CANCELED);
        finish();
    }
}
