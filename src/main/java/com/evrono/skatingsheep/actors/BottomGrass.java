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

/**
 * Pooled grass strip. init registers it for velocity and state notifications, and reset removes
 * those listeners again.
 */
public class BottomGrass extends GameActor implements NotificationCenter.OnVelocityChangeListener,NotificationCenter.OnGameStateChangedListener,  Pool.Poolable {

    private Rectangle bounds = new Rectangle();
    private Action moveAction;  //Every groundlet entities move independently of each other, so they need their own action object.
    private World world;


    public void init(float x, World world) {

        //Initialize the groundlet entity
        float width = MathUtils.random(200, 250);
        setWidth(world.heightRatio * width);
        setHeight(world.heightRatio * width);
        // Y lies between half of 0.703125 of the height plus 5 scaled units and the same value
        // plus 30. It is negated below, so the strip sits under zero.
        float y = MathUtils.random(getHeight() * 0.703125f / 2 + 5 * world.heightRatio, getHeight() * 0.703125f / 2 + 30 * world.heightRatio);
        setPosition(x, -y);
        // Duration is distance times velocity over screen width, so a larger velocity means a
        // slower crossing: width 100, x 900, velocity 2 and screen width 1000 give 2 seconds.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / SkatingSheepGame.screenWidth);
        this.world = world;

        // Outside PLAY the strip stays still. playState starts it later because it then has no
        // actions.
        if (world.gameState == GameState.PLAY)
            addAction(moveAction);
        //Allow the groundlet to listen for movement and game state changes
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void reset() {
        setPosition(0, 0);
        setSize(0, 0);
        // World is cleared here, so a pooled instance must go through init again before it can
        // handle any notification.
        world = null;
        moveAction = null;

        //The groundlet no longer requires this entity
        NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
        NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
    }

    public BottomGrass() {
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
        batch.draw(Assets.gameAtlas.findRegion("bottom_grass"), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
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

        if (world.gameOver) {
            removeAction(moveAction);
        } else {
            //Calculate the time based on velocity.
            //Alter the duration time of our MoveTo action, then play it again (with the new time).
            removeAction(moveAction);
            // Rebuilt from the current x, so only the remaining distance is timed, not the full
            // path.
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
        // The move is only rebuilt when no action at all is attached; any other action keeps the
        // strip still.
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
