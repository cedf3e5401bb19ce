/*
 * Keeps a local SQLite database with two tables, one of app records and one of check records that
 * can hold a PNG image, behind one static helper that all instances share. Constructing an
 * instance creates that helper on first use and opens the database at once, so table creation or
 * upgrade happens in the constructor. Deletes and close run under one static write lock, while the
 * row queries run without it and return open cursors that the caller must close.
 */
package com.obnerel.commonsurport.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.obnerel.commonsurport.MLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DBInstance {
	    public static final String KEY_ROWID = "id";
	    public static final String KEY_PACKAGE_NAME = "packageName";
	    public static final String KEY_APP_NAME = "appName";
	    public static final String KEY_APK_NAME = "apkName";
	    public static final String KEY_VERSION_CODE = "version";
	    public static final String KEY_ACTION = "action";
	    public static final String KEY_VERSION_ID = "versionID";
	    public static final String KEY_URL = "url";
	    
	    public static final String CM_ROWID = "id";
	    public static final String CM_PACKAGE_NAME = "packageName";
	    public static final String CM_APK_NAME = "apkName";
	    public static final String CM_VERSION_CODE = "version";
	    public static final String CM_ACTION = "action";
	    public static final String CM_VERSION_ID = "versionID";
	    public static final String CM_URL = "url";
	    public static final String CM_BITMAP_KEY = "savebitmap";

	    private static final String TAG = "DBAdapter";

	    private static final String DATABASE_NAME = "CommSurportDatabase";
	    /**
	     * Raising this number makes onUpgrade run on the next open, which drops both tables and
	     * all their rows.
	     */
	    private static final int DATABASE_VERSION = 12;

	    public static final String TABLE_APP = "appInfoTable";
	    public static final String TABLE_CHECK = "appInfoTable_check";
	    						
	    /**
	     * appName is unique, so a second row with the same app name is rejected, while packageName
	     * may repeat; that is why deleteRow can remove several rows at once.
	     */
	    private static final String DATABASE_CREATE =
	            "CREATE TABLE IF NOT EXISTS appInfoTable (id integer primary key autoincrement, " +
	            "packageName string not null, appName string unique, apkName string , version string , action integer , url string , versionID string );";
	            
	    private static final String DATABASE_CHECK_CREATE =
	            "CREATE TABLE IF NOT EXISTS appInfoTable_check (id integer primary key autoincrement, " +
	            "packageName string not null, apkName string , url string , version string , versionID string , "
  		+"savebitmap BLOB , action string);";
	    private final Context context; 

	    /**
	     * Static, so every DBInstance shares one helper, and closing through any instance closes
	     * the database for all of them.
	     */
	    private static DatabaseHelper DBHelper; 
	    /**
	     * _singleLock only guards the lazy creation of DBHelper; _writeLock serializes open, close
	     * and every delete.
	     */
	    private static final byte[] _singleLock= new byte[]{};
	    private static final byte[] _writeLock= new byte[]{};
	    
	    public DBInstance(Context ctx) 
	    {
	        this.context = ctx;

	        // Holding the lock stops two threads from each creating a helper when both see null.
	        synchronized (_singleLock) {
	        	if (null == DBHelper)
	        		DBHelper = new DatabaseHelper(context);
	            this.open();
			}
	    }

	    public static class DatabaseHelper extends SQLiteOpenHelper 
	    {
	        public DatabaseHelper(Context context) 
	        {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) 
	        {
				// Both statements use IF NOT EXISTS; an exception from either is logged and not
				// rethrown.
				try {
					db.execSQL(DATABASE_CREATE);
					db.execSQL(DATABASE_CHECK_CREATE);
				} catch (Exception e) {
					Log.e("DatabaseHelper ", e.toString()) ;
				}
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	        {
	            Log.i(TAG, "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	            // The check table is dropped first, then the app table, and onCreate rebuilds both
	            // empty, so no rows carry across versions.
	            db.execSQL("DROP TABLE IF EXISTS appInfoTable_check");
	            db.execSQL("DROP TABLE IF EXISTS appInfoTable");
	            onCreate(db);
	        }
	    }    

	    //---opens the database---
		private void open() {
			// Opening readable and then writable makes the helper run onCreate or onUpgrade now;
			// each failure is swallowed so the constructor does not throw, and a later call to the
			// helper tries again.
			synchronized (_writeLock) {
	            try {
	            	DBHelper.getReadableDatabase();
	            } catch (Exception e) {
	            	// opening failures are ignored
	            }
	            
	            try {
	            	DBHelper.getWritableDatabase();
	            } catch (Exception e) {
	            	// opening failures are ignored
	            }
			}
		}

	    //---closes the database---    
	    public void close() 
	    {
	    	synchronized (_writeLock) {	    		
	    		DBHelper.close();
			}
	    }
	    
	  //---deletes the rows of a package---
	    public boolean deleteRow(String packageName) 
	    {
	    	synchronized (_writeLock) {	    		
	    	    // Returns true when at least one row had this package name; String.valueOf turns a
	    	    // null name into the text null, which is then matched literally.
	    	    return DBHelper.getWritableDatabase().delete(TABLE_APP, KEY_PACKAGE_NAME + "=?",
						new String[]{String.valueOf(packageName)}) >0;
			}
	    }
	    
	  //---deletes all rows---
	    public boolean deleteAllRows() 
	    {
	    	synchronized (_writeLock) {
	    		return DBHelper.getWritableDatabase().delete(TABLE_APP, null, null) > 0; 
			}
	    }
	    
	    public Cursor getRow(String packageName) throws SQLException 
	    {
        	// Runs without the write lock; distinct is on, but since all columns including id are
        	// returned every row is already distinct.
        	return DBHelper.getReadableDatabase().query(true, TABLE_APP, null,
                    KEY_PACKAGE_NAME + " = ?", new String[]{String.valueOf(packageName)},
                    null, null, null, null);

	    }
	    public Cursor getAllRows() throws SQLException 
	    {
        	return DBHelper.getReadableDatabase()
				.query(true, TABLE_APP, null, null,
						null, null, null, null, null);

	    }

	    /**
	     * Only fills the savebitmap column, and the caller still has to insert the values. A null
	     * bitmap stores an empty byte array; a bitmap is written as PNG, which is lossless, so the
	     * quality of 100 has no effect.
	     */
	    public void initBitmapToContentValus(ContentValues initialValues, Bitmap bitmap){
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(); 
			BufferedOutputStream os = new BufferedOutputStream(byteStream);
			try {
				if (bitmap!=null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				}
				// The buffered stream must be flushed before byteStream is read, or bytes still
				// held in the buffer would be left out.
				os.flush();
				initialValues.put(CM_BITMAP_KEY, byteStream.toByteArray());
				
			} catch (IOException e) {
				Log.e("DBAdapter", e.getMessage());
			}finally{
				try {
					os.close();
				} catch (Exception e) {
					MLog.e("DBAdapter","",e) ;
				}
			}
	    }
	    
	  //---deletes the check rows of a package---
	    public boolean deleteCMRow(String packageName) 
	    {
	    	synchronized (_writeLock) {	
	    		return DBHelper.getWritableDatabase().delete(TABLE_CHECK, CM_PACKAGE_NAME + "=?",
						new String[]{String.valueOf(packageName)}) >0;
			}
	    }
	    
	  //---deletes all rows---
	    public boolean deleteCMAllRows() 
	    {
	    	synchronized (_writeLock) {
	    		return DBHelper.getWritableDatabase().delete(TABLE_CHECK, null, null) > 0;
			}
	    }
	    
	    /**
	     * Mirrors getRow for the check table, including the open cursor that the caller must
	     * close.
	     */
	    public Cursor getCMRow(String packageName) throws SQLException 
	    {
        	return DBHelper.getReadableDatabase()
				.query(true, TABLE_CHECK, null,
						CM_PACKAGE_NAME + " = ?", new String[]{String.valueOf(packageName)},
						null, null, null, null);

	    }
	}
