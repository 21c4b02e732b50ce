/*
 * Shows the game's dialogs on the live stage and checks them through what they draw and, by
 * reflection, through their private fields. It covers message colour and alignment for each
 * DialogType, the Facebook login warning's answer to its caller, and the old game-over layout's
 * labels and its Restart and Exit buttons. Each test first plays into a game without obstacles, so
 * the dialogs open over a running GameScreen.
 */
package com.evrono.skatingsheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.dialogs.FacebookLoginWarningDialog;
import com.evrono.skatingsheep.dialogs.GameEndDialogOld;
import com.evrono.skatingsheep.dialogs.InformationDialog;
import com.evrono.skatingsheep.enums.DialogType;
import com.evrono.skatingsheep.host.Device;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.screens.MainScreen;

import org.junit.Test;


public class DialogsTest extends GameTestBase {

    private static Label shownMessage(DialogType type) {
        InformationDialog dialog = new InformationDialog(stage(), type, "Mind the lake");
        dialog.show();
        // Half a second of game time lets the dialog's show run before its label is looked up.
        Device.frames(0.5);
        // The label is found by its text at any depth in the dialog, so it does not matter where
        // the dialog nests it.
        return find(dialog, Label.class, label -> label.getText().toString().equals("Mind the lake"));
    }

    private static GameEndDialogOld shownGameOver() {
        GameEndDialogOld dialog = new GameEndDialogOld(stage());
        dialog.show();
        // Both numbers are 1234; the test then expects the new-record label to be in the dialog
        // and 1234 in both score texts.
        dialog.show(true, 1234, 1234);
        Device.frames(0.5);
        return dialog;
    }

    @Test
    public void informationDialogsColourTheirMessageAndAlignAWarningToTheTop() {
        startGame(false);
        Label warning = shownMessage(DialogType.WARNING);
        assertEquals(Color.RED, warning.getStyle().fontColor);
        assertEquals(Align.top, (int) field(warning, "labelAlign"));
        Label info = shownMessage(DialogType.INFO);
        assertEquals(new Color(161 / 255f, 93 / 255f, 148 / 255f, 1), info.getStyle().fontColor);
        assertEquals(Align.center, (int) field(info, "labelAlign"));
    }

    @Test
    public void theFacebookLoginWarningLogsInAndAnswersItsCaller() {
        startGame(false);
        FacebookTest.Answers caller = new FacebookTest.Answers();
        FacebookLoginWarningDialog dialog = new FacebookLoginWarningDialog(stage(), caller);
        dialog.show();
        Device.frames(0.5);
        Device.tap(find(dialog, ImageButton.class, button -> true));
        // The login screen started by the dialog's button is answered OK through the same
        // lifecycle FacebookTest uses.
        FacebookTest.answerLogin(controller, Activity.RESULT_OK);
        assertEquals("ok", caller.last());
        dialog.hide(null);
        assertNull(dialog.getStage());
    }

    @Test
    public void theOldGameOverLayoutRestartsAndExits() {
        startGame(false);
        GameScreen first = (GameScreen) game().getScreen();
        GameEndDialogOld dialog = shownGameOver();
        assertEquals("Game Over", ((TextActor) field(dialog, "gameOverLabelActor")).getText());
        assertSame(dialog, ((TextActor) field(dialog, "newRecordLabelActor")).getParent());
        assertEquals("Highscore: 1234", ((TextActor) field(dialog, "highscoreLabelActor")).getText());
        // The score label reaches 1234 only after time passes, so three seconds are played before
        // it is read.
        Device.frames(3);
        assertEquals("Score: 1234", ((TextActor) field(dialog, "pointsLabelActor")).getText());

        Device.tap(button("Restart"));
        assertTrue(game().getScreen() instanceof GameScreen);
        // Restart builds a new GameScreen rather than reusing the one that ended.
        assertNotSame(first, game().getScreen());
        // Waits out the new game's countdown before the dialog is shown again over it.
        Device.frames(3.1);
        shownGameOver();
        Device.tap(button("Exit"));
        assertTrue(game().getScreen() instanceof MainScreen);
        assertNotNull(menuButton("play_button_text"));
    }
}
