/*
 * Starts file downloads through xUtils and keeps a static map from each URL to its
 * DownloadCallBack, so a repeated request for a URL that is mid-download only attaches another
 * listener. All work goes through static methods, and the lazily created singleton holds no state.
 * Removing a task cancels its handler and drops the map entry. Cancelling all tasks stops each
 * handler but keeps the entries in the map.
 */
package com.galdarix.portal.download;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownloadUtil {

    /** 单利模式 **/
    private static DownloadUtil instance;
    /**
     * 存放下载器HashMap,根据地址
     */
    public static HashMap<String, DownloadCallBack> hashMap = new HashMap<String, DownloadCallBack>();

    /**
     * 获取下载工具类实例
     * 
     * @return
     */
    public static DownloadUtil getInstance() {

        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;

    }

    private DownloadUtil() {

    }

    /**
     * 下载文件（支持断点）
     * 
     * @param url 文件下载地址
     * @param target 保存路径
     * @param isResume 是否开启断点续传（未使用，始终开启）
     * @param context 当前上下文
     */
    public static void down(Context context, String url, String target, boolean isResume, DownloadListener lsner) {

        DownloadCallBack callBack = hashMap.get(url);
        // 判断是否该下载任务是否已经存在，存在的话直接添加监听器，不存在则创建下载器下载文件
        if (callBack != null && callBack.state == DownloadState.DOWN) {

            Log.w("Log",url + "该地址正在下载中");
            callBack.addListener(lsner);
        } else {

            addDownloadTask(context, url, target, lsner);
        }

    }

    /**
     * 如果不存在相应任务就添加一个下载下载任务
     * 
     * @param url 下载地址
     * @param target 本地文件绝对路径
     * @param lsner 下载回调
     */
    private static void addDownloadTask(Context context, String url, String target, DownloadListener lsner) {

        DownloadCallBack callBack = new DownloadCallBack(context, url, target, lsner);

        HttpUtils httpUtils = new HttpUtils();
        // The true argument tells xUtils to resume from any partial file already at the target
        // path.
        HttpHandler<File> httpHandler = httpUtils.download(url, target, true, callBack);
        callBack.setHandler(httpHandler);

        // The handler is set before the entry is published, so removeDownloadTask can cancel it.
        hashMap.put(url, callBack);
    }

    /**
     * 删除一个下载任务
     * 
     * @param url 任务的下载地址
     */
    public static void removeDownloadTask(String url) {

        // 如果存在先停止，在删除，不存在则直接删除
        if (hashMap != null && hashMap.get(url) != null && hashMap.get(url).handler != null) {

            hashMap.get(url).handler.cancel();

        }
        hashMap.remove(url);
    }

    /**
     * 取消所有下载任务
     * 
     */
    public static void cancelDwonloadTask() {

        Set<Map.Entry<String, DownloadCallBack>> set = hashMap.entrySet();
        Iterator<Map.Entry<String, DownloadCallBack>> it = set.iterator();

        while (it.hasNext()) {
            Map.Entry<String, DownloadCallBack> entry = it.next();
            DownloadCallBack dc = entry.getValue();
            dc.getHandler().cancel();

        }
    }

}
