/*
 * Rebuilds each table listed by DBPorpertyReader so that its schema matches the configured columns
 * and types, while keeping the rows it already holds. For an existing table, initTables renames it
 * to _temp_<name>, creates the new table from the configured columns, copies rows across with
 * INSERT ... SELECT, and then drops the temp table; a missing table is simply created.
 * getOldColumnNames and copyData read from the temp table, so they only work between
 * modifyTableName and deleteTempTable. All SQL runs on the database passed to the constructor.
 */
package com.obnerel.commonsurport.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.MyException.MyException;

public class DBTableManager {

	/**
	 * Log tag passed to every MLog call in this class.
	 */
	private static final String	 TAG	= "TableManager";

	private SQLiteDatabase		 mDB;
	private DBPorpertyReader	   mDBPorpertyReader;

	public DBTableManager(SQLiteDatabase db, Context context) {
		super();
		mDB = db;
		mDBPorpertyReader = new DBPorpertyReader(context);
	}

	/**
	 * isTableExist
	 * 
	 * @param tableName
	 * @return
	 * @throws SQLException
	 */
	public boolean isTableExist(String tableName)
		throws SQLException {
		// Stays false for a null name, or when sqlite_master has no table row with the trimmed
		// name; for example " orders " is looked up as "orders".
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		String sql = "";
		try {
			sql = "select count(1) as c from sqlite_master where type ='table' and name = ?";
			Cursor cursor = mDB.rawQuery(sql, new String[] { tableName.trim() });
			// count(1) without GROUP BY always yields exactly one row, so this reads the count
			// rather than testing whether any row exists.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (SQLException e) {
			MLog.e(TAG, " isTableExist error [tableName=" + tableName + "] " + e.toString());
			// Rethrown after logging so that initTables stops on the failure.
			throw e;
		}

		return result;
	}

	/**
	 * modifyTableName
	 * 
	 * @throws SQLException
	 */
	public void modifyTableName(String tableName)
		throws SQLException {
		MLog.i(TAG, "modify  TableName _temp_" + tableName);
		try {
			// The old table becomes "_temp_" + name, for example orders becomes _temp_orders;
			// getOldColumnNames, copyData and deleteTempTable all build the same name.
			String sql = " ALTER TABLE " + tableName + "  RENAME TO _temp_" + tableName + ";";
			mDB.execSQL(sql);
		} catch (SQLException e) {
			MLog.e(TAG, " modifyTableName error [tableName=" + tableName + "] " + e.toString());
			throw e;
		}
	}

	/**
	 * deleteTempTable
	 * 
	 * @param tableName
	 * @throws SQLException
	 */
	public void deleteTempTable(String tableName)
		throws SQLException {
		try {
			MLog.i(TAG, "deleteTempTable _temp_" + tableName);
			// Must run only after copyData, because the temp table holds the only copy of the old
			// rows until they are inserted.
			String sql = " DROP TABLE _temp_" + tableName;
			mDB.execSQL(sql);
		} catch (SQLException e) {
			MLog.e(TAG, " deleteTempTable error [tableName=" + tableName + "] " + e.toString());
			throw e;
		}
	}

