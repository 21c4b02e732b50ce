/*
 * Shows a one-shot explosion animation that takes itself off the stage. The constructor sizes the
 * actor from the world's height ratio, registers it for game-state changes and schedules its
 * removal; draw advances the animation only while the world is in PLAY.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;

public class BoomActor extends Actor implements NotificationCenter.OnGameStateChangedListener{

    TextureRegion currentFrame;
    float stateTime=0f;
    World world;

    public BoomActor(float x,float y,World world)
    {
        setWidth(100 *world.heightRatio);
        setHeight(100 * world.heightRatio);
        setPosition(x, y);
        this.world = world;
        NotificationCenter.getInstance().addOnGameStateChangedListener(this);
        // After a 0.4 second delay the actor is detached and, in the same step, shifted by (200,
        // 1200) with zero duration.
        addAction(Actions.sequence(Actions.delay(0.4f),Actions.parallel(Actions.removeActor(),Actions.moveBy(200,1200,0))));
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        // Pausing freezes the explosion on its current frame because the animation clock stops.
        if(world.gameState== GameState.PLAY){
            stateTime += Gdx.graphics.getDeltaTime();
        }

        currentFrame = Assets.boomAnimation.getKeyFrame(stateTime,false);

        // Drawn at twice the actor's size and offset by half of it, so the image stays centred on
        // the actor's box: width 100 at x 300 spans 250 to 450, centred at 350.
        batch.draw(currentFrame,getX()-getWidth()/2 , getY()-getHeight()/2, getWidth()/2, getHeight()/2, getWidth() * 2, getHeight() * 2, 1, 1, getRotation());
    }

    @Override
    public void playState() {
        if(!world.gameOver)
            addAction(Actions.parallel(Actions.removeActor(),Actions.moveBy(200,1200,0)));
    }

    @Override
    public void pauseState(boolean isTutorial) {

    }
}
