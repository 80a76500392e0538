/*
 * Queries the app server for shops in one category. One method returns how many there are, and the
 * other returns one page of them as maps for list rows. Both read "msg_state" and use the data
 * only on "Success" in any case, returning 0 or an empty list otherwise.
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

/** 店铺的数据仓库
 * @类名 ShopRepository.java
 */
public final class ShopRepository {
	
	/**
	 * 返回某一分类标签下的店铺总数
	 * @param shopType 特定的店铺分类标签
	 * @return 某一分类标签下的店铺总数
	 *         出现异常时默认返回0
	 */
	public static int getShopListCount(int shopType){
		
		int count = 0;
		StringBuffer url = new StringBuffer(
				"http://appserver.example/app/shoplistcount/");
		// shopType becomes the last path segment; for example, type 3 requests "shoplistcount/3".
		String str = HttpHelper.getContent(url.append(
				shopType).toString());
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
	 * 列出某一分类标签下的店铺列表
	 * @param shopType 店铺分类标签
	 * @param pageIndex 页索引
	 * @return 指定分类标签下的店铺列表
	 */
	public static List<Map<String, Object>> getShopList(int shopType, int pageIndex){
		
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		try {			
			StringBuffer url = new StringBuffer("http://appserver.example/app/shoplist/");
			// The page size is fixed at 10 and the path ends with a slash; for example, type 1,
			// page 2 gives "shoplist/1/2/10/".
			String paramStr = shopType + "/" + pageIndex + "/" + 10+ "/";   
			
			String str = HttpHelper.getContent(url.append(paramStr).toString());
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate =localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				JSONArray arrs = localJSONObject.getJSONArray("msgentity");
				int len = arrs.length();
				for (int i1 = 0; i1 < len; i1++) {
					JSONObject localobject = arrs.getJSONObject(i1);
					Map<String, Object> localMap = new HashMap<String, Object>();
					localMap.put("title", localobject.getString("a"));
					// An empty "e" value is replaced by a fixed notice that the shop has no
					// activity, so "activity" is never an empty string.
					if (localobject.getString("e").equals("")) {
						localMap.put("activity", "该店铺当前没有活动");
					} else {
						localMap.put("activity", localobject.getString("e"));
					}
					localMap.put("itemimg", localobject.getString("b"));
					localMap.put("pf", localobject.getString("d"));
					localMap.put("jl", localobject.getString("c"));
					// Unlike the other fields, "sid" is read with getLong and stored as a Long, so
					// readers of the map must not cast it to String.
					localMap.put("sid", Long.valueOf(localobject.getLong("id")));
					listItems.add(localMap);
				}
			} else {
				Log.i("ShopListActivity", localJSONObject.getString("msg_context"));
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listItems;
	}
}