	/**
	 * getOldColumnNames
	 * 
	 * @throws SQLException
	 */
	public String[] getOldColumnNames(String tableName)
		throws SQLException {
		Cursor cursor = null;
		// Only the column names are needed, so LIMIT 1 keeps the read small; the cursor reports
		// column names even when the table is empty, but the ORDER BY needs an _id column in the
		// old table.
		String sql = " select * from _temp_" + tableName + " order by _id asc LIMIT 1";
		try {
			cursor = mDB.rawQuery(sql, null);
			return cursor.getColumnNames();
		} catch (SQLException e) {
			MLog.e(TAG, " getOldColumnNames error [sql =" + sql + "] " + e.toString());
			throw e;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * copyData
	 * 
	 * @param tableName
	 */
	public void copyData(String tableName)
		throws MyException {
		try {
			String[] newColumns = mDBPorpertyReader.getColumns(tableName);
			String[] oldColumns = getOldColumnNames(tableName);
			// The INSERT below has no column list, so this string must yield one expression per
			// new column, in the new table's order.
			String selectColumns = mDBPorpertyReader.getSelectColumn(newColumns, oldColumns);
			String tempTable = "_temp_" + tableName;
			mDB.execSQL(" INSERT INTO " + tableName + " SELECT " + selectColumns + " FROM " + tempTable);
		} catch (MyException e1) {
			MLog.e(TAG, "", e1);
			throw e1;
		} catch (SQLException e2) {
			MLog.e(TAG, "", e2);
			throw new MyException(" copyData error [tableName=" + tableName + "] " + e2.toString());
		} catch (Exception e) {
			MLog.e(TAG, "", e);
			throw new MyException(" copyData error [tableName=" + tableName + "] " + e.toString());
		}

	}

	/**
	 * create database table
	 */
	private void createTable(String tableName)
		throws MyException {
		MLog.i(TAG, "TableManager createTable tableName= " + tableName);
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("create table ");
		sqlBuilder.append(tableName);
		sqlBuilder.append(" ( ");
		try {
			// create the table structure.
			String[] aColumns = mDBPorpertyReader.getColumns(tableName);
			String[] aTypes = mDBPorpertyReader.getColumnTypes(tableName);
			// Columns and types are paired by index, so both arrays must exist and have equal
			// length.
			if (aColumns == null || aTypes == null || aColumns.length != aTypes.length) {
				throw new MyException(" createTable error.  aColumns.length != aTypes.length");
			}

			for (int i = 0; i < aColumns.length; i++) {
				String sColumnName = aColumns[i];
				String sColumnType = aTypes[i];
				sqlBuilder.append(sColumnName);
				sqlBuilder.append(" ");// white space
				sqlBuilder.append(sColumnType);
				// The first configured column becomes the primary key; SQLite only allows
				// AUTOINCREMENT on an INTEGER PRIMARY KEY. For example, {_id, name} with {integer,
				// text} gives "create table t ( _id integer primary key autoincrement  , name text
				// ) ".
				if (i == 0) {
					sqlBuilder.append(" primary key autoincrement ");
				}
				// A comma is added after every column except the last.
				if (i != aColumns.length - 1) {
					sqlBuilder.append(" , ");
				}
			}
			sqlBuilder.append(" ) ");

			MLog.i(TAG, "createTable()sqlBuilder= " + sqlBuilder.toString());
			mDB.execSQL(sqlBuilder.toString());

		} catch (MyException e) {
			throw e;
		}

		MLog.i(TAG, "TableManager create table " + tableName + " successful.");
	}

	/**
	 * initTables
	 * 
	 * @throws MyException
	 */
	public void initTables()
		throws MyException {
		try {
			String[] tableArray = mDBPorpertyReader.getDBTableNames();
			if (tableArray != null && tableArray.length > 0) {
				for (String tableName : tableArray) {

					// Rename, create, copy, drop: the new table can only take the original name
					// once the old one has moved aside.
					if (isTableExist(tableName)) {
						// if table is exist.
						modifyTableName(tableName);
						// create new table
						createTable(tableName);
						// copy old data to new table
						copyData(tableName);
						MLog.i(TAG, " copy data to table " + tableName + " successfully.");
						// delete temp table
						deleteTempTable(tableName);
					} else {
						// if table is not exist.
						MLog.i(TAG, " table " + tableName + " is not exist.");
						// create new table
						createTable(tableName);
					}
				}
			}
		} catch (Exception e) {
			// Every failure is wrapped here, including the unchecked SQLException, and the loop
			// stops at the first table that fails.
			throw new MyException("TableManagerinitTables error. " + e.toString());
		}
	}

}
