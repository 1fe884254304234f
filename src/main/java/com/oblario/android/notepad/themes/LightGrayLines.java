/*
 * Describes the Light Gray Line note theme as a fixed set of values: near-black text over light
 * gray ruled lines, with no background color, background image or margin of any kind. Every getter
 * returns a constant, so instances hold no state and any number of them can be created.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class LightGrayLines implements Theme {

	public String getThemeName() {
		return "Light Gray Line";
	}

	public long getThemeID() {
		return 1000023;
	}

	public BitmapDrawable getBackgroudImage(Context context) {
		return null;
	}

	public Bitmap getMarginImage(Context context) {
		return null;
	}

	public int getFontColor() {
		return Color.parseColor("#040404");
	}

	public int getBackgroundColor() {
		return 0;
	}

	/**
	 * Color.parseColor turns this six-digit hex string into an opaque ARGB int. It is paired with
	 * hasRuledLines returning true.
	 */
	public int getRuledLinesColor() {
		return Color.parseColor("#CCCCCC");

	}

	public int getMarginColor() {
		return 0;
	}

	public int getLeftPadding() {
		return 2;
	}

	public int getRightPadding() {
		return 0;
	}

	public int getTopPadding() {
		return 0;
	}

	public int getBottomPadding() {
		return 0;
	}

	public boolean hasRuledLines() {
		return true;
	}

	public boolean hasLineMargin() {
		return false;
	}

	public boolean hasDashedMargin() {
		return false;
	}

	public boolean hasImageMargin() {
		return false;
	}

	public boolean hasBackgroundColor() {
		return false;
	}

	public boolean hasDashedRuledLines() {
		return false;
	}

	public boolean hasBackgroundImage() {
		return false;
	}

	public int getThemeImage() {
		return R.drawable.light_gray_lines;
	}

}
