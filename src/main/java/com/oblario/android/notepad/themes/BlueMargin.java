/*
 * Describes a ruled theme with a solid margin line. hasRuledLines and hasLineMargin are true and
 * take separate colors from getRuledLinesColor and getMarginColor, and the left inset is 30.
 * Background color and image are off. BrownLine and LightBlueMarginLinesTheme extend this class
 * and override only colors, ID, name and preview image, so any change to the flags or insets here
 * also changes those two themes.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class BlueMargin implements Theme
{

    @Override
    public int getMarginColor() 
    {
        return Color.parseColor("#096EFF");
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
        return 1000003L;
    }

    @Override
    public String getThemeName() 
    {
        return "Blue Margin";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.blue_margin_background;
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
        return null;
    }

    @Override
    public boolean hasLineMargin() 
    {
        // True together with hasDashedMargin returning false selects a solid margin line colored
        // by getMarginColor.
        return true;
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
        // A left inset of 30, which both subclasses inherit unchanged; the themes without a margin
        // line use 2.
        return 30;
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
