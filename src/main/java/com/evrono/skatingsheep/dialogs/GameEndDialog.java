/*
 * Shows the end-of-round panel: a score that counts up from zero, the high score, Restart and Exit
 * buttons, Facebook and Twitter share icons and, for a new record, a record badge. The constructor
 * builds and styles the actors. show then places them, starts the count-up action and adds them to
 * the dialog. Share results come back through NotificationCenter callbacks that set isShareScore,
 * which Restart and Exit read with isNewRecord before switching screens. hide disposes the label
 * and button fonts.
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
import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;
import com.evrono.skatingsheep.utils.Assets;

public class GameEndDialog extends Dialog {

	/**
	 * Set by show; while isShareScore is false, a true value makes Restart and Exit send a
	 * non-share Facebook request.
	 */
	boolean isNewRecord = false;
	/**
	 * Becomes true only when a Facebook share request answers ok.
	 */
	boolean isShareScore = false;
	/**
	 * Running counter of the count-up; starts at 0 and each step raises it toward points.
	 */
	int point = 0;
	BitmapFont font = Assets.getFont();
	TextActor pointsLabelActor;
	TextActor highscoreLabelActor;
	BitmapFont buttonFont;
	ImageButton restart;
	ImageButton exit;
	/**
	 * Final score from show; the count-up's target and the value sent with every share request.
	 */
	int points;
	ImageActor facebookShare;
	ImageActor twitterShare;
	TextActor shareText;
	ImageButton share;

	public GameEndDialog(Stage stage) {
		super(stage);
		
		font.setScale((SkatingSheepGame.getHeightRatio() / 1.5f));
		pointsLabelActor = new TextActor(font, "");
		highscoreLabelActor = new TextActor(font, "");
		pointsLabelActor.setColor(0.21568627450980393f, 0.43137254901960786f,
				0.21176470588235294f, 1.0f);
		highscoreLabelActor.setColor(0.21568627450980393f,
				0.43137254901960786f, 0.21176470588235294f, 1.0f);
		// Centres the still-empty score label at the top edge of the content area; show re-centres
		// it once it has text.
		pointsLabelActor.setPosition(
				contentBounds.getX() + (contentBounds.getWidth()
						- (pointsLabelActor.getWidth())) / 2,
				contentBounds.getY() + contentBounds.getHeight());
		highscoreLabelActor.setPosition(
				contentBounds.getX() + (contentBounds.getWidth()
						- (highscoreLabelActor.getWidth())) / 2,
				(pointsLabelActor.getY() - (pointsLabelActor.getHeight()))
						- (pointsLabelActor.getHeight() / 2));

		// remove X button
		this.removeActor(dialogX);

		buttonFont = Assets.getButtonFont();
		// A quarter of the dialog width, with height following the button region's height-to-width
		// ratio so the image keeps its aspect.
		float width = this.getWidth() * (4.0f / 16);
		float height = (float) Assets.mainScreenAtlas.findRegion(
				"about_us_button").getRegionHeight()
				/ Assets.mainScreenAtlas.findRegion("about_us_button")
						.getRegionWidth() * width;
		// Measured at the font's current scale: from scale 1, "Restart" then spans 220/325 of the
		// button width, and "Exit" shares that scale.
		buttonFont.setScale((220.0f * width) / 325.0f
				/ buttonFont.getBounds("Restart").width);
		MainImageButtonStyle styleRestart = new MainImageButtonStyle(width,
				height);
		MainImageButtonStyle styleExit = new MainImageButtonStyle(width, height);

		styleRestart.initWithText(
				Assets.mainScreenAtlas.findRegion("about_us_button"),
				Assets.mainScreenAtlas.findRegion("about_us_button_selected"),
				"Restart", buttonFont);
		restart = new ImageButton(styleRestart);

		// Without a completed share, a new record still sends a Facebook request with share false
		// and no listener before the game screen replaces this one.
		restart.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (!isShareScore && isNewRecord) // ko share score thi bao dialog
					NotificationCenter.getInstance().notifyFacebookRequest(points, false, null);
				((SkatingSheepGame) Gdx.app.getApplicationListener())
						.setScreen(new GameScreen());
			}
		});

		styleExit.initWithText(
				Assets.mainScreenAtlas.findRegion("about_us_button"),
				Assets.mainScreenAtlas.findRegion("about_us_button_selected"),
				"Exit", buttonFont);
		exit = new ImageButton(styleExit);
		exit.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (!isShareScore && isNewRecord) // ko share score thi bao dialog
					NotificationCenter.getInstance().notifyFacebookRequest(points, false, null);
				((SkatingSheepGame) Gdx.app.getApplicationListener())
						.setScreen(new MainScreen(false));
			}
		});
		
		
		
		// share button
		facebookShare = new ImageActor(Assets.gameAtlas.findRegion("facebook"),
				0, 0, 40 * SkatingSheepGame.getHeightRatio(), 40
						* SkatingSheepGame.getHeightRatio());

		twitterShare = new ImageActor(Assets.gameAtlas.findRegion("twitter"),
				0, 0, 40 * SkatingSheepGame.getHeightRatio(), 40
						* SkatingSheepGame.getHeightRatio());

		BitmapFont vardanaFont = Assets.getVardanaFont();
		vardanaFont.setScale(SkatingSheepGame.getHeightRatio());

		shareText = new TextActor(vardanaFont, "SHARE YOUR SCORE");
		shareText.setColor(0.5019607843137255f, 0.7490196078431373f, 0, 1);

		// Sharing takes two steps: a Facebook login, then, only on ok, a share request for points.
		// Its ok sets isShareScore, while a cancel at either step leaves it unchanged.
		facebookShare.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				
				NotificationCenter.getInstance().notifyFacebookLogin(new NotificationCenter.OnResponseListener() {
					
					@Override
					public void ok() {
						NotificationCenter.getInstance().notifyFacebookRequest(points, true, new NotificationCenter.OnResponseListener() {
							@Override
							public void ok() {
								isShareScore = true;
								
							}
							
							@Override
							public void cancel() {
							}
						});
						
						
					}
					
					@Override
					public void cancel() {
					}
				});
			}
		});

		// Sends only the score and leaves isShareScore unchanged, so Restart and Exit still send
		// their request afterwards.
		twitterShare.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				NotificationCenter.getInstance().notifyTwitterRequest(points);
			}
		});
		

	}

	public void show(boolean isNewRecord, int points, int highscore) {
		this.isNewRecord = isNewRecord;
		this.points = points;
		// Splits the score into place blocks: 12345 gives 10000, 2000 and 300, leaving 45 ones.
		// Scores of 100000 or more stay in tenThousands, so 123456 gives 120000.
		int tenThousands = (points / 10000) * 10000; // 10.000 diem
		int thousands = ((points - tenThousands) / 1000) * 1000; // 1000 diem
		int hundreds = ((points - thousands - tenThousands) / 100) * 100; // 100 diem
		
		// Set to the final score so that its width centres the label, then reset to the running
		// counter.
		pointsLabelActor.setText("Score: " + String.valueOf(points));
		pointsLabelActor.setX(contentBounds.getX() + (contentBounds.getWidth() - (pointsLabelActor.getWidth())) / 2);
		pointsLabelActor.setText("Score: " + String.valueOf(point));
		
		highscoreLabelActor.setText("High: " + String.valueOf(highscore));
		

		highscoreLabelActor.setX(contentBounds.getX()
				+ (contentBounds.getWidth() - highscoreLabelActor.getWidth())
				/ 2);

		
		// Both buttons take one y: half of the high score label's height above the content bottom
		// plus 30 scaled units. Exit starts at Restart's right edge, so they sit side by side.
		restart.setPosition(contentBounds.getWidth() /2 - restart.getWidth() / 2, ((highscoreLabelActor.getY() - contentBounds.getY() + 30 * SkatingSheepGame.getHeightRatio()) / 2));
		exit.setPosition(contentBounds.getWidth() / 2 + exit.getWidth() / 2, ((highscoreLabelActor.getY() - contentBounds.getY() + 30 * SkatingSheepGame.getHeightRatio()) / 2));
		
		// Share icons take Exit's y, shifted by the offset between the content area and the dialog
		// origin.
		twitterShare.setPosition(contentBounds.getWidth() - twitterShare.getWidth() / 2 - 5 * SkatingSheepGame.getHeightRatio(), exit.getY() - (contentBounds.getY() - getY()));		
		facebookShare.setPosition(contentBounds.getWidth() + facebookShare.getWidth() / 2, exit.getY() - (contentBounds.getY() - getY()));
		
		shareText.setPosition(contentBounds.getX() + (contentBounds.getWidth() - shareText.getWidth()) / 2 - 30 * SkatingSheepGame.getHeightRatio(), contentBounds.getY() + twitterShare.getY() - twitterShare.getHeight() + shareText.getHeight());
		
		// count the score up in steps of 1000, 100, 10 and then 1
		pointsLabelActor.addAction(Actions.sequence(Actions.delay(0.1f),
				Actions.repeat(hundreds/10 + thousands/100 + tenThousands/1000 + (points - tenThousands - thousands - hundreds),
						Actions.sequence(new Action() {

							@Override
							public boolean act(float delta) {
								
								// Each step adds the largest block not yet reached, and the repeat
								// count equals the steps. So 12345 takes 10 steps of 1000, 20 of
								// 100, 30 of 10 and 45 of 1 (105 in all) and ends exactly on
								// points.
								if (point < tenThousands) {
									point += 1000;
								} else if (point < thousands + tenThousands) {
									point += 100;
								} else if(point < hundreds + thousands + tenThousands) {
									point += 10;
								} else {
									point += 1;
								}
								
								pointsLabelActor.setText("Score: " + String.valueOf(point));
								
								
								// Re-centred after each step because the text grows as digits are
								// added.
								pointsLabelActor.setX(contentBounds.getX() + (contentBounds.getWidth() - pointsLabelActor.getWidth()) / 2);
								return true;
							}
						}))));
		// Actors join the dialog only here, after show has placed them.
		this.addActor(pointsLabelActor);
		this.addActor(highscoreLabelActor);
		this.addActor(restart);
		this.addActor(exit);
		
		this.addActor(twitterShare);
		this.addActor(facebookShare);
		this.addActor(shareText);
		
		if (isNewRecord) {
			// A 64-unit square scaled by height ratio in the content area's top-right corner.
			// Subtracting the dialog's x and y makes contentBounds relative to the dialog.
			ImageActor image = new ImageActor(Assets.gameAtlas.findRegion("record_icon"), contentBounds.x - this.getX() + contentBounds.getWidth() - 64 * SkatingSheepGame.getHeightRatio(), contentBounds.y - this.getY() + contentBounds.getHeight() - 64 * SkatingSheepGame.getHeightRatio(),
					64 * SkatingSheepGame.getHeightRatio(), 64 * SkatingSheepGame.getHeightRatio());
			this.addActor(image);
		}
		
		
	}

	/**
	 * The fonts are disposed only after the given hide action has finished, so the text can still
	 * draw while the dialog animates out. A null action removes the dialog and frees them at once.
	 */
	@Override
	public void hide(Action action) {
		if (action == null) {
			super.hide(null);
			font.dispose();
			buttonFont.dispose();
			return;
		}
		// An action whose act returns true ends on its first call, so both fonts are freed once,
		// right after the given action.
		super.hide(Actions.sequence(action, new Action() {

			@Override
			public boolean act(float delta) {
				font.dispose();
				
				buttonFont.dispose();
				return true;
			}
		}));
	}
	
	@Override
	public void clearListeners() {
		super.clearListeners();
		
	}

	

}
