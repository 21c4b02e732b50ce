/*
 * Holds the game's shared textures, atlases, fonts, sounds, music and animations in static fields
 * that other classes read directly. create loads the splash, dialog and main-screen images and the
 * music straight away. load queues three atlases and sets isLoaded once they are fetched.
 * createGameObjects loads the in-game art, sounds, fonts and animations and then sets
 * isGameObjectsLoaded. Each field stays null until the method that fills it has run, which the two
 * flags report for the atlases and game objects. dispose releases the managed atlases and the
 * music, and also the game sounds and the two fonts if those were loaded.
 */
package com.evrono.skatingsheep.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.math.BigDecimal;

public class Assets {
	
	
	public static Music backgroundMusic;
	
	// main Menu
	static AssetManager manager;
	public static TextureAtlas fruitsAtlas;
	public static TextureAtlas gameAtlas;
	public static TextureAtlas mainScreenAtlas;
	/**
	 * The loading runnable writes this flag on the render thread, and it turns true only after all
	 * three atlases are fetched.
	 */
	public static boolean isLoaded = false;
	public static boolean isGameObjectsLoaded = false;
	public static BitmapFont redFont;
	public static BitmapFont showcardFont;
	
	
	public static TextureRegion splashBG;
	
	public static TextureRegion dialogBg;
	public static TextureRegion dialogX;
	
	public static TextureRegion mainBG;
	public static TextureRegion mainScreenFacebookText;
	
	public static void create() {
		// splash
		splashBG = new TextureRegion(new Texture(Gdx.files.internal("data/splash.png")));
		
		//background music
		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/background_music.mp3"));
				
		// dialog
		dialogBg = new TextureRegion(new Texture(Gdx.files.internal("data/dialog_bg.png")));
		dialogX = new TextureRegion(new Texture(Gdx.files.internal("data/dialog_x.png")));
		
		// main screen
		mainBG = new TextureRegion(new Texture(Gdx.files.internal("data/main_screen/main_screen_bg.png")));
		mainScreenFacebookText = new TextureRegion(new Texture(Gdx.files.internal("data/main_screen/main_screen_facebook_text.png")));
	}
	
	/**
	 * Each of these getters builds a new BitmapFont on every call, so the caller owns it and must
	 * dispose it, as TutorialTable.hide does.
	 */
	public static BitmapFont getButtonFont() {
		return new BitmapFont(Gdx.files.internal("font/Showcard_Gothic_White_60.fnt"));
	}
	public static BitmapFont getVardanaFont() {
		return new BitmapFont(Gdx.files.internal("font/Vardana_24.fnt"));
	}
	public static BitmapFont getFont() {
		return new BitmapFont(Gdx.files.internal("font/Showcard_White_60.fnt"));
	}
	
	
	/** TextureRegion **/
	public static TextureRegion fog;
	public static TextureRegion mountBg1;
	public static TextureRegion mountBg2;
	public static TextureRegion mountBg3;
	public static TextureRegion mountFg1;
	public static TextureRegion mountFg2;
	public static TextureRegion mountFg3;
	public static TextureRegion tree;
	/** Sound **/
	public static Sound crashSound;
	public static Sound crashBumpSound;
	public static Sound pointGainsSound;
	public static Sound crashWLSound;

	/** animations **/
	public static Animation playerRunningAnimation;
	public static Animation playerRocketAnimation;
	
	public static Animation skateboardJumpAnimation;
	public static Animation skateboardCrashForwardAnimation;
	public static Animation skateboardCrashBackAnimation;
	
	public static Animation playerJumpWSAnimation;
	public static Animation playerJumpingAnimation;
	public static Animation playerCrashWSAnimation;
	public static Animation playerCrashWBAnimation;
	public static Animation playerBendAnimation;
	
	public static Animation eatFruitAnimation;
	
	public static Animation boomAnimation;
	public static Animation birdFlyAnimation;
	
	/**
	 * isGameObjectsLoaded is set last, so it reports true only after every font, region, sound and
	 * animation here has been assigned.
	 */
	public static void createGameObjects() {
		
		redFont = new BitmapFont(Gdx.files.internal("font/Showcard_Gothic_Red_60.fnt"));
		showcardFont = new BitmapFont(Gdx.files.internal("font/Showcard_White_60.fnt"));
		
		// other
		fog = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/fog.png")));
		mountFg1 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_fg_1.png")));
		mountFg2 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_fg_2.png")));
		mountFg3 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_fg_3.png")));
		mountBg1 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_bg_1.png")));
		mountBg2 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_bg_2.png")));
		mountBg3 = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/mount_bg_3.png")));
		tree = new TextureRegion(new Texture(Gdx.files.internal("data/game_screen/tree.png")));
		
		// sounds
		crashSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game_over.mp3"));
		crashBumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/ground_impact.mp3"));
		pointGainsSound = Gdx.audio.newSound(Gdx.files.internal("sounds/point_gains.wav"));
		crashWLSound = Gdx.audio.newSound(Gdx.files.internal("sounds/water_splash.mp3"));
		
		initAnimations();
				
		isGameObjectsLoaded = true;
		 
	}
	
