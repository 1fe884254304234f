package com.oblario.android.notepad;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A row of the notes list: the note's title and modified time, bound by their map keys.
 */
public class NoteItemAdapter extends SimpleAdapter {
	public NoteItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
	}
}
