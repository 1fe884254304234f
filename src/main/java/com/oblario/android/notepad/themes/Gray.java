/*
 * Describes a plain theme filled with one background color. hasBackgroundColor is true and
 * getBackgroundColor returns an opaque parsed hex value, while images, ruled lines and margins are
 * all off. Every method returns a constant.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class Gray implements Theme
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
        // Six hex digits parse with alpha 0xFF, so the fill is fully opaque.
        return Color.parseColor("#d3d2c7");
    }

    @Override
    public int getFontColor() 
    {
        return Color.parseColor("#040404");
    }


    @Override
    public long getThemeID() 
    {
        // An int literal widened to long; the value is still 1000019.
        return 1000019;
    }

    @Override
    public String getThemeName() 
    {
        return "Gray";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.gray_background;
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
        // Null, matching hasBackgroundImage returning false; only the color fill applies.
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
        // No margin image, since hasImageMargin is false.
        return null;
    }

    @Override
    public int getLeftPadding() 
    {
        // A left inset of 2 and a top inset of 5, with zero on the right and bottom, are the same
        // insets most of the themes here use.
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
