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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.text.ClipboardManager;
import android.util.AttributeSet;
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
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A generic activity for editing a note in a database. This can be used either
 * to view and edit a note {@link Intent#ACTION_EDIT}, or create a new note
 * {@link Intent#ACTION_INSERT}.
 */
public class NoteEditor extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Standard projection for the interesting columns of a normal note.
	 */
	private static final String[] PROJECTION = new String[] {
			"_id", // 0
			"note", // 1
			"title" // 2
			};
	/**
	 * The indexes of the columns in PROJECTION
	 */
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_NOTE = 1;
	private static final int COLUMN_INDEX_TITLE = 2;
	// This is our state data that is stored when freezing.
	private static final String ORIGINAL_CONTENT = "origContent";
	private static final String TAG = "NoteEditor";
	private static final int REQUEST_PERMISSION_SETTING_ANDROID_R_WRITE = 2296;
	/**
	 * The global variable to retrieve Intent argument (if any)
	 */
	private String sharedText = null;
	private String action = null;
	private TextView noteTitle;
	ImageButton nextNote;
	ImageButton prevNote;
	ImageButton noteList;
	ImageButton addNote;
	ImageButton openFile;
	private FrameLayout searchBoxLayout;
	private Uri nextMUri, prevMUri;
	/**
	 * A custom EditText that draws lines between each line of text that is
	 * displayed.
	 */
	public static class LinedEditText extends EditText {
		private Rect mRect;
		private Paint mPaint;
		private Paint mVert;
		Theme theme ;
		boolean isCustomTheme = false ;
		// we need this constructor for LayoutInflater
		public LinedEditText(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Dashes are eight on and eight off, starting 5 px into the pattern. The rule and
			// margin paints share this effect.
			DashPathEffect mDashPathEffect = new DashPathEffect(new float[] { 8, 8 }, 5);

			// Set up the default Paint objects
			mRect = new Rect();
			mPaint = new Paint();
			mVert = new Paint();
			isCustomTheme = NotePadPreferences.isCustomTheme(context);
			// A custom theme uses the stored theme id value as a background colour and takes Plain
			// only for paddings. onDraw draws no rules or margins for it.
			if(isCustomTheme){
				this.setBackgroundColor((int)NotePadPreferences.getThemeID(context));
				theme = new Plain();
			}else {
				theme = NotePadPreferences.getTheme(context);
				if (theme.hasRuledLines()) {
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setColor(theme.getRuledLinesColor());
					if (theme.hasDashedRuledLines())
						mPaint.setPathEffect(mDashPathEffect);
				}
				if (theme.hasLineMargin()) {
					mVert.setStyle(Paint.Style.STROKE);
					mVert.setColor(theme.getMarginColor());
					if (theme.hasDashedMargin())
						mVert.setPathEffect(mDashPathEffect);
				}
				if (theme.hasBackgroundColor())
					this.setBackgroundColor(theme.getBackgroundColor());
				if (theme.hasBackgroundImage())
					this.setBackgroundDrawable(theme.getBackgroudImage(this.getContext()));
			}

			this.setTextColor(NotePadPreferences.getFontColor(context));
			this.setPadding(getPixelsByDIP(theme.getLeftPadding()), getPixelsByDIP(theme.getTopPadding()),
					getPixelsByDIP(theme.getRightPadding()), getPixelsByDIP(theme.getBottomPadding()));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if(!isCustomTheme){
				if (theme.hasRuledLines() || theme.hasLineMargin()) {
					// Find the rectangle to draw the paint within
					int left = this.getPaddingLeft();
					// Set the top margin
					int top = this.getPaddingTop();
					// Set the right margin
					int right = this.getPaddingRight();
					// Draws enough rules to fill the view even when the text is short, or one per
					// text line if there are more. An 800 px tall view with 40 px lines gets 20
					// rules; a 30 line note gets 30.
					int count = getHeight() / getLineHeight();
					if (getLineCount() > count)
						count = getLineCount();
					Rect r = mRect;
					Paint paint = mPaint;
					// Returns the baseline of the first line and fills r with its bounds. Each
					// rule is drawn 1 px below a baseline.
					int baseline = getLineBounds(0, r);
					// Draws ruled lines
					for (int i = 0; i < count; i++) {
						if (theme.hasRuledLines()) {
							// The left end is shifted left by the left padding, so the rules reach
							// under the padding.
							canvas.drawLine(r.left - left, baseline + 1, r.right - right, baseline + 1, paint);
						}
						baseline += getLineHeight();
					}
					// Draws the margin image
					if (theme.hasImageMargin()) {
						Bitmap bMap = theme.getMarginImage(this.getContext());
						float i = 0;
						float gap = bMap.getHeight();
						// Tiles the margin image down from the top, in steps of its own height,
						// until it passes the last rule. A 100 px image with the last baseline at
						// 850 is drawn 9 times, at 0 through 800. The image height must be above
						// zero for the loop to end.
						while (i < baseline) {
							canvas.drawBitmap(bMap, 0, i, null);
							i += gap;
						}
					}
					// Draws margin lines
					if (theme.hasLineMargin()) {
						// Draws two margin lines left of the text. With r.left at 40 px they fall
						// at 35 and 29, or at 35 and 27 for the "Jeans" theme.
						float ml = r.left - 5;
						float ml2 = (ml - 6);
						// ml is "left" in px with a margin of 5 px
						if (theme.getThemeName().equals("Jeans")){
							ml2 = (ml-8);
						}
						canvas.drawLine(ml, r.top - top, ml, baseline + 1, mVert);
						canvas.drawLine(ml2, r.top - top, ml2, baseline + 1, mVert);
					}
				}
			}
			// Any exception from the base drawing is dropped, so the rules already drawn stay and
			// the activity is not ended.
			try {
				super.onDraw(canvas);
			} catch (Exception e) {

			}
		}

		// This method converts a dp value to the equivalent device specific
		// value in pixels.
		// @param dp A value in dp (device independent pixels, equivalent to
		// 1 pixel at 160 dpi).
		// @return int equivalent value of dp in pixels
		private int getPixelsByDIP(int dp) {
			// For example, at a density of 1.5, 10 dp gives 15 px. The cast drops any fraction.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		}
	}

	private EditText mText;
	private Cursor mCursor;
	private Uri mUri;
	private String mOriginalContent;
	private int mState;
	private static final int STATE_EDIT = 0;
	private static final int STATE_INSERT = 1;

	public String fileContent = "";

	/**
	 * This also shows the title in noteTitle, which is set only in onCreate, so it must not be
	 * called before that lookup.
	 */
	@Override
	public void setTitle(CharSequence title) {
		noteTitle.setText(title);
		super.setTitle(title);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		action = intent.getAction();
		// Editing uses the given Uri as is. Inserting first creates an empty row and returns its
		// Uri to the caller in the result's action string. cancelNote and onPause can later
		// replace that result with RESULT_CANCELED.
		if (Intent.ACTION_EDIT.equals(action)) {
			mState = STATE_EDIT;
			mUri = intent.getData();
		} else if (Intent.ACTION_INSERT.equals(action)) {
			mState = STATE_INSERT;
			mUri = getContentResolver().insert(intent.getData(), null);
			// Without a row there is nothing to edit. Returning here also skips setContentView, so
			// no view lookups run.
			if (mUri == null) {
				finish();
				return;
			}
			setResult(RESULT_OK, (new Intent()).setAction(mUri.toString()));
		} else {
			// Whoops, unknown action! Bail.
			finish();
			return;
		}
		setContentView(R.layout.note_editor);
		mText = (EditText) findViewById(R.id.note);
		mCursor = managedQuery(mUri, PROJECTION, null, null, null);
		// A note whose row is gone is shown as an error, as with no cursor at all.
		if (mCursor != null && mCursor.getCount() == 0)
			mCursor = null;
		// This is restored only after recreation. Otherwise onResume fills it from the stored note
		// on first display.
		if (savedInstanceState != null) {
			mOriginalContent = savedInstanceState.getString(ORIGINAL_CONTENT);
		}
		// Set prev, next, noteTitle etc.
		nextMUri = null;
		prevMUri = null;
		noteTitle = (TextView) findViewById(R.id.notetitle);
		nextNote = (ImageButton) findViewById(R.id.nextnote);
		prevNote = (ImageButton) findViewById(R.id.previousnote);
		noteList = (ImageButton) findViewById(R.id.notelist);
		addNote = (ImageButton) findViewById(R.id.addnote);
		openFile = (ImageButton) findViewById(R.id.openfile);

		searchBoxLayout = (FrameLayout) findViewById(R.id.searchbox_layout);
		// INVISIBLE hides the view but keeps its place in the layout.
		openFile.setVisibility(View.INVISIBLE);

		noteTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// you can edit title only if you have note and not in insert state
				if (!Intent.ACTION_INSERT.equals(action) && mCursor != null) {
					final Intent editTitleIntent = new Intent();
					editTitleIntent.setAction("com.android.notepad.action.EDIT_TITLE");
					editTitleIntent.setData(getIntent().getData());
					startActivity(editTitleIntent);
				}
			}
		});
		nextNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nextMUri != null) {
					// onPause is called by hand so the current text is stored before the next
					// note's editor starts.
					onPause();
					final Intent nextNoteIntent = new Intent(Intent.ACTION_EDIT, nextMUri);
					// Passing the shortcut marker on makes the new editor also finish when it is
					// left, as this one does in onPause.
					if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME) &&
							intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME).equals(NotePadUtil.SHORTCUT_SOURCE_VALUE)) {
						nextNoteIntent.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME,
								NotePadUtil.SHORTCUT_SOURCE_VALUE);
					}
					startActivity(nextNoteIntent);
					finish();
				}
			}
		});
		prevNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prevMUri != null) {
					onPause();
					final Intent prevNoteIntent = new Intent(Intent.ACTION_EDIT, prevMUri);
					if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME) &&
							intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME).equals(NotePadUtil.SHORTCUT_SOURCE_VALUE)) {
						prevNoteIntent.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME,
								NotePadUtil.SHORTCUT_SOURCE_VALUE);
					}
					startActivity(prevNoteIntent);
					finish();
				}
			}
		});

		noteList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onPause();
				final Intent notesListIntent = new Intent(NoteEditor.this.getBaseContext(), NotePadPlus.class);
				// Brings an existing notes list to the front and clears the activities above it
				// instead of stacking a new one.
				notesListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(notesListIntent);
				finish();
			}
		});

		addNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPause();
				final Intent addNoteIntent = new Intent(Intent.ACTION_INSERT, NotePad.NoteColumns.CONTENT_URI);
				if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME) &&
						intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME).equals(NotePadUtil.SHORTCUT_SOURCE_VALUE)) {
					addNoteIntent.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME,
							NotePadUtil.SHORTCUT_SOURCE_VALUE);
				}
				startActivity(addNoteIntent);
				finish();
			}
		});
		openFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPause();
				startActivity(new Intent(getApplicationContext(),DirectoryBrowser.class));
				finish();
			}
		});

		// This must run after the buttons are found, since it sets their visibility. For an insert
		// the block below hides them again, so these two steps must stay in this order.
		loadNextPreviousNoteUris();
		if (Intent.ACTION_INSERT.equals(action)) {
			nextNote.setVisibility(View.INVISIBLE);
			prevNote.setVisibility(View.INVISIBLE);
			addNote.setVisibility(View.INVISIBLE);
			/**
			 * For Note Pad: Intercepts action, loading another activity from another app,
			 * to create a new note quickly.
			 */
			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		}
		// we can have search box but make is invisible
		searchBoxLayout.setVisibility(View.INVISIBLE);
		int fontSize = NotePadPreferences.getFontSize(this);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		// Set font style
		int style = NotePadPreferences.getFontStyle(this);
		Typeface plainText = Typeface.SANS_SERIF;
		// 1 is monospace and 3 is serif. 2 and any other value fall back to sans serif.
		if (style == 1) {
			plainText = Typeface.MONOSPACE;
		} else if (style == 2) {
			plainText = Typeface.SANS_SERIF;
		} else if (style == 3) {
			plainText = Typeface.SERIF;
		}
		boolean isBold = NotePadPreferences.getIsBold(this);
		boolean isItalic = NotePadPreferences.getIsItalic(this);
		if ((isBold) && (isItalic))
		{
			mText.setTypeface(plainText, Typeface.BOLD_ITALIC);
		}
		else if(isBold)
		{
			mText.setTypeface(plainText, Typeface.BOLD);
		}
		else if(isItalic)
		{
			mText.setTypeface(plainText, Typeface.ITALIC);
		}else {
			mText.setTypeface(plainText, Typeface.NORMAL);
		}
		// for popup menu
		final List<String> objects = new ArrayList<String>();
		// Each popup entry is "label::resource id". The part after "::" becomes the row tag and is
		// parsed back to an int in onItemClick to choose the action, so a label must not itself
		// contain "::".
		if (mState == STATE_EDIT) {
			objects.add(getString(R.string.menu_save) + "::" + R.string.menu_save);
			objects.add(getString(R.string.menu_revert) + "::" + R.string.menu_revert);
			objects.add(getString(R.string.menu_delete) + "::" + R.string.menu_delete);
			objects.add(getString(R.string.menu_sms) + "::" + R.string.menu_sms);
			objects.add(getString(R.string.menu_email) + "::" + R.string.menu_email);
			objects.add(getString(R.string.menu_share_with) + "::" + R.string.menu_share_with);
			objects.add(getString(R.string.menu_copy_to_clipboard) + "::" + R.string.menu_copy_to_clipboard);
			objects.add(getString(R.string.resolve_title) + "::" + R.string.resolve_title);

		} else if (mState == STATE_INSERT) {
			objects.add(getString(R.string.menu_save) + "::" + R.string.menu_save);
			objects.add(getString(R.string.menu_discard) + "::" + R.string.menu_discard);
		}
		popUpContents = new String[objects.size()];
		objects.toArray(popUpContents);
		popupWindowMenu = popupWindowMenu();

		final TextView more = (TextView) findViewById(R.id.more);
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindowMenu.showAsDropDown(v, -1, 0);
			}
		});
	}
	PopupWindow popupWindowMenu;
	String[] popUpContents;
	public PopupWindow popupWindowMenu() {
		final PopupWindow popupWindow = new PopupWindow(this);
		// our ListView
		ListView listView = new ListView(this);
		listView.setAdapter(menuAdapter(popUpContents));
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(this);
		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(NotePadPlus.GetDipsFromPixel(160, getResources()));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// set the list view as pop up window content
		popupWindow.setContentView(listView);
		return popupWindow;
	}
	private ArrayAdapter<String> menuAdapter(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new TextView is made for every row. onItemClick reads the tag from it and
				// casts the row to TextView, so rows must stay TextViews.
				String[] splitter = getItem(position).split("::");
				String detail = splitter[0];
				String reference = splitter[1];
				TextView tv = new TextView(NoteEditor.this);
				tv.setText(detail);
				tv.setTag(reference);
				tv.setTextSize(20);
				tv.setPadding(10, 10, 10, 10);
				tv.setTextColor(Color.WHITE);
				return tv;
			}
		};
		return adapter;
	}

	// Note that the content of list item is in format
	// "EXPRESSION_NAME::EXPRESSION_VALUE" to show both name and value at item

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
		// The cast holds because menuAdapter builds each row view with NoteEditor.this as its
		// context.
		NoteEditor editor = (NoteEditor) v.getContext();

		Animation fadeIn = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
		fadeIn.setDuration(10);
		v.startAnimation(fadeIn);
		editor.popupWindowMenu.dismiss();
		// The tag is the decimal form of an R.string id, so the cases below compare against
		// R.string ids, not R.id values.
		int selectedID = Integer.parseInt(((TextView) v).getTag().toString());
		switch (selectedID) {

			case R.string.resolve_title: // THE MENU KEY
				if (!Intent.ACTION_INSERT.equals(action) && mCursor != null) {
					final Intent editTitleIntent = new Intent();
					editTitleIntent.setAction("com.android.notepad.action.EDIT_TITLE");
					editTitleIntent.setData(getIntent().getData());
					startActivity(editTitleIntent);
				}
				break;

			case R.string.menu_sms:
				sendSMS();
				break;
			case R.string.menu_save:
				saveNote();
				finish();
				break;

			case R.string.menu_delete:
				deleteNote();
				break;

			case R.string.menu_save_file:
				mCursor.moveToFirst();
				String file_content = mCursor.getString(COLUMN_INDEX_NOTE);
				String file_title = mCursor.getString(COLUMN_INDEX_TITLE);
				// From API 30 the user picks the target through the document picker; older
				// versions write straight to external storage. Both use the stored note, so
				// unsaved edits in the editor are not included.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					fileContent = file_content;
					SaveToFile_API30(file_title + ".txt", "text/plain");
				}
				else {
					SaveToFile(NoteEditor.this.getBaseContext(), file_title, file_content);
				}
				break;

			case R.string.menu_copy_to_clipboard:
				ClipboardManager clip = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
				clip.setText(mText.getText().toString());
				Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
				break;
			case R.string.menu_share_with:
				shareWith();
				break;
			case R.string.menu_email:
				sendEmail();
				break;
			case R.string.menu_discard:
			case R.string.menu_revert:
				cancelNote();
				break;

			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// If we didn't have any trouble retrieving the data, it is now
		// time to get at the stuff.
		// Note that the application can be killed at any time if
		// memory is low, so we must always check and be ready for
		// mCursor to be null.
		if (mCursor != null) {
			// Requery in case something changed while paused (such as the title)
			mCursor.requery();
			/*
			 * Move to the single item in the cursor so we can get its data. This is not needed if the
			 * cursor is managed.
			 */
			mCursor.moveToFirst();
			// Modifies the window and tab title. A more
			// sophisticated app might check the type of the item and generate
			// a title based on that
			if (mState == STATE_EDIT) {
				String title = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				String text = String.format(res.getString(R.string.title_edit), title);
				setTitle(text);
			} else if (mState == STATE_INSERT) {
				setTitle(getText(R.string.title_create));
			}
			// This sets the text to the right state.
			String note = mCursor.getString(COLUMN_INDEX_NOTE);
			// setTextKeepState keeps the current selection while replacing the text.
			mText.setTextKeepState(note);
			// Text passed in with the insert intent replaces the stored text on the first resume
			// only; later resumes show the stored text, with the user's edits.
			// mOriginalContent still takes the stored note, so revert returns to the stored text.
			if (sharedText != null) {
				mText.setTextKeepState(sharedText);
				sharedText = null;
			}
			// If we hadn't previously retrieved the original text, do so
			// now. This allows the user to revert their changes.
			if (mOriginalContent == null) {
				mOriginalContent = note;
			}
		} else {
			// With no cursor, onPause returns at once, so the error message shown here is never
			// saved as a note.
			if (mState == STATE_INSERT) {
				setTitle(getText(R.string.title_create));
			} else {
				setTitle(getText(R.string.error_title));
				mText.setText(getText(R.string.error_message));
			}
		}
	}
	/**
	 * Saves the original content.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save away the original text, so we still have it if the activity
		// needs to be killed while paused.
		outState.putString(ORIGINAL_CONTENT, mOriginalContent);
	}
	/**
	 * Stores the editor text on every pause. Finishing an insert with empty text, or pausing it
	 * while its stored note is empty too, deletes the inserted row. Empty text with an empty stored
	 * note cancels and finishes, even on a plain pause. Otherwise the note is saved only when its
	 * text differs from the stored one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mCursor == null)
			return;
		String dataToBeStored = mText.getText().toString();
		int dataToBeStoredLength = dataToBeStored.length();
		mCursor.moveToFirst();
		// The comparison is against the stored row, not mOriginalContent, so unchanged text causes
		// no write.
		String data = mCursor.getString(COLUMN_INDEX_NOTE).toString();
		if ((this.isFinishing() || data.length() == 0) && (dataToBeStoredLength == 0) && (mCursor != null) && (mState == STATE_INSERT)) {
			setResult(RESULT_CANCELED);
			if (mCursor != null) {
				mCursor.close();
				mCursor = null;
				getContentResolver().delete(mUri, null, null);
				mText.setText("");
			}
			finish();
		} else if (dataToBeStoredLength == 0 && data.length() == 0) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (!dataToBeStored.equals(data)) {
			saveNote();
		}
		/*
		 * When opened from a shortcut, the editor finishes as soon as the user leaves it.
		 */
		Intent intent = getIntent();
		if (intent.hasExtra(NotePadUtil.SHORTCUT_SOURCE_NAME)
				&& intent.getStringExtra(NotePadUtil.SHORTCUT_SOURCE_NAME).equals(NotePadUtil.SHORTCUT_SOURCE_VALUE)) {
			finish();
		}
	}
	/**
	 * Creates the activity menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.editor_options_menu, menu);
		// Generate any additional actions that can be performed on the
		// overall list. In a normal install, there are no additional
		// actions found here, but this allows other applications to extend
		// our menu with their own actions.
		Intent intent = new Intent(null, getIntent().getData());
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(this, NoteEditor.class), null, intent, 0, null);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Sets which menu entries show on the action bar and menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Revert is offered only when the editor text differs from the stored note. A note with no
		// cursor (its row is gone) gets the insert entries, which only close the screen.
		if (mState == STATE_EDIT && mCursor != null) {
			menu.setGroupVisible(R.id.menu_group_edit, true);
			menu.setGroupVisible(R.id.menu_group_insert, false);
			String savedText = mCursor.getString(COLUMN_INDEX_NOTE);
			String workingText = mText.getText().toString();
			if (savedText.equals(workingText)) {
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
	/**
	 * Handles the menu options.
	 */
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

			case R.id.menu_save_file:
				mCursor.moveToFirst();
				String note_content = mCursor.getString(COLUMN_INDEX_NOTE);
				String note_title = mCursor.getString(COLUMN_INDEX_TITLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					fileContent = note_content;
					SaveToFile_API30(note_title + ".txt", "text/plain");
				}
				else {
					SaveToFile(NoteEditor.this.getBaseContext(), note_title, note_content);
				}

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
				ClipboardManager clip = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
				clip.setText(mText.getText().toString());
				Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Saves the changes.
	 */
	private final void saveNote() {
		if (mCursor != null) {
			ContentValues values = new ContentValues();
			values.put("modified", System.currentTimeMillis());
			String note = mText.getText().toString();
			int length = note.length();
			// If we are creating a new note, then we have a different set of
			// work
			// to do.
			if (mState == STATE_INSERT) {
				if (length == 0) {
					Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Create the title from the note content.
					String title = NotePadUtil.createTitleFromContent(note);
					values.put("title", title);
				}
			}
			// Write our text back into the "note" field of the provider.
			values.put("note", note);
			// Commit all of our changes to persistent storage. When the update
			// completes
			// the provider will notify the cursor of the change, which will
			// cause the UI to automatically update.
			try {
				getContentResolver().update(mUri, values, null, null);
				// Saving changes the modified time, and the neighbour list is ordered by modified
				// DESC, so the saved note moves to the top and its previous and next notes must be
				// loaded again.
				loadNextPreviousNoteUris();
			} catch (NullPointerException e) {
			}
		}
	}
	/**
	 * Discards the changes.
	 */
	private final void cancelNote() {
		if (mCursor != null) {
			if (mState == STATE_EDIT) {
				// Put the original note text back into the database
				mCursor.close();
				mCursor = null;
				ContentValues values = new ContentValues();
				values.put("note", mOriginalContent);
				getContentResolver().update(mUri, values, null, null);
			} else if (mState == STATE_INSERT) {
				// We inserted an empty note, make sure to delete it
				if (mCursor != null) {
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
	/**
	 * Take care of deleting a note. Simply deletes the entry.
	 */
	private final void deleteNote() {
		if (NotePadPreferences.getIsDeletePrompt(getBaseContext()) == false) {
			getContentResolver().delete(mUri, null, null);
			final Intent notesListIntent = new Intent(NoteEditor.this.getBaseContext(), NotePadPlus.class);
			// Together with NEW_TASK, CLEAR_TASK clears the whole task, leaving the notes list as
			// its only activity.
			notesListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(notesListIntent);
			finish();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(NoteEditor.this);
			String notice = "Do you really want to delete note?";
			String ti = "Confirm";
			String pos = "YES", neg = "NO";
			alert.setTitle(ti);
			alert.setMessage(notice);
			alert.setPositiveButton(pos, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The cursor is closed and cleared before the row is deleted so that onPause,
					// run as the activity finishes, returns at once instead of saving to the
					// deleted note.
					if (mCursor != null) {
						mCursor.close();
						mCursor = null;
						getContentResolver().delete(mUri, null, null);
						mText.setText("");
					}
					final Intent notesListIntent = new Intent(NoteEditor.this.getBaseContext(), NotePadPlus.class);
					notesListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(notesListIntent);
					finish();
				}
			});
			alert.setNegativeButton(neg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alertDlg = alert.create();
			alertDlg.show();
		}
	}
	/**
	 * For an insert, an empty note is not shared. The subject is a title made from the content for
	 * an insert, or the formatted edit title for an edit.
	 */
	private void shareWith() {
		if (mCursor != null) {
			String note = mText.getText().toString();
			int length = note.length();
			String title;
			// If we are creating a new note, then we have a different set of
			// work
			// to do.
			if (mState == STATE_INSERT) {
				if (length == 0) {
					Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
					return;
				} else {
					title = NotePadUtil.createTitleFromContent(note);
				}
			} else {
				String t = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				title = String.format(res.getString(R.string.title_edit), t);
			}
			Intent r = new Intent(Intent.ACTION_SEND);
			r.setType("text/plain");
			r.putExtra(Intent.EXTRA_TEXT, note);
			r.putExtra(Intent.EXTRA_SUBJECT, title);
			startActivity(Intent.createChooser(r, "Share Via"));
		}
	}
	/**
	 * If no activity handles this intent, a toast is shown instead.
	 */
	private void sendSMS() {
		if (mCursor != null) {
			String note = mText.getText().toString();
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", note);
			sendIntent.setType("vnd.android-dir/mms-sms");
			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.no_sms_clients, Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void sendEmail() {
		if (mCursor != null) {
			String note = mText.getText().toString();
			int length = note.length();
			String title;
			// If we are creating a new note, then we have a different set of
			// work
			// to do.
			if (mState == STATE_INSERT) {
				if (length == 0) {
					Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
					return;
				} else {
					title = NotePadUtil.createTitleFromContent(note);
				}
			} else {
				String t = mCursor.getString(COLUMN_INDEX_TITLE);
				Resources res = getResources();
				title = String.format(res.getString(R.string.title_edit), t);
			}
			Intent r = new Intent(Intent.ACTION_SEND);
			r.putExtra(Intent.EXTRA_SUBJECT, title);
			r.putExtra(Intent.EXTRA_TEXT, note);
			r.setType("message/rfc822");
			try {
				startActivity(Intent.createChooser(r, "Send mail..."));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.no_email_clients, Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Walks all notes newest first and records the note just before the current one as previous
	 * and the one just after it as next. With ids 7, 3, 9 in that order and current note 3,
	 * previous is 7 and next is 9. An id of 0 means none, and the matching button is hidden.
	 */
	public void loadNextPreviousNoteUris() {
		if (mCursor == null)
			return;
		// read data
		Cursor cursor = managedQuery(NotePad.NoteColumns.CONTENT_URI, PROJECTION, null, null, "modified DESC");
		mCursor.moveToFirst();
		long currentNoteId = mCursor.getLong(COLUMN_INDEX_ID);

		long prevNoteId = 0;
		long nextNoteId = 0;
		boolean isFound = false;
		int totalRows = cursor.getCount();
		if (totalRows > 0) {
			if (cursor.moveToFirst())
			{
				do {
					if (isFound) {
						nextNoteId = cursor.getLong(cursor.getColumnIndex("_id"));
						break;
					}
					if (cursor.getLong(cursor.getColumnIndex("_id")) == currentNoteId) {
						isFound = true;
						if (cursor.isLast()) {
							break;
						}
						if (cursor.moveToNext()) {
							nextNoteId = cursor.getLong(cursor.getColumnIndex("_id"));
							break;
						}
					}
					prevNoteId = cursor.getLong(cursor.getColumnIndex("_id"));
				} while (cursor.moveToNext()); // Move Cursor to the next row
			}
		}
		if (nextNoteId != 0) {
			nextMUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, nextNoteId);
			nextNote.setVisibility(View.VISIBLE);
		} else {
			nextNote.setVisibility(View.INVISIBLE);
		}
		if (prevNoteId != 0) {
			prevMUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, prevNoteId);
			prevNote.setVisibility(View.VISIBLE);
		} else {
			prevNote.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Saves a note to a text file.
	 *
	 * @param c
	 *            Context
	 * @param n
	 *            Note name aka title
	 * @param dataToWrite
	 *            Note content data
	 */
	public static void SaveToFile(Context c, String n, String dataToWrite) {
		// Check if sdcard is available
		Boolean sdAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdAvailable == false) {
			Toast.makeText(c, "No SD card found.", Toast.LENGTH_LONG).show();
			return;
		}
		String notePath;
		try {
			Toast.makeText(c, "Saving...", Toast.LENGTH_SHORT).show();
			String appName = c.getResources().getString(R.string.app_name);
			// Files go into a folder named after the app at the root of external storage. mkdir
			// creates only that last level.
			String appPath = ((Environment.getExternalStorageDirectory()).getPath()) + File.separator + appName + File.separator;
			File f = new File(appPath);
			if (!f.exists()) {
				f.mkdir();
			}
			// Line ends become CRLF in the saved file.
			dataToWrite = dataToWrite.replace("\n", "\r\n");
			// The title becomes the file name. It is trimmed, spaces and the characters \ / : * ?
			// " ' < > | turn into underscores, and ".txt" is added. For example, "a/b: c?" gives
			// "a_b__c_.txt".
			String note_name = n.trim();
			note_name = note_name.replace(" ", "_");
			note_name = note_name.replace("\\", "_");
			note_name = note_name.replace("/", "_");
			note_name = note_name.replace(":", "_");
			note_name = note_name.replace("*", "_");
			note_name = note_name.replace("?", "_");
			note_name = note_name.replace("\"", "_");
			note_name = note_name.replace("'", "_");
			note_name = note_name.replace("<", "_");
			note_name = note_name.replace(">", "_");
			note_name = note_name.replace("|", "_");
			note_name = note_name + ".txt";
			notePath = appPath + note_name;
			File noteFile = new File(notePath);
			if (!(noteFile.exists())) {
				noteFile.createNewFile();
			}
			// write contents to file
			try (FileOutputStream fOut = new FileOutputStream(noteFile);
					OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut)) {
				myOutWriter.append(dataToWrite);
			}
			Toast.makeText(c, "Saved at " + noteFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Saving failed
			Toast.makeText(c, e.getMessage(), Toast.LENGTH_SHORT).show();
			System.err.println(e.getStackTrace());
		}
	}


	/**
	 * The content waits in fileContent until the picker returns to onActivityResult with this
	 * request code.
	 */
	void SaveToFile_API30(String title, String MimeType) {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MimeType);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		if (Build.VERSION.SDK_INT >= 26){
			intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,Uri.parse("/Documents"));
		}
		startActivityForResult(intent, REQUEST_PERMISSION_SETTING_ANDROID_R_WRITE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_PERMISSION_SETTING_ANDROID_R_WRITE) {
			// resultCode is checked first, so a cancelled picker writes nothing and data is not
			// read.
			if(resultCode == RESULT_OK && data.getData()!=null) {
				Uri fileUri = data.getData();
				writeFileContent(fileUri);
			}
		}
	}
	/**
	 * Writes fileContent in the platform default charset, without the CRLF conversion that
	 * SaveToFile applies.
	 */
	public void writeFileContent(Uri uri)
	{
		try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w")) {
			if(pfd !=null){
				FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
				fileOutputStream.write(fileContent.getBytes());
				fileOutputStream.close();
				pfd.close();
				Toast.makeText(NoteEditor.this.getBaseContext(),"Saved",Toast.LENGTH_SHORT).show();
			}
		} catch (IOException e) {
			Toast.makeText(NoteEditor.this.getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
