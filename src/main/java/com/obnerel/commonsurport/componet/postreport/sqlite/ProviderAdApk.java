/*
 * Wraps the app's ContentResolver to store, read and delete AdApk records in the ad-APK table of
 * this app's own content provider. The constructor derives the authority and table URI from the
 * package name, and every other method targets that URI. adApk2contentValues maps the four AdApk
 * fields to columns for update, single insert and batch insert. The three query methods map cursor
 * rows back into new AdApk objects. Update, single-row query and single delete all match rows by
 * package name.
 */
package com.obnerel.commonsurport.componet.postreport.sqlite;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.componet.postreport.bean.AdApk;
import com.obnerel.commonsurport.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class ProviderAdApk {
	private static final String TAG = "ProviderAdApk";

	private Context mContext;
	private ContentResolver mContentResolver;

	public String AUTHORITY;
	public Uri CONTENT_URI_AD_APK;

	public ProviderAdApk(Context context) {
		mContext = context;
		mContentResolver = mContext.getContentResolver();

		// 获取客户端的contentProvider的权限信息(不同的应用,内容提供者的权限为 包名 + ".provider")
		AUTHORITY = mContext.getPackageName() + ".provider";

		CONTENT_URI_AD_APK = Uri.parse("content://" + AUTHORITY + "/" + AdDBDefiner.TABLE_NAME_AD_APK + "/");
	}

	private ContentValues adApk2contentValues(AdApk adApk) {
		ContentValues values = new ContentValues();
		values.put(AdDBDefiner.KEY_AD_PACKAGE_NAME, adApk.ad_pkg_name);
		values.put(AdDBDefiner.KEY_STATE_BEFORE, adApk.state_before);
		values.put(AdDBDefiner.KEY_STATE_AFTER, adApk.state_after);
		values.put(AdDBDefiner.KEY_HAS_SEND, adApk.hasSend);
		return values;
	}

	public void updateToDB(AdApk adApk) {
		MLog.i(TAG, ":updateToDB()");
		ContentValues values = adApk2contentValues(adApk);

		// Rows are matched by package name, so an AdApk with no stored row changes nothing and is
		// not inserted.
		String where = AdDBDefiner.KEY_AD_PACKAGE_NAME + " = ? ";
		String[] selectionArgs = new String[] { adApk.ad_pkg_name };

		// value is the number of rows changed; 0 is not logged.
		int value = mContentResolver.update(CONTENT_URI_AD_APK, values, where, selectionArgs);
		if (value != 0) {
			MLog.i(TAG, "updateToDB() success " + value);
		}
	}

	/**
	 * 保存数据
	 */
	public boolean insertToDB(AdApk adApk) {
		MLog.i(TAG, ":insertToDB()");
		boolean flag = false;
		ContentValues values = adApk2contentValues(adApk);
		// A null Uri from the provider means the insert did not happen, and the method returns
		// false.
		Uri uri = mContentResolver.insert(CONTENT_URI_AD_APK, values);
		if (uri != null) {
			MLog.i(TAG, "insertToDB() success " + uri.toString());
			flag = true;
		}
		return flag;
	}

	public void insertAdApks(final List<AdApk> adApkList) {
		MLog.i(TAG, ":insertAdApks()");
		// The batch runs on a new thread, so this returns at once and the caller gets no result or
		// error.
		new Thread() {
			public void run() {
				batchInsert(adApkList);
			}
		}.start();
	}

	/**
	 * 使用事物批量操作数据
	 */
	private synchronized void batchInsert(List<AdApk> adApkList) {
		// synchronized on this instance, so overlapping insertAdApks calls on one ProviderAdApk
		// apply their batches one after another.
		MLog.i(TAG, ":batchInert()");
		// A null list does nothing; an empty list sends an empty batch.
		if (adApkList != null) {
			// 批量插入数据,使用事物同时做大量的数据操作(ContentProviderOperation建造Uri)
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (AdApk item : adApkList) {
				ContentValues values = adApk2contentValues(item);
				ContentProviderOperation contentProviderOperation = ContentProviderOperation
						.newInsert(CONTENT_URI_AD_APK).withValues(values).build();
				operations.add(contentProviderOperation);
			}
			try {
				// Errors are only logged, never rethrown, so a failed batch is invisible to
				// callers.
				mContentResolver.applyBatch(AUTHORITY, operations);
			} catch (RemoteException e) {
				MLog.e(TAG, "batchInert RemoteException:", e);
			} catch (Exception e) {
				MLog.e(TAG, "batchInert Exception:", e);
			}
		}
	}

	public AdApk queryAdApk(String adPkgName) {
		// When NullUtil.isNull flags the name, the literal "adPkgName" is used instead so the
		// selection argument is never null. Only a row stored under that literal name would then
		// match.
		adPkgName = NullUtil.isNull(adPkgName) ? "adPkgName" : adPkgName;
		AdApk adApk = null;
		Cursor cursor = mContentResolver.query(CONTENT_URI_AD_APK, null, AdDBDefiner.KEY_AD_PACKAGE_NAME + " = ? ",
				new String[] { adPkgName }, null);
		if (cursor != null) {
			// Only the first matching row is read; with no row or a null cursor the method returns
			// null.
			if (cursor.moveToFirst()) {
				adApk = new AdApk(mContext);
				int adPkg = cursor.getColumnIndex(AdDBDefiner.KEY_AD_PACKAGE_NAME);
				int stateBefore = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_BEFORE);
				int stateAfter = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_AFTER);
				int hasSend = cursor.getColumnIndex(AdDBDefiner.KEY_HAS_SEND);
				adApk.ad_pkg_name = cursor.getString(adPkg);
				adApk.state_before = cursor.getInt(stateBefore);
				adApk.state_after = cursor.getInt(stateAfter);
				adApk.hasSend = cursor.getInt(hasSend);
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return adApk;
	}

	/**
	 * 查询数据库中所有数据
	 */
	public ArrayList<AdApk> queryAdApkList() {
		ArrayList<AdApk> adApkList = new ArrayList<AdApk>();
		Cursor cursor = mContentResolver.query(CONTENT_URI_AD_APK, null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Column indexes are resolved once before the loop; do-while is used because
				// moveToFirst already sits on the first row.
				int adPkg = cursor.getColumnIndex(AdDBDefiner.KEY_AD_PACKAGE_NAME);
				int stateBefore = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_BEFORE);
				int stateAfter = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_AFTER);
				int hasSend = cursor.getColumnIndex(AdDBDefiner.KEY_HAS_SEND);
				do {
					AdApk adApk = new AdApk(mContext);
					adApk.ad_pkg_name = cursor.getString(adPkg);
					adApk.state_before = cursor.getInt(stateBefore);
					adApk.state_after = cursor.getInt(stateAfter);
					adApk.hasSend = cursor.getInt(hasSend);
					adApkList.add(adApk);
				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed on every path, including when it returned no rows.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return adApkList;
	}

	/**
	 * 查询失败的数据
	 */
	public ArrayList<AdApk> queryFailedAdApks() {
		ArrayList<AdApk> failedAdApkList = new ArrayList<AdApk>();
		// Selects only rows whose has-send column equals 1; the list is empty if none match.
		Cursor cursor = mContentResolver.query(CONTENT_URI_AD_APK, null, AdDBDefiner.KEY_HAS_SEND + " = ? ",
				new String[] { "1" }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int adPkg = cursor.getColumnIndex(AdDBDefiner.KEY_AD_PACKAGE_NAME);
				int stateBefore = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_BEFORE);
				int stateAfter = cursor.getColumnIndex(AdDBDefiner.KEY_STATE_AFTER);
				int hasSend = cursor.getColumnIndex(AdDBDefiner.KEY_HAS_SEND);
				do {
					AdApk adApk = new AdApk(mContext);
					adApk.ad_pkg_name = cursor.getString(adPkg);
					adApk.state_before = cursor.getInt(stateBefore);
					adApk.state_after = cursor.getInt(stateAfter);
					adApk.hasSend = cursor.getInt(hasSend);
					failedAdApkList.add(adApk);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		return failedAdApkList;
	}

	/**
	 * 删除某一条数据
	 */
	public int deleteAdApk(String adPkgName) {
		MLog.i(TAG, "deleteAdApk() adPkgName=" + adPkgName);
		int value = 0;
		try {
			// Returns the number of rows removed; any exception is logged and 0 is returned.
			value = mContentResolver.delete(CONTENT_URI_AD_APK, AdDBDefiner.KEY_AD_PACKAGE_NAME + " = ? ",
					new String[] { adPkgName });
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return value;
	}

	/**
	 * 删除所有数据
	 */
	public int deleteAdApks() {
		int value = 0;
		try {
			// A null selection removes every row in the table.
			value = mContentResolver.delete(CONTENT_URI_AD_APK, null, null);
		} catch (Exception e) {
			MLog.e(TAG, "", e);
		}
		return value;
	}
}
