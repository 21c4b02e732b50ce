/*
 * Drawable that draws its region at the stored size, ignoring the width and height the caller
 * passes, and then centres a label on it. The label is either an image region scaled to a height
 * tied to screen height or a string drawn with a bitmap font, depending on the constructor. An
 * image label is checked first.
 */
package com.evrono.skatingsheep;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evrono.skatingsheep.utils.Assets;

public class MyTextureRegionDrawable extends TextureRegionDrawable
{

    String textString = null;
    TextureRegion text;
    float width, height;
    BitmapFont font;

    public MyTextureRegionDrawable(TextureRegion region, float width, float height, TextureRegion text)
    {
        super(region);
        this.text = text;
        this.width = width;
        this.height = height;

    }

    public MyTextureRegionDrawable(TextureRegion region, float width, float height, String text, BitmapFont font)
    {
        super(region);
        textString = text;
        this.width = width;
        this.height = height;
        this.font = font;

    }

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height)
    {
        super.draw(batch, x, y, this.width, this.height);
        if (text != null)
        {
            // The label height is 50/900 of screen height and is centred as if it were 80% of
            // that. For example, a 900 px screen, stored height 100 and y 0 give h 50 and mY (100
            // - 40) / 2 = 30.
            float h = SkatingSheepGame.screenHeight * (50.f / 900.f);
            float mY = y + (this.height - (0.8f) * h) / 2.0f;
            // Identity comparison with the atlas lookups picks out two labels that get a smaller
            // height and a larger mY. Because mY is multiplied, the shift grows with the button's
            // y position.
            if (text == Assets.mainScreenAtlas.findRegion("facebook_button_text"))
            {
                h = SkatingSheepGame.screenHeight * (39.0625f / 900.f);
                mY *= 1.015f;

            }
            else if (text == Assets.mainScreenAtlas.findRegion("about_us_button_text"))
            {
                h = SkatingSheepGame.screenHeight * (39.0625f / 900.f);
                mY *= 1.1f;
            }

            // Keeps the label's aspect ratio. For example, a 200x50 region at h 50 gives w 200,
            // which is centred in the stored width.
            float w = h * ((float) text.getRegionWidth() / text.getRegionHeight());
            batch.draw(text, x + (this.width - w) / 2.0f, mY, w, h);
        }
        else if (textString != null)
        {
            // This branch centres with the caller's width and height arguments, not the stored
            // ones, and places the text at three quarters of that height.
            float textX = x + (width - font.getBounds(textString).width) / 2.0f;
            float textY = y + height * 15 / 20.f;
            font.draw(batch, textString, textX, textY);
        }
    }

}
