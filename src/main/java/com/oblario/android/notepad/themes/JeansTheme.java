/*
 * Describes an image-backed theme with a dashed margin line. getBackgroudImage tiles the jeans
 * resource at reduced alpha, hasLineMargin and hasDashedMargin are both true with the color taken
 * from getMarginColor, and the left inset is 25. Ruled lines and background color are off.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

/**
 * Jeans.
 *
 */
public class JeansTheme implements Theme 
{
    @Override
    public int getMarginColor() 
    {
        return Color.parseColor("#D45500");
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
       return 1000014L;
    }

    @Override
    public String getThemeName() 
    {
        return "Jeans";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.jeans_background;
    }


    @Override
    public boolean hasBackgroundColor() 
    {
        return false;
    }

    @Override
    public boolean hasBackgroundImage() 
    {
        return true;
    }


    @Override
    public BitmapDrawable getBackgroudImage(Context context) 
    {
        // Decodes a new bitmap on every call, so each caller gets its own drawable; the preview
        // from getThemeImage names the same resource.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.jeans_background);
        BitmapDrawable bd = new BitmapDrawable(bm);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // 220 out of 255 is about 86% opacity, higher than the 130 to 180 the other faded
        // backgrounds use.
        bd.setAlpha(220);
        return bd;
        
    }

    @Override
    public boolean hasLineMargin() 
    {
        return true;
    }

    
    @Override
    public boolean hasDashedMargin() 
    {
        // True together with hasLineMargin returning true selects a dashed margin line instead of
        // a solid one.
        return true;
    }


    @Override
    public Bitmap getMarginImage(Context context) 
    {
        // Decodes the bitmap afresh on every call and returns it without wrapping; BitmapFactory
        // returns null if the resource cannot be decoded.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.spiral);
        return bm;
    }

    @Override
    public int getLeftPadding() 
    {
        return 25;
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
