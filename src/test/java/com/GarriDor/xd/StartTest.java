/*
 * Starts the app as Robolectric does, with a fixed position given to the location client, and
 * checks what the Application does at start. That covers the location in its fields and
 * preferences, the login request and its user id, and the single launcher shortcut. It also checks
 * login's fallbacks and device id, and that ShopListActivity loads its shops page by page through
 * the pending row.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.GarriDor.xd.list.LazyAdapter;
import com.GarriDor.xd.util.AppHelper;
import com.GarriDorJiNing.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {
	@BeforeClass
	public static void setPosition() {
		System.setProperty("baidu.location.latitude", "35.415");
		System.setProperty("baidu.location.longitude", "116.587");
		System.setProperty("baidu.location.address", "山东省济宁市任城区古槐路");
		System.setProperty("baidu.location.district", "任城区");
	}

	@AfterClass
	public static void clearPosition() {
		// Cleared so later test classes don't get this position.
		for (String key : new String[] { "latitude", "longitude", "address", "district" }) {
			System.clearProperty("baidu.location." + key);
		}
	}

	private static List<Intent> shortcutBroadcasts(YpMyApplication app) {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				.collect(Collectors.toList());
	}

	@Test
	public void startLocatesLogsInAndAddsTheShortcutOnce() {
		YpMyApplication app = (YpMyApplication) RuntimeEnvironment.getApplication();
		// Robolectric has already run onCreate, so the fix, the login and the shortcut all
		// happened before the test body.
		assertEquals(new BigDecimal("35.415"), app.latitude);
		assertEquals("山东省济宁市任城区古槐路", app.address);
		assertEquals(new BigDecimal("35.415"), AppHelper.getLatitude(app));
		assertEquals(new BigDecimal("116.587"), AppHelper.getLongitude(app));
		assertEquals("任城区", AppHelper.getDistrict(app));
		assertEquals("1000", AppHelper.getUserId(app));
		// Among its parts, the login path carries the device id, both coordinates, the channel and
		// the address.
		assertTrue(server.requests.contains(
				"/app/login/awifi02:00:00:00:00:00/35.415/116.587/1/jining/山东省济宁市任城区古槐路"));

		List<Intent> shortcuts = shortcutBroadcasts(app);
		assertEquals(1, shortcuts.size());
		Intent shortcut = shortcuts.get(0);
		assertEquals("济宁商家", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A duplicate extra of false asks the launcher not to add a second icon with the same
		// name.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.GarriDorJiNing:drawable/icon", icon.resourceName);
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ShopListActivity.class.getName(), launch.getComponent().getClassName());

		// A second onCreate must not send another shortcut broadcast.
		app.onCreate();
		assertEquals(1, shortcutBroadcasts(app).size());
	}

	@Test
	public void loginFallsBackToTheCachedPositionAndWarnsWhenTheServerFails() throws Exception {
		YpMyApplication app = (YpMyApplication) RuntimeEnvironment.getApplication();
		// With the fields empty, login uses the cached position and the address 济宁市 in place of
		// the street address.
		app.latitude = null;
		app.longitude = null;
		app.address = null;
		AppHelper.putPref(app, "userlocationlat", "35.1");
		AppHelper.putPref(app, "userlocationlng", "116.2");
		AppHelper.login(app);
		assertTrue(server.requests.contains("/app/login/awifi02:00:00:00:00:00/35.1/116.2/1/jining/济宁市"));

		// A failed login keeps the user id from before and shows a toast.
		withServerDown(() -> AppHelper.login(app));
		assertEquals("1000", AppHelper.getUserId(app));
		assertEquals("网络出现异常，请检查网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginMakesAnIdWhenThePhoneMayNotBeAsked() {
		YpMyApplication app = (YpMyApplication) RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		// Without permission to read the phone state, login must make its own device id; the
		// finally restores the permission for the tests after.
		phone.setReadPhoneStatePermission(false);
		try {
			// Clearing the cached id makes login create one instead of reusing it.
			AppHelper.putPref(app, "deviceid", "");
			AppHelper.login(app);
		} finally {
			phone.setReadPhoneStatePermission(true);
		}
		String id = app.getSharedPreferences("appcashmap", 0).getString("deviceid", "");
		// The id it makes starts with "aid", is kept in the appcashmap preferences and is sent as
		// the login's device id.
		assertTrue(id.startsWith("aid"));
		assertTrue(server.requests.contains("/app/login/" + id + "/35.415/116.587/1/jining/山东省济宁市任城区古槐路"));
	}

	@Test
	public void theLauncherScreenListsShopsPageByPage() throws Exception {
		YpMyApplication app = (YpMyApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ShopListActivity activity = Robolectric.buildActivity(ShopListActivity.class, launch).setup().get();
		ListView list = activity.getListView();
		MainLooper.idleUntil(() -> list.getAdapter() != null);
		LazyAdapter<?> adapter = (LazyAdapter<?>) list.getAdapter();
		// 10 loaded rows plus the pending row give a count of 11.
		assertEquals(10, adapter.d().getCount());
		assertEquals(11, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("老济宁甏肉干饭", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("0.3km", ((TextView) row.findViewById(R.id.jl)).getText().toString());

		int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// Showing the pending row at index 10 starts the next load; the observer counts the change
		// notices that follow.
		adapter.getView(10, null, list);
		MainLooper.idleUntil(() -> changes[0] == 1);
		// The second batch brought the last 3 shops, 13 in all, and a pending row still sits at
		// index 13.
		assertEquals(13, adapter.d().getCount());
		assertEquals("汶上芦花鸡", ((TextView) adapter.getView(12, null, list).findViewById(R.id.title)).getText().toString());

		// Showing it once more loads nothing new, so the pending row goes and the count stays at
		// 13.
		adapter.getView(13, null, list);
		MainLooper.idleUntil(() -> changes[0] == 2);
		assertEquals(13, adapter.getCount());
	}
}
