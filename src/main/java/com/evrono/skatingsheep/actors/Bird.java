/*
 * Flying obstacle drawn from a looping animation whose clock runs only during play; Obstacle
 * supplies its scrolling and its notification handling.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.enums.ObstacleType;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;

/**
 * Flying obstacle. It is centred on the height it is given, the top of the standing player's
 * hitbox, so the player ducks under it or jumps over it.
 */
public class Bird extends Obstacle {

	/** Set once the +50 for passing over this bird is paid; a bird met on a rocket pays none. */
	public boolean isBonus;
	float stateTime = 0f;

	public Bird(float x, float y, World world, boolean isPlayerEatRocket) {
		// Moves the bottom down by half the scaled height so the bird's middle sits at y. For
		// example, with height 40 and heightRatio 1.5 the bird is 60 high and its bottom is at y -
		// 30.
		super(x, y - ObstacleType.BIRD.getHeight() * world.heightRatio / 2, ObstacleType.BIRD.getWidth() * world.heightRatio,
				ObstacleType.BIRD.getHeight() * world.heightRatio, world, ObstacleType.BIRD);
		// Starting true marks the bonus as already paid, so a bird met on a rocket never pays it.
		isBonus = isPlayerEatRocket;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The wings stop while the game is paused or over.
		if (world.gameState == GameState.PLAY && !world.gameOver) {
			stateTime += Gdx.graphics.getDeltaTime();
		}
		// The key frame is picked from the accumulated stateTime with looping on, so the wings
		// cycle for as long as the bird lives.
		batch.draw(Assets.birdFlyAnimation.getKeyFrame(stateTime, true), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
	}
}
