// Starts the game on the phone stand-in for a person to walk through (the README's start command):
// boots QhGame, prints each screen it reaches with its texts, and applies the taps given by the
// system property "taps" (actor names, comma-separated; "back" presses Back; "text:T" taps the
// label showing T; "dialog:T" clicks the view of an Android dialog showing T; "at:X,Y" taps the
// stage at X,Y of its 1280x720; "pick:T" picks the item T of a list dialog; "photo" lets the
// gallery or camera that the game asked answer with a plain picture), answering text dialogs with
// the system property "type" (comma-separated).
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
		for (String tap : System.getProperty("taps", "").split("(?<!at:[\\d.]{1,9}),")) {
			if (tap.isEmpty()) continue;
			System.out.println("> " + tap);
			if (tap.equals("back")) phone.back();
			else if (tap.startsWith("text:")) phone.tapText(tap.substring(5));
			else if (tap.startsWith("dialog:")) phone.click(tap.substring(7));
			else if (tap.startsWith("at:")) phone.tapAt(Float.parseFloat(tap.substring(3, tap.indexOf(','))), Float.parseFloat(tap.substring(tap.indexOf(',') + 1)));
			else if (tap.startsWith("pick:")) phone.pick(tap.substring(5));
			else if (tap.equals("photo")) phone.otherApp(phone.photoApp(0xff2288cc));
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
