/*
 * Lets the user walk external storage and import a plain-text file as a new note. onCreate exits
 * at once when no storage is mounted, otherwise it wires the header buttons and lists the storage
 * root through ListDir. ListDir fills two parallel lists, fileList with full paths for navigation
 * and a second list with names for display, and remembers the last directory it listed. Taps go
 * through onListItemClick to either the parent directory or loadAction, which reads a text file
 * and hands its contents to the note insert screen.
 */
package com.oblario.android.notepad;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The header views are reused from the note screens; only the add and list buttons are active
 * here.
 */
public class DirectoryBrowser extends ListActivity {
    private ImageButton noteList,nextNote,prevNote,addNote,openFile;
    private TextView    noteTitle;
    private FrameLayout searchBoxLayout;
    private File present_directory;
    /**
     * Full paths, kept index-for-index with the displayed names so a list position picks the
     * matching file.
     */
    private List<String> fileList = new ArrayList<String>();
    boolean is_root_directory = false;
    /**
     * While the listed directory is exactly this path, no "../" row is added.
     */
    String root_directory = "/mnt";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.files_list);
        
        String state = Environment.getExternalStorageState();
        // Any state other than mounted, including read-only, counts as no storage.
        Boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED);  
        if(sdCardExist == false)
        {
        	Toast.makeText(this, "No SD card found.", Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
       
       
        noteTitle        = (TextView) findViewById(R.id.notetitle);
        nextNote         = (ImageButton) findViewById(R.id.nextnote);
        prevNote         = (ImageButton) findViewById(R.id.previousnote);
        noteList         = (ImageButton) findViewById(R.id.notelist);
        addNote          = (ImageButton) findViewById(R.id.addnote);
        openFile         = (ImageButton) findViewById(R.id.openfile);

        searchBoxLayout = (FrameLayout) findViewById(R.id.searchbox_layout);
        // The search box from the shared layout has no use in the browser.
        searchBoxLayout.setVisibility(View.INVISIBLE);

        
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) addNote.getLayoutParams();
        // Converts 5 to the screen's units before using it as the add button's right margin.
        LayoutParams.rightMargin = NotePadPlus.GetDipsFromPixel(5, getResources());
        addNote.setLayoutParams(LayoutParams);
        
        addNote.setOnClickListener(new View.OnClickListener() {
		// do something when the button is clicked
			public void onClick(View arg0) {
				// Opens an empty new note and closes the browser, so Back does not return here.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_INSERT);
				i.setData(NotePad.NoteColumns.CONTENT_URI);
				startActivity(i);
				finish();
			}
        });
                      
        noteList.setOnClickListener(new View.OnClickListener() {
    		// do something when the button is clicked
		public void onClick(View arg0) {
	                finish();
		}
            });
        

        // Runs after noteTitle is found, because the setTitle override writes to it.
        setTitle(getResources().getString(R.string.app_name) + " - File Browser");

        nextNote.setVisibility(View.INVISIBLE);
        prevNote.setVisibility(View.INVISIBLE);
        openFile.setVisibility(View.INVISIBLE);


       File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
       ListDir(f);

    }

    /**
     * Mirrors the title into the layout's own title view as well as the window title.
     */
    public void setTitle(CharSequence title)
    {
    	noteTitle.setText(title);
    	super.setTitle(title);
    }
    
    protected void onListItemClick(ListView l, View v, int position, long id) {
       try{
    	// ArrayAdapter ids equal positions, so id 0 is the "../" row whenever one was added; in
    	// the root directory row 0 is a real entry and goes to loadAction.
    	if (id == 0 && !is_root_directory){
          ListDir(present_directory.getParentFile());
        } else {
          loadAction(new File(fileList.get(position)));
       }
       }
	catch(Exception e){
		 Toast.makeText(this, "Invalid directory or file",Toast.LENGTH_LONG).show();
	}
    }


    void loadAction(File f) {
        if(f.isDirectory()){
          ListDir(f);
        } else {
        	// The extension comes from the file URI; only files that MimeTypeMap reports as
        	// text/plain are imported.
        	String extension =  android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
        	String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        	if("text/plain".equals(mime)){
        		String s = "";
        		try (BufferedReader in = new BufferedReader(new FileReader(f))) {
                  String line;
                  while((line = in.readLine()) != null)
                  {
                    // readLine drops line breaks, so each line gets "\n" back, leaving a trailing
                    // newline after the last line.
                    s+=line;
                    s+="\n";
                  }
        		}
        		catch(IOException e){
        			Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
        		}
				if(s != null)
				{
	                Intent i = new Intent();
	                i.setAction(Intent.ACTION_INSERT);
	                i.setData(NotePad.NoteColumns.CONTENT_URI);
	                i.putExtra(Intent.EXTRA_TEXT, s);
	                // Every ".txt" in the name is removed, so "notes.txt" gives the subject
	                // "notes".
	                i.putExtra(Intent.EXTRA_SUBJECT, f.getName().replace(".txt", ""));
	                startActivity(i);
	                finish();			
				}
				else
				{
					Toast.makeText(this, "Couldn't read file",Toast.LENGTH_LONG).show();
				}
        	}
        	else
        	{
        		Toast.makeText(this, "Please select a text file",Toast.LENGTH_LONG).show();
        	}
         }
    }


    void ListDir(File f){
       if(f.getAbsolutePath().equals(root_directory))
         is_root_directory = true;
       else
         is_root_directory = false;

        List<String> path = new ArrayList<String>();
        try{

          File[] files = f.listFiles();
          
          // When this path lists nothing, the current list and adapter are left untouched.
          if(files == null && f.getAbsolutePath().equals("/mnt/sdcard"))
          {
        	  return;
          }
        
          fileList.clear();
          if(!is_root_directory){
            // The "../" entry goes into both lists so later indices stay aligned.
            path.add("../");
            fileList.add("../");
          }

        // Files first, then directories, each alphabetically
        Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                                if (f1.isFile() && f2.isDirectory()) return -1;
                                if (f1.isDirectory() && f2.isFile()) return 1;
                                return f1.getName().compareToIgnoreCase(f2.getName()); 
                        }
        });
          
        for(File s:files)
          {             
                // The full path goes to fileList for navigation while only the name is shown.
                fileList.add(s.getPath());
                path.add(s.getName());
          }

          // Set only after listing succeeds, so it always names the last directory that could be
          // shown.
          present_directory = f.getAbsoluteFile();
        }
        catch(Exception e){
          Toast.makeText(this, "Permission denied to open directory",Toast.LENGTH_LONG).show();
          // Nothing has listed yet, so there is no directory to fall back to: the list stays empty.
          if(present_directory == null)
            return;
          if(present_directory.getAbsoluteFile().equals(root_directory))
            is_root_directory = true;
          else
            is_root_directory = false;
          // Falls back to redrawing the last directory that listed successfully.
          ListDir(present_directory);
          return;
        }
        // A fresh adapter each time replaces the previous listing.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, path);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
