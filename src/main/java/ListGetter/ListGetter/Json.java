/*
 * Loads the item template and the tool settings from JSON files with Jackson, using the paths held
 * in Config's static fields; the constructor loads both at once. getItem keeps the parsed template
 * tree, so later calls build a new Item from it without reading the file again. getConfig reuses
 * its Config only when a rate is set and otherwise reads the file again. export writes a message
 * to a file in UTF-8, replacing what was there.
 */
package ListGetter.ListGetter;

import com.almevan.Item;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFrame;

public class Json {

	private Item item = null;
	private Config config = null;
	private JsonNode configItemNode = null;
	private JFrame frame = new JFrame();

	public static void main(String[] args) throws JsonProcessingException {
		Json main = new Json();
		main.getItem();
		main.getConfig();
	}

	public Json() {
		item = this.getItem();
		config = this.getConfig();
	}

	public Item getItem() {

		
		Item item = null;
		File file = null;
		try {
			// After the first successful read the tree is cached, so each call returns a separate
			// Item built from the same data.
			if (configItemNode != null) {
				item = new ObjectMapper().readValue(configItemNode.toString(), Item.class);	
			}else{
				System.out.println("[item config file]"+ Config.ITEM_CONFIG_File);

				file = new File(Config.ITEM_CONFIG_File);

				if (!file.exists()) {
					System.out.println("Not found " + file.getAbsolutePath());
					// A missing file returns null and leaves the cache empty, so the next call
					// checks the file again.
					return item;
				}
				configItemNode = new ObjectMapper().readTree(file);
				item = new ObjectMapper().readValue(configItemNode.toString(), Item.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return item;
	}

	public Config getConfig() {

		// A Config without a rate counts as not loaded, so the file is read again.
		if (config != null  && config.getRate()!=null) {
			return this.config;
		}
		System.out.println("[config file]"+ Config.CONFIG_File);
		File configFile = new File(Config.CONFIG_File);

		if (!configFile.exists()) {
			System.out.println("Not found " + configFile.getAbsolutePath());
			// When the file is missing, the current config, possibly null, is returned unchanged.
			return this.config;
		}
		try {
			JsonNode configJsonNode = new ObjectMapper().readTree(configFile);

			this.config = new ObjectMapper().readValue(configJsonNode.toString(), Config.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this.config;
	}

	public static void export(String fileName, String message) {

		BufferedWriter bufferedWriter = null;

		try {
			File file = new File(fileName);
			// false opens the file for overwriting rather than appending.
			bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8"));
			bufferedWriter.write(message);
			bufferedWriter.newLine();
			bufferedWriter.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
