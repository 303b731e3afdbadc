package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * App.start logs in to the marketplace with the access code and writes the start log. The
 * site label is one App.swichSits does not know, so nothing is crawled.
 */
public class AppStartTest {

	@Test
	public void listedKeyReadsTheMemberIdAndWritesTheStartLog() throws Exception {
		String[] account = StandIns.account();
		int before = StandIns.startLogRows(account[1]);
		App app = new App("none", "https://www.pelmevan.com/");
		app.getUser().setPass(account[0]);
		try {
			app.start();
		} finally {
			app.getAlmevan().getDriver().quit();
		}
		assertEquals(before + 1, StandIns.startLogRows(account[1]));
	}

	@Test
	public void unlistedKeyShowsTheFailureAndWritesNothing() throws Exception {
		int before = StandIns.startLogRows(null);
		final App app = new App("none", "https://www.pelmevan.com/");
		app.getUser().setPass("not-a-listed-key");
		Thread start = new Thread(app::start);
		start.start();
		try {
			assertTrue(StandIns.dismissMessage(60000).startsWith("BUYMAのログインに失敗しました"));
			start.join(30000);
		} finally {
			app.getAlmevan().getDriver().quit();
		}
		assertEquals(before, StandIns.startLogRows(null));
	}
}
