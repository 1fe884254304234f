/*
 * Describes a plain theme with every drawing option switched off: no background color, no image,
 * no ruled lines and no margin, with constant insets. Its ID comes from
 * NotePadUtil.CUSTOM_THEME_ID rather than from a literal as in the other themes, so it always
 * equals whatever that constant holds. getThemeImage points to the plain preview resource.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.NotePadUtil;
import com.oblario.android.notepad.R;

/**
 * A theme with no image background
 *
 */
public class CustomColor implements Theme 
{

    @Override
    public int getMarginColor() 
    {
        return 0;
    }

    //RuledLine
    @Override
    public boolean hasRuledLines() 
    {
        return false;
    }    
    @Override
    public boolean hasDashedRuledLines() 
    {
        return false;
    }
    @Override
    public int getRuledLinesColor() 
    {
        // hasRuledLines() is false here.
        return Color.WHITE;
    }
    //////////////////////////////////////////////////////
    
    @Override
    public int getBackgroundColor() 
    {
        // Zero as ARGB is fully transparent, in line with hasBackgroundColor returning false.
        return 0;
    }

    @Override
    public int getFontColor() 
    {
        return Color.parseColor("#040404");
    }


    @Override
    public long getThemeID() 
    {
       // Using the shared constant instead of a literal keeps this ID defined in one place, in
       // NotePadUtil.
       return NotePadUtil.CUSTOM_THEME_ID;
    }

    @Override
    public String getThemeName() 
    {
        return "Custom Color";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.plain;
    }


    @Override
    public boolean hasBackgroundColor() 
    {
        return false;
    }

    @Override
    public boolean hasBackgroundImage() 
    {
        return false;
    }


    @Override
    public BitmapDrawable getBackgroudImage(Context context) 
    {
        // Always null; hasBackgroundImage is false, so no resource is decoded.
        return null;
    }

    @Override
    public boolean hasLineMargin() 
    {
        return false;
    }

    
    @Override
    public boolean hasDashedMargin() 
    {
        return false;
    }


    @Override
    public Bitmap getMarginImage(Context context) 
    {
        // Returns null because no margin of any kind is enabled.
        return null;
    }

    @Override
    public int getLeftPadding() 
    {
        return 2;
    }

    @Override
    public boolean hasImageMargin() 
    {
        return false;
    }



    @Override
    public int getRightPadding() 
    {
        return 0;
    }



    @Override
    public int getBottomPadding() 
    {
        return 0;
    }



    @Override
    public int getTopPadding() 
    {
        return 5;
    }

}
