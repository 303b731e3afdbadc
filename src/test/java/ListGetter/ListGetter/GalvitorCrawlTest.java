/*
 * Runs GalvitorListPage end to end with a saved remember-me cookie and checks three outputs: the
 * request log, the CSV rows and an image folder. Each log line records the host, the path and the
 * cookies sent. The patterns show that the remember-me cookie went with /login and that the
 * gvLocale cookie went with an item page.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvitor.GalvitorListPage;

import java.io.File;

import org.junit.Test;

/**
 * GalvitorListPage, started with Chromium (its main starts Firefox, whose driver is not
 * served here), signs in with the saved remember-me cookie and reads each item in yen.
 */
public class GalvitorCrawlTest {

	/**
	 * The list page writes under a folder named Match, not under the site's name.
	 */
	static final File FOLDER = new File(Config.ALMEVAN_FOLDER, "Match");

	@Test
	public void crawlsWithTheSavedCookieAndTheJapanCookie() throws Exception {
		Config config = Settings.config("1", "10", "1.3", "1500", "500", "site");
		config.setMatchCookies(Settings.code("Rm7", 220));
		Settings.save(config);
		CsvTest.deleteTree(FOLDER);
		// Only log lines written after this count are checked, so lines left by earlier runs
		// cannot satisfy the patterns.
		int logStart = StandIns.logLines();

		GalvitorListPage listPage = new GalvitorListPage();
		listPage.startChrome(false);
		try {
			listPage.pageCrawler("https://www.galvitor.com/jp/womens/shop/bags");
		} finally {
			// Quitting in finally means a crawl that throws does not leave the browser open.
			StandIns.quit(listPage.getDriver());
		}

		String log = StandIns.logSince(logStart);
		assertTrue(log, log.matches("(?s).*www\\.galvitor\\.com /login cookies=\\[[^\\n]*mfstorefrontRememberMe.*"));
		assertTrue(log, log.matches("(?s).*www\\.galvitor\\.com /jp/products/Sample-Maison-Leather-Tote-1300001 cookies=\\[[^\\n]*gvLocale.*"));
		// The /612/ images are downloaded in sorted order, whatever the page order.
		assertTrue(log, log.matches("(?s).*/612/1300001_1\\.jpg[^\\n]*\\n[^\\n]*/612/1300001_2\\.jpg[^\\n]*\\n[^\\n]*/612/1300001_3\\.jpg.*"));

		String csv = StandIns.csv(FOLDER);
		String tote = StandIns.row(csv, "1300001");
		assertTrue(csv, tote.startsWith("1300001,【SAMPLE MAISON】レザー トートバッグ,sample maison,"));
		// ¥52,000: 52000 × 1.1 × 1.3 + 2000 = 76360 → 76400
		assertTrue(tote, tote.contains(",76400,") && tote.contains(",\"ブラック系,ブラック\","));
		// The row lists the colour, then one size per line with a sold-out size marked, then the
		// size and fit section.
		assertTrue(tote, tote.contains("】\nブラック\nXS\nS\nM - 売り切れ\nL\n\n【サイズ＆フィット】\n幅 40cm\n高さ 30cm"));
		String pouch = StandIns.row(csv, "1300002");
		assertTrue(pouch, pouch.contains("】\nマルチカラー\nワンサイズ\n") && pouch.contains(",28700,"));
		assertNull(StandIns.row(csv, "1300003"));
		assertArrayEquals(new String[] { "1.jpg", "2.jpg", "3.jpg" }, StandIns.files(new File(FOLDER, "1300001")));
	}
}
