/*
 * Dialog prompting a Facebook login, laid out inside the parent's contentBounds. A wrapped yellow
 * label in a scroll pane sits above a single image button. A click asks NotificationCenter to
 * start the login and forwards its ok or cancel result to the callback given at construction. The
 * font comes from Assets.getFont, its scale is set here, and hide disposes it once closing is
 * done.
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

public class FacebookLoginWarningDialog extends Dialog {

  BitmapFont font = Assets.getFont();

  public FacebookLoginWarningDialog(Stage stage, final NotificationCenter.OnResponseListener callback) {
    super(stage);
    // Scale is the height ratio divided by 1.5; a ratio of 1.5 gives scale 1.
    font.setScale(SkatingSheepGame.getHeightRatio() / 1.5f);
    Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.YELLOW);
    final Label textLabel = new Label("Login with Facebook", labelStyle);
    // The label spans the full content width, so wrapping breaks lines at that width.
    textLabel.setBounds(0, 0, this.contentBounds.width, this.font.getCapHeight());
    textLabel.setAlignment(Align.center);
    textLabel.setAlignment(Align.top);
    textLabel.setWrap(true);
    textLabel.setPosition((getWidth() - textLabel.getWidth()) / 2, getHeight() - textLabel.getTextBounds().height * 3 / 2);
    float facebookButtonHeight = SkatingSheepGame.screenHeight * 0.1171875f;
    // The float cast avoids integer division; a 400 by 100 region and height 90 give width 360.
    float facebookButtonWidth = facebookButtonHeight *
        (Assets.mainScreenAtlas.findRegion("menu_button").getRegionWidth() / (float) Assets.mainScreenAtlas.findRegion("menu_button").getRegionHeight());
    ScrollPane pane = new ScrollPane(textLabel);
    pane.setFadeScrollBars(false);
    // The pane's height leaves 1.3 button heights at the bottom of the content area free.
    pane.setBounds(0, 0, contentBounds.width, contentBounds.height - facebookButtonHeight * 1.3f);
    // Subtracting getY turns the stage-space contentBounds.y into dialog-local y. The pane starts
    // 1.3 button heights above the content bottom, so a 0.3 button-height gap separates it from
    // the button.
    pane.setPosition((getWidth() - pane.getWidth()) / 2, contentBounds.y - getY() +  1.3f * facebookButtonHeight);
    pane.setScrollPercentY(100);
    addActor(pane);
    MainImageButtonStyle facebookLoginStyle = new MainImageButtonStyle(facebookButtonWidth, facebookButtonHeight);
    facebookLoginStyle.init(Assets.mainScreenAtlas.findRegion("facebook_button"), Assets.mainScreenAtlas.findRegion("menu_button_selected"),
      Assets.mainScreenAtlas.findRegion("facebook_button_text"));
    final ImageButton facebookLoginButton = new ImageButton(facebookLoginStyle);
    // The button sits on the bottom edge of the content area, centred horizontally.
    facebookLoginButton.setPosition((getWidth() - facebookLoginButton.getWidth()) / 2, contentBounds.y - getY());
    addActor(facebookLoginButton);
    facebookLoginButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // A fresh listener per click only forwards the login result to the constructor's callback.
        NotificationCenter.getInstance().notifyFacebookLogin(new NotificationCenter.OnResponseListener() {
          @Override
          public void ok() {
            callback.ok();
          }

          @Override
          public void cancel() {
            callback.cancel();
          }
        });
      }
    });
  }

  @Override
  public void hide(Action action) {
    // Disposal is appended after the caller's action, so the font is freed only after the
    // slide-out and that action finish. A null action removes the dialog at once, as in Dialog.
    if (action == null) {
      super.hide(null);
      font.dispose();
      return;
    }
    super.hide(Actions.sequence(action, new Action() {
      public boolean act(float delta) {
        font.dispose();
        return true;
      }
    }));
  }
}
