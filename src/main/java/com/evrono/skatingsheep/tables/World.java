/*
 * Runs the gameplay scene as a scene2d Table. Each act call shifts the spawn timers past any pause
 * and spawns scenery, obstacles, birds, fruit rows and power-ups at the right edge. It also culls
 * actors that have scrolled past the left edge, tests the player against everything, and fixes the
 * draw order. The speed value is shared through NotificationCenter: this class broadcasts changes
 * and also receives them in velocityChanged. The flow runs from a three-second countdown
 * (startGameAction) to PLAY, through pause and resume via the notification callbacks, then a crash
 * sequence, and ends in gameOver, which stores the high score, shows GameEndDialog and reports to
 * the game service. draw paints the sky and road with a ShapeRenderer before the children are
 * drawn.
 */
package com.evrono.skatingsheep.tables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;
import com.evrono.skatingsheep.MainImageButtonStyle;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.actors.Bird;
import com.evrono.skatingsheep.actors.BoomActor;
import com.evrono.skatingsheep.actors.BottomGrass;
import com.evrono.skatingsheep.actors.Cloud;
import com.evrono.skatingsheep.actors.Fog;
import com.evrono.skatingsheep.actors.Fruit;
import com.evrono.skatingsheep.actors.GameActor;
import com.evrono.skatingsheep.actors.GroundHolle;
import com.evrono.skatingsheep.actors.ImageActor;
import com.evrono.skatingsheep.actors.Magnet;
import com.evrono.skatingsheep.actors.MiddleGrass;
import com.evrono.skatingsheep.actors.Mount;
import com.evrono.skatingsheep.actors.Obstacle;
import com.evrono.skatingsheep.actors.Player;
import com.evrono.skatingsheep.actors.Rocket;
import com.evrono.skatingsheep.actors.Shelf;
import com.evrono.skatingsheep.actors.Skateboard;
import com.evrono.skatingsheep.actors.TextActor;
import com.evrono.skatingsheep.actors.Tree;
import com.evrono.skatingsheep.dialogs.GameEndDialog;
import com.evrono.skatingsheep.enums.AchievementType;
import com.evrono.skatingsheep.enums.CloudType;
import com.evrono.skatingsheep.enums.FogType;
import com.evrono.skatingsheep.enums.FruitType;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.enums.MiddleGrassType;
import com.evrono.skatingsheep.enums.MountType;
import com.evrono.skatingsheep.enums.ObstacleType;
import com.evrono.skatingsheep.enums.TreeType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.screens.GameScreen;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

import java.util.Iterator;

/**
 * Registered with NotificationCenter in initListeners, so the overridden listener methods further
 * down run when the matching notifications are posted, including ones this class posts itself.
 */
