/*
 * Builds a prompt on the given stage: a wrapped message in a scroll pane, with two equal image
 * buttons below it that pass clicks to the listener's ok() and cancel(). Every position comes from
 * the inherited dialog size and contentBounds, moved into the dialog's own coordinates. The fonts
 * from Assets are rescaled in place. hide() disposes the message font, so the dialog must not be
 * drawn after it closes.
 */
package com.evrono.skatingsheep.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrono.skatingsheep.MainImageButtonStyle;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.utils.Assets;

/**
 * Show rate us dialog
 */
public class RateUsDialog extends Dialog {

	/**
	 * Kept as a field so hide() disposes the same font the label draws with.
	 */
	BitmapFont font;
	ImageButton rate;
	ImageButton neverShowAgain;

	public RateUsDialog(Stage stage, final NotificationCenter.OnResponseListener listener) {
		super(stage);
		
		font = Assets.getFont();

		// The scale is half the height ratio, so a ratio of 1.2 gives 0.6.
		this.font.setScale(SkatingSheepGame.getHeightRatio() / 2);

		Label.LabelStyle style = new Label.LabelStyle(this.font, new Color(161 / 255f, 93 / 255f, 148 / 255f, 1));

		Label textLabel = new Label("Seems you enjoy playing. That would be awesome to receive your feedback!", style);
		textLabel.setBounds(0, 0, contentBounds.width, font.getCapHeight());
		textLabel.setAlignment(Align.center);
		textLabel.setAlignment(Align.top);
		textLabel.setWrap(true);

		// position label relative to dialog width & height
		textLabel.setPosition((this.getWidth() - textLabel.getWidth()) / 2, this.getHeight() - textLabel.getTextBounds().height * 3 / 2);

		// The padding is 240/2048 of the screen height, for example 120 on a screen 1024 pixels
		// tall.
		float topPaddingLow = SkatingSheepGame.screenHeight * 240 / 2048f;

		ScrollPane pane = new ScrollPane(textLabel);
		pane.setFadeScrollBars(false);
		// The pane is shorter by 1.3 times the padding, and its bottom is raised by the same
		// amount, which leaves a strip for the buttons; a padding of 120 gives a strip 156 high.
		pane.setBounds(0, 0, contentBounds.width, contentBounds.height - 1.3f * topPaddingLow);
		pane.setPosition((this.getWidth() - pane.getWidth()) / 2f, contentBounds.y - getY() + 1.3f * topPaddingLow);
		pane.setScrollPercentY(100);
		this.addActor(pane);

		float buttonWidth = getWidth() * 4 / 16f;
		// The height keeps the button region's aspect ratio, so a 200 by 80 region at a width of
		// 100 gives 40.
		float buttonHeight = Assets.mainScreenAtlas.findRegion("about_us_button").getRegionHeight() / (float) Assets.mainScreenAtlas.findRegion("about_us_button").getRegionWidth() * buttonWidth;

		// scale the about us button according to background's scale.
		BitmapFont buttonFont = Assets.getButtonFont();
		MainImageButtonStyle styleRate = new MainImageButtonStyle(buttonWidth, buttonHeight);
		MainImageButtonStyle styleNeverShowAgain = new MainImageButtonStyle(buttonWidth, buttonHeight);
		// scale the button font relative to the button width and the width of "no,thanks"
		buttonFont.setScale(220 * buttonWidth / 325.0f / buttonFont.getBounds("no,thanks").width);

		// Image Buttons
		styleRate.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Rate", buttonFont);

		rate = new ImageButton(styleRate);
		// Each click calls the listener directly and leaves hiding the dialog to it.
		rate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				listener.ok();

			}

		});

		styleNeverShowAgain.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "No, Thanks", buttonFont);

		neverShowAgain = new ImageButton(styleNeverShowAgain);
		neverShowAgain.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				listener.cancel();

			}
		});

		// rate is centred on the content width and neverShowAgain starts at its right edge, both
		// on the content bottom; with a content width of 800 and 200-wide buttons they sit at x
		// 300 and 500.
		rate.setPosition(contentBounds.getWidth() / 2f - rate.getWidth() / 2f, contentBounds.y - getY());
		neverShowAgain.setPosition(contentBounds.getWidth() / 2f + rate.getWidth() / 2, contentBounds.y - getY());

		addActor(rate);
		addActor(neverShowAgain);
	}

	@Override
	public void hide(Action ac) {
		// The font is disposed only after the given hide action finishes, so the text still draws
		// while the dialog closes. Returning true ends this action after one run. A null action
		// removes the dialog and frees the font at once.
		if (ac == null) {
			super.hide(null);
			font.dispose();
			return;
		}
		super.hide(Actions.sequence(ac, new Action() {

			@Override
			public boolean act(float delta) {
				font.dispose();

				return true;
			}
		}));

	}
}
