/*
 * Describes an image-backed theme. getBackgroudImage decodes the brown resource, tiles it and
 * fades it, and hasBackgroundImage reports true to match. getThemeImage returns the same resource
 * as the preview. Ruled lines, margins and background color are switched off, and the other
 * methods all return constants.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class BrownImageBackgroundTheme implements Theme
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
        
        // No ruled lines, which is why getRuledLinesColor below can return zero.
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
        return 0;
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
       return 1000013L;
    }

    @Override
    public String getThemeName() 
    {
        return "Brown";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.brown_background;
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
        
        // Each call decodes a fresh bitmap and builds a new drawable around it; BitmapFactory
        // yields null when the resource cannot be decoded.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.brown_background);
        
        BitmapDrawable bd = new BitmapDrawable(bm);
        // Both axes repeat, so the tile covers any bounds. The alpha of 130 out of 255 that
        // follows is about 51% opacity, the most transparent of the faded backgrounds in these
        // classes.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        //set alpha
        bd.setAlpha(130);
        return bd;
        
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
