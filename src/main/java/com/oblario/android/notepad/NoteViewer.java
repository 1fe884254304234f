/*
 * Shows one note from the notes content provider as read-only text, or a new note being typed in,
 * and lets the user move to neighbouring notes, open the list, add a note, and share, email, text,
 * copy, delete or save the note to a file. onCreate picks the state from the intent action (edit
 * or insert; any other action closes the screen), queries the note row into mCursor, and wires the
 * buttons and a popup menu. onResume loads the text from the cursor, and onPause writes changed
 * text back or deletes an empty new row. Most actions check mCursor first, where null means there
 * is no row to work on.
 */
package com.oblario.android.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.oblario.android.notepad.themes.Plain;
import com.oblario.android.notepad.themes.Theme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is also the item click listener for its own popup menu list, so onItemClick
 * receives taps on the rows that menuAdapter builds.
 */
public class NoteViewer extends Activity implements AdapterView.OnItemClickListener   {

	private static final String TAG = "NoteEditor";

	/**
	 * Columns read from the note row and from the neighbour query; their order fixes the
	 * COLUMN_INDEX_* constants below, so a reordered or added column needs those updated too.
	 */
	private static final String[] PROJECTION = new String[] {
		"_id", // 0
		"note", // 1
		"title", // 2
	};

	private static final int COLUMN_INDEX_ID = 0; 
	private static final int COLUMN_INDEX_NOTE = 1;
	private static final int COLUMN_INDEX_TITLE = 2;

	/**
	 * Bundle key that keeps mOriginalContent across recreation, so a revert still restores the
	 * text as it was before this screen first loaded it.
	 */
	private static final String ORIGINAL_CONTENT = "origContent";

	/**
	 * mState holds one of these two values, chosen in onCreate from the intent action.
	 */
	private static final int STATE_EDIT = 0;
	private static final int STATE_INSERT = 1;
	/**
	 * EXTRA_TEXT from an insert intent; onResume shows it once, then clears it.
	 */
	private String sharedText = null;

	private int mState;
	/**
	 * The note's row: the intent data on edit, or the row URI returned by insert.
	 */
	private Uri mUri;
	/**
	 * Cursor over the single row at mUri; null when the query gave no rows, and set to null again
	 * when cancel or delete closes it.
	 */
	private Cursor mCursor;
	private EditText mText;
	/**
	 * Note text as first loaded, which cancelNote writes back on revert.
	 */
	private String mOriginalContent;
	private String action = null;

	/**
	 * Set by loadNextPreviousNoteUris; while null, the matching arrow button does nothing.
	 */
	private Uri nextMUri;
	private Uri prevMUri;
	private TextView noteTitle;
	ImageButton nextNote;
	ImageButton prevNote;
	ImageButton noteList;
	ImageButton addNote;
	ImageButton openFile;
	private TextView edit;
	private FrameLayout searchBoxLayout;
	/**
	 * Entries of the form label::resource id, filled in onCreate before popupWindowMenu reads
	 * them.
	 */
	String[] popUpContents;
	PopupWindow popupWindowMenu;


	/**
	 * EditText that draws the theme's ruled lines, margin lines and margin image under its text;
	 * with a custom theme it uses a plain background colour from preferences and draws nothing
	 * extra.
	 */
	public static class LinedEditText extends EditText {
		private Rect mRect;
		private Paint mPaint;
		private Paint mVert;
		boolean isCustomTheme = false;
		/**
		 * Set once in the constructor; in custom mode it is a Plain instance, used there only for
		 * its paddings.
		 */
		Theme theme;

