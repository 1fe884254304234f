/*
 * Helpers shared by the Robolectric tests, each reaching the running test application through
 * context(). add and read go through the ContentResolver with NotePad's note URIs and turn each
 * row into a "title=text" string. settings, key and read(File) reach shared preferences, string
 * resources and files, and find walks a view tree by type.
 */
package com.oblario.android.notepad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: notes written and read through the app's provider, settings, and views. */
final class Notes {
	private Notes() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The modification time is set explicitly so that tests can fix the list order; the provider
	 * returns the new note's URI.
	 */
	static Uri add(String title, String note, long modified) {
		ContentValues values = new ContentValues();
		values.put(NotePad.NoteColumns.TITLE, title);
		values.put(NotePad.NoteColumns.NOTE, note);
		values.put(NotePad.NoteColumns.MODIFIED_DATE, modified);
		return context().getContentResolver().insert(NotePad.NoteColumns.CONTENT_URI, values);
	}

	/** Each note as "title=text", newest first; null for a note that is not there. */
	static List<String> all() {
		return read(NotePad.NoteColumns.CONTENT_URI);
	}

	static String get(Uri note) {
		List<String> notes = read(note);
		// A single-note URI yields at most one row, so an empty cursor gives null.
		return notes.isEmpty() ? null : notes.get(0);
	}

	private static List<String> read(Uri uri) {
		List<String> notes = new ArrayList<>();
		// The projection order fixes column indexes 0 and 1; no sort order is passed, so rows come
		// in the provider's default order.
		try (Cursor c = context().getContentResolver().query(uri, new String[] { "title", "note" }, null, null,
				null)) {
			while (c.moveToNext())
				notes.add(c.getString(0) + "=" + c.getString(1));
		}
		return notes;
	}

	static SharedPreferences.Editor settings() {
		// Returns an editor, and callers must commit it before the change can be read.
		return PreferenceManager.getDefaultSharedPreferences(context()).edit();
	}

	static String key(int preferenceKey) {
		return context().getString(preferenceKey);
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The views of a type on an activity's screen, in layout order. */
	static <T extends View> List<T> find(Activity activity, Class<T> type) {
		List<T> found = new ArrayList<>();
		find(activity.getWindow().getDecorView(), type, found);
		return found;
	}

	/**
	 * Depth first, with each parent added before its children, so the result follows layout order.
	 */
	static <T extends View> void find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), type, found);
	}
}
