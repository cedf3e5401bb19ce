/*
 * Opens the "supportdb" SQLite database and sends both first creation and every version change to
 * the same routine, which builds a DBTableManager over the database and context and calls
 * initTables(). A MyException from that step is logged and swallowed, so neither callback passes
 * the error on.
 */
package com.obnerel.commonsurport.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.MyException.MyException;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String	TAG			   = "DBOpenHelper";
	/**
	 * Raising this number is what makes SQLiteOpenHelper call onUpgrade on databases created with
	 * a lower version.
	 */
	private static final int	DATABASE_VERSION	= 18;

	public static final String	DATABASE_NAME		= "supportdb";
	public static final String	DATABASE_TABLE		= "appInfoTable";

	private Context				mContext;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Kept so createOrUpdateTables can give DBTableManager a context.
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		MLog.i(TAG, "onCreate() database ");
		createOrUpdateTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MLog.i(TAG, "onUpgrade() database ");
		MLog.i(
				TAG,
				"Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		createOrUpdateTables(db);
	}

	/**
	 * Creates the tables, or rebuilds existing ones while keeping their data.
	 * 
	 * @param db
	 */
	private void createOrUpdateTables(SQLiteDatabase db) {
		MLog.i(TAG, "createOrUpdateTables() start");
		try {
			DBTableManager dbTableManager = new DBTableManager(db, mContext);
			dbTableManager.initTables();
		} catch (MyException e) {
			// Only logged, so a failed table build leaves the database open with whatever tables
			// already exist.
			MLog.e(TAG, "", e);

		}
	}
}
