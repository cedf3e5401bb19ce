/*
 * Reads table definitions from the asset file sql.properties: a comma-separated table list under
 * "table.names", and for each table its columns under "<table>.columns" and its types under
 * "<table>.columnTypes". The loader is bound to that file in the constructor, so every lookup
 * reads it. getSelectColumn matches a new column list against an old one, building a select list
 * whose entries follow the new columns' order.
 */
package com.obnerel.commonsurport.provider;

import android.content.Context;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.MyException.MyException;
import com.obnerel.commonsurport.util.AssetsPropertiesLoader;
import com.obnerel.commonsurport.util.CovertUtil;
import com.obnerel.commonsurport.util.NullUtil;

import java.util.ArrayList;

public class DBPorpertyReader {

	public static final String					ASSET_SQL_FILE			  = "sql.properties";
	private static final String					TABLE_NAME_KEY			  = "table.names";
	private static final String					COLUMN_KEY_SUFFIX		  = "columns";
	private static final String					COLUMN_TYPE_KEY_SUFFIX	 = "columnTypes";

	private AssetsPropertiesLoader				assetsPropertiesLoader	= null;
	private Context								mContext;
	private final static String					TAG						  = DBPorpertyReader.class.getSimpleName();

	public DBPorpertyReader(Context context) {
		super();
		mContext = context;
		assetsPropertiesLoader = new AssetsPropertiesLoader(mContext);
		assetsPropertiesLoader.setPropertyFile(ASSET_SQL_FILE);
	}

	public String[] getDBTableNames() {
		String sTableName = assetsPropertiesLoader.getProperty(TABLE_NAME_KEY);
		// Gives null, not an empty array, when the key is absent or NullUtil finds it empty; split
		// does not trim, so "a, b" gives "a" and " b".
		return NullUtil.isNull(sTableName) ? null : sTableName.split(",");
	}

	/**
	 * getColumnKey
	 * 
	 * @param tableName
	 * @return
	 */
	private String getColumnKey(String tableName) {
		// For example, "appInfoTable" gives the key "appInfoTable.columns".
		return tableName + "." + COLUMN_KEY_SUFFIX;
	}

	/**
	 * getColumnTypeKey
	 * 
	 * @param tableName
	 * @return
	 */
	private String getColumnTypeKey(String tableName) {
		return tableName + "." + COLUMN_TYPE_KEY_SUFFIX;
	}

	/**
	 * getColumns
	 * 
	 * @param tableName
	 * @return
	 */
	public String[] getColumns(String tableName)
		throws MyException {
		String sKey = getColumnKey(tableName);
		String sColumns = assetsPropertiesLoader.getProperty(sKey);
		if (sColumns == null) {
			// Unlike getDBTableNames, a missing entry throws rather than giving null.
			throw new MyException(" getColumns error. sColumns is null. [tableName=" + tableName + "]");
		}
		MLog.i(TAG, TAG + " sColumns.length = " + sColumns.split(",").length);
		return sColumns.split(",");
	}

	/**
	 * getColumnTypes
	 * 
	 * @param tableName
	 * @return
	 */
	public String[] getColumnTypes(String tableName)
		throws MyException {
		String sKey = getColumnTypeKey(tableName);
		String sTypes = assetsPropertiesLoader.getProperty(sKey);
		if (sTypes == null) {
			throw new MyException(" getColumnTypes error. sTypes is null. [tableName=" + tableName + "]");
		}
		MLog.i(TAG, TAG + " sTypes.length = " + sTypes.split(",").length);
		return sTypes.split(",");
	}

	/**
	 * getSelectColumn
	 * 
	 * @param newColumns
	 * @param oldColumns
	 * @return
	 */
	public String getSelectColumn(String[] newColumns, String[] oldColumns) {
		StringBuilder sBuilder = new StringBuilder();
		ArrayList<String> oldColumnList = CovertUtil.array2ArrayList(oldColumns);
		// If newColumns is null or empty, or oldColumns is null, the result is an empty string.
		if (newColumns != null && newColumns.length > 0 && oldColumns != null) {
			for (int i = 0; i < newColumns.length; i++) {
				String aNewColumn = newColumns[i];
				if (oldColumnList.contains(aNewColumn)) {
					sBuilder.append(aNewColumn);
				} else {
					// A column missing from the old list takes the token "" so the list keeps the
					// new column count and order; new [id,name,url] against old [id,name] gives
					// id,name,"".
					sBuilder.append("\"\"");
				}
				// Puts commas only between entries, never after the last one.
				if (i != newColumns.length - 1) {
					sBuilder.append(",");
				}
			}
		}

		return sBuilder.toString();
	}

}
