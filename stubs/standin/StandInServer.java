// Stand-in for the app's server at AppConfig.getBaseUrl(): an HTTP server on 127.0.0.1 with an in-memory store.
// Each area class (Accounts, ...) adds its paths with on(path, handler) in its init().
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	public interface Handler {
		/** Returns the payload (a Map or any object Gson turns into a JSON object), its keys beside code and desc; or a String, an HTML page. */
		Object handle(Req r) throws Exception;
	}

	/** Thrown by a handler: the answer is {"code":code,"desc":desc}. */
	public static class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	public static class Part {
		public final String name, filename;
		public final byte[] data;

		Part(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	/** One request: query, form, JSON body and multipart text parts merged into p; file parts in files. */
	public static class Req {
		public final String path;
		public final JsonObject p = new JsonObject();
		public final List<Part> files = new ArrayList<>();
		String token;

		Req(String path) {
			this.path = path;
		}

		/** The value as text; absent, JSON null, "" and "null" give null. */
		public String s(String key) {
			JsonElement e = p.get(key);
			if (e == null || e.isJsonNull()) return null;
			String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
			return v.trim().isEmpty() || "null".equals(v) ? null : v;
		}

		public String need(String key) {
			String v = s(key);
			if (v == null) throw new Fail("10001", "缺少参数" + key);
			return v;
		}

		public int i(String key, int def) {
			String v = s(key);
			try {
				return v == null ? def : Integer.parseInt(v);
			} catch (NumberFormatException e) {
				throw new Fail("10001", "参数错误" + key);
			}
		}

		/** The signed-in user's uId, from the accessToken header or the accessToken/Token parameter. */
		public String uid() {
			String uid = token == null ? null : tokens.get(token);
			if (uid == null) throw new Fail("10002", "请先登录");
			return uid;
		}
	}

	static final Map<String, Handler> paths = new HashMap<>();
	/** token -> uId */
	public static final Map<String, String> tokens = new HashMap<>();
	/** relative path -> bytes of the files the server stores (served under baseUrl + "/" + path) */
	public static final Map<String, byte[]> files = new HashMap<>();
	/** paths called, in order */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** Calls begun, and calls not yet answered (tests wait until the app's calls settle). */
	public static final AtomicInteger begun = new AtomicInteger(), open = new AtomicInteger();
	static final Gson gson = new Gson();
	static String baseUrl;

	/** Starts the one server of this JVM (once), points the app at it (property talrorel.baseUrl) and returns its base URL. */
	public static synchronized String start() {
		if (baseUrl == null) {
			try {
				final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "standin");
					t.setDaemon(true);
					return t;
				}));
				server.createContext("/", ex -> {
					begun.incrementAndGet();
					open.incrementAndGet();
					try {
						exchange(ex);
					} finally {
						open.decrementAndGet();
					}
				});
				Accounts.init();
				Circles.init();
				News.init();
				Experts.init();
				Im.init();
				Posts.init();
				Basics.init();
				Messages.init();
				Friends.init();
				Appointments.init();
				Contacts.init();
				Questions.init();
				Activities.init();
				Meetings.init();
				Profiles.init();
				ClassCircles.init();
				// started from a daemon thread, so that its dispatcher thread is a daemon too
				Thread t = new Thread(server::start);
				t.setDaemon(true);
				t.start();
				t.join();
				baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("talrorel.baseUrl", baseUrl);
		return baseUrl;
	}

	/** Empties the stores (the server keeps running). */
	public static synchronized void reset() {
		tokens.clear();
		Circles.clear(); Posts.clear();
		files.clear();
		calls.clear();
		Accounts.users.clear();
		Accounts.partners.clear(); Accounts.partnerUsers.clear();
		Accounts.codes.clear();
		News.clear();
		Friends.follows.clear();
		Experts.columns.clear(); Experts.asks.clear(); Experts.lessons.clear(); Experts.experts.clear();
		Appointments.appointments.clear(); Appointments.invitations.clear();
		Im.groups.clear();
		Basics.versions.clear(); Basics.gradeYears.clear(); Basics.schools.clear(); Basics.expertStates.clear();
		Messages.messages.clear(); Messages.pending.clear();
		Contacts.classes.clear(); Contacts.discussions.clear();
		Questions.questions.clear(); Questions.bookings.clear(); Questions.vOrders.clear();
		Activities.clear();
		Meetings.clear();
		Messages.letters.clear(); Profiles.clear();
		ClassCircles.topics.clear();
	}

	static void on(String path, Handler h) {
		paths.put(path, h);
	}

	public static synchronized String newToken(String uId) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, uId);
		return t;
	}

	static int lastFile;

	/** Stores a file and returns its path relative to the base URL (unique in the JVM, as the app caches images by URL). */
	public static synchronized String saveFile(byte[] data, String filename) {
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		String rel = "upload/" + (++lastFile) + (dot < 0 ? ".png" : filename.substring(dot));
		files.put(rel, data);
		return rel;
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** One page (counted from 1) of the list, a copy; a page before the first gives the first, one past the end an empty list. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), Math.max(0, page - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static final AtomicLong clock = new AtomicLong();

	/** A time (ms) later than any this gave before, so that newest-first paging by time keeps the order things were made in. */
	static long now() {
		return clock.updateAndGet(last -> Math.max(System.currentTimeMillis(), last + 1));
	}

	static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			calls.add(path);
			Handler h = paths.get(path);
			if (h == null) {
				byte[] file;
				synchronized (StandInServer.class) {
					file = files.get(path.substring(1));
				}
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
				reply(ex, file == null ? 404 : 200, file == null ? "{}".getBytes("UTF-8") : file, file == null ? "application/json" : type);
				return;
			}
			Req r = new Req(path);
			byte[] body = read(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			form(ex.getRequestURI().getRawQuery(), r);
			if (type.startsWith("multipart/")) {
				Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
				if (m.find()) multipart(body, m.group(1).trim(), r);
			} else if (type.contains("x-www-form-urlencoded")) {
				form(new String(body, "UTF-8"), r);
			} else if (body.length > 0 && new String(body, "UTF-8").trim().startsWith("{")) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject().entrySet())
					r.p.add(e.getKey(), e.getValue());
			}
			String tok = ex.getRequestHeaders().getFirst("accessToken");
			r.token = tok != null && !tok.isEmpty() && !"null".equals(tok) ? tok : r.s("accessToken") != null ? r.s("accessToken") : r.s("Token");
			JsonObject out = new JsonObject();
			out.addProperty("code", "00000");
			out.addProperty("desc", "");
			try {
				JsonElement payload;
				Object o;
				synchronized (StandInServer.class) { // the store's lists are written out before another call changes them
					o = h.handle(r);
					payload = o == null || o instanceof String ? null : gson.toJsonTree(o);
				}
				if (o instanceof String) {
					reply(ex, 200, ((String) o).getBytes("UTF-8"), "text/html; charset=UTF-8");
					return;
				}
				if (payload != null)
					for (Map.Entry<String, JsonElement> e : payload.getAsJsonObject().entrySet())
						out.add(e.getKey(), e.getValue());
			} catch (Fail f) {
				out.addProperty("code", f.code);
				out.addProperty("desc", f.getMessage());
			}
			reply(ex, 200, gson.toJson(out).getBytes("UTF-8"), "application/json; charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, new byte[0], "text/plain");
		}
	}

	static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	static void form(String query, Req r) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) r.p.addProperty(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	static void multipart(byte[] b, String boundary, Req r) throws IOException {
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		for (int at = indexOf(b, delim, 0); at >= 0; ) {
			int start = at + delim.length;
			int next = indexOf(b, delim, start);
			int head = indexOf(b, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(b, start, head - start, "UTF-8");
			byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
			String name = attr(headers, "name"), filename = attr(headers, "filename");
			if (filename != null) r.files.add(new Part(name, filename, data));
			else if (name != null) r.p.addProperty(name, new String(data, "UTF-8"));
			at = next;
		}
	}

	static String attr(String headers, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=(\"([^\"]*)\"|[^;\\r\\n]*)").matcher(headers);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1).trim();
	}

	static int indexOf(byte[] b, byte[] sub, int from) {
		outer:
		for (int i = from; i <= b.length - sub.length; i++) {
			for (int j = 0; j < sub.length; j++) if (b[i + j] != sub[j]) continue outer;
			return i;
		}
		return -1;
	}
}
