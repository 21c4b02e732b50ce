/*
 * Shows the splash background for at least three seconds, then switches to MainScreen once
 * Assets.isLoaded is true; after loading, a tap switches at once. Both paths create
 * MainScreen(true), so the main screen's show() builds the game objects.
 */
package com.evrono.skatingsheep.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.ScreenBackground;
import com.evrono.skatingsheep.utils.Assets;

public class SplashScreen extends AbstractScreen {
    @Override
    public void render(float delta) {
        super.render(delta);
        if (Assets.isLoaded) {
            if (Gdx.input.justTouched()) {
                // A tap counts only after loading; the stage is cleared before the switch.
                stage.clear();
                ((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new MainScreen(true));
            }
        }
        // The stage is set again as the input processor every frame.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

    }

    @Override
    public void show() {
        super.show();
        ScreenBackground bg = new ScreenBackground(Assets.splashBG);
        stage.addActor(bg);
        stage.addAction(Actions.sequence(
                Actions.delay(3.0f),
                new Action() {

                    // Keeps waiting until the assets are loaded, then opens the main screen
                    @Override
                    public boolean act(float delta) {
                        // Returning false keeps this action running on later frames, so the switch
                        // waits for loading without blocking the render loop.
                        if (!Assets.isLoaded)
                            return false;
                        ((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new MainScreen(true));
                        return true;
                    }
                }
        ));
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
