package com.oblario.android.notepad.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.Toast;

import com.oblario.android.notepad.NotePad;
import com.oblario.android.notepad.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Backs the notes database up to RNote.db in the app's folder on the card, and restores the notes
 * from there or from a picked backup.
 */
public class DBExportImport {
	private static final String BACKUP_NAME = "RNote.db";

	/**
	 * The live notes database in the app's own data directory. NotePadProvider names it when it is
	 * created: on a device as the app's process starts, before any screen.
	 */
	public static File DATA_DIRECTORY_DATABASE;

	/** Copies the live database to the backup file on the card; showMessage toasts how it went. */
	public static void exportDb(Context context, boolean showMessage) {
		String message;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			message = "No SD card found.";
		} else {
			try {
				File backup = getBackupFile(context);
				backup.getParentFile().mkdirs();
				copyFile(DATA_DIRECTORY_DATABASE, backup);
				message = context.getString(R.string.backup_success);
			} catch (IOException e) {
				message = e.getMessage();
			}
		}
		if (showMessage)
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** Brings the notes of the backup file on the card back. */
	public static void restoreDb(Context context) {
		File backup = getBackupFile(context);
		if (backup.exists())
			restoreDBFromAppDataDirectory(backup, context);
		else
			Toast.makeText(context, R.string.no_restore_file, Toast.LENGTH_LONG).show();
	}

	/** Where a picked backup is copied before it is restored. */
	public static File getAppDataDirectoryDBFile(Context context) {
		return new File(context.getFilesDir(), BACKUP_NAME);
	}

	/**
	 * Replaces the notes with those of the given database file, through the notes provider, so
	 * that its open database and every screen's cursor serve them at once.
	 */
	public static void restoreDBFromAppDataDirectory(File backup, Context context) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			Cursor cursor = db.query("notes", null, null, null, null, null, null);
			ContentValues[] notes = new ContentValues[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				notes[i] = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, notes[i]);
			}
			cursor.close();
			db.close();
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(NotePad.NoteColumns.CONTENT_URI, null, null);
			resolver.bulkInsert(NotePad.NoteColumns.CONTENT_URI, notes);
		} catch (SQLiteException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private static File getBackupFile(Context context) {
		return new File(Environment.getExternalStorageDirectory(),
				context.getString(R.string.app_name) + File.separator + BACKUP_NAME);
	}

	private static void copyFile(File source, File target) throws IOException {
		FileChannel from = new FileInputStream(source).getChannel();
		FileChannel to = new FileOutputStream(target).getChannel();
		try {
			from.transferTo(0, from.size(), to);
		} finally {
			from.close();
			to.close();
		}
	}
}
