/*
 * Checks Csv against the saved folder rule and the rows it writes. csvIn saves fresh settings,
 * deletes the site folder, and then calls createFolder. createFolder sets Config.LIST_FOLDER and
 * Config.CSV_FILE as shared static state, which the assertions and lines() read afterwards.
 * Because each case rebuilds that state first, the order in which the tests run does not change
 * the result.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almevan.Item;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class CsvTest {

	static Csv csvIn(String site, String rule) throws Exception {
		Settings.save(Settings.config("150", "10", "1.3", "1500", "500", rule));
		deleteTree(new File(Config.ALMEVAN_FOLDER, site));
		Csv csv = new Csv();
		csv.setSiteName(site);
		csv.createFolder();
		return csv;
	}

	/**
	 * Children are deleted first because File.delete removes only empty folders. A missing path
	 * gives null from listFiles, and a failed delete is ignored.
	 */
	static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	static List<String> lines() throws Exception {
		return Files.readAllLines(Paths.get(Config.CSV_FILE), StandardCharsets.UTF_8);
	}

	static Item item(String id, String price, String salePrice) {
		Item item = Settings.item();
		item.setId(id);
		item.setName("Shirt");
		item.setPageUrl("https://www.pelmevan.com/a/prd/" + id);
		item.setPrice(price);
		item.setSalePrice(salePrice);
		return item;
	}

	@Test
	public void folderNameFollowsTheSavedRule() throws Exception {
		csvIn("CsvSite", "site");
		assertEquals(new File(Config.ALMEVAN_FOLDER, "CsvSite").getPath(), Config.LIST_FOLDER);
		assertEquals(Config.LIST_FOLDER + File.separator + "CsvSite.csv", Config.CSV_FILE);
		assertTrue(new File(Config.LIST_FOLDER).isDirectory());

		csvIn("CsvTool", "tool");
		assertEquals("CsvTool_" + MainPanel.MAIN_PANEL_DATE, new File(Config.LIST_FOLDER).getName());

		csvIn("CsvUrl", "url");
		// The url rule's folder name changes from run to run, so it is checked only against a
		// pattern of numeric groups.
		assertTrue(new File(Config.LIST_FOLDER).getName().matches("CsvUrl_\\d{4}_\\d{4}_\\d{1,2}"));
	}

	@Test
	public void headerOnceAndOneRowPerItemId() throws Exception {
		Csv csv = csvIn("CsvRows", "site");
		// The header and item 1001 are each written twice to show both appear once. Id 100 is a
		// prefix of 1001 and 1002 and still gets its own row.
		csv.writeHeader();
		csv.writeHeader();
		csv.writeCsv(item("1001", "20.00", ""));
		csv.writeCsv(item("1001", "20.00", ""));
		csv.writeCsv(item("1002", "30.00", ""));
		csv.writeCsv(item("100", "30.00", ""));
		Item quoted = item("1003", "30.00", "");
		// A header and a model containing commas, and a tag containing quotes, check the quoting:
		// a field with a comma is wrapped in quotes, and inner quotes are doubled.
		quoted.setHeader("【$BRAND】, ");
		quoted.setModel("A,B");
		quoted.setTag("\"new\"");
		csv.writeCsv(quoted);

		String text = String.join("\n", lines());
		assertTrue(text.startsWith("＊フォルダ名,＊商品名"));
		assertEquals(1, text.split("＊フォルダ名", -1).length - 1);
		assertEquals(1, text.split("\n1001,", -1).length - 1);
		assertEquals(1, text.split("\n1002,", -1).length - 1);
		assertEquals(1, text.split("\n100,", -1).length - 1);
		assertTrue(text.contains("\n1003,\"【SAMPLE BRAND】, Shirt\",sample brand,\"A,B\","));
		assertTrue(text.contains(",\"\"\"new\"\"\","));
		// Without a comma the field stays unquoted, and $BRAND becomes the upper-case brand.
		assertTrue(text.contains("\n1001,【SAMPLE BRAND】Shirt,sample brand,"));
	}

	@Test
	public void salePriceReplacesPriceBeforeTheSellingPrice() throws Exception {
		Csv csv = csvIn("CsvSale", "site");
		csv.writeHeader();
		csv.writeCsv(item("2001", "100.00", "80.00"));
		// A sale price of "0" counts as no sale, so 100.00 is used as the purchase price.
		csv.writeCsv(item("2002", "100.00", "0"));

		String text = String.join("\n", lines());
		// 80 × 150 × 1.1 × 1.3 + 1500 + 500 = 19160 → 19200; the purchase price column is last.
		assertTrue(text, text.contains(",19200,,\"\",10,,関税元払い,,80.00"));
		// 100 × 150 × 1.1 × 1.3 + 2000 = 23450 → 23500
		assertTrue(text, text.contains(",23500,,\"\",10,,関税元払い,,100.00"));
	}
}
