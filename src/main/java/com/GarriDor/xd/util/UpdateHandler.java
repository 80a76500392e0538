package com.GarriDor.xd.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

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
			File apkFile = new File(StorageUtils.getRootPath() + "GarriDorGarriDor.apk");
			if (apkFile.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				checker.context.startActivity(intent);
			}
			break;
		}
	};
}
