/*
 * Fetches one page of notifications posted by nearby shops from the app server. Each JSON entry
 * becomes a map with "sid", "title" and "itemimg" strings. A response whose "msg_state" is not
 * "Success" (ignoring case) is logged with its "msg_context" and yields an empty list. On a JSON
 * error, the error is printed and the rows built so far are returned.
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

/** 通知消息的数据仓库
 * @类名 NotifyRepository.java
 */
public final class NotifyRepository {
	
	/**
	 * 列出周围商家发布的通知
	 * @return 周围商家发布的通知
	 */
	public static List<Map<String, Object>> getAroundNotifications(int pageIndex, int position){

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		try {
			StringBuffer url = new StringBuffer("http://appserver.example/app/aroundnotifi/");
			// aroundnotifi/{position}/{pageIndex}/{pageSize}
			String paramStr = position + "/" + pageIndex + "/" + 10;

			// The page size is fixed at 10; for example, position 3 and page 1 request
			// "aroundnotifi/3/1/10".
			String str = HttpHelper.getContent(url.append(paramStr).toString());
			JSONObject localJSONObject = new JSONObject(str);
			String msgstate =localJSONObject.getString("msg_state");
			if ("Success".equalsIgnoreCase(msgstate)) {
				JSONArray arrs = localJSONObject.getJSONArray("msgentity");
				int len = arrs.length();
				for (int i1 = 0; i1 < len; i1++) {
					JSONObject localobject = arrs.getJSONObject(i1);
					Map<String, Object> localMap = new HashMap<String, Object>();
					localMap.put("sid", localobject.getString("shopid"));
					localMap.put("title", localobject.getString("alert"));
					localMap.put("itemimg", localobject.getString("image"));
					listItems.add(localMap);
				}
			} else {
				Log.i("NotifiListActivity", localJSONObject.getString("msg_context"));
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		
		return listItems;
	}
}
