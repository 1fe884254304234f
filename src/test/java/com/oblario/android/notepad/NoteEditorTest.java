/*
 * Robolectric tests that drive NoteEditor, NoteViewer and TitleEditor through intents, menu clicks
 * and popup taps, then check the stored notes through the Notes helper. The helpers build an
 * editor for an action and URI, reach its text field, pick popup entries by tag, and answer the
 * latest alert dialog. Stored notes are compared as title=text strings, so a single assertion
 * covers both columns.
 */
package com.oblario.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoteEditorTest {
	private static ActivityController<NoteEditor> editor(String action, Uri uri) {
		// setup runs create, start and resume, so the returned controller holds a visible activity
		// with its note loaded.
		return Robolectric.buildActivity(NoteEditor.class, new Intent(action, uri)).setup();
	}

	private static EditText text(Activity editor) {
		return (EditText) editor.findViewById(R.id.note);
	}

	/** Taps the entry of the editor's "More" popup that the string names. */
	private static void popup(NoteEditor editor, int entry) {
		editor.findViewById(R.id.more).performClick();
		ListView rows = (ListView) editor.popupWindowMenu.getContentView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Each row carries a string resource id as a text tag. onItemClick is then called
			// directly, with the position also passed as the row id.
			if (row.getTag().equals(String.valueOf(entry))) {
				editor.onItemClick(rows, row, i, i);
				return;
			}
		}
		fail("no popup entry " + entry);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Clicking posts the dialog's work to the main looper; idling runs that work before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newNoteIsSavedWithATitleMadeFromItsText() {
		NoteEditor editor = editor(Intent.ACTION_INSERT, NotePad.NoteColumns.CONTENT_URI).get();
		text(editor).setText("Shopping list for the weekend trip\nmilk");
		popup(editor, R.string.menu_save);
		// The title comes from createTitleFromContent. The first line, Shopping list for the
		// weekend trip, is 34 characters long, which is over 30. The last space at or before index
		// 30 sits at index 29, so the title is its first 29 characters.
		assertEquals(Arrays.asList("Shopping list for the weekend=Shopping list for the weekend trip\nmilk"),
				Notes.all());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void emptyNewNoteIsNotSavedAndLeavingItDeletesItsRow() {
		ActivityController<NoteEditor> controller = editor(Intent.ACTION_INSERT, NotePad.NoteColumns.CONTENT_URI);
		// Opening an insert editor already creates a row. Both columns are empty because the
		// provider's insert fills a missing title and text with empty strings.
		assertEquals(Arrays.asList("="), Notes.all());
		shadowOf(controller.get()).clickMenuItem(R.id.menu_save);
		assertEquals(Notes.context().getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
		controller.pause();
		// Pausing with nothing entered removes that placeholder row.
		assertEquals(Collections.emptyList(), Notes.all());
	}

	@Test
	public void editShowsTheTextStoresChangesOnLeavingAndReverts() {
		Uri note = Notes.add("t", "first", 1);
		ActivityController<NoteEditor> controller = editor(Intent.ACTION_EDIT, note);
		assertEquals("first", text(controller.get()).getText().toString());
		text(controller.get()).setText("second");
		// Leaving the editor stores the text. Revert, after resuming, goes back to the text the
		// editor opened with.
		controller.pause();
		assertEquals("t=second", Notes.get(note));
		controller.resume();
		shadowOf(controller.get()).clickMenuItem(R.id.menu_revert);
		assertEquals("t=first", Notes.get(note));
	}

	@Test
	public void deleteAsksFirstWithThePromptOn() {
		Uri note = Notes.add("t", "x", 1);
		NoteEditor editor = editor(Intent.ACTION_EDIT, note).get();
		shadowOf(editor).clickMenuItem(R.id.menu_delete);
		// The negative answer keeps the note; only the positive answer deletes it and returns to
		// the list screen.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("t=x", Notes.get(note));
		shadowOf(editor).clickMenuItem(R.id.menu_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(Notes.get(note));
		assertEquals(NotePadPlus.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteGoesAtOnceWithThePromptOff() {
		// Turning the prompt off before the editor is built lets delete act without a dialog.
		Notes.settings().putBoolean(Notes.key(R.string.preference_delete_prompt), false).commit();
		Uri note = Notes.add("t", "x", 1);
		shadowOf(editor(Intent.ACTION_EDIT, note).get()).clickMenuItem(R.id.menu_delete);
		assertNull(Notes.get(note));
	}

	@Test
	public void nextAndPreviousOpenTheNeighboursAndHideAtTheEnds() {
		// The notes are named newest to oldest. Next moves to the older neighbour and previous to
		// the newer one, and the button that would run past an end is invisible.
		Uri newest = Notes.add("n", "1", 3);
		Uri middle = Notes.add("m", "2", 2);
		Uri oldest = Notes.add("o", "3", 1);
		NoteEditor editor = editor(Intent.ACTION_EDIT, middle).get();
		editor.nextNote.performClick();
		assertEquals(oldest, shadowOf(editor).getNextStartedActivity().getData());
		editor = editor(Intent.ACTION_EDIT, middle).get();
		editor.prevNote.performClick();
		assertEquals(newest, shadowOf(editor).getNextStartedActivity().getData());

		editor = editor(Intent.ACTION_EDIT, newest).get();
		assertEquals(View.INVISIBLE, editor.prevNote.getVisibility());
		assertEquals(View.VISIBLE, editor.nextNote.getVisibility());
		assertEquals(View.INVISIBLE, editor(Intent.ACTION_EDIT, oldest).get().nextNote.getVisibility());
	}

	@Test
	public void shareSmsEmailAndCopyCarryTheNote() {
		NoteEditor editor = editor(Intent.ACTION_EDIT, Notes.add("Plan", "body", 1)).get();
		ShadowActivity shadow = shadowOf(editor);
		shadow.clickMenuItem(R.id.menu_share_with);
		// Share and email go through a chooser, so the real intent sits in EXTRA_INTENT. The
		// subject is the editor's heading text.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("body", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Edit: Plan", share.getStringExtra(Intent.EXTRA_SUBJECT));
		shadow.clickMenuItem(R.id.menu_sms);
		assertEquals("body", shadow.getNextStartedActivity().getStringExtra("sms_body"));
		shadow.clickMenuItem(R.id.menu_email);
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Edit: Plan", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));
		shadow.clickMenuItem(R.id.menu_copy_to_clipboard);
		ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("body", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void saveToFileWritesTheStoredNoteWhereThePickerSays() throws Exception {
		NoteEditor editor = editor(Intent.ACTION_EDIT, Notes.add("Plan", "a\nb", 1)).get();
		shadowOf(editor).clickMenuItem(R.id.menu_save_file);
		ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
		assertEquals("Plan.txt", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
		File file = File.createTempFile("plan", ".txt");
		// The picker's answer names a temporary file, and the editor writes the stored note there.
		shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals("a\nb", Notes.read(file));
	}

	@Test
	public void viewerSavesTheNoteAsItsTitleOnTheCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Uri note = Notes.add("My note: 1/2", "a\nb", 1);
		NoteViewer viewer = Robolectric.buildActivity(NoteViewer.class, new Intent(Intent.ACTION_EDIT, note)).setup()
				.get();
		shadowOf(viewer).clickMenuItem(R.id.menu_save_file);
		// Characters in the title such as space, colon and slash become underscores, so My note:
		// 1/2 becomes My_note__1_2. Line breaks are written as CRLF.
		File file = new File(Environment.getExternalStorageDirectory(), "Notes/My_note__1_2.txt");
		assertEquals("a\r\nb", Notes.read(file));
	}

	@Test
	public void aNoteWhoseRowIsGoneShowsAnErrorInTheViewerAndTheEditor() {
		Uri gone = Notes.add("t", "x", 1);
		Notes.context().getContentResolver().delete(gone, null, null);
		Intent edit = new Intent(Intent.ACTION_EDIT, gone);
		for (ActivityController<? extends Activity> screen : Arrays.asList(
				Robolectric.buildActivity(NoteViewer.class, edit).setup(), editor(Intent.ACTION_EDIT, gone))) {
			assertEquals("Error", ((TextView) screen.get().findViewById(R.id.notetitle)).getText().toString());
			assertEquals("Error loading note", text(screen.get()).getText().toString());
			screen.pause();
		}
		assertEquals(Collections.emptyList(), Notes.all());
	}

	@Test
	public void titleTapOpensTheTitleEditorWhichStoresTheNewTitle() {
		Uri note = Notes.add("Old", "text", 1);
		ActivityController<NoteEditor> controller = editor(Intent.ACTION_EDIT, note);
		controller.get().findViewById(R.id.notetitle).performClick();
		Intent edit = shadowOf(controller.get()).getNextStartedActivity();
		// Tapping the title starts TitleEditor with this intent, which the test then builds by
		// hand.
		assertEquals(TitleEditor.class.getName(), NotesListTest.target(edit));

		TitleEditor titleEditor = Robolectric.buildActivity(TitleEditor.class, edit).setup().get();
		EditText title = (EditText) titleEditor.findViewById(R.id.title);
		assertEquals("Old", title.getText().toString());
		title.setText("New");
		titleEditor.findViewById(R.id.ok).performClick();
		assertTrue(titleEditor.isFinishing());
		assertEquals("New=text", Notes.get(note));
		// Pausing and resuming make the editor reload the title that TitleEditor stored.
		controller.pause().resume();
		assertEquals("Edit: New", ((TextView) controller.get().findViewById(R.id.notetitle)).getText().toString());
	}

	@Test
	public void titleIsTheFirstLineCutAtAWordBoundary() {
		// Leading blanks are trimmed and only the first line is kept. A 34-character word with no
		// space is cut at 30 characters.
		assertEquals("Milk", NotePadUtil.createTitleFromContent("  Milk\nEggs"));
		assertEquals("Shopping list for the weekend", NotePadUtil.createTitleFromContent("Shopping list for the weekend trip"));
		assertEquals("Supercalifragilisticexpialidoc", NotePadUtil.createTitleFromContent("Supercalifragilisticexpialidocious"));
	}
}
