package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;

/**
 * Pooled hole in the ground. init and reset add and remove its notification listeners.
 */
public class GroundHolle extends GameActor implements NotificationCenter.OnVelocityChangeListener,NotificationCenter.OnGameStateChangedListener, Pool.Poolable {

    private Rectangle bounds = new Rectangle();
    private Action moveAction;  //Every groundlet entities move independently of each other, so they need their own action object.
    private World world;


    public void init(float x, World world,boolean move) {

        //Initialize the groundlet entity
        float width = MathUtils.random(50, 70);
        setWidth(world.heightRatio * width);
        // Height keeps a 45:182 ratio to the width: an unscaled width of 182 gives 45 before
        // heightRatio is applied.
        setHeight(width * 45f / 182f * world.heightRatio);
        // Y ranges from 30 scaled units up to a quarter of the screen height, minus the unscaled
        // hole height and 15.
        float y = MathUtils.random(world.heightRatio * 30, SkatingSheepGame.screenHeight / 4 - width * 45f / 182f - 15);
        setPosition(x, y);
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / world.getWidth());
        this.world = world;

        // The caller decides whether the hole starts moving; the game state does not.
        if (move)
            addAction(moveAction);
        //Allow the groundlet to listen for movement and game state changes
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void reset() {
        // World is kept here, unlike in the other pooled actors.
        setPosition(0, 0);
        setSize(0, 0);
        moveAction = null;

        //The groundlet no longer requires this entity
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }

    public GroundHolle() {
        super();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateBounds();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
        batch.draw(Assets.gameAtlas.findRegion("ground_holle"), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
    }

    private void updateBounds() {

        //Update the groudnlet bounds
        bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    public Rectangle getBounds() {


        return bounds;
    }

    @Override
    public void velocityChanged(float velocity) {

        // On game over the move is dropped and not rebuilt.
        if (world.gameOver) {
            removeAction(moveAction);
        } else {
            //Calculate the time based on velocity.
            //Alter the duration time of our MoveTo action, then play it again (with the new time).
            removeAction(moveAction);
            // Timed from the current x, so only the remaining distance counts, with no speed
            // factor.
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth());
            world.velocity = velocity;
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
    public void playState() {
        // The move restarts only when no action at all is attached.
        if (!world.gameOver && getActions().size == 0) {
            //If there is no  move Action then create a new one and apply it.
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth());
            addAction(moveAction);
        }
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }


}
