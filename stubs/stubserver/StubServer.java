// Stands in for the app's HTTP server (the /user and /friend API), its qiniu upload service and its photo host.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.Base64;
import com.belrolia.utils.DESUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A server on 127.0.0.1 that keeps everything in memory. Usage:
 * java -cp target/classes:fastjson-1.2.83.jar stubserver.StubServer PORT DESKEY [--disable ID]...
 * <p>
 * Requests are POSTed form fields; text fields are DESUtil-encoded, numbers plain. Every answer of
 * /user and /friend is DESUtil.encode(json) with an int "status". DESUtil reads its key from the
 * system property belrolia.deskey, so start() sets that property to the given key (the app in the
 * same JVM then uses the same key). The app points at this server with belrolia.server =
 * http://127.0.0.1:PORT, belrolia.media = http://127.0.0.1:PORT/media/ and belrolia.upload =
 * 127.0.0.1:PORT (qiniu's form upload is a multipart POST to "/").
 */
public class StubServer implements HttpHandler {

	private static final String[] NUMBERS = { "sex", "dateofbirth", "hopesex", "hope_age_start",
			"hope_age_end", "psize" };

	static class Account {
		String userkey;
		String userpwd;
		String username;
		String empass;
		String userpass;
		int createdat;
		/** sex, dateofbirth, hopesex, hope_age_start, hope_age_end, photourl (upload key), psize, share */
		JSONObject info = new JSONObject();
		/** chat ids this account likes */
		Set<String> likes = new HashSet<String>();
	}

	private final HttpServer server;
	private final Set<String> disabled;
	private final String mediaBase;
	private final Map<String, Account> byKey = new HashMap<String, Account>();
	private final Map<String, Account> byName = new HashMap<String, Account>();
	/** upload token -> the key it was issued for */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** upload key -> stored bytes */
	private final Map<String, byte[]> media = new HashMap<String, byte[]>();

	private StubServer(HttpServer server, String... disabledIds) {
		this.server = server;
		this.disabled = new HashSet<String>(Arrays.asList(disabledIds));
		this.mediaBase = "http://127.0.0.1:" + port() + "/media/";
	}

	/** Starts on 127.0.0.1:port (0 picks a free port); disabledIds are login ids that get status 2. */
	public static StubServer start(int port, String desKey, String... disabledIds) throws IOException {
		System.setProperty("belrolia.deskey", desKey);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer stub = new StubServer(server, disabledIds);
		server.createContext("/", stub);
		server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		List<String> disabledIds = new ArrayList<String>();
		for (int i = 2; i + 1 < args.length; i += 2) {
			if (args[i].equals("--disable")) {
				disabledIds.add(args[i + 1]);
			}
		}
		StubServer stub = start(Integer.parseInt(args[0]), args[1], disabledIds.toArray(new String[0]));
		System.out.println("Stub server at http://127.0.0.1:" + stub.port() + "  (-Dbelrolia.server=http://127.0.0.1:"
				+ stub.port() + " -Dbelrolia.media=" + stub.mediaBase + " -Dbelrolia.upload=127.0.0.1:" + stub.port() + ")");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (path.startsWith("/media/")) {
			byte[] data = media.get(path.substring("/media/".length()));
			if (data == null) {
				send(exchange, 404, "text/plain", "no such file".getBytes());
			} else {
				send(exchange, 200, data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
			}
			return;
		}
		if (path.equals("/")) {
			upload(exchange, body);
			return;
		}

		Map<String, String> f = form(body);
		JSONObject answer = new JSONObject();
		answer.put("status", 0);
		if (path.equals("/user/register")) {
			String userkey = DESUtil.decode(f.get("userkey"));
			if (!byKey.containsKey(userkey)) {
				Account a = new Account();
				a.userkey = userkey;
				a.userpwd = DESUtil.decode(f.get("userpwd"));
				a.username = "hx" + (byKey.size() + 1);
				a.empass = random();
				a.userpass = random();
				a.createdat = (int) (System.currentTimeMillis() / 1000);
				a.info.put("share", random().substring(0, 12));
				byKey.put(a.userkey, a);
				byName.put(a.username, a);
				loggedIn(answer, a);
			}
		} else if (path.equals("/user/login")) {
			Account a = byKey.get(DESUtil.decode(f.get("userkey")));
			if (a == null) {
				answer.put("status", 0);
			} else if (!a.userpwd.equals(DESUtil.decode(f.get("userpwd")))) {
				answer.put("status", 3);
			} else if (disabled.contains(a.userkey)) {
				answer.put("status", 2);
			} else {
				loggedIn(answer, a);
			}
		} else if (!path.startsWith("/user/") && !path.startsWith("/friend/")) {
			send(exchange, 404, "text/plain", "no such path".getBytes());
			return;
		} else {
			Account me = byName.get(DESUtil.decode(f.get("username")));
			if (me != null && me.userpass.equals(DESUtil.decode(f.get("userpass")))) {
				answer(path, f, me, answer);
			}
		}
		send(exchange, 200, "text/plain; charset=utf-8", DESUtil.encode(answer.toJSONString()).getBytes("UTF-8"));
	}

	/** The calls that need auth; me is the asker. */
	private void answer(String path, Map<String, String> f, Account me, JSONObject answer) {
		if (path.equals("/user/get_info")) {
			answer.put("status", 1);
			answer.put("userinfo", me.info);
		} else if (path.equals("/user/get_upload_token")) {
			String key = me.username + "_" + (tokens.size() + 1);
			String token = random();
			tokens.put(token, key);
			answer.put("status", 1);
			answer.put("filename", key);
			answer.put("token", token);
		} else if (path.equals("/user/modify")) {
			for (String name : NUMBERS) {
				if (f.get(name) != null) {
					me.info.put(name, Integer.valueOf(f.get(name)));
				}
			}
			if (f.get("photourl") != null) {
				me.info.put("photourl", DESUtil.decode(f.get("photourl")));
			}
			answer.put("status", 1);
		} else if (path.equals("/user/get_rank")) {
			int stars = 0;
			for (Account a : byName.values()) {
				if (a.likes.contains(me.username)) {
					stars++;
				}
			}
			JSONObject data = new JSONObject();
			data.put("stars", stars);
			answer.put("status", 1);
			answer.put("data", data);
		} else if (path.equals("/friend/get_candidates")) {
			Integer hopesex = Integer.valueOf(f.get("hopesex"));
			JSONArray candidates = new JSONArray();
			for (Account ta : byName.values()) {
				if (ta != me && hasPhoto(ta) && (hopesex == 2 || hopesex.equals(ta.info.getInteger("sex")))
						&& !me.likes.contains(ta.username)) {
					JSONObject c = new JSONObject();
					c.put("username", ta.username);
					c.put("status", ta.likes.contains(me.username) ? 1 : 0);
					c.put("createdat", ta.createdat);
					candidates.add(c);
				}
			}
			answer.put("status", 1);
			answer.put("candidates", candidates);
		} else if (path.equals("/friend/get_friend_info")) {
			Account ta = byName.get(DESUtil.decode(f.get("ta")));
			if (ta != null) {
				answer.put("status", 1);
				answer.put("photourl", hasPhoto(ta) ? mediaBase + ta.info.getString("photourl") : "");
				answer.put("psize", ta.info.get("psize"));
				answer.put("userkey", ta.userkey);
				answer.put("dateofbirth", ta.info.get("dateofbirth"));
				answer.put("sex", ta.info.get("sex"));
			}
		} else if (path.equals("/friend/like")) {
			me.likes.add(DESUtil.decode(f.get("ta")));
			answer.put("status", 1);
		}
	}

	private boolean hasPhoto(Account a) {
		return media.containsKey(a.info.getString("photourl"));
	}

	private static void loggedIn(JSONObject answer, Account a) {
		answer.put("status", 1);
		answer.put("username", a.username);
		answer.put("empass", a.empass);
		answer.put("userpass", a.userpass);
		answer.put("share", a.info.getString("share"));
	}

	/** qiniu's form upload: multipart token, key, file; answers qiniu's plain JSON. */
	private void upload(HttpExchange exchange, byte[] body) throws IOException {
		Map<String, byte[]> parts = multipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
		String key = new String(parts.get("key"), StandardCharsets.UTF_8);
		String token = new String(parts.get("token"), StandardCharsets.UTF_8);
		JSONObject answer = new JSONObject();
		if (!key.equals(tokens.get(token))) {
			answer.put("error", "bad token");
			send(exchange, 401, "application/json", answer.toJSONString().getBytes("UTF-8"));
			return;
		}
		media.put(key, parts.get("file"));
		answer.put("key", key);
		answer.put("hash", hash(parts.get("file")));
		// The SDK counts an answer as OK only with the header "X-Reqid", matched case-sensitively, but
		// HttpServer writes header names as "X-reqid". It writes each char of a name as its low byte,
		// so U+0152 goes out as 'R' (JDK 17).
		exchange.getResponseHeaders().set("X-\u0152eqid", random());
		send(exchange, 200, "application/json", answer.toJSONString().getBytes("UTF-8"));
	}

	private static Map<String, String> form(byte[] body) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new String(body, "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** multipart/form-data parts by name; bytes map 1:1 to ISO-8859-1 chars. */
	private static Map<String, byte[]> multipart(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String delimiter = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
		for (String part : text.split(Pattern.quote(delimiter))) {
			int end = part.indexOf("\r\n\r\n");
			if (end >= 0) {
				Matcher m = name.matcher(part.substring(0, end));
				m.find();
				parts.put(m.group(1), part.substring(end + 4).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private static String hash(byte[] data) {
		try {
			return Base64.encode(MessageDigest.getInstance("SHA-1").digest(data));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
