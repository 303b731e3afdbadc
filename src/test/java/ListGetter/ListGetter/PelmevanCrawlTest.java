/*
 * Crawls a list page through StandIns.crawl and checks the CSV rows, colour groups, selling prices
 * and image folders. It also checks two rules of the item page: an item id is read only from an
 * iid parameter, and a keyword-search URL is refused. Before each test, the price settings are
 * saved again and the site folder is deleted, so every case starts from the same state.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmevan.AsosItemPage;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;

/**
 * App with the pelmevan label crawls the stand-in's list page.
 */
public class PelmevanCrawlTest {

	static final File FOLDER = new File(Config.ALMEVAN_FOLDER, "Asos");

	@Before
	public void savedSettings() throws Exception {
		Settings.save(Settings.config("150", "10", "1.3", "1500", "500", "site"));
		CsvTest.deleteTree(FOLDER);
	}

	@Test(timeout = 300000)
	public void writesOneRowAndImageFolderPerItemInStock() throws Exception {
		StandIns.crawl("ASOS", "https://www.pelmevan.com/women/outlet/cat/?cid=27391&page=2");

		String csv = StandIns.csv(FOLDER);
		// The row carries a limit date 30 days after today in yyyy/MM/dd form, so the expected
		// value is computed when the test runs.
		String limit = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
		assertTrue(csv, csv.startsWith("＊フォルダ名,"));
		String shirt = StandIns.row(csv, "20010001");
		assertTrue(csv, shirt.startsWith("20010001,【SAMPLE BRAND】Linen shirt in black,sample brand,"));
		// 15.00 × 150 × 1.1 × 1.3 + 1500 + 500 = 5217.5 → 5200
		assertTrue(shirt, shirt.contains(",\"ブラック系,Black\",\"サイズ表記\",") && shirt.contains(",5200,"));
		assertTrue(shirt, shirt.contains("," + limit + ",https://www.pelmevan.com/sample-brand/linen-shirt/prd/20010001"));
		assertTrue(shirt, shirt.contains("UK 8 - 在庫切れ") && shirt.contains("Relaxed fit. Model wears UK 8."));
		String jumper = StandIns.row(csv, "20010002");
		// 22.50 → 6826.25 → 6800; Mustard is only in the stand-in's colour table.
		assertTrue(jumper, jumper.contains(",\"イエロー系,Mustard\",") && jumper.contains(",6800,"));
		// An item that gets no row also gets no image folder.
		assertNull(StandIns.row(csv, "20010003"));
		assertFalse(new File(FOLDER, "20010003").exists());
		// An error page with no price: reopened three times, then skipped.
		assertNull(StandIns.row(csv, "20010004"));

		for (String id : new String[] { "20010001", "20010002" }) {
			// Each written item gets three images, numbered 1 to 3 in list order.
			assertArrayEquals(new String[] { "1.jpg", "2.jpg", "3.jpg" }, StandIns.files(new File(FOLDER, id)));
		}
	}

	@Test
	public void itemIdNeedsTheIidMarker() {
		assertEquals("123", AsosItemPage.getItemId("http://www.pelmevan.com/pgeproduct.aspx?iid=123&cid=4"));
		// A /prd/ URL carries no iid parameter, so it gives null even though the path holds a
		// number.
		assertNull(AsosItemPage.getItemId("https://www.pelmevan.com/b/shirt/prd/20010001?colourwayid=1&cid=4"));
	}

	@Test
	public void searchUrlIsRefusedAndNothingIsCrawled() throws Exception {
		// The crawl runs on another thread because the refusal appears as a modal message that
		// blocks until it is dismissed. The site folder is then checked to be absent.
		Thread start = new Thread(() -> {
			try {
				StandIns.crawl("ASOS", "https://www.pelmevan.com/search/?q=shirt");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		start.start();
		assertTrue(StandIns.dismissMessage(60000).startsWith("キーワード検索を使ったURL"));
		start.join(30000);
		assertFalse(FOLDER.exists());
	}
}
