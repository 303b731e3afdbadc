/*
 * Drives MainPanel's 開始 button and its startup warning. The click and the constructor each run on
 * a separate thread, because the message dialog is modal and blocks the thread that opens it.
 * dismissMessage closes the dialog from the test thread and returns its text.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almevan.Almevan;

import java.io.File;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * 開始 saves the access code and asks for the site licence; the licence stand-in refuses, so
 * no App starts.
 */
public class MainPanelTest {

	@Test
	public void refusedLicenceShowsAMessageAndStartsNothing() throws Exception {
		new File(Config.CONFIG_FOLDER).mkdirs();
		String code = "_GEWZxdbe2H2bte4N=" + StandIns.account()[0] + ";";
		MainPanel panel = new MainPanel();
		try {
			ConfigPanelTest.type(panel, "textMail", "seller@mail.example");
			ConfigPanelTest.type(panel, "textAccessCode", code);
			ConfigPanelTest.type(panel, "textUrl", "https://www.pelmevan.com/women/outlet/cat/");
			// license is cleared first, so a null value after the refusal shows that nothing set
			// it during the click.
			App.license = null;
			AbstractButton start = ConfigPanelTest.button(panel, "開始");
			Thread click = new Thread(start::doClick);
			click.start();
			assertTrue(StandIns.dismissMessage(30000).contains("ご利用いただけません"));
			click.join(10000);
			assertNull(App.license);
			// The code is stored even though the licence was refused, because MainPanel saves it
			// before checking.
			assertEquals(code, Almevan.readCookie("seller@mail.example"));
		} finally {
			panel.dispose();
		}
	}

	@Test
	public void missingAlmevanFolderIsNamedAtStart() throws Exception {
		File saved = Config.ALMEVAN_FOLDER;
		// A path under a folder that does not exist makes hasAlmevanFolder false. ALMEVAN_FOLDER
		// is static and shared with the other tests, so finally restores it.
		Config.ALMEVAN_FOLDER = new File(saved.getParentFile(), "NoSuchFolder" + File.separator + "ALMEVAN");
		try {
			FutureTask<MainPanel> start = new FutureTask<>(MainPanel::new);
			new Thread(start).start();
			assertTrue(StandIns.dismissMessage(30000).contains(Config.ALMEVAN_FOLDER.getPath()));
			start.get().dispose();
		} finally {
			Config.ALMEVAN_FOLDER = saved;
		}
	}
}
