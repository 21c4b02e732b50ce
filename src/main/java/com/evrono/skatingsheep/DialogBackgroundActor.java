/*
 * Draws a translucent grey rectangle over the whole screen as a dialog backdrop and takes every
 * touch so actors behind it get none. Drawing pauses the stage's sprite batch, fills the rectangle
 * with a shape renderer under alpha blending, then restarts the batch.
 */
package com.evrono.skatingsheep;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class DialogBackgroundActor extends Actor {

	ShapeRenderer renderer = new ShapeRenderer();

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch,parentAlpha);
		
		// Ending the batch first flushes its sprites, so the overlay lands on top of them.
		batch.end();
		
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		
		
		renderer.setColor(0.7529411765f, 0.7529411765f, 0.7529411765f, 0.6f);
		
		renderer.rect(0, 0, SkatingSheepGame.screenWidth, SkatingSheepGame.screenHeight);
		

		
		renderer.end();
		batch.begin();

		
		Gdx.gl.glDisable(GL20.GL_BLEND);

	}
	
	// Swallows every touch so nothing behind the dialog receives input
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}
	

}
