/*
 * Used by the tests that wait on background work, which reaches the UI only through posts to the
 * main looper.
 */
package com.GarriDor.xd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper's posted work until a condition holds, for work done on other threads. */
final class MainLooper {
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds with 10 ms sleeps, about five seconds plus the idles, before the test
		// fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
