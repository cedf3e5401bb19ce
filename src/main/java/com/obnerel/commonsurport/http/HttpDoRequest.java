/*
 * Sends HTTP GET, POST and PUT requests through the shared HttpClient from HttpClientManager, and
 * returns the response body as a string (or a success flag for PUT). Each public method checks its
 * inputs and builds a URL or a body: a query string through getUrlParams, JSON through JSONObject,
 * or a raw string. It then hands off to postExcecute or putExecute, which set headers through
 * addHeaders from a BODY_TYPE constant and run the request. Request exceptions are caught and
 * logged, so callers get an empty string, null or false instead of an exception.
 */
package com.obnerel.commonsurport.http;

import android.content.Context;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 网络请求操作
 */
public class HttpDoRequest {
    private static final String TAG = HttpDoRequest.class.getSimpleName();
    private static HttpDoRequest instance = null;

    /**
     * Codes passed to addHeaders to choose the content-type header for a request body.
     */
    private static final int BODY_TYPE_JSON = 0;
    private static final int BODY_TYPE_SOAP = 1;
    private static final int BODY_TYPE_FORM = 2;
    private static final int BODY_TYPE_DEFAULT = 3;

    private Context mContext;

    private HttpDoRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily created singleton. Only the Context from the first call is stored; later calls return
     * the same instance and ignore their argument.
     */
    public static HttpDoRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDoRequest(context);
        }
        return instance;
    }

    /**
     * Returns the GET response body, or "" when NullUtil.isNull reports urlHost or the request
     * throws. With paramsMap {"id":"7"} the URL becomes urlHost + "?id=7"; a null map sends
     * urlHost unchanged.
     */
    public String doGetRequest(String urlHost, HashMap<String, String> paramsMap) {
        String result = "";
        String url;
        if (paramsMap == null) {
            url = urlHost;
        } else {
            url = urlHost + "?" + getUrlParams(paramsMap).toString();
        }
        MLog.d(TAG, "doGetRequest url = " + url);
        if (!NullUtil.isNull(urlHost)) {
            HttpClient httpClient = HttpClientManager.getInstance(mContext).getHttpClient();
            HttpGet httpGet = new HttpGet(url);
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // The body is read whatever the status code, so error responses are returned the
                // same way as successful ones.
                result = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                MLog.e(TAG, "", e);
            }
            MLog.i(TAG, "doGetRequest result=" + result);
        }
        return result;
    }

    /**
     * 以Map方式放入参数
     */
    public boolean doPutRequest(String urlHost, HashMap<String, String> bodyMap) {
        // Serializes the map as a JSON object and PUTs it with content-type application/json.
        // Returns true only if the server answers 200.
        boolean bRes = false;
        if (NullUtil.isNull(urlHost)) {

        } else if (NullUtil.isNull(bodyMap)) {
            MLog.d(TAG, "doPutMap   bodyMap== null ");

        } else {
            MLog.d(TAG, "doPutRequest() url = " + urlHost + " bodyMap=" + bodyMap.toString());
            JSONObject jsonObj = new JSONObject(bodyMap);
            bRes = putExecute(urlHost, jsonObj.toString(), BODY_TYPE_JSON);
            MLog.i(TAG, "doPutRequest() result=" + bRes);
        }
        return bRes;
    }

    /**
     * 以字符串方式放入参数
     */
    public boolean doPutRequest(String urlHost, String putBodyStr) {
        // Sends the string unchanged as the PUT body, still labelled application/json, so the
        // caller must supply JSON text.
        boolean bRes = false;
        if (NullUtil.isNull(urlHost)) {

        } else if (NullUtil.isNull(putBodyStr)) {
            MLog.d(TAG, "doPutRequest   putBodyStr== null ");

        } else {
            MLog.d(TAG, "doPutRequest() url = " + urlHost + " putBodyStr=" + putBodyStr);
            bRes = putExecute(urlHost, putBodyStr, BODY_TYPE_JSON);
            MLog.i(TAG, "doPutRequest() result=" + bRes);
        }
        return bRes;
    }

    /**
     * POSTs the body unencoded with content-type application/soap+xml. The literal string "null"
     * is rejected along with empty input, and the result is null if postExcecute catches an
     * exception.
     */
    public String doPostSoap(String urlHost, String postBody) {
        String result = "";
        MLog.d(TAG, "doPostRequest url = " + urlHost + " postBody=" + postBody);
        if (!NullUtil.isNull(urlHost) && !"null".equals(postBody) && !NullUtil.isNull(postBody)) {
            result = postExcecute(urlHost, postBody, BODY_TYPE_SOAP);
            MLog.i(TAG, "doPostRequest result=" + result);
        }
        return result;
    }

    /**
     * Form-encodes the map through getUrlParams and POSTs it as application/x-www-form-urlencoded.
     */
    public String doPostForm(String urlHost, HashMap<String, String> paramsMap) {
        MLog.i(TAG, "doPostForm() urlHost=" + urlHost);
        String result = "";
        if (!NullUtil.isNull(urlHost) && !NullUtil.isNull(paramsMap)) {
            String urlBodyStr = getUrlParams(paramsMap).toString();
            MLog.i(TAG, "doPostForm() body=" + urlBodyStr);
            result = postExcecute(urlHost, urlBodyStr, BODY_TYPE_FORM);
            MLog.i(TAG, "doPostForm() result=" + result);
        }
        return result;
    }

    /**
     * Like doPostForm, but the body is the map as a JSON object and the content-type is
     * application/json.
     */
    public String doPostMap(String urlHost, HashMap<String, String> paramsMap) {
        MLog.i(TAG, "doPostMap() urlHost=" + urlHost);
        String result = "";
        if (!NullUtil.isNull(urlHost) && !NullUtil.isNull(paramsMap)) {
            JSONObject jsonObj = new JSONObject(paramsMap);
            String body = jsonObj.toString();
            MLog.i(TAG, "doPostMap() body=" + body);
            result = postExcecute(urlHost, body, BODY_TYPE_JSON);
            MLog.i(TAG, "doPostMap() result=" + result);
        }
        return result;
    }

    /**
     * paramsMap must be non-null, because getUrlParams runs before any check. The body is
     * form-encoded but labelled text/plain.
     */
    public String doPostRequest(String urlHost, HashMap<String, String> paramsMap) {
        String result = "";
        String urlBodyStr = getUrlParams(paramsMap).toString();
        MLog.d(TAG, "doPostRequest url = " + urlHost + " urlBodyStr=" + urlBodyStr);
        if (!NullUtil.isNull(urlHost) && !"null".equals(urlBodyStr) && !NullUtil.isNull(urlBodyStr)) {
            result = postExcecute(urlHost, urlBodyStr, BODY_TYPE_DEFAULT);
            MLog.i(TAG, "doPostRequest result=" + result);
        }
        return result;
    }

    /**
     * Both maps must be non-null. getParamsMap becomes the query string and postParamsMap the
     * text/plain body; for example {"a":"1"} and {"b":"x y"} POST "b=x%20y" to urlHost + "?a=1".
     */
    public String doPostRequest(String urlHost, HashMap<String, String> getParamsMap, HashMap<String, String> postParamsMap) {
        String result = "";
        String url = urlHost + "?" + getUrlParams(getParamsMap).toString();
        String urlBodyStr = getUrlParams(postParamsMap).toString();
        MLog.d(TAG, "doPostRequest url = " + url + " urlBodyStr=" + urlBodyStr);
        if (!NullUtil.isNull(url) && !"null".equals(urlBodyStr) && !NullUtil.isNull(urlBodyStr)) {
            result = postExcecute(url, urlBodyStr, BODY_TYPE_DEFAULT);
            MLog.i(TAG, "doPostRequest result=" + result);
        }
        return result;
    }

    public String doPostRequest(String urlHost, HashMap<String, String> getParamsMap, String postBody) {
        String result = "";
        String url = urlHost + "?" + getUrlParams(getParamsMap).toString();

        MLog.d(TAG, "doPostRequest url = " + url + " postBody=" + postBody);
        if (!NullUtil.isNull(url) && !"null".equals(postBody) && !NullUtil.isNull(postBody)) {
            try {
                // The whole body is URL-encoded, so a space becomes "+" here, unlike getUrlParams,
                // which rewrites it to %20. If encoding fails, the exception is ignored and the
                // raw body is sent.
                postBody = URLEncoder.encode(postBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            result = postExcecute(url, postBody, BODY_TYPE_DEFAULT);
            MLog.i(TAG, "doPostRequest result=" + result);
        }
        return result;
    }

    public String doPostRequest(String urlHost, String postBody) {
        String result = "";

        // Encoding happens before validation. If encode throws, the exception is swallowed and
        // postBody keeps its original value for the check below.
        try {
            postBody = URLEncoder.encode(postBody, "UTF-8");
        } catch (Exception e) {
        }

        MLog.d(TAG, "doPostRequest url = " + urlHost + " postBody=" + postBody);
        if (!NullUtil.isNull(urlHost) && !"null".equals(postBody) && !NullUtil.isNull(postBody)) {
            result = postExcecute(urlHost, postBody, BODY_TYPE_DEFAULT);
            MLog.i(TAG, "doPostRequest result=" + result);
        }
        return result;
    }

    /*** 私有方法 ********/

    private String postExcecute(String urlHost, String urlBodyStr, int postBodyType) {
        // Starts as null, so when the request throws, callers return null rather than "".
        String result = null;
        HttpClient httpClient = HttpClientManager.getInstance(mContext).getHttpClient();
        HttpPost httpPost = new HttpPost(urlHost);
        try {
            // Headers are added before execute; the content-type comes from postBodyType.
            addHeaders(httpPost, postBodyType);
            // The entity bytes are always UTF-8, whatever content-type was declared.
            StringEntity stringEntity = new StringEntity(urlBodyStr, "UTF-8");
            stringEntity.setContentEncoding("UTF-8");
            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            result = EntityUtils.toString(httpResponse.getEntity());
            httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            MLog.e(TAG, "", e);
        }

        return result;
    }

    private boolean putExecute(String urlHost, String putBodyStr, int bodyType) {
        // The result is true only for status 200. Any other code, including 201 or 204, and any
        // exception give false. The response body is read and logged in either case.
        boolean bRes = false;
        HttpClient httpClient = HttpClientManager.getInstance(mContext).getHttpClient();
        HttpPut httpPut = new HttpPut(urlHost);
        try {
            addHeaders(httpPut, bodyType);
            StringEntity stringEntity = new StringEntity(putBodyStr, "UTF-8");
            stringEntity.setContentEncoding("UTF-8");
            httpPut.setEntity(stringEntity);
            HttpResponse httpResponse = httpClient.execute(httpPut);
            String result = EntityUtils.toString(httpResponse.getEntity());
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == responseCode) { // 上传成功
                bRes = true;
            } else { // 上传错误
                bRes = false;
            }
            MLog.i(TAG, "putMapExcute() responseCode=" + responseCode + " result=" + result);
        } catch (Exception e) {
            MLog.e(TAG, "", e);
            bRes = false;
        }
        return bRes;
    }

    /**
     * 拼http参数
     */
    private StringBuffer getUrlParams(HashMap<String, String> paramsMap) {
        // Builds "k1=v1&k2=v2" in HashMap iteration order, which is not insertion order. Keys are
        // not encoded, a null value appears as "key=null", and an empty map yields "".
        StringBuffer body = new StringBuffer();
        Set<String> keyset = paramsMap.keySet();
        ArrayList<String> keyList = new ArrayList<String>(keyset);

        try {
            int size = keyList.size();
            for (int i = 0; i < size; i++) {
                String value = paramsMap.get(keyList.get(i));
                if (value != null) {
                    // URLEncoder produces form encoding; the replace calls turn it into
                    // percent-encoding. For example, "a b*~" becomes "a+b*%7E" and then
                    // "a%20b%2A~".
                    value = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A")
                            .replace("%7E", "~");
                }
                body.append(keyList.get(i) + "=" + value);
                // An "&" goes only between pairs, never after the last one.
                if (i != keyList.size() - 1) {
                    body.append("&");
                }
            }
        } catch (UnsupportedEncodingException e) {
            MLog.e(TAG, "getUrlBody()", e);
        }
        return body;
    }

    /**
     * 设置Http请求头参数
     */
    private void addHeaders(HttpRequest request, int postBodyType) {
        // A type code not listed here adds no content-type, but still gets the charset and
        // User-Agent headers.
        if (postBodyType == BODY_TYPE_FORM) {
            request.addHeader("content-type", "application/x-www-form-urlencoded");
        } else if (postBodyType == BODY_TYPE_JSON) {
            request.addHeader("content-type", "application/json");
        } else if (postBodyType == BODY_TYPE_SOAP) {
            request.addHeader("content-type", "application/soap+xml");
        }  else if (postBodyType == BODY_TYPE_DEFAULT) {
            request.addHeader("content-type", "text/plain");
        }
        // charset is sent as a separate header, not as a parameter of content-type.
        request.addHeader("charset", "utf-8");
        request.addHeader("User-Agent", "Android/1.0");
    }
}
