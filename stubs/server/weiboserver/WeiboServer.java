package weiboserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Weibo's OAuth2 and API server, which is not rebuilt here: a plain HTTP server on
 * loopback that issues tokens and keeps them and the posted statuses in memory.
 */
public class WeiboServer {
	private final HttpServer server;
	private final Map<String, String> uids = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);
	/** The statuses posted, as answered. */
	public final List<JSONObject> statuses = new CopyOnWriteArrayList<>();

	public WeiboServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/oauth2/authorize", this::authorize);
		server.createContext("/2/", this::api);
		server.start();
	}

	/** "http://host:port/", the base of "oauth2/authorize" and "2/". */
	public String url() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** A new token for uid. */
	public String issueToken(String uid) {
		String token = UUID.randomUUID().toString();
		uids.put(token, uid);
		return token;
	}

	private void authorize(HttpExchange ex) throws IOException {
		// Unlike Weibo, which shows a login page and honours response_type, this redirects at
		// once: any non-empty client_id gets a fresh uid and a token in the URI fragment,
		// otherwise an error query.
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String location = q.get("redirect_uri");
		if (q.getOrDefault("client_id", "").isEmpty()) {
			location += "?error=invalid_client&error_code=21324";
		} else {
			String uid = String.valueOf(ids.incrementAndGet());
			location += "#access_token=" + issueToken(uid) + "&expires_in=86400&uid=" + uid;
		}
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
		ex.close();
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			p.putAll(multipart(body, type.substring(type.indexOf("boundary=") + 9)));
		} else {
			p.putAll(form(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
		}
		// Tokens never expire here, whatever expires_in promised.
		String uid = uids.get(p.getOrDefault("access_token", ""));
		try {
			JSONObject answer = new JSONObject();
			int status = 200;
			String path = ex.getRequestURI().getPath();
			if (uid == null) {
				status = 400;
				answer.put("error", "invalid_access_token").put("error_code", 21332);
			} else if (path.equals("/2/account/get_uid.json")) {
				answer.put("uid", uid);
			} else if (path.equals("/2/users/show.json")) {
				// Any uid, even a missing one, gets a made-up screen name, unlike Weibo's lookup
				// of real users.
				answer.put("id", p.get("uid")).put("screen_name", "user" + p.get("uid"));
			} else if (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload.json")) {
				answer.put("id", ids.incrementAndGet()).put("uid", uid).put("text", p.get("status"));
				if (p.containsKey("pic")) {
					answer.put("pic_size", p.get("pic").length());
				}
				statuses.add(answer);
			} else {
				status = 404;
				answer.put("error", "not_found").put("error_code", 10014);
			}
			byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, out.length);
			ex.getResponseBody().write(out);
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
		}
		ex.close();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> values = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	/** The parts of a multipart body read as ISO-8859-1, byte for char; only the text parts decoded. */
	private static Map<String, String> multipart(String body, String boundary) {
		Map<String, String> values = new HashMap<>();
		for (String part : body.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0) {
				continue;
			}
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.length() - 2);
			if (!part.substring(0, head).contains("filename=")) {
				value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
			values.put(key, value);
		}
		return values;
	}
}
