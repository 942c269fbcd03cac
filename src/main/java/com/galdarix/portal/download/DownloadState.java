package com.galdarix.portal.download;

/**
 * 下载状态
 * 
 */
public enum DownloadState {

    /**
     * 空闲
     */
    IDLE,

    /**
     * 正在下载
     */
    DOWN,

    /**
     * 停止下载
     */
    STOP;
}
