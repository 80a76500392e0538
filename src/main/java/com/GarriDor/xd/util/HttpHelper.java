package com.GarriDor.xd.util;

import com.GarriDor.xd.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * HTTP GET returning the body as UTF-8 text, or "" on any failure, so that a caller's
 * new JSONObject(...) ends in its JSONException branch.
 */
public final class HttpHelper {

	public static String getContent(String url) {
		try {
			// What a URL can't hold (a space, Chinese words) goes out percent-encoded as UTF-8.
			URL u = new URL(url);
			URI uri = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null);
			HttpURLConnection con = (HttpURLConnection) new URL(uri.toASCIIString()).openConnection();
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

	public static String get(String url) {
		return getContent(url);
	}
}
