/*
 * Collectible magnet actor that scrolls from its spawn point to just past the left edge, following
 * the shared World's velocity and game state through NotificationCenter callbacks. The constructor
 * starts the move and registers both listeners, while velocityChanged and playState rebuild the
 * move from the current position. eatMagnet switches drawing to a double-size eating animation,
 * then unregisters and removes the actor.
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

public class Magnet extends GameActor implements NotificationCenter.OnVelocityChangeListener, NotificationCenter.OnGameStateChangedListener {
    TextureRegion currentFrame;
    SpriteBatch spriteBatch;
    float stateTime = 0;
    boolean isEatingMagnet = false;
    private Action moveAction;
    private Action eatMagnet;
    private World world;

    public Magnet(float x, float y, final World world) {
        setWidth((Constants.FRUIT_SIZE - 15) * world.heightRatio);
        setHeight((Constants.FRUIT_SIZE - 15) * world.heightRatio);
        setPosition(x, y);
        // Duration grows with distance, so screen speed is world width over velocity: x 800, width
        // 40, velocity 4 and world width 800 give 840 px in 4.2 s, which is 200 px/s.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / (world.getWidth()));
        this.world = world;
        addAction(moveAction);

        eatMagnet = new Action() {
            @Override
            public boolean act(float delta) {
                isEatingMagnet = true;
                return true;
            }
        };

        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateBounds();
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!isEatingMagnet) {
            super.draw(batch, parentAlpha);
            batch.draw(Assets.gameAtlas.findRegion("magnet"), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
        } else {
            if (world.gameState == GameState.PLAY) {
                // Uses the frame delta from Gdx rather than act's delta, and freezes the animation
                // outside PLAY.
                stateTime += Gdx.graphics.getDeltaTime();
            }
            currentFrame = Assets.eatFruitAnimation.getKeyFrame(stateTime, false);
            // Drawn at twice the size and shifted back by half a size on each axis, so the
            // animation stays centred on the magnet.
            batch.draw(currentFrame, getX() - getWidth() / 2, getY() - getHeight() / 2, getWidth() / 2, getHeight() / 2, 2*getWidth(), 2*getHeight(), 1, 1, getRotation());
        }
    }

    private void updateBounds() {
        // The hit box is inset by 10 scaled units on every side, so a 60-unit magnet at ratio 1
        // collides over a 40-unit square.
        bounds.set(getX() + 10 * world.heightRatio, getY() + 10 * world.heightRatio, getWidth() - 20 * world.heightRatio, getHeight() - 20 * world.heightRatio);
    }

    public void eatMagnet() {
        // Ignored once the game is over; otherwise it flags the eat state, waits 0.1 s so the
        // animation shows, drops both subscriptions, then removes the actor from the stage.
        if (!world.gameOver) {
            addAction(Actions.sequence(eatMagnet, Actions.delay(0.1f), new Action() {
                @Override
                public boolean act(float delta) {
                    NotificationCenter.getInstance().removeOnVelocityChangeListener(Magnet.this);
                    NotificationCenter.getInstance().removeOnGameStateChangedListener(Magnet.this);
                    return true;
                }
            }, Actions.parallel(Actions.removeActor())));
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public void velocityChanged(float velocity) {
        // The old move is dropped even after game over, which leaves the magnet standing still.
        removeAction(moveAction);
        if (!world.gameOver) {
            // Remaining distance is recomputed from the current x, so the new velocity takes
            // effect mid-flight, and it is written back to world for later constructors.
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth());
            world.velocity = velocity;
            addAction(moveAction);
        }
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }

    @Override
    public void playState() {
        // Restarts movement only if the current move is not already queued, so two moves never run
        // at once.
        if (!world.gameOver && !getActions().contains(moveAction, false)) {
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth());
            addAction(moveAction);
        }
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }
}