		public LinedEditText(Context context, AttributeSet attrs) 
		{
			super(context, attrs);
			// Dashes of 8 px on and 8 px off, starting 5 px into the pattern; both paints use it
			// when the theme asks for dashed lines.
			DashPathEffect dpe = new DashPathEffect(new float[]{8,8},5);
			mRect = new Rect();
			mPaint = new Paint();
			mVert = new Paint();

			this.isCustomTheme = NotePadPreferences.isCustomTheme(context);
			if (isCustomTheme) {
				// In custom mode the stored theme value is cast to int and applied directly as the
				// background colour.
				this.setBackgroundColor((int)NotePadPreferences.getThemeID(context));
				theme = new Plain();
			}
			else {
				theme = NotePadPreferences.getTheme(context);
				if (theme.hasRuledLines()) {
					mPaint.setStyle (Paint.Style.STROKE);
					mPaint.setColor (theme.getRuledLinesColor());
					if (theme.hasDashedRuledLines()) {
						mPaint.setPathEffect (dpe);
					}
				}
				if (theme.hasLineMargin()) {
					mVert.setStyle (Paint.Style.STROKE);
					mVert.setColor (theme.getMarginColor());
					if (theme.hasDashedMargin()) {
						mVert.setPathEffect (dpe);
					}
				}
				if (theme.hasBackgroundColor()) {
					this.setBackgroundColor(theme.getBackgroundColor());
				}
				if (theme.hasBackgroundImage()) {
					this.setBackgroundDrawable(theme.getBackgroudImage(this.getContext()));
				} 
			}

			this.setTextColor(NotePadPreferences.getFontColor(context));

			// Theme paddings are in dp and are converted for this screen's density, e.g. 10 dp at
			// density 2.0 becomes 20 px.
			this.setPadding(getPixelsByDIP(theme.getLeftPadding()),
					getPixelsByDIP(theme.getTopPadding()),
					getPixelsByDIP(theme.getRightPadding()),
					getPixelsByDIP(theme.getBottomPadding()));
		}

		/**
		 * Lines are drawn before super.onDraw so the text is painted over them.
		 */
		@Override
		protected void onDraw (Canvas canvas) 
		{
			if (isCustomTheme) {
				super.onDraw(canvas);
				return;
			}

			if (!(theme.hasRuledLines() || theme.hasLineMargin())) {
				super.onDraw(canvas);
				return;
			}

			int lineHeight = getLineHeight();
			int left = getPaddingLeft();
			int top = getPaddingTop();
			int right = getPaddingRight();
			// Enough lines to fill the view, e.g. a height of 800 and a line height of 40 give 20.
			// The count is raised to the text's line count so that longer text has a rule under
			// every line.
			int nBaseLine = getHeight() / lineHeight;
			if (this.getLineCount() > nBaseLine) {
				nBaseLine = this.getLineCount();
			}
			Rect r = mRect; 
			Paint paint = mPaint;
			// getLineBounds fills r with the first line's bounds and returns its baseline; each
			// rule is drawn one pixel below a baseline, from r.left - left to r.right - right.
			int baseline = getLineBounds(0, r);
			for (int i = 0 ; i < nBaseLine ; i++) 
			{
				if (theme.hasRuledLines()) {
					canvas.drawLine(
							r.left - left, baseline + 1, 
							r.right - right, baseline + 1, 
							paint
							);
				}
				baseline += getLineHeight();
			}

			// After the loop, baseline sits one line height past the last rule, so the margin
			// image is tiled downward from y 0 in steps of its own height until it passes that
			// point.
			if (theme.hasImageMargin()) {
				Bitmap margin = theme.getMarginImage(this.getContext());
				float marginHeight = margin.getHeight();

				for (float imgTop = 0 ; imgTop < baseline ; imgTop += marginHeight) {
					canvas.drawBitmap(margin, 0, imgTop, null);
				}
			}

			// Two vertical lines run from the first line's top, minus the top padding, to just
			// below the last rule. They sit 5 px and 11 px left of the text's left edge, or 5 px
			// and 13 px for the theme named Jeans.
			if (theme.hasLineMargin()) {
				float x1 = r.left - 5;
				float x2 = x1 - 6;
				if (theme.getThemeName().equals("Jeans")) {
					x2 = x1 - 8;
				}
				canvas.drawLine(x1, r.top - top, x1, baseline + 1, mVert);
				canvas.drawLine(x2, r.top - top, x2, baseline + 1, mVert);
			}

			super.onDraw(canvas);						
		}

