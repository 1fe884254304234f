/*
 * Describes the Spiral theme: a margin drawn from a bitmap rather than a line, pale ruled lines,
 * and near-black text on a plain page. hasImageMargin is true while hasLineMargin is false, so
 * getMarginColor returns 0 and getMarginImage returns a decoded bitmap.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class Spiral implements Theme {

	public String getThemeName() {
		return "Spiral";
	}

	public long getThemeID() {
		return 1000002;
	}

	public BitmapDrawable getBackgroudImage(Context context) {
		return null;
	}

	/**
	 * Each call decodes the spiral resource into a new Bitmap through the given context's
	 * resources, so the context must not be null.
	 */
	public Bitmap getMarginImage(Context context) {	
		return BitmapFactory.decodeResource(
				context.getResources(), R.drawable.spiral);
	}

	public int getFontColor() {
		return Color.parseColor("#040404");
	}

	public int getBackgroundColor() {
		return 0;
	}

	public int getRuledLinesColor() {
		return Color.parseColor("#C7D2D9");
	}

	public int getMarginColor() {
		return 0;
	}

	/**
	 * The left padding of 16 lies between Plain's 2 and Round Margin's 30, and goes with the image
	 * margin.
	 */
	public int getLeftPadding() {
		return 16;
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
		return true;
	}

	public boolean hasLineMargin() {
		return false;
	}

	public boolean hasDashedMargin() {
		return false;
	}

	public boolean hasImageMargin() {
		return true;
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
		return R.drawable.spiral_background;
	}

}
