/*
 * Drives the NotePadPlus notes list and the screens it leads to under Robolectric, judging them by
 * the intents they start and the views they show. Tests seed notes with Notes.add and preferences
 * with Notes.settings before open builds the activity, because the list reads both when it starts.
 * Started intents are taken from the shadow activity's queue, and target resolves an implicit one
 * through the provider's content type and the package manager. Context menus are driven with
 * RoboMenuItem objects that carry an adapter position, and options menus with the shadow's
 * clickMenuItem.
 */
package com.oblario.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotesListTest {
	private static NotePadPlus open(Intent intent) {
		// setup takes the activity through create, start and resume, so its list is loaded before
		// any assertions.
		return Robolectric.buildActivity(NotePadPlus.class, intent).setup().get();
	}

	private static NotePadPlus open() {
		return open(new Intent(Intent.ACTION_MAIN));
	}

	private static Intent started(NotePadPlus list) {
		// Each call takes the next queued intent off the queue, so every started activity is read
		// exactly once, in order.
		return shadowOf(list).getNextStartedActivity();
	}

	/** The class that an intent starts, as the manifest resolves it. */
	static String target(Intent intent) {
		if (intent.getComponent() != null)
			return intent.getComponent().getClassName();
		// An implicit intent carries only a URI, so its MIME type is fetched from the provider in
		// order to match the manifest's intent filters.
		Intent typed = new Intent(intent).setDataAndType(intent.getData(),
				Notes.context().getContentResolver().getType(intent.getData()));
		return Notes.context().getPackageManager().resolveActivity(typed, 0).activityInfo.name;
	}

	static List<String> titles(NotePadPlus list) {
		List<String> titles = new ArrayList<>();
		ListView view = Notes.find(list, ListView.class).get(0);
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			titles.add((String) ((Map<?, ?>) view.getAdapter().getItem(i)).get("NoteTitle"));
		return titles;
	}

	private static RoboMenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info carries only the row position; the target view is null and the id
				// is 0.
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	@Test
	public void launcherScreenShowsTheEmptyTipWithoutNotes() {
		NotePadPlus list = open();
		// The first TextView in layout order is the empty-list tip.
		TextView tip = Notes.find(list, TextView.class).get(0);
		assertEquals(Notes.context().getString(R.string.no_notes), tip.getText().toString());
		assertTrue(tip.isShown());
	}

	@Test
	public void listShowsTitlesAndTimesInTheChosenSortOrder() {
		Notes.add("beta", "b", 1000);
		Notes.add("alpha", "a", 3000);
		Notes.add("gamma", "c", 2000);
		// The default order is newest modification first: times 3000, 2000 and 1000 give alpha,
		// gamma, beta.
		assertEquals(Arrays.asList("alpha", "gamma", "beta"), titles(open()));
		// A sort value of "1" orders the notes by title, and a new activity is opened so that the
		// setting is read at start.
		Notes.settings().putString(Notes.key(R.string.preference_sort_order), "1").commit();
		NotePadPlus list = open();
		assertEquals(Arrays.asList("alpha", "beta", "gamma"), titles(list));
		ListView view = Notes.find(list, ListView.class).get(0);
		// The time column shows the modification time formatted by NotePadUtil.dateToString, and
		// row 0 is alpha at 3000.
		assertEquals(NotePadUtil.dateToString(3000), ((Map<?, ?>) view.getAdapter().getItem(0)).get("Time"));
	}

	@Test
	public void tapOpensTheViewerWhoseEditButtonOpensTheEditorOrTheEditorWithNoteViewOff() {
		Uri note = Notes.add("a", "text", 1);
		NotePadPlus list = open();
		ListView rows = Notes.find(list, ListView.class).get(0);
		rows.performItemClick(null, 0, 0);
		Intent view = started(list);
		assertEquals(NoteViewer.class.getName(), target(view));
		assertEquals(note, view.getData());

		NoteViewer viewer = Robolectric.buildActivity(NoteViewer.class, view).setup().get();
		viewer.findViewById(R.id.edit_view).performClick();
		Intent edit = shadowOf(viewer).getNextStartedActivity();
		assertEquals(NoteEditor.class.getName(), target(edit));
		assertEquals(note, edit.getData());

		// The same list instance is tapped again, so the note-view preference is read on each tap
		// and not only at start.
		Notes.settings().putBoolean(Notes.key(R.string.preference_note_view), false).commit();
		rows.performItemClick(null, 0, 0);
		edit = started(list);
		assertEquals(NoteEditor.class.getName(), target(edit));
		assertEquals(note, edit.getData());
	}

	@Test
	public void contextMenuOpensAndDeletesAndTheListReloads() throws Exception {
		Notes.add("newer", "1", 2);
		Uri older = Notes.add("older", "2", 1);
		NotePadPlus list = open();
		// Rows are newest first, so position 1 holds the older note.
		list.onContextItemSelected(contextItem(R.id.context_open, 1));
		Intent edit = started(list);
		assertEquals(NoteEditor.class.getName(), target(edit));
		assertEquals(older, edit.getData());

		list.onContextItemSelected(contextItem(R.id.context_delete, 0));
		// Draining the main looper delivers the provider's change notification, and the list
		// reloads without the deleted newer note.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("older"), titles(list));
		// An insert made outside the activity also reloads the list once the looper runs.
		Notes.add("newest", "3", 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("newest", "older"), titles(list));

		// On a device the provider's change comes in on a binder thread; the list reloads on its own.
		final Throwable[] failure = new Throwable[1];
		// Any throwable is captured here, since one thrown on another thread would not fail the
		// test.
		Thread binder = new Thread(() -> {
			try {
				Notes.context().getContentResolver().delete(older, null, null);
			} catch (Throwable e) {
				failure[0] = e;
			}
		});
		binder.start();
		// Joining ensures the delete has finished before the looper is drained and the titles are
		// read.
		binder.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(failure[0]);
		assertEquals(Arrays.asList("newest"), titles(list));
	}

	@Test
	public void optionsMenuOpensTheEditorSettingsAndFileBrowser() {
		NotePadPlus list = open();
		shadowOf(list).clickMenuItem(R.id.menu_add);
		Intent add = started(list);
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(NoteEditor.class.getName(), target(add));
		shadowOf(list).clickMenuItem(R.id.menu_preferences);
		assertEquals(NotePadPreferences.class.getName(), target(started(list)));
		shadowOf(list).clickMenuItem(R.id.menu_open_file);
		assertEquals(DirectoryBrowser.class.getName(), target(started(list)));
	}

	@Test
	public void saveAllWritesEveryNoteNewestFirstToTheCard() throws Exception {
		// Without a mounted state the save reports that no card exists, as the next test shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Notes.add("old", "one\ntwo", 1);
		Notes.add("new", "three", 2);
		NotePadPlus list = open();
		shadowOf(list).clickMenuItem(R.id.menu_save_all_file);
		File file = new File(Environment.getExternalStorageDirectory(), "Notes/RNote.txt");
		// Notes come newest first, each written as its title and a colon, then its body with line
		// breaks turned into CRLF; a blank line separates notes, and the file has no trailing line
		// break.
		assertEquals("new:\r\nthree\r\n\r\nold:\r\none\r\ntwo", Notes.read(file));
		// The platform requeries every managed cursor when the list comes back: none may be closed.
		for (Cursor managed : shadowOf(list).getManagedCursors())
			assertFalse(managed.isClosed());
	}

	@Test
	public void saveAllWithoutACardSaysSo() {
		Notes.add("a", "b", 1);
		shadowOf(open()).clickMenuItem(R.id.menu_save_all_file);
		assertEquals("No SD card found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gridShowsTheNotesThatTheListRead() {
		Notes.add("first", "1", 2);
		Uri second = Notes.add("second", "2", 1);
		NotePadPlus list = open();
		// After this call a GridView holds the same two notes in list order, and each cell's body
		// button shows the note's title.
		list.ShowNoteInGridView(2);
		GridView grid = Notes.find(list, GridView.class).get(0);
		assertEquals(2, grid.getAdapter().getCount());
		Button body = (Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.GridNoteBody);
		assertEquals("first", body.getText().toString());
		// Tapping the cell at index 1 opens the second, older note by its URI.
		grid.performItemClick(null, 1, 0);
		assertEquals(second, started(list).getData());
	}

	@Test
	public void sharedTextOpensTheEditorToInsertIt() {
		// Shared plain text is forwarded to the editor as an insert that carries the text, while a
		// send with no text makes the list finish.
		NotePadPlus list = open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi"));
		Intent insert = started(list);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(NoteEditor.class.getName(), target(insert));
		assertEquals("hi", insert.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(open(new Intent(Intent.ACTION_SEND).setType("text/plain")).isFinishing());

		ActivityController<NoteEditor> editor = Robolectric.buildActivity(NoteEditor.class, insert).setup();
		EditText text = (EditText) editor.get().findViewById(R.id.note);
		assertEquals("hi", text.getText().toString());
		text.setText("hi there");
		// A full stop and restart cycle must keep the edited text and not reload the original.
		editor.pause().stop().restart().start().resume();
		assertEquals("hi there", text.getText().toString());
		// Pausing saves the note, and the stored title equals its text, as "hi there=hi there"
		// shows.
		editor.pause();
		assertEquals(Arrays.asList("hi there=hi there"), Notes.all());
	}

	@Test
	public void shortcutExtrasOpenANewOrAStoredNote() {
		// Extras without any action, as a home-screen shortcut sends them; the new-note id leads
		// to an insert.
		NotePadPlus list = open(new Intent().putExtra(NotePadUtil.ID_NAME, NotePadUtil.NEW_NOTE_ID));
		Intent insert = started(list);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(NotePadUtil.SHORTCUT_SOURCE_VALUE, insert.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME));

		Uri note = Notes.add("a", "b", 1);
		// The id is passed as a string, namely the last path segment of the note's URI.
		Intent byId = new Intent().putExtra(NotePadUtil.ID_NAME, note.getLastPathSegment());
		Intent edit = started(open(byId));
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(note, edit.getData());

		// Once the note is deleted, the same extras show a toast instead of opening the editor.
		Notes.context().getContentResolver().delete(note, null, null);
		open(byId);
		assertEquals("Note doesn't exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fileBrowserWalksTheCardAndOpensTextFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File docs = new File(Environment.getExternalStorageDirectory(), "docs");
		docs.mkdirs();
		Files.write(new File(docs, "todo.txt").toPath(), "milk\r\neggs".getBytes());
		Files.write(new File(docs, "photo.png").toPath(), new byte[] { 1 });
		DirectoryBrowser browser = Robolectric.buildActivity(DirectoryBrowser.class).setup().get();
		ListView rows = browser.getListView();
		// The row is looked up by name, because the other entries in the card's root decide where
		// docs appears.
		int docsRow = rowOf(rows, "docs");
		shadowOf(rows).performItemClick(docsRow);
		// A directory lists "../" first, then its entries by name.
		assertEquals(Arrays.asList("../", "photo.png", "todo.txt"), rows(rows));

		shadowOf(rows).performItemClick(1);
		assertEquals("Please select a text file", ShadowToast.getTextOfLatestToast());
		shadowOf(rows).performItemClick(2);
		Intent insert = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		// The CRLF endings in the file become LF, and a trailing newline is added.
		assertEquals("milk\neggs\n", insert.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(rows).performItemClick(0);
		// The "../" row returns to the parent, where docs is found at its earlier row.
		assertEquals(docsRow, rowOf(rows, "docs"));

		// Pointing external storage at a directory that was never created makes the browser report
		// it and show an empty list.
		ShadowEnvironment.setExternalStorageDirectory(new File(docs, "gone").toPath());
		browser = Robolectric.buildActivity(DirectoryBrowser.class).setup().get();
		assertEquals("Permission denied to open directory", ShadowToast.getTextOfLatestToast());
		assertEquals(0, browser.getListView().getCount());
	}

	private static List<String> rows(ListView rows) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			names.add((String) rows.getAdapter().getItem(i));
		return names;
	}

	private static int rowOf(ListView rows, String name) {
		// Returns -1 when no row has that name.
		return rows(rows).indexOf(name);
	}
}
