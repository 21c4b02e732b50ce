/*
 * Base for the game's actors, allocating a rectangle and a circle once per instance for subclasses
 * to reuse as collision shapes.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base actor holding bounds; drawing flushes the batch.
 */
public class GameActor extends Actor {

    Rectangle bounds;
    Circle circleBounds;

    public GameActor() {
        super();
        bounds = new Rectangle();
        circleBounds = new Circle();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Ending and restarting renders everything queued so far.
        batch.end();
        batch.begin();
    }
}
