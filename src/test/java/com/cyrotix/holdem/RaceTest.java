package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;

/** Races (room type 502): the race info, signing up and cancelling, a race played to its result, watching a race table. */
@RunWith(Device.class)
public class RaceTest {

	/** Opens the info window of a sit-and-go race from the hall's SNG tab. */
	static Phone info (String race) {
		Phone phone = RoomListTest.showsRows(RoomListTest.hall().tap("btn_sng"), "2001", "2002");
		return phone.tap(() -> phone.text(race)).until(() -> phone.texts().contains("(" + race + ")"), 10000);
	}

	static boolean shows (Phone phone, String... texts) {
		return phone.texts().containsAll(Arrays.asList(texts));
	}

	static String button (Phone phone) {
		return ((MyTextButton)phone.stage().getRoot().findActor("btn_baoming1")).getLabel().getText().toString();
	}

	@Test
	public void aRacesInfo () {
		Phone phone = info("2001");
		phone.until(() -> shows(phone, "SNG 3人赛", "100+10", "1000", "0/3", "满3人开赛", "第1名", "300金币"), 10000);
		assertEquals("报名参赛", button(phone));
		phone.tap("btn_saishijiegou").until(() -> shows(phone, "下限:3       上限:3", "10/20", "20/40", "3200/6400", "120s"), 10000);
	}
}
