/*
 * Base Screen that owns one Stage. Each frame it clears to black, then acts and draws the stage,
 * and it disposes the stage together with the screen.
 */
package com.evrono.skatingsheep.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base screen holding a stage that measures the screen in pixels, as the screens place their
 * actors with SkatingSheepGame.screenWidth and screenHeight.
 */
public abstract class AbstractScreen implements Screen {

	protected Stage stage = new Stage();

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting before drawing means each frame shows the positions after this frame's actions
		// have run.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// With keepAspectRatio false, the stage's units match the new screen size in pixels.
		stage.setViewport(width, height, false);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
