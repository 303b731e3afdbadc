package ListGetter.ListGetter;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.melvetec.db.DBProxy;

import org.json.JSONArray;
import org.openqa.selenium.WebDriver;

/**
 * What the tests read of the stand-ins that stubs/start runs: the accounts file, the StartLog
 * table (through the program's own DBProxy) and the request log.
 */
public class StandIns {

	/** The first login key of stubs/accounts.txt, and its member ID. */
	public static String[] account() throws Exception {
		for (String line : Files.readAllLines(Paths.get("stubs/accounts.txt"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) {
				return line.trim().split("\\s+");
			}
		}
		throw new AssertionError("no account in stubs/accounts.txt");
	}

	public static int startLogRows(String userId) {
		JSONArray rows = new DBProxy().select("select * from StartLog").getDataArray();
		int count = 0;
		for (int i = 0; i < rows.length(); i++) {
			if (userId == null || userId.equals(rows.getJSONObject(i).getString("userId"))) {
				count++;
			}
		}
		return count;
	}

	/** Runs App.start for the site label and list URL with the listed login key. */
	public static void crawl(String label, String url) throws Exception {
		App app = new App(label, url);
		app.getUser().setPass(account()[0]);
		try {
			app.start();
		} finally {
			quit(app.getAlmevan().getDriver());
		}
	}

	/** A crawl may have closed the browser already. */
	public static void quit(WebDriver driver) {
		try {
			driver.quit();
		} catch (Exception e) {
			System.out.println("browser already closed: " + e);
		}
	}

	/** The CSV a crawl wrote into its list folder, named after the folder. */
	public static String csv(File folder) throws Exception {
		return new String(Files.readAllBytes(new File(folder, folder.getName() + ".csv").toPath()), StandardCharsets.UTF_8);
	}

	/** The file names in a folder, sorted. */
	public static String[] files(File folder) {
		String[] names = folder.list();
		Arrays.sort(names);
		return names;
	}

	/** The CSV row of the item id, up to the next row: a row holds quoted line breaks. */
	public static String row(String csv, String id) {
		int start = csv.indexOf("\n" + id + ",");
		if (start == -1) {
			return null;
		}
		int end = csv.indexOf("\n", start + 1);
		while (end != -1 && !csv.substring(end + 1).matches("(?s)[0-9A-Za-z-]+,.*")) {
			end = csv.indexOf("\n", end + 1);
		}
		return csv.substring(start + 1, end == -1 ? csv.length() : end);
	}

	/** The request log's lines from the given line on. */
	public static String logSince(int line) throws Exception {
		java.util.List<String> lines = Files.readAllLines(Paths.get("stubs/run/stand-in.log"), StandardCharsets.UTF_8);
		return String.join("\n", lines.subList(Math.min(line, lines.size()), lines.size()));
	}

	public static int logLines() throws Exception {
		return Files.readAllLines(Paths.get("stubs/run/stand-in.log"), StandardCharsets.UTF_8).size();
	}

	/** Waits for a message dialog, closes it and gives its message. */
	public static String dismissMessage(long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
					window.dispose();
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no message appeared");
	}
}
