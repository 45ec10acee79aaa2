package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.sun.net.httpserver.HttpServer;

/** A small libGDX app on the phone: boot, tap, answer a text dialog, read the screen, press Back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
	public static class App extends AndroidApplication {
		final Demo demo = new Demo();

		@Override
		protected void onCreate (Bundle state) {
			super.onCreate(state);
			RelativeLayout layout = new RelativeLayout(this);
			layout.addView(initializeForView(demo, new AndroidApplicationConfiguration()));
			setContentView(layout);
		}

		@Override
		public boolean onKeyDown (int keyCode, KeyEvent event) {
			if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) return super.onKeyDown(keyCode, event);
			Toast.makeText(this, "bye", Toast.LENGTH_SHORT).show();
			return true;
		}
	}

	public static class Demo extends Game {
		Music music;

		@Override
		public void create () {
			// the game's sounds are .ogg/.wav assets, which aapt stores uncompressed so that they open
			// as file descriptors; the only asset here is compressed, so these are local files
			Gdx.files.local("bg.ogg").writeBytes(new byte[1], false);
			music = Gdx.audio.newMusic(Gdx.files.local("bg.ogg"));
			music.play();
			Gdx.audio.newSound(Gdx.files.local("bg.ogg")).play();
			setScreen(new Shown());
		}
	}

	public static class Shown extends ScreenAdapter {
		final Stage stage = new Stage();

		public Stage getStage () {
			return stage;
		}

		@Override
		public void show () {
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/pop1.ttf"));
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.characters += "你好";
			BitmapFont font = generator.generateFont(parameter);
			final Label label = new Label("你好", new Label.LabelStyle(font, null));
			label.setPosition(10, 600);
			stage.addActor(new Image(new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888))));
			TextButton ask = new TextButton("name?", new TextButton.TextButtonStyle(null, null, null, font));
			ask.setName("ask");
			ask.setBounds(900, 300, 200, 80);
			ask.addListener(new ClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					Gdx.input.getTextInput(new TextInputListener() {
						public void input (String text) {
							label.setText(text);
						}

						public void canceled () {
						}
					}, "Name", "", "your name");
				}
			});
			stage.addActor(label);
			stage.addActor(ask);
			Gdx.input.setInputProcessor(stage);
		}

		@Override
		public void render (float delta) {
			stage.act(delta);
			stage.draw();
		}
	}

	@Test
	public void bootTapTypeBack () {
		Phone phone = Phone.boot(App.class);
		assertEquals(Arrays.asList("你好", "name?"), phone.texts());
		phone.type("Ann").tap("ask").until(() -> phone.texts().contains("Ann"), 5000);
		assertTrue(((App)phone.activity).demo.music.isPlaying());
		phone.back();
		assertEquals("Shown\n  Ann\n  name?\n  toast: bye", phone.describe());
	}

	@Test
	public void routesHostNamesToTheStandIn () throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Phone.route(server.getAddress().getPort());
		try (InputStream in = new URL("https://avatar.example.com/u/1.png?s=2").openStream()) {
			assertEquals("/avatar.example.com/u/1.png?s=2", new Scanner(in, "UTF-8").nextLine());
		} finally {
			server.stop(0);
		}
	}
}
