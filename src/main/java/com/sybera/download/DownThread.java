/*
 * Runs one HTTP GET on its own thread and streams the response body into the app cache directory,
 * under a name built from the URL plus suffix. Begin, progress and failure are reported to the
 * DownListener from this worker thread. The volatile state is shared with other threads: setting
 * DOWN_STATE_CANCEL before run skips the download, and setting it during the copy stops writing
 * after the current read. A cached file whose length equals the reported content length counts as
 * already downloaded.
 */
package com.sybera.download;

import android.content.Context;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载线程
 * 
 */
public class DownThread extends Thread {
	private static final String TAG = DownThread.class.getSimpleName();
	public final static int DOWN_STATE_PREPARE = 1001;
	public final static int DOWN_STATE_DOWNING = 1002;
	public final static int DOWN_STATE_SUCCESS = 1003;
	public final static int DOWN_STATE_FAILED = 1004;
	public final static int DOWN_STATE_CANCEL = 1005;

	/**
	 * Volatile so a cancel written by another thread through setDownloadState is seen by the copy
	 * loop. The state moves from PREPARE to DOWNING, then to SUCCESS, FAILED or CANCEL.
	 */
	private volatile int mState = DOWN_STATE_PREPARE;
	private Context mContext = null;
	private String mUrl = null;
	private String mSuffix = null;
	private DownListener mDownListener = null;
	/**
	 * Stays null until a response has arrived, so a failure reported before that point passes null
	 * as the path.
	 */
	private String mFilePathName = null;

	public DownThread(Context context, String url,String suffix,
			DownListener downListener) {
		mContext = context;
		mUrl = url;
		mSuffix = suffix;
		mDownListener = downListener;
	}
	
	@Override
	public void run() {
		super.run();
		doDownload(mUrl,mSuffix);
	}
	
	/**
	 * @功能：下载
	 * **/
	private void doDownload(final String urlStr,String suffix) {
		MLog.d(TAG, "doDownload()");
		// A cancel requested before the thread runs ends here, with no listener call at all.
		if (mState == DOWN_STATE_CANCEL) {
			return;
		}
		mState = DOWN_STATE_DOWNING;
		mDownListener.onBeginDownload(mUrl, "");
		InputStream in = null;
		FileOutputStream out = null;
		BufferedInputStream bis = null;
		HttpGet httpRequest = null;
		DefaultHttpClient httpclient = null;
		long fileSize = 0;
		long downloadSize = 0;
		try {
			// 得到下载内容的大小
			httpRequest = new HttpGet(urlStr);
			HttpParams params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			httpclient = new DefaultHttpClient(params);
			// 设置重试策略
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
			HttpResponse response = httpclient.execute(httpRequest);
			int httpState = response.getStatusLine().getStatusCode();
			// Only 200 and 206 go on; any other status reports failure with a null path.
			if (HttpStatus.SC_OK != httpState && HttpStatus.SC_PARTIAL_CONTENT != httpState) {
				mDownListener.onFailed(mUrl, mFilePathName);
				mState = DOWN_STATE_FAILED;
				MLog.d(TAG, "doDownload() mState="+mState);
				return;
			}
			HttpEntity entity = response.getEntity();
			in = entity.getContent();
			// getContentLength gives a negative value when the length is unknown. In that case an
			// existing file never matches, and onProgress receives that negative total.
			fileSize = entity.getContentLength();
			String filename = createFileName(urlStr,suffix);
			mFilePathName = MyFilesManager.getCacheImgDir(mContext) + filename;

			// 本地文件已存在且大小一致，则不再下载
			File file = new File(mFilePathName);
			if (file.exists()) {
				MLog.d(TAG, " local fileSize= "+file.length()+"  web fileSize="+fileSize);
				// Example: a local file of 1,048,576 bytes against a reported 1,048,576 skips the
				// transfer, sends one onProgress with both values equal, and ends in SUCCESS.
				if(file.length() == fileSize){
					downloadSize = fileSize;
					mDownListener.onProgress(mUrl, downloadSize, fileSize, mFilePathName);
					mState = DOWN_STATE_SUCCESS;
					MLog.d(TAG, "file.exists() return ");
					return;
				}
				else{
					// A size mismatch deletes the file and downloads again from the first byte; no
					// resume is attempted.
					file.delete();	//不完整，则删除本文件重新下载
				}
			}
			bis = new BufferedInputStream(in);
			out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int nCount = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((nCount=bis.read(buf,0,buf.length)) > 0) {
				// Checked after each read, so on cancel the block just read is dropped and the
				// partial file stays on disk.
				if(mState == DOWN_STATE_CANCEL){
					break;
				}
				out.write(buf,0,nCount);
				out.flush();
				downloadSize += nCount; 
				mDownListener.onProgress(mUrl, downloadSize, fileSize, mFilePathName);
			}
			// A cancelled run keeps CANCEL and gets no further listener call.
			if (mState != DOWN_STATE_CANCEL) {
				mState = DOWN_STATE_SUCCESS;
			}
		} catch (Exception e) {
			MLog.e(TAG, "", e);
			mDownListener.onFailed(mUrl, mFilePathName);
			mState = DOWN_STATE_FAILED;
		} finally {
			closeStream(in, bis, out);
			// Runs on every exit, including the early returns, so the request is aborted and the
			// connection manager is shut down in every case.
			closeHttp(httpRequest,httpclient);
		}
		MLog.d(TAG, "doDownload() mState="+mState);
	}
	

	private void closeStream(InputStream in,BufferedInputStream bis,FileOutputStream out){
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}
		}
		if (bis != null) {
			try {
				bis.close();
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}
		}
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}
		}
	}
	private void closeHttp(HttpRequestBase httpRequest,DefaultHttpClient  httpclient){
		if (httpRequest != null) {
			try {
				httpRequest.abort();
			} catch (Exception ex) {
				MLog.e(TAG, "", ex);
			}
		}
		if (httpclient != null) {
			try {
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ex) {
				MLog.e(TAG, "", ex);
			}
		}
	}
	
	
	/**
	 * @功能：创建文件名
	 * **/
	private String createFileName(String url,String suffix) {
		return StringUtil.urlToFileName(url)+suffix;
	}

	public void setDownloadState(int state){
		mState = state;
	}
	
	public int getDownloadState(){
		return mState;
	}
	
	/**
	 * If no response has arrived yet, the path is null, and the File constructor throws
	 * NullPointerException; that is caught here, so null is returned.
	 */
	public File getDownloadFile() {
		File file = null;
		try {
			file = new File(mFilePathName);
		} catch (Exception e) {
			MLog.e("", "" + e.getMessage());
		}
		return file;
	}

}
