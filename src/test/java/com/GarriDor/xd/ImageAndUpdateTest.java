/*
 * Runs ImageLoader and UpdateChecker against the local AppServer and checks what the server was
 * asked. An image is fetched once, then served from memory and kept on disk. The update check
 * downloads and opens the APK, reports a failed download, and asks at most once a day.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.GarriDor.xd.image.ImageDir;
import com.GarriDor.xd.image.ImageLoader;
import com.GarriDor.xd.util.AppHelper;
import com.GarriDor.xd.util.UpdateChecker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageAndUpdateTest extends WithServer {
	private static long versionChecks() {
		// Counts how often the server logged the version-check path, so a test can tell whether a
		// check reached the network.
		return server.requests.stream().filter("/app/appversion/1/131"::equals).count();
	}

	@Test
	public void aShopImageShowsOnFirstDisplayThenComesFromMemory() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageLoader loader = new ImageLoader();
		String url = "http://127.0.0.1:" + server.port() + "/images/food.png";
		ImageView first = new ImageView(activity);
		loader.display(url, first);
		// display returns before the image arrives; the drawable is set only when the main looper
		// runs the posted result.
		MainLooper.idleUntil(() -> first.getDrawable() != null);
		assertEquals(120, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		// The download is also written to the file ImageDir names for that url.
		assertTrue(new File(new ImageDir().getFilePath(url)).exists());

		int asked = server.requests.size();
		ImageView second = new ImageView(activity);
		// The same url now comes from memory: the drawable is set during display itself and the
		// server sees no new request.
		loader.display(url, second);
		assertNotNull(second.getDrawable());
		assertEquals(asked, server.requests.size());

		ImageView missing = new ImageView(activity);
		loader.display("http://127.0.0.1:" + server.port() + "/images/none.png", missing);
		// Waiting for the request alone isn't enough: the sleep lets the loader's thread finish
		// and the next idle runs anything it posted, so a null drawable really means nothing was
		// shown.
		MainLooper.idleUntil(() -> server.requests.contains("/images/none.png"));
		Thread.sleep(200);
		MainLooper.idleUntil(() -> true);
		assertNull(missing.getDrawable());
	}

	@Test
	public void theUpdateDownloadsTheNewApkAndOpensTheInstaller() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(activity).checkForUpdate();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle());
		assertEquals("1.1版：新增周边通知，修复图片加载", shadowOf(offer).getMessage());

		// Accepting the offer starts the download; the test reads the file only after the install
		// intent appears, so that intent comes once the file is written.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		File apk = activity.getFileStreamPath("GarriDor.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The APK lands in the app's private files as GarriDor.apk and is opened by a file URI
		// with the package-archive type.
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/appserver/GarriDor.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void aFailedDownloadClosesTheProgressDialogAndSaysSo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(activity).checkForUpdate();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Only the click runs with the server down; the proxy port is restored before the
		// assertions.
		withServerDown(() -> {
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			try {
				MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("下载失败，请检查网络！", ShadowToast.getTextOfLatestToast());
		// The latest dialog is now the one shown for the download, which must be closed after the
		// failure.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theUpdateIsAskedOnceADayAndOfferedOnlyForANewVersion() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateChecker checker = new UpdateChecker(activity);
		checker.checkForUpdate();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		MainLooper.idleUntil(() -> !offer.isShowing());

		// The offer was shown, so today's check is done; a second check on the same day must not
		// reach the server.
		long asked = versionChecks();
		ShadowAlertDialog.reset();
		checker.checkForUpdate();
		assertEquals(asked, versionChecks());

		// Reporting version 1.1 and clearing the stored check time forces a new request, but the
		// server's version is then not newer, so no dialog appears after the reset.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.1";
		AppHelper.putPref(activity, "updatetime", "0");
		checker.checkForUpdate();
		assertEquals(asked + 1, versionChecks());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
