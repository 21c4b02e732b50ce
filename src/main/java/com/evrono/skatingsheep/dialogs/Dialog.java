/*
 * Base modal panel: a table about 73.5% of the screen height with the background region's aspect
 * ratio, centred on the stage. It has an inner content rectangle and a close image at its
 * top-right corner. show adds a DialogBackgroundActor first, then slides the table up from below
 * the stage to its stored centre before running the given action. hide either removes both at once
 * or slides the table back down, removes the backdrop and then runs the action.
 */
package com.evrono.skatingsheep.dialogs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrono.skatingsheep.DialogBackgroundActor;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.utils.Assets;

public class Dialog extends Table {

  public boolean isShowing;
  float x, y;
  DialogBackgroundActor dialogBackgroundActor;
  Stage stage;
  Rectangle contentBounds;
  ImageActor dialogX;

  public Dialog(final Stage stage) {
    super();
    this.stage = stage;
    this.dialogBackgroundActor = new DialogBackgroundActor();
    this.dialogBackgroundActor.addListener(new EventListener() {
      @Override
      public boolean handle(Event event) {
        // Marking every event handled stops input that hits the backdrop from going further.
        return true;
      }
    });
    float height = SkatingSheepGame.screenHeight * 0.7352431f;
    // Width follows the background region's aspect ratio so the image is not stretched.
    float width = height * Assets.dialogBg.getRegionWidth() / Assets.dialogBg.getRegionHeight();
    setWidth(width);
    setHeight(height);
    setPosition((stage.getWidth() - width) / 2, (stage.getHeight() - height) / 2);
    // The centred position is kept as the slide target for show and the x for hide.
    x = getX();
    y = getY();
    contentBounds = new Rectangle();
    // Stage coordinates, inset about 11.2% of the width on each side and 15.1% of the height top
    // and bottom; subclasses subtract getY to get local y.
    contentBounds.setX((stage.getWidth() - width) / 2 + (0.11230469f * width));
    contentBounds.setY((stage.getHeight() - height) / 2 + (0.15060242f * height));
    contentBounds.setWidth(width - 2 * (0.11230469f * width));
    contentBounds.setHeight(height - 2 * (0.15060242f * height));
    addActor(new ImageActor(Assets.dialogBg, 0, 0, width, height));
    height = SkatingSheepGame.screenHeight * 0.15625f;
    width = Assets.dialogX.getRegionWidth() * height / Assets.dialogX.getRegionHeight();
    // Placed so 20% of the close image overhangs the dialog's right and top edges.
    dialogX = new ImageActor(Assets.dialogX, getWidth() - width * 0.8f, getHeight() - height * 0.8f, width, height);
    addActor(dialogX);
  }

  public void show() {
    // This action returns false on every frame, so it never reports done.
    show(new Action() {
      @Override
      public boolean act(float delta) {
        return false;
      }
    });
  }

  public void show(Action action) {
    stage.addActor(dialogBackgroundActor);
    stage.addActor(this);
    // Starts just below the stage so the moveTo slides it up into view.
    setY(-getHeight());
    addAction(Actions.sequence(Actions.moveTo(x, y, 0.3f, Interpolation.exp5), action));
    isShowing = true;
  }

  public void hide(Action action) {
    isShowing = false;
    if (action == null) {
      dialogBackgroundActor.remove();
      remove();
    } else
      addAction(Actions.sequence(Actions.moveTo(x, -getHeight(), 0.3f, Interpolation.exp5), new Action() {
        @Override
        public boolean act(float delta) {
          dialogBackgroundActor.remove();
          return true;
        }
      }, action));
  }

  @Override
  public boolean remove() {
    return super.remove();
  }


  public void setCallback(final OnDialogCloseCallback callback) {
    // Each call adds one more listener, and the callback fires on touch down, not on release.
    dialogX.addListener(new InputListener() {
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        callback.onClose();
        return true;
      }
    });
  }

  public interface OnDialogCloseCallback {
    public void onClose();
  }
}
