/*
 * Shows each note as a square grid cell. SimpleAdapter binds the row's mapped views first, then
 * getView resizes the body button to the edge width passed in and sets its title and time text
 * from the row map.
 */
package com.oblario.android.notepad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridNoteItemAdapter extends SimpleAdapter
{

  private List<? extends Map<String, ?>> data;
  /**
   * Width and height, in pixels, of each cell's body button.
   */
  private int EdgeWidth;
  private int[] ItemBodyColor;
  private int[] NoteType;
  private boolean[] IsLock;
  private boolean[] IsNotify;
	
  public GridNoteItemAdapter(Context context,
      List<? extends Map<String, ?>> data, int resource, String[] from,
      int[] to, int EdgeWidth) {

    super(context, data, resource,from,to);

	this.EdgeWidth = EdgeWidth;   
    this.data = data;
  }
 
  public View getView(int position, View convertView, ViewGroup parent)
  {	  
    //Find the Item's body view.
    View item_view = super.getView(position, convertView, parent);
    // Looks up views inside the row that SimpleAdapter has just bound.
    Button note_body = (Button)item_view.findViewById(R.id.GridNoteBody);
    TextView note_time = (TextView)item_view.findViewById(R.id.notetime);
    
    // Each row must be a HashMap holding "Time" and "NoteTitle"; a missing key makes toString fail
    // on null.
    HashMap note_body_text = (HashMap)this.data.get(position);
    //Make the note body a square of the edge width.
    note_body.setWidth(this.EdgeWidth);
    // The same value for both sides keeps the cell square.
    note_body.setHeight(this.EdgeWidth);
    
    //set note's content.
    note_time.setText(note_body_text.get("Time").toString());
    
    note_body.setText(note_body_text.get("NoteTitle").toString());
        
    return item_view;
  }

}
