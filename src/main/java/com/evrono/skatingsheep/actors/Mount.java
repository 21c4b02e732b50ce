/*
 * Scenery backdrop actor whose MountType picks its image and size, scrolling left to just past the
 * screen edge. Its speed field multiplies the move duration, so larger values scroll more slowly
 * and give layers distinct paces. Moves are rebuilt from the current position on each velocity
 * change and restarted in playState when the actor has no actions.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.enums.MountType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;

public class Mount extends GameActor implements NotificationCenter.OnVelocityChangeListener, NotificationCenter.OnGameStateChangedListener {

    float speed;
    private MountType type;
    private Action moveAction;
    private World world;


    public Mount(float x, World world, MountType type, float speed) {
        this.speed = speed;
        this.type = type;
        float multiplier = 4;
        setHeight(SkatingSheepGame.screenHeight * 0.4340278f);
        setWidth((SkatingSheepGame.screenHeight * 0.4340278f) * multiplier);
        // Types with id 3 and above are twice as tall, with width double the height, so both kinds
        // share one width: at screenHeight 720 the heights are 312.5 and 625 and the width is 1250
        // either way.
        if (type.id >= 3) {
            multiplier = 2;
            setHeight(SkatingSheepGame.screenHeight * 0.8680556f);
            setWidth((SkatingSheepGame.screenHeight * 0.8680556f) * multiplier);
        }
        setPosition(x, SkatingSheepGame.screenHeight / 4f);
        // Example: x 0, width 1250, velocity 4, world width 1280 and speed 3 give an 11.7 s pass.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / (world.getWidth()) * speed);
        this.world = world;
        if (world.gameState == GameState.PLAY) {
            addAction(moveAction);
        }
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public MountType getType() {
        return type;
    }

    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(type.getImage(), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }


    @Override
    public void velocityChanged(float velocity) {
        // After game over the move is dropped without a replacement, so the backdrop stops where
        // it is.
        if (world.gameOver) {
            removeAction(moveAction);
        } else {
            removeAction(moveAction);
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth() * speed);
            world.velocity = velocity;
            addAction(moveAction);
        }
    }

    @Override
    public void clearListeners() {
        // Drops both NotificationCenter subscriptions in addition to the base listener clear.
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
        super.clearListeners();
    }

    @Override
    public void playState() {
        if (!world.gameOver && getActions().size == 0) {
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth() * speed);
            addAction(moveAction);
        }
    }
}
