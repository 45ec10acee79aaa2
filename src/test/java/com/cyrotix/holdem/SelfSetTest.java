/*
 * Drives the hall's self-settings panel on a simulated phone and checks both the screen and the
 * server's account data after each change. hall() creates an account and logs it in, selfSet()
 * taps the hall avatar and waits for the avatar-change button to know the panel is open, and
 * shows() waits for a message text. Each test creates accounts under its own names on the shared
 * Launch.server.
 */
package com.cyrotix.holdem;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Device;
import phone.Launch;
import phone.Phone;
import server.User;

/** The hall's avatar opens the self settings: nickname, sex, password, avatar, race records. */
@RunWith(Device.class)
public class SelfSetTest {

	/**
	 * The password is "secret" plus the name, which is how later logins in these tests rebuild it.
	 */
	static Phone hall (String name) {
		Phone phone = StartTest.loginScreen();
		Launch.server.accounts.create(name, "secret" + name);
		return LoginTest.hall(LoginTest.login(phone, name, "secret" + name));
	}

	static Phone selfSet (Phone phone) {
		return phone.tap("img_touxiang").until(() -> phone.tappable("btn_xiugaitouxiang"), 10000);
	}

	static Phone shows (Phone phone, String text) {
		return phone.until(() -> phone.texts().contains(text), 10000);
	}

	/**
	 * Tests wait for this texture's width to reach 100 to know the new picture has been put in
	 * place.
	 */
	static Texture avatar (Phone phone) {
		Image image = phone.stage().getRoot().findActor("img_touxiang");
		return ((TextureRegionDrawable)image.getDrawable()).getRegion().getTexture();
	}

	@Test
	public void nickname () {
		Phone phone = selfSet(hall("p51"));
		// A second account takes the nickname first, so saving it must be refused.
		Launch.server.accounts.create("p52", "secretp52").nickName = "Ace";
		shows(phone.tap("btn_xiugaixinxi").type("Ace").tap("img_xiugainichengdi").tap("btn_baocunxiugai"), "昵称已被使用");
		shows(phone.tap("btn_xiugaixinxi").type("King").tap("img_xiugainichengdi").tap("btn_baocunxiugai"), "昵称修改成功");
		// The new nickname must show in both labels and be stored on the server.
		assertEquals(Arrays.asList("King", "King", "King"),
			Arrays.asList(RoomListTest.text(phone, "txt_nickname"), RoomListTest.text(phone, "txt_name"), Launch.server.accounts.users.get("p51").nickName));
	}

	@Test
	public void sex () {
		Phone phone = selfSet(hall("p53"));
		shows(phone.tap("btn_xiugaixinxi").tap("img_woman_di").tap("btn_baocunxiugai"), "性别修改成功");
		// The label shows the localized word while the server stores the plain value.
		assertEquals(Arrays.asList("女", "woman"), Arrays.asList(RoomListTest.text(phone, "txt_sex"), Launch.server.accounts.users.get("p53").sex));
	}

	@Test
	public void password () {
		Phone phone = selfSet(hall("p54")).tap("btn_xiugaimima");
		shows(phone.type("secretp50").tap("txt_jiumima"), "旧密码错误");
		// The old password is right, but the new one and its confirmation differ (secret55 against
		// secret56).
		shows(phone.type("secretp54", "secret55", "secret56").tap("txt_jiumima").tap("txt_xinmima").tap("txt_querenmima"), "两次密码输入不一致");
		// Retyping the confirmation as secret55 makes the two match.
		shows(phone.type("secret55").tap("txt_querenmima").tap("btn_queren"), "密码修改成功");
		phone.tap("btn_fanhui").tap("btn_qiehuanzhanghao");
		// After the change the old password is refused and the new one logs in.
		LoginTest.refused(LoginTest.login(phone, "p54", "secretp54"), "用户名或密码错误");
		LoginTest.hall(phone.type("p54", "secret55").tap("tf_loginname").tap("tf_loginpwd").tap("btn_login"));
	}

	@Test
	public void avatarFromTheGallery () {
		Phone phone = selfSet(hall("p56")).tap("btn_xiugaitouxiang").pick("从图库选择");
		phone.otherApp(phone.photoApp(0xff2288cc));
		User user = Launch.server.accounts.users.get("p56");
		phone.until(() -> avatar(phone).getWidth() == 100 && Launch.server.profiles.avatars.containsKey(user.avatar), 20000);
		// The next login finds no copy on the card: the hall fetches the avatar from the server.
		LoginTest.hall(LoginTest.login(phone.tap("btn_qiehuanzhanghao"), "p56", "secretp56"));
		phone.until(() -> avatar(phone).getWidth() == 100, 10000);
		// The photo app was given 0xff2288cc and the centre pixel is expected as 0x2288ccff, the
		// same bytes with the alpha byte moved to the end.
		assertEquals(0x2288ccff, Phone.centre(avatar(phone)));
	}

	@Test
	public void avatarFromTheCamera () {
		Phone phone = selfSet(hall("p57")).tap("btn_xiugaitouxiang").pick("从相机选择");
		phone.otherApp(phone.photoApp(0xffcc4422));
		User user = Launch.server.accounts.users.get("p57");
		phone.until(() -> avatar(phone).getWidth() == 100 && Launch.server.profiles.avatars.containsKey(user.avatar), 20000);
	}

	@Test
	public void raceRecords () throws Exception {
		Phone phone = hall("p58");
		Launch.server.records.of("p58").put(new JSONObject("{title:'周末赛',raceId:7,date:'06-01 20:00',playerCount:120,ranking:3}"))
			.put(new JSONObject("{title:'夜赛',raceId:9,date:'06-02 21:00',playerCount:80,ranking:-1}"));
		selfSet(phone).tap("btn_record");
		// A ranking of -1 must show as the eliminated word instead of a number, and each title is
		// joined to its race id with a dash.
		phone.until(() -> phone.texts().containsAll(Arrays.asList("周末赛-7", "06-01 20:00", "120", "3", "夜赛-9", "80", "淘汰")), 10000);
	}
}
