// Stand-in replacement for retrofit-progress's DownloadProgressHandler
// (com.ljd.retrofit.progress): told on the main thread how much of a download has been read.
package com.ljd.retrofit.progress;

public abstract class DownloadProgressHandler {

    /** Bytes read so far, the body's length (-1 if unknown), and whether the body is finished. */
    public abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
