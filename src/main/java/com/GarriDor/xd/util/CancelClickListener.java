/*
 * Dialog button that closes the update progress dialog and asks the running download to stop.
 */
package com.GarriDor.xd.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker checker;
	
	CancelClickListener(UpdateChecker checker){
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The download loop reads this flag after its next chunk is written, so stopping is not
		// immediate.
		checker.cancelled = true;
	}
}
