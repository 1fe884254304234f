/*
 * Describes a theme whose only fill is a tiled image, with a fixed font color, no background
 * color, no ruled lines, no margin of any kind, and small left and top insets. Every method
 * returns a constant except getBackgroudImage, which decodes the image resource and wraps it in a
 * repeating drawable. The has* methods pair with the getters beside them: hasBackgroundImage is
 * true and matches the non-null drawable, while the false flags match the zero colors and the null
 * margin image.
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
 * Black Hole theme with a tiled shield image background.
 *
 */
public class BlackHole implements Theme 
{

    
    @Override
    public BitmapDrawable getBackgroudImage(Context context) 
    {
        
        // Decodes a new Bitmap on every call, so each caller gets its own drawable rather than a
        // shared one.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.sheild);
        
        BitmapDrawable bd = new BitmapDrawable(bm);
        // REPEAT on both axes tiles the bitmap to fill the drawable's bounds instead of stretching
        // a single copy; no setAlpha call follows, so the drawable keeps its default alpha of 255.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        return bd;
        
    }

    @Override
    public int getBackgroundColor() 
    {
        // Zero as an ARGB int is fully transparent, in line with hasBackgroundColor returning
        // false.
        return 0;
    }

    @Override
    public int getFontColor() 
    {
        return Color.parseColor("#F8F8FF");
    }


    @Override
    public long getThemeID() 
    {
        return 1000017L;
    }

    @Override
    public String getThemeName() 
    {
        return "Black Hole";
    }

    @Override
    public int getThemeImage() 
    {
        return R.drawable.sheild_background;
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
    public int getMarginColor() 
    {
        return 0;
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
    public boolean hasRuledLines() 
    {
        return false;
    }
    
    @Override
    public int getRuledLinesColor() 
    {
        return 0;
    }

    @Override
    public boolean hasDashedRuledLines() 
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
