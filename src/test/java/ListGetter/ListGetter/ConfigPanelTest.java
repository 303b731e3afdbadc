/*
 * Drives ConfigPanel through its own components: reflection fills private text fields by name,
 * buttons are found by their labels, and the saved settings are read back through Json. The test
 * shows that full-width digits are stored as ASCII and that the brand is lower-cased. Fields left
 * untouched keep their saved or default values, and ツール起動ごとにまとめる selects the "tool" folder rule.
 */
package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;

import com.almevan.Item;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The settings window loads both files and saves them back as JSON.
 */
public class ConfigPanelTest {

	/**
	 * Only the content pane's direct children are searched, so a button nested in another
	 * container is not found and raises the AssertionError.
	 */
	static AbstractButton button(JFrame frame, String text) {
		for (Component c : frame.getContentPane().getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Types into the window's private text field of that name. */
	static void type(JFrame frame, String field, String text) throws Exception {
		// getDeclaredField looks only at fields declared by the frame's own runtime class, not at
		// inherited ones.
		Field f = frame.getClass().getDeclaredField(field);
		f.setAccessible(true);
		((JTextComponent) f.get(frame)).setText(text);
	}

	@Test
	public void savesEditedSettingsAsJson() throws Exception {
		Settings.save(Settings.config("150", "10", "1.3", "1500", "500", "site"));
		ConfigPanel panel = new ConfigPanel();
		try {
			type(panel, "textRate", "１６０");
			type(panel, "textLocalFee", "８００");
			type(panel, "textBrand", "Other Brand");
			type(panel, "textFarPass", Settings.code("Ab1", 454));
			button(panel, "ツール起動ごとにまとめる").doClick();
			button(panel, "保存").doClick();
		} finally {
			panel.dispose();
		}

		Json json = new Json();
		Config config = json.getConfig();
		assertEquals("160", config.getRate());
		assertEquals("800", config.getLocalFee());
		assertEquals("1.3", config.getItemRate());
		assertEquals("tool", config.getListFolderCondition());
		assertEquals(Settings.code("Ab1", 454), config.getFarPass());
		Item item = json.getItem();
		assertEquals("other brand", item.getBrand());
		assertEquals("【$BRAND】", item.getHeader());
		assertEquals("30", item.getLimit());
		assertEquals(SelectData.categorys[1], item.getCategory());
	}
}
