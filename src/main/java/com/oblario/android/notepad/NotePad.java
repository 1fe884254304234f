package com.oblario.android.notepad;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the notes provider: authority, content URI, MIME types and column names.
 */
public final class NotePad {
	public static final String AUTHORITY = "com.oblario.notepad.provider.NotePad";

	private NotePad() {
	}

	/**
	 * BaseColumns supplies the _ID and _COUNT column names.
	 */
	public static final class NoteColumns implements BaseColumns 
	{
		private NoteColumns() {
		}
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");
		
		/**
		 * The MIME type of {@link #CONTENT_URI} providing a directory of notes.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.google.rnote";

		/**
		 * The MIME type of a {@link #CONTENT_URI} sub-directory of a single note.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.google.rnote";

		/**
		 * Sort orders for this table
		 */
		public static final String SORT_MODIFIED_ASC = "modified ASC";
		/**
		 * Sort strings are SQL ORDER BY clauses over the column names below, so SORT_MODIFIED_DESC
		 * lists the most recently modified note first.
		 */
		public static final String SORT_MODIFIED_DESC = "modified DESC";
		public static final String SORT_CREATED_ASC = "created ASC";
		public static final String SORT_CREATED_DESC = "created DESC";
		public static final String SORT_TITLE_ASC = "title ASC";
		public static final String SORT_TITLE_DESC = "title DESC";
		public static final String SORT_NOTES_ASC = "note ASC";
		public static final String SORT_NOTES_DESC = "note DESC";
		
		/**
		 * The title of the note
		 */
		public static final String TITLE = "title";

		/**
		 * The note itself
		 */
		public static final String NOTE = "note";

		/**
		 * The timestamp for when the note was created
		 */
		public static final String CREATED_DATE = "created";

		/**
		 * The timestamp for when the note was last modified
		 */
		public static final String MODIFIED_DATE = "modified";
	}

}
