/*
 * Pooled obstacle that slides from its x position to x = -width with a moveTo whose duration
 * scales with the distance left times the world's velocity. init sizes it from its TreeType and
 * places it at a quarter of the screen height. It starts moving only if the world is in PLAY, and
 * it registers for velocity and state notifications, which reset and clearListeners remove. On a
 * velocity change the running move is replaced by one timed from the current x, and playState
 * restarts movement when no action is running.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.enums.TreeType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;

public class Tree extends GameActor implements NotificationCenter.OnVelocityChangeListener,
    NotificationCenter.OnGameStateChangedListener, Pool.Poolable {

  private Action moveAction;
  private World world;
  TreeType type;

  public void init(final float x, final World world, TreeType treeType) {
    this.type = treeType;
    float scale = world.heightRatio;
    setWidth(type.getWidth() * scale);
    setHeight(type.getHeight() * scale);
    this.setX(x);
    this.setPosition(x, SkatingSheepGame.screenHeight / 4f);
    // Duration is (width + x) * velocity / screenWidth * 2, so a larger velocity gives a slower
    // slide. Width 100, x 800, velocity 1 and screenWidth 900 give 2 s.
    moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / SkatingSheepGame.screenWidth * 2);
    // The later handlers read world, so init must run before any notification reaches this tree.
    this.world = world;
    // Outside PLAY the tree stays still until playState adds a move.
    if (world.gameState == GameState.PLAY) {
      addAction(moveAction);
    }
    NotificationCenter.getInstance().addOnVelocityChangeListener(this);
    NotificationCenter.getInstance().addOnGameStateChangedListener(this);
  }

  @Override
  public void reset() {
    this.setPosition(0, 0);
    this.setSize(0, 0);
    this.moveAction = null;
    this.world = null;
    NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
    NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
  }


  @Override
  public void playState() {
    // An empty action list means no move is pending, so resuming never stacks a second moveTo.
    if (!world.gameOver && this.getActions().size == 0) {
      // Timed from the current x against the world's width rather than the screen width.
      this.moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth() * 2);
      this.addAction(moveAction);
    }
  }

  @Override
  public void pauseState(boolean tutorial) {
  }


  @Override
  public void act(float delta) {
    super.act(delta);
  }


  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    batch.draw(type.getImage(), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(),
        1, 1, getRotation());
  }

  @Override
  public void clearListeners() {
    super.clearListeners();
    NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
    NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
  }


  @Override
  public void velocityChanged(float velocity) {
    this.removeAction(moveAction);
    if (!world.gameOver) {
      this.moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth() * 2);
      // Every registered tree writes the same new velocity back to the shared world.
      world.velocity = velocity;
      addAction(moveAction);
    }
  }

}
