/*
 * Keeps one process-wide registry of downloads keyed by URL, where each entry is a DownTaskItem
 * built from the stored context and the current quiet flag. startDownload reuses the entry for a
 * URL and restarts it unless its state is downloading. The stop methods forward to the matching
 * items. showInstallApp separately opens the system installer for a cached .apk whose package
 * isn't installed yet.
 */
package com.sybera.download;

import android.content.Context;
import android.view.View;

import com.obnerel.commonsurport.util.AppUtil;
import com.obnerel.commonsurport.util.MyFilesManager;
import com.obnerel.commonsurport.util.NullUtil;
import com.obnerel.commonsurport.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DownLoadMng {
	private static final String TAG = DownLoadMng.class.getSimpleName();
	private Context mContext;
	/**
	 * Lazily created singleton. Only the context from the first instance call is kept; contexts
	 * passed later are ignored.
	 */
	private static DownLoadMng mDownLoadMng = null;
	private Map<String,DownTaskItem> mTaskMap = new HashMap<String,DownTaskItem>();	//下载列表
	/**
	 * Read only when a DownTaskItem is first created for a URL, so changing it later has no effect
	 * on entries already in the map.
	 */
	private boolean bQuietDownload;//是否静默下载
	
    private DownLoadMng(Context context) {  
        mContext = context;  
    }  
      
    public static DownLoadMng instance(Context context) {  
        if(mDownLoadMng == null) {  
        	mDownLoadMng = new DownLoadMng(context);
        }  
        return mDownLoadMng;
    }  

    public void setIsQuietDownload(Boolean bQuiet){
    	bQuietDownload = bQuiet;
    }
    
	/**
	 * @功能：安装应用程序
	 * **/
	public void showInstallApp(String url,String suffix,String packName) {
		int nState = AppUtil.getAppState(packName,mContext);
		if(nState == AppUtil.APP_STATE_INSTALLED){
			//已安装
		}else{
			// Builds the same path DownThread writes to (cache dir + urlToFileName(url) + suffix),
			// so a file is found only if it was downloaded with the same url and suffix.
			String fileName = StringUtil.urlToFileName(url)+suffix;
			String filePathName =  MyFilesManager.getCacheImgDir(mContext)+ fileName;
			File file = new File(filePathName);
			if(file.exists()){
				if(filePathName.endsWith(".apk")){
					AppUtil.sysInstall(mContext,filePathName);
				}
			}
		}
	}
    
	public void startDownload(String url,String suffix,String name,View view){
		DownTaskItem downTaskItem = mTaskMap.get(url);
		// A new item is started first and only then stored, so the map holds every URL ever
		// started, including finished and failed ones.
		if(downTaskItem == null){
			//第一次下载
			downTaskItem = new DownTaskItem(mContext,view,name,bQuietDownload);
			downTaskItem.startDownload(url,suffix);
			mTaskMap.put(url,downTaskItem);
		}
		else{
			//已下载过或者正在下载
			if(downTaskItem.getDownloadState() == DownThread.DOWN_STATE_DOWNING){
				//正在下载，不再下载
			}
			else{
				//未在下载
				downTaskItem.startDownload(url,suffix);		//重新下载
			}
		}
	}
    
	public void stopDownload(String url){
		//停止某一下载
		DownTaskItem downTaskItem = mTaskMap.get(url);
		if(downTaskItem != null){
			//有此下载。
			downTaskItem.stopDownload();
		}
	}
	
	public void stopAllDownload(){
		//停止全部下载
        Set<String> sets = mTaskMap.keySet();  
        Iterator<String> keys = sets.iterator();  
        String keyName = null;  
        while(keys.hasNext()){  
        	keyName =  keys.next();  
        	if(NullUtil.isNull(keyName)){
        		continue;
        	}
            DownTaskItem downTaskItem = mTaskMap.get(keyName);  
            if(downTaskItem != null){
    			//有此下载。
    			downTaskItem.stopDownload();
    		}
        } 
	}

}
