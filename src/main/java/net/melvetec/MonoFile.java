package net.melvetec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads a whole text file.
 */
public class MonoFile {

	public static String readFile(String path) {
		return readFile(path, "UTF-8");
	}

	/**
	 * Gives the whole text, without a leading byte-order mark, or "" when the file is missing or
	 * unreadable.
	 */
	public static String readFile(String path, String encoding) {
		Path file = Paths.get(path);
		if (!Files.isRegularFile(file)) {
			return "";
		}
		try {
			String text = new String(Files.readAllBytes(file), encoding);
			if (text.startsWith("\ufeff")) {
				text = text.substring(1);
			}
			return text;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
