/*
 * Reuses the BlueMargin layout, with ruled lines, a solid margin line and a left inset of 30, and
 * swaps in its own line, background and margin colors along with its own ID, name and preview
 * image.
 */
package com.oblario.android.notepad.themes;

import android.graphics.Color;

import com.oblario.android.notepad.R;

public class BrownLine extends BlueMargin
{

  @Override
  public int getRuledLinesColor()
  {
      return Color.parseColor("#D7DBA7");
  }
  
  @Override
  public int getBackgroundColor()
  {
      return Color.parseColor("#F5F7BE");
  }
  
  @Override
  public int getMarginColor()
  {
      return Color.parseColor("#D18056");
  }
  
    @Override
    public long getThemeID() 
    {
       return 1000007L;
    }

    @Override
    public String getThemeName() 
    {
        return "Brown Line";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.brown_line_background;
    }
    
}
