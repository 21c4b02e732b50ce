/*
 * Runs one round of play: show builds the tutorial, world and pause dialog on the stage,
 * subscribes to hub game events and routes input through a multiplexer. Swipes and arrow keys make
 * the player jump or bend down. Back or Escape pause and resume by firing hub events that come
 * back to this screen's playState, pauseState and onResume. gameState decides each frame whether
 * the whole stage advances, and dispose undoes the subscriptions.
 */
package com.evrono.skatingsheep.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.dialogs.PauseDialog;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.notification.NotificationCenter.OnGameOverListener;
import com.evrono.skatingsheep.notification.NotificationCenter.OnGameResumedListener;
import com.evrono.skatingsheep.notification.NotificationCenter.OnGameStateChangedListener;
import com.evrono.skatingsheep.tables.TutorialTable;
import com.evrono.skatingsheep.tables.TutorialTable.TutorialType;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;

public class GameScreen extends AbstractScreen implements GestureListener, InputProcessor, OnGameStateChangedListener,
		OnGameResumedListener, OnGameOverListener {

	private World world;
	private PauseDialog pauseDialog;
	/**
	 * In PLAY, render lets the whole stage act; otherwise the world is frozen while the dialog and
	 * tutorial still act.
	 */
	private GameState gameState = GameState.PLAY;
	/**
	 * fling only treats a swipe as the tutorial answer when the swipe's direction matches this
	 * value.
	 */
	public TutorialType tutorialType = TutorialType.SWIPE_UP;
	TutorialTable tutorial;

	public GameScreen() {
		// Counts started games only while is_show_again is true, which it is by default; once it
		// is false, the count stays fixed.
		Preferences pref = Gdx.app.getPreferences("show_rate_dialog");
		boolean isShowAgain = pref.getBoolean("is_show_again", true);
		if (isShowAgain) {
			int gameCount = pref.getInteger("game_count", 0);
			++gameCount;
			pref.putInteger("game_count", gameCount);
			pref.flush();
		}

		Assets.pointGainsSound.stop();
		Assets.crashSound.stop();
		Assets.crashBumpSound.stop();
		Assets.crashWLSound.stop();
	}

	private void initListeners() {
		NotificationCenter.getInstance().addOnGameStateChangedListener(this);
		NotificationCenter.getInstance().addOnGameResumedListener(this);
		NotificationCenter.getInstance().addOnGameOverListener(this);
	}

	private void removeListeners() {
		NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
		NotificationCenter.getInstance().removeOnGameResumedListener(this);
		NotificationCenter.getInstance().removeOnGameOverListener(this);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		world.debug();

		if (gameState == GameState.PLAY) {
			stage.act(delta);
		} else {
			pauseDialog.act(delta);
			tutorial.act(delta);
		}

		stage.draw();

		// Keys are polled rather than handled as events, so holding UP calls jump every frame,
		// whatever the gameState.
		if (Gdx.input.isKeyPressed(Keys.UP)) {
			world.player.jump();
		} else if (Gdx.input.isKeyPressed(Keys.DOWN)) {
			world.player.bendDown();
		}

		if (world.gameOver) {

		}
	}

	@Override
	public void show() {
		super.show();

		tutorial = new TutorialTable(stage);
		world = new World(stage);
		pauseDialog = new PauseDialog(stage);

		world.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(world);

		initListeners();

		// Order sets priority: the stage sees each event first, then the gesture detector, then
		// this screen; a processor returning true stops the event there.
		InputMultiplexer multiplexer = new InputMultiplexer();

		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(new GestureDetector(this));
		multiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
		super.dispose();

		world.remove();
		removeListeners();
		// This also drops game listeners that other objects registered, not only this screen's.
		NotificationCenter.getInstance().removeAllGameListeners();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return true;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return true;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if (!world.isPlayerEatRocket) {
			// The threshold scales with screen height but is capped at 5: a height ratio of 0.5
			// gives 2.5, while a ratio of 2 still gives 5.
			float flingLength = Math.min(5f, SkatingSheepGame.getHeightRatio() * 5f);

			// Gesture velocities use screen coordinates with y pointing down, so a negative
			// velocityY is an upward swipe.
			if (velocityY < -flingLength) {
				// A matching tutorial swipe closes the tutorial and fires play, which reaches
				// playState here and sets gameState back to PLAY before the jump.
				if (tutorial.isVisible && tutorialType == TutorialType.SWIPE_UP) {
					tutorial.hide();
					NotificationCenter.getInstance().play();
					world.player.jump();
				} else {
					if (!world.isTutorial && gameState == GameState.PLAY) {
						world.player.jump();
					}
				}
			}

			if (velocityY > flingLength) {
				if (tutorial.isVisible && tutorialType == TutorialType.SWIPE_DOWN) {
					tutorial.hide();
					NotificationCenter.getInstance().play();
					world.player.bendDown();
				} else {
					if (!world.isTutorial && gameState == GameState.PLAY) {
						world.player.bendDown();
					}
				}
			}
		}

		return true;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void playState() {
		pauseDialog.hide(null);
		gameState = GameState.PLAY;
		// The contains check uses identity and keeps the pause button from being added twice.
		if (!world.getChildren().contains(world.pause, true)) {
			world.addActor(world.pause);
		}
	}

	@Override
	public void pauseState(boolean isTutorial) {
		// After a crash the screen only freezes, and no dialog or tutorial appears.
		if (world.playerCrash) {
			gameState = GameState.PAUSE;
		} else {
			// Traced cases: isTutorial false with the tutorial hidden shows the pause dialog;
			// isTutorial true shows the tutorial even if it is already visible; isTutorial false
			// with the tutorial up shows nothing new and only freezes play.
			if (!isTutorial && !tutorial.isVisible) {
				world.pause.remove();
				pauseDialog.show();
			} else {
				if (isTutorial || !tutorial.isVisible) {
					tutorial.show(tutorialType);
				}
			}
			gameState = GameState.PAUSE;
		}
	}

	@Override
	public void onResume() {
		pauseDialog.hide(null);
		gameState = GameState.PLAY;
		if (!world.getChildren().contains(world.pause, true)) {
			world.addActor(world.pause);
		}
	}

	@Override
	public void gameOver() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// While playing, the key pauses through the hub, which calls pauseState(false) here and
		// opens the dialog; while paused, it resumes unless the tutorial is showing, so the
		// tutorial is left only by swiping.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if (gameState == GameState.PLAY && !world.playerCrash) {
				NotificationCenter.getInstance().pause(false);
			} else if (!world.playerCrash && gameState == GameState.PAUSE) {
				if (!tutorial.isVisible) {
					NotificationCenter.getInstance().notifyGameResumed();
				}
			}
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
