/*
 * Game root that holds the platform listener and the game-service interface, and keeps the saved
 * sound settings and the current screen size in static fields. It also drives the background
 * music. create shows a splash screen before preferences and assets load. resize records the
 * screen size that other classes scale against. setScreen hides and disposes the old screen and
 * starts looping music for any non-splash screen while music is on.
 */
package com.evrono.skatingsheep;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.screens.SplashScreen;
import com.evrono.skatingsheep.utils.Assets;

public class SkatingSheepGame extends Game
{
	/**
	 * Reference resolution; getHeightRatio divides the real screen height by HEIGHT.
	 */
	public static float WIDTH  = 800.0f;
	public static float HEIGHT = 480.0f;
	
	public Preferences pref;
	public boolean gameIsStarted = false;
	public boolean firstTime = true;
	
	public NotificationCenter.GameApplicationListener listener;
	public GameServiceInterface gameServiceInterface;

	/**
	 * Static so drawing and sound code can read them without a game reference; set from
	 * preferences in create, and changed by setSound and setMusic without writing back to
	 * preferences.
	 */
	public static boolean isMusicOff;
	public static boolean isSoundOff;
	/**
	 * Filled in by resize and zero before the first resize, so sizes derived from them are zero
	 * until then.
	 */
	public static float screenWidth;
	public static float screenHeight;
	
	public SkatingSheepGame(NotificationCenter.GameApplicationListener listener, GameServiceInterface gameServiceInterface)
	{
		this.listener = listener;
		this.gameServiceInterface = gameServiceInterface;
	}
	
	@Override
	public void create()
	{
		// The splash screen is set before Assets.load; setScreen checks for it first and so never
		// touches backgroundMusic for it.
		Assets.create();
		Gdx.input.setCatchBackKey(true);
		setScreen(new SplashScreen());
		
		initPreferences();
		Assets.load();
		
	}

	void initPreferences()
	{
		// Missing keys default to false, meaning music and sound start out on.
		pref = Gdx.app.getPreferences("volume");
		
        // Init music
        isMusicOff = pref.getBoolean("music", false);
        
        // Init sound
        isSoundOff = pref.getBoolean("sound", false);
	}
	
	public static void setSound(boolean isOff)
	{
		isSoundOff = isOff;
	}
	
	/**
	 * Turning music off pauses it. Turning it on starts looping playback at half volume only if it
	 * is not already playing. Playback is untouched when the music asset is null.
	 */
	public static void setMusic(boolean isOff)
	{
		isMusicOff = isOff;
		if(Assets.backgroundMusic != null)
		{
			if(isOff == true)
			{
				Assets.backgroundMusic.pause();
			}
			else
			{
				if(Assets.backgroundMusic.isPlaying() == false)
				{
			        Assets.backgroundMusic.setLooping(true);
					Assets.backgroundMusic.setVolume(0.5f);
					Assets.backgroundMusic.play();
				}
			}
		}
	}
	
	/**
	 * Pauses or resumes music for temporary interruptions, and does nothing when the user turned
	 * music off, so resuming never overrides that setting.
	 */
	public static void pauseMusic(boolean pause)
	{
		if(isMusicOff == true || Assets.backgroundMusic == null)
			return;
		
		if(pause == true)
		{
			Assets.backgroundMusic.pause();
		}
		// We'll resume the music only if we set it as "on" before
		else
		{
			if(Assets.backgroundMusic.isPlaying() == false)
			{
		        Assets.backgroundMusic.setLooping(true);
				Assets.backgroundMusic.setVolume(0.5f);
				Assets.backgroundMusic.play();
			}
		}
	}
	
	public void dispose()
	{
		Assets.dispose();
	}
	
	@Override
	public void resize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		super.resize(width, height);
	}
	
	@Override
	public void setScreen(Screen sc)
   {
		// The outgoing screen is both hidden and disposed, so a replaced screen object cannot be
		// shown again.
		if(getScreen() != null)
		{
			getScreen().hide();
			getScreen().dispose();
		}

		if(!(sc instanceof SplashScreen) && !Assets.backgroundMusic.isPlaying() && !isMusicOff)
		{
	        Assets.backgroundMusic.setLooping(true);
			Assets.backgroundMusic.setVolume(0.5f);
			Assets.backgroundMusic.play();
		}
		
		super.setScreen(sc);
   }
	
	/**
	 * For example, a 960 px tall screen gives 960 / 480 = 2.0; before resize it gives 0.
	 */
	public static float getHeightRatio()
	{
		return screenHeight / HEIGHT;
	}

}
