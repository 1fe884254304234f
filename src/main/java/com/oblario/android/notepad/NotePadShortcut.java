package com.oblario.android.notepad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

/**
 * Builds a launcher shortcut to the notes list, asks the launcher to install it, and closes right
 * away without showing a screen.
 */
public class NotePadShortcut extends Activity {
	@Override
    public void onCreate(Bundle icicle)
	{
        super.onCreate(icicle);
        
        String mName = getResources().getString(R.string.app_name);        
        
        String strID = null;
        
        if(getIntent().hasExtra(NotePadUtil.ID_NAME))
        	strID = getIntent().getStringExtra(NotePadUtil.ID_NAME);
       
        Intent Target = new Intent(this, NotePadPlus.class); 
        // The shortcut starts from the home screen, so the target needs a new task. CLEAR_TOP
        // reuses an existing NotePadPlus instead of stacking another one.
        Target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        Target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(strID != null)
        	Target.putExtra(NotePadUtil.ID_NAME, strID);        
     	
        Parcelable IconResource; 
        	
        // Only NEW_NOTE_ID gets the "add" icon. Any other ID, or none at all, gets the plain notes
        // icon.
        if(strID != null && strID.equals(NotePadUtil.NEW_NOTE_ID))
        {
        	//For add note
        	IconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_add_notes);
        }
        else
        {
        	//For open note
        	IconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_notes);
        }
        
        // The shortcut installed on the homescreen launches the notes list.
        Intent Shortcut = new Intent();
        Shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, Target);
        
        // The note name is appended only for ID shortcuts, e.g. "<app name> - <note name>".
        if(strID != null && getIntent().hasExtra(NotePadUtil.NEW_NOTE_NAME))
        	mName += " - " + getIntent().getStringExtra(NotePadUtil.NEW_NOTE_NAME);
        
        Shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mName);
	    Shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, IconResource);    	   
	    // This is the launcher's install broadcast. The toast below is shown whether or not a
	    // launcher acts on it.
	    Shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    
	    sendBroadcast(Shortcut);
	    
	    Toast mToast = Toast.makeText(this, "Shortcut \"" + mName + "\" created.", Toast.LENGTH_LONG);
	    mToast.show();
	    
	    finish();
    }	
}
