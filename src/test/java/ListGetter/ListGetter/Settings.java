/*
 * Builds a Config from six strings and a default Item, then writes both as JSON into the config
 * folder so the code under test reads known settings. The code helper makes an access code of an
 * exact length for tests that need a saved login.
 */
package ListGetter.ListGetter;

import com.almevan.Item;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

/**
 * Saves the settings files of the test ALMEVAN folder (under target/home) with Json's own mapper.
 */
public class Settings {

	public static Config config(String rate, String taxRate, String itemRate, String interFee, String localFee,
			String folderRule) {
		Config config = new Config();
		config.setRate(rate);
		config.setTaxRate(taxRate);
		config.setItemRate(itemRate);
		config.setInterFee(interFee);
		config.setLocalFee(localFee);
		config.setListFolderCondition(folderRule);
		return config;
	}

	/** A saved access code of that length: raldeno's is kept at 454, galvitor's at 200 to 250. */
	public static String code(String unit, int length) {
		StringBuilder code = new StringBuilder();
		while (code.length() < length) {
			code.append(unit);
		}
		// The loop can overshoot by up to one unit less a character, so the cut trims it:
		// code("Ab1", 454) appends 152 units, 456 characters, and keeps 454.
		return code.substring(0, length);
	}

	public static Item item() {
		Item item = new Item();
		item.setHeader("【$BRAND】");
		item.setBrand("Sample Brand");
		item.setCategory(SelectData.categorys[1]);
		item.setLimit("30");
		item.setBuyFrom("イギリス");
		item.setShipFrom("イギリス");
		item.setSize("サイズ表記");
		item.setAmount("10");
		return item;
	}

	public static void save(Config config, Item item) throws Exception {
		// mkdirs makes the folder and any missing parents, and does nothing when it already
		// exists.
		new File(Config.CONFIG_FOLDER).mkdirs();
		ObjectMapper mapper = new ObjectMapper();
		Json.export(Config.CONFIG_File, mapper.writeValueAsString(config));
		Json.export(Config.ITEM_CONFIG_File, mapper.writeValueAsString(item));
	}

	public static void save(Config config) throws Exception {
		// The one-argument form pairs the Config with a fresh default item(), so every save
		// rewrites both files.
		save(config, item());
	}
}
