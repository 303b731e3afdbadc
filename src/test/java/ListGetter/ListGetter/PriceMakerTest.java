/*
 * Checks PriceMaker.makePrice against settings saved through Settings.save. The price is
 * multiplied by the rate, the tax and the item rate, both fees are added, and the sum goes to the
 * nearest hundred.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceMakerTest {

	@Test
	public void appliesRateTaxItemRateAndFeesRoundedTo100() throws Exception {
		// 15.00 × 150 × 1.1 × 1.3 + 1500 + 500 = 5217.5, which gives 5200.
		Settings.save(Settings.config("150", "10", "1.3", "1500", "500", "url"));
		assertEquals("5200", new PriceMaker().makePrice("15.00"));
	}

	@Test
	public void blankSettingsCountAsOneForRatesAndZeroForTheRest() throws Exception {
		Settings.save(Settings.config("", "", " ", "", "", "url"));
		// With blank settings, 1249 × 1 × 1 × 1 + 0 + 0 = 1249, which gives 1200.
		assertEquals("1200", new PriceMaker().makePrice("1249"));
		assertEquals("", new PriceMaker().makePrice(""));
	}
}
