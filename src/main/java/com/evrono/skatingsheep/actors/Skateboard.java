/*
 * Draws the skateboard actor, picking each frame from one of three shared animations by stateTime.
 * Its size and place come from the world's height ratio and the screen width. crashForward,
 * crashBack and jump reset stateTime to zero so the chosen animation restarts from its first
 * frame, and the crash methods also set a flag and queue a scene2d move. In draw, stateTime
 * advances only while the world is in PLAY and not over, but a set crash flag adds one more delta
 * per frame: crash frames keep running after game over and advance twice as fast while playing.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public class Skateboard extends Actor implements NotificationCenter.OnGameStateChangedListener,
    NotificationCenter.OnVelocityChangeListener, NotificationCenter.OnGameOverListener {

  Animation animation;
  Animation crashAnimation;
  float stateTime;
  TextureRegion currentFrame;
  public boolean isAnimationsInited = false;
  /**
   * draw checks this before isCrashBack, so if both are set the forward crash animation is shown;
   * no method here clears either flag.
   */
  public boolean isCrashForward = false;
  public boolean isCrashBack = false;
  World world;

  public Skateboard(World world) {
    this.world = world;
    // Square board, 170 units scaled by the height ratio; a ratio of 0.5 gives 85 by 85.
    setWidth(170 * world.heightRatio);
    setHeight(170 * world.heightRatio);
    // x scales 80 by the ratio of actual to design screen width, while y uses the same bottom line
    // that crashBack moves the board back to.
    this.setPosition(80 * (SkatingSheepGame.screenWidth / SkatingSheepGame.WIDTH), Constants.BOTTOM_Y * world.heightRatio);
  }

  public void initAnimations() {
    isAnimationsInited = true;
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    if (world.gameState == GameState.PLAY && !world.gameOver) {
      stateTime += Gdx.graphics.getDeltaTime();
    }
    if (isCrashForward) {
      // With looping off, the last key frame is held once stateTime passes the animation's length.
      currentFrame = Assets.skateboardCrashForwardAnimation.getKeyFrame(stateTime, false);
      stateTime += Gdx.graphics.getDeltaTime();
    } else if (isCrashBack) {
      currentFrame = Assets.skateboardCrashBackAnimation.getKeyFrame(stateTime, false);
      stateTime += Gdx.graphics.getDeltaTime();
    } else {
      currentFrame = Assets.skateboardJumpAnimation.getKeyFrame(stateTime, false);
    }
    // The origin is the centre, so any actor rotation turns the board about its middle.
    batch.draw(currentFrame, getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1f, 1f,
        getRotation());
  }

  @Override
  public void gameOver() {
  }

  @Override
  public void velocityChanged(float velocity) {
  }

  public void crashForward() {
    // Slides 260 scaled units to the right over 0.8 s; at ratio 0.5 that is 130 units.
    addAction(Actions.sequence(Actions.moveBy(260 * world.heightRatio, 0, 0.8f)));
    stateTime = 0;
    isCrashForward = true;
  }

  public void crashBack() {
    // Both moves run at once: a 0.2 s moveTo to the bottom line at the current x, and a 0.7 s
    // nudge of 10 scaled units to the right.
    addAction(Actions.parallel(
        Actions.moveTo(getX(), Constants.BOTTOM_Y * world.heightRatio, 0.2f),
        Actions.sequence(
            Actions.moveBy(10 * world.heightRatio, 0, .7f)
        )
    ));

    stateTime = 0;
    isCrashBack = true;
  }

  public void jump() {
    stateTime = 0;
  }


  @Override
  public void playState() {
  }


  @Override
  public void pauseState(boolean tutorial) {
  }
}
