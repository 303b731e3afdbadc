package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;

import java.io.File;

import net.melvetec.Utility;

import org.junit.Test;

/**
 * The chosen ALMEVAN folder is stored in ~/.ListGetter and read back.
 */
public class SettingInfoTest {

	@Test
	public void savedFolderIsLoadedAgain() {
		// The default folder, so the other tests' Config is the same either way.
		File folder = new File(Utility.HOME_PATH() + File.separator + "Desktop" + File.separator + "ALMEVAN");
		folder.mkdirs();
		SettingInfo info = new SettingInfo();
		info.setHomePath(folder);
		info.save();

		SettingInfo next = new SettingInfo();
		next.load();
		assertEquals(folder.getAbsoluteFile(), next.getHomePath());
	}
}
