/*
 * Describes the Wood theme: a tiled, semi-transparent wood bitmap behind near-black text, with no
 * ruled lines, no margin and no background color. Its settings match RockImageBackgroundTheme
 * value for value, except the name, the ID and the drawable resource. It holds no state, and
 * getBackgroudImage is the only method that does real work.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class WoodImageBackgroundTheme implements Theme {
	public String getThemeName() {
		return "Wood";
	}

	public long getThemeID() {
		return 1000001;
	}

	/**
	 * Decodes and wraps a new Bitmap on each call and tiles it with REPEAT on both axes. It sets
	 * alpha to 160 of 255, about 63% opaque.
	 */
	public BitmapDrawable getBackgroudImage(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.wood_background);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		bitmapDrawable.setAlpha(160);
		return bitmapDrawable;
	}

	public Bitmap getMarginImage(Context context) {
		return null;
	}

	public int getFontColor() {
		return Color.parseColor("#040404");// near black
	}

	public int getBackgroundColor() {
		return 0;
	}

	public int getRuledLinesColor() {
		return 0;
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
		return true;
	}

	public int getThemeImage() {
		return R.drawable.wood_background;
	}
}
