// Replacement for the app's own HTTP server (appserver.example, update.example, apps.example),
// which can't be had here; written from the app's callers (the four repositories, AppHelper.login,
// UpdateChecker). It answers the paths they build from its own data, data.json beside this file,
// and serves the shop images and the update's apk from this folder. start() points the JVM's
// standard proxy setting at it, so the app's hosts reach it with no address in the code changed;
// android-async-http ignores that setting, so the image URLs it answers point straight at it.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppServer {
	private static final Path DIR = Paths.get("stubs/server/appserver");

	private interface Row {
		JSONObject of(JSONObject item) throws JSONException;
	}

	private final HttpServer server;
	private final JSONObject data;
	private final Map<String, String> userIds = new HashMap<>();
	/** The path of each request it was asked, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	/** Starts it on a free loopback port and sends the JVM's HTTP requests for any host to it. */
	public static AppServer start() throws IOException, JSONException {
		AppServer appServer = new AppServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(appServer.port()));
		return appServer;
	}

	private AppServer() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange exchange) throws IOException {
		// With the proxy setting the request names the whole URL; getPath() is its decoded path.
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		String[] p = path.split("/", -1);
		try {
			if (p.length == 3 && p[1].equals("images")) {
				send(exchange, "image/png", Files.readAllBytes(DIR.resolve("images").resolve(p[2])));
			} else if (p.length == 3 && p[1].equals("apk")) {
				send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(DIR.resolve(p[2])));
			} else if (p.length > 2 && p[1].equals("app")) {
				send(exchange, "application/json; charset=utf-8",
						app(p).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				throw new IOException("no such path");
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject app(String[] p) throws JSONException {
		Row shopRow = shop -> new JSONObject().put("id", shop.getLong("id")).put("a", shop.getString("title"))
				.put("b", imageUrl(shop)).put("c", shop.getString("distance")).put("d", shop.getString("score"))
				.put("e", shop.getString("activity"));
		switch (p[2]) {
		case "shoplistcount":
			return count(select("shops", shop -> shop.optString("type").equals(p[3])));
		case "shoplist":
			return page(select("shops", shop -> shop.optString("type").equals(p[3])), p[4], p[5], shopRow);
		case "searchshopcount":
			return count(select("shops", shop -> shop.optString("title").contains(p[4])));
		case "searchshop":
			return page(select("shops", shop -> shop.optString("title").contains(p[3])), p[4], p[5], shopRow);
		case "mycollectshopcount":
			return count(select("shops", shop -> shop.optBoolean("favourite")));
		case "mycollectshop":
			return page(select("shops", shop -> shop.optBoolean("favourite")), p[3], p[4],
					shop -> new JSONObject().put("id", shop.getLong("id")).put("a", shop.getString("title"))
							.put("b", imageUrl(shop)).put("c", shop.getString("distance"))
							.put("f", shop.getString("phone")).put("g", shop.getString("address")));
		case "aroundnotifi":
			return page(select("notices", notice -> notice.optString("position").equals(p[3])), p[4], p[5],
					notice -> new JSONObject().put("shopid", notice.getString("shopid"))
							.put("alert", notice.getString("alert")).put("image", imageUrl(notice)));
		case "login":
			synchronized (userIds) {
				// One id per device id, the same again when that device logs in again.
				return new JSONObject().put("id", userIds.computeIfAbsent(p[3], d -> String.valueOf(1000 + userIds.size())));
			}
		case "appversion":
			JSONObject version = data.getJSONObject("version");
			return success(new JSONObject().put("a", version.getString("version"))
					.put("b", version.getString("message"))
					.put("c", version.getString("apk")));
		default:
			throw new JSONException("no such path");
		}
	}

	private String imageUrl(JSONObject item) throws JSONException {
		return "http://127.0.0.1:" + port() + "/images/" + item.getString("image");
	}

	private List<JSONObject> select(String table, Predicate<JSONObject> wanted) throws JSONException {
		JSONArray items = data.getJSONArray(table);
		List<JSONObject> selected = new ArrayList<>();
		for (int i = 0; i < items.length(); i++) {
			if (wanted.test(items.getJSONObject(i))) {
				selected.add(items.getJSONObject(i));
			}
		}
		return selected;
	}

	private static JSONObject count(List<JSONObject> items) throws JSONException {
		return items.isEmpty() ? fail() : new JSONObject().put("msg_state", "Success").put("Count", String.valueOf(items.size()));
	}

	/** Rows offset … offset+size-1 of the items. */
	private static JSONObject page(List<JSONObject> items, String offset, String size, Row row) throws JSONException {
		int from = Integer.parseInt(offset);
		int to = Math.min(items.size(), from + Integer.parseInt(size));
		if (from >= to) {
			return fail();
		}
		JSONArray rows = new JSONArray();
		for (JSONObject item : items.subList(from, to)) {
			rows.put(row.of(item));
		}
		return success(rows);
	}

	private static JSONObject success(Object entity) throws JSONException {
		return new JSONObject().put("msg_state", "Success").put("msgentity", entity);
	}

	private static JSONObject fail() throws JSONException {
		return new JSONObject().put("msg_state", "Fail").put("msg_context", "没有数据");
	}
}
