/*
 * Callbacks reporting a download's start, byte progress and failure, keyed by URL and file path.
 */
package com.sybera.download;

public interface DownListener{
	public void onProgress(String url,long downloadSize,long fileSize, String filepathName) ;
	public void onFailed(String url,String filepathName);
	public void  onBeginDownload(String url,String filepathName);
}
