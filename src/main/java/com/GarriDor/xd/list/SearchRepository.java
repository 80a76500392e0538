package com.GarriDor.xd.list;

import android.net.Uri;
import android.util.Log;

import com.GarriDor.xd.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 店铺搜索的数据仓库
 * @类名 SearchRepository.java
 */
public final class SearchRepository {
	/**
	 * 返回某一模糊搜索条件的店铺总数
	 * @return 某一模糊搜索条件的店铺总数
	 */

	public static int getSearchShopCount(String word) {

		// Returns 0 on a parse failure or a state other than "Success". The path has an empty
		// segment before the search word, which is appended percent-encoded.
		int count = 0;
		StringBuffer url = new StringBuffer(
				"http://appserver.example/app/searchshopcount//");
		String str = HttpHelper.getContent(url.append(Uri.encode(word)).toString());
		try {
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate = localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				count = Integer.parseInt(localJSONObject.getString("Count"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return count;
	}

	/**
	 * 列出搜索到的店铺列表
	 * @param word
	 *            搜索的关键字
	 * @param pageIndex
	 *            页索引
	 * @return 搜索到的店铺列表
	 */
	public static List<Map<String, Object>> searchShops(String word,
			int pageIndex) {

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		try {
			// Path is word/pageIndex/10. The word is percent-encoded, so a "/" in it stays in its
			// segment.
			String str = HttpHelper.getContent(new StringBuffer(
					"http://appserver.example/app/searchshop/").append(Uri.encode(word) + "/")
					.append(pageIndex + "/").append(10).toString());
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate = localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				JSONArray arrs = localJSONObject.getJSONArray("msgentity");
				int len = arrs.length();
				for (int i1 = 0; i1 < len; i1++) {
					JSONObject localobject = arrs.getJSONObject(i1);
					Map<String, Object> localMap = new HashMap<String, Object>();
					// sid is kept as a String here, while ShopRepository stores a Long.
					localMap.put("sid", localobject.getString("id"));
					localMap.put("title", localobject.getString("a"));
					localMap.put("itemimg", localobject.getString("b"));
					localMap.put("jl", localobject.getString("c"));
					localMap.put("pf", localobject.getString("d"));
					// An empty "e" is replaced with fixed text, so "activity" is never empty.
					if (localobject.getString("e").equals("")) {
						localMap.put("activity", "该店铺当前没有活动");
					} else {
						localMap.put("activity", localobject.getString("e"));
					}
					listItems.add(localMap);
				}
			} else {
				Log.i("SearchActivity",
						localJSONObject.getString("msg_context"));
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}

		return listItems;
	}
}
