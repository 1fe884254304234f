/*
 * Supplies the Light Box name, ID, preview and a tiled background image, taking every other Theme
 * method from WoodImageBackgroundTheme.
 */
package com.oblario.android.notepad.themes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.oblario.android.notepad.R;

public class LightBox extends WoodImageBackgroundTheme
{

    @Override
    public BitmapDrawable getBackgroudImage(Context context)
    {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.box);
        BitmapDrawable bd = new BitmapDrawable(bm);
        // No setAlpha call follows, so the drawable keeps its default alpha of 255, unlike
        // BlueWood's 150; the preview uses the same box resource.
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return bd;
    }
    
    @Override
    public long getThemeID()
    {
        return 1000020L;
    }
    
    @Override
    public String getThemeName()
    {
        return "Light Box";
    }
    
    @Override
    public int getThemeImage()
    {
        return R.drawable.box;
    }
    
}
