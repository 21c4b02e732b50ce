/*
 * Obstacle sizes itself from its ObstacleType, scaled by the world's heightRatio, and moves left
 * with a moveTo action timed from the world's velocity and width. When built, it registers with
 * the NotificationCenter singleton. A velocity change restarts its move at the new speed, and
 * entering play restarts a move that is missing. Its bounds rectangle is refreshed on every act
 * for callers of getBounds, and clearListeners unregisters it from the singleton.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.enums.ObstacleType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;

/**
 * Ground obstacle, sized, placed and drawn by its type. It scrolls left with the world and
 * re-times its move on velocity and play notifications, as Fruit does.
 */
public class Obstacle extends GameActor implements NotificationCenter.OnVelocityChangeListener,
		NotificationCenter.OnGameStateChangedListener {

	World world;
	private Action moveAction;
	private ObstacleType type;

	public Obstacle(float x, World world, ObstacleType type) {
		this(x, type.getY() * world.heightRatio, type.getWidth() * world.heightRatio, type.getHeight() * world.heightRatio, world, type);
	}

	Obstacle(float x, float y, float width, float height, World world, ObstacleType type) {
		this.type = type;
		setBounds(x, y, width, height);
		updateBounds();
		this.world = world;
		// The first move starts at build time, so a new obstacle already scrolls at the world's
		// current velocity.
		move(world.velocity);

		NotificationCenter.getInstance().addOnVelocityChangeListener(this);
		NotificationCenter.getInstance().addOnGameStateChangedListener(this);
	}

	public ObstacleType getType() {
		return type;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updateBounds();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(type.getImage(), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
	}

	private void updateBounds() {
		bounds.set(getX(), getY(), getWidth(), getHeight());
	}

	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void velocityChanged(float velocity) {
		// The old move is removed first so two moveTo actions never pull the actor at once. After
		// game over none replaces it, so the obstacle stops where it is.
		removeAction(moveAction);
		if (!world.gameOver) {
			world.velocity = velocity;
			move(velocity);
		}
	}

	@Override
	public void playState() {
		// Adds a move only when the current one is not among the actions, so entering play again
		// never stacks a second move.
		if (!world.gameOver && !getActions().contains(moveAction, false)) {
			move(world.velocity);
		}
	}

	/** Moves off the left edge from where it is, a world's width taking velocity seconds. */
	private void move(float velocity) {
		// The distance to -width is x + width, covered at the world's width per velocity seconds.
		// For example, with world width 800, velocity 4, x 800 and width 50, the move takes 850 ×
		// 4 / 800 = 4.25 s.
		moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth());
		addAction(moveAction);
	}

	@Override
	public void pauseState(boolean isTutorial) {
	}

	@Override
	public void clearListeners() {
		super.clearListeners();
		// Without these removals the singleton would still call this obstacle on velocity and play
		// changes.
		NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
		NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
	}
}
