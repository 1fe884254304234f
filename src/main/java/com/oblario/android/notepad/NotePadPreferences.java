/*
 * Presents the app's settings screen and is the one reader and writer of those settings in the
 * default shared preferences, through static getters and savers that take any Context. onCreate
 * wires each preference row to a listener: themes and font color go through picker dialogs, list
 * choices update their summaries, and the other rows launch shortcut, store, share or email
 * intents. Backup and restore first set the operation field and then go through CheckPermissions,
 * which reaches proceedAfterPermission either at once or after a permission prompt, a settings
 * screen or a document picker returns. On Android 11 and up the database file is copied through a
 * picked document; below that DBExportImport does the work.
 */
package com.oblario.android.notepad;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.oblario.android.notepad.colorchooser.ColorPickerDialog;
import com.oblario.android.notepad.db.DBExportImport;
import com.oblario.android.notepad.themes.Plain;
import com.oblario.android.notepad.themes.Theme;
import com.oblario.android.notepad.themes.ThemesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Implements OnPreferenceChangeListener so the list preferences registered in onCreate share one
 * handler, which keeps each summary in step with the chosen entry.
 */
public class NotePadPreferences extends PreferenceActivity implements
        OnPreferenceChangeListener {
    /**
     * Controls of the navigation bar in this screen's layout. onCreate looks them up and hides all
     * but the note list button, which closes this screen.
     */
    private ImageButton noteList;
    private TextView noteTitle;
    private ImageButton nextNote;
    private ImageButton prevNote;
    private ImageButton addNote;
    private ImageButton openFile;
    private FrameLayout searchBoxLayout;
    /**
     * Each request code must differ from the others, because onRequestPermissionsResult and
     * onActivityResult route their callbacks by these values alone.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Both are set at the start of onCreate and then read by the listeners and helpers below, so
     * none of those may run before onCreate.
     */
    private Context context;
    private Resources resources;
    /**
     * These codes go into the operation field. A backup or restore click sets the field before the
     * permission checks, so that proceedAfterPermission knows which job to run once access is
     * settled. The value 0 means no job.
     */
    final int OPERATION_BACKUP_SD = 1;
    final int OPERATION_RESTORE_SD = 2;

    final int OPERATION_BACKUP_DROPBOX = 3;
    final int OPERATION_RESTORE_DROPBOX = 4;
    int operation = 0;
    private static final int REQUEST_PERMISSION_FILE_BACKUP_CREATE = 1248;
    private static final int REQUEST_PERMISSION_FILE_RESTORE_READ = 1244;


    /**
     * Store page of this app, built from the package name in onCreate and null until then. The
     * rate row and the share text both use it.
     */
    private String APP_PLAY_URL = null;

    static String PRO_APP_PLAY_URL = "https://play.google.com/store/apps/details?id=com.oblario.android.pro.notepad";
    /**
     * Kept as a field so the theme row's click listener can refresh the grid each time the dialog
     * is shown.
     */
    BaseAdapter themeAdapter;

    /**
     * Builds the screen. It loads the preference rows, swaps in a layout that holds the navigation
     * bar, creates the theme picker dialog once for reuse, sets each row's current summary, and
     * attaches click or change listeners. Deprecation warnings are suppressed because of
     * PreferenceActivity's resource-based preference methods.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.note_preferences);
        // Must come after super.onCreate and before the findViewById calls for the navigation bar
        // further down, since those look inside this layout.
        setContentView(R.layout.preferences_layout);
        context = this;
        resources = getResources();
        APP_PLAY_URL = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // get themes view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The theme grid dialog is built once here and later only shown or dismissed, so its
        // adapter and click listener stay the same for the life of the activity.
        View layout = inflater.inflate(R.layout.themes, (ViewGroup) findViewById(R.id.layout_root));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        final Dialog themesDialog = builder.create();

        GridView themesListView = (GridView) layout.findViewById(R.id.themes_gridview);
        themeAdapter = new ThemesListAdapter(context);
        themesListView.setAdapter(themeAdapter);
        themesListView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The tap position indexes the list from ThemesUtil, so the grid adapter must list
                // the themes in the same order.
                ArrayList<Theme> themes = ThemesUtil.getAllThemes();
                // The custom tile stores no theme ID. Instead it opens the background color
                // picker, whose Ok button stores the color and sets the summary itself.
                if (themes.get(position).getThemeID() == NotePadUtil.CUSTOM_THEME_ID) {
                    showBackgroundColorDialog();
                } else {
                    // saveTheme stores the ID of the theme at this position. A position past the
                    // end of the list writes nothing, and the summary also stays as it was.
                    saveTheme(NotePadPreferences.this.context, position);
                    Preference themePreferences = findPreference(resources.getString(R.string.preference_theme));
                    if (position < themes.size())
                        themePreferences.setSummary(themes.get(position).getThemeName());
                }
                // Dismissed on both paths. For the custom tile, the color picker opened above
                // stays on screen.
                themesDialog.dismiss();
            }
        });

        // Theme Preference
        final Preference themePreference = findPreference(resources.getString(R.string.preference_theme));
        // A custom theme keeps a color in the theme key instead of an ID, so the summary shows the
        // custom label drawn in that color. The stored long is cast back to the int color it was
        // saved from.
        if (isCustomTheme(NotePadPreferences.this.context)) {
            Spannable customString = new SpannableString(resources.getString(R.string.custom));
            customString.setSpan(new ForegroundColorSpan((int) getThemeID(context)), 0, customString.length(), 0);
            themePreference.setSummary(customString);
        } else {
            themePreference.setSummary(getTheme(NotePadPreferences.this.context).getThemeName());
        }
        themePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Rebinds the grid before each showing, so the tiles reflect any change made since
                // the dialog was last open.
                themeAdapter.notifyDataSetChanged();
                themesDialog.show();
                return true;
            }
        });

        // Font Color Preference
        final Preference fontColorPreference = findPreference(resources.getString(R.string.preference_font_color));
        // The summary text is drawn in the current font color as a preview. The first time no
        // color is stored, getFontColor also writes the default.
        int fontColor = getFontColor(NotePadPreferences.this.context);
        Spannable fontString = new SpannableString("Select Font Color");
        fontString.setSpan(new ForegroundColorSpan(fontColor), 0, fontString.length(), 0);
        fontColorPreference.setSummary(fontString);

        fontColorPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new picker is made on each click, starting from the stored font color each
                // time.
                final ColorPickerDialog fontColorDialog = new ColorPickerDialog(NotePadPreferences.this.context,
                        getFontColor(context), resources.getString(R.string.pick_font_color));
                fontColorDialog.setAlphaSliderVisible(true);
                fontColorDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok stores the picked color and recolors the summary preview to match.
                        saveFontColor(NotePadPreferences.this.context, fontColorDialog.getColor());
                        Preference fontPreference = findPreference(resources.getString(R.string.preference_font_color));
                        Spannable fontString = new SpannableString("Select Font Color");
                        fontString.setSpan(new ForegroundColorSpan(fontColorDialog.getColor()), 0, fontString.length(), 0);
                        fontPreference.setSummary(fontString);
                    }
                });
                fontColorDialog.setButton3("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                });
                // Default stores the same fixed color that getFontColor falls back to and updates
                // the preview. Cancel leaves both unchanged.
                fontColorDialog.setButton2("Default", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int color = Color.parseColor("#040404");
                        saveFontColor(NotePadPreferences.this.context, color);
                        Preference fontPreference = findPreference(resources.getString(R.string.preference_font_color));
                        Spannable fontString = new SpannableString("Select Font Color");
                        fontString.setSpan(new ForegroundColorSpan(color), 0, fontString.length(), 0);
                        fontPreference.setSummary(fontString);
                    }
                });
                fontColorDialog.show();
                return true;
            }
        });

        // Font Size Preference
        final Preference fontSizePreference = findPreference(resources.getString(R.string.preference_font_size));
        final Preference fontStylePreference = findPreference(resources.getString(R.string.preference_font_style));
        // Both rows are ListPreferences and send changes to onPreferenceChange, which sets the
        // summary to the chosen entry. The first summary is the entry already stored.
        fontSizePreference.setOnPreferenceChangeListener(this);
        fontStylePreference.setOnPreferenceChangeListener(this);
        fontSizePreference.setSummary(((ListPreference) fontSizePreference)
                .getEntry());
        fontStylePreference.setSummary(((ListPreference) fontStylePreference)
                .getEntry());

        // Sort Order Preference
        final ListPreference sortOrderPreference = (ListPreference) findPreference(resources
                .getString(R.string.preference_sort_order));
        // getSortOrder later turns this list's stored value into an ordering string.
        sortOrderPreference.setSummary(sortOrderPreference.getEntry());
        sortOrderPreference.setOnPreferenceChangeListener(this);

        // App Shortcut Preference
        final Preference setShortcutPreference = findPreference(resources
                .getString(R.string.preference_app_shortcut));
        setShortcutPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // Without extras, NotePadShortcut gets a plain launch. The new-notes row
                        // below sends the new-note ID and name extras instead.
                        Intent shortcutIntent = new Intent(context,
                                NotePadShortcut.class);
                        startActivity(shortcutIntent);
                        return true;
                    }
                });

        // New Notes App Shortcut Listener
        final Preference getNewNotesPreference = findPreference(resources
                .getString(R.string.preference_new_notes_shortcut));
        getNewNotesPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        Intent shortcutNewNotesIntent = new Intent(context,
                                NotePadShortcut.class);
                        shortcutNewNotesIntent.putExtra(NotePadUtil.ID_NAME,
                                NotePadUtil.NEW_NOTE_ID);
                        shortcutNewNotesIntent.putExtra(NotePadUtil.NEW_NOTE_NAME,
                                NotePadUtil.NEW_NOTE_VALUE);
                        startActivity(shortcutNewNotesIntent);
                        return true;
                    }
                });

        final Preference getProPreference = findPreference(resources
                .getString(R.string.preference_get_pro));
        getProPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the store page of the paid app in whichever app handles a view
                        // intent for that address.
                        final Intent apIntent = new Intent(Intent.ACTION_VIEW,
                                android.net.Uri.parse(PRO_APP_PLAY_URL));
                        startActivity(apIntent);
                        return true;
                    }
                });

        // Tell a Friend Preference
        final Preference tellPreference = findPreference(resources
                .getString(R.string.preference_tell_a_friend));
        tellPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        tellAFriend();
                        return true;
                    }
                });
        final Preference ratePreference = findPreference(resources
                .getString(R.string.preference_rate));
        ratePreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // APP_PLAY_URL was built from the package name earlier in onCreate, so
                        // this opens this app's own store page.
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                android.net.Uri.parse(APP_PLAY_URL));
                        startActivity(intent);
                        return true;
                    }
                });

        // Feedback Preference
        final Preference feedbackPreference = findPreference(resources
                .getString(R.string.preference_feedback));
        feedbackPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        sendFeedback();
                        return true;
                    }
                });

        // Navigation Slider Stuff
        noteTitle = (TextView) findViewById(R.id.notetitle);
        // The screen reuses the note screen's navigation bar. Controls with no use here are set to
        // INVISIBLE, which keeps the space they take, so the other controls stay in place.
        nextNote = (ImageButton) findViewById(R.id.nextnote);
        prevNote = (ImageButton) findViewById(R.id.previousnote);
        noteList = (ImageButton) findViewById(R.id.notelist);
        addNote = (ImageButton) findViewById(R.id.addnote);
        openFile = (ImageButton) findViewById(R.id.openfile);
        searchBoxLayout = (FrameLayout) findViewById(R.id.searchbox_layout);
        searchBoxLayout.setVisibility(View.INVISIBLE);
        nextNote.setVisibility(View.INVISIBLE);
        prevNote.setVisibility(View.INVISIBLE);
        addNote.setVisibility(View.INVISIBLE);
        openFile.setVisibility(View.INVISIBLE);
        // Goes through the override below, so the bar's title text shows the title as well as the
        // window title.
        setTitle("Settings");
        // The note list button acts as a back button: it calls onPause directly and then finishes
        // the activity.
        noteList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPause();
                finish();
            }
        });

        // Backup Prefereance
        final Preference backupPreference = findPreference(resources
                .getString(R.string.preference_backup));
        backupPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The operation must be stored before CheckPermissions, because every path
                        // out of the permission checks ends in proceedAfterPermission, which reads
                        // it. The restore row below does the same with its own code.
                        operation = OPERATION_BACKUP_SD;
                        CheckPermissions();
                        return true;
                    }
                });

        // Restore Prefereance
        final Preference restorePreference = findPreference(resources
                .getString(R.string.preference_restore));
        restorePreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        operation = OPERATION_RESTORE_SD;
                        CheckPermissions();
                        return true;
                    }
                });

        final Preference backupDropBoxPreference = findPreference(resources
                .getString(R.string.preference_dropbox_backup));
        backupDropBoxPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Both of these rows only show a message. They never set operation or
                        // start a transfer.
                        Toast.makeText(NotePadPreferences.this.context,
                                R.string.dropbox_message, Toast.LENGTH_LONG)
                                .show();
                        return true;
                    }
                });
        final Preference restoreDropBoxPreference = findPreference(resources
                .getString(R.string.preference_dropbox_restore));
        restoreDropBoxPreference
                .setOnPreferenceClickListener(new OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Toast.makeText(NotePadPreferences.this.context,
                                R.string.dropbox_message, Toast.LENGTH_LONG)
                                .show();
                        return true;
                    }
                });

    }

    /**
     * Updates the navigation bar's title text and then the window title. Any exception from
     * updating the bar, such as when noteTitle is still null, is dropped, so super.setTitle is
     * always reached.
     */
    public void setTitle(CharSequence title) {
        try {
            noteTitle.setText(title);
        } catch (Exception e) {
        }
        super.setTitle(title);
    }

    /**
     * Lets the user pick a background color for a custom theme, starting from the current custom
     * color or from white. Ok stores the color in the theme key and shows the custom label, drawn
     * in that color, as the theme summary. Cancel changes nothing.
     */
    public void showBackgroundColorDialog() {
        int defaultColor = Color.WHITE;
        if (isCustomTheme(context)) {
            // Only a custom theme's stored value is a color; otherwise opaque white is the
            // starting color of the picker.
            defaultColor = (int) getThemeID(context);
        }
        final ColorPickerDialog bgColorDialog = new ColorPickerDialog(context, defaultColor,
                resources.getString(R.string.pick_bg_color));
        bgColorDialog.setAlphaSliderVisible(true);
        bgColorDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveCustomTheme(NotePadPreferences.this.context, bgColorDialog.getColor());
                Preference themePreference = findPreference(resources.getString(R.string.preference_theme));
                Spannable bgColorString = new SpannableString(resources.getString(R.string.custom));
                bgColorString.setSpan(new ForegroundColorSpan(bgColorDialog.getColor()), 0, bgColorString.length(), 0);
                themePreference.setSummary(bgColorString);
            }
        });
        bgColorDialog.setButton3("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        bgColorDialog.show();
    }

    /**
     * Opens a chooser for a send intent addressed to the feedback address resource. The
     * message/rfc822 type makes the chooser offer apps registered for mail messages.
     */
    public void sendFeedback() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Notes Feedback");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_addr)});
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Sending Feedback..."));
    }

    /**
     * Shares a plain-text invitation naming the app and its store page through a chooser. It
     * depends on APP_PLAY_URL, which onCreate sets.
     */
    public void tellAFriend() {
        String shareBody = "Hey,\n  I've been using " + resources.getString(R.string.app_name) + " on my Android and I think you might like it. Check it out from your android phone : \n" + APP_PLAY_URL;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, (resources.getString(R.string.app_name) + " App"));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Tell A Friend..."));

    }

    /**
     * ListPreference stores its values as strings, so the size is parsed back to an int, and with
     * nothing stored it is 20. A stored string that is not a whole number makes Integer.valueOf
     * throw NumberFormatException.
     */
    public static int getFontSize(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_font_size);
        String val = sharedPref.getString(preferenceKey, null);
        int intVal = (val == null) ? 20 : Integer.valueOf(val);
        return intVal;
    }

    /**
     * Same pattern as getFontSize, returning 2 when nothing is stored.
     */
    public static int getFontStyle(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_font_style);
        String val = sharedPref.getString(preferenceKey, null);
        int intVal = (val == null) ? 2 : Integer.valueOf(val);
        return intVal;
    }

    /**
     * The custom color shares the theme key with theme IDs. putLong widens the int with its sign,
     * so an opaque color such as 0xFF112233, which is -15654349 as an int, is stored as
     * -15654349L, and the (int) casts in readers give back the same color. isCustomTheme tells the
     * two kinds of value apart by checking against known IDs.
     */
    public static void saveCustomTheme(Context context, int color) {

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        String preferenceKey = context.getResources().getString(
                R.string.preference_theme);
        editor.putLong(preferenceKey, color);
        editor.commit();
    }

    /**
     * Stores the ID of the theme at themeIndex in ThemesUtil's list. An index at or past the end
     * of the list writes nothing. commit writes synchronously.
     */
    public static void saveTheme(Context context, int themeIndex) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        String preferenceKey = context.getResources().getString(
                R.string.preference_theme);
        ArrayList<Theme> themes = ThemesUtil.getAllThemes();
        if (themeIndex < themes.size()) {
            editor.putLong(preferenceKey, themes.get(themeIndex).getThemeID());
            editor.commit();
        }
    }

    /**
     * Looks up the stored theme ID through ThemesUtil. With nothing stored it asks for ID 0,
     * whereas getThemeID falls back to the Plain theme's ID.
     */
    public static Theme getTheme(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_theme);

        return ThemesUtil.getThemeByID(sharedPref.getLong(preferenceKey, 0));
    }

    /**
     * Returns the raw value of the theme key, which is either a theme ID or a custom color. With
     * nothing stored it is the Plain theme's ID.
     */
    public static long getThemeID(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_theme);
        return sharedPref.getLong(preferenceKey, new Plain().getThemeID());
    }

    /**
     * True unless the stored value equals the ID of some theme from ThemesUtil; the loop stops at
     * the first match. So a saved color counts as custom only while it differs from every theme
     * ID.
     */
    public static boolean isCustomTheme(Context context) {
        boolean val = true;
        long currentThemeID = getThemeID(context);
        ArrayList<Theme> themes = ThemesUtil.getAllThemes();
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getThemeID() == currentThemeID) {
                val = false;
                break;
            }
        }

        return val;
    }

    /**
     * Uses putInt, unlike the theme key, so getFontColor must read this key with getInt.
     */
    public static void saveFontColor(Context context, int color) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        String preferenceKey = context.getResources().getString(
                R.string.preference_font_color);
        editor.putInt(preferenceKey, color);
        editor.commit();
    }

    /**
     * Reading has a side effect: when the key is absent, the fixed default is written first. After
     * that, later calls and the font color summary both find a stored value.
     */
    public static int getFontColor(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_font_color);
        int defaultColor = Color.parseColor("#040404");
        if (sharedPref.contains(preferenceKey))
            return sharedPref.getInt(preferenceKey, defaultColor);
        else {
            saveFontColor(context, defaultColor);
            return defaultColor;
        }
    }

    /**
     * Defaults to false when never set. getIsItalic below follows the same pattern.
     */
    public static boolean getIsBold(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_is_bold);
        Boolean val = sharedPref.getBoolean(preferenceKey, false);
        return val;
    }

    public static boolean getIsItalic(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_is_italic);
        Boolean val = sharedPref.getBoolean(preferenceKey, false);
        return val;
    }

    /**
     * Defaults to true when never set, as does getIsDeletePrompt.
     */
    public static boolean getIsNoteViewer(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_note_view);
        Boolean val = sharedPref.getBoolean(preferenceKey, true);
        return val;
    }

    /**
     * Maps the stored list value to an ordering string of column name and direction. Each odd
     * value 1, 3, 5 and 7 gives ascending, and the even value after it gives descending, for
     * title, created, modified and note in turn. For example, a stored "3" returns "created ASC".
     * With nothing stored the value is 6, giving "modified DESC", and any other number, such as 9,
     * also gives "modified DESC".
     */
    public static String getSortOrder(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_sort_order);
        String val = sharedPref.getString(preferenceKey, null);
        int intVal = (val == null) ? 6 : Integer.valueOf(val);
        if (intVal == 1)
            return "title ASC";
        else if (intVal == 2)
            return "title DESC";
        else if (intVal == 3)
            return "created ASC";
        else if (intVal == 4)
            return "created DESC";
        else if (intVal == 5)
            return "modified ASC";
        else if (intVal == 6)
            return "modified DESC";
        else if (intVal == 7)
            return "note ASC";
        else if (intVal == 8)
            return "note DESC";
        else
            return "modified DESC";
    }

    public static boolean getIsDeletePrompt(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_delete_prompt);
        boolean val = sharedPref.getBoolean(preferenceKey, true);
        return val;
    }

    /**
     * Called before a changed list value is saved. findIndexOfValue finds the new value among the
     * list's values, and the entry at that index, which is the label the user saw, becomes the
     * summary. Returning true lets the value be stored; other preference types pass through
     * unchanged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            int prefIndex = listPref.findIndexOfValue(newValue.toString());
            preference.setSummary(listPref.getEntries()[prefIndex]);
        }
        return true;
    }

    /**
     * Routes the three results this screen starts. On return from the settings screen, resultCode
     * is not checked; the permission state alone decides whether the pending operation resumes.
     * From either document picker, only RESULT_OK with a non-null URI leads to the copy, so
     * cancelling does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            }
        } else if (requestCode == REQUEST_PERMISSION_FILE_BACKUP_CREATE) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    createBackup(data.getData());
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_FILE_RESTORE_READ) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    saveFileToAppDataDirectoryAndRestoreBackupFile(data.getData());
                }
            }
        }
    }

    /**
     * Records whether the storage permission has been asked for before.
     * CheckPermissionsForOldVersions sets it after the first ask and reads it to tell a first
     * request from a repeated one.
     */
    public static boolean getWritePermission(Context context) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String preferenceKey = context.getResources().getString(
                R.string.preference_write_perms);
        boolean val = sharedPref.getBoolean(preferenceKey, false);
        return val;
    }

    public static void saveWritePermission(Context context, boolean val) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        String preferenceKey = context.getResources().getString(
                R.string.preference_write_perms);
        editor.putBoolean(preferenceKey, val);
        editor.commit();
    }

    /**
     * Entry point after a backup or restore click. From Android 11 on, the work goes straight
     * ahead, since those paths use a document picker. Below that, the storage permission is
     * checked first.
     */
    void CheckPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android is 11 (R) or above
            proceedAfterPermission();
        } else {
            if (isPermissionGranted()) {
                proceedAfterPermission();
            } else {
                requestPermission();
            }
        }
    }

    private boolean isPermissionGranted() {

        int result = ContextCompat.checkSelfPermission(NotePadPreferences.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        //Below android 11
        CheckPermissionsForOldVersions();
    }

    /**
     * Decides how to get the storage permission below Android 11. Before Android 6 the permission
     * is granted at install, so the work goes on directly. Otherwise there are three cases. If the
     * system says to show a rationale, the dialog leads to a new request. If the permission was
     * asked for before and no rationale is offered, the dialog leads to the app's settings. On a
     * first ask, the system prompt appears. Any exception is shown as a toast.
     */
    void CheckPermissionsForOldVersions() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NotePadPreferences.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionsDialog(true);
                    } else if (NotePadPreferences.getWritePermission(context)) {
                        showPermissionsDialog(false);
                    } else {
                        ActivityCompat
                                .requestPermissions(
                                        NotePadPreferences.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                    // Set on every pass that lacks the permission, so the next pass can tell a
                    // first ask from a repeated one.
                    NotePadPreferences.saveWritePermission(context, true);
                } else {
                    // Good to go, start writing with the storage
                    proceedAfterPermission();
                }
            } else {
                // No need to ask for permission.
                proceedAfterPermission();
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Explains why storage access is needed and offers grant and cancel buttons. With showRequest
     * true, grant asks the system again and the answer arrives in onRequestPermissionsResult. With
     * false, grant opens this app's details in system settings for a result, and onActivityResult
     * rechecks the permission on return. Cancel only closes the dialog.
     */
    void showPermissionsDialog(final boolean showRequest) {
        final Dialog confirmationDialog = new Dialog(context,
                R.style.FullHeightDialog);
        confirmationDialog.setContentView(R.layout.dialog);
        confirmationDialog.setCancelable(true);
        Resources resources = context.getResources();

        TextView titleTextView = (TextView) confirmationDialog.findViewById(R.id.title);
        TextView messageTextView = (TextView) confirmationDialog
                .findViewById(R.id.tvmessagedialogtext);
        Button yesButton = (Button) confirmationDialog
                .findViewById(R.id.bmessageDialogYes);
        Button noButton = (Button) confirmationDialog
                .findViewById(R.id.bmessageDialogNo);
        titleTextView.setText(R.string.perms_title);
        messageTextView.setText(resources.getString(R.string.perms_content));
        yesButton.setText(resources.getString(R.string.grant));
        noButton.setText(resources.getString(R.string.cancel));

        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
                if (showRequest)
                    ActivityCompat
                            .requestPermissions(
                                    NotePadPreferences.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                else {
                    //Go to app settings to grant permission. Back and proceed automatically after permission is granted
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                }

            }

        });
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }

        });
        confirmationDialog.show();

    }


    /**
     * Runs the job stored in operation. From Android 11 on, it opens a document picker, and the
     * copy happens when the pick returns. Below that, DBExportImport reads or writes the database
     * directly. Any other value, including 0, does nothing.
     */
    private void proceedAfterPermission() {

        if (operation == OPERATION_BACKUP_SD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                backupFileRequest();
            } else {
                DBExportImport.exportDb(context, true);
            }
        } else if (operation == OPERATION_RESTORE_SD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                restoreBackupFileRequest();
            } else {
                DBExportImport.restoreDb(context);
            }
        }

    }

    /**
     * Handles only the storage request. An empty result array, as when the request is interrupted,
     * counts as a denial. On denial, the dialog is offered again while the system still suggests a
     * rationale; otherwise a toast says the permission could not be obtained.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Perform database operation
                proceedAfterPermission();

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(NotePadPreferences.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionsDialog(true);
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Asks the user where to create the backup, giving a database MIME type and a suggested file
     * name. The chosen URI comes back to onActivityResult under the backup request code.
     * EXTRA_INITIAL_URI exists only from Android 8 on, hence the version check.
     */
    private void backupFileRequest() {
        final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/x-sqlite3");
        intent.putExtra(Intent.EXTRA_TITLE, "RNote.db");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    Uri.parse("/Documents"));
        }
        startActivityForResult(intent, REQUEST_PERMISSION_FILE_BACKUP_CREATE);
    }

    /**
     * Writes the app's database file into the picked document through a write-mode descriptor. The
     * streams and channels are closed before the success toast, and the descriptor also closes
     * when the try-with-resources block ends. Any IOException ends in a toast showing its message.
     */
    private void createBackup(Uri uri) {
        try (ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(uri, "w")) {
            if (pfd != null) {
                File src = DBExportImport.DATA_DIRECTORY_DATABASE;
                FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                FileInputStream fromFile = new FileInputStream(src);
                FileChannel from = fromFile.getChannel();
                FileChannel to = fileOutputStream.getChannel();

                try {
                    // The whole database file is copied from offset 0. transferTo may move fewer
                    // bytes than asked, so it goes on from where the last call stopped.
                    long done = 0;
                    while (done < from.size())
                        done += from.transferTo(done, from.size() - done, to);
                } catch (IOException e) {
                    // Rethrown so the outer catch shows the toast. The finally block below still
                    // closes both channels first.
                    throw e;
                } finally {
                    if (from != null) {
                        from.close();
                    }
                    if (to != null) {
                        to.close();
                    }
                }
                fileOutputStream.close();
                pfd.close();
                Toast.makeText(context, R.string.backup_success, Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Opens a content picker that accepts any type, so the chooser does not filter by file kind.
     * The chosen URI comes back to onActivityResult under the restore request code.
     */
    void restoreBackupFileRequest() {
        //Open the Document to choose/browse the file (SQlite database)
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//or select mime type if required
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("/Documents"));
        }
        startActivityForResult(intent, REQUEST_PERMISSION_FILE_RESTORE_READ);
    }

    /**
     * Restores in two steps. First the picked document is copied over a file that DBExportImport
     * places in the app's data directory, creating that file if absent. Only after all streams are
     * closed is that file passed to restoreDBFromAppDataDirectory. Returns true once that call
     * returns. Returns false with a toast when no descriptor is opened, or without one on an
     * IOException.
     */
    boolean saveFileToAppDataDirectoryAndRestoreBackupFile(Uri uri) {

        try (ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(uri, "r")) {
            if (pfd != null) {
                //To save the selected file's content from external directory to internal app data directory
                FileInputStream fileInputStream = new FileInputStream(pfd.getFileDescriptor());

                File to = DBExportImport.getAppDataDirectoryDBFile(context);
                if (!to.exists()) {
                    to.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(to);
                FileChannel from = fileInputStream.getChannel();
                FileChannel toChannel = fileOutputStream.getChannel();

                try {
                    // Same looping copy as in createBackup, starting at offset 0 and running until
                    // the source size is reached, since one transferTo call may move fewer bytes.
                    long done = 0;
                    while (done < from.size())
                        done += from.transferTo(done, from.size() - done, toChannel);
                } catch (IOException e) {
                    // Rethrown to the outer catch, which returns false; the finally block still
                    // closes both channels.
                    throw e;
                } finally {
                    if (from != null) {
                        from.close();
                    }
                    if (toChannel != null) {
                        toChannel.close();
                    }
                }
                fileOutputStream.close();
                fileInputStream.close();
                pfd.close();

                //Once above copy of file is done, restore the same file from internal to the app database
                DBExportImport.restoreDBFromAppDataDirectory(to, context);
                return true;
            } else {
                Toast.makeText(context, R.string.no_restore_file, Toast.LENGTH_LONG).show();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
