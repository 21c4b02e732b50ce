/*
 * Provides a rocket pickup that slides left from its spawn x until just past the screen edge. Its
 * travel time comes from world.velocity and is recomputed on velocity or play-state notifications.
 * Once eaten, it switches from the static sprite to a double-size eat animation, then unregisters
 * its listeners and removes itself. The constructor registers both listeners. Both eatRocket and
 * clearListeners remove them.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public class Rocket extends GameActor implements NotificationCenter.OnVelocityChangeListener,
		NotificationCenter.OnGameStateChangedListener {
	
	TextureRegion currentFrame;
	SpriteBatch spriteBatch;
	private World world;
	private Action moveAction;
	float stateTime = 0f;
	boolean isEatingRocket = false;
	private Action eatRocket;
	
	public Rocket(float x, float y, World world) {
		setWidth((Constants.FRUIT_SIZE-10)*world.heightRatio);
		setHeight((Constants.FRUIT_SIZE-10)*world.heightRatio);
		setPosition(x, y);
		// Duration is (width + x)·velocity / world width, so velocity is the time to cross one
		// world width. With x equal to the world width, the rocket takes slightly more than
		// velocity seconds.
		moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth()+x)*world.velocity/world.getWidth());
		this.world = world;
		addAction(moveAction);
		// Kept as a field so the eat sequence can reuse it; it only switches draw to the eat
		// animation.
		eatRocket = new Action() {
			
			@Override
			public boolean act(float delta) {
				isEatingRocket = true;
				return true;
			}
		};
		
		NotificationCenter.getInstance().addOnVelocityChangeListener(this);
		NotificationCenter.getInstance().addOnGameStateChangedListener(this);
	}
	
	public void act(float delta) {
		super.act(delta);
		updateBounds();
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {

		if(!isEatingRocket) {
			super.draw(batch, parentAlpha);
			batch.draw(Assets.gameAtlas.findRegion("rocket"), getX(),
					getY(), getWidth() / 2, getHeight() / 2, getWidth(),
					getHeight(), 1, 1, getRotation());
		} else {
			// The eat animation advances only in the PLAY state, so it freezes while paused.
			if(world.gameState == GameState.PLAY)
				stateTime += Gdx.graphics.getDeltaTime();
			currentFrame = Assets.eatFruitAnimation.getKeyFrame(stateTime, false);
			// Drawn at twice the size and shifted by half the size so it stays centred on the
			// rocket.
			batch.draw(currentFrame, getX() - getWidth()/2,
					getY() - getHeight()/2, getWidth() / 2, getHeight() / 2, getWidth()*2,
					getHeight()*2, 1, 1, getRotation());
			
		}
	}
	
	/**
	 * Shrinks the hitbox by 10 scaled units on each side.
	 */
	private void updateBounds() {
		bounds.set(getX() + world.heightRatio*10,
				getY() + world.heightRatio*10, 
				getWidth() - world.heightRatio*20,
				getHeight() - world.heightRatio*20);
	}
	
	public void eatRocket() {
		if(!world.gameOver) {
			// Ignored after game over. Otherwise the eat animation shows for 0.1 s before the
			// listeners are removed and the actor is taken off the stage.
			addAction(Actions.sequence(eatRocket,
					Actions.delay(0.1f),
					new Action() {
						
						@Override
						public boolean act(float delta) {
							NotificationCenter.getInstance().removeOnVelocityChangeListener(Rocket.this);
							NotificationCenter.getInstance().removeOnGameStateChangedListener(Rocket.this);
							return true;
						}
					},
					Actions.parallel(Actions.removeActor())));
		}
	}
	
	public boolean remove() {
		return super.remove();
	}
	
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void velocityChanged(float velocity) {
		// The old move is always removed, so after game over the rocket stops where it is.
		// Otherwise a new move from the current x replaces it and the new velocity is written back
		// to the world.
		removeAction(moveAction);
		if(!world.gameOver) {
			moveAction = Actions.moveTo(-getWidth(), getY(), (getX()+getWidth())*velocity/world.getWidth());
			world.velocity = velocity;
	        addAction(moveAction);
		}
	}

	@Override
	public void playState() {
		// Re-adds a move only when none is running, so resuming play does not stack a second move.
		if(!world.gameOver && !getActions().contains(moveAction, false)) {
			moveAction = Actions.moveTo(-getWidth(), getY(), (getX()+getWidth())*world.velocity/world.getWidth());
			addAction(moveAction);
		}
	}

	@Override
	public void pauseState(boolean isTutorial) {	}
	
	@Override
	public void clearListeners() {
		super.clearListeners();
		NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
		NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
	}
}
