/*
 * Describes the Round Margin theme, which combines a margin bitmap, a colored margin line and
 * light blue ruled lines over a plain page. hasRuledLines, hasLineMargin and hasImageMargin are
 * true. Their matching getters return real values: a decoded margin bitmap, a margin color and a
 * ruled line color.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class RoundedImageMarginLineTheme implements Theme {

	
	public String getThemeName() {
		return "Round Margin";
	}

	public long getThemeID() {
		return 1000009;
	}

	public BitmapDrawable getBackgroudImage(Context context) {
		return null;
	}

	/**
	 * Decodes a new Bitmap from the resource on each call; the class caches nothing.
	 */
	public Bitmap getMarginImage(Context context) {
		return BitmapFactory.decodeResource(context.getResources(),
				R.drawable.round_margin);
	}

	public int getFontColor() {
		return Color.parseColor("#040404");// near black
	}

	public int getBackgroundColor() {
		return 0;
	}

	public int getRuledLinesColor() {
		return Color.parseColor("#D9EDFA"); // light blue line
	}

	public int getMarginColor() {
		return Color.parseColor("#DBB8B8");
	}

	/**
	 * The left padding of 30, against 2 in Plain, goes with the image and line margin flags set
	 * below.
	 */
	public int getLeftPadding() {
		return 30;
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
		return true;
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
		return R.drawable.round_margin_background;
	}

}
