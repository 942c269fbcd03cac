/*
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils), not the library: only the resumable file
 * download the app calls. The work is done by HttpHandler on a background thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /** Downloads url into target; with autoResume a partial target is continued with a Range request. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), autoResume, callBack);
        new Thread(handler, "download " + url).start();
        return handler;
    }
}
