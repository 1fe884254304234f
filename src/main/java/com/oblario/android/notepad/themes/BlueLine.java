/*
 * Describes a ruled-paper theme: ruled lines are on and take their color from getRuledLinesColor,
 * while background color, background image and every margin option are off. Each method returns a
 * constant, so the class keeps no state. The insets are 2 on the left, 5 on the top and zero on
 * the right and bottom.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class BlueLine implements Theme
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
        return Color.parseColor("#73ACFF");
    }
    //////////////////////////////////////////////////////
    
    @Override
    public int getBackgroundColor() 
    {
        // Returns transparent zero; hasBackgroundColor reports false, so no fill color is offered.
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
        return 1000004L;
    }

    @Override
    public String getThemeName() 
    {
        return "Blue Line";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.blue_line_background;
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
        // Null pairs with hasBackgroundImage returning false, so a caller should check that flag
        // before using the result.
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
        // No margin image: hasImageMargin is false and nothing is decoded here.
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
