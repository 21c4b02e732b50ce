/*
 * Pooled background grass tuft that scrolls left at half the magnet's pace, drawn at a random
 * width with a fixed aspect ratio and tinted by the actor's colour. init sizes, places and
 * subscribes the actor, and starts moving it only in PLAY; playState starts it later otherwise.
 * reset clears it and unsubscribes so the pool can hand it out again through init.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;

public class MiddleGrass extends GameActor implements NotificationCenter.OnVelocityChangeListener, NotificationCenter.OnGameStateChangedListener, Pool.Poolable {
    private Action moveAction;
    private World world;
    private Rectangle bounds = new Rectangle();

    public void init(float x, World world) {
        // Width is picked from 100 to 130 inclusive; height keeps the 142:279 image ratio, so
        // width 124 gives about 63.1 before scaling by heightRatio.
        float width = MathUtils.random(100, 130);
        setWidth(width * world.heightRatio);
        setHeight(142 * width / 279 * world.heightRatio);
        setPosition(x, SkatingSheepGame.screenHeight / 4f);
        // The extra factor of 2 doubles the duration compared with the magnet formula, halving
        // on-screen speed; this first move divides by screenWidth, later ones by world.getWidth().
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / SkatingSheepGame.screenWidth * 2);
        this.world = world;
        if (world.gameState == GameState.PLAY) {
            addAction(moveAction);
        }
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void reset() {
        setPosition(0, 0);
        setSize(0, 0);
        moveAction = null;
        world = null;
        // Unsubscribing here stops a pooled, inactive tuft from reacting to velocity or state
        // changes.
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateBounds();
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        // Tints the batch with the actor's colour, including alpha, before drawing the region.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        batch.draw(Assets.gameAtlas.findRegion("middle_grass"), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    private void updateBounds() {
        bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public void velocityChanged(float velocity) {
        if (world.gameOver) {
            removeAction(moveAction);
        } else {
            removeAction(moveAction);
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth()*2);
            world.velocity = velocity;
            addAction(moveAction);
        }
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }

    @Override
    public void playState() {
        // Only starts a move when no action is running at all, so any other running action also
        // blocks the restart.
        if (!world.gameOver && getActions().size == 0) {
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth()*2);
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
