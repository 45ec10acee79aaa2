// Starts the game on the phone stand-in for a person to walk through (the README's start command):
// boots QhGame, prints each screen it reaches with its texts, and applies the taps given by the
// system property "taps" (actor names, comma-separated; "back" presses Back; "text:T" taps the
// label showing T; "dialog:T" clicks the view of an Android dialog showing T), answering text
// dialogs with the system property "type" (comma-separated).
package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class Start {
	private String shown = "";

	@Test
	public void start () {
		Phone phone = Launch.game();
		String type = System.getProperty("type", "");
		if (!type.isEmpty()) phone.type(type.split(","));
		watch(phone);
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) continue;
			System.out.println("> " + tap);
			if (tap.equals("back")) phone.back();
			else if (tap.startsWith("text:")) phone.tapText(tap.substring(5));
			else if (tap.startsWith("dialog:")) phone.click(tap.substring(7));
			else phone.tap(tap);
			watch(phone);
		}
	}

	/** Runs frames for two seconds, printing the screen whenever what it shows changes. */
	private void watch (Phone phone) {
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			String now = phone.describe();
			if (!now.equals(shown)) System.out.println(now);
			shown = now;
			phone.frames(1);
		}
	}
}
