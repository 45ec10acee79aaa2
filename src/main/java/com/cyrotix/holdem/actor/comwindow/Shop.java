/*
 * Shows mall commodities as tiles in a scroll pane, with one tab for game-coin items and one for
 * all other items. The constructor loads the shared atlas, builds the layout, looks up its actors
 * and adds listeners, and the last of these steps calls initData. initData fills the item list
 * from the mall singleton, and the items are sorted by descending sort value. showScroll filters
 * the items for the chosen tab and lays them out three to a row over shelf images in a single
 * reused group. showShop opens the window and sets the tab, the list and the score text.
 */
package com.cyrotix.holdem.actor.comwindow;

import com.cybetec.ABCS;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Mall;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.cyrotix.holdem.GameMain;
import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.tool.ServerCmd;
import com.cyrotix.holdem.tool.Util;
import com.cyrotix.holdem.ui.CocoStudioUIEditor;
import com.cyrotix.holdem.ui.common.MyScrollPane;

import java.util.ArrayList;

public class Shop extends Group implements Disposable {

	ImageButton btn_close, btn_score, btn_luxury, btn_props;

	Label txt_score, txt_zuanshi, txt_cansaiquan, txt_nickname, lab_score, lab_zuanshi, lab_cansaiquan, lab_nickname;

	MyScrollPane scr_list;

	ArrayList<oneShopItem> items = new ArrayList<oneShopItem>();

	ArrayList<Image> diList = new ArrayList<Image>();

	CocoStudioUIEditor editor;

	/**
	 * Static, so the first Shop built loads the atlas and later instances reuse it.
	 */
	public static TextureAtlas atlas;

	GameMain game;

	public Shop(GameMain game) {
		if (atlas == null) {
			atlas = new TextureAtlas(Gdx.files.internal("data/comWindow/shop/pack"));
		}
		this.game = game;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/shop/Shop.json"), null, null, null, null, true);
		addActor(editor.createGroup());
		init();
		addListener();
	}

	private void addListener() {
		btn_close.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				remove();
			}
		});
		btn_score.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				isShowScore(true);
				showScroll(items, true);
				super.clicked(event, x, y);
			}
		});
		btn_props.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				isShowScore(false);
				showScroll(items, false);
				super.clicked(event, x, y);
			}
		});
		// Item data is loaded here, so the list is already filled by the time the constructor
		// returns.
		initData();
	}

	Group shop;

	private void init() {
		btn_close = editor.findActor("btn_close");
		btn_score = editor.findActor("btn_score");
		btn_props = editor.findActor("btn_props");
		btn_luxury = editor.findActor("btn_luxury");
		btn_luxury.setVisible(false);
		scr_list = editor.findActor("scr_list");
		txt_score = editor.findActor("txt_score");
		txt_score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
	}

	private void initData() {
		// Loads only while the list is empty. The current screen must implement ServerCmd or the
		// casts fail, and the waiting indicator is hidden only when the mall is non-null.
		if (items.size() == 0) {
			((ServerCmd) game.getScreen()).showWaiting();
			Mall mall = ABCS.getInstance().getMall();
			if (mall != null) {
				setItems(mall.getCommodities());
				((ServerCmd) game.getScreen()).hideWaiting();
			}
		}
	}

	/**
	 * Checks exactly one of the two visible tabs (true means the score tab) and always leaves the
	 * hidden luxury tab unchecked.
	 */
	final void isShowScore(boolean isScore) {
		btn_score.setChecked(isScore);
		btn_props.setChecked(!isScore);
		btn_luxury.setChecked(false);
	}

	private void setItems(ArrayList<Commodity> cds) {
		// Old items are disposed before they are replaced, so reloading does not keep their
		// resources.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).dispose();
		}
		items.clear();
		for (int i = 0; i < cds.size(); i++) {
			oneShopItem item = new oneShopItem(this, game, cds.get(i));
			items.add(item);
		}
		sort(items);
	}

	final void showScroll(ArrayList<oneShopItem> items, boolean isScore) {
		// Items whose commodity type equals the game-coin type string go to the score tab, and
		// every other item goes to the props tab.
		ArrayList<oneShopItem> arrays = new ArrayList<oneShopItem>();
		for (int i = 0; i < items.size(); i++) {
			if (isScore) {
				if (items.get(i).getCommodity().getType().equals("游戏币")) {
					arrays.add(items.get(i));
				}
			} else {
				if (!items.get(i).getCommodity().getType().equals("游戏币")) {
					arrays.add(items.get(i));
				}
			}
		}
		for (int i = 0; i < diList.size(); i++) {
			diList.get(i).remove();
		}
		// The group is created once and reused; clear drops the previous tab's tiles and shelf
		// images.
		if (shop == null) {
			shop = new Group();
		}
		shop.clear();
		for (int i = 0; i < arrays.size(); i++) {
			// Column and row come from the index; for example, i = 5 gives column 2, row 1.
			int x = i % 3;
			int y = i / 3;
			oneShopItem item = arrays.get(i);
			item.initWz(x);
			// Up to two rows fill the pane from its top: rows 0..1 map to y = 1, 0. Longer lists
			// stack from the group's bottom, so the first row sits highest; for example, 10 items
			// give rows 0..3 at y = 3, 2, 1, 0, and i = 4 gives x = 1, row 1, y = 2.
			if (arrays.size() <= 6) {
				y = 1 - y;
			} else {
				y = (arrays.size() - 1) / 3 - y;
			}
			// One shelf image per row, added at the row's first column and before that row's
			// items, so the items draw over it.
			if (x == 0) {
				Image img_di = new Image(atlas.findRegion("huojia"));
				img_di.setY(y * item.getHeight());
				shop.addActor(img_di);
			}
			// Columns are spaced by the item width minus 10, starting 40 in; an item 250 wide
			// would sit at x = 40, 280 or 520.
			item.setPosition(x * (item.getWidth() - 10) + 40, y * item.getHeight());
			shop.addActor(item);
		}
		// Height gives one 278-unit tile height per row; for example, 7 items give 3 * 278 = 834.
		shop.setHeight((arrays.size() + 2) / 3 * 278);
		scr_list.setWidget(shop);
		// Scroll amount 0 puts the view at the top of the list, and turning smoothing off makes
		// the pane jump to scroll positions instead of easing.
		scr_list.setScrollY(0);
		scr_list.setSmoothScrolling(false);
	}

	/**
	 * A bubble sort into descending getSort order; because the compare is strict, items with equal
	 * values keep their relative order.
	 */
	private void sort(ArrayList<oneShopItem> items) {
		for (int i = 0; i < items.size(); i++) {
			for (int j = 0; j < items.size() - i - 1; j++) {
				if (items.get(j + 1).getCommodity().getSort() > items.get(j).getCommodity().getSort()) {
					oneShopItem s = items.get(j + 1);
					items.set(j + 1, items.get(j));
					items.set(j, s);
				}
			}
		}
	}

	public void dispose() {
		editor.dispose();
		for (int i = 0; i < items.size(); i++) {
			items.get(i).dispose();
		}
	}

	public void initText() {
		txt_score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_shop"));
	}

	/**
	 * Entry point for opening the shop on a given tab with fresh score text.
	 */
	public void showShop(boolean isScore) {
		show();
		isShowScore(isScore);
		showScroll(items, isScore);
		initText();
	}
}
