// Stand-in replacement for retrofit-progress's ProgressHelper (com.ljd.retrofit.progress):
// addProgress puts a network interceptor on an OkHttp client builder that counts the bytes read
// from each response body and reports them to the handler set by setProgressHandler, on the main
// thread.
package com.ljd.retrofit.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile DownloadProgressHandler mProgressHandler;

    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body())).build();
            }
        });
        return builder;
    }

    public static void setProgressHandler(DownloadProgressHandler handler) {
        mProgressHandler = handler;
    }

    private static void report(final long bytesRead, final long contentLength, final boolean done) {
        final DownloadProgressHandler handler = mProgressHandler;
        if (handler == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(bytesRead, contentLength, done);
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(counting(body.source()));
            }
            return source;
        }

        private Source counting(Source delegate) {
            return new ForwardingSource(delegate) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    total += read != -1 ? read : 0;
                    report(total, contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
