/*
 * Builds and runs the main menu: show() lays out the background, logo, play and highscore buttons,
 * an optional Rate button and the sound and music toggles on the stage, then may schedule a rate
 * prompt. Button taps switch screens through the application listener cast to SkatingSheepGame,
 * call the game service or the rate hook, or flip the audio flags. The audio flags start from
 * SkatingSheepGame's static values and are saved to the "volume" preferences in hide(). show()
 * registers this screen for the sign-in success notification and hide() unregisters it; that
 * notification finishes a highscore request begun while signed out.
 */
package com.evrono.skatingsheep.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evrono.skatingsheep.MainImageButtonStyle;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.actors.LogoActor;
import com.evrono.skatingsheep.actors.ScreenBackground;
import com.evrono.skatingsheep.dialogs.Dialog;
import com.evrono.skatingsheep.dialogs.RateUsDialog;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.utils.Assets;

public class MainScreen extends AbstractScreen implements InputProcessor, NotificationCenter.OnGoogleLoggedInSuccess {

    /**
     * When true, show() builds the game objects through Assets.createGameObjects(); the
     * no-argument constructor passes true.
     */
    private boolean loadData = true;

    ImageButton musicButton;
    ImageButton soundButton;
    ImageButton facebookLoginButton;
    ImageActor facebookArrow;
    ImageActor facebookText;
    BitmapFont buttonFont;

    Preferences pref;
    boolean isMusicOff;
    boolean isSoundOff;
    /**
     * Set by the login-state callback started in show(); it stays false until that callback
     * reports ok.
     */
    boolean isFacebookLoggedIn = false;
    /**
     * Records that the highscore button was tapped while signed out, so onSuccess() can open the
     * scores once sign-in completes.
     */
    boolean isHighscoreSelected = false;
    private Table table;

    RateUsDialog dialogRate;
    ImageButton rateButton;
    /**
     * Holds the "is_show_again" flag and the "game_count" counter, which decide whether the Rate
     * button and the rate dialog appear.
     */
    Preferences ratePreferences;

    public MainScreen() {
        this(true);
    }

    public MainScreen(boolean loadData) {
        this.loadData = loadData;
        ratePreferences = Gdx.app.getPreferences("show_rate_dialog");
        isMusicOff = SkatingSheepGame.isMusicOff;
        isSoundOff = SkatingSheepGame.isSoundOff;
    }

