/*
 * Defines the Plain theme: near-black text with no ruled lines, margins, background color or
 * background image, so every has* flag returns false. Its values are constants and it keeps no
 * state. ThemesUtil.getAllThemes puts it first in the list it builds.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class Plain implements Theme {

	public String getThemeName() {
		return "Plain";
	}

	public long getThemeID() {
		return 1000005;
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

	/**
	 * 0 is the int value of Color.TRANSPARENT, and hasBackgroundColor returns false alongside it.
	 */
	public int getBackgroundColor() {
		return 0;
	}

	public int getRuledLinesColor() {
		// Ignored while hasRuledLines returns false.
		return Color.WHITE;
	}

	public int getMarginColor() {
		return 0;
	}

	/**
	 * Padding is 2 on the left, 5 on top and 0 on the other sides. The Light Tile, Rock and Wood
	 * themes use the same four values.
	 */
	public int getLeftPadding() {
		return 2;
	}

	public int getRightPadding() {
		return 0;
	}

	public int getTopPadding() {
		return 5;
	}

	public int getBottomPadding() {
		return 0;
	}

	public boolean hasRuledLines() {
		return false;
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
		return R.drawable.plain;
	}

}
