/*
 * Groups static helpers around one private preferences file, "appcashmap". It holds the user id,
 * device id, channel, last coordinates, message count and update time as strings, plus a boolean
 * first-start flag. login ties these together: it takes coordinates and address from the
 * application object and falls back to the stored coordinates. It then builds or reads the device
 * id and channel, calls the server's login path and stores the returned user id. Other helpers set
 * a repeating service alarm, configure the location client, test a point against a fixed box, add
 * a launcher shortcut once, and hold two lookup tables.
 */
package com.GarriDor.xd.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.GarriDor.xd.YpMyApplication;
import com.GarriDorJiNing.R;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppHelper {
	/**
	 * Holds the last PendingIntent built by startRepeatingService; each call replaces it.
	 */
	private static PendingIntent pendingIntent;
	
	public static String getDistrict(Context paramContext) {
		// The default district is returned when the key is absent. The null branch is reached only
		// if no preferences object comes back.
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			return localSharedPreferences.getString("userdistrict", "市中区");

		return null;
	}

	/** 用闹钟定时重复启动指定的服务 */
	public static void startRepeatingService(Context paramContext, Class<?> serviceClass, String action) {
		AlarmManager alarmManager = (AlarmManager) paramContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(paramContext, serviceClass);
		intent.setAction(action);
		pendingIntent = PendingIntent.getService(paramContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The alarm first fires now and then about every 3,000,000 ms (50 minutes) without waking
		// the device. A later call with the same service and action reuses this PendingIntent, so
		// its alarm is replaced rather than doubled.
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 3000000L, pendingIntent);
	}

	public static BigDecimal getLatitude(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			return new BigDecimal(localSharedPreferences.getString("userlocationlat", "0"));

		return null;
	}

	public static BigDecimal getLongitude(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			return new BigDecimal(localSharedPreferences.getString("userlocationlng", "0"));

		return null;
	}

	public static String getUserId(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			return localSharedPreferences.getString("userid", "0");

		return null;
	}

	public static long getUpdateTime(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		// The time is kept as a string and parsed to a long; a missing key gives 0.
		if (localSharedPreferences != null)
			return Long.parseLong(localSharedPreferences.getString("updatetime", "0"));

		return 0L;
	}
	
	public static void resetAppMsg(Context paramContext) {
		getAppMsg(paramContext);
		// Stores the count as the string "0", which getAppMsg then reads back as 0.
		putPref(paramContext, "appmsg", String.valueOf(0));
	}
	
	public static int getAppMsg(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			return Integer.parseInt(localSharedPreferences.getString("appmsg", "0"));

		return 0;
	}

	public static String getChannel(Context paramContext) {
		String str = null;
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		if (localSharedPreferences != null)
			str = localSharedPreferences.getString("userchannel", "");

		// An empty stored channel triggers a read of the bundled asset channel/channel.txt, with
		// its lines joined without separators. The result is saved so later calls skip the file.
		// If the asset cannot be read, "common" is returned and nothing is saved.
		if (str.length() <= 0)
			try {
				InputStreamReader inputstreamreader = new InputStreamReader(
						paramContext.getResources().getAssets().open("channel/channel.txt"));
				BufferedReader localBufferedReader = new BufferedReader(inputstreamreader);
				String line;
				while ((line = localBufferedReader.readLine()) != null) {
					str = str + line;
				}
				localBufferedReader.close();
				//保存渠道号到缓存,避免重复读文件
				putPref(paramContext, "userchannel", str);
			} catch (IOException e) {
				e.printStackTrace();
				str = "common";
			}

		return str;
	}
	
	public static boolean isInJiningArea(BigDecimal lat, BigDecimal lng) {
		//济宁市东南西北坐标
		//东北 35.996354980418, 117.59640285956
		//西北 35.996354980418, 115.52655138989
		//西南 34.265826719905, 115.52655138989
		//东南 34.265826719905, 117.59640285956
		BigDecimal jningwestlng = new BigDecimal("115.52655138989"); //西边经度
		BigDecimal jningeastlng = new BigDecimal("117.59640285956"); //东边经度
		BigDecimal jningsouthlat = new BigDecimal("34.265826719905"); //南边纬度
		BigDecimal jningnorthlat = new BigDecimal("35.996354980418"); //北边纬度
		
		//经度在济宁两个边界之中,纬度在济宁两个边界之间
        if (lng.compareTo(jningwestlng)!=-1
        		&&lng.compareTo(jningeastlng)!=1
        		&&lat.compareTo(jningsouthlat)!=-1
        		&&lat.compareTo(jningnorthlat)!=1){					
        	// BigDecimal.compareTo returns -1, 0 or 1, so "!= -1" means at least and "!= 1" means
        	// at most, and the edges count as inside. For example, latitude 35.0 with longitude
        	// 116.5 is inside, while latitude 36.0 lies north of the box.
        	return true;
        }
		return false;
	}
	
	public static void login(Context paramContext) {
		BigDecimal lat = ((YpMyApplication) paramContext.getApplicationContext()).latitude;
		BigDecimal lng = ((YpMyApplication) paramContext.getApplicationContext()).longitude;
		String address = ((YpMyApplication) paramContext.getApplicationContext()).address;
		
		//从缓存中获取最后的经纬度坐标点
		if (lat == null) {
			lat = AppHelper.getLatitude(paramContext);
		}
		if (lng == null) {
			lng = AppHelper.getLongitude(paramContext);
		}
		//如果地址为空，就使用默认的济宁市
		if (address == null || address.trim().equalsIgnoreCase("")) {
			address = "济宁市";
		}
			
		String userchannel = getChannel(paramContext);
		
		// The path is deviceId/lat/lng/1/channel/address. Channel and address are percent-encoded
		// so a "/" in them stays within one segment, and a missing coordinate is sent as "0".
		String str = HttpHelper.getContent(
				new StringBuffer("http://appserver.example/app/login/").
				append(getDeviceId(paramContext)).append("/")
				.append(lat == null ? "0" : lat.toString()).append("/").append(lng == null ? "0" : lng.toString()).append("/")
				.append("1").append("/").append(Uri.encode(userchannel)).append("/")
				.append(Uri.encode(address)).toString());
		try {
			// Stores the server's "id" as the user id, then notifies the application. A body that
			// is not JSON or lacks "id" skips both and shows a long toast asking the user to check
			// the network.
			putPref(paramContext, "userid", new JSONObject(str).getString("id"));
			((YpMyApplication) paramContext).onLoggedIn();
			return;
		} catch (JSONException e) {
			Toast.makeText(paramContext, "网络出现异常，请检查网络！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	public static boolean putPref(Context paramContext, String key,
			String value) {
		String name = "appcashmap";
		SharedPreferences.Editor localEditor = paramContext
				.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		localEditor.putString(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return localEditor.commit();
	}

	/**
	 * getDeviceId refills this from preferences on every call, so it mirrors the stored value.
	 */
	protected static String cachedDeviceId;
	
	private static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"appcashmap", Context.MODE_PRIVATE);

		if (preferences != null) {
			cachedDeviceId = preferences.getString("deviceid", "");
		}
		// An id is built only when none is stored. After that the saved value is returned, so the
		// id stays the same across runs even when it came from the random fallback.
		if (isBlank(cachedDeviceId)) {
			cachedDeviceId = buildDeviceId(context);
			putPref(context, "deviceid", cachedDeviceId);
		}
		return cachedDeviceId;
	}

	private static String buildDeviceId(Context context) {
		// The id is "a", then a source tag, then the value from the first non-blank source.
		// Sources are tried in this order: phone number, Wi-Fi MAC, IMEI, SIM serial, a random id
		// (also when a lookup throws). For example:
		// "awifi" followed by the MAC.
		final StringBuilder sb = new StringBuilder();
		sb.append("a");
		try {
			//手机号
			String phone = ((TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE)).getLine1Number();
			if (!isBlank(phone)) {
				sb.append("phone").append(phone);
				return sb.toString();
			}
			
			//wifi地址
			String wifi = ((WifiManager) context.getSystemService(
					Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			if (!isBlank(wifi)) {
				sb.append("wifi").append(wifi);
				return sb.toString();
			}

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
					Context.TELEPHONY_SERVICE);

			//IMEI(国际移动设备标识)
			String imei = telephonyManager.getDeviceId();
			if (!isBlank(imei)) {
				sb.append("imei").append(imei);
				return sb.toString();
			}
			
			//SIM卡序列号
			String sn = telephonyManager.getSimSerialNumber();
			if (!isBlank(sn)) {
				sb.append("sn").append(sn);
				return sb.toString();
			}
			
			//随机ID,由getDeviceId存进sharedpreference
			String id = UUID.randomUUID().toString();
			if (!isBlank(id)) {
				sb.append("id").append(id);
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the search at once, so later sources are not tried. The result is
			// then "a" plus "id" plus a fresh random UUID, which getDeviceId stores.
			sb.append("id").append(UUID.randomUUID().toString());
		}
		return sb.toString();
	}
	
	private static boolean isBlank(String text) {
		// Null, empty and whitespace-only text all count as blank.
		return (text == null) || (text.length() == 0)
				|| (text.trim().length() == 0);
	}

	private static LocationClient locationClient;

	public static void startLocation(Context paramContext) {
		// The client is taken from the application object, so paramContext must be that
		// application instance. The options are set before start so the first request uses them.
		locationClient = ((YpMyApplication) paramContext).locationClient;
		LocationClientOption option = new LocationClientOption();
		//设置定位模式：高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		//设置返回经纬度坐标类型：bd09ll 百度经纬度坐标
		option.setCoorType("bd09ll");

		//设置发起定位请求的间隔，单位ms
		option.setScanSpan(1200000);
		
		// Asks the client to include address data in its results.
		option.setIsNeedAddress(true);
		
		option.setNeedDeviceDirect(false);//返回的定位结果是否包含手机机头的方向  bool
		locationClient.setLocOption(option);
		locationClient.start();

		if ((locationClient != null) && (locationClient.isStarted()))
			locationClient.requestLocation();
	}

	public static void createShortcut(Context paramContext) {
		SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("appcashmap", Context.MODE_PRIVATE);
		// FIRST_START defaults to true, so the shortcut broadcast is sent only on the first call.
		// The flag is then cleared whether or not a launcher acted on the broadcast.
		if (localSharedPreferences.getBoolean("FIRST_START", true)) {
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Intent launchIntent = paramContext.getPackageManager().getLaunchIntentForPackage(paramContext.getPackageName());
			intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
			String label = null;
			try {
				PackageManager localPackageManager = paramContext.getPackageManager();
				// If the lookup throws, the shortcut name stays null.
				label = localPackageManager.getApplicationLabel(localPackageManager.getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA)).toString();
			} catch (Exception localException) {
			}
			intent.putExtra("android.intent.extra.shortcut.NAME", label);
			// "duplicate" set to false asks the launcher not to add a second shortcut with the
			// same name.
			intent.putExtra("duplicate", false);
			intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
					Intent.ShortcutIconResource.fromContext(paramContext, R.drawable.icon));
			paramContext.sendBroadcast(intent);
			SharedPreferences.Editor localEditor = localSharedPreferences.edit();
			localEditor.putBoolean("FIRST_START", false);
			localEditor.commit();
		}
	}

	/**
	 * Keys are 0 and the steps of five from 10 to 50, each mapped to a star drawable. A key
	 * outside this set, such as 12, gets null from get.
	 */
	public static final Map<Integer, Integer> starResources = new HashMap<Integer, Integer>();

	/**
	 * Maps category names to codes 1 through 16, each used once. Insertion order does not follow
	 * the codes; for example, "购物" takes 9.
	 */
	public static final Map<String, Integer> categoryCodes = new HashMap<String, Integer>();

	static {
		starResources.put(Integer.valueOf(0), Integer.valueOf(R.drawable.star0));
		starResources.put(Integer.valueOf(10), Integer.valueOf(R.drawable.star10));
		starResources.put(Integer.valueOf(15), Integer.valueOf(R.drawable.star15));
		starResources.put(Integer.valueOf(20), Integer.valueOf(R.drawable.star20));
		starResources.put(Integer.valueOf(25), Integer.valueOf(R.drawable.star25));
		starResources.put(Integer.valueOf(30), Integer.valueOf(R.drawable.star30));
		starResources.put(Integer.valueOf(35), Integer.valueOf(R.drawable.star35));
		starResources.put(Integer.valueOf(40), Integer.valueOf(R.drawable.star40));
		starResources.put(Integer.valueOf(45), Integer.valueOf(R.drawable.star45));
		starResources.put(Integer.valueOf(50), Integer.valueOf(R.drawable.star50));

		categoryCodes.put("餐饮美食", Integer.valueOf(1));
		categoryCodes.put("休闲娱乐", Integer.valueOf(2));
		categoryCodes.put("购物", Integer.valueOf(9));
		categoryCodes.put("美容保健", Integer.valueOf(3));
		categoryCodes.put("运动健身", Integer.valueOf(4));
		categoryCodes.put("旅游服务", Integer.valueOf(5));
		categoryCodes.put("酒店住宿", Integer.valueOf(6));
		categoryCodes.put("车辆服务", Integer.valueOf(7));
		categoryCodes.put("生活服务", Integer.valueOf(8));

		categoryCodes.put("医疗单位", Integer.valueOf(10));
		categoryCodes.put("科教单位", Integer.valueOf(11));
		categoryCodes.put("金融机构", Integer.valueOf(12));
		categoryCodes.put("交通物流", Integer.valueOf(13));
		categoryCodes.put("政府机构", Integer.valueOf(14));
		categoryCodes.put("公司企业", Integer.valueOf(15));
		categoryCodes.put("其他", Integer.valueOf(16));
	}
}
