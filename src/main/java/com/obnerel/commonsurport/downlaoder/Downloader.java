package com.obnerel.commonsurport.downlaoder;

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
 * File downloader, from http.
 * 1.intialize with a context
 * 2.startDownload(url, sufix)
 * 3.read the file size/downloaded length from the public fields fileSize/downloadSize
 * 
 */
public class Downloader {
	
	private static final String TAG = "Downloader";
	//donwloading file dir
	private String fileDir = "/mnt/sdcard/download/";

	private String fileName;
	//downloaded size
	public volatile long downloadSize = 0;
	//file total size
	public volatile long fileSize = 1;

	/**
	 * Paths are built by plain string concatenation with fileDir, so the directory from
	 * MyFilesManager must end with a separator.
	 */
	public Downloader(Context context) {
		//init file dir
		fileDir = MyFilesManager.getMp3Dir(context);
		MLog.d(TAG, "Downloader() fileDir="+fileDir);
	}

	/**
	 * start download and get the file from http.
	 * @param urlStr
	 * @param suffix file suffix
	 * @return whether the download was completed
	 */
	public boolean startDownload(String urlStr, String suffix) {
        MLog.d(TAG, "urlStr="+urlStr);
		// Stays false unless a 200 or 206 body is read to end of stream; every failure is logged
		// and reported as false, never thrown.
		boolean bRes = false;
		//downloading file size
		downloadSize = 0;

		HttpRequestBase httpRequest = null;
		HttpResponse httpResponse = null;
		InputStream in = null;
		DefaultHttpClient httpclient = null;
		BufferedInputStream bis = null;
		FileOutputStream out = null;

		try {
            httpRequest = new HttpGet(urlStr);  //create http get request
            HttpParams httpParams = new BasicHttpParams(); //set connection params
            HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000); // set connect timeout
            HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000); //set data timeout
            //create http client
            httpclient = new DefaultHttpClient(httpParams);
            //set retry times
            httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
            //execute http
            httpResponse = httpclient.execute(httpRequest);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Any other status returns false without creating a file.
            if (HttpStatus.SC_OK == statusCode || HttpStatus.SC_PARTIAL_CONTENT == statusCode) {
                HttpEntity de = httpResponse.getEntity();
                in = de.getContent();
                // This replaces the initial 1 and is negative when the server sends no length, so
                // it is not always a usable total.
                fileSize = de.getContentLength();

                //create donwloading file
                fileName = getFileName(urlStr, suffix);
                File file = new File(fileDir + fileName);
                //get and write the file from http response
                bis = new BufferedInputStream(in);
                // Opened without append, so an existing file with this name is overwritten from
                // the start.
                out = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = bis.read(buf, 0, buf.length)) > 0) {
                    out.write(buf, 0, len);
                    out.flush();
                    // Other threads poll this volatile field for progress; after the loop it
                    // equals the bytes written.
                    downloadSize += len;
                }
                bRes = true;
            }
        } catch (Exception e) {
			MLog.e(TAG, "", e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}

			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				MLog.e(TAG, "", e);
			}


            // Runs after the streams are closed; aborting the request and shutting down the
            // manager release the connection even when the body was not fully read.
            closeHttp(httpRequest, httpclient);
		}

		return bRes;
	}

    /**
     * Each step has its own try, so a failure in abort still lets the connection manager shut
     * down.
     */
    private void closeHttp(HttpRequestBase httpRequest, DefaultHttpClient httpclient) {
        if (httpRequest != null) {
            try {
                httpRequest.abort();
            } catch (Exception e) {
                MLog.e(TAG, "", e);
            }
        }

        if (httpclient != null) {
            try {
                httpclient.getConnectionManager().shutdown(); // 关闭连接管理器
            } catch (Exception e) {
                MLog.e(TAG, "", e);
            }
        }
    }

	/**
	 * determine the filename by url
	 * @param urlStr
	 * @return file name
	 */
	public String getFileName(String urlStr, String suffix) {
        // getDownloadFile builds its path with this same method, so both point at the file written
        // by startDownload.
        return StringUtil.urlToFileName(urlStr) + suffix;
	}

	/**
	 * get the donwloading file dir
	 * @return file dir
	 */
	public String getFileDir() {
		return fileDir;
	}

	/**
	 * get donwloading/donwloaded file from the the dir
	 * @param url
	 * @param suffix
	 * @return the file for this url and suffix
	 */
	public File getDownloadFile(String url, String suffix) {
		return new File(fileDir + getFileName(url, suffix));
	}
}
