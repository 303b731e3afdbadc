/*
 * Compares VersionChecker.getLastVersion on the listgetter download URL with the trimmed last line
 * of stubs/version.txt, which is the version the download page announces.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/**
 * The latest version is read from the tool site's download page.
 */
public class VersionCheckerTest {

	@Test
	public void readsTheAnnouncedVersion() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("stubs/version.txt"), StandardCharsets.UTF_8);
		// The last line is taken even if it starts with #, so the file must end with a version
		// line for the two to agree.
		String announced = lines.get(lines.size() - 1).trim();
		assertEquals(announced, new VersionChecker().getLastVersion(VersionChecker.LISTGETTER_URL));
	}
}
