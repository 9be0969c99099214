// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * HTTP front of the stand-in, on 127.0.0.1 only. Paths as the app builds them from its base address:
 * POST /appweb/sys/loginServlet, /appweb/control/BusinessServlet (dispatch on d.sid to the registered
 * services), /appweb/sys/UploadFileServlet (multipart); GET /apppic/<path> and /appweb/<path> for
 * seeded and uploaded files (with Range).
 */
public class StubServer {
	private static final String JSON = "application/json; charset=UTF-8";
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Map<String, List<Service>> services = new HashMap<>();

	private StubServer(int port, File dataDir) throws IOException {
		store = new Store(dataDir);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/appweb/sys/loginServlet", guard(this::login));
		http.createContext("/appweb/control/BusinessServlet", guard(this::business));
		http.createContext("/appweb/sys/UploadFileServlet", guard(this::upload));
		http.createContext("/appweb/", guard(this::file));
		http.createContext("/apppic/", guard(this::file));
		SysServices.register(this);
		ContactServices.register(this);
		EclassServices.register(this);
		HelpServices.register(this);
		PartyServices.register(this);
		MineServices.register(this);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = a free port) with the records of dataDir. */
	public static StubServer start(int port, File dataDir) {
		try {
			StubServer server = new StubServer(port, dataDir);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT": the value of the app's setting wisco.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		store.deleteUploads();
	}

	/** Back to the seed records of the data dir (uploads removed). */
	public void reset() {
		try {
			store.reset();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Adds a service for a sid; services of one sid are asked in the order registered. */
	public synchronized void register(String sid, Service s) {
		services.computeIfAbsent(sid, k -> new ArrayList<>()).add(s);
	}

	/**
	 * The reply of the first service of the call's sid that handles it; {"returnCode":"-2"} if none,
	 * {"returnCode":"-1"} if a service fails.
	 */
	JSONObject dispatch(Call call) {
		List<Service> list;
		synchronized (this) {
			list = new ArrayList<>(services.getOrDefault(call.sid, List.of()));
		}
		synchronized (store) {
			try {
				for (Service s : list) {
					JSONObject reply = s.handle(call);
					if (reply != null) {
						return reply;
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				return Service.reply("-1", null);
			}
		}
		return Service.reply("-2", null);
	}

	private void login(HttpExchange ex) throws IOException {
		JSONObject body = jsonBody(ex);
		JSONObject reply;
		synchronized (store) {
			reply = body == null ? Service.reply("-2", null) : SysServices.login(store, body);
		}
		send(ex, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void business(HttpExchange ex) throws IOException {
		JSONObject body = jsonBody(ex);
		Object d = body == null ? null : body.opt("d");
		JSONObject reply;
		if (d instanceof JSONObject) {
			reply = dispatch(new Call((JSONObject) d, store));
		} else {
			reply = Service.reply("-2", null);
		}
		send(ex, 200, JSON, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Multipart form: files (parts with a filename, named FILE/FILES) are kept under module/folder. */
	private void upload(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (!"POST".equals(ex.getRequestMethod()) || !m.find()) {
			send(ex, 400, "text/plain; charset=UTF-8", new byte[0]);
			return;
		}
		List<Multipart.Part> parts = Multipart.parse(ex.getRequestBody().readAllBytes(), m.group(1));
		Map<String, String> fields = new HashMap<>();
		for (Multipart.Part p : parts) {
			if (p.fileName == null) {
				fields.put(p.name, new String(p.content, StandardCharsets.UTF_8));
			}
		}
		String folder = fields.getOrDefault("module", "") + "/" + fields.getOrDefault("folder", "");
		StringBuilder paths = new StringBuilder();
		for (Multipart.Part p : parts) {
			if (p.fileName != null) {
				paths.append(paths.length() == 0 ? "" : ",").append(store.saveUpload(folder, p.fileName, p.content));
			}
		}
		send(ex, 200, "text/plain; charset=UTF-8", paths.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** GET of a seeded or uploaded file, whole or one byte range. */
	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = store.file(path.substring(path.indexOf('/', 1) + 1));
		if (f == null || !"GET".equals(ex.getRequestMethod())) {
			send(ex, f == null ? 404 : 405, "text/plain; charset=UTF-8", new byte[0]);
			return;
		}
		long length = f.length();
		long from = 0;
		long to = length - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		boolean partial = m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
		if (partial) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, length - Long.parseLong(m.group(2)));
			} else {
				from = Long.parseLong(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Long.parseLong(m.group(2)));
				}
			}
			if (from >= length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
				send(ex, 416, "text/plain; charset=UTF-8", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long count = to - from + 1;
		ex.sendResponseHeaders(partial ? 206 : 200, count == 0 ? -1 : count);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		}
	}

	/** The POSTed JSON object, or null. */
	private static JSONObject jsonBody(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			return null;
		}
		try (InputStream in = ex.getRequestBody()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return null;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private interface Handler {
		void handle(HttpExchange ex) throws IOException;
	}

	/** Answers {"returnCode":"-1"} (500) when a handler fails. */
	private static HttpHandler guard(Handler h) {
		return ex -> {
			try {
				h.handle(ex);
			} catch (RuntimeException | IOException e) {
				e.printStackTrace();
				try {
					send(ex, 500, JSON, Service.reply("-1", null).toString().getBytes(StandardCharsets.UTF_8));
				} catch (IOException | RuntimeException ignored) {
					// headers already sent
				}
			} finally {
				ex.close();
			}
		};
	}

	/** Port from -Dwisco.stub.port (8080), data from -Dwisco.stub.data (stubs/server/data). */
	public static void main(String[] args) {
		int port = Integer.parseInt(System.getProperty("wisco.stub.port", "8080"));
		File data = new File(System.getProperty("wisco.stub.data", "stubs/server/data"));
		StubServer server = start(port, data);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("stub server at " + server.baseUrl() + " (data " + data.getAbsolutePath() + ")");
	}
}
