/*
 * Describes a ruled theme over a solid background color. hasRuledLines and hasBackgroundColor are
 * both true, each with its own parsed hex color, while images and margins are off. Unlike the
 * other themes in these classes, all four insets are zero.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class GreenLine implements Theme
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
        
        // True, and with hasDashedRuledLines returning false this selects solid ruled lines in
        // getRuledLinesColor.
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
        return Color.parseColor("#699878");
    }
    //////////////////////////////////////////////////////
    
    @Override
    public int getBackgroundColor() 
    {
        return Color.parseColor("#EFE3AF");
    }

    @Override
    public int getFontColor() 
    {
        return Color.parseColor("#040404");
    }


    @Override
    public long getThemeID() 
    {
        // An int literal widened to long, as in Gray.
        return 1000018;
    }

    @Override
    public String getThemeName() 
    {
        return "Green Line";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.green_line_background;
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
        // Null, to match hasBackgroundImage returning false.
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
        // A left inset of zero, where the other ruled themes without a margin, Blue and BlueLine,
        // use 2.
        return 0;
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
        // The top inset is zero as well, against 5 in the other themes shown.
        return 0;
    }
}
