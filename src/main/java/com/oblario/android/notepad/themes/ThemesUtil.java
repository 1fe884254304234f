/*
 * Keeps the list of available themes, built on demand, and looks up a theme by its numeric ID.
 */
package com.oblario.android.notepad.themes;

import java.util.ArrayList;

public class ThemesUtil {

	/**
	 * Builds new instances in a fixed order on each call, so a theme's position stays the same
	 * from call to call but the objects differ.
	 */
	public static ArrayList<Theme> getAllThemes() {
		ArrayList<Theme> themes = new ArrayList<Theme>();
		themes.add(new Plain());
		themes.add(new Spiral());
		themes.add(new BlueMargin());
		themes.add(new BlueLine());
		themes.add(new LightBlueMarginLinesTheme());
		themes.add(new BrownLine());
		themes.add(new RoundedImageMarginLineTheme());
		themes.add(new BlueWood());
		themes.add(new BrickImageBackgroundTheme());
		themes.add(new LightTileImageBackgroundTheme());
		themes.add(new BrownImageBackgroundTheme());
		themes.add(new JeansTheme());
		themes.add(new BlackHole());
		themes.add(new RockImageBackgroundTheme());
		themes.add(new WoodImageBackgroundTheme());
		themes.add(new GreenLine());
		themes.add(new Gray());
		themes.add(new LightBox());
		themes.add(new Blue());
		themes.add(new LightGrayLines());
		themes.add(new CustomColor());

		return themes;
	}

	/**
	 * A linear search that returns the first entry whose ID matches. An ID that no entry returns
	 * gives a new BlueLine instead of null.
	 */
	public static Theme getThemeByID(long themeID) {
		ArrayList<Theme> allThemes = getAllThemes();
		Theme theme = new BlueLine();
		for (int i = 0; i < allThemes.size(); i++) {
			if (allThemes.get(i).getThemeID() == themeID) {
				theme = allThemes.get(i);
				break;
			}
		}
		return theme;
	}

}
