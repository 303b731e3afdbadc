/*
 * Stand-in: one server on 127.0.0.1:80 and :443 for every host ListGetter calls that can't be had
 * here. It routes by Host: the query server (query.example, api.example), the marketplace sign-in
 * (almevan.com, www.almevan.com), the tool site's version page (tool-site.example), the search
 * page (www.google.com) and the supplier sites, whose pages are files under stubs/sites/<host>/.
 * Every request is logged to stubs/run/stand-in.log as host, path and cookie names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {

	static Path stubs;
	private static PrintWriter log;

	/** args[0]: the stubs folder. */
	public static void main(String[] args) throws Exception {
		stubs = Paths.get(args[0]).toAbsolutePath();
		Path run = stubs.resolve("run");
		log = new PrintWriter(new FileWriter(run.resolve("stand-in.log").toFile(), true), true);

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(run.resolve("stand-in.p12").toFile())) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 100);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 100);
		for (HttpServer server : new HttpServer[] { https, http }) {
			server.createContext("/", StandIn::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("stand-in listening on 127.0.0.1:80 and :443");
	}

	static void handle(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		log.println(host + " " + path + " cookies=" + cookies(exchange).keySet());
		try {
			switch (host) {
			case "query.example":
			case "api.example":
				QueryServer.handle(exchange);
				break;
			case "almevan.com":
			case "www.almevan.com":
				Marketplace.handle(exchange, host, path);
				break;
			case "tool-site.example":
				versionPage(exchange, path);
				break;
			case "www.google.com":
				// Every path and query here gets the same empty page titled Search, unlike Google,
				// which answers a search with a page of results.
				send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>Search</title></head><body></body></html>");
				break;
			default:
				sitePage(exchange, host, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** The request's cookies, name to value, in the order sent. */
	static Map<String, String> cookies(HttpExchange exchange) {
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String cookie : header.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				cookies.put(pair[0], pair.length == 2 ? pair[1] : "");
			}
		}
		return cookies;
	}

	/** The download pages announce the latest version: the last line of stubs/version.txt. */
	static void versionPage(HttpExchange exchange, String path) throws IOException {
		if (!path.equals("/listgetter/") && !path.equals("/modeling/")) {
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		String version = "";
		for (String line : Files.readAllLines(stubs.resolve("version.txt"), StandardCharsets.UTF_8)) {
			version = line.startsWith("#") ? version : line.trim();
		}
		send(exchange, 200, "text/html; charset=utf-8",
				"<html><body>\n<h1>ダウンロード</h1>\n<p>最新版バージョン" + version + "</p>\n</body></html>\n");
	}

	/** A supplier site: any image path answers a generated image, other paths a file of the site. */
	static void sitePage(HttpExchange exchange, String host, String path) throws IOException {
		String lower = path.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".png")) {
			String format = lower.endsWith(".png") ? "png" : "jpg";
			send(exchange, 200, "image/" + (format.equals("png") ? "png" : "jpeg"), image(path, format));
			return;
		}
		Path site = stubs.resolve("sites").resolve(host);
		Path file = site.resolve(path.substring(1)).normalize();
		if (Files.isDirectory(file)) {
			file = file.resolve("index.html");
		}
		if (!file.startsWith(site) || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
			return;
		}
		send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(file));
	}

	/** Noise seeded by the path: the same path gives the same image, always over 10 KB. */
	static byte[] image(String path, String format) throws IOException {
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(path.hashCode());
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				image.setRGB(x, y, random.nextInt(0x1000000));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
	}

	static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
