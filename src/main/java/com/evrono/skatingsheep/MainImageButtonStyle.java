/*
 * Image button style whose up and down drawables are fixed-size textures with a label drawn over
 * them. The constructor only records the size; init or initWithText then fills both states from
 * it.
 */
package com.evrono.skatingsheep;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class MainImageButtonStyle extends ImageButton.ImageButtonStyle
{
    /**
     * Truncated to int for the texture regions and kept as float for the drawables, so the
     * drawable size wins when drawing.
     */
    float width, height;

    public MainImageButtonStyle(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * The label is an image region drawn over both states.
     */
    public void init(TextureRegion textureLink, TextureRegion textureHover, TextureRegion text)
    {
        up = new MyTextureRegionDrawable(new MyTextureRegion(textureLink, (int) width, (int) height), width, height, text);
        down = new MyTextureRegionDrawable(new MyTextureRegion(textureHover, (int) width, (int) height), width, height, text);

    }

    /**
     * The label is a string drawn in the given font; it is the same in both states.
     */
    public void initWithText(TextureRegion textureLink, TextureRegion textureHover, String text, BitmapFont font)
    {
        up = new MyTextureRegionDrawable(new MyTextureRegion(textureLink, (int) width, (int) height), width, height, text, font);
        down = new MyTextureRegionDrawable(new MyTextureRegion(textureHover, (int) width, (int) height), width, height, text, font);
    }

}
