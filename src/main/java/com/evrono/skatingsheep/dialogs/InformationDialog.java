/*
 * Shows a message in a wrapped label inside a scroll pane that fills the content area, coloured by
 * the dialog type and top-aligned for warnings.
 */
package com.evrono.skatingsheep.dialogs;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.DialogType;
import com.evrono.skatingsheep.utils.Assets;

public class InformationDialog extends Dialog {
	
	BitmapFont font;
	
	public InformationDialog(Stage stage, DialogType type, String text) {
		super(stage);
		
		font = Assets.getFont();
		font.setScale(SkatingSheepGame.getHeightRatio() / 1.5f);
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, type.getColor());
		
		Label textLabel = new Label(text, labelStyle);
		
		// Content-wide and one cap height tall to start; wrapping lets long text run over several
		// lines within that width.
		textLabel.setBounds(0, 0, contentBounds.width, font.getCapHeight());
		textLabel.setAlignment(Align.center);
		
		if (type == DialogType.WARNING) {
			textLabel.setAlignment(Align.top);
		}
		
		textLabel.setWrap(true);
		textLabel.setPosition((this.getWidth() - textLabel.getWidth()) / 2 , this.getHeight() - textLabel.getTextBounds().height * 3 / 2);
		
		ScrollPane pane = new ScrollPane(textLabel);
		// Scroll bars stay shown. The pane covers the whole content area, shifted into coordinates
		// relative to the dialog.
		pane.setFadeScrollBars(false);
		pane.setBounds(0, 0, contentBounds.width, contentBounds.height);
		pane.setPosition((this.getWidth() - pane.getWidth()) / 2, contentBounds.getY() - this.getY());
		pane.setScrollPercentY(100);
		this.addActor(pane);
		
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Only delegates to Dialog's drawing.
		super.draw(batch, parentAlpha);
	}
	
	
}
