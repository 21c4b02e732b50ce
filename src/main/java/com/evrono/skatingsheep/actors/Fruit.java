package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.enums.FruitType;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

/**
 * This is the main fruit actor
 */
public class Fruit extends GameActor implements NotificationCenter.OnVelocityChangeListener,NotificationCenter.OnGameStateChangedListener {


    private World world;
    private Action moveAction;
    TextureRegion currentFrame;
    /**
     * Set by the eatFruit action. Once it is true, draw shows the eating animation instead of the
     * fruit.
     */
    public boolean isEatingFruit = false;
    float stateTime=0f;
    SpriteBatch spriteBatch;
    FruitType type;
    private Action eatFruit;
    boolean isMagnet=false;
    private int comboValue;

    /**
     * Constructor to initialize the fruit.
     * You should always pass the "World" object to the actor.
     * @param x
     * @param y
     * @param world
     */
    public Fruit(float x, float y, World world,FruitType type) {
        super();

        //Initialize the fruit
        this.type = type;
        setWidth(Constants.FRUIT_SIZE * world.heightRatio);
        setHeight(Constants.FRUIT_SIZE * world.heightRatio);
        setPosition(x, y);
        // Unlike the scenery actors, the fruit starts moving at once whatever the game state, and
        // its time has no speed factor.
        moveAction = Actions.moveTo(-getWidth(), getY(), (getWidth() + x) * world.velocity / world.getWidth());
        this.world = world;
        addAction(moveAction);

        eatFruit = new Action() {
            @Override
            public boolean act(float delta) {
                isEatingFruit = true;
                return true;
            }
        };

        //Allow the fruit to listen for movement and game state changes
        NotificationCenter.getInstance().addOnVelocityChangeListener(this);
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
    }

    public int getPoints() {
        return type.getPoint();
    }

    /**
     * The move is removed only on the first call. After that, isMagnet keeps velocityChanged from
     * adding it back.
     */
    public void magnet(){
        if(!isMagnet) {
            removeAction(moveAction);
        }
        isMagnet = true;
    }

    @Override
    public void act(float delta) {

        //Update the position of the fruit
        super.act(delta);

        //Update the frcuit bounds
        updateBounds();
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(!isEatingFruit) {
            // GameActor.draw ends and restarts the batch, flushing everything drawn so far before
            // the fruit is drawn.
            super.draw(batch, parentAlpha);

            //Draw the fruit graphic
            batch.draw(type.getImage(), getX(), getY(), getWidth() / 2, getHeight() / 2, getWidth(), getHeight(), 1, 1, getRotation());
        }
        else
        {
            // The eating animation only advances in PLAY, so it freezes while paused.
            if(world.gameState== GameState.PLAY){
                stateTime += Gdx.graphics.getDeltaTime();
            }

            currentFrame = Assets.eatFruitAnimation.getKeyFrame(stateTime,false);

            // Drawn at twice the fruit's size and offset by half, so the animation stays centred
            // on the fruit.
            batch.draw(currentFrame,getX()-getWidth()/2 , getY()-getHeight()/2, getWidth()/2, getHeight()/2, getWidth() * 2, getHeight() * 2, 1, 1, getRotation());
        }
    }

    /**
     * This method will update the fruit bounds to align with the fruit graphic.
     * The bounds are smaller than the graphic.
     */
    private void updateBounds() {

        // Bounds are inset by 15 scaled units on every side: with heightRatio 1, a 100-wide fruit
        // gets a 70-wide box starting 15 in.
        bounds.set(getX()+15 *world.heightRatio, getY()+15 *world.heightRatio, getWidth()-30*world.heightRatio, getHeight()-30*world.heightRatio);
    }

    /**
     * This should be called when the fruit is collected.
     * It will update the fruit state.
     */
    public void collect(final boolean front,boolean above) {

        // After game over, collecting gives no points and no sound, and the fruit is not removed.
        if (!world.gameOver) {

            world.showPoint(getPoints(), getX() + getWidth() / 2, getY() + getHeight() / 2);

            // Order matters here. The eat flag switches the drawing first; 0.1 seconds later the
            // listeners are dropped and the fruit leaves the stage.
            addAction(Actions.sequence(eatFruit,Actions.delay(0.1f),new Action() {
                        @Override
                        public boolean act(float delta) {
                            NotificationCenter.getInstance().removeOnVelocityChangeListener(Fruit.this);
                            NotificationCenter.getInstance().removeOnGameStateChangedListener(Fruit.this);
                            return true;
                       }
                    },Actions.sequence(Actions.removeActor())));
            if(!world.isSoundOff)
            {
                Assets.pointGainsSound.play(1f);
            }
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

        //Stop the move action, so we can alter it
        removeAction(moveAction);

        // A magnet fruit never gets its move action back here.
        if(!world.gameOver && !isMagnet) {
            //Alter the duration time of our MoveTo action, then play it again (with the new time).
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * velocity / world.getWidth());
            world.velocity = velocity;
            addAction(moveAction);
        }
    }

    public void playState() {

        // Looks for this fruit's own move action rather than an empty list, since the collect
        // sequence may still be attached. A magnet fruit never gets its move action back here.
        if(!world.gameOver && !isMagnet && !getActions().contains(moveAction, false)) {
            //If there is no moveTo action then create a new one and apply it.
            moveAction = Actions.moveTo(-getWidth(), getY(), (getX() + getWidth()) * world.velocity / world.getWidth());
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

    }

    public int getComboValue() {
        return comboValue;
    }

    public void setComboValue(int comboValue) {
        this.comboValue = comboValue;
    }
}
