/*
 * One-method callback that showTip runs for the confirm or cancel button; GameScreen's exit prompt
 * implements queding to end the process.
 */
package com.cyrotix.holdem.model;

public interface TipEvent {
	
	public void queding();
}
