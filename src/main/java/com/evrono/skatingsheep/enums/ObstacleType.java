/*
 * Eight obstacle constants, each with a fixed size, an atlas region and a y on the ground line.
 * Each method turns the stored type back into a constant through getTypeById, then switches on it;
 * ids outside 0 to 7 become POOP.
 */
package com.evrono.skatingsheep.enums;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evrono.skatingsheep.utils.Assets;
import com.evrono.skatingsheep.utils.Constants;

public enum ObstacleType {
	POOP(0),
	OBS(1),
	HOUSE(2),
	WHEEL(3),
	LAKE(4),
	HOUSE_BG(5),
	OBS_BG(6),
	BIRD(7);
	
	/**
	 * Despite its name, this holds the numeric id that getTypeById reads.
	 */
	int type;
	
	ObstacleType(int type){
		this.type = type;
	}
	
	/**
	 * Ids 0 to 7 map to the constant of the same position, and any other id returns POOP.
	 */
	public static ObstacleType getTypeById(int id){
		ObstacleType obstacle;
		
		switch(id){
		case 0: obstacle = POOP; break;
		case 1: obstacle = OBS; break;
		case 2: obstacle = HOUSE; break;
		case 3: obstacle = WHEEL; break;
		case 4: obstacle = LAKE; break;
		case 5: obstacle = HOUSE_BG; break;
		case 6: obstacle = OBS_BG; break;
		case 7: obstacle = BIRD; break;
		default: obstacle = POOP; break;
		}
		
		return obstacle;
	}
	
	/**
	 * Every case and the default return BOTTOM_Y, so all obstacles stand on the ground line.
	 */
	public float getY(){
		float y;
		
		switch(getTypeById(type)){
		case POOP: y = Constants.BOTTOM_Y; break;
		case OBS: y = Constants.BOTTOM_Y; break;
		case HOUSE: y = Constants.BOTTOM_Y; break;
		case LAKE: y = Constants.BOTTOM_Y; break;
		
		default: y = Constants.BOTTOM_Y; break;
		}
		
		return y;
	}
	
	/**
	 * BIRD has no case, so it gets the default width of 77; WHEEL, for example, is 140.
	 */
	public float getWidth(){
		float width = 111;
		
		switch(getTypeById(type)){
		case POOP: width = 69; break;
		case OBS: width = 111; break;
		case OBS_BG: width = 111; break;
		case HOUSE: width = 110; break;
		case WHEEL: width = 140; break;
		case LAKE: width = 94; break;
		case HOUSE_BG: width = 110; break;
		default: width = 77; break;
		}
		
		return width;
	}
	
	/**
	 * BIRD falls to the default height of 61, which pairs with the default width of 77.
	 */
	public float getHeight(){
		float height = 110;
		
		switch(getTypeById(type)){
		case POOP: height = 55; break;
		case OBS: height = 110; break;
		case OBS_BG: height = 110; break;
		case HOUSE: height = 110; break;
		case HOUSE_BG: height = 110; break;
		case WHEEL: height = 70; break;
		case LAKE: height = 30; break;
		default: height = 61; break;
		}
		
		return height;
	}
	
	/**
	 * BIRD has no case, so the default hands it the "poop" region.
	 */
	public TextureRegion getImage(){
		TextureAtlas.AtlasRegion obstacle;
		
		switch(getTypeById(type)){
		case POOP: obstacle = Assets.gameAtlas.findRegion("poop"); break;
		case OBS: obstacle = Assets.gameAtlas.findRegion("obs_fg"); break;
		case HOUSE: obstacle = Assets.gameAtlas.findRegion("house_blue_fg"); break;
		case WHEEL: obstacle = Assets.gameAtlas.findRegion("wheel"); break;
		case LAKE: obstacle = Assets.gameAtlas.findRegion("puddle"); break;
		case HOUSE_BG: obstacle = Assets.gameAtlas.findRegion("house_blue_bg"); break;
		case OBS_BG: obstacle = Assets.gameAtlas.findRegion("obs_bg"); break;
		default: obstacle = Assets.gameAtlas.findRegion("poop"); break;
		}
		
		return obstacle;
	}
}
