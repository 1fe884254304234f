/*
 * Supplies the settings' theme grid. Each cell shows one theme from ThemesUtil.getAllThemes, which
 * is fetched once when the adapter is built, and a position maps straight to that list's index.
 * The cell whose theme id matches the stored choice gets an orange background.
 */
package com.oblario.android.notepad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblario.android.notepad.themes.Theme;
import com.oblario.android.notepad.themes.ThemesUtil;

import java.util.ArrayList;

/**
 * The themes grid of the settings, in the order of ThemesUtil.getAllThemes(): each cell shows a
 * theme's preview and name, and the stored theme's cell is marked.
 */
public class ThemesListAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = Color.parseColor("#FFB74D");
	private final Context context;
	private final ArrayList<Theme> themes = ThemesUtil.getAllThemes();

	public ThemesListAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return themes.size();
	}

	public Object getItem(int position) {
		return themes.get(position);
	}

	public long getItemId(int position) {
		// Returns the theme's own id rather than its position, so an item click listener receives
		// the theme id.
		return themes.get(position).getThemeID();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells may be recycled, so the image, name and background are all set again below.
		// Otherwise a recycled cell could keep another theme's highlight.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.themes_item, parent, false);
		Theme theme = themes.get(position);
		((ImageView) convertView.findViewById(R.id.theme_image)).setImageResource(theme.getThemeImage());
		((TextView) convertView.findViewById(R.id.theme_name)).setText(theme.getThemeName());
		// Read on each call, so a grid redrawn after a change marks the new choice. In custom
		// mode, only the cell whose id is CUSTOM_THEME_ID matches.
		long storedID = NotePadPreferences.isCustomTheme(context) ? NotePadUtil.CUSTOM_THEME_ID
				: NotePadPreferences.getTheme(context).getThemeID();
		convertView.setBackgroundColor(theme.getThemeID() == storedID ? SELECTED_COLOR : Color.TRANSPARENT);
		return convertView;
	}
}
