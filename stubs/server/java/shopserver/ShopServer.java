// Stand-in for the app's shop server (it can't be had here): an HTTP server on 127.0.0.1 that answers
// each path ("app/mobile/slides" for http://host/?/app/mobile/slides) with the JSON that a test gives
// it, or with the file <path>.json under a data folder, and records every request with its form fields.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

	/** One request as the server received it: its path and its form fields (a file part gives its file name). */
	public static class Request {
		public final String path;
		public final Map<String, String> form;

		Request(String path, Map<String, String> form) {
			this.path = path;
			this.form = form;
		}
	}

	private final HttpServer server;
	private final File dataDir;
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
	private final List<Request> requests = new ArrayList<>();
	private final AtomicInteger inFlight = new AtomicInteger();

	public ShopServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to give the app: -Dshop.server or System.setProperty("shop.server", url()). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Forgets the replies and requests so far (the data folder stays). */
	public void clear() {
		replies.clear();
		statuses.clear();
		synchronized (requests) {
			requests.clear();
		}
	}

	/** The number of requests being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	/** Answers path with body (HTTP 200) from now on. */
	public ShopServer reply(String path, String body) {
		return reply(path, 200, body);
	}

	public ShopServer reply(String path, int status, String body) {
		replies.put(path, body);
		statuses.put(path, status);
		return this;
	}

	/** Every request to path so far, oldest first. */
	public List<Request> requests(String path) {
		List<Request> out = new ArrayList<>();
		synchronized (requests) {
			for (Request r : requests)
				if (r.path.equals(path))
					out.add(r);
		}
		return out;
	}

	/** The form of the latest request to path, or null if there was none. */
	public Map<String, String> last(String path) {
		List<Request> list = requests(path);
		return list.isEmpty() ? null : list.get(list.size() - 1).form;
	}

	private void handle(HttpExchange ex) throws IOException {
		inFlight.incrementAndGet();
		try {
			answer(ex);
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String path = query == null ? "" : URLDecoder.decode(query, "UTF-8").replaceFirst("^/", "");
		byte[] in = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		synchronized (requests) {
			requests.add(new Request(path, parseForm(type, in)));
		}
		String body = replies.get(path);
		int status = statuses.getOrDefault(path, 200);
		File file = dataDir == null ? null : new File(dataDir, path + ".json");
		if (body == null && file != null && file.isFile())
			body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		if (body == null) {
			status = 404;
			body = "no reply for " + path;
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		// a new connection for each request: the app's client never reuses one the server has dropped
		ex.getResponseHeaders().add("Connection", "close");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> parseForm(String type, byte[] body) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.replaceFirst(".*boundary=", "");
			for (String part : text.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !name.find())
					continue;
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
				String value = file.find() ? file.group(1) : part.substring(split + 4).replaceFirst("\r\n$", "");
				form.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else if (!text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
