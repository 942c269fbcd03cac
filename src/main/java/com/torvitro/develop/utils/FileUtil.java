/*
 * Static helpers for files on external storage: creating a folder, clearing old files from it on a
 * background thread, writing a text file, and asking the media scanner to index a file. All but
 * scanFile check the storage state through PhoneUtil first. cleanUpFolder takes the folder that
 * createFolder returns and does nothing when given null, so a failed createFolder leads to no
 * cleanup.
 */
package com.torvitro.develop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 文件操作工具类
 */
public class FileUtil {

	/**
	 * 创建文件夹
	 * @param dirPath
	 * @return File dirFile
	 */
	public static File createFolder(String dirPath) {
		// Returns null when storage isn't mounted, so callers must handle a null folder.
		if (!PhoneUtil.isSdCardExists()) 
			return null;
		
		if (dirPath == null || dirPath.equals("")) 
			return null;
		
		File dirFile = new File(dirPath);
		// A missing path is created together with any missing parents; an existing path that is a
		// plain file yields null instead.
		if(!dirFile.exists()) {
			dirFile.mkdirs();
		} else if(!dirFile.isDirectory()) {
			dirFile = null;
		}
		
		return dirFile;
	}
	
	/**
	 * 定期清理文件夹下所有文件
	 * @param dirFile		由createFolder方法执行后返回
	 * @param timeMills		毫秒，待删除文件的生成时间
	 * @param filter		过滤器 ，例“*.jpg”
	 */
	public static void cleanUpFolder(File dirFile, FilenameFilter filter, long timeMills) {
		if (dirFile == null) return;
		
		// Each call starts its own thread and returns at once with no result, so two calls on one
		// folder run at the same time.
		Thread thread = new Thread(new CleanUpFolderRunnable(dirFile, filter, timeMills));
		thread.start();
	}

	/**
	 * Walks one folder's files once, deleting those old enough and spending at least DELAY ms on
	 * each file.
	 */
	private static class CleanUpFolderRunnable implements Runnable {
		
		/**
		 * Minimum milliseconds spent per file, deleted or not.
		 */
		private final long DELAY = 50;
		
		private File dirFile;
		private FilenameFilter filter;
		/**
		 * Age threshold in ms; 0 or less deletes every matching file regardless of age.
		 */
		private long timeMills;

		public CleanUpFolderRunnable(File dirFile, FilenameFilter filter, long timeMills) {
			this.dirFile = dirFile;
			this.filter = filter;
			this.timeMills = timeMills;
		}

		@Override
		public void run() {
			// 判断是否符合操作条件
			if(!PhoneUtil.isSdCardExists() 
			|| !dirFile.exists() 
			|| !dirFile.isDirectory()) {
				Log.i("CleanUpFolder", "Clean [" + dirFile.getAbsolutePath() + "] failed");
				return;
			}
			
			// 开始进入文件选择步骤
			File[] files = null;
			// The filter sees names only; subfolders are skipped later by the isFile check.
			if(filter != null) {
				// 由filter过滤
				files = dirFile.listFiles(filter);
			} else {
				// 不过滤
				files = dirFile.listFiles();
			}
			
			int total = files.length;
			int position = 0;
			int deleted = 0;
			for(File file : files) {
				// Read once per file and used both for the age test and as the start of the pacing
				// wait.
				long currentTime = System.currentTimeMillis();
				try {
					if (file.exists() 
					&& file.isFile()) {
						if (timeMills > 0) {
							// 按照时间过滤
	                        if(currentTime - file.lastModified() >= timeMills) {                
	                            // The delete result isn't checked, so deleted counts delete calls
	                            // rather than confirmed removals.
	                            file.delete();
	                            deleted++;
	                        }
						} else {
							// 不按时间过滤
							file.delete();
							deleted++;
						}
	                }
					// 防止同时删除太多文件导致耗时问题，每个文件至少间隔DELAY毫秒
					int diffTime = (int)(System.currentTimeMillis() - currentTime);
		            // Spins with yield until more than DELAY ms have passed: a 10 ms delete waits
		            // about 41 ms more, so 100 files take over 5 seconds.
		            while(diffTime <= DELAY) {
		            	diffTime = (int)(System.currentTimeMillis() - currentTime);
		                Thread.yield();
		            }
		            position++;
		            Log.i("CleanUpFolder", "Total:" + total + "   Current:" + position + "   Deleted:" + deleted);
				} catch (Exception e) {
					// A failure on one file is printed and the loop moves on to the next.
					e.printStackTrace();
				}
				Log.i("CleanUpFolder", "Clean [" + dirFile.getAbsolutePath() + "] success");
			}
		}
        
    }
	
	/**
	 * 在指定路径，用文件内容创建文本文件
	 * @param file 在该目录下生成文件
	 * @param fileName 生成的文件的名字
	 * @param content 文件内容
	 * @return 创建结果
	 */
	public static boolean writeTxtFile(File file, String fileName, String content) {
		// Rejects null or empty names and content, and requires more than 1 MB free on external
		// storage.
		if (file == null 
		|| fileName == null 
		|| fileName.equals("") 
		|| content == null 
		|| content.equals("") 
		|| !PhoneUtil.isSdCardAvailableSizeEnough(1))
			return false;
		
		//先将文件内容 编码 
		String con = content;
		try {  
			// Decodes the default-charset bytes as UTF-8; if that charset were unsupported the
			// original text is kept.
			con = new String(content.getBytes(), "UTF-8");  
		} catch (UnsupportedEncodingException e2) {  
		    e2.printStackTrace();  
		} 
		// Creates the target directory and any missing parents before the file is opened.
		if(!file.exists()){
            file.mkdirs();
        }
		File txtFild = new File(file, fileName);
		// An existing file is removed first, so the write replaces rather than appends.
		if(txtFild.exists()){
			txtFild.delete();
		}
		FileWriter fw = null;
		try { 
	        // FileWriter encodes with the platform default charset.
	        fw = new FileWriter(txtFild); 
	        fw.flush(); 
	        fw.write(con);
	        fw.close(); 
	    } 
	    catch(IOException e) { 
            // Any write or close error returns false; the finally block still closes the writer.
            e.printStackTrace(); 
            return false; 
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
		
		// Reached only after the write and close both succeeded.
		return true;
	}
	
	/**
	 * 扫描指定文件，将其添加到媒体库
	 * @param context 上下文
	 * @param Scanfile 要操作的文件
	 */
	public static void scanFile(Context context,File Scanfile){
		if(context==null||Scanfile==null||!Scanfile.exists()){
			return;
		}
		// 通知媒体库更新文件夹  
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Scanfile.getPath())));  
	}
}
