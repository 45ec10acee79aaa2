package com.cyrotix.holdem.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.cyrotix.holdem.ui.common.MyScrollPane;
import com.cyrotix.holdem.ui.common.MySlider;
import com.cyrotix.holdem.ui.common.MyTextButton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds scene2d actors from a CocoStudio 1.x UI export: the root object's "widgetTree", each
 * node holding "classname", "children" and "options". Read per node: name, x, y, width,
 * height, anchorPointX/Y, visible, touchAble, scaleX/Y, rotation (clockwise), colorR/G/B,
 * opacity, and per classname:
 * <ul>
 * <li>Panel, Layout: Group; backGroundImageData, or colorType != 0 with bgColorR/G/B and
 * bgColorOpacity, stretched over the panel as its first child.</li>
 * <li>ScrollView: MyScrollPane whose widget is a Group of innerWidth x innerHeight holding the
 * children; direction 1 vertical, 2 horizontal, 3 both.</li>
 * <li>ImageView: Image of fileNameData.</li>
 * <li>Label, LabelBMFont, TextArea: Label (text, fontSize); colorR/G/B is the text colour; the
 * text is aligned left, centred or right as anchorPointX is 0, 0.5 or 1.</li>
 * <li>TextField: TextField (text, placeHolder, passwordEnable, fontSize).</li>
 * <li>CheckBox: CheckBox, backGroundBoxData off and frontCrossData on, filling the widget;
 * selectedState.</li>
 * <li>Button: ImageButton, normalData, pressedData, disabledData and checkedData (an addition
 * of this project, for tabs) as its backgrounds; a non-empty text (fontSize, textColorR/G/B)
 * is shown as a Label inside it.</li>
 * <li>TextButton: MyTextButton, the same images, with text as its title.</li>
 * <li>Slider: MySlider of range 0..100 at percent; barFileNameData, progressBarData,
 * ballNormalData.</li>
 * </ul>
 * As in CocoStudio, x and y place the anchor point, measured from the bottom left of a Panel or
 * ScrollView parent and from the anchor point of any other parent; the anchor point becomes
 * the actor's origin. Children are drawn in file order. touchAble false leaves a group
 * touchable through its children only and any other actor untouchable. Image paths name
 * regions of the atlases (file name without folder and extension) or, with fileImages, files
 * in the json's folder. All text uses data/pop1.ttf.
 */
public class CocoStudioUIEditor {
	/**
	 * Made on first use and shared by all editors; never disposed.
	 */
	private static FreeTypeFontGenerator generator;
	// One font per size, shared by every editor and never disposed; its glyphs are made as
	// texts need them.
	private static final IntMap<BitmapFont> fonts = new IntMap<BitmapFont>();

	private final JsonValue widgetTree;
	private final FileHandle folder;
	private final Collection<TextureAtlas> atlases;
	private final boolean fileImages;
	/**
	 * The first actor of each name wins; later duplicates are not found by name.
	 */
	private final HashMap<String, Actor> actors = new HashMap<String, Actor>();
	// Textures this editor loaded itself (fileImages, plain colour panels).
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	/**
	 * Images are regions of textureAtlas. The callers pass null for ttfs, bitmapFonts and
	 * defaultFont; they are not read.
	 */
	public CocoStudioUIEditor(FileHandle jsonFile, Map<String, FileHandle> ttfs,
			Map<String, BitmapFont> bitmapFonts, FileHandle defaultFont,
			Collection<TextureAtlas> textureAtlas) {
		this(jsonFile, ttfs, bitmapFonts, defaultFont, textureAtlas, false);
	}

	/**
	 * With fileImages true, images are files in the folder of jsonFile instead of regions.
	 */
	public CocoStudioUIEditor(FileHandle jsonFile, Map<String, FileHandle> ttfs,
			Map<String, BitmapFont> bitmapFonts, FileHandle defaultFont,
			Collection<TextureAtlas> textureAtlas, boolean fileImages) {
		widgetTree = new JsonReader().parse(jsonFile).get("widgetTree");
		folder = jsonFile.parent();
		atlases = textureAtlas;
		this.fileImages = fileImages;
	}

	public Group createGroup() {
		// The root has no parent frame, so it is placed from 0, 0.
		return (Group) build(widgetTree, 0, 0);
	}

	/**
	 * The first actor of that name in the layout, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Actor> T findActor(String name) {
		// An unchecked cast: asking for the wrong type fails at the caller's assignment.
		return (T) actors.get(name);
	}

	/**
	 * Only textures this editor loaded; atlas regions and the shared fonts stay. Actors of this
	 * layout must not be drawn afterwards.
	 */
	public void dispose() {
		for (Texture texture : textures.values()) {
			texture.dispose();
		}
		textures.clear();
	}

