/*
 * Pooled background cloud that slides left from its start x until its right edge reaches the left
 * edge of the screen, at a pace set by the world velocity and its CloudType's multiplier. init
 * must run before the cloud is acted on or drawn, since draw reads the type. init also registers
 * the cloud with the notification centre, and reset and clearListeners undo that registration.
 * Each velocity change rebuilds the move action from the current position, and playState restarts
 * it when the cloud has no actions.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.CloudType;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;

public class Cloud extends GameActor implements NotificationCenter.OnVelocityChangeListener,NotificationCenter.OnGameStateChangedListener, Pool.Poolable {

    private Rectangle bounds = new Rectangle();
    CloudType type;
    private Action moveAction;
    private World world;


    public void init(float x,World world,CloudType type) {

        this.type = type;
        float width = type.getWidth();
        setWidth(world.heightRatio * width);
        setHeight(type.getHeight(width) * world.heightRatio);
        setPosition(x, type.getY() * world.heightRatio);
        // Duration grows with distance and with velocity: width 200, x 800, velocity 5, screen
        // width 1000 and multiplier 2 give (200 + 800) * 5 / 1000 * 2 = 10 seconds.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / SkatingSheepGame.screenWidth * type.getVelocityMultiplier());
        this.world = world;

        // Outside PLAY the action is held back, and playState adds one later if the cloud has none
        // attached.
        if (world.gameState == GameState.PLAY)
            addAction(moveAction);

        //Allow the obstacle to listen for movement and game state changes
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void reset() {
        // Clears size, position and references so a reused cloud starts from init with no stale
        // world or action.
        setPosition(0, 0);
        setSize(0, 0);
        moveAction = null;
        world = null;

        //The obstacle no longer requires this entity
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }

    public Cloud() {
        super();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Bounds are refreshed after the move so they match this frame's position.
        updateBounds();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        batch.draw(type.getImage(), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    private void updateBounds() {

        //Update the obstacle bounds
        bounds.set(getX(), getY(), getWidth(),getHeight());
    }

    public Rectangle getBounds() {


        return bounds;
    }

    @Override
    public void velocityChanged(float velocity) {
        // Dropped first so an old and a new moveTo never drive the cloud at once; at game over the
        // cloud simply stops where it is.
        removeAction(moveAction);

        if (!world.gameOver) {
            //Alter the duration time of our MoveTo action, then play it again (with the new time).
            moveAction = Actions.moveTo(-getWidth(), getY(),  (getX() + getWidth()) * velocity / world.getWidth() * type.getVelocityMultiplier());
            // The new speed is stored in the world, so a later playState rebuilds the move with
            // it.
            world.velocity = velocity;
            addAction(moveAction);
        }
    }

    @Override
    public void playState() {
        // Any attached action, not only the move, keeps a new move from being added.
        if (!world.gameOver && getActions().size == 0) {
            //If there is no  move Action then create a new one and apply it.
            moveAction = Actions.moveTo(-getWidth(), getY(),  (getX() + getWidth()) * world.velocity / world.getWidth() * type.getVelocityMultiplier());
            addAction(moveAction);
        }
    }

    @Override
    public void clearListeners() {
        super.clearListeners();

        //Entities no longer require this if they are removed from the world
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }}
