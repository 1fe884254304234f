/*
 * Exposes one SQLite table of notes through a content provider. The collection URI addresses every
 * row, and notes/<number> addresses a single row. Every operation first resolves its URI through
 * match, which throws on any other URI. For single-note URIs, where and whereArgs then add an id
 * filter before the call reaches SQLiteDatabase. Writes notify the content resolver so that
 * cursors handed out by query can learn of changes, and onCreate passes the database file's path
 * to DBExportImport for backups.
 */
package com.oblario.android.notepad;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.oblario.android.notepad.db.DBExportImport;

/**
 * Serves the notes of NotePad.NoteColumns from one SQLite table, for the notes URI and for a
 * note's URI (notes/<id>).
 */
public class NotePadProvider extends ContentProvider {
	private static final String DATABASE_NAME = "note_pad.db";
	private static final String TABLE_NAME = "notes";
	private static final int NOTES = 1;
	private static final int NOTE_ID = 2;
	/**
	 * The # wildcard matches only a numeric segment. So notes/12 maps to NOTE_ID, while notes/abc
	 * or notes/12/x maps to nothing and match rejects it.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(NotePad.AUTHORITY, "notes", NOTES);
		sUriMatcher.addURI(NotePad.AUTHORITY, "notes/#", NOTE_ID);
	}

	/**
	 * Write-ahead logging stays off, so that the database file alone always holds every note, as
	 * backups copy it.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// This is schema version 1 with no cursor factory. The file is created lazily on the
			// first getReadableDatabase or getWritableDatabase call, when onCreate below builds
			// the table.
			super(context, DATABASE_NAME, null, 1);
			setWriteAheadLoggingEnabled(false);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + NotePad.NoteColumns._ID + " INTEGER PRIMARY KEY,"
					+ NotePad.NoteColumns.TITLE + " TEXT," + NotePad.NoteColumns.NOTE + " TEXT,"
					+ NotePad.NoteColumns.CREATED_DATE + " INTEGER," + NotePad.NoteColumns.MODIFIED_DATE + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// This runs before the helper exists and only resolves a path, so the backup code knows
		// which file to copy even if no note has been read yet.
		DBExportImport.DATA_DIRECTORY_DATABASE = getContext().getDatabasePath(DATABASE_NAME);
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Unknown URIs have already made match throw, so any other result here is NOTE_ID and gets
		// the single-item type.
		return match(uri) == NOTES ? NotePad.NoteColumns.CONTENT_TYPE : NotePad.NoteColumns.CONTENT_ITEM_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mOpenHelper.getReadableDatabase().query(TABLE_NAME, projection, where(uri, selection),
				whereArgs(uri, selectionArgs), null, null,
				sortOrder == null ? NotePad.NoteColumns.SORT_MODIFIED_DESC : sortOrder);
		// Ties the cursor to the requested URI, so the notifyChange calls made by insert, update
		// and delete can prompt its observers to reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/** A new note: created and modified now, and empty text and title unless the values give them. */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (match(uri) != NOTES)
			throw new IllegalArgumentException("Unknown URI " + uri);
		// Copies the caller's values so that filling in defaults leaves the object passed in
		// unchanged. Null values give an all-default note.
		ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
		// One timestamp serves both dates, so a new note starts with created equal to modified.
		// For example, values holding only NOTE = x gain CREATED_DATE and MODIFIED_DATE = now and
		// an empty TITLE.
		long now = System.currentTimeMillis();
		if (!values.containsKey(NotePad.NoteColumns.CREATED_DATE))
			values.put(NotePad.NoteColumns.CREATED_DATE, now);
		if (!values.containsKey(NotePad.NoteColumns.MODIFIED_DATE))
			values.put(NotePad.NoteColumns.MODIFIED_DATE, now);
		if (!values.containsKey(NotePad.NoteColumns.TITLE))
			values.put(NotePad.NoteColumns.TITLE, "");
		if (!values.containsKey(NotePad.NoteColumns.NOTE))
			values.put(NotePad.NoteColumns.NOTE, "");
		long rowId = mOpenHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		// SQLiteDatabase.insert reports failure as -1 instead of throwing, so the failure is
		// turned into an exception here.
		if (rowId < 0)
			throw new SQLException("Failed to insert row into " + uri);
		Uri noteUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(noteUri, null);
		return noteUri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count = mOpenHelper.getWritableDatabase().delete(TABLE_NAME, where(uri, where),
				whereArgs(uri, whereArgs));
		// Notifies with the URI exactly as given, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		int count = mOpenHelper.getWritableDatabase().update(TABLE_NAME, values, where(uri, where),
				whereArgs(uri, whereArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/** A note's URI narrows the selection to its id, given as a parameter. */
	private static String where(Uri uri, String where) {
		// For example, notes/5 with selection title = ? becomes (title = ?) AND (_id = ?). A null
		// selection becomes just _id = ?.
		return match(uri) == NOTE_ID ? DatabaseUtils.concatenateWhere(where, NotePad.NoteColumns._ID + " = ?")
				: where;
	}

	private static String[] whereArgs(Uri uri, String[] whereArgs) {
		// Appends the id last so it lines up with the ? that where appended last. For notes/5 and
		// args {x}, this gives {x, 5}. Both helpers must keep this same order.
		return match(uri) == NOTE_ID
				? DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getLastPathSegment() })
				: whereArgs;
	}

	private static int match(Uri uri) {
		int match = sUriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}
}
