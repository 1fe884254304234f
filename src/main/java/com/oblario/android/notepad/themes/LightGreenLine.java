/*
 * Supplies the constant settings of the Light Green note theme: near-black text on a solid
 * background color, with ruled lines and no margin or image. It keeps no state, and its getters
 * appear in a different order from the Theme interface, which Java does not require to match.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class LightGreenLine implements Theme {

	public long getThemeID() {
		return 1000022;
	}

	public BitmapDrawable getBackgroudImage(Context context) {
		return null;
	}

	public Bitmap getMarginImage(Context context) {
		return null;
	}

	public int getRuledLinesColor() {
		return Color.parseColor("#53afbc");
	}

	public int getMarginColor() {
		return 0;
	}

	public int getLeftPadding() {
		return 0;
	}

	public int getRightPadding() {
		return 0;
	}

	public int getTopPadding() {
		return 0;
	}

	public String getThemeName() {
		return "Light Green";
	}

	public int getBottomPadding() {
		return 0;
	}

	/**
	 * Unlike the themes that return 0 here, this one pairs a real color with hasBackgroundColor
	 * returning true. parseColor gives full alpha for a six-digit hex string.
	 */
	public int getBackgroundColor() {
		return Color.parseColor("#E5E5E5");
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
		return true;
	}

	public boolean hasDashedRuledLines() {
		return false;
	}

	public boolean hasBackgroundImage() {
		return false;
	}

	public int getFontColor() {
		return Color.parseColor("#040404");
	}

	public int getThemeImage() {
		return R.drawable.light_green_lines;
	}

}
