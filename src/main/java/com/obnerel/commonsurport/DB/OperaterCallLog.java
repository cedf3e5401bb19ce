/*
 * Reads and edits the device's call log through the ContentResolver and turns its rows into
 * CallLogInfo objects. Two methods compare the current log with a list of ids kept from an earlier
 * backup: one returns the stored ids that are gone, and the other returns full entries for ids not
 * in that list. Together they give the deletions and additions since the backup. Inserts and
 * updates write one row keyed by its _ID and always stamp DATE with the current time.
 */
package com.obnerel.commonsurport.DB;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.util.Log;

import com.obnerel.commonsurport.DB.bean.CallLogInfo;

import java.util.ArrayList;

public class OperaterCallLog {
    private static final String TAG = "OperaterCallLog";
    /**
     * Used for every ContentResolver call; the call log provider requires the app to hold the
     * matching read or write call log permission.
     */
    Context mContext = null;

    public OperaterCallLog(Context context) {
        mContext = context;
    }
    
    // 获取全部通话记录
    public  ArrayList<CallLogInfo> getCalllogs(){  
        Log.i(TAG, "getCalllogs()");
        
        ArrayList<CallLogInfo> callLogsList = new ArrayList<CallLogInfo>();
        // DEFAULT_SORT_ORDER puts the newest date first, so the list starts with the most recent
        // call.
        Cursor cur = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cur.moveToFirst()) {
            do {
                CallLogInfo tmpCallLogsInfo = new CallLogInfo();
                tmpCallLogsInfo.setId(cur.getInt(cur.getColumnIndex(BaseColumns._ID)));
                tmpCallLogsInfo.setName(cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                tmpCallLogsInfo.setPhoneNum(cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER)));
                // DATE is read as text, so time holds milliseconds since the epoch as a decimal
                // string; TYPE is also stored as its number in text.
                tmpCallLogsInfo.setTime(cur.getString(cur.getColumnIndex(CallLog.Calls.DATE)));
                tmpCallLogsInfo.setDuraTime(cur.getInt(cur.getColumnIndex(CallLog.Calls.DURATION)));
                tmpCallLogsInfo.setType(cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE))+"");
                
                callLogsList.add(tmpCallLogsInfo);
                Log.i(TAG, "phoneNmber = " + tmpCallLogsInfo.getPhoneNum());
            } while (cur.moveToNext());
        }      
        cur.close();

        return callLogsList;
    }
    
    // 获取最后一条通话记录
    public CallLogInfo getLastCallLog() {
        Log.d(TAG, "getLastCallLog()");
        // Collects the fields into one line that is only logged; the returned object carries them
        // separately.
        String strRetString = "";

        CallLogInfo aCall=new CallLogInfo();        
        Cursor cur = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        // Only the first row is read, which is the newest call under the default order. When the
        // log is empty, the CallLogInfo comes back with none of its fields set, and id and
        // duration are never filled here.
        if (cur.moveToFirst()) {
            String name = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));
            strRetString += name;
            aCall.setName(name);            

            String date = cur.getString(cur.getColumnIndex(CallLog.Calls.DATE));
            strRetString += " " + date + " ";
            aCall.setTime(date);

            int type = cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE));
            strRetString += " " + type + " ";
            aCall.setType(type+"");

            String num = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
            strRetString += " " + num + "  ";
            aCall.setPhoneNum(num);

            Log.i(TAG, "---------------------------------------------------------");
        } else {
            Log.d(TAG, " cur == null");
        }
        cur.close();
        Log.d(TAG, strRetString);

        return aCall;
    }    

    // 返回删除指定的通话记录   备份中oldSms 放的是原先备份完成的通话记录ID 
    public ArrayList<Integer> getDeleteCallLogs(ArrayList<Integer> oldSms) {
        
        ArrayList<Integer> delArrayList = new ArrayList<Integer>();        
        // Issues one query per stored id. For example, with stored ids 3 and 4 where only 4 is
        // still in the log, the result holds just 3, and results keep the input order.
        for (int i = 0; i < oldSms.size(); i++) {
            
            Cursor cursor = mContext.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, null, BaseColumns._ID + " =?",
                            new String[] { oldSms.get(i) + "" }, null);// 从备份中取出的id与现有id比较

            if (!cursor.moveToFirst()) { // 当前通话记录中已不存在该id ---> 该通话记录已删除
                delArrayList.add(oldSms.get(i));
                Log.i(TAG, "deleted callLOg id=" + String.valueOf(oldSms.get(i)));
            }
            cursor.close();

        }
        for (int i = 0; i < delArrayList.size(); i++) {
            Log.i(TAG, "getDeleteCallLogs () delArrayList i=" + i + " : "
                    + String.valueOf(delArrayList.get(i)));
        }
        return delArrayList;
    }
    
    // 返回增加的通话记录
    public ArrayList<CallLogInfo> getAddCallLogItems(ArrayList<Integer> oldSms) {
        ArrayList<CallLogInfo> addArrayList = new ArrayList<CallLogInfo>();
        // No sort order is given, so added entries come in whatever order the provider returns
        // them.
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        
        if (cursor.moveToFirst()) {
            do {
                int i;
                // Scans the whole stored list for each row, so the work grows with rows times
                // stored ids; each Integer from the list is unboxed and compared by value.
                for (i = 0; i < oldSms.size(); i++) {
                    if (cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)) == oldSms.get(i)) { // 存在对应ID与现有列表id相同
                        break; // 结束第二层循环，表示其实该条通话记录在原先存在
                    }
                }
                // i equals the size only when the loop ran out without a break. For stored ids 5
                // and 7 and current ids 5, 7 and 9, only 9 reaches here with i equal to 2, so only
                // 9 is returned.
                if (oldSms.size() == i) { // 该条通话记录id在原先不存在表示新增
                    CallLogInfo tmpCallLogsInfo = new CallLogInfo();
                    tmpCallLogsInfo.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                    tmpCallLogsInfo.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                    tmpCallLogsInfo.setPhoneNum(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                    tmpCallLogsInfo.setTime(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE)));
                    tmpCallLogsInfo.setDuraTime(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                    tmpCallLogsInfo.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))+"");
                    addArrayList.add(tmpCallLogsInfo);
                }
            } while (cursor.moveToNext());
        }   
        cursor.close();
        
        return addArrayList;
    }

    // 添加一条通话记录
    public String insertCallLog(String id, String name, String number) {
        Log.i(TAG, "insertCallLog()");
        String strRetString = "";

        try {
            ContentValues values = new ContentValues();

            // Uses the caller's id as the row id; TYPE is fixed at 2, the value of
            // CallLog.Calls.OUTGOING_TYPE, and the date is the current time.
            values.put(CallLog.Calls._ID, id);
            values.put(CallLog.Calls.CACHED_NAME, name);
            values.put(CallLog.Calls.NUMBER, number);
            values.put(CallLog.Calls.TYPE, "2");
            values.put(CallLog.Calls.DATE, System.currentTimeMillis());

            Uri resultUri = mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
            // parseId throws if insert gave no Uri or one without an id; the catch only prints the
            // exception, and the method then returns as it does on success.
            long result = ContentUris.parseId(resultUri);

            Log.i(TAG, " result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strRetString;
    }

    public String updateCallLog(String id, String name, String number, String type) {
        Log.i(TAG, "updateCallLog()");
        String strRetString = "";

        ContentValues values = new ContentValues();

        values.put(CallLog.Calls._ID, id);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());

        // Matches the row by id and overwrites name, number, type and date. The count of changed
        // rows is only logged, so the caller is not told when no row matched.
        int result = mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + " = ?", new String[] { id });
        Log.i(TAG, " result=" + result);

        return strRetString;
    }

    // 删除一条通话记录
    public String deleteCallLog(String id, String name) {
        Log.i(TAG, "deleteCallLog()");
        String strRetString = "";
        
        // Deletes by id alone; the number removed, zero when no row had that id, goes only to the
        // log.
        int result = mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?", new String[] {String.valueOf(id)});
        Log.i(TAG, "deleteCallLog() result=" + result);        

        return strRetString;
    }    

    // 添加一条通话记录
    public void insertCallLog(CallLogInfo callLogInfo) {
        Log.i(TAG, "insertCallLog()");

        try {
            ContentValues values = new ContentValues();

            // Works like the string-based insert but takes id, name and number from the bean; its
            // duration, type and time are not written.
            values.put(CallLog.Calls._ID, callLogInfo.getId());
            values.put(CallLog.Calls.CACHED_NAME, callLogInfo.getName());
            values.put(CallLog.Calls.NUMBER, callLogInfo.getPhoneNum());
            values.put(CallLog.Calls.TYPE, "2");
            values.put(CallLog.Calls.DATE, System.currentTimeMillis());

            Uri resultUri = mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
            long result = ContentUris.parseId(resultUri);

            Log.i(TAG, " result=" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String updateCallLog(CallLogInfo callLogInfo) {
        Log.i(TAG, "updateCallLog()");
        String strRetString = "";

        ContentValues values = new ContentValues();

        values.put(CallLog.Calls._ID, callLogInfo.getId());
        values.put(CallLog.Calls.CACHED_NAME, callLogInfo.getName());
        values.put(CallLog.Calls.NUMBER, callLogInfo.getPhoneNum());
        values.put(CallLog.Calls.TYPE, callLogInfo.getType());
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());

        // Works like the string-based update, but the values come from the bean and its id is
        // turned into text for the where argument.
        int result = mContext.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + " = ?", new String[] { callLogInfo.getId()+"" });
        Log.i(TAG, " result=" + result);

        return strRetString;
    }

}
