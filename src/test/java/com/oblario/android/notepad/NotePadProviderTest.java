/*
 * Exercises the notes content provider directly through the application's ContentResolver under
 * Robolectric. The tests cover an insert with no values, an update and a delete aimed at a single
 * note's URI, and a query on a path the provider does not match. Results are read back through
 * queries or the Notes helpers, so the tests check what the provider stores rather than how it
 * stores it.
 */
package com.oblario.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotePadProviderTest {
	private final ContentResolver resolver = Notes.context().getContentResolver();

	@Test
	public void emptyInsertMakesAnEmptyNoteStampedNow() {
		// Taken before the insert so the stamped creation time has a lower bound; no upper bound
		// is checked.
		long before = System.currentTimeMillis();
		Uri note = resolver.insert(NotePad.NoteColumns.CONTENT_URI, null);
		try (Cursor c = resolver.query(note, new String[] { "title", "note", "created", "modified" }, null, null,
				null)) {
			assertTrue(c.moveToFirst());
			assertEquals("", c.getString(0));
			assertEquals("", c.getString(1));
			assertTrue(c.getLong(2) >= before);
			// Creation and modification times must be equal, so one timestamp is used for both.
			assertEquals(c.getLong(2), c.getLong(3));
		}
		assertEquals(NotePad.NoteColumns.CONTENT_ITEM_TYPE, resolver.getType(note));
		assertEquals(NotePad.NoteColumns.CONTENT_TYPE, resolver.getType(NotePad.NoteColumns.CONTENT_URI));
	}

	@Test
	public void aNotesUriNarrowsEveryChangeToThatNote() {
		Uri first = Notes.add("same", "1", 1);
		Uri second = Notes.add("same", "2", 2);
		ContentValues values = new ContentValues();
		values.put("note", "changed");
		// The selection matches both notes by title, yet the count is 1, so the note in the URI
		// narrows the update; the next check confirms that the second note is untouched.
		assertEquals(1, resolver.update(first, values, "title = ?", new String[] { "same" }));
		assertEquals("same=2", Notes.get(second));
		assertEquals(1, resolver.delete(second, "title = ?", new String[] { "same" }));
		// all() reads the whole table, so only the first note, with its new text, must remain.
		assertEquals(java.util.Arrays.asList("same=changed"), Notes.all());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownUriIsRefused() {
		// The query itself must throw; nothing is checked after it.
		resolver.query(Uri.parse("content://" + NotePad.AUTHORITY + "/other"), null, null, null, null);
	}
}
