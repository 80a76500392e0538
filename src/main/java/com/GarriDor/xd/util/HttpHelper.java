/*
 * Reads a whole response body through ImageLoader.copyStream and decodes it as UTF-8.
 */
package com.GarriDor.xd.util;

import com.GarriDor.xd.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET returning the body as UTF-8 text, or "" on any failure, so that a caller's
 * new JSONObject(...) ends in its JSONException branch.
 */
public final class HttpHelper {

	public static String getContent(String url) {
		try {
			// Callers percent-encode the text they put in the path.
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// HttpURLConnection throws here for an error status such as 404, which also ends in
			// the empty result.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageLoader.copyStream(is, out);
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
