/*
 * Stores one row per download URL in the DownloadInfo table, holding the save path, total size,
 * downloaded size and a state flag. Callers find rows only by httpUrl. saveFileInfo chooses
 * between insert and update by calling isDownload, which also deletes a row whose file is gone
 * from disk, so a stale row is replaced by a fresh insert. Progress writes go through updateInfo,
 * which changes nothing when no row matches.
 */
package com.galdarix.portal.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SQLiteDao {

    private DownloadDBHelper sqliteHelper;

    public SQLiteDao(Context context) {

        sqliteHelper = new DownloadDBHelper(context);
    }

    /**
     * 
     * @param httpUrl 文件下载地址
     * @return 为true标明文件已经下载过得
     */
    public boolean isDownload(String httpUrl) {

        boolean flag = false;
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query("DownloadInfo",
                new String[] { "savePath" }, "httpUrl=?",
                new String[] { httpUrl }, null, null, null);
        // Returns true only when a row exists and its file is present; with no row the result
        // stays false.
        if (cursor.moveToNext()) {

            String filepath = cursor.getString(0);
            cursor.close();
            // 判断本地文件是否存在
            File localFile = new File(filepath);

            if (localFile.exists()) {

                flag = true;
            } else {

                // A row that points at a missing file is removed, so later lookups treat the URL
                // as never downloaded.
                delete(httpUrl);
            }
        }

        return flag;
    }

    public String  getFilePath(String httpUrl){
    	SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();
    	 Cursor cursor = sqLiteDatabase.query(DownloadDBHelper.DOWNLOADINFO,
                 new String[] { "savePath" }, "httpUrl=?",
                 new String[] { httpUrl }, null, null, null);
         // The empty string covers both no row and a missing file; unlike isDownload, this leaves
         // the row in place.
         String filepath ="";
    	 if (cursor.moveToNext()) {
    		
    		filepath = cursor.getString(0);
              cursor.close();
              // 判断本地文件是否存在
              File localFile = new File(filepath);
              if (!localFile.exists()) {
            	  filepath="";
              }
         }
    	 
       
    	 return filepath;
    }
    
    /**
     * 保存下载文件的信息到SQLite中
     * 
     * @param bean
     */
    public void saveFileInfo(DownloadFileInfoBean bean) {

        SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("savePath", bean.getSavePaht());
        values.put("httpUrl", bean.getUrl());
        values.put("fileSize", bean.getFileSize());
        values.put("downSize", bean.getDownSize());

        // The values omit state, so an update here keeps the stored state flag.
        if(!isDownload(bean.getUrl())){
         
        	sqLiteDatabase.insert(DownloadDBHelper.DOWNLOADINFO, null, values);
        }else{
        	sqLiteDatabase.update(DownloadDBHelper.DOWNLOADINFO, values, "httpUrl=?",
                    new String[] { bean.getUrl() });
        }
        
    }

    /**
     * @param url 根据URL得到该地址的下载信息
     * @return
     */
    public DownloadFileInfoBean getFileInfo(String url) {

        DownloadFileInfoBean bean = null;
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(DownloadDBHelper.DOWNLOADINFO, null, "httpUrl=?",
                new String[] { url }, null, null, null);

        // Columns are read by position from the full row, so this depends on the column order the
        // helper creates. If several rows match, the last one wins, and null is returned when none
        // do.
        while (cursor.moveToNext()) {

            bean = new DownloadFileInfoBean(cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getInt(5));
        }
        cursor.close();

        return bean;
    }
    /**
     * 更新下载信息
     * 
     * @param bean
     */
    public void updateInfo(DownloadFileInfoBean bean) {

    	SQLiteDatabase sqLiteDatabase = sqliteHelper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("savePath", bean.getSavePaht());
        values.put("httpUrl", bean.getUrl());
        values.put("fileSize", bean.getFileSize());
        values.put("downSize", bean.getDownSize());
        values.put("state", bean.getState());
        // Affects zero rows if saveFileInfo never created a row for this URL.
        sqLiteDatabase.update(DownloadDBHelper.DOWNLOADINFO, values, "httpUrl=?",
                new String[] { bean.getUrl() });
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {

        sqliteHelper.close();
    }

    /**
     * 根据URL删除数据库中的信息
     * 
     * @param url 下载地址
     * @return
     */
    public boolean delete(String url) {

        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        int resCode = db.delete(DownloadDBHelper.DOWNLOADINFO, "httpUrl=?",
                new String[] { url });
        // The result is true only when no row matched the URL, and false when one or more rows
        // were deleted.
        if (resCode == 0) {
            return true;
        } else {
            return false;
        }
    }
}
