package com.galdarix.portal.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.galdarix.portal.entity.ProvinceCity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 行政省 、 市 、区域
 * 
 */
public class CacheDataBase extends SQLiteOpenHelper{
	 private static final String PACKAGE_NAME = "com.galdarix.portal";

	 //The Android's default system path of your application database.
	public static final String DB_PATH =
			"/data"
					+ Environment.getDataDirectory().getAbsolutePath()
					+ "/"
					+ PACKAGE_NAME
					+ "/";

	public static String DB_NAME = "provincecity.db";

	 private static String ASSETS_NAME = "provincecity.db";
	private static final int ASSETS_SUFFIX_BEGIN = 101;
	private static final int ASSETS_SUFFIX_END = 103;


	 private SQLiteDatabase myDataBase;

	 private final Context myContext;

	 private String TABLE_NAME = "provincecity";

	 private static final int DB_VERSION = 3;

	 /**
	  * Constructor
	  * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	  * @param context
	  */
	public CacheDataBase(Context context){

		this(context, DB_PATH + DB_NAME);

	 }

	public CacheDataBase(Context context, String name){
		this(context, name, DB_VERSION);
	}

	public CacheDataBase(Context context, String name, int dbversion){
		this(context, name, null, dbversion);
	}

	public CacheDataBase(Context context, String name,
						 SQLiteDatabase.CursorFactory factory, int dbVerision) {
		super(context, name, null, dbVerision);
		this.myContext = context;
		myDataBase = null;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException{

		boolean dbExist = checkDataBase();

		if(!dbExist){
			try {
				File dbFile = new File(DB_PATH);
				if(!dbFile.exists()){
					dbFile.mkdirs();
				}

				File file = new File(DB_PATH + DB_NAME);
				if (file.exists()) {
					file.delete();
				}
				SQLiteDatabase.openOrCreateDatabase(file, null).close();
				copyDataBase();
			} catch (IOException e) {
				throw new Error("数据库创建失败");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */

	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;
		String myPath = DB_PATH + DB_NAME;
		try{
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e){
			//database does't exist yet.
		}
		if(checkDB != null){
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(ASSETS_NAME);

		//Open the empty db as the output stream
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	// Joins the split asset parts provincecity.db.101 .. provincecity.db.103 into one database file
	private void copyBigDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		int length;
		for (int i = ASSETS_SUFFIX_BEGIN; i <= ASSETS_SUFFIX_END; i++) {
			InputStream myInput = myContext
					.getAssets().open(ASSETS_NAME + "." + i);
			byte[] buffer = new byte[1024];
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myInput.close();
		}
		myOutput.close();

	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * update or insert province city model（插入  或 更新 缓存数据）
	 * @param provinceCity 插入对象
	 * @return
	 */
	public boolean updateProvinceCity(ProvinceCity provinceCity){
		if (provinceCity == null || provinceCity.getRow_id()==null) {
			return false;
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cr = db.rawQuery("SELECT id FROM " + TABLE_NAME + " WHERE row_id = ?", new String[] { provinceCity.getRow_id() });
		boolean cacheExist;
		if (cr.getCount() > 0) {
			cacheExist = true;
		} else {
			cacheExist = false;
		}
		cr.close();

		ContentValues values = new ContentValues();
		values.put("region_code", provinceCity.getRegion_code());
		values.put("city_code", provinceCity.getCity_code());
		values.put("city", provinceCity.getCity());
		values.put("province", provinceCity.getProvince());
		values.put("area_no", provinceCity.getArea_no());
		values.put("pro_code", provinceCity.getPro_code());
		values.put("area_code", provinceCity.getArea_code());
		values.put("update_time", provinceCity.getUpdate_time());
		values.put("admin_code", provinceCity.getAdmin_code());
		values.put("post_code", provinceCity.getPost_code());
		values.put("region_name", provinceCity.getRegion_name());
		values.put("country", provinceCity.getCountry());
		if (cacheExist) {

			db.update(TABLE_NAME, values, "row_id=?", new String[] { provinceCity.getRow_id() });

		} else {
			values.put("row_id", provinceCity.getRow_id());
			db.insert(TABLE_NAME, null, values);
		}
		db.close();

		return true;
	}

	/**
	 * 获取省份
	 * @return
	 */
	public String[] getProvinces() {
		try {
			this.createDataBase();
			List<String> prs = new ArrayList<String>();
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "SELECT DISTINCT province FROM " + TABLE_NAME ;
			Cursor cr = db.rawQuery(sql,null);
			if (cr.getCount()!=0) {
				while (cr.moveToNext()) {
					String status = cr.getString(cr.getColumnIndex("province"));
					prs.add(status);
				}
			}else{
				cr.close();
				db.close();
				return null;
			}
			cr.close();
			db.close();
			return prs.toArray(new String[prs.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取市
	 * @param province province
	 * @return city list
	 */
	public String[] getCitysByProvinces(String province){
		try {
			this.createDataBase();
			List<String> city = new ArrayList<String>();
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "SELECT DISTINCT city FROM " + TABLE_NAME + " WHERE province = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(province) });
			if (cr.getCount()!=0) {
				while (cr.moveToNext()) {
					String status = cr.getString(cr.getColumnIndex("city"));
					city.add(status);
				}
			}else{
				cr.close();
				db.close();
				return null;
			}
			cr.close();
			db.close();
			return city.toArray(new String[city.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取 region 行政区域
	 * @param province
	 * @param city
	 * @return
	 */
	public String[] getRegionsByCity(String province,String city) {
		try {
			this.createDataBase();
			List<String> region = new ArrayList<String>();
			SQLiteDatabase db = this.getReadableDatabase();
			String sql = "SELECT DISTINCT region_name FROM " + TABLE_NAME + " WHERE city = ? AND province = ?";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(city), String.valueOf(province) });
			if (cr.getCount()!=0) {
				while (cr.moveToNext()) {
					String status = cr.getString(cr.getColumnIndex("region_name"));
					region.add(status);
	            }
            }else{
                cr.close();
                db.close();
                return null;
            }
            cr.close();
            db.close();
            return region.toArray(new String[region.size()]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * 条件查询缓存数据
	 * @param province 省
	 * @param city 市
	 * @param region region_name 区域
	 * @return 单个对象
	 */
	public ProvinceCity getProvinceCity(String province,String city, String region){
		try {
			this.createDataBase();
			SQLiteDatabase db = this.getReadableDatabase();
			ProvinceCity pc = new ProvinceCity();
			String sql = "SELECT * FROM " + TABLE_NAME + " WHERE city = ? AND province = ? AND region_name = ? ";
			Cursor cr = db.rawQuery(sql, new String[] { String.valueOf(city), String.valueOf(province), String.valueOf(region) });
			if (cr.getCount()>0) {
				cr.moveToFirst();
				pc.setRegion_code(cr.getString(cr.getColumnIndex("region_code")));
				pc.setCity_code(cr.getString(cr.getColumnIndex("city_code")));
				pc.setCity(cr.getString(cr.getColumnIndex("city")));
				pc.setProvince(cr.getString(cr.getColumnIndex("province")));
				pc.setArea_no(cr.getString(cr.getColumnIndex("area_no")));
				pc.setPro_code(cr.getString(cr.getColumnIndex("pro_code")));
				pc.setRow_id(cr.getString(cr.getColumnIndex("row_id")));
				pc.setArea_code(cr.getString(cr.getColumnIndex("area_code")));
				pc.setUpdate_time(cr.getString(cr.getColumnIndex("update_time")));
				pc.setAdmin_code(cr.getString(cr.getColumnIndex("admin_code")));
				pc.setPost_code(cr.getString(cr.getColumnIndex("post_code")));
				pc.setRegion_name(cr.getString(cr.getColumnIndex("region_name")));
				pc.setCountry(cr.getString(cr.getColumnIndex("country")));
			}
			cr.close();
			db.close();
			return pc;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 清除所有缓存数据
	 * @return
	 */
	public boolean deleteAllCacheData(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
		db.close();
		return true;

	}
}
