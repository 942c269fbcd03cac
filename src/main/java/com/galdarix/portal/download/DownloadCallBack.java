/*
 * Tracks one URL download from the xUtils HTTP layer. Each callback is forwarded to every
 * registered listener, the state field is updated, and progress is written to the SQLite row keyed
 * by the URL. The constructor inserts or refreshes that row with zero sizes before any callback
 * arrives. DownloadUtil stores the returned HttpHandler through setHandler once the download has
 * started.
 */
package com.galdarix.portal.download;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载请求回调，将下载进度分发给所有监听者
 */
public class DownloadCallBack extends RequestCallBack<File> {

    /**
     * 下载器
     */
    public HttpHandler<File> handler;

    /**
     * 下载监听者
     */
    private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    /**
     * Null until the first onLoading call; DownloadUtil reads this field directly to decide
     * whether a URL is already downloading.
     */
    public DownloadState state;

    DownloadFileInfoBean infoBean;
    private SQLiteDao dao;

    public DownloadState getState() {
        return state;
    }

    public DownloadCallBack(Context context, String httpUrl, String savePath, DownloadListener listener) {

        listeners.add(listener);
        infoBean = new DownloadFileInfoBean(httpUrl, savePath, 0L, 0L, 0);
        dao = new SQLiteDao(context);
        dao.saveFileInfo(infoBean);
    }

    /**
     * 开始下载文件
     */
    @Override
    public void onStart() {

        super.onStart();

        for (DownloadListener lsner : listeners) {
            lsner.onStart();
        }

    }

    /**
     * 下载中状态
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {

        super.onLoading(total, current, isUploading);

        // Only the first progress call after a start, failure or cancel records the total. For
        // example, total 5000 with current 0 stores fileSize 5000, while later calls made in state
        // DOWN only move downSize.
        if (state != DownloadState.DOWN) {
            infoBean.setFileSize(total);
        }
        for (DownloadListener lsner : listeners) {
            lsner.onLoading(total, current, isUploading);
        }

        state = DownloadState.DOWN;
        infoBean.setDownSize(current);
        // Writes to the database on every progress tick, matching the row by its URL.
        dao.updateInfo(infoBean);

    }

    /**
     * 下载失败的处理
     */
    @Override
    public void onFailure(HttpException arg0, String arg1) {

        state = DownloadState.IDLE;
        for (DownloadListener lsner : listeners) {
            lsner.onFailure(arg0, arg1);
        }

    }

    /**
     * 下载成功的处理
     */
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        for (DownloadListener lsner : listeners) {
            lsner.onSuccess(responseInfo);
        }
        // Listeners are notified before the row is marked finished with state 1.
        state = DownloadState.IDLE;
        infoBean.setState(1);
        dao.updateInfo(infoBean);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Listeners are not told about cancellation; only the state changes.
        state = DownloadState.STOP;

    }

    @Override
    public Object getUserTag() {
        return super.getUserTag();

    }

    @Override
    public void setUserTag(Object userTag) {

        super.setUserTag(userTag);

    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    /**
     * 下载过程中添加回掉监听器
     * 
     * @param lsner
     */
    public void addListener(DownloadListener lsner) {

        listeners.add(lsner);
    }
}
