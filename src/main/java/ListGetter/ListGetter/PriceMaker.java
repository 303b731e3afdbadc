package ListGetter.ListGetter;

/**
 * Turns a purchase price into the selling price with the saved price settings.
 */
public class PriceMaker {

	/**
	 * price × rate × (1 + taxRate/100) × itemRate + interFee + localFee, rounded to the nearest
	 * 100 and given as whole-number text. A blank rate or itemRate counts as 1, a blank tax or fee
	 * as 0, and a blank price gives "". Example: 15.00 with rate 150, tax 10, itemRate 1.3 and
	 * fees of 1500 and 500 gives "5200".
	 */
	public String makePrice(String price) {
		if (isBlank(price)) {
			return "";
		}
		Config config = new Json().getConfig();
		double p = Double.parseDouble(price);
		p = p * number(config.getRate(), 1) * (1 + number(config.getTaxRate(), 0) / 100)
				* number(config.getItemRate(), 1);
		p += number(config.getInterFee(), 0) + number(config.getLocalFee(), 0);
		int cut = 100;
		return String.valueOf(Math.round(p / cut) * cut);
	}

	private static double number(String setting, double blank) {
		return isBlank(setting) ? blank : Double.parseDouble(setting.trim());
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
