/*
 * Builds its content in code: a swatch on top, and below it four 0–255 sliders for alpha, red,
 * green and blue, in that order. Every slider change recomposes the colour from all four sliders
 * through getColor and repaints the swatch. As a result, the swatch and getColor agree.
 */
package com.oblario.android.notepad.colorchooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog that picks an ARGB colour with one slider a channel (alpha, red, green, blue) and shows
 * the colour picked in a swatch above them.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
	private static final int[] CHANNEL_COLORS = { Color.GRAY, Color.RED, Color.GREEN, Color.BLUE };
	private final SeekBar[] mChannels = new SeekBar[4];
	private final View mSwatch;

	public ColorPickerDialog(Context context, int color, String title) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		mSwatch = new View(context);
		// Turns 48 dp into pixels for this screen; for example, a density of 2 gives 96 px.
		int swatchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, swatchHeight));
		// Splits the start colour into its channels; 0xFF204060 gives {255, 32, 64, 96}.
		int[] values = { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < mChannels.length; i++) {
			mChannels[i] = new SeekBar(context);
			mChannels[i].setMax(255);
			mChannels[i].setProgress(values[i]);
			mChannels[i].setProgressTintList(ColorStateList.valueOf(CHANNEL_COLORS[i]));
			mChannels[i].setThumbTintList(ColorStateList.valueOf(CHANNEL_COLORS[i]));
			// The listener is set after setProgress, so construction fires no callback. Had it
			// been set earlier, onProgressChanged would call getColor while the later slider slots
			// were still null.
			mChannels[i].setOnSeekBarChangeListener(this);
			layout.addView(mChannels[i]);
		}
		// Needed because no callback painted the swatch during setup.
		mSwatch.setBackgroundColor(color);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		// A hidden alpha slider keeps its progress, so getColor still uses the start colour's
		// alpha.
		mChannels[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return Color.argb(mChannels[0].getProgress(), mChannels[1].getProgress(), mChannels[2].getProgress(),
				mChannels[3].getProgress());
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mSwatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