	/**
	 * (offsetX, offsetY) is where the parent's position origin lies in the parent's own frame.
	 */
	private Actor build(JsonValue node, float offsetX, float offsetY) {
		JsonValue o = node.get("options");
		String type = node.getString("classname");
		String name = o.getString("name", null);
		float width = o.getFloat("width", 0);
		float height = o.getFloat("height", 0);
		// These types default their anchor to the bottom left and place children from there.
		boolean layout = type.equals("Panel") || type.equals("Layout") || type.equals("ScrollView");
		float anchorX = o.getFloat("anchorPointX", layout ? 0 : 0.5f);
		float anchorY = o.getFloat("anchorPointY", layout ? 0 : 0.5f);
		// 0..255 to 0..1, e.g. 128 becomes about 0.5.
		float opacity = o.getInt("opacity", 255) / 255f;
		Actor actor;
		Group holder = null;
		if (type.equals("Panel") || type.equals("Layout")) {
			holder = new Group();
			actor = holder;
		} else if (type.equals("ScrollView")) {
			holder = new Group();
			// The scrolled content defaults to the size of the view itself.
			holder.setSize(o.getFloat("innerWidth", width), o.getFloat("innerHeight", height));
			MyScrollPane pane = new MyScrollPane(holder, new ScrollPaneStyle());
			int direction = o.getInt("direction", 1);
			// Direction 1 disables horizontal scrolling, 2 disables vertical, 3 neither.
			pane.setScrollingDisabled(direction == 1, direction == 2);
			actor = pane;
		} else if (type.equals("ImageView")) {
			actor = new Image(drawable(o, "fileNameData"));
		} else if (type.equals("Label") || type.equals("LabelBMFont") || type.equals("TextArea")) {
			Label label = new Label(o.getString("text", ""), new LabelStyle(font(o), Color.WHITE));
			// anchorX 0.2 aligns left, 0.5 centre, 0.8 right.
			label.setAlignment(anchorX < 0.25f ? Align.left : anchorX > 0.75f ? Align.right : Align.center);
			actor = label;
		} else if (type.equals("TextField")) {
			TextField field = new TextField(o.getString("text", ""),
					new TextFieldStyle(font(o), color(o, "color", 1), null, null, null));
			field.setMessageText(o.getString("placeHolder", null));
			// pop1.ttf has no Latin letters, digits or '*': without this the field would drop
			// the user names and the "******" that the code puts in it.
			field.setOnlyFontChars(false);
			field.setPasswordCharacter('*');
			field.setPasswordMode(o.getBoolean("passwordEnable", false));
			actor = field;
		} else if (type.equals("CheckBox")) {
			Drawable off = drawable(o, "backGroundBoxData");
			Drawable on = drawable(o, "frontCrossData");
			// The box is drawn at its drawable's size, so it is made as large as the widget.
			off.setMinWidth(width);
			off.setMinHeight(height);
			on.setMinWidth(width);
			on.setMinHeight(height);
			// The empty text still needs a font in the style.
			CheckBox box = new CheckBox("", new CheckBoxStyle(off, on, font(o), Color.WHITE));
			box.setChecked(o.getBoolean("selectedState", false));
			actor = box;
		} else if (type.equals("Button")) {
			ImageButtonStyle style = new ImageButtonStyle();
			buttonImages(style, o);
			ImageButton button = new ImageButton(style);
			String text = o.getString("text", "");
			if (text.length() > 0) {
				Label word = new Label(text, new LabelStyle(font(o), color(o, "textColor", 1)));
				word.setAlignment(Align.center);
				// The label covers the whole button and takes no touches, so presses reach the
				// button.
				word.setBounds(0, 0, width, height);
				word.setTouchable(Touchable.disabled);
				button.addActor(word);
			}
			holder = button;
			actor = button;
		} else if (type.equals("TextButton")) {
			TextButtonStyle style = new TextButtonStyle();
			buttonImages(style, o);
			style.font = font(o);
			style.fontColor = color(o, "textColor", 1);
			holder = new MyTextButton(o.getString("text", ""), style);
			actor = holder;
		} else if (type.equals("Slider")) {
			SliderStyle style = new SliderStyle(drawable(o, "barFileNameData"), drawable(o, "ballNormalData"));
			style.knobBefore = drawable(o, "progressBarData");
			// Bar and progress take half the height, the knob is square.
			style.background.setMinHeight(height / 2);
			style.knobBefore.setMinHeight(height / 2);
			style.knob.setMinWidth(height);
			style.knob.setMinHeight(height);
			MySlider slider = new MySlider(0, 100, 1, false, style);
			slider.setValue(o.getFloat("percent", 0));
			actor = slider;
		} else {
			// Any classname not listed fails the whole build rather than dropping the widget.
			throw new GdxRuntimeException("Unsupported classname " + type + " (" + name + ")");
		}
		actor.setName(name);
		actor.setSize(width, height);
		// The anchor point becomes the origin, so scale and rotation turn around it.
		actor.setOrigin(anchorX * width, anchorY * height);
		// x, y name where the anchor goes: width 100, anchorX 0.5, x 200 and offset 0 give an
		// actor x of 150.
		actor.setPosition(offsetX + o.getFloat("x", 0) - actor.getOriginX(),
				offsetY + o.getFloat("y", 0) - actor.getOriginY());
		actor.setScale(o.getFloat("scaleX", 1), o.getFloat("scaleY", 1));
		// CocoStudio turns clockwise, scene2d counter-clockwise.
		actor.setRotation(-o.getFloat("rotation", 0));
		actor.setVisible(o.getBoolean("visible", true));
		// For a label this tints its white text; every actor's alpha comes from opacity.
		actor.setColor(color(o, "color", opacity));
		if (o.getBoolean("touchAble", false)) {
			actor.setTouchable(Touchable.enabled);
		} else {
			actor.setTouchable(actor instanceof Group ? Touchable.childrenOnly : Touchable.disabled);
		}
		if (name != null && !actors.containsKey(name)) {
			actors.put(name, actor);
		}
		// True only for Panel and Layout: a ScrollView's holder is its inner group, so it gets no
		// background. Added before the children so it draws beneath them.
		if (layout && holder == actor) {
			background(holder, o, width, height);
		}
		JsonValue children = node.get("children");
		if (children != null && children.size > 0) {
			if (holder == null) {
				// Only panels, scroll views and buttons can hold children.
				throw new GdxRuntimeException(type + " " + name + " cannot hold children");
			}
			// Non-layout parents place children from their anchor: a 100 by 40 button anchored at
			// 0.5 puts a child with x 0 at 50.
			float childX = layout ? 0 : actor.getOriginX();
			float childY = layout ? 0 : actor.getOriginY();
			for (JsonValue child = children.child; child != null; child = child.next) {
				holder.addActor(build(child, childX, childY));
			}
		}
		return actor;
	}

