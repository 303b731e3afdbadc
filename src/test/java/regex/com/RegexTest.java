/*
 * Checks the Regex helpers. They take item ids from each supplier's URLs, login and session keys
 * from pasted cookie strings, and a colour and a price from page texts.
 */
package regex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The ids, keys and colours the crawls take out of URLs and texts.
 */
public class RegexTest {

	@Test
	public void itemIdsFromEachSitesUrls() {
		// The digits after /prd/ are taken and the query is ignored; a category URL has no id and
		// gives null.
		assertEquals("20010001", Regex.toAsosId("https://www.pelmevan.com/b/shirt/prd/20010001?colourwayid=1"));
		assertNull(Regex.toAsosId("https://www.pelmevan.com/women/outlet/cat/"));
		assertEquals("18000001", Regex.toFarIdFromURL("https://www.raldeno.com/jp/shopping/women/coat-item-18000001.aspx?storeid=1"));
		assertEquals("18000001AB", Regex.toYooxItemId("https://www.fentetra.com/jp/18000001AB/item#cod10=18000001AB"));
		assertEquals("1300001", Regex.toMatchesId("https://www.galvitor.com/jp/products/Tote-1300001"));
		// The id must end the URL, so a query string after it gives null.
		assertNull(Regex.toMatchesId("https://www.galvitor.com/jp/products/Tote-1300001?x=1"));
	}

	@Test
	public void keysAreTakenFromPastedCookies() {
		assertEquals("abc", Regex.toLoginKey("  a=1; _GEWZxdbe2H2bte4N=abc; b=2"));
		// The same pair standing alone, with nothing before or after it, gives null.
		assertNull(Regex.toLoginKey("_GEWZxdbe2H2bte4N=abc"));
		String bare = new String(new char[93]).replace('\0', 'k');
		// A bare 93-character value with no name is taken as the key itself, with the spaces
		// trimmed.
		assertEquals(bare, Regex.toLoginKey(" " + bare + " "));
		assertEquals("far", Regex.toFarCookie("x=1; __Host-FF.AppCookie=far; y=2"));
		// A missing cookie gives an empty string here, not null.
		assertEquals("", Regex.toFarCookie("x=1"));
		assertEquals("mm", Regex.toMatchesPxhd("mfstorefrontRememberMe=mm; y=2"));
	}

	@Test
	public void colourIsTheLastBracketBeforeAnAmpersand() {
		// Of two bracketed words the last counts, and the colour stops at ＆; a text with no
		// brackets gives null.
		assertEquals("ブラック", Regex.farTextToColor("Brand（ブランド）の、コート（ブラック）。"));
		assertEquals("ネイビー", Regex.farTextToColor("スカーフ（ネイビー＆ホワイト）"));
		assertNull(Regex.farTextToColor("括弧のない説明"));
		// The pound sign and the thousands comma go, while the pennies stay.
		assertEquals("1234.50", Regex.toPrice("£1,234.50"));
	}
}
