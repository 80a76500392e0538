/*
 * Dialog button that accepts an update: it swaps the prompt for a progress dialog and starts the
 * download on a new thread.
 */
package com.GarriDor.xd.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.GarriDorJiNing.R;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;

	ConfirmClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(checker.context);
		builder.setTitle("软件版本更新");
		View view = LayoutInflater.from(checker.context).inflate(
				R.layout.update_progress, null);
		// This must be set before the thread starts, because UpdateHandler's progress message
		// writes to this bar.
		checker.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		builder.setView(view);
		builder.setNegativeButton("取消", new CancelClickListener(checker));
		// Kept on the checker so the handler can dismiss it when the download fails.
		checker.updateDialog = builder.create();
		checker.updateDialog.show();

		// Each click starts a new thread that runs the checker's shared download task.
		checker.downloadThread = new Thread(checker.downloadTask);
		checker.downloadThread.start();
	}
}
