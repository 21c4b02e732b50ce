/*
 * Builds sprite-sheet animations by cutting textures into equal grid cells and reading them row by
 * row, left to right. The frame duration is set so that one pass lasts the requested time. The
 * static initAnimation overloads, which Assets calls, read one or two sheets under animations/ and
 * can drop cells at the start and end. The ApplicationListener part is a standalone loop that
 * plays animation_sheet.png at a fixed spot.
 */
package com.evrono.skatingsheep.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animator implements ApplicationListener {
	/**
	 * The demo sheet is read as 6 columns by 2 rows, which gives 12 frames.
	 */
	private static final int     FRAME_COLS = 6;
	private static final int     FRAME_ROWS = 2;

	Animation walkAnimation;
	Texture walkSheet;
	TextureRegion[]              walkFrames;
	SpriteBatch spriteBatch;
	TextureRegion currentFrame;

	float stateTime;

	@Override
	public void create() {
	walkSheet = new Texture(Gdx.files.internal("animation_sheet.png"));
	// Integer division sets the cell size, so any pixels left over at the right or bottom edge
	// belong to no frame.
	TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth()/FRAME_COLS, walkSheet.getHeight()/FRAME_ROWS);
	walkFrames = new TextureRegion[FRAME_COLS * FRAME_ROWS];
	int index = 0;
	for (int i = 0; i < FRAME_ROWS; i++) {
	for (int j = 0; j < FRAME_COLS; j++) {
	walkFrames[index++] = tmp[i][j];
	}
	}
	// At 0.025 s per frame, the 12 frames loop every 0.3 s.
	walkAnimation = new Animation(0.025f, walkFrames);
	spriteBatch = new SpriteBatch();
	stateTime = 0f;
	}

	@Override
	public void render() {
	Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	// stateTime accumulates real elapsed time, and getKeyFrame with looping on wraps that time
	// around the frame list.
	stateTime += Gdx.graphics.getDeltaTime();
	currentFrame = walkAnimation.getKeyFrame(stateTime, true);
	spriteBatch.begin();
	spriteBatch.draw(currentFrame, 50, 50);
	spriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	walkSheet.dispose();
	spriteBatch.dispose();
	}
	
	
	
	/**
	 * Returns an animation of one sheet's cells, skipping startOffset cells at the start and
	 * endOffset cells at the end. The sheet texture stays referenced only through the returned
	 * frames. For jump_sheep.png and jump_board.png it also skips row 1, columns 2 to 4, and makes
	 * the frame array three entries shorter.
	 */
	public static Animation initAnimation(String fileName, int col, int row, int startOffset, int endOffset, float animTime) {
		
		boolean isJumpWithoutBoard = false;
		String fileNameNoBoard = "jump_sheep.png";
		
		if (fileName.equals(fileNameNoBoard) || fileName.equals("jump_board.png")) {
			isJumpWithoutBoard = true;
		}
		
		Texture walkSheet = new Texture(Gdx.files.internal("animations/" + fileName));
		TextureRegion[][] tmp = TextureRegion.split(walkSheet, walkSheet.getWidth()/col, walkSheet.getHeight()/row); 
						  
		TextureRegion[] walkFrames = new TextureRegion[col * row - startOffset - endOffset];
		
		if (isJumpWithoutBoard) {
			walkFrames = new TextureRegion[col * row - startOffset - endOffset - 3];
		}
		
		int index = 0;
		
		// An endOffset of a full row or more drops whole rows from the end and keeps only the
		// remainder. For example, col 4, row 4, endOffset 6 becomes row 3, endOffset 2. The
		// expression col*row-startOffset-endOffset gives 10 either way, so the frame count used
		// below still matches the array.
		if (endOffset / col != 0) {
			row -= endOffset / col;
			endOffset -= (endOffset / col) * col;
		}
		
		for (int i = 0; i < row; i++) {
		for (int j = 0; j < col; j++) {
			
			if ((i == 1) && (j >= 2) && (j <= 4) && (isJumpWithoutBoard)) {
				//skip 3 frames.
			} else if (((i == row - 1) && (j >= col - endOffset)) || ((i == 0) && (j < startOffset))) {
				// skip the offset frames at the start and end of the spritesheet.
			} else {
				walkFrames[index++] = tmp[i][j];
			}
			
		
		}
		}
		
		// Dividing animTime by the frame count makes one loop last animTime. For example,
		// running.png at 4 by 2 with 0.3 s gives 0.0375 s per frame.
		if (isJumpWithoutBoard) {
			return new Animation(animTime / (col * row - startOffset - endOffset - 3), walkFrames); 
		} else {
			return new Animation(animTime / (col * row - startOffset - endOffset), walkFrames); 
		}
		
	}
	
	
	/**
	 * Joins two sheets into one animation, with every kept cell of the first sheet before those of
	 * the second. Each sheet has its own grid and offsets, trimmed the same way as in the
	 * one-sheet overload.
	 */
	public static Animation initAnimation(String fileName1, String fileName2, int col1, int row1, int col2, int row2, int startOffset1, int endOffset1, int startOffset2, int endOffset2, float animTime) {
		
		Texture walkSheet1 = new Texture(Gdx.files.internal("animations/" + fileName1));
		TextureRegion[][] tmp1 = TextureRegion.split(walkSheet1, walkSheet1.getWidth()/col1, walkSheet1.getHeight()/row1);
		
		Texture walkSheet2 = new Texture(Gdx.files.internal("animations/" + fileName2));
		TextureRegion[][] tmp2 = TextureRegion.split(walkSheet2, walkSheet2.getWidth()/col2, walkSheet2.getHeight()/row2);

		TextureRegion[] walkFrames = new TextureRegion[col1 * row1 - startOffset1 - endOffset1 + col2 * row2 - startOffset2 - endOffset2];
					
		int index = 0;
		
		if (endOffset1 / col1 != 0) {
			row1 -= endOffset1 / col1;
			endOffset1 -= (endOffset1 / col1) * col1;
		}
		
		if (endOffset2 / col2 != 0) {
			row2 -= endOffset2 / col2;
			endOffset2 -= (endOffset2 / col2) * col2;
		}
		
		for (int i = 0; i < row1; i++) {
		for (int j = 0; j < col1; j++) {
				
			if (((i == row1 - 1) && (j >= col1 - endOffset1)) || ((i == 0) && (j < startOffset1))) {
				// skip the offset frames at the start and end of the spritesheet.
			} else {
				walkFrames[index++] = tmp1[i][j];
			}
			
		
		}
		}			
		
		for (int i = 0; i < row2; i++) {
		for (int j = 0; j < col2; j++) {
				
			if (((i == row2 - 1) && (j >= col2 - endOffset2)) || ((i == 0) && (j < startOffset2))) {
				// skip the offset frames at the start and end of the spritesheet.
			} else {
				walkFrames[index++] = tmp2[i][j];
			}
			
		
		}
		}	

		// Example: the fall_forward parts at 4 by 4 each, with endOffset2 of 6, keep 16 + 10 = 26
		// frames, each lasting 1.5/26 s.
		return new Animation(animTime / (col1 * row1 - startOffset1 - endOffset1 + col2 * row2 - startOffset2 - endOffset2), walkFrames); 
		
	}
	
}
