/*
 * Checks the AppHelper, AppUtils and FileUtils helpers under Robolectric against its application:
 * preference defaults and round trips, the channel cache, the area check, the repeating-service
 * alarm, manifest meta-data, JSON and comma parsing, and directory creation.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.GarriDor.xd.util.AppHelper;
import com.GarriDor.xd.util.AppUtils;
import com.GarriDor.xd.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * An empty IntentService that only gives the alarm's intent a real component; it is public and
	 * static with a no-argument constructor so the system can create it.
	 */
	public static class SyncService extends IntentService {
		public SyncService() {
			super("sync");
		}

		@Override
		protected void onHandleIntent(Intent intent) {
		}
	}

	@Test
	public void preferencesStartEmptyAndKeepWhatIsPut() {
		// Nothing is stored yet, so these are the getters' own defaults.
		assertEquals("0", AppHelper.getUserId(app));
		assertEquals(0L, AppHelper.getUpdateTime(app));
		assertEquals(0, AppHelper.getAppMsg(app));
		assertEquals("市中区", AppHelper.getDistrict(app));

		assertTrue(AppHelper.putPref(app, "userid", "42"));
		// Values go in as strings and the getters parse them, the text "1700000000000" coming back
		// as the long 1700000000000.
		AppHelper.putPref(app, "updatetime", "1700000000000");
		AppHelper.putPref(app, "appmsg", "3");
		assertEquals("42", AppHelper.getUserId(app));
		assertEquals(1700000000000L, AppHelper.getUpdateTime(app));
		assertEquals(3, AppHelper.getAppMsg(app));
		AppHelper.resetAppMsg(app);
		assertEquals(0, AppHelper.getAppMsg(app));
	}

	@Test
	public void theChannelComesFromTheAssetOnceThenFromTheCache() {
		// With the cached channel cleared, getChannel reads the asset; once a channel is cached it
		// is returned without reading the asset.
		AppHelper.putPref(app, "userchannel", "");
		assertEquals("jining", AppHelper.getChannel(app));
		AppHelper.putPref(app, "userchannel", "cached");
		assertEquals("cached", AppHelper.getChannel(app));
	}

	@Test
	public void theAreaBoundsAreInclusive() {
		assertTrue(AppHelper.isInJiningArea(new BigDecimal("35.4"), new BigDecimal("116.6")));
		// A latitude of 36.1 lies above the upper latitude bound and a longitude of 117.6 beyond
		// the upper longitude bound, so both points fall outside.
		assertFalse(AppHelper.isInJiningArea(new BigDecimal("36.1"), new BigDecimal("116.6")));
		assertFalse(AppHelper.isInJiningArea(new BigDecimal("35.0"), new BigDecimal("117.6")));
		// These two points sit exactly on the lower and upper corners, so the comparisons must
		// include equality.
		assertTrue(AppHelper.isInJiningArea(new BigDecimal("34.265826719905"), new BigDecimal("115.52655138989")));
		assertTrue(AppHelper.isInJiningArea(new BigDecimal("35.996354980418"), new BigDecimal("117.59640285956")));
	}

	@Test
	public void aRepeatingServiceHasOneInexactAlarm() {
		AppHelper.startRepeatingService(app, SyncService.class, "sync");
		// The second call replaces the first alarm instead of adding one, which the count of 1
		// proves.
		AppHelper.startRepeatingService(app, SyncService.class, "sync");
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		ScheduledAlarm alarm = alarms.get(0);
		assertEquals(AlarmManager.RTC, alarm.getType());
		// 3000000 ms is a 50-minute interval; a window other than WINDOW_EXACT shows the alarm is
		// inexact.
		assertEquals(3000000L, alarm.getIntervalMs());
		assertTrue(alarm.getWindowLengthMs() != AlarmManager.WINDOW_EXACT);
		// The alarm's PendingIntent must start the service itself, with the action passed in, here
		// "sync".
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		assertEquals(SyncService.class.getName(), intent.getComponent().getClassName());
		assertEquals("sync", intent.getAction());
	}

	@Test
	public void appUtilsReadMetaDataJsonAndCommas() throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString("api_key", "k1");
		// Puts meta-data straight into Robolectric's package info, since no manifest entry holds
		// it here.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		assertEquals("k1", AppUtils.getMetaData(app, "api_key"));
		assertNull(AppUtils.getMetaData(app, "absent"));
		// A null context or a null key gives null rather than throwing.
		assertNull(AppUtils.getMetaData(null, "api_key"));
		assertNull(AppUtils.getMetaData(app, null));

		assertEquals("v", AppUtils.getJsonValue("{\"k\":\"v\"}", "k"));
		// A JSON null gives Java null, not the text "null", as does text that isn't JSON.
		assertNull(AppUtils.getJsonValue("{\"k\":null}", "k"));
		assertNull(AppUtils.getJsonValue("not json", "k"));

		assertEquals(Arrays.asList("a", "b", "c"), AppUtils.splitComma("a,b,c"));
		assertEquals(Arrays.asList("a"), AppUtils.splitComma("a"));
		// Empty or null input gives null, not an empty list, so callers must check for it.
		assertNull(AppUtils.splitComma(""));
		assertNull(AppUtils.splitComma(null));

		AppUtils.saveBindFlag(app, true);
		assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));
		AppUtils.saveBindFlag(app, false);
		assertEquals("not", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", null));
	}

	@Test
	public void createDirectoryMakesNestedFolders() {
		File nested = new File(folder.getRoot(), "a/b/c");
		assertTrue(FileUtils.createDirectory(nested.getPath()));
		assertTrue(nested.isDirectory());
		// Calling again on a folder that already exists still returns true; null returns false.
		assertTrue(FileUtils.createDirectory(nested.getPath()));
		assertFalse(FileUtils.createDirectory(null));
	}
}
