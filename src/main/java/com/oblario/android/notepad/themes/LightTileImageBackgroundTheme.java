/*
 * Describes the Light Tile theme, whose page is a repeating bitmap instead of a color, with
 * near-black text, no ruled lines and no margin. Only getBackgroudImage does real work: it builds
 * the drawable on demand from the context's resources. The same drawable resource also serves as
 * the theme image.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class LightTileImageBackgroundTheme implements Theme {

	public String getThemeName() {
		return "Light Tile";
	}

	public long getThemeID() {
		return 1000012;
	}

	/**
	 * Each call decodes a new Bitmap from the resource. REPEAT on both axes tiles it across the
	 * drawable's bounds instead of stretching it.
	 */
	public BitmapDrawable getBackgroudImage(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.light_tile);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);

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
		return R.drawable.light_tile;
	}

}
