/*
 * Runs a TaskCallback's onBackground inside an AsyncTask and calls its onFinished afterwards,
 * showing a loading dialog while the work runs. The dialog is created in onPreExecute and
 * dismissed in onPostExecute, and both read the same showDialog flag.
 */
package com.GarriDor.xd.list;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.GarriDor.xd.util.LoadingDialog;

/** 异步任务
 * @类名 LoadingTask.java
 */
public final class LoadingTask extends AsyncTask<Object, Object, Object> {

	private Context context;
	private TaskCallback callback;
	
	/**是否显示加载中对话框*/
	private boolean showDialog = true;
	private LoadingDialog progressDialog;

	/**
	 * 异步任务
	 * @param context 父容器
	 * @param callback 任务机
	 */
	public LoadingTask(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
		this.showDialog = true;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Log.d("LongOperation", "doInBackground()");
		this.callback.onBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		Log.d("LongOperation", "onPostExecute()");
		// Any exception from dismissing the dialog or from onFinished is caught and printed. If
		// the dismiss throws, onFinished is not called.
		try {
			if (showDialog) {
				progressDialog.dismiss();
			}
			progressDialog = null;
			this.callback.onFinished();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		Log.d("LongOperation", "onPreExecute()");
		if (this.showDialog) {
			progressDialog = LoadingDialog.show(context);
			progressDialog.setMessage("努力加载中");
			progressDialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		Log.d("LongOperation", "onProgressUpdate()");
	}
}
