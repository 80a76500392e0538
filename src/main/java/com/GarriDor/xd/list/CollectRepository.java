/*
 * Fetches the current user's saved shops from the app server over HTTP. One call returns how many
 * there are, and the other returns one page of them, with each JSON entry turned into a map of
 * strings for a list row. Both methods read "msg_state" and use the data only when it equals
 * "Success", ignoring case. Otherwise they fall back to 0 or an empty list, and JSON errors are
 * printed rather than thrown.
 */
package com.GarriDor.xd.list;

import android.util.Log;

import com.GarriDor.xd.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 我的收藏的数据仓库
 * @类名 CollectRepository.java
 */
public final class CollectRepository {
	/**
	 * "Count" arrives as a string and is parsed with Integer.parseInt. Only JSONException is
	 * caught, so a non-numeric value propagates as a NumberFormatException.
	 */
	public static int getCollectShopCount() {
		
		int count = 0;
		String str = HttpHelper.getContent("http://appserver.example/app/mycollectshopcount");
		try {
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate =localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				count = Integer.parseInt(localJSONObject.getString("Count"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 列出当前用户收藏的店铺列表
	 * @param pageIndex 页索引
	 * @return 当前用户收藏的店铺列表
	 */
	public static List<Map<String, Object>> getCollectShops(int pageIndex){
		
		// The list is returned empty when the state is not "Success". If a JSONException is thrown
		// partway through the array, the maps already added stay in the list.
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		try {
			// The path is the page index followed by a fixed page size of 10; for example, page 2
			// requests "mycollectshop/2/10".
			String str = HttpHelper.getContent(
					new StringBuffer("http://appserver.example/app/mycollectshop/")
							.append(pageIndex).append("/10").toString());
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate =localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				JSONArray arrs = localJSONObject.getJSONArray("msgentity");
				int len = arrs.length();
				for (int i1 = 0; i1 < len; i1++) {
					JSONObject localobject = arrs.getJSONObject(i1);
					Map<String, Object> localMap = new HashMap<String, Object>();
					localMap.put("sid", localobject.getString("id"));
					localMap.put("title", localobject.getString("a"));
					localMap.put("itemimg", localobject.getString("b"));
					localMap.put("jl", localobject.getString("c"));
					// "tel" gets a label prefix here, so the map holds display text rather than
					// the raw "f" value.
					localMap.put("tel", "电话："+localobject.getString("f"));
					localMap.put("add", localobject.getString("g"));
					listItems.add(localMap);
				}
			} else {
				Log.i("CollectListActivity", localJSONObject.getString("msg_context"));
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		
		return listItems;
	}
}
