// Stands in for the phone the app runs on (test scope): it boots an AndroidApplication under
// Robolectric with the phone's EGL, GL driver and media player standing in (and the QQ, Weibo and
// WeChat apps installed), drives its surface frame by frame, starts the app's own activities that
// it asks for, and acts as the person holding it: taps actors, types into text dialogs, picks
// from list dialogs, clicks Android dialogs' views, answers the app's requests to other apps
// (camera, gallery), presses Back, reads the screen.
package phone;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.cybetec.ee.views.GridChildView;

public final class Phone {
	public static final int WIDTH = 1280, HEIGHT = 720;
	/** The network the phone is on (a ConnectivityManager type); a mobile network gives no APN name. */
	public static int network = ConnectivityManager.TYPE_WIFI;

	/** How a screen's Stage is reached; by default the screen's public getStage(). */
	public static Function<Screen, Stage> stageOf = screen -> {
		try {
			return (Stage)screen.getClass().getMethod("getStage").invoke(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError("no getStage() on " + screen, e);
		}
	};

	public final AndroidApplication activity;
	private final ActivityController<? extends AndroidApplication> controller;
	private final AndroidGraphics graphics;
	private final ArrayDeque<String> answers = new ArrayDeque<String>();
	private long lastFrame = System.nanoTime();
	private Toast toastSeen;
	/** The app's own activity that the phone started last, or null. */
	public Activity started;

	private Phone (ActivityController<? extends AndroidApplication> controller) {
		this.controller = controller;
		activity = controller.get();
		graphics = (AndroidGraphics)activity.getGraphics();
	}

	/** Starts the activity as Android would, then its surface: created, sized 1280x720, first frame. */
	public static Phone boot (Class<? extends AndroidApplication> activity) {
		// Every media file here lasts 60 s and prepares at once, whatever it holds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// On Wi-Fi, as a phone at home is, unless a test puts it on another network.
		ConnectivityManager cm = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			network, 0, true, NetworkInfo.State.CONNECTED));
		// The QQ, Weibo and WeChat apps are installed; the app was granted INTERNET at its install.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		for (String[] installed : new String[][] {{"com.tencent.mobileqq", "4.6.2"}, {"com.sina.weibo", "3.8.0"}, {"com.tencent.mm", "5.0.1"}}) {
			PackageInfo info = new PackageInfo();
			info.packageName = installed[0];
			info.versionName = installed[1];
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		Phone phone = new Phone(Robolectric.buildActivity(activity).setup());
		phone.graphics.setGL20(Gl.gl20);
		phone.graphics.onSurfaceCreated(Gl.gl10, null);
		phone.graphics.onSurfaceChanged(Gl.gl10, WIDTH, HEIGHT);
		return phone.frames(1);
	}

	/** Sends http(s) requests to other hosts than 127.0.0.1 to http://127.0.0.1:port/host/file. */
	public static void route (int port) {
		Route.to(port);
	}

	/** The colour (RGBA) at the centre of the texture's picture, as the app gave it to the GPU. */
	public static int centre (Texture texture) {
		return Gl.driver.centres.get(texture.getTextureObjectHandle());
	}

	/** Runs n frames: main-thread work and answers to text dialogs first, then one onDrawFrame. */
	public Phone frames (int n) {
		for (int i = 0; i < n; i++)
			frame();
		return this;
	}

	/** Runs frames until the condition holds; fails with the screen's description after maxMillis. */
	public Phone until (BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("waited " + maxMillis + " ms on\n" + describe());
			frame();
		}
		return this;
	}

	private void frame () {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
		lastFrame = now;
		startAsked();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (!answers.isEmpty() && dialog != null && dialog.isShowing() && shadowOf(dialog).getView() instanceof EditText) {
			((EditText)shadowOf(dialog).getView()).setText(answers.poll());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		graphics.onDrawFrame(Gl.gl10);
	}

	/** Starts the app's own activity that the app asked for, as Android would; other intents stay asked. */
	private void startAsked () {
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		// Only explicit intents for this app's activities are started; Android would also resolve
		// implicit ones and other apps' activities.
		ResolveInfo found = intent == null || intent.getComponent() == null ? null : activity.getPackageManager().resolveActivity(intent, 0);
		if (found == null) return;
		shadowOf(activity).getNextStartedActivity();
		ActivityInfo info = found.activityInfo;
		try {
			String name = info.targetActivity != null ? info.targetActivity : info.name;
			started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Queues what to type into the next text dialogs (Gdx.input.getTextInput), one answer each. */
	public Phone type (String... texts) {
		for (String text : texts)
			answers.add(text);
		return this;
	}

	/**
	 * Taps the centre of the actor of that name on the current stage, once it can be tapped: shown,
	 * still (no actions running on it or its parents) and the one a finger at its centre reaches.
	 */
	public Phone tap (String name) {
		long end = System.currentTimeMillis() + 10000;
		while (!tappable(name)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no tappable actor '" + name + "' on "
				+ screen().getClass().getSimpleName() + "; visible: " + names(stage().getRoot(), new ArrayList<String>()));
			frame();
		}
		Actor actor = stage().getRoot().findActor(name);
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return tapAt(centre.x, centre.y);
	}

	public boolean tappable (String name) {
		return tappable(stage().getRoot().findActor(name));
	}

	/** Taps the actor that find gives (it may give null), once it can be tapped as tap(name) waits for. */
	public Phone tap (Supplier<Actor> find) {
		Actor[] actor = new Actor[1];
		until(() -> tappable(actor[0] = find.get()), 10000);
		Vector2 centre = actor[0].localToStageCoordinates(new Vector2(actor[0].getWidth() / 2, actor[0].getHeight() / 2));
		return tapAt(centre.x, centre.y);
	}

	/** The first shown label or text field on the current stage that shows the text, or null. */
	public Actor text (String text) {
		return text(stage().getRoot(), text);
	}

	/**
	 * Taps the shown label or text field of that text (list rows have no names), once it shows,
	 * scrolling its list to it first as a finger would.
	 */
	public Phone tapText (String text) {
		Actor label = until(() -> text(text) != null, 10000).text(text);
		for (Actor a = label; a != null; a = a.getParent())
			if (a instanceof ScrollPane) {
				Vector2 in = label.localToAscendantCoordinates(((ScrollPane)a).getActor(), new Vector2());
				((ScrollPane)a).scrollTo(in.x, in.y, label.getWidth(), label.getHeight());
			}
		return tap(() -> text(text));
	}

	/** The first shown label or text field under the actor that shows the text, or null. */
	public static Actor text (Actor actor, String text) {
		if (!actor.isVisible()) return null;
		if (actor instanceof Label && ((Label)actor).getText().toString().equals(text)) return actor;
		if (actor instanceof TextField && ((TextField)actor).getText().equals(text)) return actor;
		if (actor instanceof Group) for (Actor child : ((Group)actor).getChildren()) {
			Actor found = text(child, text);
			if (found != null) return found;
		}
		return null;
	}

	public boolean tappable (Actor actor) {
		if (actor == null || !shown(actor)) return false;
		for (Actor a = actor; a != null; a = a.getParent())
			if (a.hasActions()) return false;
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		if (centre.x < 0 || centre.y < 0 || centre.x > stage().getWidth() || centre.y > stage().getHeight()) return false;
		Actor hit = stage().hit(centre.x, centre.y, true);
		return hit != null && (hit == actor || hit.isDescendantOf(actor));
	}

	/** Taps the stage at (x, y) in stage coordinates: a finger down, a frame, up, a frame. */
	public Phone tapAt (float x, float y) {
		Vector2 at = stage().stageToScreenCoordinates(new Vector2(x, y));
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, at).frames(1);
		return touch(down, MotionEvent.ACTION_UP, at).frames(1);
	}

	private Phone touch (long down, int action, Vector2 at) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		return this;
	}

	/** Taps the item of that text in the list dialog that the app shows, once it shows. */
	public Phone pick (String item) {
		until(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && shadowOf(dialog).getItems() != null;
		}, 10000);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().equals(item)) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
				return frames(1);
			}
		throw new AssertionError("no item '" + item + "' in " + Arrays.toString(items));
	}

	/**
	 * Another app in front of the game, as the camera or gallery that the game started for a
	 * result: the game pauses and stops, the app answers the request (null: cancelled), then the
	 * game restarts, gets the result and resumes, as Android runs it.
	 */
	public Phone otherApp (Function<Intent, Intent> app) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		if (request == null) throw new AssertionError("no activity started for a result");
		Intent asked = shadowOf(activity).peekNextStartedActivity();
		if (asked != null && asked.filterEquals(request.intent)) shadowOf(activity).getNextStartedActivity();
		controller.pause().stop();
		Intent data = app.apply(request.intent);
		controller.restart();
		shadowOf(activity).receiveResult(request.intent, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		controller.resume();
		return frames(1);
	}

	/**
	 * The gallery or the camera that the app asked (see otherApp), answering with a plain picture
	 * of one colour: the gallery with a content Uri that reads it, the camera by writing it where
	 * the app asked.
	 */
	public Function<Intent, Intent> photoApp (int argb) {
		return request -> {
			Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(argb);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG here, also for the camera, which on a phone writes JPEG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
				Uri chosen = Uri.parse("content://media/external/images/media/1");
				shadowOf(activity.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
				return new Intent().setData(chosen);
			}
			try (OutputStream out = new FileOutputStream(((Uri)request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				png.writeTo(out);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			return new Intent();
		};
	}

	/** Presses Back: the activity's onKeyDown with a first press, then a frame. */
	public Phone back () {
		// Only the down event, straight to onKeyDown; a real press also sends an up event, through
		// dispatchKeyEvent.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}

	public Screen screen () {
		return ((Game)activity.getApplicationListener()).getScreen();
	}

	public Stage stage () {
		return stageOf.apply(screen());
	}

	/** The texts of the visible labels and text fields on the current stage, in tree order. */
	public List<String> texts () {
		return texts(stage().getRoot(), new ArrayList<String>());
	}

	/** The latest toast's text, or null. */
	public String toast () {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The current screen's class name and its texts, and a toast shown since the last call. */
	public String describe () {
		StringBuilder out = new StringBuilder(screen().getClass().getSimpleName());
		for (String text : texts())
			out.append("\n  ").append(text);
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toastSeen) {
			toastSeen = ShadowToast.getLatestToast();
			out.append("\n  toast: ").append(toast());
		}
		for (View view : dialogViews())
			out.append("\n  dialog: ").append(shows(view));
		return out.toString();
	}

	/** Clicks the view of the shown Android dialog that shows that text, once it shows. */
	public Phone click (String text) {
		until(() -> dialogView(text) != null, 10000);
		dialogView(text).performClick();
		return frames(1);
	}

	private View dialogView (String text) {
		for (View view : dialogViews())
			if (shows(view).equals(text)) return view;
		return null;
	}

	/** The views of the shown Android dialog (the mall's payment methods) that show something, in tree order. */
	private static List<View> dialogViews () {
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<View> out = new ArrayList<View>();
		if (dialog != null && dialog.isShowing()) dialogViews(dialog.getWindow().getDecorView(), out);
		return out;
	}

	private static void dialogViews (View view, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (!shows(view).isEmpty()) out.add(view);
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			dialogViews(((ViewGroup)view).getChildAt(i), out);
	}

	/** What a view shows: its text, or a payment method's button its method. */
	private static String shows (View view) {
		if (view instanceof GridChildView) return ((GridChildView)view).getMethod();
		return view instanceof TextView ? ((TextView)view).getText().toString() : "";
	}

	private static List<String> texts (Actor actor, List<String> out) {
		if (!actor.isVisible()) return out;
		String text = actor instanceof Label ? ((Label)actor).getText().toString()
			: actor instanceof TextField ? ((TextField)actor).getText() : null;
		if (text != null && !text.isEmpty()) out.add(text);
		if (actor instanceof Group) for (Actor child : ((Group)actor).getChildren())
			texts(child, out);
		return out;
	}

	private static List<String> names (Actor actor, List<String> out) {
		if (!actor.isVisible()) return out;
		if (actor.getName() != null) out.add(actor.getName());
		if (actor instanceof Group) for (Actor child : ((Group)actor).getChildren())
			names(child, out);
		return out;
	}

	private static boolean shown (Actor actor) {
		for (; actor != null; actor = actor.getParent())
			if (!actor.isVisible() || actor.getTouchable() == Touchable.disabled) return false;
		return true;
	}
}
