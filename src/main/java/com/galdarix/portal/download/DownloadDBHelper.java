/*
 * Creates download.db at schema version 1 with one DownloadInfo table holding an autoincrement id,
 * url, save path, total size, downloaded size and a state that defaults to 0. onUpgrade does
 * nothing, so raising the version leaves the table as it is.
 */
package com.galdarix.portal.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载信息数据库，SQLiteDao按列序号读取DownloadInfo表
 */
public class DownloadDBHelper extends SQLiteOpenHelper {

    public static final String DOWNLOADINFO = "DownloadInfo";

    public DownloadDBHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DOWNLOADINFO + " (id INTEGER PRIMARY KEY AUTOINCREMENT, httpUrl TEXT,"
                + " savePath TEXT, fileSize INTEGER, downSize INTEGER, state INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
