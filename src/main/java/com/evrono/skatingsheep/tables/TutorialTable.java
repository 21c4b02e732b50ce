/*
 * Shows a full-stage swipe hint: a dialog background, an arrow that keeps sliding up or down and
 * snapping back, and a black caption centred on the arrow. The owner builds the table once with a
 * stage. Calling show with a TutorialType adds the table to that stage. Calling hide disposes the
 * font made in show and removes the table, so hide relies on show having run first.
 */
package com.evrono.skatingsheep.tables;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrono.skatingsheep.DialogBackgroundActor;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.utils.Assets;

public class TutorialTable extends Table {

	Stage stage;
	BitmapFont font;

	ImageActor arrow;
	TutorialType type;
	
	float arrowPositionX;
	float arrowPositionY;
	
	float arrowSize;

	public TutorialTable(Stage stage) {

		this.stage = stage;
		setBounds(0, 0, stage.getWidth(), stage.getHeight());
		
		// The arrow's anchor is fixed at 70% of screen width and 30% of screen height, and its
		// size is 50 units scaled by the height ratio.
		arrowPositionX = SkatingSheepGame.screenWidth * 0.7f;
		arrowPositionY = SkatingSheepGame.screenHeight * 0.3f;
		
		arrowSize = 50 * SkatingSheepGame.getHeightRatio();

		setClip(true);

	}
	
	public boolean isVisible;
	
	public void show(TutorialType type) {
		
		this.type = type;
		stage.addActor(this);
		isVisible = true;
		
		// Each call to show loads a new font instance, and hide disposes it.
		font = Assets.getVardanaFont();
		font.setScale(SkatingSheepGame.getHeightRatio());
		
		TextureRegion texture = Assets.gameAtlas.findRegion("swipe_arrow_up");
		
		int direction = 1;
		float textPositionY = arrowPositionY;
		
		String text = "Swipe to jump";
		TextActor textActor = new TextActor(font, text);
		
		switch (type) {
		case SWIPE_UP:
			break;
		case SWIPE_DOWN:
			direction = -1;
			texture = Assets.gameAtlas.findRegion("swipe_arrow_down");
			text = "Swipe to bend down";
			textActor.setText(text);
			// For SWIPE_DOWN the caption is lifted by the arrow's 50-unit travel plus the
			// caption's own height. For example, a ratio of 1 and a height of 20 put it 70 above
			// arrowPositionY, above the arrow's top edge at 50.
			textPositionY += 50 * SkatingSheepGame.getHeightRatio()
					+ textActor.getHeight();
			break;
		default:
			break;
		}
		
		arrow = new ImageActor(texture,
				arrowPositionX, arrowPositionY, arrowSize, arrowSize);
		// The arrow slides 50 scaled units in the chosen direction over 0.8 s, then snaps back in
		// 0.05 s, and this repeats until hide clears the table.
		arrow.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0f, direction * 50 * SkatingSheepGame.getHeightRatio(), 0.8f),
				Actions.moveBy(0f, direction * -1 * 50 * SkatingSheepGame.getHeightRatio(), 0.05f))));
		
		
		// The background is added first so that it draws behind the arrow and the caption.
		this.addActor(new DialogBackgroundActor());
		this.addActor(arrow);
		
		// Centres the label on the arrow's middle, at arrowPositionX + arrowSize / 2.
		textActor.setPosition(arrowPositionX + arrowSize / 2 - textActor.getWidth() / 2, textPositionY);
		textActor.setColor(Color.BLACK);
		this.addActor(textActor);
		
	}
	
	public void hide() {
		isVisible = false;
		font.dispose();
		this.clear();
		this.remove();
	}
	
	public enum TutorialType {
		SWIPE_UP(0), SWIPE_DOWN(1);
		int id;
		TutorialType(int id){
			this.id = id;
		}
	}

}
