package ListGetter.ListGetter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * App with the fentetra label crawls a US list whose items are read on their /jp/ pages, one
 * stock line per colour.
 */
public class FentetraCrawlTest {

	static final File FOLDER = new File(Config.ALMEVAN_FOLDER, "Yoox");

	@Test(timeout = 300000)
	public void writesOneRowPerItemInStockWithEveryColour() throws Exception {
		Settings.save(Settings.config("1", "10", "1.3", "1500", "500", "site"));
		CsvTest.deleteTree(FOLDER);

		StandIns.crawl("yoox", "https://www.fentetra.com/us/women/sale/shoponline");

		String csv = StandIns.csv(FOLDER);
		String coat = StandIns.row(csv, "18000001AB");
		assertTrue(csv, coat.startsWith("18000001AB,【SAMPLE LABEL】ウールブレンド コート,sample label,"));
		assertTrue(coat, coat.contains(",https://www.fentetra.com/jp/18000001AB/item#dept=sale&cod10=18000001AB,"));
		// 45100 × 1.1 × 1.3 + 2000 = 66493 → 66500; the sold-out L of ブラック is left out.
		assertTrue(coat, coat.contains(",66500,") && coat.contains("】\nブラック: S M残り1点\nCamel: M L\n\""));
		assertTrue(coat, coat.contains(",\"ブラック系,ブラック\nベージュ系,Camel\","));
		assertTrue(coat, coat.contains("ウール 60%、ポリエステル 40%\n\n原産国 イタリア"));
		String tote = StandIns.row(csv, "18000002CD");
		assertTrue(tote, tote.contains(",19300,") && tote.contains("】\nホワイト: 在庫あり、\n\"") && tote.contains(",\"ホワイト系,ホワイト\","));
		assertNull(StandIns.row(csv, "18000003EF"));
		// Neither colour layout: given up after 30 s, and the partly read item is not written.
		assertNull(StandIns.row(csv, "18000004GH"));

		assertArrayEquals(new String[] { "1.jpg", "2.jpg", "3.jpg" }, StandIns.files(new File(FOLDER, "18000001AB")));
		assertArrayEquals(new String[] { "1.jpg" }, new File(FOLDER, "18000002CD").list());
	}
}
