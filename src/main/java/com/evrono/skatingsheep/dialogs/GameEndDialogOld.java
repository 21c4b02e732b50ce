/*
 * Older end-of-round panel that stacks everything vertically: "Game Over", an optional "New
 * Record", the score, the high score, then Restart above Exit. The constructor builds the actors
 * and the screen-switching listeners. show chains each label below the previous one through lastY,
 * starts a count-up of the score and adds the actors to the dialog.
 */
package com.evrono.skatingsheep.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrono.skatingsheep.MainImageButtonStyle;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;
import com.evrono.skatingsheep.utils.Assets;

public class GameEndDialogOld extends Dialog {

	/**
	 * Running value of the count-up; starts at 0.
	 */
	int point = 0;
	BitmapFont font = Assets.showcardFont;
	BitmapFont redFont = Assets.redFont;
	TextActor gameOverLabelActor;
	TextActor newRecordLabelActor;
	TextActor pointsLabelActor;
	TextActor highscoreLabelActor;
	ImageButton restart;
	ImageButton exit;

	public GameEndDialogOld(Stage stage) {
		super(stage);
		
		// Only the red title font is scaled here; the other labels use the font as it is.
		redFont.setScale((SkatingSheepGame.getHeightRatio() / 1.5f));
		
		
		gameOverLabelActor = new TextActor(redFont, "Game Over");
		
		
		newRecordLabelActor = new TextActor(font, "New Record");
		
		newRecordLabelActor.setColor(0.21568627450980393f, 0.43137254901960786f, 0.21176470588235294f, 1.0f);
		
		pointsLabelActor = new TextActor(font, "");
		highscoreLabelActor = new TextActor(font, "");
		
		pointsLabelActor.setColor(0.21568627450980393f, 0.43137254901960786f, 0.21176470588235294f, 1.0f);
		highscoreLabelActor.setColor(0.21568627450980393f, 0.43137254901960786f, 0.21176470588235294f, 1.0f);
		
		gameOverLabelActor.setPosition(contentBounds.getX() + (contentBounds.getWidth() - (gameOverLabelActor.getWidth())) / 2, contentBounds.getY() + contentBounds.getHeight());
		
		// Placed one title height below the title plus half its own height, centred in the content
		// area.
		newRecordLabelActor.setPosition(contentBounds.getX() + (contentBounds.getWidth() - (newRecordLabelActor.getWidth())) / 2, (gameOverLabelActor.getY() - (gameOverLabelActor.getHeight())) - (newRecordLabelActor.getHeight()/2));
		// remove X button
		this.removeActor(dialogX);
		BitmapFont buttonFont = Assets.getButtonFont();
		// A quarter of the dialog width, with height kept to the button image's aspect ratio; at
		// font scale 1, "Restart" spans 220/325 of that width.
		float width = this.getWidth() * (4.0f / 16);
		float height = (float)Assets.mainScreenAtlas.findRegion("about_us_button").getRegionHeight() / Assets.mainScreenAtlas.findRegion("about_us_button").getRegionWidth() * width;
		buttonFont.setScale((220.0f * width) / 325.0f / buttonFont.getBounds("Restart").width);
		MainImageButtonStyle styleRestart = new MainImageButtonStyle(width, height);
		MainImageButtonStyle styleExit = new MainImageButtonStyle(width, height);
		styleRestart.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Restart", buttonFont);
		restart = new ImageButton(styleRestart);
		
		
		
		restart.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new GameScreen());
			}
		});

		
		styleExit.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Exit", buttonFont);
		exit = new ImageButton(styleExit);
		exit.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new MainScreen(false));
			}
		});
		
		
	}

	public void show(boolean isNewRecord, int points, int highscore) {
		this.addActor(gameOverLabelActor);
		
		// lastY tracks the bottom of the last placed label, and each next label sits half its own
		// height below it. So without a new record the score moves up into the New Record slot.
		float lastY = gameOverLabelActor.getY() - gameOverLabelActor.getHeight();
		
		
		
		if (isNewRecord) {
			this.addActor(newRecordLabelActor);
			
			lastY = newRecordLabelActor.getY() - newRecordLabelActor.getHeight();
		}
		
		// 1234 gives thousands 1000 and hundreds 200, leaving 34 ones.
		int thousands = (points / 1000) * 1000; // 1000 diem
		int hundreds = ((points - thousands) / 100) * 100; // 100 diem
		Gdx.app.log("thousands", String.valueOf(thousands));
		Gdx.app.log("hundreds", String.valueOf(hundreds));
		pointsLabelActor.setText("Score: " + String.valueOf(points));
		pointsLabelActor.setPosition(contentBounds.getX() + (contentBounds.getWidth() - (pointsLabelActor.getWidth())) / 2, lastY - (pointsLabelActor.getHeight() / 2));
		// Centred using the final score's width, then reset to the running counter.
		pointsLabelActor.setText("Score: "+ String.valueOf(point));
		
		lastY = pointsLabelActor.getY() - pointsLabelActor.getHeight();	
		
		highscoreLabelActor.setText("Highscore: " + String.valueOf(highscore));
		
		highscoreLabelActor.setPosition(contentBounds.getX() + (contentBounds.getWidth() - (highscoreLabelActor.getWidth())) / 2, lastY - (highscoreLabelActor.getHeight() / 2));
		
		// Restart sits just below the high score label, measured from the content bottom, and Exit
		// just below Restart; both start at half the content width.
		restart.setPosition(contentBounds.getWidth() / 2, highscoreLabelActor.getY() - contentBounds.getY() - restart.getHeight());
		exit.setPosition(contentBounds.getWidth() / 2, restart.getY() - exit.getHeight());
		
		
		
		
		pointsLabelActor.addAction(Actions.sequence(Actions.delay(0.1f), Actions.repeat(hundreds/5 + thousands /10 + (points - hundreds - thousands), Actions.sequence(new Action(){

			@Override
			public boolean act(float delta) {
				// Steps of 10, then 5, then 1, matching the repeat count: 1234 runs 100 steps of
				// 10 to 1000, 40 of 5 to 1200 and 34 of 1, which is 174 in all.
				if (point < thousands) {
					point += 10;
				}else if (point < hundreds + thousands) {
					point += 5;
				}else {
					point += 1;
				}
				pointsLabelActor.setText("Score: " + String.valueOf(point));
				
				pointsLabelActor.setX(contentBounds.getX() + (contentBounds.getWidth() - (pointsLabelActor.getWidth())) / 2);
				return true;
			}})
				
				)));

		this.addActor(pointsLabelActor);
		
		this.addActor(highscoreLabelActor);
		
		
		this.addActor(restart);
		this.addActor(exit);
		
		
	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Only delegates to Dialog's drawing.
		super.draw(batch, parentAlpha);
	}
}
