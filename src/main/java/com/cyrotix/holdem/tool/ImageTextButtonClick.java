/*
 * A single no-argument callback, click, for a listener to implement.
 */
package com.cyrotix.holdem.tool;

public interface ImageTextButtonClick {
	void click();
}
