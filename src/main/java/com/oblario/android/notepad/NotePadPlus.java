/*
 * Shows the stored notes as a list, or a centered tip when there are none, and turns launcher
 * shortcuts and shared text into requests to the note editor. onCreate handles incoming intents
 * first, then builds the views, queries the notes and installs observers that call reload. reload
 * and RefreshListView re-query into notesCursor, rebuild the adapter through getNotesMap and swap
 * the content view. Click, context-menu and options handlers all position notesCursor at the
 * tapped row, so that cursor's order must stay the same as the adapter's.
 */
package com.oblario.android.notepad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class NotePadPlus extends Activity {
	// Size of the screen
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;
	public static int ScreenWidthDip;
	public static int ScreenHeightDip;
	public static float ScreenDensity;
	
	// UI Related
	private ListView NoteList;
	private TextView NoNoteTip;
	private GridView NoteGrid;
	private MyRelativeLayout MainLayout;
	private LinearLayout EmptyLayout; // Layout for the no note tip
	
	// Adapter
	private SimpleAdapter ListNoteAdapter;
	private SimpleAdapter GridNoteAdapter;

	// Note data
	private Cursor notesCursor;
	/**
	 * Column order here defines the COLUMN_INDEX_* constants below; "modified" at index 2 is read
	 * by name instead.
	 */
	private static final String[] PROJECTION =
	    {
	        "_id", // 0
	        "title",
	        "modified",
	        "note"
	};
	private static final int COLUMN_INDEX_ID = 0;
	private static final int COLUMN_INDEX_TITLE = 1;
	private static final int COLUMN_INDEX_NOTE = 3;
	
	// Layout animation
	private LayoutAnimationController ListAnimController;

	// Grid note view space for note icons
	private static final int ScreenPadding = 15; // Padding when draw grid view
	private static final int SpacePadding = 10;
	/**
	 * Side of one grid cell, computed in onCreate and passed to the grid adapter.
	 */
	private int EdgeWidth = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Context mContext = getBaseContext();
		Intent intent = getIntent();

		// Every later query and URI is built from the intent's data, so a default must be in place
		// first.
		if (intent.getData() == null)
			intent.setData(NotePad.NoteColumns.CONTENT_URI);

		// When notes opened by the system, it may contain information for
		// shortcut ID etc.
		final String action = intent.getAction();

		// Shared text is forwarded as a new-note insert; without text there is nothing to save, so
		// the activity closes before any view is built.
		if (Intent.ACTION_SEND.equals(action))
		{
			final String type = intent.getType();
			final String text = intent
			    .getStringExtra(android.content.Intent.EXTRA_TEXT);

			// When text is present, execution continues and the note list is built underneath the
			// editor.
			if (text == null)
			{
				finish();
				return;
			}
			else
			{
				Intent CreateIntent = new Intent();
				CreateIntent.setAction(android.content.Intent.ACTION_INSERT);
				CreateIntent.setData(NotePad.NoteColumns.CONTENT_URI);
				CreateIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				startActivity(CreateIntent);
			}
		}

		// Shortcut
		if (intent.hasExtra(NotePadUtil.ID_NAME))
		{
			String strID = getIntent().getStringExtra(NotePadUtil.ID_NAME);
			// finish() does not leave onCreate, so the view setup below still runs after either
			// shortcut branch.
			if (strID.equals(NotePadUtil.NEW_NOTE_ID))
			{
				// For shortcut to create note
				Intent CreateIntent = new Intent(Intent.ACTION_INSERT,
				    NotePad.NoteColumns.CONTENT_URI);
				CreateIntent.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME,
				    NotePadUtil.SHORTCUT_SOURCE_VALUE);
				startActivity(CreateIntent);
				finish();
			} else
			{
				// For shortcut to edit note
				String strID_Condition = "_id = ?";

				// The row is selected by the shortcut's id string; with no match the cursor is
				// empty.
				Cursor NoteCursor = managedQuery(
					intent.getData(), PROJECTION,
				    strID_Condition, new String[] { strID }, "modified DESC");

				if (NoteCursor != null)
				{
					NoteCursor.moveToFirst();

					try
					{						
						// On an empty cursor the failed moveToFirst leaves no current row, so this
						// read throws and the catch shows the toast; the list then opens as usual.
						long NoteIndex = NoteCursor.getLong(NoteCursor
						    .getColumnIndex("_id"));
						
						Uri Notes = ContentUris.withAppendedId(
						    intent.getData(), NoteIndex);
						Intent Edit = new Intent(Intent.ACTION_EDIT, Notes);
						Edit.putExtra(NotePadUtil.SHORTCUT_SOURCE_NAME,
						    NotePadUtil.SHORTCUT_SOURCE_VALUE);

						startActivity(Edit);
						finish();						
					} catch (Exception e)
					{
						// Note doesn't exist anymore.
						CharSequence strInvalidID = "Note doesn't exists";
						Toast.makeText(mContext, strInvalidID, Toast.LENGTH_LONG)
						    .show();
					}
				} else
				{
					// Note doesn't exist anymore.
					CharSequence strInvalidID = "Note doesn't exists";
					Toast.makeText(mContext, strInvalidID, Toast.LENGTH_LONG)
					    .show();
				}
			}
		}

		// Set default key mode to DEFAULT_KEYS_SHORTCUT.
		setDefaultKeyMode(DEFAULT_KEYS_SHORTCUT);

		// Instantiate inflater
		LayoutInflater mInflater = LayoutInflater.from(this);

		// Inflate the list view layout to ListView
		NoteList = (ListView) mInflater.inflate(R.layout.notelistview, null);
		NoteGrid = (GridView) mInflater.inflate(R.layout.notegrid_view, null);
		NoNoteTip = (TextView) mInflater.inflate(R.layout.noteemptyview, null);

		// Custom view for background
		MainLayout = new MyRelativeLayout(this);
		MainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.FILL_PARENT));
		
		MainLayout.setBackgroundColor(Color.WHITE);

		// The layout for tips
		EmptyLayout = new LinearLayout(this);
		EmptyLayout.setLayoutParams(new LinearLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.FILL_PARENT,
		    android.view.ViewGroup.LayoutParams.FILL_PARENT));
		EmptyLayout.setGravity(Gravity.CENTER);
		EmptyLayout.addView(NoNoteTip);

		// Query the notes
		notesCursor = managedQuery(getIntent().getData(), PROJECTION, null,
		    null, "modified DESC");

		// Refresh list view when data changed
		notesCursor.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				super.onChanged();

				NotePadPlus.this.reload();
			}
		});

		// Register content observer. Changes can be reported on a binder thread, so the handler
		// brings each reload to the main thread, which alone may touch the views.
		ContentObserver notesObserver = new ContentObserver(new Handler())
		{
			@Override
			public void onChange(boolean selfChange)
			{
				super.onChange(selfChange);
				NotePadPlus.this.reload();
			}
		};

		notesCursor.registerContentObserver(notesObserver);

		// Get screen size and density
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		ScreenHeightDip = dm.heightPixels;
		ScreenWidthDip = dm.widthPixels;

		ScreenWidth = (int) (ScreenWidthDip * dm.density);
		ScreenHeight = (int) (ScreenHeightDip * dm.density);
		ScreenDensity = dm.density;

		// Listeners
		NoteList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
			{
				NotePadPlus.this.OnClickEditNote(pos);
			}
		});

		NoteList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			public void onCreateContextMenu(ContextMenu menu, View view,
			    ContextMenu.ContextMenuInfo menuInfo)
			{
				NotePadPlus.this.createContextMenu(menu, view, menuInfo);
			}
		});

		// Initialize Grid View properties
		EdgeWidth = (Math.min(ScreenHeightDip, ScreenWidthDip) - ScreenPadding * 2
		    - SpacePadding * 2) / 3;
		NoteGrid.setPadding(ScreenPadding, ScreenPadding, ScreenPadding,
		    ScreenPadding);
		NoteGrid.setColumnWidth(EdgeWidth);
		NoteGrid.setHorizontalSpacing(SpacePadding);
		NoteGrid.setVerticalSpacing(SpacePadding);

		NoteGrid
		    .setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
			    public void onItemClick(AdapterView<?> parent, View v, int pos,
			        long id)
			    {
				    NotePadPlus.this.OnClickEditNote(pos);
			    }
		    });

		NoteGrid.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
		{
			public void onCreateContextMenu(ContextMenu menu, View view,
			    ContextMenu.ContextMenuInfo menuInfo)
			{
				NotePadPlus.this.createContextMenu(menu, view, menuInfo);
			}
		});
		// Must come after the listeners and grid setup, since it can put NoteList on screen right
		// away.
		RefreshListView();

		// Prepare layout animation
		AnimationSet ListAnimSet = new AnimationSet(true);

		// AnimationSet(true) shares this interpolator with both child animations.
		ListAnimSet.setInterpolator(new AccelerateInterpolator());

		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(60);
		ListAnimSet.addAnimation(alphaAnim);

		// Moves each row from one own-width to the right into place while it fades in.
		Animation TranslateAnim = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
		    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		TranslateAnim.setDuration(60);
		ListAnimSet.addAnimation(TranslateAnim);
		// The delay is a fraction of the 60 ms duration, so each row starts 2.5 × 60 = 150 ms
		// after the previous one.
		ListAnimController = new LayoutAnimationController(ListAnimSet, 2.5f);
		ListAnimController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		NoteList.setLayoutAnimation(ListAnimController);		
	}

	/** Turns dips into pixels by the display's density. */
	public static int GetDipsFromPixel(int dips, Resources resources)
	{
		// Scales by the display density: at density 1.5, 10 dips give 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
		    resources.getDisplayMetrics());
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onResume()
	{
		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Requeries the current cursor, then RefreshListView queries again with the preferred sort
	 * order.
	 */
	private void reload()
	{
		if (notesCursor != null)
		{
			notesCursor.requery();
			RefreshListView();
		}
	}
	
	private void RefreshListView()
	{
		// Uses the sort order from preferences, unlike the fixed "modified DESC" in onCreate; the
		// cursor from this query is the one later click and menu handlers read.
		notesCursor = managedQuery(getIntent().getData(), PROJECTION, null,
		    null, NotePadPreferences.getSortOrder(this));

		// Check how many notes we have
		int nCount = notesCursor.getCount();
		
		if (nCount > 0)
		{			
			ShowNoteInListView(nCount);
		} else
		{
			// Shows the layout holding the empty-notes tip instead of MainLayout.
			setContentView(EmptyLayout);																
		}
	}

	private void ShowNoteInListView(int nCount)
	{
		// Initialize adapter
		ListNoteAdapter = new NoteItemAdapter(this, getNotesMap(notesCursor),
		    R.layout.listitem, new String[]
		    {
		      "NoteTitle", "Time"
		    }, new int[]
		    {
		      R.id.item_title, R.id.item_modified_time
		    });		
		
		// NoteList is added again below; a view that still has a parent cannot be added to
		// another, so the old child must be removed first.
		MainLayout.removeAllViews();
		
		NoteList.setAdapter(ListNoteAdapter);		
		// Re-set so the row animation plays again for the new adapter.
		NoteList.setLayoutAnimation(ListAnimController);
		
		MainLayout.addView(NoteList);
		setContentView(MainLayout);	
	}
	
	public void ShowNoteInGridView(int nCount)
	{
		// Same row data as the list, but the adapter also receives the cell size.
		GridNoteAdapter = new GridNoteItemAdapter(this, getNotesMap(notesCursor),
		    R.layout.gridnoteitem, new String[]
		    {
		        "NoteTitle", "Time"
		    }, new int[]
		    {
		        R.id.GridNoteBody, R.id.notetime
		    }, EdgeWidth);
		
		MainLayout.removeAllViews();
		
		NoteGrid.setAdapter(GridNoteAdapter);		
		MainLayout.addView(NoteGrid);		
		setContentView(MainLayout);		
	}
	
	public void ShowNoteInUserDefView(int nCount)
	{
	}
	
	/** Get all notes to array **/
	public ArrayList<HashMap<String, Object>> getNotesMap(Cursor cur)
	{		
		int nItemCount = cur.getCount();
		ArrayList<HashMap<String, Object>> mNotesMap = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < nItemCount; i++)
		{				
			// Rows that cannot be reached are skipped, so the result can be shorter than the
			// cursor count.
			if (cur.moveToPosition(i))
			{
				int iTitleIndex = cur.getColumnIndex("title");
				int iModifiedDateIndex = cur
				    .getColumnIndex("modified");
							
				String strTitle = cur.getString(iTitleIndex);
				String strModifiedDate = NotePadUtil
				    .dateToString(cur
				        .getLong(iModifiedDateIndex));

				HashMap<String, Object> map = new HashMap<String, Object>();

				// These keys must match the "from" arrays given to both adapters.
				map.put("NoteTitle", strTitle);								
				map.put("Time", strModifiedDate);
				mNotesMap.add(map);
			}			
		}
		return mNotesMap;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info;

		try
		{
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		} catch (ClassCastException e)
		{
			return false;
		}

		// The adapter was built from this cursor in the same order, so the menu's position selects
		// the matching row.
		Cursor cursor = notesCursor;

		if (cursor == null)
		{
			// For some reason the requested item isn't available, do nothing
			return false;
		}

		// Append to the
		// existing URI to create a URI for the specific note found in this
		// menu item.
		cursor.moveToPosition(info.position);
		Uri noteUri = ContentUris.withAppendedId(getIntent().getData(), cursor
		    .getLong(COLUMN_INDEX_ID));

		switch (item.getItemId())
		{
			case R.id.context_open:
				startActivity(new Intent(Intent.ACTION_EDIT, noteUri));
				return true;
			case R.id.context_delete:
				// The deletion reaches the registered observers, which reload the list.
				getContentResolver().delete(noteUri, null, null);
				return true;
			default:
				// Ids other than open and delete, such as the alternative-intent items, go to the
				// default handling.
				return super.onContextItemSelected(item);
		}
	}
	
	/** Handle click option menu **/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.list_options_menu, menu);
		
		Intent intent = new Intent(null, getIntent().getData());
		
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		
		// Adds one item for each activity that handles CATEGORY_ALTERNATIVE on the notes URI.
		menu.addIntentOptions(Menu.CATEGORY_ALTERNATIVE, 0, 0, new ComponentName(
		    this, NotePadPlus.class), null, intent, 0, null);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_add:
				// Insert on the notes collection URI, the same request the new-note shortcut
				// sends.
				startActivity(new Intent(Intent.ACTION_INSERT, getIntent().getData()));
				return true;
			case R.id.menu_preferences:
				// Shows the preferences page to user.
				Intent pIntent = new Intent(this, NotePadPreferences.class);
				startActivity(pIntent);
				return true;
			case R.id.menu_open_file:
				// Open the file browser.
				Intent OIntent = new Intent(this, DirectoryBrowser.class);
				startActivity(OIntent);
				return true;
			case R.id.menu_save_all_file:
				// Not managed, since it is closed below: a managed cursor is requeried on restart.
				Cursor rCur = getContentResolver().query(getIntent().getData(), PROJECTION,
				    null, null, "modified DESC");		

				if (rCur != null)
				{
					// An empty table writes no file and shows no toast.
					if (rCur.moveToFirst())
					{
						String toastText = "Reading Notes...";
						Toast.makeText(getBaseContext(), toastText,
								Toast.LENGTH_SHORT).show();

						String strBuffer = "";
						String recTitle = "";
						String recBody = "";

						// Builds "title:\nbody" per note, with a blank line between notes; notes
						// A/x and B/y give "A:\nx\n\nB:\ny".
						do
						{
							recTitle = rCur.getString(COLUMN_INDEX_TITLE);
							recBody = rCur.getString(COLUMN_INDEX_NOTE);

							if (strBuffer != "")
								strBuffer += "\n\n"; // Insert separator

							strBuffer += recTitle;
							strBuffer += ":";
							strBuffer += "\n";
							strBuffer += recBody;

						} while (rCur.moveToNext());
																	
						// The whole text is passed in one call after the loop finishes.
						NoteEditor.SaveToFile(getBaseContext(), "RNote",
								strBuffer);												
					}

					rCur.close();
				}				
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void OnClickEditNote(int position)
	{
		// Taps on empty space report this position; skipping it avoids moving the cursor to a row
		// that does not exist.
		if (position == android.widget.AdapterView.INVALID_POSITION)
			return;

		notesCursor.moveToPosition(position);

		long noteId = notesCursor.getLong(notesCursor
				.getColumnIndex("_id"));
		// Built on the provider's fixed URI, not on the intent's data as in the context menu.
		Uri noteUri = ContentUris.withAppendedId(NotePad.NoteColumns.CONTENT_URI, noteId);
		// With the "note view" setting on, the note opens read-only in NoteViewer first.
		Intent open = new Intent(Intent.ACTION_EDIT, noteUri);
		if (NotePadPreferences.getIsNoteViewer(this))
			open.setClass(this, NoteViewer.class);
    	startActivity(open);						
	}
	
	private void createContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		AdapterView.AdapterContextMenuInfo info;
		try {
		     info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		 } catch (ClassCastException e) {
		     return;
		 }
		
		Cursor cursor = notesCursor;
		if (cursor == null) {
		     return;
		 }
		
		// Positions the cursor so the header shows the title of the pressed row.
		cursor.moveToPosition(info.position);
		
		// Inflate menu from xml resource
		getMenuInflater().inflate(R.menu.list_context_menu, menu);
		
		// Set title
		menu.setHeaderTitle(cursor.getString(COLUMN_INDEX_TITLE));
		
		// Uses the adapter's item id for the note URI, whereas onContextItemSelected reads the id
		// from the cursor row.
		Intent intent = new Intent(null, Uri.withAppendedPath(getIntent().getData(), Integer.toString((int) info.id) ));
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// Add additional menu if avaliable
		menu.addIntentOptions(
			Menu.CATEGORY_ALTERNATIVE, 0, 0,
	 		new ComponentName(this, NotePadPlus.class), null, intent, 0, null);
	}
}
