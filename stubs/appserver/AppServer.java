/*
 * Stand-in for the app's server, which these machines cannot reach: a small working server on
 * this machine (loopback, port 8089 by default, Constants.SERVER) that keeps what it is sent.
 *   register/?name&email&regId                              keeps a device's push registration
 *   createtirinha/?autor&autor_email&width&height&platform&tirinha  keeps a strip, published at once
 *   getlastmonths/                                          {"response":[{"m","y"},...]}, newest first
 *   lasttirinha/?platform&width&height                      {"response":{"autor","published_date","tirinha"}}
 *   tirinhasdodias/?month&year&width&height&platform        {"response":[{"id","created_date","published_date","autor","tirinha"},...]}
 * A strip asked for at another width and height gets its elements' x, y and scale_factor scaled to
 * them. The launcher and the tests start it.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer implements HttpHandler {
	public static final int PORT = 8089;
	private static AppServer running;

	/** A strip as it was sent. */
	public static class Strip {
		public int id;
		public Date created;
		public String autor, autorEmail, platform, tirinha;
		public int width, height;
	}

	private final HttpServer server;
	private final List<Strip> strips = new ArrayList<Strip>();
	private final List<String> registrations = new ArrayList<String>();

	private AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts the server once; later calls answer the running one. */
	public static synchronized AppServer start() throws IOException {
		if (running == null) {
			running = new AppServer(PORT);
		}
		return running;
	}

	public synchronized void reset() {
		strips.clear();
		registrations.clear();
	}

	public synchronized List<Strip> strips() {
		return new ArrayList<Strip>(strips);
	}

	public synchronized List<String> registrations() {
		return new ArrayList<String>(registrations);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		Object answer;
		int status = 200;
		try {
			synchronized (this) {
				answer = route(path, q);
			}
			if (answer == null) {
				status = 404;
				answer = new JSONObject().put("error", "not found: " + path);
			}
		} catch (Exception e) {
			status = 400;
			answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object route(String path, Map<String, String> q) throws JSONException {
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		if (path.startsWith("/register")) {
			registrations.add(required(q, "regId"));
			return new JSONObject().put("success", 1);
		}
		if (path.startsWith("/createtirinha")) {
			Strip s = new Strip();
			s.tirinha = new JSONArray(required(q, "tirinha")).toString();
			s.id = strips.size() + 1;
			s.created = new Date();
			s.autor = required(q, "autor");
			s.autorEmail = q.getOrDefault("autor_email", "");
			s.platform = q.getOrDefault("platform", "");
			s.width = Integer.parseInt(required(q, "width"));
			s.height = Integer.parseInt(required(q, "height"));
			strips.add(s);
			return new JSONObject().put("success", 1).put("id", s.id);
		}
		if (path.startsWith("/getlastmonths")) {
			Set<String> months = new LinkedHashSet<String>();
			JSONArray response = new JSONArray();
			Calendar c = Calendar.getInstance();
			for (int i = strips.size() - 1; i >= 0; i--) {
				c.setTime(strips.get(i).created);
				String m = String.valueOf(c.get(Calendar.MONTH) + 1), y = String.valueOf(c.get(Calendar.YEAR));
				if (months.add(m + "/" + y)) {
					response.put(new JSONObject().put("m", m).put("y", y));
				}
			}
			return new JSONObject().put("response", response);
		}
		if (path.startsWith("/lasttirinha")) {
			if (strips.isEmpty()) {
				return new JSONObject().put("response", JSONObject.NULL);
			}
			Strip s = strips.get(strips.size() - 1);
			return new JSONObject().put("response", new JSONObject().put("autor", s.autor)
					.put("published_date", day.format(s.created)).put("tirinha", scaled(s, q)));
		}
		if (path.startsWith("/tirinhasdodias")) {
			int month = Integer.parseInt(required(q, "month")), year = Integer.parseInt(required(q, "year"));
			JSONArray response = new JSONArray();
			Calendar c = Calendar.getInstance();
			for (int i = strips.size() - 1; i >= 0; i--) {
				Strip s = strips.get(i);
				c.setTime(s.created);
				if (c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.YEAR) == year) {
					response.put(new JSONObject().put("id", s.id).put("created_date", day.format(s.created))
							.put("published_date", day.format(s.created)).put("autor", s.autor)
							.put("tirinha", scaled(s, q)));
				}
			}
			return new JSONObject().put("response", response);
		}
		return null;
	}

	/** The strip's JSON, with its elements moved and scaled to the asked panel size. */
	private static String scaled(Strip s, Map<String, String> q) throws JSONException {
		int w = Integer.parseInt(q.getOrDefault("width", "0")), h = Integer.parseInt(q.getOrDefault("height", "0"));
		if (w <= 0 || h <= 0 || s.width <= 0 || s.height <= 0 || (w == s.width && h == s.height)) {
			return s.tirinha;
		}
		double rx = (double) w / s.width, ry = (double) h / s.height;
		JSONArray pages = new JSONArray(s.tirinha);
		for (int i = 0; i < pages.length(); i++) {
			JSONArray elements = pages.getJSONObject(i).getJSONArray("elements");
			for (int j = 0; j < elements.length(); j++) {
				JSONObject e = elements.getJSONObject(j);
				e.put("x", e.getDouble("x") * rx);
				e.put("y", e.getDouble("y") * ry);
				e.put("scale_factor", e.getDouble("scale_factor") * Math.min(rx, ry));
			}
		}
		return pages.toString();
	}

	private static String required(Map<String, String> q, String key) {
		String v = q.get(key);
		if (v == null) {
			throw new IllegalArgumentException("missing " + key);
		}
		return v;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return q;
	}
}
