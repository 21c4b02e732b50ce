/*
 * Texture region that reports a fixed width and height instead of its real size. A
 * TextureRegionDrawable built from it therefore takes the requested size as its minimum size.
 */
package com.evrono.skatingsheep;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyTextureRegion extends TextureRegion
{

    /**
     * Only the reported sizes change; the texture coordinates come from the source region, so
     * drawing still samples the whole source area.
     */
    int width;
    int height;

    public MyTextureRegion(Texture texture, int width, int height)
    {
        super(texture);
        this.width = width;
        this.height = height;
    }

    public MyTextureRegion(TextureRegion textureRegion, int width, int height)
    {
        super(textureRegion);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getRegionWidth()
    {
        return width;
    }

    @Override
    public int getRegionHeight()
    {
        return height;
    }

}
