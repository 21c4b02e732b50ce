/*
 * Pause menu with Resume, Restart and Exit stacked in rows of the dialog's table. Showing it
 * pauses the music. Resume notifies listeners through NotificationCenter and unpauses the music,
 * while Restart and Exit replace the current screen. The button font is disposed after an animated
 * hide.
 */
package com.evrono.skatingsheep.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrono.skatingsheep.MainImageButtonStyle;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;
import com.evrono.skatingsheep.utils.Assets;

public class PauseDialog extends Dialog {
	
	BitmapFont font;
	/**
	 * The y the dialog had after layout, kept before the dialog moves to minus its own height,
	 * which puts its top edge at zero.
	 */
	public float dialogY;

	public PauseDialog(Stage stage) {
		super(stage);
		
		//remove X button
		this.removeActor(dialogX);
		font = Assets.getButtonFont();
		// A quarter of the dialog width with the image's aspect ratio; at font scale 1, "Restart"
		// spans 220/325 of that width, and all three labels share the scale.
		float width = this.getWidth()/4;
		float height = (float)Assets.mainScreenAtlas.findRegion("about_us_button").getRegionHeight() / Assets.mainScreenAtlas.findRegion("about_us_button").getRegionWidth() * width;
		font.setScale((220.0f * width) / 325.0f / font.getBounds("Restart").width);
		MainImageButtonStyle styleResume = new MainImageButtonStyle(width, height);
		MainImageButtonStyle styleRestart = new MainImageButtonStyle(width, height);
		MainImageButtonStyle styleExit = new MainImageButtonStyle(width, height);
		styleResume.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Resume", font);
		ImageButton resume = new ImageButton(styleResume);
		resume.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				/* raise event resume game on GameScreen */
				
				NotificationCenter.getInstance().notifyGameResumed();
				SkatingSheepGame.pauseMusic(false);
			}
		});
		
		styleRestart.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Restart", font);
		ImageButton restart = new ImageButton(styleRestart);
		restart.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new GameScreen());
			}
		});
		
		styleExit.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Exit", font);
		ImageButton exit = new ImageButton(styleExit);
		exit.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new MainScreen(false));
			}
		});
	
		
		// uniform gives the three cells one common size, and fillX stretches each button across
		// its cell.
		this.add(resume).padBottom(0f).uniform().fillX();
		this.row();
		this.add(restart).padBottom(0f).uniform().fillX();
		this.row();
		this.add(exit).uniform().fillX();
		
		dialogY = this.getY();
		this.setY(- this.getHeight());
		
	}
	
	@Override
	public void show() {
		super.show();
		SkatingSheepGame.pauseMusic(true);
	}

	@Override
	public void hide(Action action) {
		// The font is freed only after the given action finishes; a null action hides the dialog
		// without disposing the font.
		if (action != null) {
			super.hide(Actions.sequence(action, new Action(){
				@Override
				public boolean act(float delta) {
					font.dispose();
					return true;
				}
			}));
		} else {
			super.hide(action);
		}

	}
	
	
}