	private void buttonImages(ButtonStyle style, JsonValue o) {
		style.up = drawable(o, "normalData");
		style.down = drawable(o, "pressedData");
		style.disabled = drawable(o, "disabledData");
		// Not in CocoStudio's format: the look of a button the code keeps checked (a tab).
		style.checked = drawable(o, "checkedData");
	}

	private void background(Group panel, JsonValue o, float width, float height) {
		Drawable drawable = drawable(o, "backGroundImageData");
		Color tint = Color.WHITE;
		if (drawable == null && o.getInt("colorType", 0) != 0) {
			// One white texture is shared by all plain colour panels of this editor and disposed
			// with it.
			Texture white = textures.get("");
			if (white == null) {
				Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.WHITE);
				pixmap.fill();
				white = new Texture(pixmap);
				pixmap.dispose();
				textures.put("", white);
			}
			drawable = new TextureRegionDrawable(new TextureRegion(white));
			// The colour and its opacity tint the white texture, e.g. bgColorOpacity 128 is about
			// half transparent.
			tint = color(o, "bgColor", o.getInt("bgColorOpacity", 255) / 255f);
		}
		if (drawable == null) {
			return;
		}
		Image image = new Image(drawable);
		image.setSize(width, height);
		image.setColor(tint);
		image.setTouchable(Touchable.disabled);
		panel.addActor(image);
	}

	private Drawable drawable(JsonValue o, String key) {
		JsonValue data = o.get(key);
		String path = data == null ? null : data.getString("path", null);
		// A missing or empty path leaves that style slot empty.
		if (path == null || path.length() == 0) {
			return null;
		}
		// The widget name only goes into the error message.
		return new TextureRegionDrawable(region(path, o.getString("name", null)));
	}

	private TextureRegion region(String path, String widget) {
		if (fileImages) {
			Texture texture = textures.get(path);
			if (texture == null) {
				// Each file is loaded once per editor and shared by every widget that names it.
				texture = new Texture(folder.child(path));
				texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				textures.put(path, texture);
			}
			return new TextureRegion(texture);
		}
		// "ui/btn_ok.png" becomes "btn_ok".
		String name = path.substring(path.lastIndexOf('/') + 1);
		// Greater than 0, so a name starting with its only dot stays whole.
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		// On duplicate region names the first atlas in iteration order wins.
		for (TextureAtlas atlas : atlases) {
			TextureRegion region = atlas.findRegion(name);
			if (region != null) {
				return region;
			}
		}
		// A missing image stops the build with the widget's name.
		throw new GdxRuntimeException("No region " + name + " in the atlases for " + widget);
	}

	private static Color color(JsonValue o, String prefix, float alpha) {
		// A missing component counts as 255, so absent keys give white.
		return new Color(o.getInt(prefix + "R", 255) / 255f, o.getInt(prefix + "G", 255) / 255f,
				o.getInt(prefix + "B", 255) / 255f, alpha);
	}

	private static BitmapFont font(JsonValue o) {
		int size = o.getInt("fontSize", 0);
		// A missing or non-positive size falls back to 20.
		if (size <= 0) {
			size = 20;
		}
		BitmapFont font = fonts.get(size);
		if (font == null) {
			if (generator == null) {
				generator = new FreeTypeFontGenerator(Gdx.files.internal("data/pop1.ttf"));
			}
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			parameter.size = size;
			parameter.incremental = true;
			font = generator.generateFont(parameter);
			fonts.put(size, font);
		}
		return font;
	}
}
