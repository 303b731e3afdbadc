package net.melvetec;

import java.awt.Desktop;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

/**
 * Small helpers shared by the tools: paths, dialogs, the browser, log files and image downloads.
 */
public class Utility {

	public static String HOME_PATH() {
		return System.getProperty("user.home");
	}

	public static void showMessage(String message) {
		JOptionPane.showMessageDialog(null, message);
	}

	/**
	 * Opens the page in the default browser. A failure is only printed.
	 */
	public static void openURI(String uri) {
		try {
			Desktop.getDesktop().browse(new URI(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class platformUtils {
		public static boolean isWindows() {
			return System.getProperty("os.name").toLowerCase().startsWith("windows");
		}
	}

	/**
	 * Appends the text to the file, creating it when missing. A failure is only printed.
	 */
	public static void outPutLogFile(String path, String text) {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8")) {
			writer.write(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void print(String title, String text) {
		System.out.println(title + ": " + text);
	}

	public static void print(String text) {
		System.out.println(text);
	}

	/**
	 * Downloads one image to the path, replacing a file already there.
	 */
	public static void saveImageFile(String url, String path) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
