package com.GarriDor.xd.util;

import java.io.File;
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
			File dir = new File(StorageUtils.getRootPath() + "GarriDor");
			if (!dir.exists()) {
				dir.mkdir();
			}

			File file = new File(StorageUtils.getRootPath() + "GarriDorGarriDor.apk");
			FileOutputStream fos = new FileOutputStream(file);

			int len;
			byte[] buffer = new byte[1024];
			int progressed = 0;

			do {
				len = is.read(buffer);
				progressed += len;
				checker.progress = (int) (((float) progressed / total) * 100);
				checker.handler.sendEmptyMessage(1);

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
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