		private int getPixelsByDIP (int dip) {
			DisplayMetrics metrics = this.getResources().getDisplayMetrics();
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip,metrics); 
		}

	}

	/**
	 * Mirrors the title into the notetitle view as well; onCreate sets noteTitle before onResume
	 * first calls this.
	 */
	@Override
	public void setTitle(CharSequence title) {
		noteTitle.setText(title);
		super.setTitle(title);
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		action = intent.getAction();

		if (Intent.ACTION_EDIT.equals(action)) {
			mState = STATE_EDIT;
			mUri = intent.getData();

		} else if (Intent.ACTION_INSERT.equals(action)) {
			mState = STATE_INSERT;
			// Insert creates the row up front, and mUri then points at it. The new row's URI goes
			// back to the caller as the action string of the result.
			mUri = getContentResolver().insert(intent.getData(), null);

			if (mUri == null) {
				finish();
				return;
			}

			setResult(RESULT_OK, (new Intent()).setAction(mUri.toString()));

		} else {
			finish();
			return;
		}

		setContentView(R.layout.note_editor);

		mText = (EditText) findViewById(R.id.note);

		// managedQuery ties the cursor to this activity's lifecycle.
		mCursor = managedQuery(mUri, PROJECTION, null, null, null);
		// A note whose row is gone is shown as an error, as with no cursor at all.
		if (mCursor != null && mCursor.getCount() == 0)
			mCursor = null;

		// Restoring this keeps onResume from replacing the pre-edit text with text the user has
		// since changed.
		if (savedInstanceState != null) {
			mOriginalContent = savedInstanceState.getString(ORIGINAL_CONTENT);
		}

		nextMUri = null;
		prevMUri = null;

		noteTitle = (TextView) findViewById(R.id.notetitle);

		nextNote = (ImageButton) findViewById(R.id.nextnote);
		prevNote = (ImageButton) findViewById(R.id.previousnote);
		noteList = (ImageButton) findViewById(R.id.notelist);
		addNote = (ImageButton) findViewById(R.id.addnote);
		openFile = (ImageButton) findViewById(R.id.openfile);
		searchBoxLayout = (FrameLayout) findViewById(R.id.searchbox_layout);
		edit = (TextView) findViewById(R.id.edit_view);
		edit.setVisibility(View.VISIBLE);
		openFile.setVisibility(View.INVISIBLE);
		// Opens the same URI with a fresh ACTION_EDIT intent; this screen stays underneath it.
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_EDIT, mUri);
				startActivity(intent);
			}
		});
		noteTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A title edit is offered only for an existing note whose row was found.
				if (!Intent.ACTION_INSERT.equals(action)) {
					if (mCursor != null) {

						Intent intent = new Intent();
						intent.setAction("com.android.notepad.action.EDIT_TITLE");
						intent.setData(getIntent().getData());
						startActivity(intent);
					}

				}
			}
		});

		// Pending edits are saved through onPause before switching. This screen is then replaced
		// by the neighbour, and the shortcut marker is passed on so the next screen also closes
		// when it loses focus.
		nextNote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (nextMUri != null) {
					NoteViewer.this.onPause();
					Intent i = new Intent(Intent.ACTION_EDIT, nextMUri);
					if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
							&& intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
							.equals(NotePadUtil.SHORTCUT_SOURCE_VALUE))
					{
						i.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME, NotePadUtil.SHORTCUT_SOURCE_VALUE);
					}
					startActivity(i);
					NoteViewer.this.finish();
				}
			}
		});

		prevNote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (prevMUri != null) {

					NoteViewer.this.onPause();
					Intent i = new Intent(Intent.ACTION_EDIT, prevMUri);
					if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
							&& intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
							.equals(NotePadUtil.SHORTCUT_SOURCE_VALUE))
					{
						i.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME, NotePadUtil.SHORTCUT_SOURCE_VALUE);
					}
					startActivity(i);
					NoteViewer.this.finish();
				}
			}
		});
		noteList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				NoteViewer.this.onPause();
				Intent i = new Intent(getBaseContext(),NotePadPlus.class);
				// CLEAR_TOP returns to a list already on the stack instead of stacking a new one
				// over it.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				NoteViewer.this.finish();

			}
		});
		addNote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NoteViewer.this.onPause();

				Intent i = new Intent(Intent.ACTION_INSERT, NotePad.NoteColumns.CONTENT_URI);
				if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
						&& intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
						.equals(NotePadUtil.SHORTCUT_SOURCE_VALUE))
				{
					i.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME, NotePadUtil.SHORTCUT_SOURCE_VALUE);
				}
				startActivity(i);
				NoteViewer.this.finish();
			}
		});
		openFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				NoteViewer.this.onPause();
				startActivity(new Intent(getApplicationContext(),DirectoryBrowser.class));
				NoteViewer.this.finish();
			}
		});
		// Needs mCursor and both arrow buttons, so it must run after they are set above.
		loadNextPreviousNoteUris();	
		// A new note hides the navigation and keeps a focusable editor. Other notes make the text
		// unfocusable with no cursor, so it can only be read.
		if (Intent.ACTION_INSERT.equals(action)) {

			nextNote.setVisibility(View.INVISIBLE);
			prevNote.setVisibility(View.INVISIBLE);
			addNote.setVisibility(View.INVISIBLE);

			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		}
		else {
			mText.setFocusable(false);
			mText.setCursorVisible(false);
		}
		searchBoxLayout.setVisibility(View.INVISIBLE);

		int textsize = NotePadPreferences.getFontSize(this);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);

		int fontStyle = NotePadPreferences.getFontStyle(this);
		Typeface typeface;
		// 1 = monospace, 2 = sans serif, 3 = serif
		if (fontStyle == 1)
		{
			typeface = Typeface.MONOSPACE;
		}
		else if (fontStyle == 2)
		{
			typeface = Typeface.SANS_SERIF ;
		}
		else if (fontStyle == 3)
		{
			typeface = Typeface.SERIF;
		}
		else
		{
			// Any style value other than 1, 2 or 3 falls back to sans serif, the same as 2.
			typeface = Typeface.SANS_SERIF ;
		}
		boolean isBold = NotePadPreferences.getIsBold(this);
		boolean isItalic = NotePadPreferences.getIsItalic(this);

		// Bold and italic combine into one of four typeface styles on the chosen family.
		if ( isBold && isItalic) 
		{
			mText.setTypeface(typeface, Typeface.BOLD_ITALIC);
		} 
		else if (isBold )
		{
			mText.setTypeface(typeface, Typeface.BOLD);
		}
		else if (isItalic)
		{
			mText.setTypeface(typeface, Typeface.ITALIC);
		}
		else 
		{
			mText.setTypeface(typeface, Typeface.NORMAL);
		}
		// Each entry is "label::string resource id"; the id is used as the item's tag.
		List<String> contents = new ArrayList<String>();
		// Edit mode offers delete, sharing, copy and title actions; insert mode offers only save
		// and discard.
		if (mState == STATE_EDIT)
		{

			contents.add(getString(R.string.menu_delete) + "::" + R.string.menu_delete);

			contents.add(getString(R.string.menu_sms)+"::"+R.string.menu_sms);
			contents.add(getString(R.string.menu_email)+"::"+R.string.menu_email);
			contents.add(getString(R.string.menu_share_with)+"::"+R.string.menu_share_with);

			contents.add(getString(R.string.menu_copy_to_clipboard)+"::"+R.string.menu_copy_to_clipboard);
			contents.add(getString(R.string.resolve_title)+"::"+R.string.resolve_title);
		}
		else if (mState == STATE_INSERT)
		{

			contents.add(getString(R.string.menu_save)+"::"+R.string.menu_save);
			contents.add(getString(R.string.menu_discard)+"::"+R.string.menu_discard);

		}
		popUpContents = new String[contents.size()];
		contents.toArray(popUpContents);

		// Must come after popUpContents is filled, because the adapter reads that array.
		popupWindowMenu = popupWindowMenu();

		TextView viewMore = (TextView) findViewById(R.id.more);
		viewMore.setVisibility(View.VISIBLE);
		viewMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Drops the popup just below the tapped view, shifted one pixel left.
				popupWindowMenu.showAsDropDown(v, -1, 0);
			}
		});

	}
	
	
	
	@Override
	protected void onResume() {
	    super.onResume();

	    if ( mCursor != null ) {

			// Requery in case something changed while paused (such as the title)
			mCursor.requery();

			// The cursor has one row, so the first row is this note.
			mCursor.moveToFirst();

			if (mState == STATE_EDIT) {
				String title = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				// The stored title is put into the title_edit format string for the window and
				// notetitle view.
				String text = String.format(res.getString(R.string.title_edit), title);
				setTitle(text);
			} 
			else if (mState == STATE_INSERT) {
				setTitle(getText(R.string.title_create));
			}

			// Restores the loaded note into the mText EditText view.
			String temp = mCursor.getString(COLUMN_INDEX_NOTE);
			mText.setTextKeepState(temp);
			if (sharedText != null){
				// Text shared in on insert replaces the loaded note on the first resume only, so
				// later resumes show the stored note with the user's edits.
				mText.setTextKeepState(sharedText);
				sharedText = null;
			}

			// Only the first load sets this, so later resumes and a restored bundle keep the text
			// from before any edits.
			if (mOriginalContent == null) {
				mOriginalContent = temp;
			}

		} else {
			// With no row, a new note still shows its create title, and any other note shows the
			// error title and message in place of text.
			if (mState == STATE_INSERT) {
				setTitle(getText(R.string.title_create));
			} else {

				setTitle(getText(R.string.error_title));
				mText.setText(getText(R.string.error_message));
			}

		}
		
		
		

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated screen can still revert to the text from before editing.
		outState.putString(ORIGINAL_CONTENT, mOriginalContent);
	}




	@Override
	protected void onPause() {
		super.onPause();

		// The user is going somewhere else, so make sure their current
		// changes are safely saved away in the provider.
		if ( mCursor == null )
			return;
		String text = mText.getText().toString();
		int length = text.length();

		mCursor.moveToFirst();
		String tString;
		// Stored note text, which the current text is compared against.
		tString = mCursor.getString(COLUMN_INDEX_NOTE).toString();

		// An empty new note that is being finished, or whose stored note is empty too, has its
		// placeholder row deleted. When both the text and the stored note are empty, the note is
		// cancelled. Otherwise it is saved only if the text differs from the stored note.
		if ((isFinishing() || tString.length() == 0) && length ==0 && mCursor != null && mState == STATE_INSERT) 
		{
			setResult(RESULT_CANCELED);
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
				getContentResolver().delete(mUri, null, null);
				mText.setText("");
			}
			finish();
		} 
		else if (length == 0 && tString.length()==0)
		{
			setResult(RESULT_CANCELED);
			finish();
		} 
		else if (!text.equals(tString))
		{
			saveNote();
		}
		// A screen opened from a shortcut closes whenever it is paused, so it does not stay on the
		// back stack.
		Intent intent = getIntent();
		if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
				&& intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
				.equals(NotePadUtil.SHORTCUT_SOURCE_VALUE))
		{
			finish();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// The menu groups inflated here are shown or hidden later by onPrepareOptionsMenu.
		inflater.inflate(R.menu.editor_options_menu, menu);

		// Add any alternative actions that other applications offer for this note.
		Intent intent = new Intent(null, getIntent().getData());
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// Appends entries for other activities that accept this note's URI in the alternative
		// category.
		menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(this, NoteViewer.class), null, intent, 0, null);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Check if note has changed and enable/disable the revert option. A note with no cursor
		// (its row is gone) gets the insert entries, which only close the screen.
		if (mState == STATE_EDIT && mCursor != null) {
			menu.setGroupVisible(R.id.menu_group_edit, true);
			menu.setGroupVisible(R.id.menu_group_insert, false);
			// Revert is enabled only when the text in the view differs from the stored note.
			String savedNote = mCursor.getString(COLUMN_INDEX_NOTE);
			String currentNote = mText.getText().toString();
			if (savedNote.equals(currentNote)) {
				menu.findItem(R.id.menu_revert).setEnabled(false);
			} else {
				menu.findItem(R.id.menu_revert).setEnabled(true);
			}
		} else {
			menu.setGroupVisible(R.id.menu_group_edit, false);
			menu.setGroupVisible(R.id.menu_group_insert, true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_save:
			saveNote();
			finish();
			break;
		case R.id.menu_delete:
			deleteNote();
			break;
		case R.id.menu_revert:
		case R.id.menu_discard:
			cancelNote();
			break;

		case R.id.menu_share_with:
			shareWith();
			break;

		case R.id.menu_sms:
			sendSMS();
			break;

		case R.id.menu_email:
			sendEmail();
			break;

		case R.id.menu_copy_to_clipboard:
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(mText.getText().toString());
			Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
			break;
		case R.id.menu_save_file:
			String temp;
			// Writes the stored note and title to the file, not unsaved text in the view.
			mCursor.moveToFirst();
			temp = mCursor.getString(COLUMN_INDEX_NOTE);
			String title;
			title = mCursor.getString(COLUMN_INDEX_TITLE);

			SaveToFile(this.getBaseContext(), title,temp);
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes the view's text and a fresh modified time to the row. On insert it also writes a
	 * title built from the text, and on edit the title is left as it is.
	 */
	private final void saveNote() {
		if (mCursor != null)
		{

		
		// Save away the current contents of the text view. A new note that is still empty is not saved.

		ContentValues values = new ContentValues();

		// Bump the modification time to now.
		values.put("modified", System.currentTimeMillis());

		// Get our updates into the provider.
		String savetext = mText.getText().toString();
		int length = savetext.length();

		// A new note with no text is not written; a toast is shown instead.
		if (mState == STATE_INSERT) {
			// Check to see if the user wrote down nothing. If so, abort the whole insert.
			if (length == 0) {
				Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
				return;
			}
			String title = NotePadUtil.createTitleFromContent(savetext);

			values.put("title", title);
		}

		// Write our text back into the "note" field of the database.
		values.put("note", savetext);

		// Commit all of our changes to persistent storage. When the update completes the content provider will notify the
		// cursor of the change, which will cause the UI to be updated.

		try{
			getContentResolver().update(mUri, values, null, null);
			// Saving changes the modified time, which reorders notes, so the neighbour ids are
			// looked up again.
			loadNextPreviousNoteUris();

		} catch (NullPointerException e) {

		}
		}
	}

	/**
	 * On edit, writes mOriginalContent back to the row; on insert, deletes the placeholder row.
	 * Either way it returns RESULT_CANCELED and closes the screen. With no cursor, it only cancels
	 * and closes.
	 */
	private final void cancelNote() {
		if (mCursor != null) {
			if (mState == STATE_EDIT) {

				// Put the original note text back into the database
				mCursor.close();
				// The cursor is closed and cleared first, so the row is not read again after the
				// change.
				mCursor = null;
				ContentValues values = new ContentValues();
				values.put("note", mOriginalContent);
				getContentResolver().update(mUri, values, null, null);
			} else if (mState == STATE_INSERT) {
				// We inserted an empty note, make sure to delete it

				if ( mCursor != null ) {
					mCursor.close();
					mCursor = null;
					getContentResolver().delete(mUri, null, null);
					mText.setText("");
				}
				finish();
			}
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	private final void deleteNote() {


		// A preference decides whether deletion asks for confirmation first; both paths end by
		// restarting the note list in a cleared task.
		if (!NotePadPreferences.getIsDeletePrompt(this.getBaseContext()))
		{
			getContentResolver().delete(mUri, null, null);

			Intent i = new Intent(getBaseContext(),NotePadPlus.class);
			// CLEAR_TASK with NEW_TASK starts the list in a fresh task, so no screen for the
			// deleted note can be returned to.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
		}
		else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm");
			builder.setMessage("Do you really want to delete note?");
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (mCursor != null) {
						mCursor.close();
						mCursor = null;
						getContentResolver().delete(mUri, null, null);
						mText.setText("");
					}
					Intent i = new Intent(getBaseContext(),NotePadPlus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}
			});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		}

	}

	/**
	 * Sends the text in the view, unsaved edits included, through a chooser. The subject is a
	 * title built from the text on insert, or the formatted stored title on edit.
	 */
	private void shareWith() {
		if(mCursor !=null) {
			String savetext = mText.getText().toString();
			int length = savetext.length();
			String title;

			if(mState == STATE_INSERT) {
				// An empty new note has nothing to send, so only a toast is shown.
				if (length == 0) {
					Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();

					return;
				}
				title = NotePadUtil.createTitleFromContent(savetext);
			} else {
				title = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				title = String.format(res.getString(R.string.title_edit),title);
			}

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");

			share.putExtra(Intent.EXTRA_TEXT, savetext);
			share.putExtra(Intent.EXTRA_SUBJECT, title);

			startActivity(Intent.createChooser(share, "Share Via"));
		}
	}

	/**
	 * Opens a messaging screen with the view's text as the body; if no app handles the intent, a
	 * toast reports it.
	 */
	private void sendSMS() {
		if(mCursor !=null) {
			String savetext = mText.getText().toString();

			Intent sms = new Intent(Intent.ACTION_VIEW);

			sms.putExtra("sms_body",savetext);
			sms.setType("vnd.android-dir/mms-sms");

			try {
				startActivity(sms);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, R.string.no_sms_clients, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The message/rfc822 type limits the chooser to mail apps. An empty new note is refused just
	 * as in shareWith.
	 */
	private void sendEmail() {
		if(mCursor !=null) {
			String savetext = mText.getText().toString();
			int length = savetext.length();
			String title;

			if(mState == STATE_INSERT) {
				if (length == 0) {
					Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();

					return;
				}
				title = NotePadUtil.createTitleFromContent(savetext);
			} else {
				title = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				title = String.format(res.getString(R.string.title_edit),title);
			}

			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_SUBJECT, title);

			email.putExtra(Intent.EXTRA_TEXT, savetext);
			email.setType("message/rfc822");

			try {
				startActivity(Intent.createChooser(email, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, R.string.no_email_clients, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Finds the notes on either side of this one in modified-descending order and shows or hides
	 * the arrows to match. Id 0 stands for none.
	 */
	public void loadNextPreviousNoteUris() {

		if (mCursor == null)
			return;

		long currentID = 0;

		Cursor allNotes = managedQuery(NotePad.NoteColumns.CONTENT_URI, PROJECTION, null, null ,"modified DESC");

		// If this note's id cannot be read, it returns and leaves the arrows as they were.
		try {
			mCursor.moveToFirst();

			currentID = mCursor.getLong(COLUMN_INDEX_ID);
		}	catch (Exception ex)
		{
			return;
		}

		long previousID = 0;
		long nextID = 0;

		// For example, rows ordered with ids 7, 3, 9 and current id 3: row 7 sets previousID to 7,
		// then row 3 matches and moves on to 9 for nextID. Previous is the more recently modified
		// note, and for id 7 previousID stays 0.
		if (allNotes.getCount() > 0 ) {
			if (allNotes.moveToFirst()) {
				do {
					if (allNotes.getLong(allNotes.getColumnIndex("_id")) == currentID) {

						// On the last row there is no later note, so nextID stays 0.
						if (allNotes.isLast())
							break;

						allNotes.moveToNext();
						nextID = allNotes.getLong(allNotes.getColumnIndex("_id"));
						break;
					}  
					previousID = allNotes.getLong(allNotes.getColumnIndex("_id"));
				} while (allNotes.moveToNext());
			}
		}


		if (nextID != 0 ) {
			nextMUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, nextID);
			nextNote.setVisibility(View.VISIBLE);

		}
		else 
			nextNote.setVisibility(View.INVISIBLE);

		if (previousID != 0 ) {
			prevMUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, previousID);
			prevNote.setVisibility(View.VISIBLE);

		}
		else 
			prevNote.setVisibility(View.INVISIBLE);



	}

	/**
	 * Writes a note to a .txt file in a folder named after the app under external storage,
	 * reporting progress and any error through toasts.
	 */
	public static void SaveToFile(Context context, String title, String data)
	{
		Boolean result;

		//check sdcard first.
		result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!result)
		{
			Toast.makeText(context, "No SD card found.", Toast.LENGTH_LONG).show();
		}
		else
		{
			try {
				Toast.makeText(context, "Saving...", Toast.LENGTH_SHORT).show();

				String appName = context.getResources().getString(R.string.app_name);  //the name of the root directory

				String path = Environment.getExternalStorageDirectory().getPath() + File.separator + appName + File.separator;
				File dir = new File(path);

				if (!dir.exists())
				{
					// mkdir creates only this last folder, so the storage root must already exist.
					dir.mkdir(); //if the root directory doesn't exist, create it.
				}

				// Newlines become CRLF pairs in the saved file.
				String text = data.replace("\n", "\r\n"); //fix line breaks

				// For example, the title " My note: v2 " is trimmed, its spaces become
				// underscores, and the colon is replaced too, giving My_note__v2.txt.
				String filename = title.trim().replace(" ", "_"); //remove surrounding spaces and replace any spaces with underlines.

				//replace all invalid filename characters
				filename = filename.replace("\\", "_");
				filename = filename.replace("/", "_");
				filename = filename.replace(":", "_");
				filename = filename.replace("*", "_");
				filename = filename.replace("?", "_");
				filename = filename.replace("\"", "_");
				filename = filename.replace("'", "_");
				filename = filename.replace("<", "_");
				filename = filename.replace(">", "_");
				filename = filename.replace("|", "_");
				filename = filename + ".txt";

				File file = new File(path + filename);
				if (!file.exists())
				{
					file.createNewFile();
				}

				// FileOutputStream without append replaces the content of an existing file with
				// the same name, and the writer uses the platform's default charset.
				try (FileOutputStream fos = new FileOutputStream(file);
						OutputStreamWriter out = new OutputStreamWriter(fos)) {
					out.append(text);
				}

				Toast.makeText(context, "Saved at " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			}
			catch (Exception e)
			{
				Toast.makeText(context, e.getMessage(),Toast.LENGTH_SHORT).show();
				System.err.println(e.getStackTrace());
			}
		}
	}

	/**
	 * Builds the drop-down from popUpContents with this activity as the item listener; onCreate
	 * stores the result in popupWindowMenu, which onItemClick dismisses.
	 */
	public PopupWindow popupWindowMenu() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);

		// the drop down list is a list view
		ListView listViewMenu = new ListView(this);

		// set our adapter and pass our pop up window contents

		listViewMenu.setAdapter(menuAdapter(popUpContents));

		listViewMenu.setScrollingCacheEnabled(false);

		// set the item click listener
		listViewMenu.setOnItemClickListener(this);


		// some other visual settings
		popupWindow.setFocusable(true);
		// The width comes from NotePadPlus.GetDipsFromPixel applied to 160.
		popupWindow.setWidth(NotePadPlus.GetDipsFromPixel(160,getResources()));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listViewMenu);
		return popupWindow;
	}

	/*
	 * adapter where the list values will be set
	 */
	private ArrayAdapter<String> menuAdapter(String menuArray[]) {

		// Each call builds a new TextView and leaves convertView unused. Its tag holds the
		// resource id text after the separator, which onItemClick parses back into an int.
		ArrayAdapter<String> popupMenuAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuArray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// split the entry into its label and its id tag
				String[] parts = getItem(position).split("::");
				String txt = parts[0];
				String tag = parts[1];

				// make a text view and pass the contents
				TextView popUpText = new TextView(NoteViewer.this);

				popUpText.setText(txt);
				popUpText.setTag(tag);
				popUpText.setTextSize(20);
				popUpText.setPadding(10, 10, 10, 10);
				popUpText.setTextColor(Color.WHITE);

				// return the text view
				return popUpText;

			}
		};

		// return the adapter
		return popupMenuAdapter;
	}


	/**
	 * Dismisses the popup, then picks the action by the string resource id stored in the tapped
	 * row's tag.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The row views are created with this activity as their context, so this cast gives back
		// this same screen.
		NoteViewer activity = (NoteViewer) view.getContext();
		Animation fadeIn	= AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
		// A 10 ms fade gives brief feedback on the tapped row before the popup closes.
		fadeIn.setDuration(10);
		view.startAnimation(fadeIn);


		activity.popupWindowMenu.dismiss();

		// For example, a tag that holds the text of R.string.menu_delete parses back to that id
		// and selects deleteNote below.
		int selectedID = Integer.parseInt(((TextView)view).getTag().toString());

		switch (selectedID) {

		case R.string.menu_copy_to_clipboard:
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(mText.getText().toString());
			Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
			break;
		case R.string.menu_delete:
			deleteNote();
			break;
		case R.string.menu_discard:
		case R.string.menu_revert:
			cancelNote();
			break;

		case R.string.menu_email:
			sendEmail();
			break;
		case R.string.menu_save:
			saveNote();
			finish();
			break;
		case R.string.menu_save_file:
			String temp;
			mCursor.moveToFirst();
			temp = mCursor.getString(COLUMN_INDEX_NOTE);
			String title;
			title = mCursor.getString(COLUMN_INDEX_TITLE);
			SaveToFile(this.getBaseContext(), title,temp);
			break;
		case R.string.menu_share_with:
			shareWith();
			break;
		case R.string.menu_sms:
			sendSMS();
			break;

		case R.string.resolve_title:
			// The same title edit as tapping the title: offered only for an existing note whose
			// row was found.
			if (!Intent.ACTION_INSERT.equals(action)) {
				if (mCursor != null) {
					Intent resolveTitle = new Intent();
					resolveTitle.setAction("com.android.notepad.action.EDIT_TITLE");
					resolveTitle.setData(getIntent().getData());
					startActivity(resolveTitle);
				}
			}
			break;
		}

	}
}
