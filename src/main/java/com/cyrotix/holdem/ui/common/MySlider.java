package com.cyrotix.holdem.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

/**
 * Slider as the layouts build it; the editor gives it the range 0..100 that GameSet and BuyIn
 * read as a percentage.
 */
public class MySlider extends Slider {

	public MySlider(float min, float max, float stepSize, boolean vertical, SliderStyle style) {
		// A step of 1 over 0..100 keeps values whole percentages.
		super(min, max, stepSize, vertical, style);
	}
}
