/*
 * Actor that stretches one texture region over its bounds, tinted by its own colour.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one region over its bounds. It takes touches, so listeners can be added to it.
 */
public class ImageActor extends Actor {

	TextureRegion texture;

	public ImageActor() {
	}

	public ImageActor(TextureRegion texture, float x, float y, float width, float height) {
		this.texture = texture;
		setBounds(x, y, width, height);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Multiplying by parentAlpha lets a fading parent group fade this image too.
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
	}
}
