/*
 * Stand-in for Dropbox's API servers, for runs on this machine (Dropbox's servers can't be had
 * here). It keeps files in a folder and answers the calls the app makes through dropbox-core-sdk
 * 3.1.5: files/upload and files/download (content host), files/list_folder (recursive too),
 * list_folder/continue, get_metadata and delete_v2 (api host), in the API's JSON as the SDK's own
 * request and response types read and write it, computed from the files it holds. A request must
 * carry the token the server was started with; an unknown path gets the API's not_found error.
 * start() also routes the SDK's https URLs for *.dropboxapi.com to it, over plain http on a free
 * port of this machine, so the app's own client, built with the SDK's defaults, reaches it.
 */
package dropboxstub;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DropboxServer {
	private static final String PORT = "dropboxstub.port";
	private static final int PAGE = 2000;
	/** Made before the routing is set up, so it keeps the JDK's own https handler for other hosts. */
	private static final URL HTTPS = url("https://localhost/");

	private final File root;
	private final String token;
	private final HttpServer http;

	private DropboxServer(File root, String token) throws IOException {
		this.root = root;
		this.token = token;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/2/files/", ex -> {
			try {
				answer(ex);
			} catch (RuntimeException e) {
				reply(ex, 500, null, e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/** Serves the files under root to requests carrying token; the latest started server is reached. */
	public static DropboxServer start(File root, String token) throws IOException {
		DropboxServer server = new DropboxServer(root, token);
		server.http.start();
		System.setProperty(PORT, "" + server.http.getAddress().getPort());
		try {
			URL.setURLStreamHandlerFactory(p -> p.equals("https") ? new Route() : null);
		} catch (Error alreadySet) {
			// an earlier start set it up: the route reads the port of the latest server each time
		}
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	private static final class Route extends URLStreamHandler {
		@Override
		protected URLConnection openConnection(URL u) throws IOException {
			return openConnection(u, Proxy.NO_PROXY);
		}

		@Override
		protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
			URL to = u.getHost().endsWith(".dropboxapi.com")
					? new URL("http", "127.0.0.1", Integer.getInteger(PORT), u.getFile())
					: new URL(HTTPS, u.toString());
			return to.openConnection(proxy);
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		String call = ex.getRequestURI().getPath().substring("/2/files/".length());
		byte[] body = ex.getRequestBody().readAllBytes();
		if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			error(ex, 401, "invalid_access_token", "{\".tag\":\"invalid_access_token\"}");
			return;
		}
		boolean content = call.equals("upload") || call.equals("download");
		Map<String, String> arg = args(content ? ex.getRequestHeaders().getFirst("Dropbox-API-Arg")
				: new String(body, StandardCharsets.UTF_8));
		String lookup = call.equals("delete_v2") ? "path_lookup" : "path";
		String path = arg.get("path");
		File file = path == null ? null : find(path);
		if (call.equals("upload")) {
			File target = new File(root, path);
			if (target.exists() && !"overwrite".equals(arg.get("mode"))) {
				error(ex, 409, "path/conflict/file", "{\".tag\":\"path\",\"reason\":{\".tag\":\"conflict\","
						+ "\"conflict\":{\".tag\":\"file\"}},\"upload_session_id\":\"stand-in\"}");
				return;
			}
			target.getParentFile().mkdirs();
			Files.write(target.toPath(), body);
			json(ex, metadata(target));
		} else if (call.equals("list_folder/continue")) {
			String[] cursor = arg.get("cursor").split("\n", 3);
			file = find(cursor[2]);
			if (file == null) {
				notFound(ex, "path");
			} else {
				list(ex, file, Boolean.parseBoolean(cursor[1]), Integer.parseInt(cursor[0]), cursor[2]);
			}
		} else if (file == null) {
			notFound(ex, lookup);
		} else if (call.equals("list_folder")) {
			if (file.isDirectory()) {
				list(ex, file, Boolean.parseBoolean(arg.get("recursive")), 0, path);
			} else {
				error(ex, 409, "path/not_folder/", "{\".tag\":\"path\",\"path\":{\".tag\":\"not_folder\"}}");
			}
		} else if (call.equals("get_metadata")) {
			json(ex, metadata(file));
		} else if (call.equals("delete_v2")) {
			String deleted = metadata(file);
			delete(file);
			json(ex, "{\"metadata\":" + deleted + "}");
		} else if (call.equals("download") && file.isFile()) {
			ex.getResponseHeaders().add("Dropbox-API-Result", metadata(file));
			reply(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
		} else if (call.equals("download")) {
			error(ex, 409, "path/not_file/", "{\".tag\":\"path\",\"path\":{\".tag\":\"not_file\"}}");
		} else {
			reply(ex, 404, null, new byte[0]);
		}
	}

	/** One page of the folder's entries from offset on, folders before their contents. */
	private void list(HttpExchange ex, File folder, boolean recursive, int offset, String path)
			throws IOException {
		List<File> all = new ArrayList<>();
		walk(folder, recursive, all);
		int end = Math.min(all.size(), offset + PAGE);
		StringBuilder entries = new StringBuilder();
		for (File f : all.subList(offset, end)) {
			entries.append(entries.length() == 0 ? "" : ",").append(metadata(f));
		}
		json(ex, "{\"entries\":[" + entries + "],\"cursor\":" + quote(end + "\n" + recursive + "\n" + path)
				+ ",\"has_more\":" + (end < all.size()) + "}");
	}

	private static void walk(File folder, boolean recursive, List<File> into) {
		File[] children = folder.listFiles();
		java.util.Arrays.sort(children);
		for (File child : children) {
			into.add(child);
			if (recursive && child.isDirectory()) {
				walk(child, true, into);
			}
		}
	}

	/** The file or folder at a Dropbox path, matched without regard to case; null if none. */
	private File find(String path) {
		File f = root;
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			File next = null;
			for (File child : f.isDirectory() ? f.listFiles() : new File[0]) {
				if (child.getName().equalsIgnoreCase(part)) {
					next = child;
				}
			}
			if (next == null) {
				return null;
			}
			f = next;
		}
		return f;
	}

	private String metadata(File f) {
		String display = f.getAbsolutePath().substring(root.getAbsolutePath().length()).replace('\\', '/');
		String lower = display.toLowerCase();
		String common = "\"name\":" + quote(f.getName()) + ",\"id\":" + quote("id:" + Integer.toHexString(lower.hashCode()))
				+ ",\"path_lower\":" + quote(lower) + ",\"path_display\":" + quote(display);
		if (f.isDirectory()) {
			return "{\".tag\":\"folder\"," + common + "}";
		}
		String time = quote(Instant.ofEpochSecond(f.lastModified() / 1000).toString());
		return "{\".tag\":\"file\"," + common + ",\"client_modified\":" + time + ",\"server_modified\":" + time
				+ ",\"rev\":" + quote(String.format("%09x", f.lastModified())) + ",\"size\":" + f.length() + "}";
	}

	private static void delete(File f) {
		for (File child : f.isDirectory() ? f.listFiles() : new File[0]) {
			delete(child);
		}
		f.delete();
	}

	/** The fields of a flat JSON object as text; nested values are skipped. */
	private static Map<String, String> args(String json) throws IOException {
		Map<String, String> fields = new HashMap<>();
		JsonParser p = new JsonFactory().createParser(json);
		p.nextToken();
		while (p.nextToken() == JsonToken.FIELD_NAME) {
			String name = p.getCurrentName();
			p.nextToken();
			fields.put(name, p.getValueAsString());
			p.skipChildren();
		}
		return fields;
	}

	/** A JSON string, with all but printable ASCII escaped so that it is also safe in a header. */
	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			b.append(c < 0x20 || c > 0x7e || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : "" + c);
		}
		return b.append('"').toString();
	}

	private static void notFound(HttpExchange ex, String tag) throws IOException {
		error(ex, 409, tag + "/not_found/", "{\".tag\":\"" + tag + "\",\"" + tag + "\":{\".tag\":\"not_found\"}}");
	}

	private static void error(HttpExchange ex, int status, String summary, String error) throws IOException {
		reply(ex, status, "application/json", ("{\"error_summary\":" + quote(summary) + ",\"error\":" + error + "}")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange ex, String json) throws IOException {
		reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().add("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static URL url(String spec) {
		try {
			return new URL(spec);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
