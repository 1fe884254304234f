/*
 * Robolectric tests for the settings screen. Preferences are triggered by calling their click or
 * change listeners directly, and dialogs are reached as the latest AlertDialog. Each effect is
 * checked where it lands: stored preferences, a freshly built editor's text view, started intents,
 * broadcasts or the notes database. editorText builds a new editor each time so that it reads the
 * settings as they stand, and pick drives the ColorPickerDialog sliders to an exact colour.
 */
package com.oblario.android.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.SeekBar;

import com.oblario.android.notepad.colorchooser.ColorPickerDialog;
import com.oblario.android.notepad.db.DBExportImport;
import com.oblario.android.notepad.themes.Theme;
import com.oblario.android.notepad.themes.ThemesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotePadPreferencesTest {
	private static NotePadPreferences open() {
		return Robolectric.buildActivity(NotePadPreferences.class).setup().get();
	}

	private static void click(NotePadPreferences settings, int key) {
		Preference preference = settings.findPreference(Notes.key(key));
		// Calls the listener directly instead of tapping a view, so no preference list needs to be
		// laid out.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/** The text view of an editor opened on a note, as the settings now make it. */
	private static NoteEditor.LinedEditText editorText() {
		// Adds a fresh note on every call.
		Intent edit = new Intent(Intent.ACTION_EDIT, Notes.add("t", "x", 1));
		return (NoteEditor.LinedEditText) Robolectric.buildActivity(NoteEditor.class, edit).setup().get()
				.findViewById(R.id.note);
	}

	private static GridView openThemes(NotePadPreferences settings) {
		click(settings, R.string.preference_theme);
		// Returns the theme dialog's grid, whose cells ThemesListAdapter supplies.
		return (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.themes_gridview);
	}

	private static int themeIndex(String name) {
		List<String> names = new ArrayList<>();
		for (Theme theme : ThemesUtil.getAllThemes())
			names.add(theme.getThemeName());
		return names.indexOf(name);
	}

	private static int cellColor(GridView themes, int position) {
		// Builds the cell anew, with no recycled view. Its background is the ColorDrawable that
		// ThemesListAdapter sets: either transparent or the orange mark.
		return ((ColorDrawable) themes.getAdapter().getView(position, null, themes).getBackground()).getColor();
	}

	/** Sets the open picker's sliders to the colour and taps one of its buttons. */
	private static void pick(int color, int button) {
		ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> channels = new ArrayList<>();
		// The SeekBars are found in tree order, which matches the dialog's order of alpha, red,
		// green and blue.
		Notes.find(picker.getWindow().getDecorView(), SeekBar.class, channels);
		for (int i = 0; i < 4; i++)
			channels.get(i).setProgress(color >>> (24 - 8 * i) & 0xFF);
		picker.getButton(button).performClick();
		// Button clicks post their handlers; idling runs them before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappedThemeIsStoredMarkedAndDrawnByTheEditor() {
		NotePadPreferences settings = open();
		GridView themes = openThemes(settings);
		assertEquals(ThemesUtil.getAllThemes().size(), themes.getAdapter().getCount());
		int blue = themeIndex("Blue");
		// Clicks the Blue cell by its position in getAllThemes; both the summary and the stored
		// theme follow.
		themes.performItemClick(null, blue, 0);
		assertEquals("Blue", settings.findPreference(Notes.key(R.string.preference_theme)).getSummary());
		assertEquals("Blue", NotePadPreferences.getTheme(settings).getThemeName());
		themes = openThemes(settings);
		// A fresh grid reads the stored choice, so Blue is marked while position 0, which holds
		// another theme, stays transparent.
		assertNotEquals(cellColor(themes, 0), cellColor(themes, blue));
		assertEquals(Color.TRANSPARENT, cellColor(themes, 0));

		NoteEditor.LinedEditText text = editorText();
		assertEquals("Blue", text.theme.getThemeName());
		// The editor's background follows the stored theme.
		assertEquals(0xFFDDEBED, ((ColorDrawable) text.getBackground()).getColor());
	}

	@Test
	public void customColorOpensThePickerWhoseOkMakesTheEditorBackground() {
		openThemes(open()).performItemClick(null, themeIndex("Custom Color"), 0);
		// Custom Color opens the picker instead of storing a theme. OK then stores custom mode
		// together with the colour.
		pick(0xFF204060, DialogInterface.BUTTON_POSITIVE);
		assertTrue(NotePadPreferences.isCustomTheme(Notes.context()));
		assertEquals(0xFF204060, ((ColorDrawable) editorText().getBackground()).getColor());
	}

	@Test
	public void fontColourPickerAndDefaultReachTheEditorText() {
		NotePadPreferences settings = open();
		click(settings, R.string.preference_font_color);
		pick(0xFF803020, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0xFF803020, editorText().getCurrentTextColor());
		click(settings, R.string.preference_font_color);
		// The negative button restores the default text colour rather than just cancelling.
		pick(0xFF803020, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0xFF040404, editorText().getCurrentTextColor());
	}

	@Test
	public void fontSizeStyleBoldAndItalicReachTheEditorText() {
		// These values are written straight to the preference store before editorText builds a new
		// editor, which reads them when it starts.
		Notes.settings().putString(Notes.key(R.string.preference_font_size), "24")
				.putString(Notes.key(R.string.preference_font_style), "1")
				.putBoolean(Notes.key(R.string.preference_is_bold), true)
				.putBoolean(Notes.key(R.string.preference_is_italic), true).commit();
		NoteEditor.LinedEditText text = editorText();
		assertEquals(24f, text.getTextSize(), 0.01f);
		assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC), text.getTypeface());
	}

	@Test
	public void listSummariesFollowTheChosenEntry() {
		NotePadPreferences settings = open();
		Preference size = settings.findPreference(Notes.key(R.string.preference_font_size));
		assertEquals("Large", size.getSummary());
		// choose drives the change listener, and the summary then shows the entry's label for the
		// given value.
		assertEquals("Small", choose(size, "14"));
		assertEquals("Serif", choose(settings.findPreference(Notes.key(R.string.preference_font_style)), "3"));
		assertEquals("Title, A to Z", choose(settings.findPreference(Notes.key(R.string.preference_sort_order)), "1"));
	}

	private static CharSequence choose(Preference list, String value) {
		list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
		return list.getSummary();
	}

	@Test
	public void shortcutEntriesAskTheLauncherForShortcuts() throws Exception {
		NotePadPreferences settings = open();
		String[] asked = settings.getPackageManager().getPackageInfo(settings.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Checks that the manifest requests the launcher's install-shortcut permission.
		assertTrue(Arrays.asList(asked).contains("com.android.launcher.permission.INSTALL_SHORTCUT"));
		click(settings, R.string.preference_app_shortcut);
		// Each click starts NotePadShortcut, and building that intent's activity makes it
		// broadcast the shortcut.
		Robolectric.buildActivity(NotePadShortcut.class, shadowOf(settings).getNextStartedActivity()).setup();
		click(settings, R.string.preference_new_notes_shortcut);
		Robolectric.buildActivity(NotePadShortcut.class, shadowOf(settings).getNextStartedActivity()).setup();
		assertEquals("Shortcut \"Notes - New Note\" created.", ShadowToast.getTextOfLatestToast());

		// The broadcasts arrive in click order: the plain app shortcut first, then the new-note
		// one.
		List<Intent> shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcuts.get(0).getAction());
		assertEquals("Notes", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent list = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(NotePadPlus.class.getName(), list.getComponent().getClassName());
		// The list shortcut carries no ID_NAME, while the new-note shortcut carries NEW_NOTE_ID.
		assertFalse(list.hasExtra(NotePadUtil.ID_NAME));
		Intent.ShortcutIconResource icon = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/app_notes"));

		assertEquals("Notes - New Note", shortcuts.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent newNote = shortcuts.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(NotePadUtil.NEW_NOTE_ID, newNote.getStringExtra(NotePadUtil.ID_NAME));
		icon = shortcuts.get(1).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertTrue(icon.resourceName.endsWith("drawable/app_add_notes"));
	}

	@Test
	public void dropboxEntriesSayTheyAreNotAvailable() {
		NotePadPreferences settings = open();
		String message = Notes.context().getString(R.string.dropbox_message);
		click(settings, R.string.preference_dropbox_backup);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// Cleared so that the second check can only pass on a toast of its own.
		ShadowToast.reset();
		click(settings, R.string.preference_dropbox_restore);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateProTellAndFeedbackSendTheirIntentsAndTheHeaderLeaves() {
		NotePadPreferences settings = open();
		ShadowActivity shadow = shadowOf(settings);
		click(settings, R.string.preference_rate);
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.oblario.android.notepad",
				rate.getDataString());
		click(settings, R.string.preference_get_pro);
		assertEquals(NotePadPreferences.PRO_APP_PLAY_URL, shadow.getNextStartedActivity().getDataString());
		click(settings, R.string.preference_tell_a_friend);
		Intent tell = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The recommendation text ends with the same store address that rate opens.
		assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate.getDataString()));
		click(settings, R.string.preference_feedback);
		Intent feedback = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals(Notes.context().getString(R.string.email_addr), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The header's notelist view closes the settings.
		settings.findViewById(R.id.notelist).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void backupWritesTheLiveDatabaseWhereThePickerSays() throws Exception {
		Notes.add("kept", "text", 1);
		NotePadPreferences settings = open();
		click(settings, R.string.preference_backup);
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
		File file = File.createTempFile("backup", ".db");
		// The returned URI points at a temporary file. The live database is copied there, then
		// opened read-only to find exactly the one note.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor notes = db.query("notes", new String[] { "title" }, null, null, null, null, null)) {
			assertTrue(notes.moveToFirst());
			assertEquals("kept", notes.getString(0));
			assertEquals(1, notes.getCount());
		}
	}

	@Test
	public void restoreBringsBackThePickedBackupsNotesEverywhere() throws Exception {
		Notes.add("backed up", "1", 1);
		File backup = File.createTempFile("backup", ".db");
		// DATA_DIRECTORY_DATABASE is set by the provider's onCreate. Copying the file alone
		// captures the note because write-ahead logging is off.
		Files.copy(DBExportImport.DATA_DIRECTORY_DATABASE.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Notes.context().getContentResolver().delete(NotePad.NoteColumns.CONTENT_URI, null, null);
		Notes.add("later", "2", 2);
		// The list screen is open before the restore so the test can check that it follows the
		// change.
		NotePadPlus list = Robolectric.buildActivity(NotePadPlus.class).setup().get();

		NotePadPreferences settings = open();
		click(settings, R.string.preference_restore);
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// Picks the copy made earlier; afterwards, the notes are those of the backup only.
		shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
		assertEquals(Arrays.asList("backed up=1"), Notes.all());
		// Change notifications reach the open list through the main looper; idling lets it reload.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("backed up"), NotesListTest.titles(list));
	}

	@Test
	public void exportDbAndRestoreDbUseTheBackupOnTheCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With no backup on the card yet, restoreDb only shows a toast.
		DBExportImport.restoreDb(Notes.context());
		assertEquals(Notes.context().getString(R.string.no_restore_file), ShadowToast.getTextOfLatestToast());
		Notes.add("a", "1", 1);
		DBExportImport.exportDb(Notes.context(), true);
		assertEquals(Notes.context().getString(R.string.backup_success), ShadowToast.getTextOfLatestToast());
		// exportDb places the file in a folder named after the app on the card.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Notes/RNote.db").exists());
		Notes.add("b", "2", 2);
		DBExportImport.restoreDb(Notes.context());
		// Restore deletes every note and then bulk-inserts the backup's rows, so the later note b
		// is gone.
		assertEquals(Arrays.asList("a=1"), Notes.all());

		File notADatabase = File.createTempFile("notes", ".txt");
		Files.write(notADatabase.toPath(), "not a database".getBytes());
		// Reading this file fails before any delete, so the notes stay as they were.
		DBExportImport.restoreDBFromAppDataDirectory(notADatabase, Notes.context());
		assertEquals(Arrays.asList("a=1"), Notes.all());
	}
}
