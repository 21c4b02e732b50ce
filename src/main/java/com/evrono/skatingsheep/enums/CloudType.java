/*
 * Gives two cloud kinds their sprite, speed multiplier, random width, matching height and random
 * height above the ground line. Each method maps the stored id back to a constant through getType
 * and switches on it. Ids other than 0 and 1 fall back to CLOUD_1. Callers pass the width from
 * getWidth into getHeight to keep the sprite's proportions, because each call to getWidth or getY
 * draws a new random value.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public enum CloudType {
	CLOUD_1(0),
	CLOUD_2(1);
	
	int id;
	
	CloudType(int id){
		this.id = id;
	}
	
	public static CloudType getTypeById(int id){
		CloudType type;
		
		switch(id){
		case 0:
			type = CLOUD_1;
			break;
			
		case 1:
			type = CLOUD_2;
			break;
		
		default:
			type = CLOUD_1;
			break;
			
		}
		
		return type;
	}
	
	public CloudType getType(){
		CloudType type;
		
		switch(id){
		case 0:
			type = CLOUD_1;
			break;
			
		case 1:
			type = CLOUD_2;
			break;
		
		default:
			type = CLOUD_1;
			break;
			
		}
		
		return type;
	}
	
	/**
	 * Clouds of the second type move faster than those of the first type.
	 */
	public float getVelocityMultiplier(){
		float modifier = 5;
		
		switch(getType()){
			case CLOUD_1:
				modifier = 5f;
				break;
			
			case CLOUD_2:
				modifier = 6f;
				break;
		}
		
		return modifier;
	}
	
	public TextureRegion getImage(){
		TextureAtlas.AtlasRegion texture;
		
		switch(getType()){
		case CLOUD_1:
			texture = Assets.gameAtlas.findRegion("cloud1");
			break;
			
		case CLOUD_2:
			texture = Assets.gameAtlas.findRegion("cloud2");
			break;
			
		default:
			texture = Assets.gameAtlas.findRegion("cloud2");
			break;
		}
		
		return texture;
	}
	
	public float getWidth(){
		float width;
		
		switch (getType()) {
		case CLOUD_1:
			// MathUtils.random with int bounds includes both ends and returns an int, which is
			// widened to float here.
			width = MathUtils.random(180, 210);
			break;

		case CLOUD_2:
			width = MathUtils.random(250, 350);
			break;

		default:
			width = MathUtils.random(180, 210);
			break;
		}
		
		return width;
	}
	
	public float getHeight(float width){
		float height;
		
		switch (getType()) {
		case CLOUD_1:
			// For example, a width of 200 gives a height of 52.
			height = width * 0.26f;
			break;

		case CLOUD_2:
			// For example, a width of 331 gives 78 * 331 / 662 = 39.
			height = width * 78 / 662f;
			break;

		default:
			height = width * 0.26f;
			break;
		}
		
		return height;
	}
	
	public float getY(){
		// Both offsets are drawn on every call and only one is used: CLOUD_1 sits 280 to 330 above
		// BOTTOM_Y, and CLOUD_2 sits lower, at 200 to 220.
		float yHigh = MathUtils.random(280f, 330f), yLow = MathUtils.random(200f, 220f);
		float y;
		
		switch (getType()) {
		case CLOUD_1:
			y = Constants.BOTTOM_Y + yHigh;
			break;

		case CLOUD_2:
			y = Constants.BOTTOM_Y + yLow;
			break;

		default:
			y = Constants.BOTTOM_Y + yHigh;
			break;
		}
		
		return y;
	}
}