	private static void initAnimations() {
		// The arguments are the file names, the grid columns and rows for each sheet, the start
		// and end offsets, and then the loop length in seconds. Here the second fall_forward sheet
		// drops its last 6 of 16 cells.
		skateboardCrashForwardAnimation = Animator.initAnimation("fall_forward_board_part1.png", "fall_forward_board_part2.png", 4, 4, 4, 4, 0, 0, 0, 6, 1.5f);
		playerCrashWSAnimation = Animator.initAnimation("fall_forward_part1.png", "fall_forward_part2.png", 4, 4, 4, 4, 0, 0, 0, 6, 1.5f);
		skateboardCrashBackAnimation = Animator.initAnimation("fall_back_board.png", 4, 4, 0, 0, 1f);
		
		playerJumpWSAnimation = Animator.initAnimation("jump_sheep_part1.png", "jump_sheep_part2.png", 4, 4, 1, 1, 0, 0, 0, 0, 1.3f);
		skateboardJumpAnimation = Animator.initAnimation("jump_board_part1.png", "jump_board_part2.png", 4, 4, 1, 1, 0, 0, 0, 0, 1.3f);
		playerCrashWBAnimation = Animator.initAnimation("fall_back.png", 4, 4, 0, 0, 1f);
		playerBendAnimation = Animator.initAnimation("ducking.png", 4, 4, 0, 0, 1.3f);
		// The second sheet here is 4 columns by 2 rows with its last 2 cells dropped, so 16 + 6 =
		// 22 frames share 1.43 s, about 0.065 s each.
		playerJumpingAnimation = Animator.initAnimation("jumpwboard_part1.png", "jumpwboard_part2.png", 4, 4, 4, 2, 0, 0, 0, 2, 1.43f);
	    playerRunningAnimation = Animator.initAnimation("running.png", 4, 2, 0, 0, 0.3f);
	    playerRocketAnimation = Animator.initAnimation("rocket_run.png", 2, 4, 0, 0, 0.2f);
	    
	    eatFruitAnimation = Animator.initAnimation("fruit_hit.png", 2, 2, 0, 0, 0.2f);
	    
	    boomAnimation = Animator.initAnimation("boom.png", 2, 4, 0, 0, 0.4f);
	    birdFlyAnimation = Animator.initAnimation("bird1.png", 4, 2, 0, 0, 0.7f);
	    
	}
	
	/**
	 * Only the three atlas fields depend on this method, and they stay null until isLoaded turns
	 * true.
	 */
	public static void load() {
		manager = new AssetManager();
		manager.load("data/atlas/fruits.atlas", TextureAtlas.class);
		manager.load("data/atlas/mainscreen.atlas", TextureAtlas.class);
		manager.load("data/atlas/game.atlas", TextureAtlas.class);
		
		// The new thread only posts work back to the render thread. The polling loop therefore
		// runs there before a later frame and blocks that frame until every queued atlas has
		// finished loading.
		new Thread(new Runnable()	{
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						while(!manager.update());
						// AssetManager.get throws for an asset that has not finished loading,
						// which is why update is polled until it returns true first.
						fruitsAtlas = manager.get("data/atlas/fruits.atlas", TextureAtlas.class);
						mainScreenAtlas = manager.get("data/atlas/mainscreen.atlas", TextureAtlas.class);
						gameAtlas = manager.get("data/atlas/game.atlas", TextureAtlas.class);
						isLoaded = true;
					}
				});
			}
		}).start();
	}
	
	public static void dispose() {
		// The atlases are unloaded before the manager is disposed. The game's sounds and fonts exist
		// only once createGameObjects() has run. Both flags are reset only if every call before them
		// succeeds.
		try {
			// Any exception ends the sequence at the failing call and is caught silently, so every
			// resource after that call is left as it is. If load never ran, manager is null and
			// the sequence stops at this first call.
			manager.unload("data/atlas/fruits.atlas");
			manager.unload("data/atlas/mainscreen.atlas");
			manager.unload("data/atlas/game.atlas");
			manager.dispose();
			backgroundMusic.dispose();
			if (isGameObjectsLoaded) {
				crashSound.dispose();
				crashBumpSound.dispose();
				pointGainsSound.dispose();
				crashWLSound.dispose();
				redFont.dispose();
				showcardFont.dispose();
			}
			isLoaded = false;
			isGameObjectsLoaded = false;
		} catch (Exception e) {
			
		}
	}
	
    /**
     * Rounds half up from the decimal string that Float.toString gives, not from the float's exact
     * binary value, so a float printed as 1.005 becomes 1.01 at two places. The result is
     * converted back to float and may not equal that decimal exactly.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
	
}
