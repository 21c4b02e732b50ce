// Starts the app in its host, Robolectric with the stand-ins beside this file, and plays it as a
// user would: the splash, the main menu, Play, then some seconds of the game with a jump over the
// tutorial's first obstacle. What the app logs is printed. Run it with the README's start command.
package com.evrono.skatingsheep.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.evrono.skatingsheep.MainActivity;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.tables.TutorialTable.TutorialType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        SkatingSheepGame game = (SkatingSheepGame) Gdx.app.getApplicationListener();
        report(game.getScreen());
        Device.frames(4);
        report(game.getScreen());

        Stage stage = ReflectionHelpers.getField(game.getScreen(), "stage");
        for (Actor actor : stage.getActors()) {
            if (actor.getClass() == Table.class) {
                System.out.println("== tapping Play");
                Device.tap(((Table) actor).getChildren().get(0));
            }
        }
        report(game.getScreen());
        for (int second = 1; second <= 12; second++) {
            Device.frames(1);
            Object world = ReflectionHelpers.getField(game.getScreen(), "world");
            System.out.println("== " + second + " s: " + ReflectionHelpers.getField(world, "gameState")
                    + ", points " + ReflectionHelpers.getField(world, "collectedPoints"));
            GameScreen screen = (GameScreen) game.getScreen();
            if (ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(screen, "tutorial"), "isVisible")) {
                System.out.println("== the tutorial shows its hint: " + screen.tutorialType);
                Device.swipe(screen.tutorialType == TutorialType.SWIPE_UP ? 200 : -200);
            }
        }
    }

    private static void report(Screen screen) {
        System.out.println("== screen: " + screen.getClass().getSimpleName());
    }
}
