/*
 * Holds LoadingTask's background step open with two latches so the loading dialog can be checked
 * while the work runs, then releases it and checks that onFinished ran and the dialog closed.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.GarriDor.xd.list.LoadingTask;
import com.GarriDor.xd.list.TaskCallback;
import com.GarriDorJiNing.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingTaskTest {

	@Test
	public void showsTheLoadingDialogWhileTheCallbackWorks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		// An array so the anonymous callback can set a flag the test reads.
		boolean[] finished = new boolean[1];
		new LoadingTask(activity, new TaskCallback() {
			@Override
			public void onBackground() {
				started.countDown();
				try {
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onFinished() {
				finished[0] = true;
			}
		}).execute();

		// Once started counts down, onBackground is running and still blocked on release, so the
		// dialog must be showing and onFinished not yet called.
		assertTrue(started.await(5, TimeUnit.SECONDS));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("努力加载中", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		assertFalse(finished[0]);
		// Robolectric sends no window focus here, so the test gives it; the animation assertion
		// shows the dialog starts its animation then.
		dialog.onWindowFocusChanged(true);
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.loadingImageView).getBackground()).isRunning());

		release.countDown();
		// onFinished runs through the main looper, so the looper has to be idled.
		MainLooper.idleUntil(() -> finished[0]);
		assertFalse(dialog.isShowing());
	}
}
