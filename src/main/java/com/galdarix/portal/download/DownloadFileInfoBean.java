/*
 * Holds one download's url, save path, total size, bytes downloaded and state in memory, matching
 * the DownloadInfo columns apart from id. The url and path are fixed at construction, while sizes
 * and state have setters so they can change as the download proceeds.
 */
package com.galdarix.portal.download;

/**
 * 下载文件信息（DownloadInfo表的一行）
 */
public class DownloadFileInfoBean {

    private String url;
    private String savePath;
    private long fileSize;
    private long downSize;
    /** 1 = 下载完成 */
    private int state;

    public DownloadFileInfoBean(String url, String savePath, long fileSize, long downSize, int state) {
        this.url = url;
        this.savePath = savePath;
        this.fileSize = fileSize;
        this.downSize = downSize;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the save path despite the spelling of its name.
     */
    public String getSavePaht() {
        return savePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
