/*
 * Supplies the Blue Wood name, ID, preview and a faded tiled background image, overriding only
 * those four methods; every other Theme method comes from WoodImageBackgroundTheme.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class BlueWood extends WoodImageBackgroundTheme
{

    @Override
    public BitmapDrawable getBackgroudImage(Context context)
    {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_wood_background);
        BitmapDrawable bd = new BitmapDrawable(bm);
        // Tiling repeats the bitmap on both axes, and the alpha of 150 out of 255 that follows
        // draws it at about 59% opacity.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        //set alpha
        bd.setAlpha(150);
        return bd;
    }
    
    @Override
    public long getThemeID()
    {
        return 1000008L;
    }
    
    @Override
    public String getThemeName()
    {
        return "Blue Wood";
    }
    
    @Override
    public int getThemeImage()
    {
        return R.drawable.blue_wood_background;
    }
    
}
