/*
 * Runs the player sprite: jumping, ducking, rocket riding and crashing are scene2d action
 * sequences that move the actor vertically and set a group of public flags. Each frame, draw picks
 * an animation from those flags. The helpers jumping, running, bending, crashWB and crashWS reset
 * stateTime so that a new animation starts from its first frame. Small actions from setJumping,
 * setJumpingState and setDown are placed inside the move sequences, so the flags change at the
 * right moment. World is told through playerJumping and playerStoppedJumping when a jump starts
 * and ends.
 */
package com.evrono.skatingsheep.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evrono.skatingsheep.SkatingSheepGame;
import com.evrono.skatingsheep.enums.GameState;
import com.evrono.skatingsheep.enums.ObstacleType;
import com.evrono.skatingsheep.notification.NotificationCenter;
import com.evrono.skatingsheep.tables.World;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public class Player extends GameActor implements NotificationCenter.OnGameStateChangedListener,
		NotificationCenter.OnVelocityChangeListener, NotificationCenter.OnGameOverListener {

	public BoomActor boomActor;
	public boolean isJumping = false;
	public boolean isRunning = false;
	public boolean isBending = false;
	public boolean isPlayerEatRocket;
	public boolean isCrashWithObs = false;
	public boolean isCrashWithBird = false;
	public boolean isCrashWithStone = false;
	public float jumpingTime = 1.3f;
	public boolean isDown = false;
	public int jumpingState = 0; //0 - going up or not jumping; 1 - moving to bottom
	public boolean isJumpingWithoutSkate;
	/**
	 * Set by crashWS and crash and cleared only by eatRocket; while true, jump and both bendDown
	 * paths do nothing.
	 */
	boolean crashed = false;
	public boolean isPlayerInAir = false;
	
	private float jumpHigh;
	private World world;
	TextureRegion currentFrame;
	float stateTime;
	
	public boolean isAnimationsInited = false;
	
	public Player(World world) {
		// Size scales with heightRatio, but the start x scales with the screen-width ratio
		// screenWidth/WIDTH.
		setWidth(world.heightRatio * 170);
		setHeight(world.heightRatio * 170);
		float x = 80 * (SkatingSheepGame.screenWidth/SkatingSheepGame.WIDTH);
		setPosition(x, Constants.BOTTOM_Y*world.heightRatio);
		this.world = world;
		// Target height of a jump: 30% of the screen height above the current y. jump recomputes
		// it, and setY overwrites it.
		jumpHigh = getY() + SkatingSheepGame.screenHeight*0.3f;
		
		stateTime = 0f;
		// Starts in the running state so the first draw has an animation to pick.
		running();
		
		initListeners();
	}
	
	
	private void initListeners() {
		NotificationCenter.getInstance().addOnVelocityChangeListener(this);
		NotificationCenter.getInstance().addOnGameStateChangedListener(this);
		NotificationCenter.getInstance().addOnGameOverListener(this);
	}
	
	public float getJumpHigh() {
		return jumpHigh;
	}
	
	private void jumping() {
		isJumping = true;
		isRunning = false;
		isBending = false;
		stateTime = 0f;
	}
	
	public void running() {
		isRunning = true;
		isJumping = false;
		isBending = false;
		stateTime = 0f;
	}
	
	private void bending() {
		isRunning = false;
		isJumping = false;		
		isBending = true;	
		stateTime = 0f;
	}
	
	private void crashWB() {
		isRunning = false;
		isJumping = false;		
		isBending = false;	
		isCrashWithBird = true;
		stateTime = 0f;
	}
	
	private void crashWS() {
		isRunning = false;
		isJumping = false;		
		isBending = false;	
		isCrashWithStone = true;
		crashed = true;
		stateTime = 0f;
	}
	
	/**
	 * Cancels any jump or duck and lifts the player to 130 scaled units above the ground in 0.2 s.
	 * It clears the running, jumping and bending flags so that draw falls through to the rocket
	 * animation.
	 */
	public void eatRocket() {
		clearActions();
		
		world.playerStoppedJumping();
		setJumping(false);
		float high = (Constants.BOTTOM_Y + 130) * world.heightRatio;
		isDown = false;
		isPlayerEatRocket = true;
		
		isRunning = false;
		isJumping = false;		
		isBending = false;
		crashed = false;
		stateTime = 0f;
		world.playerStoppedJumping();
		jumpingState = 0;
		addAction(Actions.moveTo(getX(), high, 0.2f));
	}
	
	public void eatMagnet() {
		
	}
	
	/**
	 * The sequence holds back the flag reset until the 0.2 s descent has finished, and only then
	 * does running resume.
	 */
	public void eatRocketFinished() {
		addAction(Actions.sequence(Actions.moveTo(getX(), Constants.BOTTOM_Y*world.heightRatio, 0.2f),
				new Action() {
					
					@Override
					public boolean act(float delta) {
						isPlayerEatRocket = false;
						running();
						return true;
					}
				}));
	}
	
	public void eatMagnetFinished() {
		
	}

	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * updateBounds runs first so that the hitbox matches the position being drawn this frame.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {

		updateBounds();
		super.draw(batch, parentAlpha);

		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a);
		// Animation time advances only while playing and not game over. The crash branches below
		// add a second delta, so crash animations keep moving after game over and run at double
		// speed while playing.
		if(world.gameState == GameState.PLAY && !world.gameOver)
			stateTime += Gdx.graphics.getDeltaTime();
		
		// Crash flags are checked before the others. Rocket is checked last, which works because
		// eatRocket clears the other three flags. If no flag is set, the previous frame is drawn
		// again.
		if(isCrashWithStone) {
			currentFrame = Assets.playerCrashWSAnimation.getKeyFrame(stateTime, false);
			stateTime += Gdx.graphics.getDeltaTime();
		} else if(isCrashWithBird) {
			currentFrame = Assets.playerCrashWBAnimation.getKeyFrame(stateTime, false);
			stateTime += Gdx.graphics.getDeltaTime();
		} else if(isRunning) {
			currentFrame = Assets.playerRunningAnimation.getKeyFrame(stateTime, true);
		} else if(isJumping) {
			if(isJumpingWithoutSkate)
				currentFrame = Assets.playerJumpWSAnimation.getKeyFrame(stateTime, false);
			else
				currentFrame = Assets.playerJumpingAnimation.getKeyFrame(stateTime, false);
		} else if(isBending) {
			currentFrame = Assets.playerBendAnimation.getKeyFrame(stateTime, false);
		} else if(isPlayerEatRocket) {
			currentFrame = Assets.playerRocketAnimation.getKeyFrame(stateTime, true);
		}
		batch.draw(currentFrame, getX(),
				getY(), getWidth() / 2, getHeight() / 2, getWidth(),
				getHeight(), 1, 1, getRotation());
		// The player counts as airborne only when more than 10 unscaled units above the ground
		// line.
		if(getY() < Constants.BOTTOM_Y * world.heightRatio + 10)
			isPlayerInAir = false;
		else 
			isPlayerInAir = true;
	}
	
	/**
	 * Insets the hitbox from the sprite. At heightRatio 1, a 170×170 sprite gives a 90×80 box
	 * whose corner sits 45 units in and 25 units up.
	 */
	private void updateBounds() {
		bounds.set(getX() + 45*world.heightRatio,
				getY() + 25*world.heightRatio, 
				getWidth() - 80*world.heightRatio,
				getHeight() - 90*world.heightRatio);
	}
	
	/**
	 * Returns the top of the hitbox as if the player stood on the ground: ground y, plus the
	 * 25-unit bottom inset, plus the hitbox height.
	 */
	public float getPlayerHeightY() {
		return Constants.BOTTOM_Y*world.heightRatio + 25*world.heightRatio + bounds.getHeight();
	}

	/**
	 * A jump is refused while paused or crashed. During a jump it is refused while rising
	 * (jumpingState 0) or while more than 10 units above the ground. So a new jump can start only
	 * near or after landing, for example during the post-landing delay.
	 */
	public void jump() {
		if(world.gameState != GameState.PAUSE && 
				(!isJumping || !(getY() > Constants.BOTTOM_Y*world.heightRatio + 10)) &&
				(!isJumping || jumpingState != 0) && !world.playerCrash && !crashed) {
			// Cancels the landing part of the previous jump so its sequence cannot finish and
			// reset flags partway through the new one.
			if(isJumping && getY() <= Constants.BOTTOM_Y*world.heightRatio + 10) {
				clearActions();
				world.playerStoppedJumping();
				setJumping(false);
			}
			// Cuts a duck short so its trailing setDown(false) cannot fire during the jump.
			if(isDown) {
				clearActions();
			}
			isDown = false;
			jumpHigh = getY() + SkatingSheepGame.screenHeight*0.3f;
			isJumpingWithoutSkate = world.playerJumping();
			// There are two timing profiles. Without the skate, the rise and the circle-eased fall
			// each take (1.3−0.31)/2 = 0.495 s, followed by 0.31 s on the ground. With the skate,
			// the rise takes (1.3−0.65)/2 = 0.325 s, the exp5In fall takes 0.325 s, then 0.78 s
			// follow.
			if(isJumpingWithoutSkate) {
				addAction(Actions.sequence(setJumping(true),
						setJumpingState(0),
						Actions.moveTo(getX(), jumpHigh,
								(jumpingTime-0.31f)/2, Interpolation.exp5Out),
						setJumpingState(1),
						Actions.moveTo(getX(), Constants.BOTTOM_Y*world.heightRatio,
								(jumpingTime-0.31f)/2, Interpolation.circle),
						Actions.delay(0.31f),
						setJumping(false)));
			} else {
				addAction(Actions.sequence(setJumping(true),
						setJumpingState(0),
						Actions.moveTo(getX(), jumpHigh,
								(jumpingTime-0.65f)/2, Interpolation.exp5Out),
						setJumpingState(1),
						Actions.moveTo(getX(), Constants.BOTTOM_Y*world.heightRatio,
								0.325f, Interpolation.exp5In),
						Actions.delay(0.78f),
						setJumping(false)));
			}
			
			// Runs right away so the jump animation restarts at once. setJumping(true) at the head
			// of the sequence also sets isJumping when the sequence first acts.
			jumping();
		}
	}

	public void bendDown() {
		if(world.gameState != GameState.PAUSE && 
				!world.playerCrash) {
			// Mid-jump ducking is allowed only on the way down and close to the ground. For
			// example, at heightRatio 1 with jumpHigh 300 above the ground, the threshold is
			// 300/3.5 ≈ 85.7, so y must be under ground+85.7.
			if(isJumping && jumpingState == 1 
					&& (getY() - ((jumpHigh - Constants.BOTTOM_Y*world.heightRatio)/3.5f)*world.heightRatio) < Constants.BOTTOM_Y*world.heightRatio
					&&!isDown && !crashed) {
				clearActions();
				world.playerStoppedJumping();
				setJumping(false);
				bending();
				// Snaps to the ground in 0.05 s while holding isDown for jumpingTime − 0.65×0.7 =
				// 1.3 − 0.455 = 0.845 s, in parallel.
				addAction(Actions.parallel(Actions.moveTo(getX(), Constants.BOTTOM_Y*world.heightRatio,
						0.05f),
						Actions.sequence(setDown(true),
								Actions.delay(jumpingTime-0.65f*0.7f),
								setDown(false)
								)));
			} else if(!isDown && !isJumping && !crashed) {
				bending();
				addAction(Actions.sequence(setDown(true),
						Actions.delay(jumpingTime-0.65f*0.7f),
						setDown(false)));
			}
		}
	}
	
	/**
	 * Builds a one-shot action for use inside sequences. Passing false also restores running,
	 * resets jumpingState and the skate flag, and notifies the world that the jump has ended.
	 */
	public Action setJumping(final boolean isJumping) {
		return new Action() {
			
			@Override
			public boolean act(float delta) {
				if(!isJumping) {
					world.playerStoppedJumping();
					running();
					jumpingState = 0;
					isJumpingWithoutSkate = false;
				}
				Player.this.isJumping = isJumping;
				return true;
			}
		};
	}
	
	public Action setJumpingState(final int jumpingState) {
		return new Action() {
			
			@Override
			public boolean act(float delta) {
				Player.this.jumpingState = jumpingState;
				return true;
			}
		};
	}
	
	/**
	 * The false variant restores the running animation when the duck hold ends.
	 */
	public Action setDown(final boolean isDown) {
		return new Action() {
			
			@Override
			public boolean act(float delta) {
				if(!isDown) {
					running();
				}
				Player.this.isDown = isDown;
				return true;
			}
		};
	}
	
	/**
	 * Removed sequences never reach their final setJumping(false) or setDown(false), so the flags
	 * are reset here to keep them from staying stuck.
	 */
	public void clearActions() {
		super.clearActions();
		isDown = false;
		isJumping = false;
		isJumpingWithoutSkate = false;
	}
	
	/**
	 * Sets crashed before clearActions, so no jump or duck can be queued during the crash
	 * animation.
	 */
	public void crash(ObstacleType type, boolean isObstacleMovingForward, boolean isObstacleOnTop) {
		crashed = true;
		clearActions();
		float boomY = getY();
		float boomX = getX();
		// Places the explosion by obstacle direction. A forward-moving obstacle on top gives the
		// sprite centre, one not on top gives the bottom centre, and any other obstacle gives the
		// sprite's lower-left corner.
		if(isObstacleMovingForward && isObstacleOnTop) {
			boomY = getY() + getHeight()/2;
			boomX = getX() + getWidth()/2;
		} else if(isObstacleMovingForward && !isObstacleOnTop) {
			boomY = getY();
			boomX = getX() + getWidth()/2;
		}
		
		boomActor = new BoomActor(boomX, boomY, world);
		world.getChildren().add(boomActor);
		//animation
		switch(type) {
		// Stone-type crashes slide the player forward 350 scaled units over 0.8 s while dropping
		// to the ground in 0.1 s.
		case POOP:
			crashWS();
			addAction(Actions.parallel(Actions.sequence(Actions.moveBy(350*world.heightRatio, 0, 0.8f)), 
				Actions.moveTo(getX(), Constants.BOTTOM_Y * world.heightRatio, 0.1f)));
		break;
			// Pushes the player left by x + 2×width. For example, x 80 and width 170 move by −420,
			// ending at −340, off the left edge.
			case OBS:
				crashWB();
				addAction(Actions.sequence(Actions.moveBy((getX()+getWidth()*2)*-1,
					0, 0.4f)));
			break;
			case HOUSE:
				crashWB();
				addAction(Actions.moveBy((getX()+getWidth()*2)*-1,
					0, 0.4f));
			break;
			case WHEEL:
				crashWS();
				addAction(Actions.parallel(Actions.sequence(Actions.moveBy(350*world.heightRatio, 0, 0.8f)), 
						Actions.moveTo(getX(), Constants.BOTTOM_Y * world.heightRatio, 0.1f)));				
			break;
			// Birds push back by x + width only, ending one sprite width left of the screen edge.
			case BIRD:
				crashWB();
				addAction(Actions.sequence(Actions.moveBy((getX()+getWidth())*-1,
					0, 0.4f)));
			break;
			default:
			break;
		}
		// The bump sound plays immediately and the crash sound 0.3 s later, through a separate
		// action that runs alongside the movement.
		if(!world.isSoundOff) {
			Assets.crashBumpSound.play(1);
			addAction(Actions.sequence(Actions.delay(0.3f), new Action() {
				
				@Override
				public boolean act(float delta) {
					Assets.crashSound.play(0.8f);
					return true;
				}
			}));
		}
		
	}
	
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void gameOver() {
	}

	@Override
	public void velocityChanged(float velocity) {
	}

	@Override
	public void playState() {
	}

	@Override
	public void pauseState(boolean isTutorial) {}
	
	/**
	 * Resets jumpHigh to 140 unscaled units above the new y.
	 */
	public void setY(float y) {
		super.setY(y);
		jumpHigh = 140+y;
	};
}
