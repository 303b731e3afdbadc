package ListGetter.ListGetter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * App with the raldeno label logs in to the site with the saved access code, then crawls a
 * UK list whose items are read on their /jp/ pages.
 */
public class RaldenoCrawlTest {

	static final File FOLDER = new File(Config.ALMEVAN_FOLDER, "Far");

	@Test(timeout = 300000)
	public void logsInAndWritesOneRowPerItemInStock() throws Exception {
		Config config = Settings.config("1", "10", "1.3", "1500", "500", "site");
		config.setFarPass(Settings.code("Ab1", 454));
		Settings.save(config);
		CsvTest.deleteTree(FOLDER);
		int logStart = StandIns.logLines();

		StandIns.crawl("Raldeno", "https://www.raldeno.com/uk/shopping/women/sale/items.aspx");

		assertTrue(StandIns.logSince(logStart).contains("www.raldeno.com /jp cookies=[__Host-FF.AppCookie]"));
		String csv = StandIns.csv(FOLDER);
		String coat = StandIns.row(csv, "18000001");
		assertTrue(csv, coat.startsWith("18000001,【ACNE STUDIOS】ノッチドラペル ウールコート,acne studios,"));
		assertTrue(coat, coat.contains(",https://www.raldeno.com/jp/shopping/women/acne-studios-wool-coat-item-18000001.aspx?storeid=9001,"));
		// The M size costs more than the shown ¥52,800: 58300 × 1.1 × 1.3 + 2000 = 85368.9 → 85400
		assertTrue(coat, coat.contains(",\"ブラック系\",") && coat.contains(",85400,"));
		assertTrue(coat, coat.contains("\nM  \nL 残り1点\n") && coat.contains("【参考サイズ】\nサイズ: M\n着丈 98 cm"));
		assertTrue(coat, coat.contains("【素材】\nウール 100%") && coat.contains("【モデル】\nモデル身長: 178 cm"));
		String scarf = StandIns.row(csv, "18000002");
		// 31900 → 47617 → 47600; the colour before ＆ in the brackets counts.
		assertTrue(scarf, scarf.contains(",\"ネイビー系\",") && scarf.contains(",47600,") && scarf.contains("ワンサイズ残り1点"));
		assertNull(StandIns.row(csv, "18000003"));
		// No image in the gallery: given up after ten passes, and the partly read item is not written.
		assertNull(StandIns.row(csv, "18000004"));

		assertArrayEquals(new String[] { "1.jpg", "2.jpg" }, StandIns.files(new File(FOLDER, "18000001")));
		assertArrayEquals(new String[] { "1.jpg" }, StandIns.files(new File(FOLDER, "18000002")));
	}
}
