/*
 * Background download of the update package into the app's private files, reporting to the
 * checker's handler: what 1 means progress, 2 means done and 3 means failure.
 */
package com.GarriDor.xd.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
	final UpdateChecker checker;
	
	ApkDownloadTask(UpdateChecker checker){
		this.checker = checker;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(checker.apkUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.connect();
			int total = con.getContentLength();

			InputStream is = con.getInputStream();
			// Kept in the app's own files, which other apps can read (the installer) but not replace.
			FileOutputStream fos = checker.context.openFileOutput("GarriDor.apk", Context.MODE_WORLD_READABLE);

			int len;
			byte[] buffer = new byte[1024];
			int progressed = 0;

			// Progress is a percentage of the content length: with total 2048, the first 1024-byte
			// read gives 50.
			do {
				len = is.read(buffer);
				progressed += len;
				checker.progress = (int) (((float) progressed / total) * 100);
				checker.handler.sendEmptyMessage(1);

				// A read of zero or less is treated as end of stream, which sends message 2 so the
				// handler starts the install.
				if (len <= 0) {
					checker.handler.sendEmptyMessage(2);
					break;
				}

				fos.write(buffer, 0, len);
			} while (!checker.cancelled);

			fos.close();
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The handler's case 3 dismisses the progress dialog and shows a toast.
			checker.handler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
			checker.handler.sendEmptyMessage(3);
		}

	}
}
