/*
 * Provides an invisible 200×10 scaled platform, 130 units above the ground, that slides left like
 * the other scrolling actors and exposes its bounds. draw only sets the batch colour. Velocity
 * changes rebuild the move, and game over clears all actions so the shelf halts. remove
 * unregisters the three listeners before detaching.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Constants;

public class Shelf extends Actor implements NotificationCenter.OnVelocityChangeListener,
		NotificationCenter.OnGameStateChangedListener, NotificationCenter.OnGameOverListener {
	
	private World world;
	private Action moveAction;
	
	public Shelf(float x, World world) {
		setWidth(200*world.heightRatio);
		setHeight(10*world.heightRatio);
		setPosition(x, (Constants.BOTTOM_Y + 130)*world.heightRatio);
		
		// Duration is (x + width)·velocity / world width, so the speed matches other actors using
		// the same velocity.
		moveAction = Actions.moveTo(-getWidth(), getY(), (getX()+getWidth())*world.velocity/world.getWidth());
		this.world = world;
		addAction(moveAction);
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
        NotificationCenter.getInstance().addOnGameOverListener(this);
	}
	
	public void act(float delta) {
		super.act(delta);
		updateBounds();
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {

		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
	}
	
	private void updateBounds() {
		bounds.set(getX(), getY(), 
				getWidth(),
				getHeight());
	}
	
	/**
	 * Refreshed on every act, so callers reading getBounds see the latest position.
	 */
	private Rectangle bounds = new Rectangle();
	
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void gameOver() {
		clearActions();
	}

	@Override
	public void velocityChanged(float velocity) {
		// The old move is dropped even after game over, so the shelf stays put. Otherwise the move
		// restarts from the current x with the new timing.
		removeAction(moveAction);
		if(!world.gameOver) {
			moveAction = Actions.moveTo(-getWidth(), getY(), (getX()+getWidth())*velocity/world.getWidth());
			world.velocity = velocity;
	        addAction(moveAction);
		}
	}
	
	public boolean remove() {
		// Unregistering before detaching stops the notification center from calling back into a
		// removed shelf.
		NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
		NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
		NotificationCenter.getInstance().removeOnGameOverListener(this);
		return super.remove();
	}

	@Override
	public void playState() {
		if(world.gameOver) {
		}
	}

	@Override
	public void pauseState(boolean isTutorial) {
	}
}
