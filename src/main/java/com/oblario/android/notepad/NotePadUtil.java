package com.oblario.android.notepad;

import java.text.DateFormat;
import java.util.Date;

/**
 * Names shared by the screens (intent extras and their values) and small helpers for note text.
 */
public final class NotePadUtil {
	/** Extra that names the note a shortcut opens: a note's _id, or NEW_NOTE_ID. */
	public static final String ID_NAME = "com.oblario.android.notepad.ID";
	/** The ID_NAME value that means "write a new note"; no note has it as its _id. */
	public static final String NEW_NOTE_ID = "new";
	/** Extra that carries the name a shortcut adds to the app's name. */
	public static final String NEW_NOTE_NAME = "com.oblario.android.notepad.NAME";
	public static final String NEW_NOTE_VALUE = "New Note";
	/** Extra that marks an editor started from a shortcut, so that it finishes when left. */
	public static final String SHORTCUT_SOURCE_NAME = "com.oblario.android.notepad.SOURCE";
	public static final String SHORTCUT_SOURCE_VALUE = "shortcut";
	/** The id of the "Custom Color" entry; every other theme id is above it. */
	public static final long CUSTOM_THEME_ID = 1000000L;

	private static final int TITLE_LENGTH = 30;

	private NotePadUtil() {
	}

	/**
	 * The first line of the text, cut at the last word boundary before TITLE_LENGTH characters
	 * (or at TITLE_LENGTH when that word has no boundary).
	 */
	public static String createTitleFromContent(String content) {
		String title = content.trim();
		int lineEnd = title.indexOf('\n');
		if (lineEnd >= 0)
			title = title.substring(0, lineEnd).trim();
		if (title.length() > TITLE_LENGTH) {
			int lastSpace = title.lastIndexOf(' ', TITLE_LENGTH);
			title = title.substring(0, lastSpace > 0 ? lastSpace : TITLE_LENGTH);
		}
		return title;
	}

	/** A time in milliseconds as a date and time in the user's locale. */
	public static String dateToString(long millis) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis));
	}
}
