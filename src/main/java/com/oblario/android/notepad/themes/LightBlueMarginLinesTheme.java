/*
 * Keeps every BlueMargin flag and inset and changes only the ruled-line and margin colors, the ID,
 * the name and the preview image. Unlike BrownLine, it leaves getBackgroundColor at BlueMargin's
 * transparent zero.
 */
package com.oblario.android.notepad.themes;

import android.graphics.Color;

import com.oblario.android.notepad.R;

public class LightBlueMarginLinesTheme extends BlueMargin
{

    
    @Override
    public int getRuledLinesColor() 
    {
        return Color.parseColor("#CFDEE8");
    }
    
    
    @Override
    public int getMarginColor() 
    {
        return Color.parseColor("#C9B1B1");
    }
    
    
    @Override
    public long getThemeID() 
    {
       return 1000006L;
    }

    @Override
    public String getThemeName() 
    {
        return "Light Blue";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.light_blue_background;
    }


}
