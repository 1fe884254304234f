/*
 * Provides the Rock theme, a semi-transparent tiled bitmap behind near-black text, with no ruled
 * lines and no margin. Its methods carry @Override, so the compiler checks each one against Theme.
 * getFontColor lacks the annotation but still implements the interface method.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class RockImageBackgroundTheme implements Theme {

	@Override
	public String getThemeName() {
		return "Rock";
	}

	@Override
	public long getThemeID() {
		return 1000011;
	}

	/**
	 * Decodes a new Bitmap from the resource on every call and tiles it with REPEAT in both
	 * directions. setAlpha takes a value from 0 to 255, so 160 draws the tiles at about 63%
	 * opacity (160/255 ≈ 0.63), and whatever lies behind the drawable partly shows through.
	 */
	@Override
	public BitmapDrawable getBackgroudImage(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.rock_background);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		bitmapDrawable.setAlpha(160);
		return bitmapDrawable;
	}

	@Override
	public Bitmap getMarginImage(Context context) {
		return null;
	}

	public int getFontColor() {
		return Color.parseColor("#040404");
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}

	@Override
	public int getRuledLinesColor() {
		return 0;
	}

	@Override
	public int getMarginColor() {
		return 0;
	}

	@Override
	public int getLeftPadding() {
		return 2;
	}

	@Override
	public int getRightPadding() {
		return 0;
	}

	@Override
	public int getTopPadding() {
		return 5;
	}

	@Override
	public int getBottomPadding() {
		return 0;
	}

	@Override
	public boolean hasRuledLines() {
		return false;
	}

	@Override
	public boolean hasLineMargin() {
		return false;
	}

	@Override
	public boolean hasDashedMargin() {
		return false;
	}

	@Override
	public boolean hasImageMargin() {
		return false;
	}

	@Override
	public boolean hasBackgroundColor() {
		return false;
	}

	@Override
	public boolean hasDashedRuledLines() {
		return false;
	}

	@Override
	public boolean hasBackgroundImage() {
		return true;
	}

	@Override
	public int getThemeImage() {
		return R.drawable.rock_background;
	}
}
