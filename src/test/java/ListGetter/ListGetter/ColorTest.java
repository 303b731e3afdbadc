package ListGetter.ListGetter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Colour groups: the keyword map first, then the colour table through Dao, else マルチカラー.
 */
public class ColorTest {

	@Test
	public void keywordThenTableThenMultiColour() {
		ArrayList<String> names = new ArrayList<String>(Arrays.asList(" Dark Navy ", "Mustard", "Zzz Unknown"));
		assertEquals("ネイビー系,Dark Navy\nイエロー系,Mustard\nマルチカラー,Zzz Unknown\n",
				new Color().getAlmevanColor(names));
	}
}
