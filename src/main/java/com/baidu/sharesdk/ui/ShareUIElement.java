package com.baidu.sharesdk.ui;

import android.graphics.drawable.Drawable;

/**
 * One configured look of an element of the kit's pages (a title, a button...): its type, its
 * resource number, its background and its text colour. A text colour of 0 and a null background
 * mean "not configured", and the dialogs keep their own.
 */
public class ShareUIElement {

	private int elementType;

	private int resourceId;

	private Drawable backgroundDrawable;

	/**
	 * Because 0 means "not configured", fully transparent black cannot be set as a colour.
	 */
	private int textColor;

	public int getElementType() {
		return elementType;
	}

	public int getResourceId() {
		return resourceId;
	}

	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public int getTextColor() {
		return textColor;
	}
}
