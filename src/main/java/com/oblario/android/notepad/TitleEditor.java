/*
 * Loads the title of the note named by the intent's data URI into a text field. When OK is tapped,
 * it writes the field back to that note through the content resolver and closes.
 */
package com.oblario.android.notepad;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Edits the title of the note whose URI it is started with (action
 * com.android.notepad.action.EDIT_TITLE); OK stores it and closes.
 */
public class TitleEditor extends Activity implements View.OnClickListener {
	private Uri mUri;
	private EditText mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_editor);
		setTitle(R.string.resolve_title);
		mUri = getIntent().getData();
		mText = (EditText) findViewById(R.id.title);
		Cursor cursor = getContentResolver().query(mUri, new String[] { NotePad.NoteColumns.TITLE }, null, null, null);
		// With no row for the URI, the field simply stays empty.
		if (cursor.moveToFirst())
			mText.setText(cursor.getString(0));
		cursor.close();
		findViewById(R.id.ok).setOnClickListener(this);
	}

	public void onClick(View v) {
		ContentValues values = new ContentValues();
		values.put(NotePad.NoteColumns.TITLE, mText.getText().toString());
		// The where clause is null because, for a note URI, the provider itself narrows the update
		// to that note's id.
		getContentResolver().update(mUri, values, null, null);
		finish();
	}
}
