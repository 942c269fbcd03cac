/*
 * Receives the four download events that DownloadCallBack forwards, in registration order, to each
 * listener attached to one URL.
 */
package com.galdarix.portal.download;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public interface DownloadListener {

	void onStart();

	void onLoading(long total, long current, boolean isUploading);

	void onFailure(HttpException error, String msg);

	void onSuccess(ResponseInfo<File> responseInfo);

}
