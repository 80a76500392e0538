/*
 * Runs on the checker's thread and turns download messages into UI actions: it advances the
 * progress bar, launches the package installer on the saved file, or dismisses the dialog and
 * shows a failure toast.
 */
package com.GarriDor.xd.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class UpdateHandler extends Handler {
	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			checker.progressBar.setProgress(checker.progress);
			break;
		case 2:
			// This is the same private file that ApkDownloadTask wrote through openFileOutput.
			File apkFile = checker.context.getFileStreamPath("GarriDor.apk");
			if (apkFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				checker.context.startActivity(intent);
			}
			break;
		case 3:
			checker.updateDialog.dismiss();
			Toast.makeText(checker.context, "下载失败，请检查网络！", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
