/*
 * Stand-in for xUtils' HttpHandler: one download over HttpURLConnection, resumed with a Range
 * header from the length of a partial file. Progress, success and failure are posted to the
 * main looper; nothing is posted once cancelled. An HTTP 416 fails with xUtils' message.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    private final String url;
    private final File file;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public HttpHandler(String url, File file, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.file = file;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public void cancel() {
        cancelled = true;
        callBack.onCancelled();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            long have = autoResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                throw new HttpException(code, "maybe the file has downloaded completely");
            }
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            if (code != 206) {
                have = 0;
            }
            final long total = have + conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buf = new byte[8192];
                long current = have;
                for (int n; !cancelled && (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                    current += n;
                    final long done = current;
                    // Progress is posted after every read of up to 8192 bytes, unlike xUtils,
                    // which limits onLoading calls to its callback's rate (by default about once a
                    // second) and forces a final update at the end.
                    post(new Runnable() {
                        public void run() {
                            callBack.onLoading(total, done, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) file);
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(error, error.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(final Runnable r) {
        main.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
