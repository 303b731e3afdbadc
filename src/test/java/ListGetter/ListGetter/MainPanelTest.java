package ListGetter.ListGetter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * J1: 開始 asks for the site licence first; the licence stand-in refuses, so no App starts.
 */
public class MainPanelTest {

	@Test
	public void refusedLicenceShowsAMessageAndStartsNothing() throws Exception {
		MainPanel panel = new MainPanel();
		try {
			for (String[] field : new String[][] { { "textMail", "seller@mail.example" },
					{ "textAccessCode", "_GEWZxdbe2H2bte4N=" + StandIns.account()[0] + ";" },
					{ "textUrl", "https://www.pelmevan.com/women/cat/" } }) {
				Field f = MainPanel.class.getDeclaredField(field[0]);
				f.setAccessible(true);
				((JTextComponent) f.get(panel)).setText(field[1]);
			}
			App.license = null;
			final AbstractButton start = button(panel, "開始");
			Thread click = new Thread(start::doClick);
			click.start();
			assertTrue(StandIns.dismissMessage(30000).contains("ご利用いただけません"));
			click.join(10000);
			assertNull(App.license);
		} finally {
			panel.dispose();
		}
	}

	static AbstractButton button(MainPanel panel, String text) {
		for (Component c : panel.getContentPane().getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
