/*
 * Describes a theme that fills the page with one solid color and draws ruled lines over it.
 * hasBackgroundColor and hasRuledLines are true and their getters return parsed hex colors, while
 * images, margins and dashed lines are all off. Every method returns a constant, and the class has
 * no fields.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class Blue implements Theme
{

    @Override
    public int getMarginColor() 
    {
        // Zero is fully transparent as an ARGB int; it goes with hasLineMargin returning false.
        return 0;
    }

    //RuledLine
    @Override
    public boolean hasRuledLines() 
    {
        
        return true;
    }    
    @Override
    public boolean hasDashedRuledLines() 
    {
        return false;
    }
    @Override
    public int getRuledLinesColor() 
    {
        // A six-digit hex string parses to an ARGB int with alpha 0xFF, so the lines are fully
        // opaque over the background color.
        return Color.parseColor("#b7d0d4");
    }
    //////////////////////////////////////////////////////
    
    @Override
    public int getBackgroundColor() 
    {
        return Color.parseColor("#DDEBED");
    }

    @Override
    public int getFontColor() 
    {
        return Color.parseColor("#040404");
    }


    @Override
    public long getThemeID() 
    {
        return 1000021L;
    }

    @Override
    public String getThemeName() 
    {
        return "Blue";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.blue_background;
    }


    @Override
    public boolean hasBackgroundColor() 
    {
        
        return true;
    }

    @Override
    public boolean hasBackgroundImage() 
    {
        
        return false;
    }


    @Override
    public BitmapDrawable getBackgroudImage(Context context) 
    {
        // Null matches hasBackgroundImage returning false; the fill comes from getBackgroundColor
        // instead.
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