    /**
     * After the base class draws, a fresh multiplexer is installed each frame with the stage
     * first, so buttons get events before this screen's keyDown sees the BACK key.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public void show() {
        super.show();
        // The answer arrives through a callback and only updates isFacebookLoggedIn; nothing later
        // in show() waits for it.
        NotificationCenter.getInstance().isFacebookLoggedIn(new NotificationCenter.OnResponseListener() {
            @Override
            public void ok() {
                isFacebookLoggedIn = true;
            }

            @Override
            public void cancel() {
                isFacebookLoggedIn = false;
            }
        });

        table = new Table();
        table.setClip(true);
        table.setFillParent(true);

        stage.addActor(new ScreenBackground(Assets.mainBG));
        stage.addActor(new LogoActor());

        // Menu buttons scale with screen height: a height of 1920 gives 1920*450/3840 = 225, and
        // the width keeps the region's aspect, so a 600x200 region gives 675.
        float buttonHeight = SkatingSheepGame.screenHeight * 450 / 3840f;
        float buttonWidth = buttonHeight * ((float) Assets.mainScreenAtlas.findRegion("menu_button").getRegionWidth() / Assets.mainScreenAtlas.findRegion("menu_button").getRegionHeight());

        MainImageButtonStyle playStyle = new MainImageButtonStyle(buttonWidth, buttonHeight);
        playStyle.init(Assets.mainScreenAtlas.findRegion("menu_button"), Assets.mainScreenAtlas.findRegion("menu_button_selected"), Assets.mainScreenAtlas.findRegion("play_button_text"));

        MainImageButtonStyle fbLoginStyle = new MainImageButtonStyle(buttonWidth, buttonHeight);
        fbLoginStyle.init(Assets.mainScreenAtlas.findRegion("facebook_button"), Assets.mainScreenAtlas.findRegion("menu_button_selected"), Assets.mainScreenAtlas.findRegion("facebook_button_text"));

        MainImageButtonStyle highScoreStyle = new MainImageButtonStyle(buttonWidth, buttonHeight);
        highScoreStyle.init(Assets.mainScreenAtlas.findRegion("menu_button"), Assets.mainScreenAtlas.findRegion("menu_button_selected"), Assets.mainScreenAtlas.findRegion("highscore_button_text"));


        // The smaller buttons (used for Rate) take 133/1152 of the screen height, so a height of
        // 1152 gives 133, and the width follows the about_us_button region's aspect.
        float aboutUsButtonHeight = SkatingSheepGame.screenHeight * 133 / 1152f;
        float aboutUsButtonWidth = aboutUsButtonHeight * ((float) Assets.mainScreenAtlas.findRegion("about_us_button").getRegionWidth() / Assets.mainScreenAtlas.findRegion("about_us_button").getRegionHeight());

        ImageButton playButton = new ImageButton(playStyle);
        facebookLoginButton = new ImageButton(fbLoginStyle);
        ImageButton highscoreButton = new ImageButton(highScoreStyle);

        buttonFont = Assets.getButtonFont();
        // The scale is 220/325 of the small button width divided by the measured width of
        // "Restart"; for example, a 325-wide button and a measured width of 110 give 220/110 = 2.
        buttonFont.setScale(220.0f * aboutUsButtonWidth / 325.0f / buttonFont.getBounds("Restart").width);
        // The Rate button appears only while is_show_again is still true; rating through the
        // button or the dialog, or declining in the dialog, stores false.
        if (ratePreferences.getBoolean("is_show_again", true)) {
            MainImageButtonStyle rateStyle = new MainImageButtonStyle(aboutUsButtonWidth, aboutUsButtonHeight);
            rateStyle.initWithText(Assets.mainScreenAtlas.findRegion("about_us_button"), Assets.mainScreenAtlas.findRegion("about_us_button_selected"), "Rate", buttonFont);
            rateButton = new ImageButton(rateStyle);
            // Anchors the button to the bottom-right corner, 5 height-ratio units from the right
            // edge and 15 from the bottom.
            rateButton.setX(SkatingSheepGame.screenWidth - rateButton.getWidth() - SkatingSheepGame.getHeightRatio() * 5);
            rateButton.setY(15 * SkatingSheepGame.getHeightRatio());

            stage.addActor(rateButton);

            rateButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    ((SkatingSheepGame) Gdx.app.getApplicationListener()).listener.rate();
                    // Removing the button and persisting the flag keeps it hidden now and on every
                    // later show().
                    rateButton.remove();
                    ratePreferences.putBoolean("is_show_again", false);
                    ratePreferences.flush();

                }
            });

        }

        // The table stacks the play and highscore buttons in one centred column, with the play
        // button pushed down from the top.
        table.add(playButton).padTop(100 * SkatingSheepGame.getHeightRatio());
        table.row();
        table.add(highscoreButton);
        stage.addActor(table);

        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                ((SkatingSheepGame) Gdx.app.getApplicationListener()).setScreen(new GameScreen());

            }
        });

        highscoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // When signed out, this starts login and leaves showing the scores to onSuccess();
                // when signed in, it shows the scores at once.
                if (!((SkatingSheepGame) Gdx.app.getApplicationListener()).gameServiceInterface.isSignedIn()) {
                    ((SkatingSheepGame) Gdx.app.getApplicationListener()).gameServiceInterface.login();
                    isHighscoreSelected = true;
                } else
                    ((SkatingSheepGame) Gdx.app.getApplicationListener()).gameServiceInterface.showScores();
            }
        });
        if (loadData)
            Assets.createGameObjects();


        // The toggles are square, 100/900 of the screen height; the same region serves as the up
        // and down image, and no text region is passed.
        MainImageButtonStyle musicStyle = new MainImageButtonStyle(SkatingSheepGame.screenHeight * 100 / 900f, SkatingSheepGame.screenHeight * 100 / 900f);
        if (isMusicOff)
            musicStyle.init(Assets.mainScreenAtlas.findRegion("no_music"), Assets.mainScreenAtlas.findRegion("no_music"), null);
        else
            musicStyle.init(Assets.mainScreenAtlas.findRegion("music"), Assets.mainScreenAtlas.findRegion("music"), null);

        MainImageButtonStyle soundStyle = new MainImageButtonStyle(SkatingSheepGame.screenHeight * 100 / 900f, SkatingSheepGame.screenHeight * 100 / 900f);
        if (isSoundOff)
            soundStyle.init(Assets.mainScreenAtlas.findRegion("no_sound"), Assets.mainScreenAtlas.findRegion("no_sound"), null);
        else
            soundStyle.init(Assets.mainScreenAtlas.findRegion("sound"), Assets.mainScreenAtlas.findRegion("sound"), null);

        musicButton = new ImageButton(musicStyle);
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The style is re-initialised with the opposite icon before the flag flips, so the
                // icon shows the new state, and setMusic then receives the new value.
                if (isMusicOff) {
                    musicStyle.init(Assets.mainScreenAtlas.findRegion("music"), Assets.mainScreenAtlas.findRegion("music"), null);
                } else {
                    musicStyle.init(Assets.mainScreenAtlas.findRegion("no_music"), Assets.mainScreenAtlas.findRegion("no_music"), null);
                }
                musicButton = new ImageButton(musicStyle);
                isMusicOff = !isMusicOff;
                SkatingSheepGame.setMusic(isMusicOff);
            }
        });

        soundButton = new ImageButton(soundStyle);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same toggle pattern as music: swap the icon, flip the flag, then pass the new
                // value to setSound.
                if (isSoundOff) {
                    soundStyle.init(Assets.mainScreenAtlas.findRegion("sound"), Assets.mainScreenAtlas.findRegion("sound"), null);
                } else {
                    soundStyle.init(Assets.mainScreenAtlas.findRegion("no_sound"), Assets.mainScreenAtlas.findRegion("no_sound"), null);
                }
                soundButton = new ImageButton(soundStyle);
                isSoundOff = !isSoundOff;
                SkatingSheepGame.setSound(isSoundOff);
            }
        });
        soundButton.setPosition(SkatingSheepGame.getHeightRatio() * 5, SkatingSheepGame.getHeightRatio() * 20);
        stage.addActor(soundButton);

        // The music toggle sits right after the sound toggle, so its x depends on soundButton
        // being positioned first.
        musicButton.setPosition(soundButton.getWidth() + soundButton.getX(), SkatingSheepGame.getHeightRatio() * 20);
        stage.addActor(musicButton);

        showRateDialog();

        // Paired with removeGoogleSuccess in hide(), so sign-in notifications stop once the screen
        // is hidden.
        NotificationCenter.getInstance().addGoogleSuccess(this);

    }


    /**
     * Offers the rate dialog only while is_show_again is true and game_count has reached 5; a
     * count of 4 shows nothing and 5 shows it. The dialog joins the stage one second later through
     * a delayed action. Each outcome (ok, cancel, close) hides and removes it.
     */
    private void showRateDialog() {
        boolean isShowAgain = ratePreferences.getBoolean("is_show_again", true);
        if (isShowAgain && ratePreferences.getInteger("game_count", 0) >= 5) {
            dialogRate = new RateUsDialog(stage, new NotificationCenter.OnResponseListener() {
                @Override
                public void ok() {
                    // The hide-completion action removes the dialog and stores is_show_again =
                    // false; returning true ends the action after one run.
                    dialogRate.hide(new Action() {
                        @Override
                        public boolean act(float delta) {
                            dialogRate.remove();
                            ratePreferences.putBoolean("is_show_again", false);
                            ratePreferences.flush();
                            return true;
                        }
                    });
                    ((SkatingSheepGame) Gdx.app.getApplicationListener()).listener.rate();
                    if (rateButton != null) {
                        rateButton.remove();
                    }
                }

                @Override
                public void cancel() {
                    // postRunnable runs the hide on the rendering thread before a later frame.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            dialogRate.hide(new Action() {
                                @Override
                                public boolean act(float delta) {
                                    dialogRate.remove();
                                    ratePreferences.putBoolean("is_show_again", false);
                                    ratePreferences.flush();
                                    if (rateButton != null) {
                                        rateButton.remove();
                                    }
                                    return true;
                                }
                            });
                        }
                    });

                }
            });
            stage.addAction(Actions.sequence(Actions.delay(1.0f), new Action() {
                @Override
                public boolean act(float delta) {
                    stage.addActor(dialogRate);
                    dialogRate.show();
                    // Closing without choosing only resets game_count to 0 and leaves
                    // is_show_again true, so the prompt can come back once the count reaches 5
                    // again.
                    dialogRate.setCallback(new Dialog.OnDialogCloseCallback() {
                        @Override
                        public void onClose() {
                            dialogRate.hide(new Action() {
                                @Override
                                public boolean act(float delta) {
                                    dialogRate.remove();
                                    ratePreferences.putInteger("game_count", 0);
                                    ratePreferences.flush();
                                    return true;
                                }
                            });

                        }
                    });
                    // Returning true makes this a one-shot step of the sequence.
                    return true;
                }
            }));
        }
    }


    /**
     * Passes the current audio flags to the game and saves them in the "volume" preferences, where
     * true means off, then stops listening for sign-in success. keyDown also calls this before
     * exiting.
     */
    @Override
    public void hide() {
        SkatingSheepGame.setMusic(isMusicOff);
        SkatingSheepGame.setSound(isSoundOff);
        Preferences pref = Gdx.app.getPreferences("volume");
        pref.putBoolean("sound", isSoundOff);
        pref.putBoolean("music", isMusicOff);
        pref.flush();
        NotificationCenter.getInstance().removeGoogleSuccess(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the button font obtained in show().
        buttonFont.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {


        // BACK saves the settings through hide() and then exits; returning false leaves the key
        // unconsumed.
        if (keycode == Input.Keys.BACK) {
            hide();
            Gdx.app.exit();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Opens the scores only when a highscore tap started the sign-in, then clears the flag so
     * later sign-ins don't open them.
     */
    @Override
    public void onSuccess() {
        if (isHighscoreSelected) {
            ((SkatingSheepGame) Gdx.app.getApplicationListener()).gameServiceInterface.showScores();
            isHighscoreSelected = false;
        }
    }
}
