/*
 * Declares the values every note theme must supply: its name and ID, colors, paddings, and a
 * true/false flag for each optional feature. Two of its methods build images from a Context.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public interface Theme {
	public String getThemeName();

	public long getThemeID();

	public int getFontColor();

	public int getBackgroundColor();

	public int getRuledLinesColor();

	public BitmapDrawable getBackgroudImage(Context context);

	public Bitmap getMarginImage(Context context);

	public int getMarginColor();

	public int getLeftPadding();

	public int getRightPadding();

	public int getTopPadding();

	public int getBottomPadding();

	public boolean hasRuledLines();

	public boolean hasLineMargin();

	public boolean hasDashedMargin();

	public boolean hasImageMargin();

	public boolean hasBackgroundColor();

	public boolean hasDashedRuledLines();

	public boolean hasBackgroundImage();

	/**
	 * Returns an int resource ID; the implementations here return R.drawable IDs.
	 */
	public int getThemeImage();

}
