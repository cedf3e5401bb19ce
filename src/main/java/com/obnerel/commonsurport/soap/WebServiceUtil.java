/*
 * Groups fixed SOAP call settings (namespace, endpoint URL, operation name and a log tag) as
 * private constants beside a static doSoapPost method that returns an empty string.
 */
package com.obnerel.commonsurport.soap;

public class WebServiceUtil {

		/** 命名空间 */
		private static final String NAMESPACE = "https://www.gscash.com/gateway/staging/gsprocess/";
		/** 请求URL */
		private static final String URL = "https://www.gscash.com/gateway/staging/gsprocess.asmx";
		/** 调用的方法名称 */
		private static final String getSupportProvince = "PayWithGscash";
		/** log tag */
		private static final String TAG = WebServiceUtil.class.getSimpleName();

		public static String doSoapPost(){
		return "";
	}
	
}
