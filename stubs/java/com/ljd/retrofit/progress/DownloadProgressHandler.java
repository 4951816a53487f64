// Stand-in replacement for retrofit-progress's DownloadProgressHandler
// (com.ljd.retrofit.progress): told on the main thread how much of a download has been read.
// The app overrides the callback under the name b (as its recovered code spells it).
package com.ljd.retrofit.progress;

public abstract class DownloadProgressHandler {

    /** Bytes read so far, the body's length (-1 if unknown), and whether the body is finished. */
    public abstract void b(long bytesRead, long contentLength, boolean done);
}