public class World extends Table implements NotificationCenter.OnVelocityChangeListener,
		NotificationCenter.OnGameStateChangedListener, NotificationCenter.OnGameResumedListener,
		NotificationCenter.OnGameOverListener {

	/**
	 * Loaded from the "score" preferences; gameOver replaces and saves it when the run's points
	 * exceed it.
	 */
	private int highScore;
	/**
	 * Smaller values mean shorter spawn waits (checkToSpawnObstacle waits 1700 * random(velocity,
	 * velocity + 3) ms) and a faster point tick in act. The constructor adds the
	 * screen-versus-design aspect difference. spawnObstacle lowers it toward a floor of 1.1, and
	 * velocityChanged overwrites it from broadcasts.
	 */
	public float velocity = 1.6f;
	/** current player velocity */
	public float currentVelocity = 1.6f;
	/** velocity at the start of the game */
	public float startVelocity = 1.6f;
	/** The interval of velocity */
	public float velocitySpeed = 0.1f;
	/** time of last obstacle spawn */
	private long lastObstacleTime = 0;
	/** time of last fruit spawn */
	private long lastFruitTime = 0;
	/** time of last bottom fruit spawn */
	private long lastBottomFruitTime = 0;
	/** frames since the last point was gained */
	private long lastPointTime = 0;
	/** time of last bird spawn */
	private long lastBirdTime = 0;
	/** The amount of collected points */
	private int collectedPoints = 0;
	/** Game states */
	public GameState gameState = GameState.PAUSE;

	/** Game properties */
	private int startGameSec = 3;
	/**
	 * Set when the countdown reaches zero; onResume uses it to choose between resuming play and
	 * replaying the rest of the countdown.
	 */
	public boolean isGameStarted = false;
	/**
	 * Set only through the setPlayerCrash action; once true, the pause button and pauseState stop
	 * changing gameState, and the bird and obstacle collision checks in act are skipped.
	 */
	public boolean playerCrash = false;
	/**
	 * Latched by gameOverAction so the game-over notification is posted at most once; when true,
	 * act skips all game logic.
	 */
	public boolean gameOver = false;
	/**
	 * Wall-clock time at which the game entered pause, or 0 when not paused; act adds the paused
	 * span to every spawn timestamp, so time spent paused does not count toward a spawn.
	 */
	private long lastmillis = 0;
	public boolean backgroundColor = false;
	/**
	 * Counts spawned fruit rows starting at 1; when it is a nonzero multiple of 5, spawnFruit
	 * makes that row a combo group of comboGroupCount fruits.
	 */
	int fruitCombo = 1;
	/**
	 * Counts obstacles spawned outside the first tutorial obstacle and outside rocket mode; every
	 * fifth one raises the type ranges and speeds up play, and it also gates birds and the
	 * power-up window.
	 */
	int obstaclesCount = 0;
	/**
	 * Upper bound of the random ObstacleType id, grown by spawnObstacle up to 4.
	 */
	int obstacleTypeTop = 1;
	/**
	 * Upper bound of the random FruitType id, grown alongside obstacleTypeTop up to 4.
	 */
	int fruitTypeTop = 0;
	/**
	 * True while a combo row is pending; eating a non-combo fruit after a combo fruit clears it.
	 */
	boolean isComboGroup = false;
	boolean isComboDone = false;
	/**
	 * Number of fruits in a combo row, and the number that must be eaten in a row for the
	 * multiplier bonus.
	 */
	int comboGroupCount = 4;
	/**
	 * Combo fruits eaten from the current group; reset to 0 by a non-combo fruit or by a completed
	 * bonus.
	 */
	int comboGroupEatFruitCount;
	/**
	 * Grows by one after each completed combo bonus and returns to 2 when a combo fruit scrolls
	 * away uneaten or the combo is broken.
	 */
	int comboGroupMultiplier = 2;
	/**
	 * Updated in act while a combo group is pending: it is set when the player is airborne before
	 * the first combo fruit and cleared when the player is grounded after eating some, so the
	 * bonus needs the whole group taken in the air.
	 */
	boolean isPlayerJumping = false;
	/**
	 * Tutorial flags: each starts true only if the tutorial has not been completed, and each is
	 * cleared once its tutorial prompt has fired.
	 */
	boolean isFirstObstacle = true;
	boolean isFirstBird = true;
	public boolean isTutorial = true;
	/**
	 * At most one rocket and one magnet pickup are tracked on screen at a time; each is set to
	 * null when it is eaten or scrolls off.
	 */
	Rocket rocket = null;
	Magnet magnet = null;
	/**
	 * Incremented by both spawnRocket and spawnMagnet, so every power-up moves the obstacle-count
	 * window in spawnFruit further out.
	 */
	int spawnRocketCount = 0;
	public boolean isPlayerEatRocket = false;
	public boolean isPlayerEatMagnet = false;
	/**
	 * Cleared during the last second of the rocket effect, so no obstacles or birds spawn while
	 * the speed is being restored.
	 */
	boolean isSpawnObstacle = true;
	/**
	 * Seconds left on the magnet effect: 10 per pickup, plus 10 for a pickup during an active
	 * magnet, and reset to 10 when the effect ends.
	 */
	float magnetTime = 10;
	boolean isMagnetTimeShowing;
	/**
	 * The running magnet sequence, kept so a new pickup can remove it before starting a longer
	 * one.
	 */
	Action magnetAction = null;
	/**
	 * When true, as it is during the tutorial, spawnFruit forces a power-up as soon as
	 * obstaclesCount exceeds 2, once.
	 */
	boolean firstTimeRocket = false;

	// achievement counters
	int collectedFruitCount = 0;
	/**
	 * Run totals reported as achievements in gameOver.
	 */
	int collectedRocketCount = 0;
	int passedBirdCount = 0;

	/** Sound On/Off */
	public boolean isSoundOff;
	/**
	 * Read from the "volume" preferences; getBoolean defaults to false, so sound and music are on
	 * unless stored otherwise.
	 */
	public boolean isMusicOff;

	/** World gradients */
	private Color topColor = new Color(219/255f, 105/255f, 253/255f, 1);
	/**
	 * Colors for draw: the sky runs from bottomColor at the bottom to topColor at the top, and the
	 * road uses the two road colors with a lineColor edge.
	 */
	private Color bottomColor = Color.WHITE;
	private Color lineColor = new Color(161/255f, 184/255f, 1, 1);
	private Color topRoadColor = new Color(202/255f, 219/255f, 1, 1);
	private Color botRoadColor = new Color(77 / 255f, 79/255f, 140/255f, 1);

	/** Actions */
	Action decVelocityAction;
	/**
	 * Built in initActions; decVelocityAction adds 0.4 to velocity and incVelocityAction subtracts
	 * 0.4, and crashWithLake runs ten of each.
	 */
	Action incVelocityAction;
	Action crashWithLakeAction;
	public Action gameOverAction;
	public Action playerCrashAction;
	public Action decGameOverCounter;
	Action startGameAction;

	/** Variables */
	private Stage stage;
	/**
	 * Used only in draw to fill the background between batch.end and batch.begin.
	 */
	public ShapeRenderer renderer = new ShapeRenderer();
	/**
	 * Placeholder used to reorder children: it is added at the end, swapped with a target, then
	 * removed, which leaves the target topmost in draw order.
	 */
	Actor dummy;
	/**
	 * Screen size divided by the design size; heightRatio scales almost every distance, font and
	 * icon here.
	 */
	public float widthRatio;
	public float heightRatio;

	/** Font and Labels */
	private BitmapFont font;
	/**
	 * Top-left pause button; act swaps it to the front every frame so it stays above all spawned
	 * actors.
	 */
	public ImageButton pause;
	TextActor startLabelActor;
	TextActor pointsActor;

	/** Preferences */
	Preferences scorePref;

	/** GameObjects */
	private Skateboard skateBoard;
	/**
	 * Added to the children only while jumping over an obstacle or during a crash, and removed
	 * again by playerStoppedJumping.
	 */
	public Player player;

	/** Object Arrays */
	private Array<Obstacle> obstacles;
	/**
	 * obstacles also holds the OBS_BG and HOUSE_BG partners made by spawnObstacle; the collision
	 * loop skips them.
	 */
	private Array<Fruit> fruits;
	private Array<Mount> mounts;
	private Array<Mount> mountsBg;
	private Array<Tree> trees;
	private Array<MiddleGrass> mGrasses;
	private Array<Cloud> topClouds;
	private Array<Cloud> bottomClouds;
	private Array<Shelf> shelfs;
	private Array<BottomGrass> bottomGrass;
	private Array<GroundHolle> groundHolles;
	private Array<Bird> birds;
	private Array<Fog> fogs;

	/** Object Pools */
	private Pool<GroundHolle> groundHollPool = new Pool<GroundHolle>() {
		// The pools recycle scenery: checkToRemove(array, pool) frees an actor once it is off
		// screen, and the spawn methods obtain and re-init one.
		protected GroundHolle newObject() {
			return new GroundHolle();
		};
	};

	private Pool<BottomGrass> bottomGrassPool = new Pool<BottomGrass>() {
		protected BottomGrass newObject() {
			return new BottomGrass();
		}
	};

	private Pool<Tree> treePool = new Pool<Tree>() {
		protected Tree newObject() {
			return new Tree();
		}
	};

	private Pool<MiddleGrass> middleGrassPool = new Pool<MiddleGrass>() {
		protected MiddleGrass newObject() {
			return new MiddleGrass();
		}
	};

	private Pool<Cloud> cloudPool = new Pool<Cloud>() {
		protected Cloud newObject() {
			return new Cloud();
		}
	};

	/**
	 * Floating score labels come from this pool and are freed in the last step of their rise
	 * animation.
	 */
	private Pool<TextActor> textPool = new Pool<TextActor>() {
		protected TextActor newObject() {
			return new TextActor();
		}
	};

	/**
	 * Rocket HUD icon and countdown label, rebuilt by showRocketTime on every pickup and removed
	 * by hideRocketTime.
	 */
	ImageActor rocketIcon;

	TextActor rocketTimeActor;

	/**
	 * Seconds left on the rocket HUD: set to 6 by showRocketTime and decreased by 0.1 for each of
	 * the 60 ticks in initRocketAction.
	 */
	float rocketTime;

	/**
	 * Magnet HUD icon and label, created by showMagnetTime and removed by hideMagnetTime.
	 */
	ImageActor magnetIcon;

	TextActor magnetTimeActor;

	public World(Stage stage) {
		this.stage = stage;
		initPreferences();
		// Adds the difference between the screen aspect ratio and the design aspect ratio; for
		// example, a screen ratio 0.2 wider than the design ratio raises 1.6 to 1.8, which
		// lengthens the spawn waits.
		velocity += SkatingSheepGame.screenWidth / SkatingSheepGame.screenHeight - SkatingSheepGame.WIDTH / SkatingSheepGame.HEIGHT;
		dummy = new Actor();

		// Initializing assets
		BitmapFont startLabelFont = Assets.getFont();
		font = Assets.showcardFont;
		SkatingSheepGame game = ((SkatingSheepGame) Gdx.app.getApplicationListener());
		game.gameIsStarted = false;

		// Initializing variables
		widthRatio = SkatingSheepGame.screenWidth / SkatingSheepGame.WIDTH;
		heightRatio = SkatingSheepGame.screenHeight / SkatingSheepGame.HEIGHT;
		// Clipping keeps children that slide past the table bounds from being drawn outside them.
		this.setClip(true);

		initActions();

		// Scales the shared score font with screen height; showPoint and showMultiplier later draw
		// with this same font.
		font.setScale(heightRatio / 1.5f);
		startLabelFont.setScale(heightRatio);
		MainImageButtonStyle style = new MainImageButtonStyle(90f * heightRatio, 90f * heightRatio);
		style.init(Assets.gameAtlas.findRegion("pause"), Assets.gameAtlas.findRegion("pause"), null);
		pause = new ImageButton(style);
		// Ignored once the player has crashed, so the crash sequence cannot be interrupted;
		// returning true claims the touch.
		pause.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!playerCrash) {
					NotificationCenter.getInstance().pause(false);
					gameState = GameState.PAUSE;
				}
				return true;
			}
		});
		pause.setPosition(0, SkatingSheepGame.screenHeight - pause.getHeight());
		addActor(pause);

		startLabelActor = new TextActor(startLabelFont, "" + startGameSec);
		startLabelActor.setColor(new Color(161 / 255f, 93 / 255f, 148 / 255f, 1));

		pointsActor = new TextActor(font, "Points: 0");
		pointsActor.setColor(Color.GREEN);

		startLabelActor.setPosition(SkatingSheepGame.screenWidth / 2f - startLabelActor.getWidth()
				/ 2f, SkatingSheepGame.screenHeight
				/ 2f + startLabelActor.getHeight() / 2f);

		// Right-aligned 20 * heightRatio from the screen edge, level with the upper half of the
		// pause button; addPoint keeps it aligned as the text grows.
		pointsActor.setPosition(SkatingSheepGame.screenWidth - pointsActor.getWidth() - 20f * heightRatio, pause.getY() + pause.getHeight() / 2f
				+ pointsActor.getHeight());

		addActor(pointsActor);

		skateBoard = new Skateboard(this);
		player = new Player(this);
		addActor(player);

		obstacles = new Array<Obstacle>();
		fruits = new Array<Fruit>();
		mounts = new Array<Mount>();
		mountsBg = new Array<Mount>();
		trees = new Array<Tree>();
		mGrasses = new Array<MiddleGrass>();
		topClouds = new Array<Cloud>();
		bottomClouds = new Array<Cloud>();
		shelfs = new Array<Shelf>();
		bottomGrass = new Array<BottomGrass>();
		groundHolles = new Array<GroundHolle>();
		birds = new Array<Bird>();
		fogs = new Array<Fog>();
		// Fills the visible width with scenery before the first frame, so the scene does not start
		// empty.
		initStart();

		// Re-adding an actor that is already a child moves it to the end of the child list,
		// putting the player above the scenery initStart inserted.
		addActor(player);

		// The countdown: each one-second tick runs startGameAction, taking startGameSec from 3 to
		// 2, then 1, then 0. The zero tick removes the label and switches to PLAY.
		addAction(Actions.parallel(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.delay(1), startGameAction)),
				startGameAction), new Action() {
			@Override
			public boolean act(float delta) {
				return false;
			}
		}));

		// Registered last, after every field the callbacks touch has been built.
		initListeners();

		addActor(startLabelActor);
	}

	/**
	 * Builds the rocket power-up as one sequence. First it sets the flags and shows the HUD. Then
	 * it lowers currentVelocity in 0.05 steps, one per frame, down to about 0.5, and runs a
	 * 6-second HUD countdown in 0.1 s ticks. Obstacle spawning is stopped for the last second,
	 * speed is restored in the same number of steps, and the end clears the flags. For example,
	 * currentVelocity 1.6 gives about 22 steps each way.
	 */
	private Action initRocketAction() {
		// A lake slowdown still running would fight the rocket's speed changes, so it is removed
		// and velocity is set back to the value saved before the lake.
		if (crashWithLakeAction != null) {
			removeAction(crashWithLakeAction);
			velocity = currentVelocity;
		}
		// Steps of 0.05 needed to bring currentVelocity down to 0.5; the same count is used later
		// to bring it back up.
		int count = (int) ((currentVelocity - 0.5f) / 0.05f);
		return Actions.sequence(new Action() {

			@Override
			public boolean act(float delta) {
				isPlayerEatRocket = true;
				player.eatRocket();
				showRocketTime();
				return true;
			}
		}, Actions.repeat(count, new Action() {
			@Override
			public boolean act(float delta) {
				currentVelocity -= 0.05f;
				if (!gameOver)
					NotificationCenter.getInstance().notifyVelocityChanged(currentVelocity);
				return true;
			}
		}), Actions.repeat(50, Actions.sequence(Actions.delay(0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				rocketTime = Assets.round(rocketTime - 0.1f, 1);
				if (rocketTime <= 0) {
					rocketTime = 0;
				}
				rocketTimeActor.setText(rocketTime + "");
				return true;
			}
		})), new Action() {
			@Override
			public boolean act(float delta) {
				// Obstacles and birds stop spawning for the remaining second, so none appear just
				// as normal speed returns.
				isSpawnObstacle = false;
				return true;
			}
		}, Actions.repeat(10, Actions.sequence(Actions.delay(0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				rocketTime = Assets.round(rocketTime - 0.1f, 1);
				if (rocketTime <= 0) {
					rocketTime = 0;
				}
				rocketTimeActor.setText(rocketTime + "");
				return true;
			}
		})), Actions.repeat(count, new Action() {
			@Override
			public boolean act(float delta) {
				currentVelocity += 0.05f;
				if (!gameOver)
					NotificationCenter.getInstance().notifyVelocityChanged(currentVelocity);
				return true;
			}
		}), new Action() {
			@Override
			public boolean act(float delta) {
				isPlayerEatRocket = false;
				hideRocketTime();
				player.eatRocketFinished();
				isSpawnObstacle = true;
				return true;
			}
		});
	}

	/**
	 * Builds the magnet effect: it sets the flag and shows the HUD unless it is already shown,
	 * then ticks magnetTime down every 0.1 s. The tick count is fixed from magnetTime when this
	 * method runs. For example, a pickup with 4.3 s left first adds 10 in act, giving about 143
	 * ticks. The final step clears the flag, hides the HUD, resets magnetTime to 10 and drops the
	 * stored action.
	 */
	private Action initMagnetAction() {
		return Actions.sequence(new Action() {

			@Override
			public boolean act(float delta) {
				isPlayerEatMagnet = true;
				player.eatMagnet();
				if (!isMagnetTimeShowing) {
					showMagnetTime();
				}
				return true;
			}
		}, Actions.repeat((int) (magnetTime * 10), Actions.sequence(Actions.delay(0.1f), new Action() {
			@Override
			public boolean act(float delta) {
				magnetTime = Assets.round(magnetTime - 0.1f, 1);
				if (magnetTime <= 0) {
					magnetTime = 0;
				}
				magnetTimeActor.setText(magnetTime + "");
				return true;
			}
		})), new Action() {
			@Override
			public boolean act(float delta) {
				isPlayerEatMagnet = false;
				hideMagnetTime();
				player.eatMagnetFinished();
				magnetTime = 10;
				magnetAction = null;
				return true;
			}
		});
	}

	/**
	 * Places a 40 * heightRatio square icon 10 * heightRatio right of the pause button, centered
	 * on its height, with the red countdown label beside it; rocketTime is reset to 6 here.
	 */
	void showRocketTime() {
		rocketIcon = new ImageActor(Assets.gameAtlas.findRegion("rocket"), pause.getX() + pause.getWidth() + 10 * heightRatio, pause.getY()
				+ (pause.getHeight() - heightRatio * 40f) / 2f, heightRatio * 40f, heightRatio * 40f);
		BitmapFont font = Assets.getFont();
		font.setScale(heightRatio / 2.5f);
		rocketTime = 6f;
		rocketTimeActor = new TextActor(font, rocketTime + "");
		rocketTimeActor.setColor(Color.RED);
		rocketTimeActor.setPosition(rocketIcon.getX() + rocketIcon.getWidth() + 5 * heightRatio,
				rocketIcon.getY() + (rocketIcon.getHeight() + rocketTimeActor.getHeight()) / 2f);
		addActor(rocketIcon);
		addActor(rocketTimeActor);
	}

	/**
	 * Same layout as showRocketTime at the same spot; isMagnetTimeShowing stops a second HUD being
	 * created when a pickup extends an active magnet.
	 */
	void showMagnetTime() {
		magnetIcon = new ImageActor(Assets.gameAtlas.findRegion("magnet"), pause.getX() + pause.getWidth() + 10 * heightRatio, pause.getY()
				+ (pause.getHeight() - heightRatio * 40f) / 2f, heightRatio * 40f, heightRatio * 40f);
		BitmapFont font = Assets.getFont();
		font.setScale(heightRatio / 2.5f);
		magnetTimeActor = new TextActor(font, magnetTime + "");
		magnetTimeActor.setColor(Color.RED);
		magnetTimeActor.setPosition(magnetIcon.getX() + magnetIcon.getWidth() + 5 * heightRatio,
				magnetIcon.getY() + (magnetIcon.getHeight() + magnetTimeActor.getHeight()) / 2f);
		isMagnetTimeShowing = true;
		addActor(magnetIcon);
		addActor(magnetTimeActor);
	}

	void hideRocketTime() {
		removeActor(rocketIcon);
		removeActor(rocketTimeActor);
	}

	void hideMagnetTime() {
		removeActor(magnetIcon);
		removeActor(magnetTimeActor);
		isMagnetTimeShowing = false;
	}

	/**
	 * The tutorial runs until act stores is_tutorial=false after the first bird; from then on the
	 * first-obstacle, first-bird and forced-power-up flags all start false.
	 */
	private void initPreferences() {
		Preferences tutorialPref = Gdx.app.getPreferences("tutorial");
		isTutorial = tutorialPref.getBoolean("is_tutorial", true);
		firstTimeRocket = isTutorial;
		isFirstBird = isTutorial;
		isFirstObstacle = isTutorial;
		Preferences pref = Gdx.app.getPreferences("volume");
		scorePref = Gdx.app.getPreferences("score");

		highScore = scorePref.getInteger("highscore", 0);
		isSoundOff = pref.getBoolean("sound");
		isMusicOff = pref.getBoolean("music");
	}

	/**
	 * Builds the reusable actions. Velocity notifications are skipped after game over, so
	 * listeners keep the last in-game speed.
	 */
	private void initActions() {
		decVelocityAction = new Action() {
			public boolean act(float delta) {
				velocity = velocity + 0.4f;
				if (!gameOver)
					NotificationCenter.getInstance().notifyVelocityChanged(velocity);
				return true;
			}
		};

		incVelocityAction = new Action() {
			public boolean act(float delta) {
				velocity = velocity - 0.4f;
				if (!gameOver)
					NotificationCenter.getInstance().notifyVelocityChanged(velocity);
				return true;
			}
		};

		// The gameOver guard makes repeated runs of this action, from several crash sequences,
		// post only one game-over notification.
		gameOverAction = new Action() {
			public boolean act(float delta) {
				if (!gameOver) {
					gameOver = true;
					NotificationCenter.getInstance().notifyGameOver();
				}
				return true;
			}
		};

		// Crash then game over in one sequence; onResume rebuilds it in the same form.
		playerCrashAction = Actions.sequence(setPlayerCrash(true), gameOverAction);

		// Each run takes one second off the counter; at zero it removes the label, switches to
		// PLAY and broadcasts play, and otherwise it shows the new number.
		startGameAction = new Action() {
			@Override
			public boolean act(float delta) {
				startGameSec--;
				if (startGameSec == 0) {
					removeActor(startLabelActor);
					gameState = GameState.PLAY;
					isGameStarted = true;
					NotificationCenter.getInstance().play();
				} else {
					startLabelActor.setText("" + startGameSec);
				}
				return true;
			}
		};
	}

	/**
	 * Returns an action so the crash flag can be set at a chosen point in a sequence; it also
	 * calls pauseMusic(true).
	 */
	public Action setPlayerCrash(final boolean playerCrash) {
		return new Action() {
			@Override
			public boolean act(float delta) {
				World.this.playerCrash = playerCrash;
				SkatingSheepGame.pauseMusic(true);
				return true;
			}
		};
	}

	private void initListeners() {
		NotificationCenter.getInstance().addOnVelocityChangeListener(this);
		NotificationCenter.getInstance().addOnGameStateChangedListener(this);
		NotificationCenter.getInstance().addOnGameResumedListener(this);
		NotificationCenter.getInstance().addOnGameOverListener(this);
	}

	@SuppressWarnings("unused")
	private void removeListeners() {
		NotificationCenter.getInstance().removeOnVelocityChangeListener(this);
		NotificationCenter.getInstance().removeOnGameResumedListener(this);
		NotificationCenter.getInstance().removeOnGameStateChangedListener(this);
		NotificationCenter.getInstance().removeOnGameOverListener(this);
	}

	/**
	 * Chooses the response to the player's input: jump when the oldest tracked bird is already
	 * behind the player or when there are no birds, otherwise bend down under the bird.
	 */
	public void onPlayerAction() {
		if (birds.size != 0) {
			if (birds.get(0).getX() < player.getX()) {
				player.jump();
			} else {
				player.bendDown();
			}
		} else {
			player.jump();
		}
	}

	@Override
	public boolean remove() {
		return super.remove();
	}

	/**
	 * Seeds the scenery layers in back-to-front child order: background mountains (types 3 to 5)
	 * at index 0, foreground mountains (types 0 to 2) right after them, then ground holes, clouds,
	 * trees, fog and bottom grass. Each repeating layer keeps appending copies until the last one
	 * reaches the right edge.
	 */
	private void initStart() {
		int rnd = MathUtils.random(3, 5);
		Mount mountBg = new Mount(0, this, MountType.getTypeById(rnd), 10);
		getChildren().insert(0, mountBg);
		mountsBg.add(mountBg);
		checkToSpawnMountBg();

		rnd = MathUtils.random(0, 2);
		Mount mount = new Mount(0, this, MountType.getTypeById(rnd), 8);
		// Inserting at mountsBg.size puts the foreground mountain directly above the background
		// mountains already in the list.
		getChildren().insert(mountsBg.size, mount);
		mounts.add(mount);
		checkToSpawnMount();

		GroundHolle holle = groundHollPool.obtain();
		holle.init(70, this, false);
		groundHolles.add(holle);
		addActor(holle);

		// Holes start at x = 70 and are spaced 100 apart beyond each hole's width, until the last
		// hole's x is within 100 of the right edge.
		while (SkatingSheepGame.screenWidth - groundHolles.get(groundHolles.size - 1).getX() > 100) {
			GroundHolle nextHolle = groundHollPool.obtain();
			float x = groundHolles.get(groundHolles.size - 1).getX();
			nextHolle.init(x + groundHolles.get(groundHolles.size - 1).getWidth() + 100, this, false);
			groundHolles.add(nextHolle);
			addActor(nextHolle);
		}

		// spawn cloud
		float rndX = MathUtils.random(100, 300);
		spawnTopCloud(rndX);
		while (topClouds.size != 0) {
			float screenWidth = SkatingSheepGame.screenWidth;
			float x = topClouds.get(topClouds.size - 1).getX();
			// Each new cloud starts at the previous cloud's x plus twice its width, stopping once
			// less than 120 of free space remains at the right.
			if (screenWidth - (x + topClouds.get(topClouds.size - 1).getWidth()) > 120) {
				Cloud cloud = topClouds.get(topClouds.size - 1);
				rndX = cloud.getX() + 2 * cloud.getWidth();
				spawnTopCloud(rndX);
			} else {
				break;
			}
		}

		rndX = MathUtils.random(100, 200);
		spawnBottomCloud(rndX);
		while (bottomClouds.size != 0) {
			float screenWidth = SkatingSheepGame.screenWidth;
			float x = bottomClouds.get(bottomClouds.size - 1).getX();
			if (screenWidth - (x + bottomClouds.get(bottomClouds.size - 1).getWidth()) > 120) {
				Cloud cloud = bottomClouds.get(bottomClouds.size - 1);
				rndX = cloud.getX() + 2 * cloud.getWidth();
				spawnBottomCloud(rndX);
			} else {
				break;
			}
		}

		// spawn tree
		spawnTree(20);
		while (trees.size != 0) {
			float screenWidth = SkatingSheepGame.screenWidth;
			float x = trees.get(trees.size - 1).getX();
			// Trees are spaced at 2.6 tree widths, with the same 120 stop rule as the clouds.
			if (screenWidth  - (x + trees.get(trees.size - 1).getWidth()) > 120) {
				Tree tree = trees.get(trees.size - 1);
				rndX = tree.getX() + 2.6f * tree.getWidth();
				spawnTree(rndX);
			} else {
				break;
			}
		}

		rnd = MathUtils.random(0, 2);
		Fog fog = new Fog(0, this, FogType.getTypeById(rnd));
		addActor(fog);
		fogs.add(fog);
		checkToSpawnFog();

		// spawn bottom Grass
		spawnBottomGrass(-10);
		while (bottomGrass.size != 0) {
			float screenWidth = SkatingSheepGame.screenWidth;
			float x = bottomGrass.get(bottomGrass.size - 1).getX();
			if (screenWidth - (x + bottomGrass.get(bottomGrass.size - 1).getWidth()) > 0) {
				BottomGrass grass = bottomGrass.get(bottomGrass.size - 1);
				// Grass pieces start at x = -10 and overlap or leave gaps by up to 20, so the
				// strip looks uneven; filling stops once the last piece reaches the right edge.
				float width = MathUtils.random(grass.getWidth() - 20, grass.getWidth() + 20);
				rndX = grass.getX() + width;
				spawnBottomGrass(rndX);
			} else {
				break;
			}
		}

	}

	/** checks the players jumping */
	public boolean playerJumping() {
		// Finds the first OBS or HOUSE obstacle still ahead of the player whose gap to the
		// player's front is under (5 - velocity) * 80 * heightRatio; at velocity 1.6 that is 272 *
		// heightRatio. It then shows the skateboard jump and returns true.
		Iterator<Obstacle> iter = obstacles.iterator();
		while (iter.hasNext()) {
			Obstacle obstacle = iter.next();
			if (obstacle.getType() == ObstacleType.OBS || obstacle.getType() == ObstacleType.HOUSE) {
				if (obstacle.getX() - player.getX() > 0) {
					if (obstacle.getX() - (player.getX() + player.getWidth()) < (5 - velocity) * 80 * heightRatio) {
						addActor(skateBoard);
						skateBoard.jump();
						// The skateboard takes the obstacle's slot in draw order and the obstacle
						// moves to the end, so the obstacle draws over the board; the player is
						// then moved above both.
						swapActor(skateBoard, obstacle);
						addActor(dummy);
						swapActor(player, dummy);
						removeActor(dummy);
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Pairs with playerJumping and the crash paths, which add the skateboard as a child.
	 */
	public void playerStoppedJumping() {
		removeActor(skateBoard);
	}

	/**
	 * Updates the player, all the obstacles, fruits and background. Spawns new
	 * objects in accordance with the current velocity
	 */
	@Override
	public void act(float delta) {
		// Actions run first, so countdown, crash and power-up steps take effect before this
		// frame's spawning and collision checks.
		super.act(delta);

		if (!gameOver) {
			// Add a point every velocity / 0.2 frames
			if (gameState == GameState.PLAY && lastPointTime >= velocity / 0.2f) {
				addPoint(1);
			} else if (gameState == GameState.PLAY) {
				lastPointTime++;
			}

			// Work with all game objects when game is playing
			if (gameState != GameState.PAUSE) {
				// Coming out of pause, the paused span is added to every spawn timestamp, so the
				// timers continue where they stopped.
				if (lastmillis != 0) {
					lastObstacleTime += TimeUtils.millis() - lastmillis;
					lastFruitTime += TimeUtils.millis() - lastmillis;
					lastBottomFruitTime += TimeUtils.millis() - lastmillis;
					lastBirdTime += TimeUtils.millis() - lastmillis;
				}
				// Until the first tutorial obstacle has been handled, the bird timer is held at
				// now so no bird can spawn first.
				if (isFirstObstacle) {
					lastBirdTime = TimeUtils.millis();
				}
				lastmillis = 0;

				checkToSpawnGroundHoll();
				checkToSpawnMountBg();
				checkToSpawnMount();
				checkToSpawnTree();
				checkToSpawnFog();
				checkToSpawnTopCloud();
				checkToSpawnBottomCloud();
				checkToSpawnBottomGrass();

				// During the tutorial, obstacles spawn only until the first one has been shown,
				// after which their timer is pinned at now; birds spawn only until the first bird
				// has been shown. Outside the tutorial, fruit always spawns, and obstacles and
				// birds spawn unless the rocket's final second has stopped them.
				if (isTutorial) {
					if (isFirstObstacle) {
						checkToSpawnObstacle();
					} else {
						lastObstacleTime = TimeUtils.millis();
					}
					if (isFirstBird) {
						checkToSpawnBird();
					}
				} else {
					checkToSpawnFruit();

					if (isSpawnObstacle) {
						checkToSpawnObstacle();
						checkToSpawnBird();
					}
				}
			} else {
				// Records the start of the pause once. Outside the tutorial the bird timer, and
				// for 5 of the 11 values of random(0, 10) the obstacle timer, restart from the
				// pause moment, which delays those spawns after resuming.
				if (lastmillis == 0) {
					lastmillis = TimeUtils.millis();
					if (!isTutorial) {
						if (MathUtils.random(0, 10) > 5) {
							lastObstacleTime = lastmillis;
						}
						lastBirdTime = lastmillis;
					}
				}
			}

			// Pooled layers go back to their pools; mountains and fogs are created with new and
			// are only removed.
			checkToRemove(mounts);
			checkToRemove(mountsBg);
			checkToRemove(fogs);
			checkToRemove(groundHolles, groundHollPool);
			checkToRemove(bottomGrass, bottomGrassPool);
			checkToRemove(topClouds, cloudPool);
			checkToRemove(bottomClouds, cloudPool);
			checkToRemove(trees, treePool);
			checkToRemove(mGrasses, middleGrassPool);

			if (!playerCrash) {
				Iterator<Bird> birdIter = birds.iterator();
				while (birdIter.hasNext()) {
					Bird bird = birdIter.next();
					// A bird is still in play while its right edge is more than 10 from the left
					// edge; otherwise it is removed in the else branch.
					if (bird.getX() + bird.getWidth() > 10) {

						Rectangle bounds = player.getBounds();
						// While the player is ducking, only half the height of the player's bounds
						// is used for the overlap test, so a bird can pass over.
						if (player.isDown) {
							bounds.height /= 2;
						}
						// Awards +50 once per bird (isBonus) when the player passes over it, that
						// is past its left edge and above it, before the player's x moves beyond
						// the bird's center; this does not happen in rocket mode.
						if (!bird.isBonus) {
							if (player.getX() > bird.getX() && player.getY() > bird.getY()) {
								if (bird.getX() + bird.getWidth() / 2 >= player.getX()) {
									if (!isPlayerEatRocket) {
										showPoint(50, bird.getX(), bird.getY());
										bird.isBonus = true;
									}
								}
							}
						}
						// The first tutorial bird within 100 height-scaled units switches the
						// screen to the SWIPE_DOWN hint and pauses. After 1 s "Good Luck" is
						// shown, and 2 s later the tutorial ends and the bird timer restarts. The
						// stored preference stops the tutorial from running again.
						if (isTutorial && isFirstBird
								&& bird.getX() - (player.getX() + player.getWidth()) < 100 * SkatingSheepGame.getHeightRatio()) {
							GameScreen gameScreen = ((GameScreen) ((SkatingSheepGame) Gdx.app.getApplicationListener()).getScreen());
							gameScreen.tutorialType = TutorialTable.TutorialType.SWIPE_DOWN;
							isFirstBird = false;
							addAction(Actions.sequence(Actions.delay(1), new Action() {

								@Override
								public boolean act(float delta) {
									showGoodLuck(SkatingSheepGame.screenWidth / 2, SkatingSheepGame.screenHeight / 2);
									return true;
								}
							}, Actions.delay(2), new Action() {

								@Override
								public boolean act(float delta) {
									isTutorial = false;
									lastBirdTime = TimeUtils.millis();
									return true;
								}
							}));
							Preferences tutorialPreferences = Gdx.app.getPreferences("tutorial");
							tutorialPreferences.putBoolean("is_tutorial", false);
							tutorialPreferences.flush();
							NotificationCenter.getInstance().pause(true);
						}
						// Only a bird still ahead of the player counts as a hit; the last argument
						// of crash is whether the bird is above the player. The skateboard is
						// added at the player's height and knocked back.
						if (bird.getBounds().overlaps(bounds) && !isPlayerEatRocket) {
							if (bird.getX() > player.getX()) {
								if (bird.getY() > player.getY()) {
									player.crash(ObstacleType.BIRD, true, true);
								} else {
									player.crash(ObstacleType.BIRD, true, false);
								}
								if (!playerCrash) {
									addAction(playerCrashAction);
								}
								addActor(skateBoard);
								skateBoard.setY(player.getY());
								skateBoard.crashBack();
							}
						}
					} else {
						// A bird that leaves without a crash counts toward the PASSED_BIRD
						// achievement.
						birdIter.remove();
						bird.clearListeners();
						bird.clearActions();
						removeActor(bird);
						if (!playerCrash) {
							passedBirdCount++;
						}
					}
				}

				Iterator<Obstacle> iter = obstacles.iterator();
				while (iter.hasNext()) {
					Obstacle obstacle = iter.next();
					if (obstacle.getX() + obstacle.getWidth() > 10) {
						if (obstacle.getType() == ObstacleType.OBS_BG || obstacle.getType() == ObstacleType.HOUSE_BG) {
							continue;
						}
						Rectangle bounds = player.getBounds();

						if (player.isDown) {
							bounds.height /= 2;
						}
						// The first tutorial obstacle within 80 height-scaled units switches the
						// screen to the SWIPE_UP hint and pauses.
						if (isTutorial && isFirstObstacle
								&& obstacle.getX() - (player.getX() + player.getWidth()) < 80 * SkatingSheepGame.getHeightRatio()) {
							GameScreen gameScreen = ((GameScreen) ((SkatingSheepGame) Gdx.app.getApplicationListener()).getScreen());
							gameScreen.tutorialType = TutorialTable.TutorialType.SWIPE_UP;
							isFirstObstacle = false;
							NotificationCenter.getInstance().pause(true);
						}

						// A hit obstacle is dropped from the list, except BIRD type, so it cannot
						// be hit again; the actor stays in the scene and is no longer culled here.
						// Only obstacles whose x is still ahead of the player count.
						if (obstacle.getBounds().overlaps(bounds) && !isPlayerEatRocket) {
							if (obstacle.getType() != ObstacleType.BIRD)
								iter.remove();
							if (obstacle.getX() > player.getX()) {
								// A lake costs 100 points and slows play instead of crashing; the
								// lake is moved in front of the player if it was behind, so the
								// player appears to sink into it.
								if (obstacle.getType() == ObstacleType.LAKE) {

									showPoint(-100, obstacle.getX() + obstacle.getWidth() / 2, obstacle.getY() + obstacle.getHeight() / 2);
									int lakeIndex = 0;
									int playerIndex = 0;
									for (int i = 0; i < getChildren().items.length; i++) {
										if (getChildren().items[i] == player) {
											playerIndex = i;
										} else if (getChildren().items[i] == obstacle) {
											lakeIndex = i;
										}
									}

									if (playerIndex < lakeIndex) {
										swapActor(obstacle, player);
									}
									crashWithLake();
									continue;
								}

								// The obstacle is above the player's y. Every type except LAKE
								// starts the same sequence: crash flag, 0.5 s, then game over.
								// POOP and WHEEL also send the board forward.
								if (obstacle.getY() > player.getY()) {

									if (!playerCrash && obstacle.getType() != ObstacleType.POOP) {
										addAction(Actions.sequence(setPlayerCrash(true), Actions.delay(0.5f), playerCrashAction));
									} else if (!playerCrash) {
										addAction(Actions.sequence(setPlayerCrash(true), Actions.delay(0.5f), playerCrashAction));
									}
									if (obstacle.getType() == ObstacleType.POOP || obstacle.getType() == ObstacleType.WHEEL) {
										addActor(skateBoard);
										skateBoard.crashForward();
									}
									if (obstacle.getType() == ObstacleType.BIRD && !playerCrash) {
										player.crash(obstacle.getType(), true, true);
									}
								} else {
									player.crash(obstacle.getType(), true, false);
									if (!playerCrash && obstacle.getType() != ObstacleType.POOP && obstacle.getType() != ObstacleType.WHEEL) {
										if (!player.isJumpingWithoutSkate) {
											addActor(skateBoard);
											swapActor(skateBoard, obstacle);
										}
										skateBoard.crashBack();
										addAction(Actions.sequence(setPlayerCrash(true), Actions.delay(0.5f), playerCrashAction));
									} else if (!playerCrash) {
										addAction(Actions.sequence(setPlayerCrash(true), Actions.delay(0.5f), playerCrashAction));
									}
									if (obstacle.getType() == ObstacleType.POOP || obstacle.getType() == ObstacleType.WHEEL) {
										skateBoard.crashForward();
										addActor(skateBoard);
										addActor(dummy);
										swapActor(player, dummy);
										removeActor(dummy);
									}
								}
							}
						}
					} else {
						obstacle.clearListeners();
						obstacle.clearActions();
						removeActor(obstacle);
						iter.remove();
					}
				}
			}

			// Records whether the current combo group is being taken entirely in the air; see
			// isPlayerJumping.
			if (isComboGroup) {
				if (!player.isPlayerInAir && comboGroupEatFruitCount != 0) {
					isPlayerJumping = false;
				} else if (player.isPlayerInAir && comboGroupEatFruitCount == 0) {
					isPlayerJumping = true;
				}
			}

			Iterator<Fruit> fruitIter = fruits.iterator();
			while (fruitIter.hasNext()) {
				Fruit fruit = fruitIter.next();

				// A combo fruit leaving the screen uneaten resets the multiplier to 2.
				if (fruit.getX() + fruit.getWidth() <= 10) {
					if (fruit.getComboValue() == 1) {
						comboGroupMultiplier = 2;
					}
					fruitIter.remove();
					removeActor(fruit);
					fruit.clearListeners();
					fruit.clearActions();
				}
				// While the magnet is active, a fruit whose center is within 100 * heightRatio of
				// the player's center horizontally flies to the player over 0.5 s.
				if (isPlayerEatMagnet) {
					if (Math.abs((fruit.getX() + fruit.getWidth() / 2) - (player.getX() + player.getWidth() / 2)) < 100 * heightRatio) {
						fruit.magnet();
						fruit.addAction(Actions.moveTo(player.getX() + player.getWidth() / 2 - fruit.getWidth() / 2, player.getY(), 0.5f));
					}
				}
				if (fruit.getBounds().overlaps(player.getBounds())) {
					fruitIter.remove();
					// A non-combo fruit eaten after at least one combo fruit breaks the combo and
					// resets the multiplier.
					if (fruit.getComboValue() == 0) {
						if (comboGroupEatFruitCount != 0) {
							isComboGroup = false;
							comboGroupMultiplier = 2;
						}
						comboGroupEatFruitCount = 0;
					} else {
						if (isComboGroup) {
							if (fruit.getComboValue() == 1) {
								comboGroupEatFruitCount++;
							}
						}
					}
					// Check for multiplied points
					if (comboGroupEatFruitCount == comboGroupCount) {
						if (isPlayerJumping || isPlayerEatMagnet) {
							showMultiplier(fruit.getX() + 2 * fruit.getWidth(), fruit.getY() + fruit.getHeight(), fruit.getPoints(),
									comboGroupMultiplier);
							comboGroupMultiplier++;
							comboGroupEatFruitCount = 0;
							isComboDone = true;
							isComboGroup = false;
						}
					}
					// The two flags tell collect whether the fruit was ahead of and above the
					// player.
					if (fruit.getX() > player.getX()) {
						if (fruit.getY() > player.getY()) {
							fruit.collect(true, true);
						} else {
							fruit.collect(true, false);
						}
					} else {
						if (fruit.getY() > player.getY()) {
							fruit.collect(false, true);
						} else {
							fruit.collect(false, false);
						}
					}
					collectedFruitCount++;
					// The eaten fruit is brought to the front so its collect animation draws over
					// the scenery.
					addActor(dummy);
					swapActor(fruit, dummy);
					removeActor(dummy);
				}
			}
			if (rocket != null) {
				if (rocket.getX() + rocket.getWidth() > 10) {
					// The pickup counts only before a crash; clearing rocket right away makes the
					// pickup happen once, and any lake slowdown is cancelled inside
					// initRocketAction.
					if (rocket.getBounds().overlaps(player.getBounds()) && !playerCrash) {
						rocket.eatRocket();
						rocket = null;
						collectedRocketCount++;
						addAction(initRocketAction());
					}
					addActor(dummy);
					swapActor(rocket, dummy);
					removeActor(dummy);
				} else {
					removeActor(rocket);
					rocket.clearListeners();
					rocket.clearActions();
					rocket = null;
				}
			}
			if (magnet != null) {
				if (magnet.getX() + magnet.getWidth() > 10) {
					if (magnet.getBounds().overlaps(player.getBounds()) && !playerCrash) {
						// A pickup during an active magnet adds 10 s; the old sequence is removed
						// and a new one is built, so its tick count covers the combined time.
						if (isPlayerEatMagnet)
							magnetTime = magnetTime + 10;
						magnet.eatMagnet();
						magnet = null;
						if (magnetAction != null)
							removeAction(magnetAction);
						magnetAction = initMagnetAction();
						addAction(magnetAction);
					}
					addActor(dummy);
					swapActor(magnet, dummy);
					removeActor(dummy);
				} else {
					removeActor(magnet);
					magnet.clearListeners();
					magnet.clearActions();
					magnet = null;
				}
			}
			// keep the player in front of the other actors
			if (getChildren().indexOf(player, true) < getChildren().size) {
				if (getChildren().get(getChildren().size - 1) instanceof BoomActor) {
					getChildren().insert(getChildren().size - 2, dummy);
				} else
					addActor(dummy);
				swapActor(player, dummy);
				removeActor(dummy);
			}
			// A player explosion present as a child is then brought above the player.
			if (getChildren().indexOf(player.boomActor, true) != -1) {
				addActor(dummy);
				swapActor(dummy, player.boomActor);
				removeActor(dummy);
			}
			// The pause button goes last, so it stays above everything, including explosions.
			addActor(dummy); // bring the pause button to the front
			swapActor(dummy, pause);
			removeActor(dummy);
		}
	}

	/**
	 * Removes every actor whose right edge is at or left of x = 5, clearing its listeners and
	 * actions so nothing keeps running on it.
	 */
	public void checkToRemove(Array<? extends Actor> array) {
		Iterator<? extends Actor> iter = array.iterator();
		while (iter.hasNext()) {
			Actor actor = iter.next();
			if (actor.getX() + actor.getWidth() <= 5) {
				iter.remove();
				actor.clearListeners();
				actor.clearActions();
				removeActor(actor);
			}
		}
	}

	/**
	 * Same cull as above, but each removed actor goes back to its pool; the spawn methods re-init
	 * it when it is obtained again.
	 */
	public <T extends GameActor> void checkToRemove(Array<T> array, Pool<T> pool) {
		Iterator<T> iter = array.iterator();
		while (iter.hasNext()) {
			T e = iter.next();
			if (e.getX() + e.getWidth() <= 5) {
				iter.remove();
				pool.free(e);
				e.clearListeners();
				e.clearActions();
				removeActor(e);
			}
		}
	}

	/**
	 * Adds p, which may be negative, with the total never below 0; for example a -100 lake penalty
	 * at 40 points leaves 0. It keeps the label right-aligned as its text widens and restarts the
	 * per-frame point timer.
	 */
	private void addPoint(int p) {
		collectedPoints += p;
		if (collectedPoints <= 0) {
			collectedPoints = 0;
		}
		pointsActor.setText("Points: " + collectedPoints);
		if (pointsActor.getX() + pointsActor.getWidth() + 20 * heightRatio >= SkatingSheepGame.screenWidth) {
			pointsActor.setPosition(SkatingSheepGame.screenWidth - pointsActor.getWidth() - 20 * heightRatio,
					pause.getY() + pause.getHeight() / 2f + pointsActor.getHeight());
		}
		lastPointTime = 0;
	}

	private void showMultiplier(float x, float y, int fruitPoint, int multiplier) {
		// The bonus adds (multiplier - 1) times the group's base points; for example 4 fruits
		// worth 10 each with multiplier 2 add 40, shown as "x2".
		addPoint(comboGroupCount * fruitPoint * (multiplier - 1));
		String pointText = "x" + multiplier;
		final TextActor text = textPool.obtain();
		text.init(font, pointText);
		text.setColor(0, 1, 0, 1);
		text.setText(pointText);
		text.setPosition(x - text.getWidth(), y);
		addActor(text);

		// The label rises to 7/8 of the screen height over a time proportional to the remaining
		// distance, fading after 0.2 s; a start at half height gives 0.375 * 2 = 0.75 s.
		float time = (7f / 8f * SkatingSheepGame.screenHeight - y) * 2 / SkatingSheepGame.screenHeight;
		text.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(time - 0.2f)),
				Actions.moveTo(text.getX(), 7f / 8f * SkatingSheepGame.screenHeight, time)), new Action() {
			@Override
			public boolean act(float delta) {
				removeActor(text);
				textPool.free(text);
				return true;
			}
		}));
	}

	/**
	 * Positive amounts are shown yellow with a plus sign, others red; the rise uses a 1.5 factor
	 * instead of 2, so a start at half height takes 0.5625 s.
	 */
	public void showPoint(int point, float x, float y) {
		addPoint(point);
		String pointText = point + "";
		Color color = new Color(1, 0, 0, 1);
		if (point > 0) {
			color = new Color(250f / 255f, 249f / 255f, 89f / 255f, 1);
			pointText = "+" + point;
		}
		final TextActor text = textPool.obtain();
		text.init(font, pointText);
		text.setColor(color);
		text.setPosition(x - text.getWidth(), y);
		addActor(text);

		float time = (7f / 8f * SkatingSheepGame.screenHeight - y) * 1.5f / SkatingSheepGame.screenHeight;
		text.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(time - 0.2f)),
				Actions.moveTo(text.getX(), 7f / 8f * SkatingSheepGame.screenHeight, time)), new Action() {
			@Override
			public boolean act(float delta) {
				removeActor(text);
				textPool.free(text);
				return true;
			}
		}));
	}

	/**
	 * Fades in while rising halfway to 7/8 of the screen height, holds for 0.5 s, then fades out
	 * over the rest of the rise; starting alpha is 0.
	 */
	public void showGoodLuck(float x, float y) {
		BitmapFont goodLuckFont = Assets.getFont();
		goodLuckFont.setScale(heightRatio);
		final TextActor goodLuckActor = new TextActor(goodLuckFont, "Good Luck");
		goodLuckActor.setColor(new Color(161 / 255f, 93 / 255f, 148 / 255f, 0));
		goodLuckActor.setPosition(x - goodLuckActor.getWidth() / 2f, y);
		addActor(goodLuckActor);

		float time = (7f / 8f * SkatingSheepGame.screenHeight - y) * 1.5f / SkatingSheepGame.screenHeight;

		goodLuckActor.addAction(Actions.sequence(
				Actions.parallel(Actions.fadeIn(time / 2f), Actions.moveTo(goodLuckActor.getX(),
						(7f / 8f * SkatingSheepGame.screenHeight + y) / 2f, time / 2f)), Actions.delay(0.5f), Actions.parallel(
						Actions.fadeOut(time / 2f),
						Actions.moveTo(goodLuckActor.getX(), 7f / 8f * SkatingSheepGame.screenHeight, time / 2f)), new Action() {

					@Override
					public boolean act(float delta) {
						removeActor(goodLuckActor);
						return true;
					}
				}));
	}

	/**
	 * Slows the player down after hitting a lake, then restores the speed
	 * step by step
	 */
	private void crashWithLake() {
		// currentVelocity keeps the pre-lake speed so initRocketAction can restore it if a rocket
		// cuts the slowdown short. Then ten 0.1 s steps add 0.4 each, for example 1.6 up to 5.6,
		// and ten more take it back, two seconds in all.
		if (!isSoundOff) {
			Assets.crashWLSound.play(1f);
		}
		currentVelocity = velocity;
		crashWithLakeAction = Actions.sequence(Actions.sequence(
				Actions.repeat(10, Actions.sequence(Actions.delay(0.1f), decVelocityAction)),
				Actions.repeat(10, Actions.sequence(Actions.delay(0.1f), incVelocityAction))));
		addAction(crashWithLakeAction);
	}

	/** Appends one obstacle of a random type */
	private void spawnObstacle() {

		// Picks a type in [0, obstacleTypeTop]; the tutorial always uses OBS. OBS and HOUSE get a
		// background partner at the same x, added first so it is drawn behind.
		Obstacle obstacle;
		int rnd = MathUtils.random(0, obstacleTypeTop);
		// halve the chance of type 4
		if (rnd == 4 && MathUtils.random(0, 100) < 50) {
			rnd = MathUtils.random(0, obstacleTypeTop);
		}
		ObstacleType type = ObstacleType.getTypeById(rnd);
		if (isFirstObstacle) {
			type = ObstacleType.OBS;
		}
		obstacle = new Obstacle(getWidth() + 10f, this, type);
		obstacles.add(obstacle);
		Obstacle obs = null;

		if (type == ObstacleType.OBS) {
			obs = new Obstacle(getWidth() + 10f, this, ObstacleType.OBS_BG);
		} else if (type == ObstacleType.HOUSE) {
			obs = new Obstacle(getWidth() + 10f, this, ObstacleType.HOUSE_BG);
		}
		if (obs != null) {
			addActor(obs);
			obstacles.add(obs);
		}
		addActor(obstacle);
		// Difficulty rises each time the count reaches a nonzero multiple of 5: the obstacle range
		// grows up to 4 and, in PLAY, velocity drops by velocitySpeed to a floor of 1.1. From 1.6
		// that is 1.5, 1.4, 1.3, 1.2, 1.1.
		if (!isFirstObstacle && !isPlayerEatRocket) {
			if (obstaclesCount != 0 && obstaclesCount % 5 == 0) {
				if (obstacleTypeTop < 4) {
					obstacleTypeTop++;
				}
				if (gameState == GameState.PLAY) {
					velocity -= velocitySpeed;
					currentVelocity = velocity;
					if (velocity <= 1.1f) {
						velocity = 1.1f;
					}
					if (!gameOver) {
						NotificationCenter.getInstance().notifyVelocityChanged(velocity);
					}
				}
			}
			if (obstaclesCount != 0 && obstaclesCount % 5 == 0 && fruitTypeTop < 4) {
				fruitTypeTop++;
			}
			obstaclesCount++;
		}

		lastObstacleTime = TimeUtils.millis();
	}

	/** Appends a row of fruits of a random type, or a rocket or magnet */
	private void spawnFruit() {
		// Fruit rows float 130 design units above BOTTOM_Y, scaled by heightRatio; random rows
		// hold 1 to 3 fruits, and combo rows hold comboGroupCount.
		int y = (int) Constants.BOTTOM_Y + 130;
		int rndType = MathUtils.random(0, fruitTypeTop);
		int count = MathUtils.random(1, 3);
		if (fruitCombo != 0 && fruitCombo % 5 == 0) {
			count = comboGroupCount;
			isComboGroup = true;
			isComboDone = false;
		}

		Fruit fruit;

		int rocketRnd = MathUtils.random(0, 100);

		// A power-up replaces the row when the roll passes, no rocket is active, and
		// obstaclesCount lies strictly between (spawnRocketCount + 1) * 6 and (spawnRocketCount +
		// 2) * 15; the first window is 7 to 29. The tutorial's forced first power-up is the other
		// case. With a magnet active only another magnet can come, about 30% of the time;
		// otherwise magnet or rocket is about even.
		if ((rocketRnd > 50 && !isPlayerEatRocket && obstaclesCount > (spawnRocketCount + 1) * 6 && obstaclesCount < (spawnRocketCount + 2) * 15)
				|| (firstTimeRocket && obstaclesCount > 2)) {
			if (isPlayerEatMagnet) {
				if (MathUtils.random(0, 100) > 70) {
					spawnMagnet();
				}
			} else {
				if (MathUtils.random(0, 100) > 50) {
					spawnMagnet();
				} else {
					spawnRocket();
				}
			}
			// A power-up turn restarts the fruit timer and returns without advancing fruitCombo.
			firstTimeRocket = false;
			lastFruitTime = TimeUtils.millis();
			return;
		}

		for (int i = 0; i < count; i++) {
			fruit = new Fruit(getWidth() + Constants.FRUIT_SIZE * i * heightRatio, y * heightRatio, this, FruitType.getTypeById(rndType));
			// Random counts top out at 3, so only combo rows reach comboGroupCount and get combo
			// value 1.
			if (count == comboGroupCount) {
				fruit.setComboValue(1);
			} else {
				fruit.setComboValue(0);
			}
			fruits.add(fruit);
			addActor(fruit);
			lastFruitTime = TimeUtils.millis();
		}
		fruitCombo++;
	}

	/** Appends a row of bottom fruits of a random type */
	private void spawnBottomFruit() {
		// Ground-level row of 1 to 6 fruits of one random type; these get no combo value.
		int y = (int) Constants.BOTTOM_Y;
		int rndType = MathUtils.random(0, fruitTypeTop);
		int count = MathUtils.random(1, 6);

		Fruit fruit;
		for (int i = 0; i < count; i++) {
			fruit = new Fruit(getWidth() + Constants.FRUIT_SIZE * i * heightRatio, y * heightRatio, this, FruitType.getTypeById(rndType));
			fruits.add(fruit);
			addActor(fruit);
			lastBottomFruitTime = TimeUtils.millis();
		}
	}

	/**
	 * Both power-ups float 135 design units above BOTTOM_Y and enter at the right edge.
	 */
	private void spawnRocket() {
		rocket = new Rocket(getWidth(), (Constants.BOTTOM_Y + 135) * heightRatio, this);
		spawnRocketCount++;
		addActor(rocket);
	}

	private void spawnMagnet() {
		magnet = new Magnet(getWidth(), (Constants.BOTTOM_Y + 135) * heightRatio, this);
		spawnRocketCount++;
		addActor(magnet);
	}

	/**
	 * Spawn tree with some randomly generated relations between
	 * singleTree/doubleTree, smallGrass/bigGrass
	 * 
	 * @param x
	 *            - x position to spawn
	 */
	private void spawnTree(float x) {
		// New trees and grass go in at the index of the first Tree child, below the existing
		// trees, so the tree layer keeps its depth among the other layers; the first tree is
		// simply appended. A single grass puts the tree 10 in; a double grass overlaps the second
		// piece by 20 and puts the tree 20 in. The tree is inserted before its grass so the grass
		// draws over the trunk.
		int rnd = MathUtils.random(0, 1);
		int grassRnd = MathUtils.random(0, 1);
		int index = -1;
		if (trees.size != 0) {
			for (int i = 0; i < getChildren().size; i++) {
				if (getChildren().get(i) instanceof Tree) {
					index = i;
					break;
				}
			}
		}

		if (MiddleGrassType.getTypeById(grassRnd) == MiddleGrassType.SINGLE) {
			MiddleGrass grass = middleGrassPool.obtain();
			grass.init(x, this);
			mGrasses.add(grass);

			Tree tree = treePool.obtain();
			tree.init(10 + x, this, TreeType.getTypeById(rnd));
			trees.add(tree);

			if (index != -1) {
				getChildren().insert(index, tree);
				getChildren().insert(index + 1, grass);
			} else {
				addActor(tree);
				addActor(grass);
			}

		} else {
			MiddleGrass grass = middleGrassPool.obtain();
			grass.init(x, this);
			MiddleGrass grass2 = middleGrassPool.obtain();
			grass2.init(grass.getWidth() + x - 20, this);
			mGrasses.add(grass);
			mGrasses.add(grass2);

			Tree tree = treePool.obtain();
			tree.init(x + 20, this, TreeType.getTypeById(rnd));
			trees.add(tree);

			if (index != -1) {
				getChildren().insert(index, tree);
				getChildren().insert(index + 1, grass);
				getChildren().insert(index + 2, grass2);
			} else {
				addActor(tree);
				addActor(grass);
				addActor(grass2);
			}

		}
	}

	private void spawnBottomGrass(float x) {
		BottomGrass bGrass = bottomGrassPool.obtain();
		bGrass.init(x, this);
		bottomGrass.add(bGrass);
		addActor(bGrass);
	}

	private void spawnTopCloud(float x) {
		Cloud cloud = cloudPool.obtain();
		cloud.init(x, this, CloudType.CLOUD_1);
		topClouds.add(cloud);
		// Skips the run of Mount children at the start of the list, so the top cloud lands just in
		// front of the back mountains.
		int i = 0;
		for (; i < getChildren().size; i++) {
			if (getChildren().get(i) instanceof Mount) {
				continue;
			} else {
				break;
			}
		}
		if (i != -1) {
			getChildren().insert(i, cloud);
		} else {
			addActor(cloud);
		}
	}

	private void spawnBottomCloud(float x) {
		Cloud cloud = cloudPool.obtain();
		cloud.init(x, this, CloudType.CLOUD_2);
		bottomClouds.add(cloud);
		int index = -1;
		// Finds the last Mount child and inserts the lower cloud right after it, in front of every
		// mountain.
		for (int i = 0; i < getChildren().size; i++) {
			if (getChildren().get(i) instanceof Mount) {
				index = i;
			}
		}

		if (index != -1) {
			getChildren().insert(index + 1, cloud);
		} else {
			addActor(cloud);
		}
	}

	private void spawnBird() {
		// Birds fly at the player's standing height and enter at the right edge.
		Bird bird = new Bird(getWidth(), player.getPlayerHeightY(), this, isPlayerEatRocket);
		birds.add(bird);
		addActor(bird);
		lastBirdTime = TimeUtils.millis();
	}

	/**
	 * Draws the gradient sky, the road, its line and the sun
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The sprite batch must be ended while the ShapeRenderer draws, then begun again before
		// the sun and children.
		batch.end();
		renderer.begin(ShapeRenderer.ShapeType.Filled);

		// The four colors go bottom-left, bottom-right, top-right, top-left, so the sky runs from
		// white at the bottom to topColor at the top.
		renderer.rect(getX(), getY(), getWidth(), getHeight(), bottomColor, bottomColor, topColor, topColor);

		// The road gradient covers H/10 to H/4 of height H, a solid dark band fills the bottom
		// H/10, and a 2-pixel line lies just under the road's top edge.
		renderer.rect(getX(), getY() + getHeight() / 4f * 2 / 5, getWidth(), getHeight() / 4f * 3 / 5, botRoadColor, botRoadColor, topRoadColor,
				topRoadColor);
		renderer.setColor(botRoadColor);
		renderer.rect(getX(), getY(), getWidth(), getHeight() / 4f * 2 / 5);
		renderer.setColor(lineColor);
		renderer.rect(getX(), getHeight() / 4f - 2, getWidth(), 2);

		renderer.end();
		batch.begin();

		// The sun is a square 0.196 screen heights wide, placed from the top-right corner;
		// children are drawn over it.
		batch.draw(Assets.gameAtlas.findRegion("sun"), getWidth() - 247 / 624f * SkatingSheepGame.screenHeight, getHeight() - 425 / 1600f
				* SkatingSheepGame.screenHeight, 0, 0, 0.19618055f * SkatingSheepGame.screenHeight, 0.19618055f * SkatingSheepGame.screenHeight, 1, 1, 0);
		super.draw(batch, parentAlpha);
	}

	private void checkToSpawnGroundHoll() {
		if (groundHolles.size != 0) {
			// A new hole enters at the right edge once the newest is more than 150 * heightRatio
			// in; inserting at index 2 keeps holes near the back of the draw order.
			if (getWidth() - groundHolles.get(groundHolles.size - 1).getX() > 150 * heightRatio) {
				GroundHolle holle = groundHollPool.obtain();
				holle.init(getWidth(), this, true);
				groundHolles.add(holle);
				getChildren().insert(2, holle);
			}
		}
	}

	private void checkToSpawnFruit() {
		// Waits 600 * random(velocity, velocity + 10) ms, rolled each frame; at velocity 1.6 that
		// ranges from 960 to 6960 ms. Outside PLAY the timer is restarted instead of spawning.
		float rnd = MathUtils.random(velocity, velocity + 10);
		float spawnInterval = 600 * rnd;
		if (TimeUtils.millis() - lastFruitTime > spawnInterval) {
			if (gameState == GameState.PLAY) {
				spawnFruit();
			} else {
				lastFruitTime = TimeUtils.millis();
			}
		}
	}

	private void checkToSpawnBottomFruit() {
		// Waits 500 * random(velocity, velocity + 4) ms and needs the oldest obstacle's distance
		// value to exceed 200 * heightRatio; outside PLAY the timer is restarted.
		float rnd = MathUtils.random(velocity, velocity + 4);
		if (TimeUtils.millis() - lastBottomFruitTime > 500 * rnd) {
			if (obstacles.size != 0) {
				float f = stage.getWidth() - obstacles.get(0).getX() + obstacles.get(0).getWidth();

				if (f > 200 * heightRatio) {
					if (gameState == GameState.PLAY) {
						spawnBottomFruit();
					} else {
						lastBottomFruitTime = TimeUtils.millis();
					}
				}
			}
		}

	}

	private void checkToSpawnTree() {
		// A new tree group enters once the newest tree's right edge is 150 to 200 height-scaled
		// units from the right edge, only in PLAY.
		int rnd = MathUtils.random(150, 200);
		if (trees.size != 0) {
			if (getWidth() - (trees.get(trees.size - 1).getX() + trees.get(trees.size - 1).getWidth()) > rnd * heightRatio) {
				if (gameState == GameState.PLAY) {
					spawnTree(getWidth());
				}
			}
		}

	}

	private void checkToSpawnTopCloud() {
		int rnd = MathUtils.random(150, 300);
		if (topClouds.size != 0) {
			if (getWidth() - (topClouds.get(topClouds.size - 1).getX() + topClouds.get(topClouds.size - 1).getWidth()) > rnd * heightRatio) {
				if (gameState == GameState.PLAY) {
					spawnTopCloud(getWidth());
				}
			}
		}
		// An empty top layer is refilled at once, in any state.
		if (topClouds.size == 0) {
			spawnTopCloud(getWidth());
		}
	}

	private void checkToSpawnBottomCloud() {
		// Lower clouds need a 250 to 400 unit gap and are likewise refilled when the list is
		// empty.
		int rnd = MathUtils.random(250, 400);
		if (bottomClouds.size != 0) {
			if (getWidth() - (bottomClouds.get(bottomClouds.size - 1).getX() + bottomClouds.get(bottomClouds.size - 1).getWidth()) > rnd
					* heightRatio) {
				if (gameState == GameState.PLAY) {
					spawnBottomCloud(getWidth());
				}
			}
		}
		if (bottomClouds.size == 0) {
			spawnBottomCloud(getWidth());
		}
	}

	private void checkToSpawnMount() {
		if (mounts.size != 0) {
			// When the newest mountain's right edge is on screen, the next type follows at 1 unit
			// of overlap to avoid a seam. It goes in right after the first foreground Mount child
			// (type id below 3), keeping foreground mountains above background ones.
			if (mounts.get(mounts.size - 1).getX() + mounts.get(mounts.size - 1).getWidth() < SkatingSheepGame.screenWidth) {
				float x = mounts.get(mounts.size - 1).getX() + mounts.get(mounts.size - 1).getWidth() - 1;
				MountType nextType = mounts.get(mounts.size - 1).getType().getNextType();
				Mount mount = new Mount(x, this, nextType, 8);
				if (mounts.size != 0) {
					for (int i = 0; i < getChildren().size; i++) {
						if (getChildren().get(i) instanceof Mount) {
							if (((Mount) getChildren().get(i)).getType().id >= 3) {
								continue;
							}
							getChildren().insert(i + 1, mount);
							break;
						}
					}
				} else if (mountsBg.size != 0) {
					int index = 0;
					for (int i = 0; i < getChildren().size; i++) {
						if (getChildren().get(i) instanceof Mount) {
							if (((Mount) getChildren().get(i)).getType().id < 3) {
								continue;
							}
							index = i;
						}
					}
					getChildren().insert(index + 1, mount);
				} else {
					getChildren().insert(0, mount);
				}
				mounts.add(mount);
			}
		}
	}

	private void checkToSpawnMountBg() {
		if (mountsBg.size != 0) {
			// Background mountains chain the same way, inserted before the first background Mount
			// child (type id 3 or more), so they stay behind the foreground range.
			if (mountsBg.get(mountsBg.size - 1).getX() + mountsBg.get(mountsBg.size - 1).getWidth() < SkatingSheepGame.screenWidth) {
				float x = mountsBg.get(mountsBg.size - 1).getX() + mountsBg.get(mountsBg.size - 1).getWidth() - 1;
				MountType nextType = mountsBg.get(mountsBg.size - 1).getType().getNextType();
				Mount mount = new Mount(x, this, nextType, 10);
				if (mountsBg.size != 0) {
					for (int i = 0; i < getChildren().size; i++) {
						if (getChildren().get(i) instanceof Mount) {
							if (((Mount) getChildren().get(i)).getType().id < 3) {
								continue;
							}
							getChildren().insert(i, mount);
							break;
						}
					}
				} else {
					getChildren().insert(0, mount);
				}
				mountsBg.add(mount);
			}
		}
	}

	private void checkToSpawnFog() {
		if (fogs.size != 0) {
			// Fog pieces abut exactly and go in at the index of the last MiddleGrass child, just
			// behind it, or at index 0 when there is no grass.
			if (fogs.get(fogs.size - 1).getX() + fogs.get(fogs.size - 1).getWidth() < SkatingSheepGame.screenWidth) {
				float x = fogs.get(fogs.size - 1).getX() + fogs.get(fogs.size - 1).getWidth();
				FogType nextType = fogs.get(fogs.size - 1).getType().getNextType();
				Fog fog = new Fog(x, this, nextType);
				if (fogs.size != 0) {
					int index = 0;
					for (int i = 0; i < getChildren().size; i++) {
						if (getChildren().get(i) instanceof MiddleGrass) {
							index = i;
						}
					}
					if (index != -1) {
						getChildren().insert(index, fog);
					} else {
						addActor(fog);
					}
				} else {
					addActor(fog);
				}
				fogs.add(fog);
			}
		}
	}

	private void checkToSpawnBottomGrass() {
		// The gap is measured from the newest piece's left x: 180 to 220 height-scaled units.
		int rnd = MathUtils.random(180, 220);
		if (bottomGrass.size != 0) {
			if (getWidth() - bottomGrass.get(bottomGrass.size - 1).getX() > rnd * heightRatio) {
				if (gameState == GameState.PLAY) {
					spawnBottomGrass(getWidth());
				}
			}
		} else if (bottomGrass.size == 0) {
			spawnBottomGrass(getWidth());
		}
	}

	private void checkToSpawnObstacle() {

		// Waits 1700 * random(velocity, velocity + 3) ms; at velocity 1.6 that is 2720 to 7820 ms.
		// Nothing spawns while shelfs holds entries, and outside PLAY the timer restarts.
		float rnd = MathUtils.random(velocity, velocity + 3);
		if (TimeUtils.millis() - lastObstacleTime > 1700 * rnd) {
			if (gameState == GameState.PLAY) {
				// do not spawn obstacles while shelves are present
				if (shelfs.size == 0) {
					spawnObstacle();
				}
			} else {
				lastObstacleTime = TimeUtils.millis();
			}
		}
	}

	private void checkToSpawnBird() {
		// Waits 2500 * random(velocity, velocity + 1.5) ms, or a fixed 2200 ms in the tutorial. A
		// bird needs either no tracked obstacles, or the newest obstacle more than a screen width
		// left of the right edge with no rocket pickup out. Outside the tutorial it also needs
		// more than 2 obstacles so far, and about half the eligible turns only restart the timer.
		float rnd = MathUtils.random(velocity, velocity + 1.5f);
		float spawnTime = 2500 * rnd;
		if (isTutorial) {
			spawnTime = 2200;
		}
		if (TimeUtils.millis() - lastBirdTime > spawnTime) {
			if (obstacles.size == 0
					|| (obstacles.size != 0 && getWidth() - obstacles.get(obstacles.size - 1).getX() > SkatingSheepGame.screenWidth && rocket == null)) {
				if (isTutorial || obstaclesCount > 2) {
					if (gameState == GameState.PLAY) {
						if (!isTutorial && MathUtils.random(0, 100) >= 50) {
							lastBirdTime = TimeUtils.millis();
						} else {
							spawnBird();
						}
					} else {
						lastBirdTime = TimeUtils.millis();
					}
				}
			}
		}
	}

	/**
	 * Overwrites velocity with the broadcast value, so speed changes from the notification center
	 * reach the spawn timers and the point tick.
	 */
	@Override
	public void velocityChanged(float velocity) {
		this.velocity = velocity;
	}

	/**
	 * Resumes the effect sounds paused by pauseState, unless sound is off.
	 */
	@Override
	public void playState() {
		gameState = GameState.PLAY;
		if (!isSoundOff) {
			Assets.crashSound.resume();
			Assets.crashBumpSound.resume();
			Assets.pointGainsSound.resume();
			Assets.crashWLSound.resume();
		}
	}

	/**
	 * Sounds are paused in every case, but after a crash gameState is left alone so the crash
	 * sequence still runs; lastmillis keeps the first pause time if already set.
	 */
	@Override
	public void pauseState(boolean isTutorial) {
		if (!isSoundOff) {
			Assets.pointGainsSound.pause();
			Assets.crashSound.pause();
			Assets.crashBumpSound.pause();
			Assets.crashWLSound.pause();
		}
		if (!playerCrash) {
			gameState = GameState.PAUSE;
			if (lastmillis == 0) {
				lastmillis = TimeUtils.millis();
			}
		}
	}

	/**
	 * Once play has begun, resuming broadcasts play, and a crashed player gets a new
	 * crash-to-game-over sequence; before that, the countdown is replayed for the seconds left in
	 * startGameSec.
	 */
	@Override
	public void onResume() {
		if (isGameStarted) {
			NotificationCenter.getInstance().play();
			if (playerCrash) {
				playerCrashAction = Actions.sequence(setPlayerCrash(true), gameOverAction);
				addAction(playerCrashAction);
			}
		} else {
			addAction(Actions.sequence(Actions.repeat(startGameSec, Actions.sequence(Actions.delay(1), startGameAction))));
		}
	}

	/**
	 * Stops this World's own actions and freezes the scene: every child except birds, the player,
	 * the skateboard, explosions, text labels and fruits in their eat animation loses its
	 * listeners and actions, so those few finish their animations.
	 */
	@Override
	public void clearActions() {
		super.clearActions();
		for (Actor actor : getChildren()) {
			if (actor instanceof Bird) {
			} else if (actor instanceof Player) {
			} else if (actor instanceof Skateboard) {
			} else if (actor instanceof BoomActor) {
			} else if (actor instanceof TextActor) {
			} else if (actor instanceof Fruit && ((Fruit) actor).isEatingFruit) {
			} else {
				actor.clearListeners();
				actor.clearActions();
			}
		}
	}

	@Override
	public void gameOver() {
		// The scene is frozen first; the dialog action is added afterwards so it is not cleared.
		clearActions();
		final GameEndDialog gameEndDialog = new GameEndDialog(stage);
		boolean isNewRecord = false;
		// A new record is saved at once with is_submited set to false, and the dialog opens after
		// 0.5 s showing the score and best.
		if (highScore < collectedPoints) {
			highScore = collectedPoints;
			scorePref.putInteger("highscore", highScore);
			scorePref.putBoolean("is_submited", false);
			scorePref.flush();
			isNewRecord = true;
		}
		final boolean isRecord = isNewRecord;
		addAction(Actions.sequence(Actions.delay(0.5f), new Action() {

			@Override
			public boolean act(float delta) {
				gameEndDialog.show(new Action() {
					@Override
					public boolean act(float delta) {
						gameEndDialog.show(isRecord, collectedPoints, highScore);
						return true;
					}
				});
				return true;
			}
		}));

		SkatingSheepGame game = ((SkatingSheepGame) Gdx.app.getApplicationListener());

		game.gameServiceInterface.submitScore(collectedPoints);
		// Tiers are cumulative; for example 2500 points unlocks YOU_ROCK, LOOKING_BETTER and
		// FIRST_STEP, and under 500 unlocks none.
		if (collectedPoints >= 10000) {
			game.gameServiceInterface.unlockAchievements(AchievementType.EXPERT_SKATER);
			game.gameServiceInterface.unlockAchievements(AchievementType.YOU_ROCK);
			game.gameServiceInterface.unlockAchievements(AchievementType.LOOKING_BETTER);
			game.gameServiceInterface.unlockAchievements(AchievementType.FIRST_STEP);
		} else if (collectedPoints >= 2000) {
			game.gameServiceInterface.unlockAchievements(AchievementType.YOU_ROCK);
			game.gameServiceInterface.unlockAchievements(AchievementType.LOOKING_BETTER);
			game.gameServiceInterface.unlockAchievements(AchievementType.FIRST_STEP);
		} else if (collectedPoints >= 1000) {
			game.gameServiceInterface.unlockAchievements(AchievementType.LOOKING_BETTER);
			game.gameServiceInterface.unlockAchievements(AchievementType.FIRST_STEP);
		} else if (collectedPoints >= 500) {
			game.gameServiceInterface.unlockAchievements(AchievementType.FIRST_STEP);
		}

		if (collectedFruitCount > 0) {
			game.gameServiceInterface.incrementAchievements(AchievementType.FRUIT_OBSESSED, collectedFruitCount);
		}

		if (collectedRocketCount >= 5) {
			game.gameServiceInterface.unlockAchievements(AchievementType.ROCKET_FAN);
		}

		if (passedBirdCount >= 25) {
			game.gameServiceInterface.unlockAchievements(AchievementType.PASSED_BIRD);
		}
		// The pause button is taken off the stage so it cannot be pressed behind the end dialog.
		pause.remove();
		
	}
}
