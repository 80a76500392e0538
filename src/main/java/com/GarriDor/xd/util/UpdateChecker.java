/*
 * Checks at most once a day for a newer app version and offers to download it. checkForUpdate
 * fetches version JSON and shows a prompt; the listeners, ApkDownloadTask and UpdateHandler all
 * read and write this object's package-private fields to drive the download, the progress bar and
 * the install.
 */
package com.GarriDor.xd.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateChecker {
    private Dialog dialog;
    
    private String updateMessage = "有最新的软件包哦，亲快下载吧~";
    /**
     * Default download URL, replaced by field c of the version response when the check succeeds.
     */
    String apkUrl = "http://apps.example/apk/GarriDor.apk";
    
    Context context;
    Dialog updateDialog;
    ProgressBar progressBar;
    int progress;
    Thread downloadThread;
    boolean cancelled = false;
    
    /**
     * A Handler built with no Looper binds to the constructing thread's Looper, so this object
     * must be created on the UI thread to let download messages update views.
     */
    Handler handler = new UpdateHandler(this);
    
    Runnable downloadTask = new ApkDownloadTask(this);
    
    public UpdateChecker(Context context){
    	this.context = context;
    }
    
    private String getLocalVersion(){
    	PackageManager pm = context.getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pinfo.versionName;
    }
    
    /**
     * When msg_state is Success, this copies fields b and c of msgentity into the message and URL
     * and returns field a as the version; otherwise it returns "".
     */
    private String fetchRemoteVersion(){
    	final String checkUrl = "http://update.example/app/appversion/1/131";
    	String json = HttpHelper.getContent(checkUrl);
		try {
			JSONObject data = new JSONObject(json);
			if("Success".equalsIgnoreCase(data.getString("msg_state"))){
				JSONObject msgentity = data.getJSONObject("msgentity");
				updateMessage = msgentity.getString("b");
				apkUrl = msgentity.getString("c");
				return msgentity.getString("a");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return "";
    }

    public final void checkForUpdate(){
    	// The stored time is read in milliseconds: a value of 0 means never checked, and otherwise
    	// one day must have passed before another check.
    	long updateTime = AppHelper.getUpdateTime(context);
    	long nextUpdateTime = updateTime+DateUtils.DAY_IN_MILLIS;
    	long now = System.currentTimeMillis();
		
		if(updateTime==0 || nextUpdateTime<=now){
			// The time is saved before the fetch, so even a failed fetch postpones the next check
			// by a day.
			AppHelper.putPref(context, "updatetime", Long.toString(System.currentTimeMillis()));
		}else{
			return;
		}
		
    	String local = getLocalVersion();
    	String remote = fetchRemoteVersion();
    	// Versions are compared only for equality, ignoring case, so any differing non-empty
    	// remote string triggers the prompt.
    	if(!remote.equalsIgnoreCase("") && !remote.equalsIgnoreCase(local)){
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    		builder.setTitle("发现新版本");
    		builder.setMessage(updateMessage);
    		builder.setPositiveButton("下载", new ConfirmClickListener(this));
    		builder.setNegativeButton("以后再说", new LaterClickListener(this));
    		dialog = builder.create();
    		dialog.show();
    	}
    }
}
