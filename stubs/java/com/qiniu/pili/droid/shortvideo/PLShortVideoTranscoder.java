// Plain stand-in for Qiniu's short-video SDK (com.qiniu.pili.droid.shortvideo), not rebuilt here:
// the transcoder. The app only ever cancels one (from its processing dialog) and never creates or
// starts one, so there is nothing to cancel.
package com.qiniu.pili.droid.shortvideo;

public class PLShortVideoTranscoder {

    /**
     * Empty body, while the SDK's transcoder stops a running transcode.
     */
    public void cancelTranscode() {
    }
}
