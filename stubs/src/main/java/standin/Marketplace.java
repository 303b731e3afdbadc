/*
 * Stand-in: the marketplace's sign-in (almevan.com). The login key is the _GEWZxdbe2H2bte4N
 * cookie; stubs/accounts.txt lists the keys it accepts, each with its member ID.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Marketplace {

	static final String LOGIN_COOKIE = "_GEWZxdbe2H2bte4N";

	static void handle(HttpExchange exchange, String host, String path) throws IOException {
		if (host.equals("almevan.com")) {
			StandIn.redirect(exchange, "https://www.almevan.com" + path);
			return;
		}
		switch (path) {
		case "/":
			StandIn.send(exchange, 200, "text/html; charset=utf-8", page("almevan", "<p>ようこそ</p>"));
			break;
		case "/my/":
			String memberId = memberId(StandIn.cookies(exchange).get(LOGIN_COOKIE));
			if (memberId == null) {
				StandIn.redirect(exchange, "https://www.almevan.com/login/");
			} else {
				StandIn.send(exchange, 200, "text/html; charset=utf-8",
						page("マイページ", "<p>会員ID：<span>" + memberId + "</span></p>"));
			}
			break;
		case "/login/":
			StandIn.send(exchange, 200, "text/html; charset=utf-8", page("ログイン", "<p>ログインしてください</p>"));
			break;
		default:
			StandIn.send(exchange, 404, "text/html; charset=utf-8", page("Not found", ""));
		}
	}

	/** The member ID of a listed login key, or null. */
	static String memberId(String key) throws IOException {
		if (key == null) {
			return null;
		}
		for (String line : Files.readAllLines(StandIn.stubs.resolve("accounts.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.trim().split("\\s+");
			if (!line.startsWith("#") && fields.length == 2 && fields[0].equals(key)) {
				return fields[1];
			}
		}
		return null;
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body>\n" + body + "\n</body></html>\n";
	}
}
