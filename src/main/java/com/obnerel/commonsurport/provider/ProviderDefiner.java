/*
 * Provider that exposes each table named by DBPorpertyReader through a URI whose single path
 * segment is the table name. onCreate loads the table names and opens the database. query, insert,
 * update and delete resolve the table through SqlArguments, which rejects any other path, and then
 * run on mDB. When a write changes rows, observers are notified unless the URI's notify parameter
 * says otherwise. applyBatch runs the default per-operation dispatch inside one transaction.
 */
package com.obnerel.commonsurport.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.obnerel.commonsurport.MLog;

import java.util.ArrayList;

public class ProviderDefiner extends ContentProvider {
	private SQLiteDatabase			mDB;
	private DBOpenHelper			mOpenHelper;
	private String[]				mTableNames;
	/**
	 * Query parameter read by sendNotify.
	 */
	final static String				PARAMETER_NOTIFY	= "notify";
	final static String				TAG					=ProviderDefiner.class.getSimpleName();
	@Override
	public boolean onCreate() {
		try{
			MLog.i(TAG,"onCreate()");
			// Failures are only logged and true is still returned; mDB then stays null, so query
			// returns null and delete and update return 0.
			mTableNames = new DBPorpertyReader(getContext()).getDBTableNames();
			mOpenHelper = new DBOpenHelper(getContext());
			mDB=mOpenHelper.getReadableDatabase();
		}catch(Exception e) {
			MLog.e(TAG,"onCreate() excption ", e);
		}
		return true;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		 MLog.d(TAG, "applyBatch()");

	         // If any operation throws, setTransactionSuccessful is skipped, and endTransaction
	         // rolls back the whole batch.
	         final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	         
	         ContentProviderResult[] results = null;
	        if (db!=null) {
	            db.beginTransaction();
	            try {
	                results = super.applyBatch(operations);
	                db.setTransactionSuccessful();
	            } finally {
	                db.endTransaction();
	            }
	        }
	        // Stays null when no writable database was returned.
	        return results;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
			Cursor cursor =null;
			MLog.i(TAG,"query()");
			SqlArguments args = new SqlArguments(uri);
			if(mDB!=null) {
				cursor = mDB.query(args.table, projection, selection, selectionArgs, null, null, sortOrder);
				// An empty result is closed and turned into null, so callers see null both for no
				// rows and for no database.
				if(cursor!=null && !cursor.moveToFirst()) {
					cursor.close();
					cursor = null;
				}
			}
			
			return cursor;
		
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		Uri result=null;
		SqlArguments args = new SqlArguments(uri);
			
		
			long rowID =mDB.insert(args.table, null, values);
			if(rowID<=0) {
				MLog.i(TAG,"insert() failed");
			}else {
				result=ContentUris.withAppendedId(uri, rowID);
				sendNotify(result);
			}
		
		return result;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		MLog.i(TAG,"delete()");
		SqlArguments args = new SqlArguments(uri);
		int result=0;
		if(mDB!=null) {
			result =mDB.delete(args.table, selection, selectionArgs);
			// Observers are notified only when at least one row changed.
			if(result>0) {
				sendNotify(uri);
			}
		}
		
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		MLog.i(TAG,"update()");
		SqlArguments args = new SqlArguments(uri);
		int affectedRows=0;
		if(mDB!=null) {
			affectedRows =mDB.update(args.table, values, selection, selectionArgs);
			if(affectedRows>0) {
				sendNotify(uri);
			}
		}
		
		return affectedRows;
	}
	/**
	 * Configured names are trimmed but the URI segment is not, so a configured " orders " matches
	 * the segment "orders".
	 */
	private boolean isKnownTable(String table) {
		if (table == null || mTableNames == null) {
			return false;
		}
		for (String name : mTableNames) {
			if (name != null && table.equals(name.trim())) {
				return true;
			}
		}
		return false;
	}

	private void sendNotify(Uri uri) {
		String notify = uri.getQueryParameter(PARAMETER_NOTIFY);
		// A missing parameter or "true" sends the notification; any other value, such as "false",
		// suppresses it.
		if (notify == null || "true".equals(notify)) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}
	
	 class SqlArguments {
	       public String table;

	        public SqlArguments(Uri url) {
	            if (url.getPathSegments().size() != 1) {
	                throw new IllegalArgumentException("Invalid URI: " + url);
	            }
	            table = url.getPathSegments().get(0);
	            if (!isKnownTable(table)) {
	                throw new IllegalArgumentException("Invalid URI: " + url);
	            }
	         }
	    }
	
	/**
	 * Runs the given SQL on mDB as is, and does nothing when the database failed to open in
	 * onCreate.
	 */
	public void excuteSql(String sqlStr) {
		if(mDB!=null) {
			mDB.execSQL(sqlStr);
		}
	}

}
