/*
 * Stand-in: the query server behind DBProxy. It takes POST data=<JSON {method, query, key}>, runs
 * the query on the local MariaDB (database listgetter, loaded from stubs/schema.sql) and answers
 * {"data":{"status","msg","mysql_errno","mysql_error","data":[rows]}}, every row value a string.
 * It is also the licence stand-in: any query on the User table is refused.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryServer {

	static final String DATABASE = "jdbc:mariadb://127.0.0.1:3306/listgetter?user=root&sslMode=disable";
	static final Pattern USER_TABLE = Pattern.compile("(?i)\\b(from|into|update|join|table)\\s+`?User`?(\\s|$|;)");

	static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject request = null;
		for (String field : body.split("&")) {
			if (field.startsWith("data=")) {
				request = new JSONObject(URLDecoder.decode(field.substring(5), "UTF-8"));
			}
		}
		JSONObject answer = new JSONObject();
		if (request == null) {
			answer.put("status", "NG").put("msg", "no data");
		} else if (!validKey(request.optString("key"))) {
			answer.put("status", "NG").put("msg", "invalid key");
		} else if (USER_TABLE.matcher(request.optString("query")).find()) {
			answer.put("status", "NG").put("msg", "User is not served here");
		} else {
			answer = run(request.optString("method"), request.optString("query"));
		}
		StandIn.send(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("data", answer).toString());
	}

	/** DBProxy's key is the hour it was sent in, yyyyMMddHH; the hour before is accepted too. */
	static boolean validKey(String key) {
		SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
		long now = System.currentTimeMillis();
		return key.equals(hour.format(new Date(now))) || key.equals(hour.format(new Date(now - 3600_000L)));
	}

	static JSONObject run(String method, String query) {
		JSONObject answer = new JSONObject();
		try (Connection connection = DriverManager.getConnection(DATABASE);
				Statement statement = connection.createStatement()) {
			if (method.equals("select")) {
				JSONArray rows = new JSONArray();
				try (ResultSet result = statement.executeQuery(query)) {
					ResultSetMetaData meta = result.getMetaData();
					while (result.next()) {
						JSONObject row = new JSONObject();
						for (int i = 1; i <= meta.getColumnCount(); i++) {
							String value = result.getString(i);
							row.put(meta.getColumnLabel(i), value == null ? JSONObject.NULL : value);
						}
						rows.put(row);
					}
				}
				answer.put("status", "OK").put("msg", rows.length() + " rows").put("data", rows);
			} else if (method.equals("update")) {
				int count = statement.executeUpdate(query);
				answer.put("status", "OK").put("msg", count + " rows");
			} else {
				answer.put("status", "NG").put("msg", "unknown method " + method);
			}
		} catch (SQLException e) {
			answer.put("status", "NG").put("msg", "SQL error").put("mysql_errno", String.valueOf(e.getErrorCode()))
					.put("mysql_error", e.getMessage());
		}
		return answer;
	}
}
