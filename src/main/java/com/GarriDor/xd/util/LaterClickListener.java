/*
 * Button for "later" on the update prompt; it only dismisses the dialog.
 */
package com.GarriDor.xd.util;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener{
	final UpdateChecker checker;
	
	LaterClickListener(UpdateChecker checker){
		this.checker = checker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
