/*
 * Draws a texture as a full-height background sized to 16:9, centred horizontally so that wider
 * art is cropped equally on both sides.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evrono.skatingsheep.SkatingSheepGame;

public class ScreenBackground extends Actor {
	
	private TextureRegion texture;
	
	public ScreenBackground(TextureRegion texture) {
		this.texture = texture;
	}	
	
	public void draw(SpriteBatch batch, float parentAlpha) {

		batch.setColor(getColor());
		float x = 0;
		
		// center a 16:9 background horizontally on the screen
		if((16*SkatingSheepGame.screenHeight)/9 > SkatingSheepGame.screenWidth) {
			// Both branches give (screenWidth − 16·screenHeight/9)/2. For example, on a 1280×960
			// screen the art is 1706.7 wide and x is −213.3.
			x = -(16*SkatingSheepGame.screenHeight/9 - SkatingSheepGame.screenWidth )/2;
		} else {
			x = (SkatingSheepGame.screenWidth - 16*SkatingSheepGame.screenHeight/9)/2;
		}
		
		batch.draw(texture, x, 0, 0, 0,
				16*SkatingSheepGame.screenHeight/9, SkatingSheepGame.screenHeight, 1, 1, 0);
	}
	
}
