package com.oblario.android.notepad;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The notes list screen's main layout, which holds the list or the grid.
 */
public class MyRelativeLayout extends RelativeLayout {
	public MyRelativeLayout(Context context) {
		super(context);
	}
}
