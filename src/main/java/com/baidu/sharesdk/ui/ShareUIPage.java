package com.baidu.sharesdk.ui;

import java.util.ArrayList;

/**
 * The configured elements of one of the kit's pages, kept by ShareUIConfiguration in the slot of
 * its page index.
 */
public class ShareUIPage {

	private int pageIndex;

	private ArrayList<ShareUIElement> uiElements = new ArrayList<ShareUIElement>();

	public ShareUIPage(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * This is the live list, not a copy, so adding to it changes the page.
	 */
	public ArrayList<ShareUIElement> getUIElements() {
		return uiElements;
	}

	public void clearUIElements() {
		uiElements.clear();
	}
}
