/*
 * Holds the constants for an account table: the authority, URI paths, a base content URI and
 * column names. The private constructors keep both classes from being instantiated.
 */
package com.fentenix.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 定义储存的常量
 */
public class ApppayData {
	public static final String AUTHORITY = "com.iapppapy.provider";
	
    private ApppayData () {
        
	}
    /**
     * Implementing BaseColumns adds the inherited _ID and _COUNT column names to the ones declared
     * here.
     */
    public static final class PayData implements BaseColumns {
        private PayData() {            
        }
    	public static final String ACOUNT_PATH = "account";
    	/**
    	 * In UriMatcher syntax # matches one numeric segment, so this path names a single row by
    	 * id.
    	 */
    	public static final String ACOUNT_SINGLE_PATH ="account/#";  
    	public static final String DEFAULT_SORT_ORDER = "";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY+"/");
        /**
         * 数据具体字段
         */
        public static final String USER_NAME="username";
        public static final String USER_ACCESS_TOKEN="accesstoken";
        public static final String USER_APPID="appid";
        
        public static final String EXPIRE_TIME="expiretime";//过期时间
        public static final String MODIFIED_DATE="modified";//修改时间
        
        public static final String DATA1="data1";
        public static final String DATA2="data2";
        public static final String DATA3="data3";
    }
}
