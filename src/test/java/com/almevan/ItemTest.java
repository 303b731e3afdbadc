/*
 * Checks Item's setters. Prices become plain digits and the highest one set is kept. Text is made
 * fit for one CSV field, and brands gain a bracketed reading. Image URLs skip null and repeats,
 * and settings values map to full paths or fall back to defaults.
 */
package com.almevan;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The Item rules every crawl writes through.
 */
public class ItemTest {

	@Test
	public void pricesAreDigitsAndTheHighestIsKept() {
		// Full-width digits become ASCII, while currency signs, commas and the trailing 円 are
		// dropped; a decimal point, as in 15.00, stays.
		assertEquals("12800", Item.convertToNumber("￥１２,８００円"));
		assertEquals("15.00", Item.convertToNumber("£15.00"));
		assertEquals("", Item.convertToNumber(null));
		Item item = new Item();
		item.setPrice("¥52,800");
		item.setPrice("¥58,300");
		item.setPrice("¥31,900");
		// Each setPrice keeps the larger value: 52800, then 58300, and 31900 is ignored.
		assertEquals("58300", item.getPrice());
	}

	@Test
	public void textIsCleanedForTheCsv() {
		Item item = new Item();
		item.setName("Shirt, \"slim\"\nfit™");
		// Commas become 、, double quotes become ”, a line break becomes a space, and ™ is dropped,
		// so the name fits in one CSV field.
		assertEquals("Shirt、 ”slim” fit", item.getName());
		Item copy = new Item();
		item.setColorDesc("Black: S, M");
		copy.setColorDesc(item);
		assertEquals("Black: S、 M", copy.getColorDesc());
		item.setBrand("Maison Margiela");
		assertEquals("Maison Margiela(メゾン マルジェラ)", item.getBrand());
		item.setBrand("Castañer Carina");
		// The ñ becomes n, the first word is matched as a brand, and the rest follows in lower
		// case.
		assertEquals("Castaner(カスタニエール)carina", item.getBrand());
		item.addImgUrl("https://a.example/1.jpg");
		item.addImgUrl(null);
		item.addImgUrl("https://a.example/1.jpg");
		assertEquals(Arrays.asList("https://a.example/1.jpg"), item.getImgUrls());
	}

	@Test
	public void settingsValuesAreMappedOrDefaulted() {
		Item item = new Item();
		item.setBuyFrom("イギリス");
		assertEquals("海外:ヨーロッパ:イギリス:選択なし", item.getBuyFrom());
		item.setBuyFrom("");
		// An empty origin falls back to the UK path, while a value that already holds colons is
		// kept as given.
		assertEquals("海外:ヨーロッパ:イギリス:選択なし", item.getBuyFrom());
		item.setBuyFrom("海外:アジア:台湾:");
		assertEquals("海外:アジア:台湾:", item.getBuyFrom());
		item.setDuty("お客様負担");
		assertEquals("お客様負担", item.getDuty());
		item.setDuty("unknown");
		// A duty that is not one of the known values becomes なし.
		assertEquals("なし", item.getDuty());
	}
}
