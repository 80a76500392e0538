/*
 * Static helpers: they read a manifest meta-data string, extract one value from a JSON object
 * string, split a comma-separated string, and save a bind status flag to default shared
 * preferences.
 */
package com.GarriDor.xd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序的实用工具类。
 * 
 */
public final class AppUtils {
    /**
     * Returns null for a null argument, an unknown package, no meta-data, or a missing key.
     */
    public static String getMetaData(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = (applicationInfo != null) ? applicationInfo.metaData
                    : null;
            return (metaData != null) ? metaData.getString(name) : null;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    /**
     * Returns null for null or empty input, a missing key, an explicit JSON null, or unparseable
     * text; org.json's getString turns a number into text, so a value of 5 gives "5".
     */
    public static String getJsonValue(String jsonString, String key) {
        if (jsonString == null || TextUtils.isEmpty(jsonString))
            return null;

        String value = null;
        try {
            JSONObject json = new JSONObject(jsonString);

            if (!json.isNull(key))
                value = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * split the targets by Comma
     * @return List
     */
    public static List<String> splitComma(String targets){
    	List<String> items = null;
    	if(targets!=null && !targets.equals("")){
    		items = new ArrayList<String>();
    		int index = targets.indexOf(',');
    		while(index!=-1){
    			items.add(targets.substring(0, index));
        		targets = targets.substring(index+1);
    			index = targets.indexOf(',');
    		}
    		items.add(targets);
    	}
    	return items;
    }
    
    /**
     * Save the flag which shows the status of bind command
     * @param bindFlag the bind status, true means have executed bind command, false not
     */
    public static void saveBindFlag(Context context, boolean bindFlag) {
    	// The flag is stored as the string "ok" or "not" under the key bind_flag.
    	String value = bindFlag?"ok":"not";
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = prefs.edit();
		editor.putString("bind_flag", value);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded.
		editor.commit();
    }
}
