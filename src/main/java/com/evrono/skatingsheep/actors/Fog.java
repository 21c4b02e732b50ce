/*
 * Scrolling fog band that is built directly rather than pooled, moving left like the clouds but
 * with a fixed speed factor of 6 in place of a type multiplier. The constructor sizes it from
 * screen height, places it a quarter of the way up, registers it for velocity and game-state
 * notices and starts moving only in PLAY. velocityChanged and playState rebuild the move from the
 * current position, and clearListeners unregisters the fog from the notification centre.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.FogType;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;

public class Fog extends  GameActor implements NotificationCenter.OnVelocityChangeListener,NotificationCenter.OnGameStateChangedListener{

    private Rectangle bounds = new Rectangle();
    FogType type;
    private Action moveAction;
    private World world;
    private float speed;


    public Fog(float x,World world,FogType type) {

        this.type = type;
        speed = 6f;
        // With screen height 720 the band is 137.5 high and 1100 wide, eight times its height.
        setWidth(0.19097222f * SkatingSheepGame.screenHeight * 8);
        setHeight(0.19097222f * SkatingSheepGame.screenHeight);
        setPosition(x, SkatingSheepGame.screenHeight/4 );
        // The speed factor multiplies the duration, so the fog crosses more slowly: x 1000, width
        // 1100, velocity 5 and screen width 1000 give 2100 * 5 / 1000 * 6 = 63 seconds.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / SkatingSheepGame.screenWidth * speed);
        this.world = world;

        if (world.gameState == GameState.PLAY)
            addAction(moveAction);

        //Allow the obstacle to listen for movement and game state changes
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateBounds();
    }

    public FogType getType() {
        return type;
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
        // Removing before the game-over check stops the fog in place once the game ends.
        removeAction(moveAction);

        if (!world.gameOver) {
            //Alter the duration time of our MoveTo action, then play it again (with the new time).
            moveAction = Actions.moveTo(-getWidth(), getY(),  (getX() + getWidth()) * velocity / world.getWidth() * speed);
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
        // Restarts only when no action of any kind is attached.
        if (!world.gameOver && getActions().size == 0) {
            //If there is no  move Action then create a new one and apply it.
            moveAction = Actions.moveTo(-getWidth(), getY(),  (getX() + getWidth()) * world.velocity / world.getWidth() * speed);
            addAction(moveAction);
        }
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }

}
